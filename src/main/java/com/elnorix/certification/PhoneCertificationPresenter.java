/*
 * Presenter for two-step phone verification: getCertificationCode asks for a verification code for
 * a phone number, and reqCertification sends the number and code back. Both methods check game
 * info and then validate inputs, showing a toast on the first failure. They then sign with gameId,
 * channelId and token and send through requestWithViewDialog. onResult tells the two replies apart
 * by tag and passes each to its matching view callback while a view is attached.
 */
package com.elnorix.certification;

import android.content.Context;

import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;

/**
 * 直接实名认证的Presenter
 * 
 */
public class PhoneCertificationPresenter extends BasePresenter<CertificationCodeView> {

    private UserApi loginService =  new LoginRequestBuilder();

    @Override
    protected void onResult(String tag, int code, String msg, String data) {
        // Tags are compared in order; a tag matching neither is ignored, and so is any result that
        // arrives while no view is attached.
        if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveGetCertificationCode(code, msg);
            }
        } else if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveReqCertification(code, msg);
			}
        }
    }


    /**
     * 获取手机验证码
     *
     * @param context
     * @param phone 手机号
     */
    public void getCertificationCode(Context context, String phone) {
        if (!checkGameInfo(context))
            return;
        if (phone == null || phone.equals("")) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        // The length must be exactly 11 characters, so a 10-character number fails here, while any
        // 11 characters, digits or not, pass on.
        if (phone.length() != 11) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        // The phone goes in the second array with no third array and true as the flag;
        // reqCertification differs by adding the code array and passing false.
        final String params = RequestSigner.getRegisterAndLoginParams(
                new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.token},
                new String[]{phone},
                null, true);

        requestWithViewDialog(loginService.getCertificationCode(params),
                context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    /**
     * 实名认证
     *
     * @param context
     * @param phone 手机号
     */
    public void reqCertification(Context context, String phone, String code) {
        if (!checkGameInfo(context))
            return;
        if (phone == null || phone.equals("")) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        if (phone.length() != 11) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        // The code is checked only for emptiness; its length and content go to the server as
        // typed.
        if (code == null || code.equals("")) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        final String params = RequestSigner.getRegisterAndLoginParams(
                new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.token},
                new String[]{phone},
                new String[]{code}, false);

        requestWithViewDialog(loginService.reqCertification(params),
                context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }
}
