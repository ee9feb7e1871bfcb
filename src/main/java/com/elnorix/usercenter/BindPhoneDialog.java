/*
 * Dialog for binding a phone number to an account: it collects account, password, phone and SMS
 * code, passes them to a BindPhonePresenter, and reacts to the presenter's status callbacks. A
 * status of 0 in receiveUserBandPhoneGetCode sets codeRequested and starts the resend countdown.
 * While that flag is set, an SMS content observer writes the received code into the code field.
 * Views, layout, style and texts are all looked up at runtime by names from StringDecryptor.
 * Navigation clicks open another dialog through DialogStackManager and then dismiss this one.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.BindPhoneView;
import com.elnorix.DialogStackManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.login.LoginDialog;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SmsContentObserver;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKConstant;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.DensityUtil;
import com.elnorix.util.widget.DrawableFactory;
import com.elnorix.util.widget.ViewHelperDialog;

/**
 * Acts as its own BindPhoneView and as the single click listener, so every button goes through
 * onClick and every presenter result comes back through the two receive callbacks.
 */
public class BindPhoneDialog extends BaseDialogView<BindPhoneView, BindPhonePresenter> implements BindPhoneView, View.OnClickListener {
    private EditText accountEdit, passwordEdit, phoneEdit, codeEdit;
    private Button loginButton, backButton, skipButton, closeButton, submitButton,confirmButton;
    private TextView linkText;
    /**
     * Package-private so CodeCountDownTimer can change its enabled state and text on each tick and
     * when it finishes.
     */
    TextView sendCodeView;
    private SmsContentObserver smsObserver;
    /**
     * Gate for SMS auto-fill: set after a code is sent, or on status 2 from a submit, and cleared
     * once the first code has been written into the field.
     */
    private boolean codeRequested = false;
    private long countdownMillis = 60 * 1000;
    private long tickIntervalMillis = 1000;
    /**
     * Must stay below the two duration fields because instance initializers run in order; declared
     * above them, it would receive 0 for both. As written it runs for 60 seconds with one tick per
     * second.
     */
    private CountDownTimer countDownTimer = new CodeCountDownTimer(this, countdownMillis, tickIntervalMillis);
    public BindPhoneDialog(Context context) {
        // The dialog style is resolved by name at runtime and passed to the base class.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
    }

