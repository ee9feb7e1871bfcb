/*
 * Runs a registration dialog with two tabs: tab 0 sends an account registration through
 * presenter.userRegist, and tab 1 sends a phone registration with a verification code. The
 * UserPresenter answers through the receive* callbacks below, each of which branches on a numeric
 * status: 0 is success and most other codes end in a toast. On success the user's identifiers go
 * to SDKSettings, shared preferences and a local SQL table, the under-age check runs, the dialog
 * dismisses itself and the SDK login callback fires. Two of the click targets leave for
 * LoginDialog instead. Views exist only after convertDialog binds them, so other methods depend on
 * it running first.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.NoticeDialog;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ViewHelperDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the view for its presenter and the listener for its own clicks and tab changes, so
 * every user action and every server reply is routed through this one instance.
 */
public class LoginRegisterDialog extends BaseDialogView<UserView, UserPresenter> implements UserView, View.OnClickListener , TabHost.OnTabChangeListener {
    private EditText phoneEdit;
    private EditText loginPasswordEdit;
    private EditText registerPasswordEdit;
    private CheckBox agreeCheck;
    private Button submitButton;
    private EditText codeEdit;
    /**
     * Holds the description returned by a successful phone-registration reply; it is passed
     * straight on to userPhoneFinishRegist.
     */
    private String registCode;
    private TextView getCodeView;
    /**
     * A single timer created in the constructor and restarted on each successful code request, so
     * only one countdown drives the get-code control at a time.
     */
    private CountDownTimer countDownTimer;
    private ImageButton serviceButton;
    private TabHost tabHost;
    private ImageButton closeButton;
    /**
     * Replaced with a new UnderAgeManager on every successful login or registration reply, so the
     * field always refers to the most recent check.
     */
    private UnderAgeManager underAgeChecker;

