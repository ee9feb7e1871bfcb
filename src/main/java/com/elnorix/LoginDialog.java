/*
 * Shows a two-tab login dialog, with account and password on one tab and phone and SMS code on the
 * other, and passes each request to a MobileLoginPresenter, which answers through
 * receiveUserLogin, receiveMobileLogin or receiveVerifyCode. convertDialog binds the views, fills
 * fields from SharedPreferences and then builds the tabs, so the fields and tabHost exist before
 * any click is handled. On a successful login the response JSON sets SDKSettings.uid and token and
 * starts the under-age check. Only inside that check's callback are credentials stored, the login
 * recorded in the database, the dialog dismissed and success reported to the SDK callback.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ViewHelperDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the dialog view and the LoginListener that its MobileLoginPresenter reports
 * results to.
 */
public class LoginDialog extends BaseDialogView<LoginListener, MobileLoginPresenter> implements LoginListener, View.OnClickListener, TabHost.OnTabChangeListener {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Shared by convertDialog, receiveVerifyCode and the countdown timer, and null until
     * convertDialog binds it.
     */
    private TextView verifyCodeButton;
    private TabHost tabHost;

    /**
     * Used as the tab tag and also as the resource name that convertDialog resolves to find the
     * account input.
     */
    private static final String accountTabTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Used as the tab tag, as the resource name of the phone input, and as the preferences key
     * under which convertDialog reads the saved phone number.
     */
    private static final String phoneTabTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Fetched again on each successful login, just before the under-age check.
     */
    private UnderAgeManager underAgeManager;

    /**
     * Stays null until a login succeeds, when it is set just before its login call.
     */
    private AdvertiseManager sdkLoginManager = null;

    /**
     * Started by receiveVerifyCode to lock the send-code button for a fixed period.
     */
    private CountDownTimer countDownTimer;

