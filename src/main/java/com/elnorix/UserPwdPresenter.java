/*
 * Handles password recovery and password change for a view. Each public method first calls
 * checkGameInfo, then validates its input in a fixed order. It stops at the first failure with a
 * toast whose text is looked up by resource name. If every check passes, it builds request
 * parameters with RequestSigner and passes the request to requestWithViewDialog together with a
 * second looked-up string. Replies come back through onResult, which routes them by action string
 * to the matching receive method on the view.
 */
package com.elnorix;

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

public class UserPwdPresenter extends BasePresenter<PasswordView> {


    /**
     * 接口代理
     */
    private UserApi loginService = new LoginRequestBuilder();

    @Override
    protected void onResult(String action, int statusCode, String jsonStr, String otherInfo) {
        // Actions that match neither decoded string are dropped. Each branch checks for a view
        // first, so a reply is discarded when no view is set.
        if (action.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserFindPwd(statusCode, jsonStr);
            }
        } else if (action.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (getView() != null) {
                getView().receiveUserModifyPwd(statusCode, jsonStr);
            }
        }
    }

    /**
     * 忘记密码
     */
    public void userFindPwd(final Context context, String userName, String userCard) {
        // Returns here without a toast of its own when checkGameInfo reports false.
        if (!checkGameInfo(context)) {
            return;
        }
        String action = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String card = userCard;

        // The name is tested before the card. A null or empty name goes to the else toast, and the
        // card is checked only once a name is present.
        if (userName != null && !userName.equals("")) {
            if (card == null || card.equals("")) {
                ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                return;
            }
            // The card type is one of two decoded values, chosen by whether the card contains a
            // decoded substring.
            String userCardType = card.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    ? StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    : StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            // Passes game and channel ids, then name and card, then card type as separate arrays,
            // with the flag false. userModifyPwd passes true.
            String params = RequestSigner.getRegisterAndLoginParams(
                    new String[]{SDKSettings.gameId, SDKSettings.channelId},
                    new String[]{userName, card},
                    new String[]{userCardType},
                    false);

            requestWithViewDialog(loginService.userFindPwd(params), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }

    /**
     * 修改密码
     */
    public void userModifyPwd(final Context context, String userName, String curPwd, String newPwd, String confirmPwd) {
        if (!checkGameInfo(context)) {
            return;
        }

        // The checks run in this order and return at the first failure, so each call shows at most
        // one toast.
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        if (TextUtils.isEmpty(curPwd)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        // Length is checked before emptiness. A 5- or 16-character new password gets this toast, 6
        // to 15 characters pass, and an empty one falls through to the next check.
        if (!TextUtils.isEmpty(newPwd) && (newPwd.length() < 6 || newPwd.length() > 15)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        // Runs only once all fields are present. For example, new "abc123" with confirm "abc124"
        // stops here.
        if (!confirmPwd.equals(newPwd)) {
            ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }

        // Unlike userFindPwd, the id and type arrays are null and the flag is true. confirmPwd is
        // not sent because it has just been checked equal to newPwd.
        String params = RequestSigner.getRegisterAndLoginParams(
                null,
                new String[]{userName, curPwd, newPwd},
                null,
                true);

        requestWithViewDialog(loginService.userModifyPwd(params), context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

    }
}
