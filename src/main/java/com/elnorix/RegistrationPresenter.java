/*
 * Presenter for account registration. Each public method first passes checkGameInfo, then builds a
 * request parameter string from the static SDKSettings fields and sends the request with a loading
 * message through requestWithViewDialog. onResult routes each response by its tag to the matching
 * RegisterCallbacks method.
 */
package com.elnorix;

import android.content.Context;

import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Md5Util;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

public class RegistrationPresenter extends BasePresenter<RegisterCallbacks> {

    /**
     * A single request builder serves both the random-account request and the registration
     * request.
     */
    private UserApi loginApi = new LoginRequestBuilder();


    @Override
    protected void onResult(String tag, int errCode, String errMsg, String jsonData) {
        // A result is dropped when no view is attached, so a response arriving after detach does
        // nothing; a tag matching neither branch is ignored.
        if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) getView().receiveUserRegist(errCode, errMsg, jsonData);
        } else if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null)
                getView().receiveUserGetRandomRegistAccount(errCode, errMsg, jsonData);
        }
    }

    public void userGetRandomRegistAccount(Context context) {
        if (!checkGameInfo(context)) {
            return;
        }
        // The values are URL-encoded and joined by fixed separators in this order: game, channel,
        // device, system, version.
        String sendUrl = Utils.toURLEncoded(SDKSettings.gameId) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.channelId) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.imei) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.system) +StringDecryptor.decrypt(new byte[]{},new byte[]{}) + Utils.toURLEncoded(SDKSettings.version);
        // The sign is the MD5 of the joined string with a fixed suffix added, and it is appended
        // to the parameter so the request carries both.
        String sign = Md5Util.getMD5(sendUrl + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String param = sendUrl + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sign;
        requestWithViewDialog(loginApi.userGetRandomRegistAccount(param), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    public void userRegist(Context context, String account, String password) {
        if (!checkGameInfo(context)) {
            return;
        }

        // Passwords of 6 to 15 characters inclusive are accepted; a length of 5 or 16 shows a
        // toast and sends nothing.
        if (!(password.length()>=6&&password.length()<=15)){
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) ;
            return;
        }
        // The shared device id is refreshed from the Android ID before it is read, so the new
        // value also stays in SDKSettings for later requests.
        SDKSettings.imei = Utils.getAndroidId(context);
        String gid = SDKSettings.gameId;
        String cid = SDKSettings.channelId;
        String imei = SDKSettings.imei;
        String fixedValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sdk = SDKSettings.version;
        // The account and password go in one array, and the five game and device fields go in the
        // other.
        String param = RequestSigner.getRegisterAndLoginParams(null, new String[]{account, password}, new String[]{gid, cid, imei, fixedValue, sdk}, true);
        requestWithViewDialog(loginApi.userRegist(param), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

}
