/*
 * Presenter for binding an email. It checks the input, builds signed request parameters and sends
 * the request with a progress dialog. When the reply comes back, onResult passes its code and
 * message to the attached view's receiveUserBandEmail.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ToastHelper;

public class UserBandEmailPresenter extends BasePresenter<BandEmailView> {

    private UserApi loginService = new LoginRequestBuilder();

    @Override
    protected void onResult(String method, int code, String msg, String data) {
        // Replies for other methods are ignored. The view check covers a reply that arrives after
        // the view has detached.
        if (method.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
            if (getView()!=null){
                    getView().receiveUserBandEmail(code,msg);
            }
        }
    }
    /**
     * checkGameInfo runs first and can stop the call on its own. After that, only email and code
     * must be non-empty; account is passed through as given.
     */
    public void userBandEmail(Context context,String account,String email,String code){
        if(!checkGameInfo(context)){
            return;
        }
        if(TextUtils.isEmpty(email)||TextUtils.isEmpty(code)){
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            return;
        }
        // Values go in the order account, email, code. The final flag is false here, while the
        // password-change presenter passes true.
        String json = RequestSigner.getRegisterAndLoginParams(null,new String[]{account,email,code},null,false);
        requestWithViewDialog(loginService.userBandEmail(json),context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
    }
}
