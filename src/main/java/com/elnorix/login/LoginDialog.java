/*
 * Shows the account login dialog. It fills its fields from SharedPreferences, can log in on its
 * own after a short delay, and sends manual logins to QuickLoginPresenter. receiveUserLogin takes
 * a result code and message. On code 0 it parses the JSON body and runs the under-age check, and
 * only inside that check's callback does it save the credentials, write a database login record,
 * close the dialog and report success to the SDK callback. Any other code is shown as a toast and
 * reported as a failure. The password field is shared state: it is loaded from preferences,
 * replaced by each manual login, and saved again after a successful login.
 */
package com.elnorix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnorix.AccountRegisterDialog;
import com.elnorix.AdvertiseManager;
import com.elnorix.ContentDialog;
import com.elnorix.DialogStackManager;
import com.elnorix.InfoDialog;
import com.elnorix.LoginLimitListener;
import com.elnorix.RegisterDialog;
import com.elnorix.UnderAgeManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.sdk.callback.ExitCallback;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.ContactDialog;
import com.elnorix.usercenter.FindPwdDialog;
import com.elnorix.usercenter.ModifyPwdDialog;
import com.elnorix.usercenter.NoticeDialog;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ScreenShots;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.MarqueTextView;
import com.elnorix.util.widget.ViewHelperDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own LoginView and as the click listener for most views, so every click registered
 * with this reaches onClick.
 */
public class LoginDialog extends BaseDialogView<LoginView, QuickLoginPresenter> implements LoginView, View.OnClickListener {

    /**
     * Set from the name field on each manual login.
     */
    private String inputUserName;
    /**
     * Starts as the stored password from preferences and is replaced by the confirmPasswordEdit
     * text on each manual login. The success path writes this value back, not the text currently
     * in the field.
     */
    private String password;
    /**
     * Stored account name, used both to prefill the name field and for the delayed automatic
     * login.
     */
    private String savedUserName;
    private UnderAgeManager underAgeManager;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private ImageView dropdownArrow;
    private ListView accountListView;
    private AccountListAdapter accountAdapter;
    private EditText confirmPasswordEdit;
    private CheckBox agreementCheckBox;
    /**
     * Tracks whether the account dropdown is open. It is flipped by the arrow click and reset when
     * an account is picked.
     */
    private boolean dropdownShown = false;
    /**
     * Whether passwordEdit currently shows plain text. It starts false and the toggle flips it
     * before applying the matching transformation.
     */
    private boolean passwordVisible = false;
    private TextView emptyAccountTip;
    private ImageView passwordToggleIcon;

    /**
     * Stays null until a login succeeds, when it is filled from AdvertiseManager.defaultManager.
     */
    private AdvertiseManager loginManager = null;



