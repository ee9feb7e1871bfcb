/*
 * Runs the phone registration dialog: the user asks for an SMS code, enters it and a password, and
 * the dialog then registers, sets the password, logs in and reports the login result to the SDK
 * callback. Button taps go to PhoneRegisterPresenter, and its results come back through the
 * receive* methods, which advance the flow or show a toast. Shared fields carry data between
 * steps: phone and code are read on register, registerToken and password on a successful register
 * reply, and password is reused when storing the login. An SMS content observer fills the code
 * field, but only while awaitingSmsCode is set after a successful code request. A 60-second
 * countdown keeps the send-code button disabled between requests.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.login.LoginDialog;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.sdk.callback.ExitCallback;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKConstant;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.SmsContentObserver;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ViewHelperDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own presenter callback and click listener, so every result and tap lands in this
 * one instance and its fields.
 */
public class RegisterDialog extends BaseDialogView<PhoneRegisterCallbacks, PhoneRegisterPresenter> implements PhoneRegisterCallbacks,View.OnClickListener {

    private EditText phoneInput;
    private EditText pwdInput;
    Button sendCodeButton;

    private EditText codeInput;
    private CheckBox agreeCheckBox;
    private String phone, password, code;
    private UnderAgeManager ageVerifier;
    private String registerToken;

    /**
     * Set true only when a code request succeeds, and cleared after the first auto-filled code, so
     * a later SMS does not overwrite what the user typed.
     */
    private boolean awaitingSmsCode = false;