    /**
     * Resolves the dialog style through ResourceUtil before the base class is built, then prepares
     * the countdown without starting it; receiveUserGetRegistCode starts it.
     */
    public LoginRegisterDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // Counts down 60000 ms in 1000 ms steps, which gives about 60 ticks before onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    if (getCodeView != null) {
                        // Shows whole seconds left plus a suffix, e.g. millisUntilFinished 45300 /
                        // 1000 = 45; the null check covers ticks that arrive before convertDialog
                        // has bound the view.
                        getCodeView.setText((millisUntilFinished / 1000) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (getCodeView != null) {
                        getCodeView.setEnabled(true);
                        // Re-enables the control and restores its label from a string resource,
                        // undoing the disabled state set in receiveUserGetRegistCode;
                        // cancelCountDown also calls this directly.
                        getCodeView.setText(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Walks every tab indicator and marks only the one whose index equals currentTab, so exactly
     * one tab looks selected after each call.
     */
    private void highlightTab(int currentTab) {
        TabWidget tabWidget = this.tabHost.getTabWidget();
        int count = tabWidget.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tabWidget.getChildAt(i);
            // Each indicator inflated in setupTabs carries its own background image; it is made
            // INVISIBLE rather than GONE, so the tab keeps its size.
            ImageView bgView = view.findViewById(
                    ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            if (currentTab == i) {
                bgView.setVisibility(View.VISIBLE);
            } else {
                bgView.setVisibility(View.INVISIBLE);
            }

            TextView tv = view.findViewById(
                    ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            // Chooses between two parsed colour strings: the first for the selected tab and the
            // second for every other tab.
            tv.setTextColor(Color.parseColor(currentTab == i ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Reads uid and token from the JSON in content and writes them, plus a third fixed value, to a
     * private preferences file. optString yields an empty string for a missing key, so missing
     * fields are stored as empty rather than failing.
     */
    private void saveUserInfo(String title, String content) {
        try {
            JSONObject jo = new JSONObject(content);
            String uid = jo.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            String token = jo.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            SharedPreferences.Editor editor = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit();
            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The toast sits outside the try, so title is shown even when content is not valid JSON
        // and nothing was saved.
        ToastHelper.show(getViewContext(), title);
    }

    /**
     * Builds two SQL statements from escaped user text and runs them through DatabaseHelper; time
     * and isFast are concatenated without escaping, so callers pass only digit strings or fixed
     * values.
     */
    private void saveLoginRecord(String uid, String pwd, String time, String isFast) {
        DatabaseHelper db = new DatabaseHelper(getViewContext());
        String sql0 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(uid) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String sql = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(uid)
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + DatabaseHelper.escape(pwd) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + time + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + isFast
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // sql0 is keyed only by the escaped uid and must run before the statement that carries the
        // full record, so the two calls keep this order.
        db.executeSql(sql0);
        db.executeSql(sql);

    }


    /**
     * Builds the two tabs in a fixed order; onClick relies on index 0 meaning account registration
     * and any other index meaning phone registration.
     */
    private void setupTabs(ViewHelperDialog helper) {
        // The cast requires the dialog's context to be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) getViewContext();
        final LayoutInflater mLayoutInflater = activity.getLayoutInflater();
        this.tabHost = helper.getView(android.R.id.tabhost);
        this.tabHost.setup();
        Context context = getViewContext();
        // Each tab gets its own inflated indicator, because one view instance can belong to only
        // one parent.
        View tabItemView = mLayoutInflater.inflate(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        TextView tv = tabItemView.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        tv.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tabHost.addTab(tabHost.newTabSpec(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).setIndicator(tabItemView).setContent(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

        // A fresh indicator is inflated for the second tab and its title set in the same way as
        // the first.
        tabItemView = mLayoutInflater.inflate(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        //设置Tab名称
        tv = tabItemView.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        tv.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        tabHost.addTab(tabHost.newTabSpec(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).setIndicator(tabItemView).setContent(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        // The change listener is attached only after the tab is selected, so the first highlight
        // is applied by hand on the next lines.
        this.tabHost.setCurrentTab(0);
        this.tabHost.setOnTabChangedListener(this);
        // Without this call no tab would show the selected background until the user switched
        // tabs.
        highlightTab(0);
    }

    /**
     * Sends whatever is in the phone field, empty or not, to the presenter; the reply arrives in
     * receiveUserGetRegistCode.
     */
    private void requestRegistCode(){
        String phone = phoneEdit.getText().toString();
        presenter.userGetRegistCode(getViewContext(), phone);
    }

    /**
     * Refuses to submit until the agreement box is checked and shows a toast instead. Otherwise it
     * sends the phone number and typed code; the password is read again from the same field in
     * receiveUserPhoneRegist.
     */
    private void phoneRegist(){
        if(agreeCheck.isChecked() == false) {
            ToastHelper.show(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }else{
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            String password = loginPasswordEdit.getText().toString();
            presenter.userPhoneRegist(getViewContext(), phone, code);
        }
    }

    /**
     * Uses the same agreement gate as phoneRegist, then registers with an empty first argument and
     * the register-password text; the reply arrives in receiveUserRegist.
     */
    private void accountRegist(){
        if(agreeCheck.isChecked() == false){
            ToastHelper.show(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }else{
            presenter.userRegist(getViewContext(), "", registerPasswordEdit.getText().toString());
        }
    }
    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter();
    }

    /**
     * Binds every view this class uses, styles the agreement text, registers the click targets and
     * builds the tabs. It must run before any click or callback, since those dereference the
     * fields set here.
     */
    @Override
    protected void convertDialog(ViewHelperDialog helper) {
        Context context = getViewContext();
        phoneEdit = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        loginPasswordEdit = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.registerPasswordEdit = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.agreeCheck = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.submitButton = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.getCodeView = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeEdit = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        serviceButton=helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton = helper.getView(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        //获取控件
        TextView agreeTextView = helper.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        //定义富文本
        SpannableStringBuilder spannableString = new SpannableStringBuilder(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        //前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 文本颜色
        // Characters 0–2 are black, and characters 2–6 get a parsed colour and an underline; the
        // decrypted text must be at least 6 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 文本颜色
        spannableString.setSpan(new UnderlineSpan(), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTextView.setText(spannableString);

        submitButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Makes the dialog non-cancelable, which leaves the registered click targets as the ways
        // out.
        setCancelable(false);

        // Runs last because highlightTab reads the tab widget that setupTabs creates.
        this.setupTabs(helper);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }


    /**
     * Compares the clicked id against ids resolved by name at click time, which covers the submit,
     * get-code and two leave-to-login targets.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Context context = getViewContext();
        if(id == ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // Tab index picks the registration kind: 0 goes to the account flow, and any other
            // index goes to the phone flow.
            if(tabHost.getCurrentTab() == 0) {
                accountRegist();
            }
            else{
                phoneRegist();
            }
        }else if(id == ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            requestRegistCode();
        } else if(id == ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))||id == ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // Either of the two matched ids opens LoginDialog through the dialog stack before this
            // dialog dismisses itself, so the user is never left with no dialog.
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
            dismissDialogView();
        }
    }

    /**
     * The tag string is ignored; the index is read back from tabHost, which keeps highlightTab
     * working by position.
     */
    @Override
    public void onTabChanged(String s) {
        int currentTab = tabHost.getCurrentTab();
        highlightTab(currentTab);
    }

    /**
     * Only status 0 starts the countdown and disables the control; -4 shows the server's text, -1
     * shows a local string, and every other status is ignored without feedback.
     */
    @Override
    public void receiveUserGetRegistCode(int status, String description) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+status+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})+description);
        if(status==0) {
            this.getCodeView.setEnabled(false);
            this.getCodeView.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            countDownTimer.start();
        }
        else if(status==-4){
            ToastHelper.show(getViewContext(), description);
        }
        else if(status==-1){
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }



    /**
     * On status 0 the reply JSON must contain all three keys read with getString; a missing key
     * throws JSONException, which is only printed, so neither the under-age check nor the login
     * callback runs.
     */
    @Override
    public void receiveUserLogin(int status, String description) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+status+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})+description);
        if(status==0) {
            try {
                JSONObject jsonObject = new JSONObject(description);

                String uid = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                long currentTime = System.currentTimeMillis();
                String time = currentTime + "";
                String token = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                String userName = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                boolean forceset = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),false);
                // The global uid and token are set before the under-age check, so that check and
                // later SDK calls can see the new session.
                SDKSettings.uid = uid;
                SDKSettings.token = token;

                // 弹出防沉迷提示
                underAgeChecker = new UnderAgeManager((Activity) getViewContext());
                // The listener runs the same success steps whatever value limited has; the
                // trailing true is passed through to UnderAgeManager unchanged.
                underAgeChecker.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                    @Override
                    public void isLoginLimit(boolean limited) {
                        // Marks the SDK logged in, then stores the user name, the password typed
                        // in the login field and a fixed flag. apply writes to disk
                        // asynchronously, unlike the commit used elsewhere in this class.
                        SDKEntry.getSdkInstance().loggedIn = true;
                        SharedPreferences.Editor editor = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Context.MODE_PRIVATE).edit();
                        String pwd = loginPasswordEdit.getText().toString();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userName);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pwd);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        editor.apply();

                        // The login time is the millisecond value captured when the reply arrived,
                        // not when this listener runs.
                        LoginRegisterDialog.this.saveLoginRecord(userName, pwd, time, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                        dismissDialogView();

                        JSONObject object = new JSONObject();

                        try {
                            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        // The dialog is dismissed before the host is told, and the payload holds
                        // only uid and token.
                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, object.toString());

                    }
                }, true);

            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        else {
            // Any non-zero status is treated as a failed login: the host gets the raw description
            // and the logged-in flag is cleared.
            ToastHelper.show(getViewContext(), description);
            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, description);
            SDKEntry.getSdkInstance().loggedIn = false;
        }
    }

    /**
     * The phone flow has two server steps: a successful reply here starts the second one,
     * userPhoneFinishRegist, using the returned description as the code.
     */
    @Override
    public void receiveUserPhoneRegist(int status, String description) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+status+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+description);
        if(status==0) {

            this.registCode = description;
            // Stops the countdown early and forces its onFinish, so the get-code control is usable
            // again before the second step runs.
            cancelCountDown();
            String password = loginPasswordEdit.getEditableText().toString();
            String phone = phoneEdit.getEditableText().toString();
            // Reads the current phone and login-password text again, so edits made since
            // phoneRegist are the ones that get sent.
            presenter.userPhoneFinishRegist(getViewContext(), phone, password, registCode);

        }
        else if(status==-7){
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
        else if(status==-8){
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
        else if(status==-4){
            ToastHelper.show(getViewContext(), description);
        }
        else {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }

    /**
     * On status 0 it saves the returned user name and typed password, writes a local record and
     * then logs in with those same credentials.
     */
    @Override
    public void receiveUserPhoneSetPwd(int status, String description) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+status+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+description);
        // Read before the status check, because the same password is saved, recorded and used for
        // userLogin.
        String pwd = loginPasswordEdit.getText().toString();
        if(status==0) {
            try {
                JSONObject jsonObject = new JSONObject(description);
                String userName = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                SharedPreferences.Editor editor = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Context.MODE_PRIVATE).edit();
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userName);
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pwd);
                // commit writes synchronously, so the stored values are on disk before userLogin
                // is called.
                editor.commit();
                long currentTime = System.currentTimeMillis();
                String time = currentTime + "";
                DatabaseHelper db = new DatabaseHelper(getViewContext());
                // The timestamp appears twice in the record and is followed by a fixed "0"; only
                // the user name and password are escaped.
                String sql = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(userName)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(pwd)
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + time
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + time
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + "0"
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                db.executeSql(sql);
                presenter.userLogin(getViewContext(), userName, pwd);
            }catch(JSONException e){
                // A malformed success body shows a toast with a fixed prefix plus the exception
                // text, and skips the login.
                ToastHelper.show(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.toString());
                e.printStackTrace();
            }
        }
        else if(status==-4){
            ToastHelper.show(getViewContext(), description);
        }
        else if(status==-99){
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
        else {
            ToastHelper.show(getViewContext(), description);
        }
    }

    /**
     * Handles the account-registration reply. status 0 follows the same success path as
     * receiveUserLogin, -12 stores a returned session from data, and the other codes show toasts;
     * content starts as the description and may be replaced for -4.
     */
    @Override
    public void receiveUserRegist(int status, String description,String data) {
        String content = description;
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+status+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+description);
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if(status==0) {
            try {
                JSONObject jsonObject = new JSONObject(description);
                String uid = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                long currentTime = System.currentTimeMillis();
                String time = currentTime + "";
                String token = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                String userName = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                boolean forceset = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),false);
                SDKSettings.uid = uid;
                SDKSettings.token = token;

                // An empty lb_title means there is no notice; any other value opens NoticeDialog
                // on the stack alongside the under-age flow.
                if(!SDKSettings.lb_title.equals("")) {
                    DialogStackManager.getInstance().startDialogView(getViewContext(), NoticeDialog.class);
                }


                // 弹出防沉迷提示
                underAgeChecker = new UnderAgeManager((Activity) getViewContext());
                // Same success sequence as in receiveUserLogin, except that it reads the
                // register-password field, commits synchronously and also triggers the advertising
                // registration.
                underAgeChecker.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                    @Override
                    public void isLoginLimit(boolean limited) {
                        SDKEntry.getSdkInstance().loggedIn = true;
                        SharedPreferences.Editor editor = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Context.MODE_PRIVATE).edit();
                        String pwd = registerPasswordEdit.getText().toString();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userName);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pwd);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        editor.commit();



                        LoginRegisterDialog.this.saveLoginRecord(userName, pwd, time, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                        dismissDialogView();

                        // Runs after this dialog is dismissed and before the host login callback,
                        // so the advertising call comes before the host learns of the login.
                        AdvertiseManager.defaultManager(getViewContext()).registration((Activity) getViewContext());

                        JSONObject object = new JSONObject();

                        try {
                            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, object.toString());

                        ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                        dismissDialogView();
                    }
                }, true);

            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        else if(status==-99){
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
        else if(status==-4){
            // When the description equals one fixed text, it is swapped for a localized string;
            // any other description is shown as it is.
            if(!description.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                content = description.toString();
            }else{
                content = getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
            ToastHelper.show(getViewContext(), content);
        }
        else if(status==-12){
            // status -12 carries a JSON session in data; saveUserInfo stores its uid and token and
            // toasts the description.
            saveUserInfo(content, data);
        }
        else {
            ToastHelper.show(getViewContext(), description);
        }
    }

    /**
     * Calls onFinish directly to reset the control at once, and cancel stops any remaining ticks,
     * which would otherwise overwrite the restored label.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

}