    /**
     * The theme is found by resource name at run time rather than through a generated R constant.
     */
    public LoginDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }



    /**
     * Gives this dialog a new presenter instance; presenter.userLogin is called on it below.
     */
    @Override
    protected QuickLoginPresenter createPresenter() {
        return new QuickLoginPresenter();
    }

    /**
     * Like the style, the layout id is looked up by name through ResourceUtil.
     */
    @Override
    protected int getLayoutRes() {

        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }


    /**
     * Binds the views, applies SDKSettings flags, restores saved credentials and wires every
     * listener. Views are found by names resolved at run time, so a name missing from the layout
     * leaves a null reference that fails at its first use below.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void convertDialog(ViewHelperDialog helper) {
        // Each getView call pairs a field or local with a view id looked up by name; the order of
        // these lookups does not matter.
        Button loginBtn = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        userNameEdit = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        accountListView = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        dropdownArrow = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmPasswordEdit = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        Button quickRegBtn = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        Button registerBtn = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        emptyAccountTip = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        MarqueTextView notice = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        passwordToggleIcon = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
        ;
        passwordEdit = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
        )
        ;

        Button phoneRegBtn = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));


        // The same preferences file is written again in the success callback of receiveUserLogin,
        // so both the account and password keys read here come from the last successful login.
        SharedPreferences sp = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);

        // The empty default means a first launch shows blank fields and an automatic login would
        // submit empty strings.
        savedUserName = sp.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        password = sp.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");


        // The corner radius is in pixels, not dp, so the rounding looks smaller on dense screens.
        GradientDrawable commBtn = new GradientDrawable();
        commBtn.setCornerRadius(20.0f);//圆角半径
        commBtn.setColor(Color.parseColor(SDKSettings.firstColor));
        loginBtn.setBackground(commBtn);


        GradientDrawable spBtn = new GradientDrawable();
        spBtn.setCornerRadius(20.0f);//圆角半径
        spBtn.setColor(Color.parseColor(SDKSettings.secondColor));
        phoneRegBtn.setBackground(spBtn);
        loginBtn.setBackground(spBtn);

        // In phone registration mode the button text and background come from resources, replacing
        // the drawable set just above.
        if (SDKSettings.isPhoneRegister) {
            loginBtn.setText(getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            loginBtn.setBackgroundResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        }

        // setInVisible is applied to a view found by name when SDKSettings.isShowLogo is false.
        if (!SDKSettings.isShowLogo) {
            helper.setInVisible(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        // An empty lb_title hides the notice view entirely, and it then gets no click listener.
        if (SDKSettings.lb_title.equals("")) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setText(SDKSettings.lb_content);
            notice.setOnClickListener(this);
        }
        // When isShowKF is off, only registerBtn is hidden; its listener is still set below but
        // cannot be clicked while the view is gone.
        if (!SDKSettings.isShowKF) {

            registerBtn.setVisibility(View.GONE);
        }

        // The stored password goes into confirmPasswordEdit, the field the login click reads, not
        // into passwordEdit.
        userNameEdit.setText(savedUserName);
        confirmPasswordEdit.setText(password);

        // The automatic login runs only when this stored boolean flag is true; otherwise the user
        // must press the login action.
        if (Utils.getSharedPreferencesBoolean(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            // 延迟 300 毫秒后用保存的账号自动登录
            Handler handler = new Handler() {
                // Runs once, about 300 ms later, on the looper of the thread that built the
                // handler, which gives the dialog time to be laid out before it is captured.
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // shotByDialog returns a boolean, and a toast appears only when it is true.
                    // The login below runs either way.
                    if (ScreenShots.shotByDialog(getViewContext(), getDialogView())) {
                        ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                    }

                    // Uses savedUserName and password as read from preferences, not the current
                    // text of the fields.
                    presenter.userLogin(getViewContext(), savedUserName, password);

                }
            };
            // A blank Message is enough because handleMessage ignores its contents.
            handler.sendMessageDelayed(Message.obtain(), 300);
        }

        //下划线
        quickRegBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //抗锯齿
        quickRegBtn.getPaint().setAntiAlias(true);
        //下划线
        registerBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //抗锯齿
        registerBtn.getPaint().setAntiAlias(true);


        // 初始化账号列表适配器
        accountAdapter = new AccountListAdapter(emptyAccountTip, getViewContext());
        // The adapter receives emptyAccountTip and the context; the click logic below reads its
        // accounts list directly.
        accountListView.setAdapter(accountAdapter); // 设置适配器

        // 设置点击事件，选择账号列表中的账号
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each entry of accountAdapter.accounts is a pair whose first value is the account
            // name and second the password, both copied into the inputs.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userNameEdit.setText(accountAdapter.accounts.get(position).first);
                confirmPasswordEdit.setText(accountAdapter.accounts.get(position).second);
                // Closing the list here keeps dropdownShown and the arrow icon matching what is on
                // screen, so the next arrow click opens the list again.
                accountListView.setVisibility(View.GONE);

                emptyAccountTip.setVisibility(View.GONE); // 隐藏空记录提示
                dropdownShown = false; // 更新下拉状态
                dropdownArrow.setImageResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))); // 切换箭头图标
            }
        });


        // These two ids are routed to onClick, where they are matched against the branches by
        // resolved id.
        helper.setOnClickListener(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})), this);
        helper.setOnClickListener(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})), this);
        passwordToggleIcon.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);


        loginBtn.setOnClickListener(this);
        quickRegBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);


        // With cancel disabled, the key listener below decides what the back key does.
        setCancelable(false);   //设置Dialog是否可以被关闭
        setCanceledOnTouchOutside(false);   //设置点击空白区域是否可以关闭该Dialog


        // 返回键抬起时弹出退出游戏确认
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Returns true only for the back key's ACTION_UP, so the down event and all other keys
            // go to the default handling.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Acting on key-up only means one back press opens a single exit prompt,
                        // not one for the down event and one for the up event.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // The context must be an Activity or this cast throws; the same holds
                            // for the other Activity casts in this class.
                            SDKEntry.getSdkInstance().exitGame((Activity) getViewContext(), new ExitCallback() {
                                @Override
                                public void onExit(boolean success) {
                                    if (success) {
                                        dismissDialogView();
                                        System.exit(0);

                                    }
                                }
                            });
                            // Consumes the event so the dialog does not handle back itself.
                            return true;
                        }
                }
                return false;
            }
        });


        // Got here so the instance exists early; receiveUserLogin fetches it again before use.
        underAgeManager = UnderAgeManager.getInstance((Activity) getViewContext());

        TextView userAgreement = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        userAgreement.setOnClickListener(this);

        TextView psw = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        psw.setOnClickListener(this);


        // The checkbox is read in onClick only when isShowUserPro is true, which is also the only
        // case where its layout is visible.
        agreementCheckBox = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        LinearLayout userLayout = helper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        if (SDKSettings.isShowUserPro) {
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Matches the clicked view's id against ids looked up by name, in a fixed if-else chain, so
     * the first match wins and at most one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        // getId is compared with ints resolved on every click; an id not found in the chain is
        // ignored.
        int id = v.getId();


        // The login branch. When the agreement is required but not checked, a toast is shown and
        // no request is sent.
        if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (SDKSettings.isShowUserPro && !agreementCheckBox.isChecked()) {

                ToastHelper.show(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                inputUserName = userNameEdit.getText().toString();
                // The password is taken from confirmPasswordEdit and kept in the field so the
                // success callback can save it.
                password = confirmPasswordEdit.getText().toString();
                presenter.userLogin(getViewContext(), inputUserName, password);
            }
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Picks the phone or the account registration dialog by the same flag used for the
            // button style, then closes this dialog.
            if (SDKSettings.isPhoneRegister) {
                DialogStackManager.getInstance().startDialogView(getViewContext(), RegisterDialog.class);
            } else {
                DialogStackManager.getInstance().startDialogView(getViewContext(), AccountRegisterDialog.class);
            }
            dismissDialogView();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Flipping first and then branching means the first click reveals the password, since
            // passwordVisible starts false.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggleIcon.setImageResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggleIcon.setImageResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Opening with no saved accounts shows only the empty tip; closing hides both the list
            // and the tip whichever one was shown.
            dropdownShown = !dropdownShown;
            if (dropdownShown) {
                dropdownArrow.setImageResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

                if (accountAdapter.accounts.size() == 0) {
                    emptyAccountTip.setVisibility(View.VISIBLE);
                } else {
                    accountListView.setVisibility(View.VISIBLE);

                    emptyAccountTip.setVisibility(View.GONE);
                }
            } else {
                dropdownArrow.setImageResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                accountListView.setVisibility(View.GONE);
                emptyAccountTip.setVisibility(View.GONE);
                dropdownArrow.setImageResource(ResourceUtil.getDrawableId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }


        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // This branch and the registration branch close the login dialog; the later dialog
            // branches open on top of it.
            DialogStackManager.getInstance().startDialogView(getViewContext(), ModifyPwdDialog.class);
            dismissDialogView();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), FindPwdDialog.class);
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), ContactDialog.class);
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), NoticeDialog.class);
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), ContentDialog.class);
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), InfoDialog.class);
        }


    }

    /**
     * The LoginView callback. Code 0 means success and msg holds a JSON body; any other code means
     * msg is a readable error text.
     */
    @Override
    public void receiveUserLogin(int code, String msg) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code);
        // Every success step happens inside the try. A missing required key throws before uid and
        // token are set, and only a stack trace is printed, so no login callback fires on that
        // path.
        if (code == 0) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(msg);


                // uid, token and account use getString, which throws when the key is absent; the
                // remaining keys use opt methods and fall back to false or an empty string.
                final String uid = jo.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // Taken when the response is handled, before the under-age check, and stored as
                // the record's timestamp.
                final String timestamp = System.currentTimeMillis() + "";

                final String token = jo.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                final String account = jo.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                boolean is_adult = jo.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                final String identityKey = jo.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                final String dynamicPassKey = jo.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                // The global uid and token are set before the under-age check, so they are set
                // even if its callback never arrives.
                SDKSettings.uid = uid;
                SDKSettings.token = token;
                underAgeManager = UnderAgeManager.getInstance((Activity) getViewContext());
                // The limit argument is not read, so the success steps run whichever value the
                // check returns.
                underAgeManager.requestShowUnderAgeView(SDKSettings.uid, new LoginLimitListener() {
                    @Override
                    public void isLoginLimit(boolean limit) {
                        //判断登入成功
                        SDKEntry.getSdkInstance().loggedIn = true;
                        // Saves the account returned by the server, which may differ from what was
                        // typed, together with the password field.
                        SharedPreferences sp = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);


                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), account); //保存用户上次输入的账号密码
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), password);
                        editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // commit writes at once on this thread, so the values are on disk before
                        // the dialog closes.
                        editor.commit();

                        //登入成功后调取保存上一次账号密码的方法进行保存集合的数据

                        saveLoginRecord(account, password, timestamp, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));


                        //关闭弹窗，同时将数据传递给对应的方法
                        dismissDialogView();
                        // loginManager is set and its login called only after the dialog is
                        // dismissed.
                        loginManager = AdvertiseManager.defaultManager(getViewContext());
                        loginManager.login((Activity) getViewContext());

                        // Holds uid, token and the two optional keys; an optional key that was
                        // absent is stored as an empty string.
                        JSONObject loginJson = new JSONObject();
                        try {
                            loginJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uid);
                            loginJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), token);
                            loginJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), identityKey);
                            loginJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), dynamicPassKey);
                        } catch (JSONException e) {
                            // A failed put is only logged, and the callback below still sends
                            // whatever was added before it.
                            e.printStackTrace();
                        }


                        // The SDK is told of success only after the preferences write, the
                        // database record and the dismiss have all run.
                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, loginJson.toString());

                    }
                }, true);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            // The server message is both shown to the user and passed unchanged to the failure
            // callback.
            ToastHelper.show(getViewContext(), msg);
            //登录失败
            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, msg);
            // Set after the callback, so a callback that reads loggedIn may still see the earlier
            // value.
            SDKEntry.getSdkInstance().loggedIn = false;
        }

    }


    /**
     * Builds two SQL strings and runs them in order on a new DatabaseHelper. Only account and
     * password go through DatabaseHelper.escape; timestamp and channel are concatenated as they
     * are.
     */
    private void saveLoginRecord(String account, String password, String timestamp, String channel) {
        DatabaseHelper dataBaseHelper = new DatabaseHelper(getViewContext());


        // This statement depends only on the account.
        String queryDataBase = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(account) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String insertDataBase = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(account) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DatabaseHelper.escape(password)
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + timestamp + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + channel +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // The account-only statement runs before the insert, and both go through executeSql with
        // no transaction linking them.
        dataBaseHelper.executeSql(queryDataBase);
        dataBaseHelper.executeSql(insertDataBase);

    }


}
