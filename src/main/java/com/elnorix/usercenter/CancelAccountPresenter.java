/*
 * Starts account cancellation by first logging the user in. userCancellation checks the game setup
 * and both fields, then builds a signed login request from the credentials and device settings. It
 * sends that request through requestWithViewDialog. The base presenter later calls onResult, which
 * passes the status and message to the view only when the result title matches one request name,
 * so results with any other title are ignored.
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
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

//点击注销后登录准备注销账号
public class CancelAccountPresenter extends BasePresenter<CancelAccountView> {

    private UserApi loginService;

    public CancelAccountPresenter() {
        loginService = new LoginRequestBuilder();
    }

    @Override
    protected void onResult(String title, int status, String msg, String info) {
        // title must not be null, because equals is called on it directly.
        if (title.equals(StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            // The view may already be detached; when it is, the result is dropped without notice.
            if (getView() != null)
                getView().receiveUserCancellationAccountCheck(status, msg);
        }
    }

    public void userCancellation(Context context, String userName, String userPwd) {
        if (!checkGameInfo(context))
            return;
        // The checks run in order, so when both fields are empty only the user-name message is
        // shown.
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})
            )));
            return;
        } else if (TextUtils.isEmpty(userPwd)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context,
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {})
            )));
            return;
        } else {
            // The device id is refreshed before it is read, so the request always carries the
            // current Android ID.
            SDKSettings.imei = Utils.getAndroidId(context);
            String gameId = SDKSettings.gameId;
            String channelId = SDKSettings.channelId;
            String imei = SDKSettings.imei;
            String userLoginType = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            String sdkVersion = SDKSettings.version;
            // The credentials go in the second array, and game, channel, device, login type and
            // SDK version go in the third. Unlike the password reset request, the first argument
            // is null and the flag is true.
            String info = RequestSigner.getRegisterAndLoginParams(null,
                    new String[] {userName, userPwd},
                    new String[] {gameId, channelId, imei, userLoginType, sdkVersion}, true);
            requestWithViewDialog(loginService.userLogin(info), "");
            return;
        }
    }

}
