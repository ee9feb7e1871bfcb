/*
 * Fetches the current user's info. requestUserInfo checks the game setup and that a token id was
 * given. It then signs the token from the SDK settings into a request and sends it with a loading
 * message. onResult passes the status and message to the view only when the result title matches.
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
import com.elnorix.util.SDKSettings;

public class UserInfoPresenter extends BasePresenter<UserCenterView> {

    private UserApi loginService;

    public UserInfoPresenter() {
        loginService = new LoginRequestBuilder();
    }

    @Override
    protected void onResult(String title, int status, String msg, String info) {
        if (title.equals(StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            if (getView() != null)
                getView().receiveGetUserInfo(status, msg);
        }
    }

    public void requestUserInfo(Context context, String userTokenId) {
        if (!checkGameInfo(context))
            return;
        // An empty token id ends the call without a toast, unlike the input checks in the other
        // presenters.
        if (TextUtils.isEmpty(userTokenId))
            return;

        // The request uses SDKSettings.token and not the userTokenId argument; that argument only
        // decides whether the call is made.
        String info = RequestSigner.getDecodeParams(new String[] {SDKSettings.token});

        requestWithViewDialog(loginService.userGetUserInfo(info), context.getString(
                        ResourceUtil.getStringId(context,
                                StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                        )
                )
        );
    }

}
