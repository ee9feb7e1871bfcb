/*
 * Presenter for the ID-card check: reqCertificationById validates the inputs, signs them along
 * with the SDK's game, channel and token values, and sends the request through
 * requestWithViewDialog. The response comes back through onResult, which passes it to the view
 * only for its own tag and only while a view is attached.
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
 * 实名认证的Presenter
 * 
 */
public class IdCertificationPresenter extends BasePresenter<CertificationView> {

    /**
     * Each presenter builds its own LoginRequestBuilder and uses it only through the UserApi
     * interface.
     */
    private UserApi loginService =  new LoginRequestBuilder();

    /**
     * 返回
     * @param tag
     * @param code
     * @param msg
     * @param data
     */
    @Override
    protected void onResult(String tag, int code, String msg, String data) {
        // Results with other tags are dropped, and so is a result that arrives after the view has
        // detached.
        if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) && getView() != null) {
            getView().receiveUserReqCertification(code, msg);
        }
    }


    /**
     * 实名认证
     *
     * @param context
     * @param name  姓名
     * @param idcard 身份证
     */
    public void reqCertificationById(Context context, String name, String idcard) {
        // Checks run in order: game info, then name, then ID. The first failure shows one toast
        // and nothing is sent.
        if (!checkGameInfo(context))
            return;
        if (name == null || name.equals("")) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        if (idcard == null || idcard.equals("")) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        // All five values go in the first array and the second stays empty; null and true are
        // passed to RequestSigner as they are.
        final String params = RequestSigner.getRegisterAndLoginParams(
                new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.token, name, idcard},
                new String[]{},
                null, true);

        requestWithViewDialog(loginService.reqCertificationById(params),
                context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }
}