    /**
     * Drives the send-code button label while it is disabled and re-enables it at the end;
     * cancelCountDown also calls onFinish directly to restore the button early.
     */
    private class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            try {
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (sendCodeButton != null) {
                    // Whole seconds are shown, so 59500 ms left is shown as 59 followed by a
                    // suffix.
                    sendCodeButton.setText((millisUntilFinished / 1000) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }
    /**
     * These two fields must stay declared above countDownTimer, because field initializers run in
     * order; moved below it, the timer would be built with zero values.
     */
    private long totalCountdownMs = 60 * 1000;
    private long tickIntervalMs = 1000;
    private CountDownTimer countDownTimer = new SendCodeTimer(totalCountdownMs,tickIntervalMs);
    public RegisterDialog(Context context) {
        super(context,ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Keeps one stored row per account by deleting any existing row before inserting the new one.
     * The account and password go through DatabaseHelper.escape, while loginTime and loginType are
     * appended unchanged.
     */
    private void saveRecords(String finaluserAccount, String finalPassWord, String loginTime, String loginType) {
        DatabaseHelper databaseHelper = new DatabaseHelper(getViewContext());
        String deleteSql = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(finaluserAccount) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String insertSQL = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(finaluserAccount) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(finalPassWord) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loginTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loginType + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        databaseHelper.executeSql(deleteSql);
        databaseHelper.executeSql(insertSQL);
    }
    /**
     * Calls onFinish first so the button is enabled and relabelled at once, then cancel stops any
     * pending ticks.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }
    @Override
    protected PhoneRegisterPresenter createPresenter() {
        return new PhoneRegisterPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog helper) {
        pwdInput = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        phoneInput = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeInput = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        sendCodeButton = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));


        TextView btnAgree = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        agreeCheckBox = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        helper.setOnClickListener(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})), this);
        helper.setOnClickListener(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})), this);

        btnAgree.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels, so the rounding looks smaller on denser screens.
        drawable.setCornerRadius(20); // 设置圆角
        drawable.setColor(Color.parseColor(SDKSettings.firstColor));

        Button btnOneRegister = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        btnOneRegister.setBackground(drawable);
        Button btnLogin = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        btnLogin.setBackground(drawable);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadius(20); // 设置圆角
        drawable1.setColor(Color.parseColor(SDKSettings.secondColor));
        sendCodeButton.setBackground(drawable1);
        // 设置用户协议是否显示
        if (!SDKSettings.isShowUserPro) {
            helper.setGone(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        if (!SDKSettings.isShowLogo) {
            helper.setInVisible(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(btnAgree.getText().toString());
        btnAgree.setText(strBuilder);
        // The no-argument Handler binds to the looper of the thread running convertDialog, so
        // handleMessage runs on that thread and can touch codeInput directly.
        SmsContentObserver smsObserver = new SmsContentObserver(getViewContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SDKConstant.AUTO_GETCODE_SUCCESS) {
                    if (awaitingSmsCode) {
                        // msg.obj is expected to hold the code text; a null obj would throw here.
                        String code = msg.obj.toString();
                        codeInput.setText(code);
                        awaitingSmsCode = false;
                    }
                }
            }
        });
        Uri smsUri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The second argument true also reports changes to descendant URIs; the observer stays
        // registered until the dismiss listener below removes it.
        getViewContext().getContentResolver().registerContentObserver(smsUri, true, smsObserver);
        getDialogView().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getViewContext().getContentResolver().unregisterContentObserver(smsObserver);
            }
        });

        // With cancel and outside-touch disabled, the key listener below is the only way out
        // through the back key.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Checking ACTION_UP makes one press trigger the exit prompt once rather than on
                // both down and up. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    SDKEntry.getSdkInstance().exitGame((Activity) getViewContext(), new ExitCallback() {
                        @Override
                        public void onExit(boolean isExit) {
                            if (isExit){
                                dismissDialogView();
                                // Ends the whole process, not just the dialog, once the SDK
                                // confirms the exit.
                                System.exit(0); // 完全退出应用
                            }
                        }
                    });
                    ret = true;
                }
                return ret;
            }
        });
        // Takes the shared UnderAgeManager for this activity. receiveUserLogin later replaces it
        // with a new instance before the age check.
        ageVerifier = UnderAgeManager.getInstance((Activity) getViewContext());//初始化年龄判断

        TextView txtInfo = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        txtInfo.setOnClickListener(this);
        // txtInfo is reused for a second view; both views get this dialog as their click listener.
        txtInfo = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        txtInfo.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against an id resolved on the spot, so the order of checks decides
        // which branch wins if two ids were ever equal.
        int id = v.getId();
        if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // The countdown is stopped before switching to the login dialog, so no tick runs
            // against this dialog after it is dismissed.
            cancelCountDown();
            DialogStackManager.getInstance()
                    .startDialogView(getViewContext(), LoginDialog.class);
            dismissDialogView();
        }else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Sends whatever is in the phone field, even if empty; validation and the reply come
            // from the presenter through receiveUserGetRegistCode.
            presenter.userGetRegistCode(getViewContext(), phoneInput.getEditableText().toString());
        }
        else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // The agreement box is required only when the user agreement is shown; with it hidden,
            // registration goes ahead unchecked.
            if (SDKSettings.isShowUserPro && !agreeCheckBox.isChecked()) {
                ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            } else {
                // phone is kept in a field because receiveUserPhoneRegist sends it again with the
                // password after the code is accepted.
                phone = phoneInput.getEditableText().toString();
                code = codeInput.getEditableText().toString();
                presenter.userPhoneRegist(getViewContext(), phone, code);
            }
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Opens the logo dialog without dismissing this one, then stops the countdown and
            // restores the send-code button.
            DialogStackManager.getInstance()
                    .startDialogView(getViewContext(), LogoDialog.class);
            cancelCountDown();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance()
                    .startDialogView(getViewContext(), InfoDialog.class);
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance()
                    .startDialogView(getViewContext(), ContentDialog.class);
        }

    }
    @Override
    public void receiveUserGetRegistCode(int statusCode, String msg) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg);
        if (statusCode == 0) {
            awaitingSmsCode = true;
            //设置按钮不可点击
            sendCodeButton.setEnabled(false);
            // This label is replaced on the first tick of the timer started next.
            sendCodeButton.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            //开启倒计时
            countDownTimer.start();
        } else if (statusCode == -4) {
            ToastHelper.show(getViewContext(), msg);
        } else if (statusCode == -1) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }
    @Override
    public void receiveUserLogin(int statusCode, String msg) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg);
        if (statusCode == 0) {
            try {
                JSONObject json = new JSONObject(msg);

                String userIDServer = json.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})); //上传服务器玩家id
                String loginTime = "" + System.currentTimeMillis(); // 当前登录时间
                String finaLoginToken = json.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})); //登录token
                String finaluserAccount = json.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})); //当前登录用户账号
                // uid and token are stored in SDKSettings before the age check, because
                // requestShowUnderAgeView is handed SDKSettings.uid.
                SDKSettings.uid = userIDServer;
                SDKSettings.token = finaLoginToken;

                json.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                ageVerifier = new UnderAgeManager((Activity) getViewContext());
                // Everything after login, including saving state, closing the dialog and the
                // success callback, runs only when the age manager calls this listener.
                ageVerifier.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                    @Override
                    public void isLoginLimit(boolean isLimit) {
                        SDKEntry sdkEntry = SDKEntry.getSdkInstance();
                        sdkEntry.loggedIn = true;
                        //已登录状态存储
                        SharedPreferences share = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), finaluserAccount);
                        // password is the value read in receiveUserPhoneRegist; it is stored with
                        // the account in shared preferences and again in the local database below.
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), password);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        editor.commit();
                        //用户账号和密码，本地数据库存储，用跟登录有用
                        saveRecords(finaluserAccount,password,loginTime,StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                        // The dialog is closed before the SDK success callback, so the callback
                        // runs with this dialog already dismissed.
                        dismissDialogView();
                        JSONObject listJsonObject = new JSONObject();
                        try {
                            //聚合服务器id
                            listJsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userIDServer);
                            //聚合登录token
                            listJsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), finaLoginToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The payload holds only the server user id and token; the account and
                        // password are not included.
                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true,listJsonObject.toString());
                    }
                }, true);
            } catch (JSONException e) {
                // A malformed success body is only logged, and neither the toast nor the login
                // callback is fired.
                e.printStackTrace();
            }
        } else {
            ToastHelper.show(getViewContext(), msg);
            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false,msg);
            // loggedIn is cleared after the failure callback, so code inside onLoginCallback still
            // sees the previous value.
            SDKEntry.getSdkInstance().loggedIn = false;
        }
    }
    @Override
    public void receiveUserPhoneRegist(int statusCode, String msg) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg);
        if (statusCode == 0) {
            registerToken = msg;
            // Stopping the countdown here also re-enables the send-code button.
            cancelCountDown();
            // The password is read only now, after the code is accepted, so edits made before this
            // point are the ones used.
            password = pwdInput.getEditableText().toString();
            presenter.userPhoneFinishRegist(getViewContext(), phone, password, registerToken);
        } else if (statusCode == -7) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (statusCode == -8) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (statusCode == -4) {
            ToastHelper.show(getViewContext(), msg);
        } else {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }
    @Override
    public void receiveUserPhoneSetPwd(int statusCode, String msg) {
        try {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg);
            if (statusCode == 0) {
                //注册成功，获取用户信息
                JSONObject json = new JSONObject(msg);
                // The database row below uses the server uid, while the row saveRecords writes
                // after login uses the account field from the login reply.
                String uid = json.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                //本地密码登录状态存储
                SharedPreferences share = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), password);
                editor.commit();
                String loginTime = "" + System.currentTimeMillis(); // 当前登录时间
                DatabaseHelper databaseHelper = new DatabaseHelper(getViewContext());
                // loginTime is written into two slots and the literal "0" into a third, with uid
                // and password escaped; for a time of 1000, both time slots hold 1000.
                String sql = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(uid) +
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(password) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                        loginTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + loginTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                        "0" + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                databaseHelper.executeSql(sql);
                // Uses the password read in receiveUserPhoneRegist, so the login matches what was
                // just set.
                presenter.userLogin(getViewContext(), uid, password);
            }else if (statusCode == -4) {
                ToastHelper.show(getViewContext(), msg);
            }else if(statusCode == -99){
                ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }else {
                ToastHelper.show(getViewContext(), msg);
            }
        } catch (JSONException e) {
            // The toast includes the exception text, and no login is attempted.
            ToastHelper.show(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.toString());
            e.printStackTrace();
        }
    }
}
