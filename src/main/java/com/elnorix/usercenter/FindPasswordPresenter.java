/*
 * Requests a password reset. userFindPwd checks the game setup and both inputs, then picks a reset
 * type by whether the contact string contains a marker. It signs the game, channel, account,
 * contact and type into one request and sends it with a loading message. onResult passes the
 * status and message to the view only when the result title matches.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;

public class FindPasswordPresenter extends BasePresenter<FindPasswordView> {

    private UserApi loginService;

    public FindPasswordPresenter() {
        loginService = new LoginRequestBuilder();
    }

    @Override
    protected void onResult(String title, int status, String msg, String info) {
        if (title.equals(StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            if (getView() != null)
                getView().receiveUserFindPwd(status, msg);
        }
    }

    public void userFindPwd(Context context, String account, String phoneOrEmail) {
        if (!checkGameInfo(context))
            return;

        // This first value is always replaced before it is used, because every other branch
        // returns early.
        String userFindPwdType = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        // The account is checked before the contact, so only one message shows at a time.
        if(account == null || account.equals("")){
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})
            )));
            return;
        } else if(phoneOrEmail == null || phoneOrEmail.equals("")){
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})
            )));
            return;
        } else {
            // A single contains test decides the type: any contact string that holds the marker
            // gets the first type, and every other string gets the second.
            if (phoneOrEmail.contains(StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
                userFindPwdType = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            } else {
                userFindPwdType = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            }

            // Unlike the login request for cancellation, game and channel go in the first array
            // and the flag is false.
            String info = RequestSigner.getRegisterAndLoginParams(new String[] {SDKSettings.gameId, SDKSettings.channelId},
                    new String[] {account, phoneOrEmail},
                    new String[] {userFindPwdType}, false);

            requestWithViewDialog(loginService.userFindPwd(info), context.getString(ResourceUtil.getStringId(context,
                            StringDecryptor.decrypt(new byte[] {}, new byte[] {}))));
            return;
        }

    }

}
