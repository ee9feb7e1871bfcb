/*
 * Runs the automatic login request for AutoLoginView. userLogin checks game info and non-empty
 * credentials, refreshes SDKSettings.imei, builds a signed parameter string from the credentials
 * and game and device fields, and sends it with a progress tip through requestWithViewDialog.
 * onResult passes results with the matching tag to the view's receiveUserLogin.
 */
package com.elnorix.login;

import android.content.Context;
import android.text.TextUtils;

import com.elnorix.ApiRequest;
import com.elnorix.base.BasePresenter;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

public class LoginPresenter extends BasePresenter<AutoLoginView> {
    /**
     * Typed as the UserApi interface, but backed by LoginRequestBuilder.
     */
    private UserApi api = new LoginRequestBuilder();

    @Override
    protected void onResult(String tag, int code, String resultValue, String extraValue) {
        // Results with any other tag, or arriving after the view is gone, are dropped.
        if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) && getView() != null) {
            getView().receiveUserLogin(code, resultValue);
        }
    }

    //请求登录
    public void userLogin(Context context, String username, String password) {
        if (!this.checkGameInfo(context)) {
            return;
        }


        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        // Replaced with the Android ID on each call before it is read into imei below.
        SDKSettings.imei = Utils.getAndroidId(context);

        String gid = SDKSettings.gameId;
        String cid = SDKSettings.channelId;
        String imei = SDKSettings.imei;
        String fixedValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sdk = SDKSettings.version;

        // Username and password go in the first array and game, channel and device fields in the
        // second; the first argument is null.
        String param = RequestSigner.getRegisterAndLoginParams(null, new String[]{username, password}, new String[]{gid, cid, imei, fixedValue, sdk},true);

        ApiRequest apiRequest = this.api.userLogin(param);
        String tip = context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        requestWithViewDialog(apiRequest, tip);
    }
}
