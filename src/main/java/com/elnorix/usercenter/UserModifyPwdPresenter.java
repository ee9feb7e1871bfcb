/*
 * Presenter for changing a password. It checks the fields in a fixed order and shows the first
 * failure as a toast. If all checks pass, it sends signed parameters with a progress dialog.
 * onResult passes replies for this method to the view's receiveUserModifyPwd.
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

public class UserModifyPwdPresenter extends BasePresenter<ModifyPwdView> {
    // result codes of the modify-password request
    public static final int modify_success = 0;
    public static final int old_password_wrong = -2;
    public static final int account_status_wrong = -9;

    private UserApi loginService = new LoginRequestBuilder();

    @Override
    protected void onResult(String method, int code, String msg, String data) {
        // Replies for other methods are dropped, and so is a reply that arrives while no view is
        // attached.
        if (method.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
            if (getView()!=null){
                getView().receiveUserModifyPwd(code,msg);
            }
        }
    }
    /**
     * checkGameInfo runs first. Only the first failing check is reported. For example, a new
     * password "abc" stops at the length check (3 is less than 6) before the confirmation is
     * looked at. The length limit is 6 to 15 inclusive, so 15 characters pass and 16 fail.
     */
    public void userModifyPwd(Context context,String userName, String curPwd, String newPwd, String confirmPwd){
        if(!checkGameInfo(context)){
            return;
        }
        // Holds a string resource name, not display text. It is resolved to text only when the
        // toast is shown.
        String error=null;
        if(TextUtils.isEmpty(userName)){
            error =StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }else if(TextUtils.isEmpty(curPwd)){
            error = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }else if(TextUtils.isEmpty(newPwd)){
            error = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }else if(newPwd.length()<6||newPwd.length()>15){
            error = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }else if(TextUtils.isEmpty(confirmPwd)){
            error = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }else if(!confirmPwd.equals(newPwd)){
            error = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }

        if(error!=null){
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context,error)));
            return;
        }

        //修改密码
        String json = RequestSigner.getRegisterAndLoginParams(null,new String[]{userName,curPwd,newPwd},null,true);
        // Only userName, curPwd and newPwd are sent. confirmPwd has already been checked equal to
        // newPwd. The final flag is true here, while the email-binding request passes false.
        requestWithViewDialog(loginService.userModifyPwd(json),context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));

    }
}
