/*
 * Collects an account and a second input, sends both to FindPasswordPresenter.userFindPwd, and
 * gets the outcome back through the FindPasswordView callback receiveUserFindPwd. convertDialog
 * binds the views, makes this object the listener for seven of them and pre-fills the account from
 * shared preferences. It also swaps three texts when isShowEmail is off. onClick either moves to
 * another dialog through DialogStackManager or submits the request. The callback then shows a
 * toast chosen by status code and closes the dialog only on success.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.DialogStackManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.login.LoginDialog;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.DensityUtil;
import com.elnorix.util.widget.DrawableFactory;
import com.elnorix.util.widget.ViewHelperDialog;

public class FindPwdDialog extends BaseDialogView<FindPasswordView,FindPasswordPresenter> implements FindPasswordView ,View.OnClickListener {

    private TextView linkView;
    private Button submitButton;
    private Button registerButton;
    private Button loginButton;
    private Button closeButton;
    private Button confirmButton;
    private Button helpButton;
    private EditText accountInput;
    private EditText emailInput;

    private TextView titleView;
    private TextView hintView;
    /**
     * Holds the second input exactly as sent by the last submit. receiveUserFindPwd reads it to
     * choose the success message, so a result is expected only after a submit has set it.
     */
    private String lastInput;

    public FindPwdDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected FindPasswordPresenter createPresenter() {
        // Each dialog instance gets its own presenter, which sends its result back through
        // receiveUserFindPwd.
        return new FindPasswordPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {

        linkView = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        helpButton=viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        submitButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        loginButton=viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        registerButton=viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton=viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmButton=viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        confirmButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        linkView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setEnabled(false);

        accountInput = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        emailInput = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        titleView = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        hintView = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // With isShowEmail off, the title, the email field hint and the hint line all switch to
        // alternative string resources. The click branch that checks the same flag behaves
        // differently too, so the two must stay in sync.
        if(!SDKSettings.isShowEmail){
            titleView.setText(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            emailInput.setHint(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            hintView.setText(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        // The stored account, read with a key and default resolved from strings, is put into the
        // account field so the user does not retype it.
        String account = Utils.getSharedPreferences(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        accountInput.setText(account);

        // The submit background is built from a 2 dp size converted to pixels and from firstColor.
        // At a screen density of 3.0 that size is about 6 px.
        submitButton.setBackground(DrawableFactory.generateButtonShape(DensityUtil.dip2px(getViewContext(),2.0F), SDKSettings.firstColor));
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View v) {

        // Each navigation branch starts the next dialog through DialogStackManager, then dismisses
        // this one, then returns. Returning ensures at most one branch runs per click.
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(), ModifyPwdDialog.class);
            dismissDialogView();
            return;
        }
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
            dismissDialogView();
            return;
        }
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // With isShowEmail off, this view only shows a toast, and the dialog neither navigates
            // nor closes.
            if(!SDKSettings.isShowEmail){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                return;
            }
            DialogStackManager.getInstance().startDialogView(getViewContext(), UserCenterDialog.class);
            dismissDialogView();
            return;
        }
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(), BindPhoneDialog.class);
            dismissDialogView();
            return;
        }
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // The second input is saved before the request so the callback sees the exact value
            // sent. The account is read fresh from its field. Nothing is validated here, so empty
            // fields go to the presenter as empty strings.
            lastInput = emailInput.getEditableText().toString();
            presenter.userFindPwd(getViewContext(),accountInput.getEditableText().toString(),lastInput);

            return;
        }
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(), CancelAccountDialog.class);
            dismissDialogView();
            return;
        }
    }

    @Override
    public void receiveUserFindPwd(int statuCode, String message) {
        //0 表示成功，其余为错误码
        if(statuCode==0){
            // On success, which of two toasts appears depends on whether the submitted value
            // contains a fixed substring. The dialog then closes.
            if(lastInput.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }else{
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }
            dismissDialogView();
        }else if(statuCode==-1){
            ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }else if(statuCode==-2){
            ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }else if(statuCode==-10){
            ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }else if(statuCode==-11){
            ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }
}
