/*
 * Shows the remembered username and, after 1.5 seconds, logs in automatically through
 * LoginPresenter using the username and password stored in preferences. Tapping cancel stops the
 * countdown and opens the registration or login dialog instead. The presenter reports back through
 * receiveUserLogin. On success it stores uid and token in SDKSettings, waits for the under-age
 * check, then persists the login data, saves the account row, dismisses itself, notifies
 * AdvertiseManager and sends a JSON payload to the SDK login callback. On failure it shows the
 * message and reports failure.
 */
package com.elnorix.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorix.AccountRegisterDialog;
import com.elnorix.AdvertiseManager;
import com.elnorix.DialogStackManager;
import com.elnorix.LoginLimitListener;
import com.elnorix.RegisterDialog;
import com.elnorix.UnderAgeManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ViewHelperDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginDialog extends BaseDialogView<AutoLoginView, LoginPresenter> implements AutoLoginView {
    private TextView cancelView;
    private TextView accountView;

    private String username;
    private String password;
    /**
     * While true, the first back-key press is consumed so the dialog stays open during the
     * countdown; cancelling clears it.
     */
    private boolean cancelable;
    // 延迟执行自动登录，点击取消时停止
    private Timer timer;

    private AdvertiseManager manager = null;

    private UnderAgeManager underAgeManager;

    public AutoLoginDialog(Context context) {

        // The dialog style is looked up by name at runtime through ResourceUtil.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));


    }

    /*
        保存用户记录
     */
    private void saveAccount(String username, String password, String time, String userNumber) {
        // The first statement is built only from the escaped username and runs before the second
        // one. The second statement carries the escaped username and password plus time and
        // userNumber, which are appended as given.
        DatabaseHelper dbHelper = new DatabaseHelper(this.getViewContext());

        String sqlUID = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(username) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sqlAccount = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(username) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(password)
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + userNumber + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        dbHelper.executeSql(sqlUID);
        dbHelper.executeSql(sqlAccount);
    }
    /**
     * An empty stored value sends the user to registration: RegisterDialog when
     * SDKSettings.isPhoneRegister is set, otherwise AccountRegisterDialog. Any other value opens
     * LoginDialog.
     */
    private void openNextView() {
        if (Utils.getSharedPreferences(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals("")) {
            if (SDKSettings.isPhoneRegister) {
                DialogStackManager.getInstance().startDialogView(this.getViewContext(), RegisterDialog.class);
            } else {

                DialogStackManager.getInstance().startDialogView(this.getViewContext(), AccountRegisterDialog.class);

            }
        } else {
            DialogStackManager.getInstance().startDialogView(this.getViewContext(), LoginDialog.class);

        }
    }

    @Override
    protected LoginPresenter createPresenter() {

        return new LoginPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog helper) {
        // A final reference lets the key listener, timer task and click listener reach this
        // instance and its fields.
        final AutoLoginDialog dialog = this;
        Window window = this.getDialogView().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The context must be an Activity for this cast. The offset is 38% of the display height,
        // so a 1920 px display gives 729.6, which truncates to 729 and sets params.y to -729.
        double dialogOffsetY = ((Activity) this.getViewContext()).getWindowManager().getDefaultDisplay().getHeight() * 0.38;
        params.y = -(int) dialogOffsetY;
        window.setAttributes(params);
        this.cancelView = helper.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.accountView = helper.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        SharedPreferences sharedPreferences = this.getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        // Missing values default to an empty username or password. With either one empty, the
        // presenter's userLogin only shows a toast and sends no request.
        this.username = sharedPreferences.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        this.password = sharedPreferences.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        //设置简易登录前的界面
        cancelable = true;
        this.accountView.setText(this.username);
        this.getDialogView().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the key. Repeated back events, or any back press after
                // cancel, return false and are handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && dialog.cancelable) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Timer runs the task on its own background thread after 1500 ms. Looper.prepare gives
        // that thread a Looper for the UI and toast calls made from it. Looper.loop then keeps the
        // thread processing messages and does not return until that looper quits.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Looper.prepare();
                presenter.userLogin(dialog.getViewContext(), dialog.username, dialog.password);
                dialog.hideDialogView();
                Looper.loop();
            }
        }, 1500);
        if (this.cancelView != null) {
            this.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pending login is dropped only if the 1500 ms have not yet passed; a task
                    // that already started is not undone.
                    timer.cancel();
                    cancelable = false;
                    openNextView();
                    dialog.dismissDialogView();
                }
            });
        }
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * A code of 0 means success. A required key missing from data throws JSONException, which is
     * only printed, so in that case the SDK callback is never called. The optString fields default
     * to an empty string.
     */
    @Override
    public void receiveUserLogin(int code, String data) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code);

        if (code == 0) {
            try {
                JSONObject obj = new JSONObject(data);
                String uid = obj.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Captured when the response arrives, as milliseconds since the epoch in decimal,
                // and later passed to saveAccount as the time.
                String timestamp = System.currentTimeMillis() + "";
                String token = obj.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                String loginRecord = obj.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                obj.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);

                // uid and token are set globally before the under-age check, so they are already
                // in place when its callback runs.
                SDKSettings.uid = uid;
                SDKSettings.token = token;

                String extraInfo = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                String extraDetail = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                underAgeManager = UnderAgeManager.getInstance((Activity) getViewContext());
                // All remaining success steps run only when the under-age manager calls
                // isLoginLimit on this listener.
                underAgeManager.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                    @Override
                    public void isLoginLimit(boolean limitTime) {
                        SDKEntry.getSdkInstance().loggedIn = true;
                        SharedPreferences sharedPreferences = AutoLoginDialog.this.getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), loginRecord);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), password);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // commit() writes synchronously, so the preferences are stored before the
                        // account row is saved and the dialog is dismissed.
                        editor.commit();
                        // 保存账号记录
                        saveAccount(username, password, timestamp, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        AutoLoginDialog.this.dismissDialogView();
                        manager = AdvertiseManager.defaultManager(AutoLoginDialog.this.getViewContext());
                        manager.login((Activity) AutoLoginDialog.this.getViewContext());
                        // A fresh object, separate from the parsed response, holds the four values
                        // sent to the SDK callback.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extraInfo);
                            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extraDetail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, obj.toString());
                    }
                },true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The failure text in data is both shown as a toast and passed unchanged as the
            // callback payload.
            ToastHelper.show(this.getViewContext(), data);
            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, data);

            SDKEntry.getSdkInstance().loggedIn = false;
        }


    }

}
