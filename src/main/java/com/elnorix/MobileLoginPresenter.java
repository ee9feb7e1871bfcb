/*
 * Handles password login and phone verification-code login. Each public method checks game info,
 * validates the input and shows a toast on failure, and otherwise builds signed parameters through
 * RequestSigner. The request then goes out through LoginRequestBuilder behind a progress message.
 * BasePresenter delivers the result to onResult under the request's tag, and onResult routes it to
 * the matching LoginListener callback.
 */
package com.elnorix;

import android.content.Context;
import android.text.TextUtils;

import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

public class MobileLoginPresenter extends BasePresenter<LoginListener> {

    /**
     * Builds the requests that requestWithViewDialog sends.
     */
    private LoginRequestBuilder loginApi = new LoginRequestBuilder();

    /**
     * Only status and msg reach the view, and response is never forwarded. Results with an unknown
     * tag, or arriving after the view has detached, are dropped.
     */
    @Override
    protected void onResult(String methodName, int status, String msg, String response) {

        if (methodName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserLogin(status, msg);
            }

        } else if (methodName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveVerifyCode(status, msg);
            }
        } else if (methodName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveMobileLogin(status, msg);
            }
        }

    }


    // 获取验证码
    public void getVerifyCode(final Context context, final String phone) {
        // Unlike mobileLogin, the phone is only checked for being empty, not for its format; the
        // request is signed with gameId and channelId only.
        if (checkGameInfo(context)) {
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            } else {
                // 验证码登录
                String params = RequestSigner.getMobileVerifyCode(phone,
                        new String[]{SDKSettings.gameId,
                                SDKSettings.channelId});
                requestWithViewDialog(loginApi.userGetMobileLoginVerifyCode(params),
                        context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }
        }
    }

    // 手机验证码登录
    public void mobileLogin(final Context context, final String phone, final String code) {
        if (checkGameInfo(context)) {
            String msg = "";
            // The phone format is checked first, then the code must not be blank, so a
            // whitespace-only code is rejected. Both failure toasts show their message text
            // directly rather than through a string resource.
            if (Utils.isPhoneNumber(phone)) {
                if (!code.equals("") && code.trim().length() != 0) {


                    // The signature includes the code and the device fields, and uses
                    // SDKSettings.imei as it stands without refreshing it.
                    String params = RequestSigner.mobileLogin(phone,
                            new String[]{SDKSettings.gameId,
                                    SDKSettings.channelId, SDKSettings.imei,
                                    SDKSettings.system, SDKSettings.version}, code);
                    requestWithViewDialog(loginApi.userMobileLogin(params),
                            context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                } else {
                    msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ToastHelper.show(context, msg);
                }
            } else {
                msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                ToastHelper.show(context, msg);
            }
        }
    }


    // 用户登陆
    public void userLogin(final Context context, final String name, final String pwd) {

        // Both name and password must be non-empty; otherwise a localized toast is shown and
        // nothing is sent.
        if (checkGameInfo(context)) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            } else {
                //登录加密参数
                SDKSettings.imei = Utils.getAndroidId(context);
                // SDKSettings.imei was just refreshed from the Android ID, so this request and any
                // later reader of that field use the current value.
                String params = RequestSigner.getRegisterAndLoginParams(
                        null,
                        new String[]{name, pwd},
                        new String[]{SDKSettings.gameId,
                                SDKSettings.channelId, SDKSettings.imei,
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                SDKSettings.version}, true);

                requestWithViewDialog(loginApi.userLogin(params),
                        context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }

        }
    }
}
