/*
 * Builds and sends the signed account-cancellation request and routes its result back to
 * CancelConfirmView. userCancellationConfirm URL-encodes the game, channel and device settings,
 * the request type, the SDK version and the credentials. It appends an MD5 signature and issues
 * the call through requestWithViewDialog. onResult then forwards code and msg for the matching
 * request type.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.ApiRequest;
import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Md5Util;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;

public class CancelConfirmPresenter extends BasePresenter<CancelConfirmView> {
    /**
     * Each presenter instance builds requests through its own LoginRequestBuilder.
     */
    private UserApi userApi = new LoginRequestBuilder();

    @Override
    protected void onResult(String type, int code, String msg, String response) {
        // Results of any request reach onResult, so only the type built in userCancellationConfirm
        // is forwarded. The null-view check drops results that arrive after the view is gone.
        if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserCancellationConfirm(code, msg);
            }
        }
    }

    public void userCancellationConfirm(Context context, String account, String password) {
        String type = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String version = SDKSettings.version;
        String stringToSign = StringDecryptor.decrypt(new byte[]{}, new byte[]{}); //签名串
        String urlEncoded;
        // Logs the package code, game id, channel id, device id and version before signing.
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SDKSettings.package_code + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + SDKSettings.gameId + StringDecryptor
                .decrypt(new byte[]{}, new byte[]{})
                + SDKSettings.channelId + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + SDKSettings.imei + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + version);

        // The signature covers this exact encoded string, so changing the order or set of the
        // seven values changes the digest.
        urlEncoded = RequestSigner.getURLEncoded(new String[]{SDKSettings.gameId, SDKSettings.channelId,
                SDKSettings.imei, type, version,account, password
        });

        // The signature is the MD5 of the encoded parameters followed by stringToSign. It is
        // appended as one more parameter after them.
        String dataEncoded = Md5Util.getMD5(urlEncoded + stringToSign);

        urlEncoded = urlEncoded +  StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dataEncoded ;
        ApiRequest call = userApi.userCancellation(urlEncoded);
        requestWithViewDialog(call, "");
    }
}
