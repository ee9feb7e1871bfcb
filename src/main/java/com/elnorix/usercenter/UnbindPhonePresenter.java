/*
 * Drives phone unbinding in two requests: one asks for a verification code, the other submits the
 * token with that code. Each method checks game info first, then issues its call with a loading
 * message resolved from resources. onResult uses the result type to tell the two responses apart
 * and calls the matching view method.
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
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;

public class UnbindPhonePresenter extends BasePresenter<UnbindPhoneView>{

    private UserApi userApi = new LoginRequestBuilder();

    public UnbindPhonePresenter() {
    }

    @Override
    protected void onResult(String type, int code, String msg, String response) {
        // The two request types map to two separate view callbacks. A result of any other type is
        // ignored.
        if(type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            if(getView()!=null){
                getView().receiveUserUnBandPhoneGetCode(code,msg);
            }
        }else if(type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            if (getView()!=null){
                getView().receiveUserUnBandPhone(code,msg);
            }
        }
    }


    public void userUnBandPhone(Context context, String token,String code){
        if (!checkGameInfo(context)){
            return ;
        }
        // An empty verification code shows a toast and stops here. The token is not checked in
        // this method and is sent as given.
        if (TextUtils.isEmpty(code)){
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        String params = RequestSigner.getDecodeParams(new String[]{token,code});
        ApiRequest call = userApi.userUnBandPhone(params);
        requestWithViewDialog(call,context.getString(ResourceUtil.getStringId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    public void userUnBandPhoneGetCode(Context context, String token){
        if (!checkGameInfo(context)){
            return ;
        }
        // The token argument only decides whether the request is sent at all.
        if (TextUtils.isEmpty(token)){
            return ;
        }
        // The parameters come from SDKSettings (game id, channel id and stored token), not from
        // the token argument.
        String params = RequestSigner.getDecodeParams(new String[]{SDKSettings.gameId,SDKSettings.channelId,SDKSettings.token});
        ApiRequest call = userApi.userGetUnBandPhoneCode(params);
        requestWithViewDialog(call,context.getString(ResourceUtil.getStringId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }
}
