/*
 * Validates input for account login, account registration and phone registration, then sends
 * requests through UserApi and routes the responses back to a UserView. Each public method first
 * passes checkGameInfo. On invalid input it shows a toast and stops; otherwise it builds signed
 * parameters from its arguments and the static SDKSettings values and calls requestWithViewDialog
 * with a message string. onResult later matches the returned API path to the matching view
 * callback.
 */
package com.elnorix;

import android.content.Context;
import android.text.TextUtils;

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

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends BasePresenter<UserView> {
    /**
     * One request builder is shared by every call made through this presenter.
     */
    private UserApi loginApi = new LoginRequestBuilder();

    @Override
    protected void onResult(String apiUri, int code, String message, String data) {
        // Each branch calls the view only when getView() is non-null; otherwise the result is
        // dropped.
        if (apiUri.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
            if (getView() != null) {
                getView().receiveUserGetRegistCode(code, message);
            }
        } else if (apiUri.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
            if (getView() != null) {
                getView().receiveUserPhoneRegist(code, message);
            }
        } else if (apiUri.equals(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
            if (getView() != null) {
                getView().receiveUserPhoneSetPwd(code, message);
            }
        } else if (apiUri.equals(StringDecryptor.decrypt(new byte[0], new byte[0])) && getView() != null) {
            getView().receiveUserLogin(code, message);
        }
        // This check is separate from the else-if chain above, so it runs even after one of those
        // branches has run; it is the only path that passes the data payload on.
        if (apiUri.equals(StringDecryptor.decrypt(new byte[0], new byte[0])) && getView() != null) {
            getView().receiveUserRegist(code, message, data);
        }
    }

    public void userLogin(Context context, String account, String password) {
        if (checkGameInfo(context)) {
            // An empty or null account or password stops here with a toast, and no request is
            // sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
                return;
            }
            requestWithViewDialog(this.loginApi.userLogin(RequestSigner.getRegisterAndLoginParams(null, new String[]{account, password}, new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, StringDecryptor.decrypt(new byte[0], new byte[0]), SDKSettings.version}, true)), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
        }
    }

    public void userGetRandomRegistAccount(Context context) {
        if (checkGameInfo(context)) {
            // The query is built by hand, joining each URL-encoded setting with a separator in the
            // order game id, channel id, device id, system, version.
            String sendUrl = Utils.toURLEncoded(SDKSettings.gameId) + StringDecryptor.decrypt(new byte[0], new byte[0]) + Utils.toURLEncoded(SDKSettings.channelId) + StringDecryptor.decrypt(new byte[0], new byte[0]) + Utils.toURLEncoded(SDKSettings.imei) + StringDecryptor.decrypt(new byte[0], new byte[0]) + Utils.toURLEncoded(SDKSettings.system) + StringDecryptor.decrypt(new byte[0], new byte[0]) + Utils.toURLEncoded(SDKSettings.version);
            // The hash covers the query plus a suffix that is not itself sent; the hash is then
            // appended after one more separator, so the server receives the query, a separator and
            // the hash.
            String sign = Md5Util.getMD5(sendUrl + StringDecryptor.decrypt(new byte[0], new byte[0]));
            sendUrl = (sendUrl + StringDecryptor.decrypt(new byte[0], new byte[0])) + sign;
            requestWithViewDialog(this.loginApi.userGetRandomRegistAccount(sendUrl), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
        }
    }

    public void userGetRegistCode(Context context, String phoneNumber) {
        if (checkGameInfo(context)) {
            // An invalid phone number skips the request and falls through to the toast below.
            if (Utils.isPhoneNumber(phoneNumber)) {
                requestWithViewDialog(this.loginApi.userGetRegistCode(RequestSigner.getRegisterAndLoginParams(new String[]{SDKSettings.gameId, SDKSettings.channelId}, new String[]{phoneNumber}, new String[]{StringDecryptor.decrypt(new byte[0], new byte[0])}, false)), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
                return;
            }
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
        }
    }

    public void userPhoneFinishRegist(Context context, String telephone, String password, String registToken) {
        if (checkGameInfo(context)) {
            String msg = null;
            if (!Utils.isPhoneNumber(telephone)) {
                msg = StringDecryptor.decrypt(new byte[0], new byte[0]);
            } else if (password == null || password.equals("") || password.length() < 6 || password.length() > 15 || !Utils.isLetterOrDigit(password)) {
                msg = StringDecryptor.decrypt(new byte[0], new byte[0]);
            } else if (!TextUtils.isEmpty(registToken)) {
                try {
                    registToken = new JSONObject(registToken).getString(StringDecryptor.decrypt(new byte[0], new byte[0]));
                } catch (JSONException e) {
                    // A token that is not valid JSON or lacks the field becomes null, and the
                    // request is still sent with it.
                    registToken = null;
                    e.printStackTrace();
                }
                requestWithViewDialog(this.loginApi.userPhoneSetPwd(RequestSigner.getPhoneRegistParams(new String[]{telephone, password}, new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, StringDecryptor.decrypt(new byte[0], new byte[0]), SDKSettings.version}, registToken, false)), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
                return;
            } else {
                msg = StringDecryptor.decrypt(new byte[0], new byte[0]);
            }
            // msg holds a string resource name here, which is resolved through getStringId before
            // it is shown.
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, msg)));
        }
    }

    public void userPhoneRegist(Context context, String telephone, String code) {
        if (checkGameInfo(context)) {
            if (!Utils.isPhoneNumber(telephone)) {
                // Unlike the other methods, these toasts show the string returned by
                // StringDecryptor.decrypt directly instead of resolving a string resource.
                ToastHelper.show(context, StringDecryptor.decrypt(new byte[0], new byte[0]));
            } else if (code.equals("") || code.trim().length() == 0) {
                ToastHelper.show(context, StringDecryptor.decrypt(new byte[0], new byte[0]));
            } else {
                requestWithViewDialog(this.loginApi.userPhoneRegist(RequestSigner.getRegisterAndLoginParams(null, new String[]{telephone}, new String[]{StringDecryptor.decrypt(new byte[0], new byte[0]), code}, false)), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
            }
        }
    }

    public void userRegist(Context context, String account, String password) {
        if (checkGameInfo(context)) {
            // Only the length is checked here (6 to 15 characters); the account itself is not
            // validated.
            if (password.length() < 6 || password.length() > 15) {
                ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
                return;
            }
            // Overwrites the shared SDKSettings.imei with the Android ID before the parameters are
            // built, so later login and random-account requests also send this value.
            SDKSettings.imei = Utils.getAndroidId(context);
            requestWithViewDialog(this.loginApi.userRegist(RequestSigner.getRegisterAndLoginParams(null, new String[]{account, password}, new String[]{SDKSettings.gameId, SDKSettings.channelId, SDKSettings.imei, StringDecryptor.decrypt(new byte[0], new byte[0]), SDKSettings.version}, true)), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[0], new byte[0]))));
        }
    }
}
