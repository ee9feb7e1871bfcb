/*
 * Validates phone-binding input, then sends either a verification-code request or the bind request
 * through the account service and hands each response back to the attached view. Each public
 * method first checks game info and then runs an ordered chain of checks. The first failed check
 * picks a string resource that is shown as a toast. Only when every check passes are signed
 * parameters built and the request started with a progress dialog. Responses arrive in onResult,
 * which matches the request flag and calls the view only if one is still attached.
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

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * Request builder for the account endpoints; both send methods pass it a signed parameter
     * string.
     */
    private UserApi accountService = new LoginRequestBuilder();

    @Override
    protected void onResult(String flag, int statusCode, String message, String data) {
        // Routes a finished request by its flag: one flag goes to the code callback, the other to
        // the bind callback, and any other flag is ignored.
        if (flag.equals(  StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // The view may already be detached when the response arrives, so the callback is
            // skipped rather than called on null.
            if(getView()!=null){
                getView().receiveUserBandPhoneGetCode(statusCode,message);
            }
        }else if(flag.equals(  StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            if(getView()!=null){
                getView().receiveUserBandPhone(statusCode,message);
            }
        }
    }


    /**
     * Checks run in this order: user name, password, mobile present, mobile exactly 11 characters,
     * code present. A 10-digit mobile, for example, stops at the length check. The password is
     * only checked for presence and is not sent.
     */
    public void userBandPhone(Context context,String userName,String passWord,String mobile,String mobileCode){
        if(!checkGameInfo(context)) return;
        // Holds the resource name of the first failed check; the success path returns before this
        // is used.
        String msgCode = "";
        if(TextUtils.isEmpty(userName)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(TextUtils.isEmpty(passWord)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(TextUtils.isEmpty(mobile)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(mobile.length() != 11){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(TextUtils.isEmpty(mobileCode)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else{
            // Only user name, mobile and code are signed here; the leading id array is passed as
            // null.
            String params = RequestSigner.getRegisterAndLoginParams(null,
                    new String[]{ userName,mobile,mobileCode},
                    null, true);
            requestWithViewDialog(accountService.userBandPhone(params),context.getString(ResourceUtil.getStringId(context,  StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }


        // Reached only after a failed check; the name is resolved to a string resource id before
        // showing.
        ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context,msgCode)));
    }
    /**
     * Also limits the password to 6–15 characters, so a 5- or 16-character password is rejected
     * before the mobile is checked.
     */
    public void userBandPhoneGetCode(Context context,String userName,String passWord,String mobile){
        if(!checkGameInfo(context)) return;
        String msgCode = "";
        if(TextUtils.isEmpty(userName)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(TextUtils.isEmpty(passWord)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(passWord.length()<6||passWord.length()>15){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(TextUtils.isEmpty(mobile)){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else if(mobile.length() != 11){
            msgCode =   StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }else{
            // Unlike the bind request, game and channel ids from the SDK settings are signed along
            // with user name, password and mobile.
            String params = RequestSigner.getRegisterAndLoginParams(new String[]{ SDKSettings.gameId,SDKSettings.channelId},
                    new String[]{userName,passWord,mobile},
                    null, true);
            requestWithViewDialog(accountService.userBandPhoneGetCode(params), context.getString(ResourceUtil.getStringId(context,  StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            return;
        }
        ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context,msgCode)));
    }
}
