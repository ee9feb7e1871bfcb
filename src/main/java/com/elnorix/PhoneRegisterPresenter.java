/*
 * Drives phone registration: request a code for a phone number, register the phone with that code,
 * then finish by setting a password with the returned token; password login is also offered. Each
 * method checks game info, validates the input, signs the parameters with RequestSigner and sends
 * them through UserApi behind a progress message. onResult routes each tagged reply to
 * PhoneRegisterCallbacks.
 */
package com.elnorix;

import android.content.Context;
import android.text.TextUtils;

import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterPresenter extends BasePresenter<PhoneRegisterCallbacks> {

    /**
     * Held as the UserApi interface, with LoginRequestBuilder as the implementation.
     */
    private UserApi loginModel = new LoginRequestBuilder();

    public PhoneRegisterPresenter() {

    }

    /**
     * Only code and msg reach the view; data is dropped, as is any reply arriving after the view
     * has detached.
     */
    @Override
    protected void onResult(String tag, int code, String msg, String data) {
        if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserGetRegistCode(code, msg);
            }
        }
        else if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserPhoneRegist(code, msg);
            }
        }
        else if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserPhoneSetPwd(code, msg);
            }
        }
        else if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserLogin(code, msg);
            }
        }
    }

    /**
     * Uses SDKSettings.imei as it stands, with no refresh from the Android ID first.
     */
    public void userLogin(Context context, String username, String userPwd) {

        if (!checkGameInfo(context)) {
            return;
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userPwd)) {
            ToastHelper.show(context,context.getString(ResourceUtil
                    .getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        String gameid = SDKSettings.gameId;
        String gamechannelid = SDKSettings.channelId;
        String deviceid = SDKSettings.imei;
        String fixedParam = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sdkversion = SDKSettings.version;

        String params = RequestSigner.getRegisterAndLoginParams(null, new String[] { username, userPwd },
                new String[]{gameid, gamechannelid, deviceid, fixedParam, sdkversion }, true);

        requestWithViewDialog(loginModel.userLogin(params),
                context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    /**
     * gameId and channelId go in the first parameter group and the phone in the second; the final
     * false is passed where userLogin passes true.
     */
    public void userGetRegistCode(Context context, String userphone) {

        if (!checkGameInfo(context)) {
            return;
        }
        if (!Utils.isPhoneNumber(userphone)) {
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        String gameid = SDKSettings.gameId;
        String gamechannelid = SDKSettings.channelId;
        String fixedParam = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String params =
                RequestSigner.getRegisterAndLoginParams(new String[]{gameid, gamechannelid}, new String[] { userphone },
                new String[]{fixedParam}, false);
        requestWithViewDialog(loginModel.userGetRegistCode(params),
                context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    /**
     * All three failure cases set msg and end at the shared toast below. A valid token sends the
     * request and returns before that toast.
     */
    public void userPhoneFinishRegist(Context context, String userphone, String password, String registToken) {

        if (!checkGameInfo(context)) {
            return;
        }

        String pwdValue = null;
        String msg = null;
        if (!Utils.isPhoneNumber(userphone)) {
            msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (password == null || password.equals("") || password.length() < 6 || password.length() > 15
                || !Utils.isLetterOrDigit(password)) {
            msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            if (!TextUtils.isEmpty(registToken)) {
                // If registToken is not valid JSON, the error is printed and pwdValue stays null,
                // yet the request is still sent with that null.
                try {
                    JSONObject jsonObject = new JSONObject(registToken);
                    pwdValue = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String gameid = SDKSettings.gameId;
                String gamechannelid = SDKSettings.channelId;
                String deviceid = SDKSettings.imei;
                String fixedParam = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String sdkversion = SDKSettings.version;

                String params =
                        RequestSigner.getPhoneRegistParams(new String[]{userphone, password},
                        new String[]{gameid, gamechannelid, deviceid, fixedParam, sdkversion}, pwdValue, false);

                requestWithViewDialog(loginModel.userPhoneSetPwd(params),
                        context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                return;
            } else {
                msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }

        // msg is used as a string resource name, not as text, so each failure value above must
        // name a string resource.
        ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context, msg)));

    }

    /**
     * The phone and code errors show their text directly, unlike userPhoneFinishRegist. The code
     * travels in the third group next to fixedParam, and no game ids are included.
     */
    public void userPhoneRegist(Context context, String userphone, String code) {
        if (!checkGameInfo(context)) {
            return;
        }
        if (!Utils.isPhoneNumber(userphone)) {
            ToastHelper.show(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        if (code.equals("") || code.trim().length() == 0) {
            ToastHelper.show(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        String fixedParam = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String params = RequestSigner.getRegisterAndLoginParams(null, new String[] { userphone },
                new String[]{fixedParam, code }, false);

        requestWithViewDialog(loginModel.userPhoneRegist(params),
                context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }
}
