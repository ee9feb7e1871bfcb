/*
 * Sends the email-unbinding request built from a token and passes its code and msg back to the
 * view. userUnBandEmail checks game info and the token first, then issues the call with a loading
 * message from resources. onResult forwards only results of the matching type.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.elnorix.ApiRequest;
import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;

public class UnbindEmailPresenter extends BasePresenter<UnbandEmailView>{

    private UserApi userApi = new LoginRequestBuilder();

    public UnbindEmailPresenter() {
    }

    @Override
    protected void onResult(String type, int code, String msg, String response) {
        // Only results of the email-unbind type are forwarded, and only while a view is attached.
        if(type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            if(getView()!=null){
                getView().receiveUserUnBandEmail(code,msg);
            }
        }
    }


    public void userUnBandEmail(Context context, String token){
        // Both guards return without any callback, so a failed check leaves the view waiting with
        // no receiveUserUnBandEmail call. TextUtils.isEmpty treats null and an empty token the
        // same.
        if (!checkGameInfo(context)){
            return ;
        }
        if (TextUtils.isEmpty(token)){
            return;
        }

        // The token is the only parameter sent.
        String params = RequestSigner.getDecodeParams(new String[]{token});
        ApiRequest call = userApi.userUnBandEmail(params);
        requestWithViewDialog(call,context.getString(ResourceUtil.getStringId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

}