    /**
     * The dialog style is looked up by resource name, so an unknown name gives whatever id
     * ResourceUtil.getStyleId returns for a miss.
     */
    public LoginDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The local copy is captured by the anonymous timer below so its callbacks can reach this
        // dialog's fields.
        LoginDialog dialog = this;
        // Runs 60,000 ms and ticks about every 1,000 ms, so the label counts down in whole
        // seconds.
        countDownTimer = new CountDownTimer(60 * 1000, 1000L) {
            public void onTick(long millisUntilFinished) {
                try {
                    // Integer division truncates, so 42,300 ms remaining shows as 42 followed by
                    // the suffix string.
                    if (dialog.verifyCodeButton != null) {
                        dialog.verifyCodeButton.setText((millisUntilFinished / 1000) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                } catch (Exception e) {
                    // The exception is printed and swallowed, so onTick returns normally and the
                    // countdown keeps going.
                    e.printStackTrace();
                }
            }
            // Reverses the disable done in receiveVerifyCode, making the button usable again and
            // restoring its label from a string resource.
            public void onFinish() {
                try {
                    if (dialog.verifyCodeButton != null) {
                        dialog.verifyCodeButton.setEnabled(true);
                        dialog.verifyCodeButton.setText(
                                ResourceUtil.getStringId(dialog.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Walks every tab indicator and compares its index with currentTab. Only the selected
     * indicator shows its marker image, and it gets the first of the two colours while the others
     * get the second. This assumes indicator order matches the order in which initTabs added the
     * tabs.
     */
    private void updateTabStyle(int currentTab) {
        TabWidget tabWidget = tabHost.getTabWidget();
        int count = tabWidget.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tabWidget.getChildAt(i);
            ImageView img = view.findViewById(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            img.setVisibility(currentTab == i ? View.VISIBLE : View.INVISIBLE);

            TextView textView = view.findViewById(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            textView.setTextColor(Color.parseColor(currentTab == i ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Builds two SQL statements by joining fixed fragments with values. Only currentUid and pwd
     * pass through DatabaseHelper.escape, while loginTime and loginType are inserted as given.
     * Both callers pass the response's user name as currentUid.
     */
    private void saveLoginRecord(String currentUid, String pwd, String loginTime, String loginType) {
        DatabaseHelper databaseHelper = new DatabaseHelper(getViewContext());
        String del = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(currentUid) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String save = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + DatabaseHelper.escape(currentUid) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + DatabaseHelper.escape(pwd) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + loginTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + loginType + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The del statement always runs before save for the same currentUid.
        databaseHelper.executeSql(del);
        databaseHelper.executeSql(save);
    }

    /**
     * Adds the account tab first (index 0) and the phone tab second (index 1). onClick relies on
     * that order to pick the login path. The context must be an Activity or the cast fails.
     */
    private void initTabs(ViewHelperDialog helperDialog) {
        Context context = getViewContext();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        tabHost = helperDialog.getView(android.R.id.tabhost);
        // TabHost.setup() must run before addTab when the host is taken from a layout rather than
        // a TabActivity.
        tabHost.setup();
        // Each indicator is a freshly inflated layout with no parent, and its label is set here
        // before it is attached as the tab's indicator.
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        TextView accountLabel = view.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        accountLabel.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tabHost.addTab(tabHost.newTabSpec(accountTabTag).setIndicator(view).setContent(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

        view = inflater.inflate(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        TextView phoneLabel = view.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        phoneLabel.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tabHost.addTab(tabHost.newTabSpec(phoneTabTag).setIndicator(view).setContent(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

        // The tab is selected before the listener is registered, so the first styling is applied
        // by the explicit updateTabStyle(0) call below.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(this);
        updateTabStyle(0);

        // Marks the dialog not cancelable.
        setCancelable(false);
    }

    /**
     * The phone text is passed through unchecked, and the presenter's answer arrives in
     * receiveVerifyCode.
     */
    private void sendVerifyCode() {
        String phone = phoneInput.getText().toString();
        presenter.getVerifyCode(getViewContext(), phone);
    }

    /**
     * Reads both fields at click time, and the result comes back through receiveUserLogin.
     */
    private void loginByAccount() {
        String username = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        presenter.userLogin(getViewContext(), username, password);
    }

    /**
     * Uses the phone tab's fields, and the result comes back through receiveMobileLogin.
     */
    private void loginByMobile() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        presenter.mobileLogin(getViewContext(), phone, code);
    }

    @Override
    protected MobileLoginPresenter createPresenter() {
        return new MobileLoginPresenter();
    }

    /**
     * Binds the buttons and inputs first, then fills the inputs from saved preferences, and builds
     * the tabs last. Absent preference keys yield "", leaving the fields empty.
     */
    @Override
    protected void convertDialog(ViewHelperDialog helperDialog) {
        Button loginButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        loginButton.setOnClickListener(this);

        verifyCodeButton = helperDialog.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        verifyCodeButton.setOnClickListener(this);

        accountInput = helperDialog.getView(ResourceUtil.getId(getViewContext(), accountTabTag));
        passwordInput = helperDialog.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        phoneInput = helperDialog.getView(ResourceUtil.getId(getViewContext(), phoneTabTag));
        codeInput = helperDialog.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        SharedPreferences preferences = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        String type = preferences.getString(phoneTabTag, "");
        phoneInput.setText(type);

        String name = preferences.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        accountInput.setText(name);
        String pwd = preferences.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        passwordInput.setText(pwd);

        //快速注册
        TextView fastRegistBt = helperDialog.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        fastRegistBt.setOnClickListener(this);

        // The underline span covers the whole text from 0 to its length, with flags 0.
        SpannableString buttonSpan = new SpannableString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        buttonSpan.setSpan(new UnderlineSpan(), 0, buttonSpan.length(), 0);
        fastRegistBt.setText(buttonSpan);
        fastRegistBt.setOnClickListener(this);

        TextView findPwdBt = helperDialog.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        findPwdBt.setOnClickListener(this);
        initTabs(helperDialog);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Resource ids are resolved by name on every click and compared in order. The login button
     * chooses account login on tab index 0 and mobile login on any other index. The register and
     * change-password buttons open another dialog through DialogStackManager before dismissing
     * this one.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            int index = tabHost.getCurrentTab();
            if (index == 0) {
                loginByAccount();
            } else {
                loginByMobile();
            }
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            sendVerifyCode();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginRegisterDialog.class);
            dismissDialogView();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), ChangePwdDialog.class);
            dismissDialogView();
        }
    }

    @Override
    public void onTabChanged(String s) {
        // The tag argument is ignored, and styling follows the current tab index.
        updateTabStyle(tabHost.getCurrentTab());
    }

    /**
     * A code of 0 means text is a JSON login result, and any other code is a failure message.
     * getString throws JSONException when a key is missing, which lands in the catch and reports
     * failure with the raw text.
     */
    @Override
    public void receiveMobileLogin(int code, String text) {
        switch (code) {
            case 0:
                try {
                    JSONObject jb = new JSONObject(text);
                    String currentUid = jb.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // Milliseconds since the epoch as a decimal string, captured when the response
                    // is parsed rather than when the record is saved.
                    String loginTime = System.currentTimeMillis() + "";
                    String token = jb.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    String userName = jb.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    jb.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);

                    // Set before the under-age request, which reads the uid back from
                    // SDKSettings.uid.
                    SDKSettings.uid = currentUid;
                    SDKSettings.token = token;

                    underAgeManager = UnderAgeManager.getInstance((Activity) getViewContext());
                    underAgeManager.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                        @Override
                        public void isLoginLimit(boolean isLimit) {
                            SDKEntry.getSdkInstance().loggedIn = true;
                            SharedPreferences preferences = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();

                            // The password comes from the account tab's field, which convertDialog
                            // may have prefilled, not from anything entered on the phone tab.
                            String pwd = passwordInput.getText().toString();
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), phoneInput.getText().toString());
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // commit writes synchronously, unlike the apply used after account
                            // login.
                            editor.commit();

                            saveLoginRecord(userName, pwd, loginTime, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // Dismissed before AdvertiseManager.login runs and before the success
                            // callback fires.
                            dismissDialogView();

                            sdkLoginManager = AdvertiseManager.defaultManager(getViewContext());
                            sdkLoginManager.login((Activity) getViewContext());

                            // A failed put is only printed, so the callback can still receive an
                            // object missing a key.
                            JSONObject loginJb = new JSONObject();
                            try {
                                loginJb.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), currentUid);
                                loginJb.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, loginJb.toString());
                        }
                    }, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure reports failure with the raw response but leaves loggedIn as
                    // it was and shows no toast.
                    SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, text);
                }
                break;
            default:
                // The server text is shown to the user and also passed to the SDK callback, and
                // loggedIn is cleared.
                ToastHelper.show(getViewContext(), text);
                SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, text);
                SDKEntry.getSdkInstance().loggedIn = false;
                break;
        }
    }

    @Override
    public void receiveUserLogin(int state, String text) {
        // Logs the status and raw response before any parsing.
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + state + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + text);
        switch (state) {
            case 0:
                try {
                    JSONObject jb = new JSONObject(text);
                    String currentUid = jb.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    String loginTime = System.currentTimeMillis() + "";
                    String token = jb.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    String userName = jb.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    jb.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);

                    SDKSettings.uid = currentUid;
                    SDKSettings.token = token;

                    underAgeManager = UnderAgeManager.getInstance((Activity) getViewContext());
                    underAgeManager.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                        @Override
                        public void isLoginLimit(boolean isLimit) {
                            // Same sequence as mobile login, except that the user name and
                            // password are both stored and the editor uses apply.
                            SDKEntry.getSdkInstance().loggedIn = true;

                            SharedPreferences preferences = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();

                            String pwd = passwordInput.getText().toString();
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userName);
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pwd);
                            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // apply queues the write in the background and returns at once.
                            editor.apply();

                            saveLoginRecord(userName, pwd, loginTime, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            dismissDialogView();

                            sdkLoginManager = AdvertiseManager.defaultManager(getViewContext());
                            sdkLoginManager.login((Activity) getViewContext());

                            JSONObject loginJb = new JSONObject();
                            try {
                                loginJb.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), currentUid);
                                loginJb.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, loginJb.toString());
                        }
                    }, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, text);
                }
                break;
            default:
                ToastHelper.show(getViewContext(), text);
                SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, text);
                SDKEntry.getSdkInstance().loggedIn = false;
                break;
        }
    }

    /**
     * On code 0 the button is disabled and relabelled, then the 60-second timer starts, and its
     * onFinish re-enables the button. Any other code shows the message and clears loggedIn without
     * notifying the SDK callback.
     */
    @Override
    public void receiveVerifyCode(int code, String text) {
        switch (code) {
            case 0:
                verifyCodeButton.setEnabled(false);
                verifyCodeButton.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                countDownTimer.start();
                break;
            default:
                ToastHelper.show(getViewContext(), text);
                SDKEntry.getSdkInstance().loggedIn = false;
                break;
        }
    }
}
