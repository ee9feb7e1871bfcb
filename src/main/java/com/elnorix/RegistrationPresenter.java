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

    private UserApi loginApi = new LoginRequestBuilder();


    @Override
    protected void onResult(String tag, int errCode, String errMsg, String jsonData) {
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
        String str1 = Utils.toURLEncoded(SDKSettings.gameId) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.channelId) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.imei) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(SDKSettings.system) +StringDecryptor.decrypt(new byte[]{},new byte[]{}) + Utils.toURLEncoded(SDKSettings.version);
        String gStr = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String str2 = Md5Util.getMD5(str1 + gStr);
        String param = str1 + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + str2;
        requestWithViewDialog(loginApi.userGetRandomRegistAccount(param), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

    public void userRegist(Context context, String account, String password) {
        if (!checkGameInfo(context)) {
            return;
        }

        if (!(password.length()>=6&&password.length()<=15)){
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) ;
            return;
        }
        SDKSettings.imei = Utils.getAndroidId(context);
        String str = SDKSettings.gameId;
        String str2 = SDKSettings.channelId;
        String str3 = SDKSettings.imei;
        String str4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String str5 = SDKSettings.version;
        String param = RequestSigner.getRegisterAndLoginParams(null, new String[]{account, password}, new String[]{str, str2, str3, str4, str5}, true);
        requestWithViewDialog(loginApi.userRegist(param), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
    }

}
