/*
 * Runs the account-registration screen. On open it binds its views by resource name, colours the
 * buttons from SDKSettings and asks RegistrationPresenter for a random registration account. The
 * register click sends only the typed password; the presenter answers through receiveUserRegist.
 * On success that method publishes uid and token and runs the under-age check. The check's
 * listener stores the credentials in SharedPreferences and the local database, reports the
 * registration and the login to the SDK, and closes the dialog. The other buttons open further
 * dialogs through DialogStackManager, and the back key starts the SDK exit flow.
 */
package com.elnorix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.login.LoginDialog;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.sdk.callback.ExitCallback;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.NoticeDialog;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ViewHelperDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is both the view that RegistrationPresenter reports to (RegisterCallbacks) and the
 * click listener for all of its own buttons.
 */
public class AccountRegisterDialog extends BaseDialogView<RegisterCallbacks, RegistrationPresenter>
        implements RegisterCallbacks, View.OnClickListener {

    private Button loginButton;
    private Button cancelButton;
    private Button registerButton;
    private EditText passwordInput;
    // true while the input shows plain text
    private boolean passwordShown = true;
    private ImageView passwordToggleIcon;
    private TextView agreementText;
    /**
     * Set when register is clicked and read later inside the under-age listener to store and log
     * the credentials, so it keeps the value that was actually submitted.
     */
    private String password;
    private CheckBox agreementCheckBox;
    /**
     * Assigned at the very end of convertDialog; receiveUserRegist dereferences it on the success
     * path.
     */
    private UnderAgeManager underAgeManager;

    /**
     * The dialog theme is a style resource looked up by name at runtime through ResourceUtil.
     */
    public AccountRegisterDialog(Context context) {
        super(context,
                ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})));
    }

    @Override
    protected RegistrationPresenter createPresenter() {
        return new RegistrationPresenter();
    }

    /**
     * Every view is found by an id resolved from a resource name, so a layout missing one of those
     * names gives a null view and fails at the setOnClickListener calls below.
     */
    @Override
    protected void convertDialog(ViewHelperDialog viewHelperDialog) {
        this.loginButton = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.cancelButton = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.registerButton = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.passwordInput = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.passwordToggleIcon = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // One GradientDrawable with a corner radius of 20 is shared by the login and cancel
        // buttons. Color.parseColor throws IllegalArgumentException if SDKSettings.secondColor is
        // not a valid colour string, and the same holds for firstColor below.
        GradientDrawable newdrawLogin = new GradientDrawable();
        newdrawLogin.setCornerRadius(20);
        newdrawLogin.setColor(Color.parseColor(SDKSettings.secondColor));
        loginButton.setBackground(newdrawLogin);
        cancelButton.setBackground(newdrawLogin);
        GradientDrawable newdraw = new GradientDrawable();
        newdraw.setCornerRadius(20);
        newdraw.setColor(Color.parseColor(SDKSettings.firstColor));
        registerButton.setBackground(newdraw);
        // This matches the rule in onClick, which requires the agreement checkbox only while
        // isShowUserPro is true.
        if(!SDKSettings.isShowUserPro){
            viewHelperDialog.setGone(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        if(!SDKSettings.isShowLogo){
            viewHelperDialog.setInVisible(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        this.loginButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.passwordToggleIcon.setOnClickListener(this);

        this.agreementText = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        this.agreementText.setOnClickListener(this);
        this.agreementCheckBox = viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The text is copied into a SpannableStringBuilder and set back with no spans added, so
        // what is displayed stays the same.
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementText.getText().toString());
        agreementText.setText(builder);
        // The reply arrives in receiveUserGetRandomRegistAccount, which pre-fills the password
        // field.
        presenter.userGetRandomRegistAccount(getViewContext());
        // Two more views route to onClick, which dispatches on their ids.
        viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))).setOnClickListener(this);
        viewHelperDialog.getView(ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))).setOnClickListener(this);

        // Back and outside touches cannot close the dialog; the key listener below handles back
        // instead.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                // Only the key release is handled and consumed, so one press starts one exit
                // request; the key-down event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    result = true;
                    // getViewContext() is cast to Activity here and at the UnderAgeManager line,
                    // so the dialog must be built with an Activity context or a ClassCastException
                    // follows.
                    SDKEntry.getSdkInstance().exitGame((Activity) getViewContext(), new ExitCallback() {
                        @Override
                        public void onExit(boolean exit) {
                            if (exit) {
                                dismissDialogView();
                                // When the user confirms the exit, the dialog is dismissed first
                                // and then the whole process ends.
                                System.exit(0);
                            }
                        }
                    });
                }
                return result;
            }
        });
        underAgeManager= UnderAgeManager.getInstance((Activity)getViewContext());


    }

    @Override
    protected int getLayoutRes() {
        // The layout is also resolved by name, so a missing layout name yields whatever id
        // ResourceUtil returns for unknown names.
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View view) {
        // The nesting works as a dispatch. The outermost id opens LoginDialog and the next one
        // opens RegisterDialog, each closing this dialog. The third id submits the registration,
        // and every other id falls through to the chain below.
        int id = view.getId();
        if (id != ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (id != ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                if (id == ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    // When the agreement view is in use and the box is unchecked, a localized
                    // toast is shown and nothing is sent.
                    if (SDKSettings.isShowUserPro && !this.agreementCheckBox.isChecked()) {
                        ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                        return;
                    }
                    this.password = this.passwordInput.getEditableText().toString();
                    // The account argument is always an empty string, so only the password typed
                    // or pre-filled in the field is submitted.
                    presenter.userRegist(getViewContext(), "", this.password);
                    return;
                }
                // The logo, content and info branches only pick the dialog class, and the shared
                // call after the chain opens it on top without dismissing this dialog.
                DialogStackManager manager;
                Context context;
                Class dialogClass;
                if (id == ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    manager = DialogStackManager.getInstance();
                    context = this.getViewContext();
                    dialogClass = LogoDialog.class;
                } else if (id == ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    // passwordShown starts as true, so the first click masks the text with
                    // PasswordTransformationMethod and the next click shows it again.
                    if (!this.passwordShown) {
                        this.passwordShown = true;
                        this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        this.passwordToggleIcon.setImageResource(ResourceUtil.getDrawableId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    } else {
                        this.passwordShown = false;
                        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        this.passwordToggleIcon.setImageResource(ResourceUtil.getDrawableId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    }
                    return;
                } else if (id == ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    manager = DialogStackManager.getInstance();
                    context = this.getViewContext();
                    dialogClass = ContentDialog.class;
                } else {
                    // A click from any id not matched above is ignored.
                    if (id != ResourceUtil.getId(this.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        return;
                    }
                    manager = DialogStackManager.getInstance();
                    context = this.getViewContext();
                    dialogClass = InfoDialog.class;
                }

                manager.startDialogView(context, dialogClass);
            } else {
                // RegisterDialog replaces this dialog: it is pushed first and this one is then
                // dismissed.
                DialogStackManager.getInstance().startDialogView(this.getViewContext(), RegisterDialog.class);
                this.dismissDialogView();
            }
        } else {
            // Same replacement pattern, this time with LoginDialog.
            DialogStackManager.getInstance().startDialogView(this.getViewContext(), LoginDialog.class);
            this.dismissDialogView();
        }


    }

    /**
     * The reply is only parsed to check that it is valid JSON, and code and msg are ignored. The
     * field then gets Utils.getRandomInt(7) generated locally. Invalid JSON is logged and the
     * field keeps its current text.
     */
    @Override
    public void receiveUserGetRandomRegistAccount(int code, String data, String msg) {
        try {
            new JSONObject(data);
            passwordInput.setText(Utils.getRandomInt(7));
        } catch (JSONException e) {
            SHLog.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.toString());
        }
    }


    /**
     * Code 0 finishes the login flow. Codes -4 and -99 replace the message with a localized text,
     * and -12 stores session data. Every other code shows data as the toast text unchanged.
     */
    @Override
    public void receiveUserRegist(int code, String data, String more) {
        String s = data;
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data);
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (code == 0) {

            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when the uid, token or account key is missing.
                // The catch below only prints it, so no toast appears and the dialog stays open.
                String uid = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // The timestamp is taken when the reply arrives, in milliseconds, and is later
                // written by saveLoginLog.
                String times = System.currentTimeMillis() + "";
                String token = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                String account = jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                boolean isVisitor = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                // uid and token are published before the under-age check, so they are set even if
                // its listener never fires.
                SDKSettings.uid = uid;
                SDKSettings.token = token;
                //如果公告非空公告
                if (!SDKSettings.lb_title.equals("")) {
                    // NoticeDialog is pushed before the under-age check starts, so it is already
                    // on the stack when that check runs.
                    DialogStackManager.getInstance().startDialogView(getViewContext(), NoticeDialog.class);
                }
                // The listener ignores its boolean argument: whatever value arrives, it completes
                // the login. It uses the account, times, uid and token captured above and the
                // password field.
                underAgeManager.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                    @Override
                    public void isLoginLimit(boolean real) {
                        SDKEntry.getSdkInstance().loggedIn = true;
                        // commit() writes synchronously, so the stored account and password are on
                        // disk before the database log and the login callback run.
                        SharedPreferences spf = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), account);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), password);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        editor.commit();
                        saveLoginLog(account, password, times, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        dismissDialogView();
                        // The attribution SDK gets a registration event for the host Activity
                        // before the game's login callback fires.
                        AdvertiseManager.defaultManager(getViewContext()).registration((Activity) getViewContext());
                        // The callback payload carries uid and token. A JSONException here is only
                        // printed, and the callback still fires with whatever was put.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The game's login callback is called with success true and the JSON
                        // string built above.
                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, jsonObject.toString());
                        ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                        dismissDialogView();

                    }
                }, true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if (code == -4) {
            // For -4 one specific server message is swapped for a localized string; any other data
            // is shown as is.
            s = data.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ? getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) : data;
        } else if (code == -99) {
            s = getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        } else if (code == -12) {
            // For -12 the arguments swap roles: data is the toast text and more is the JSON
            // carrying uid and token.
            saveLoginInfoAndShow(data, more);
            return;
        }
        // Every code other than 0 and -12 ends with this toast.
        ToastHelper.show(getViewContext(), s);
        return;

    }


    /**
     * optString returns an empty string for a missing key, so only invalid JSON skips the save.
     * apply() writes asynchronously, and the toast is shown in every case.
     */
    private void saveLoginInfoAndShow(String msg, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String uid = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            String token = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            SharedPreferences spf = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
            editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastHelper.show(getViewContext(), msg);

    }

    /**
     * Builds two SQL statements by string concatenation. account and password pass through
     * DatabaseHelper.escape first, while times and type are inserted as given.
     */
    private void saveLoginLog(String account, String password, String times, String type) {
        DatabaseHelper dbHandler = new DatabaseHelper(getViewContext());
        String fristLine = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(account) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String secondLine = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(account) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(password) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + times + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // 插入数据
        dbHandler.executeSql(fristLine);
        // Runs after the first statement, so the two always execute in that order on the same
        // helper.
        dbHandler.executeSql(secondLine);
    }
}