    /**
     * Calls onFinish before cancel because CountDownTimer.cancel does not invoke onFinish itself;
     * calling it here puts the send-code view back to enabled with its normal text at once.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }
    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {

        linkText = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        backButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),  StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        loginButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        submitButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),  StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        confirmButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),  StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        closeButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        skipButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        skipButton.setOnClickListener(this);
        linkText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        accountEdit=viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        passwordEdit=viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        phoneEdit=viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        codeEdit=viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));

        sendCodeView=viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        )));
        sendCodeView.setOnClickListener(this);
        // The observer is only created and registered when the code field exists, so the dismiss
        // listener only unregisters what was registered.
        if (codeEdit != null) {
            // Final local so the anonymous Handler and dismiss listener can reach this dialog.
            final BindPhoneDialog dialog = this;
            // Fills a received code into the input while one is expected
            smsObserver = new SmsContentObserver(getViewContext(), new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only a success message fills the field, and only while a code is expected;
                    // clearing the flag afterwards keeps later messages from overwriting a code
                    // already filled in.
                    if (msg.what == SDKConstant.AUTO_GETCODE_SUCCESS && dialog.codeRequested) {
                        String code = msg.obj.toString();
                        codeEdit.setText(code);
                        codeRequested = false;
                    }
                }
            });
            Uri uri = Uri.parse( StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ));
            // Registered with notifyForDescendants set to true, so changes below the parsed URI
            // also reach the observer.
            this.getViewContext().getContentResolver().registerContentObserver(uri, true, smsObserver);
            viewHelper.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Unregistering on dismiss stops the content resolver from calling into a
                    // dialog that is gone.
                    dialog.getViewContext().getContentResolver().unregisterContentObserver(smsObserver);
                }
            });
        }
        // The account field is pre-filled from a shared-preferences value looked up by two
        // decrypted names.
        String account=Utils.getSharedPreferences(getViewContext(),StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ));
        accountEdit.setText(account);
        // The confirm button gets a generated shape built from 2 dp converted to pixels for this
        // screen and the SDK's first color.
        confirmButton.setBackground(DrawableFactory.generateButtonShape(DensityUtil.dip2px(getViewContext(), 2), SDKSettings.firstColor));
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ));
    }

    /**
     * Compares the clicked view's id with ids resolved from names, in order; the first match wins
     * and a click that matches none does nothing. Three of the five navigation branches stop the
     * countdown before leaving; the third LoginDialog branch and the CancelAccountDialog branch do
     * not.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            cancelCountDown();
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
            this.dismissDialogView();
        } else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            cancelCountDown();
            DialogStackManager.getInstance().startDialogView(getViewContext(), FindPwdDialog.class);
            this.dismissDialogView();
        } else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
            this.dismissDialogView();
        }else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            cancelCountDown();
            DialogStackManager.getInstance().startDialogView(getViewContext(), UserCenterDialog.class);
            this.dismissDialogView();
        } else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            // Passes the current text of the account, password and phone fields; the result
            // arrives in receiveUserBandPhoneGetCode.
            presenter.userBandPhoneGetCode(getViewContext(),accountEdit.getEditableText().toString(),passwordEdit.getEditableText().toString(),phoneEdit.getEditableText().toString());
        }else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            cancelCountDown();
            // The countdown is stopped before submitting, and the outcome comes back in
            // receiveUserBandPhone.
            presenter.userBandPhone(getViewContext(),accountEdit.getEditableText().toString(),passwordEdit.getEditableText().toString(),phoneEdit.getEditableText().toString(),codeEdit.getEditableText().toString());
        }else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(
                new byte[]{}
                ,new byte[]{}
        ))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(), CancelAccountDialog.class);
            this.dismissDialogView();
        }

    }


    // Status 0 means success, -1 an error; other values are presenter result codes
    @Override
    public void receiveUserBandPhone(int statusCode, String errorMsg) {
        // On 0 a success text is shown, the countdown stops and the dialog closes; -1 only shows a
        // toast; 2 sets codeRequested again so a newly arriving SMS code is filled in; any other
        // status changes nothing.
        if(statusCode==0){
            ToastHelper.show(getViewContext(), this.getViewContext().getString(ResourceUtil.getStringId(getViewContext(),  StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ))));
            cancelCountDown();
            this.dismissDialogView();
        }else if(statusCode==-1){
            ToastHelper.show(getViewContext(), this.getViewContext().getString(ResourceUtil.getStringId(getViewContext(),  StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ))));
        }else if(statusCode==2){
            codeRequested=true;
        }
    }

    @Override
    public void receiveUserBandPhoneGetCode(int statusCode, String errorMsg) {
        // Status 0 starts the resend cycle: auto-fill is allowed, and the send-code view is locked
        // and given a text until the countdown enables it again. -1, -7, -8 and -9 each show their
        // own string as a toast, and other codes are ignored.
        if(statusCode==0){
            codeRequested=true;
            sendCodeView.setEnabled(false);
            sendCodeView.setText( StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ));
            // From here CodeCountDownTimer rewrites sendCodeView each second and enables it again
            // when the 60 seconds end.
            countDownTimer.start();
        }else if(statusCode==-1){
            ToastHelper.show(getViewContext(), this.getViewContext().getString(ResourceUtil.getStringId(getViewContext(),  StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ))));
        }else if(statusCode==-7){
            ToastHelper.show(getViewContext(), this.getViewContext().getString(ResourceUtil.getStringId(getViewContext(),  StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ))));
        }else if(statusCode==-8){
            ToastHelper.show(getViewContext(), this.getViewContext().getString(ResourceUtil.getStringId(getViewContext(),  StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ))));
        }else if(statusCode==-9){
            ToastHelper.show(getViewContext(), this.getViewContext().getString(ResourceUtil.getStringId(getViewContext(),  StringDecryptor.decrypt(
                    new byte[]{}
                    ,new byte[]{}
            ))));
        }
    }

}
