/*
 * Lets the user start cancelling an account, or switch to the modify-password, find-password,
 * login, user-center or bind-phone dialogs. Every view id, layout and style is looked up by name
 * at runtime through ResourceUtil. Submitting passes the typed account and password to
 * CancelAccountPresenter. When receiveUserCancellationAccountCheck gets code 0, it forwards both
 * values in a Bundle to CancelConfirmDialog. It then clears remembered login preferences if they
 * belong to that account. Every navigation goes through DialogStackManager: the next dialog is
 * started first, then this one is dismissed.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.elnorix.util.widget.ColorButton;
import com.elnorix.util.widget.ViewHelperDialog;

public class CancelAccountDialog extends BaseDialogView<CancelAccountView, CancelAccountPresenter> implements CancelAccountView, View.OnClickListener {
    private Button unbindPhoneButton;//手机解绑
    private Button unbindEmailButton;//邮箱解绑
    private EditText accountEdit;//账号
    private EditText passwordEdit;//密码
    private Button cancelAccountButton;//注销账号
    private Button nextButton;//下一步
    private ColorButton submitButton;//提交
    private TextView hintText;

    public CancelAccountDialog(Context context) {
        // The theme style is resolved by name from the host resources, so that style has to exist
        // there.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected CancelAccountPresenter createPresenter() {
        return new CancelAccountPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog holder) {
        // Views are bound with ids resolved by name, not with generated R fields, so the layout
        // from getLayoutRes must contain every one of these names.
        accountEdit = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        passwordEdit = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        unbindEmailButton = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        unbindPhoneButton = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        cancelAccountButton = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        nextButton = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        submitButton = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        hintText = holder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // One listener serves all six clickable views, and onClick tells them apart by id. The two
        // EditTexts get no listener because they are only read on submit and in the result
        // callback.
        unbindEmailButton.setOnClickListener(this);
        unbindPhoneButton.setOnClickListener(this);
        cancelAccountButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        hintText.setOnClickListener(this);

        // The dialog cannot be cancelled, so in this file it closes only through the branches that
        // call dismissDialogView.
        setCancelable(false);

    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by name again and compares it with the clicked view's id.
        // The first match wins, and an id that matches no branch does nothing.
        int id = v.getId();
        if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            //修改密码
            DialogStackManager.getInstance().startDialogView(getViewContext(), ModifyPwdDialog.class);
            dismissDialogView();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            //找回密码
            DialogStackManager.getInstance().startDialogView(getViewContext(), FindPwdDialog.class);
            dismissDialogView();
        } else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            //返回
            DialogStackManager.getInstance().startDialogView(getViewContext(), LoginDialog.class);
            dismissDialogView();
        }else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            //邮箱解绑
            if(!SDKSettings.isShowEmail){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                return;
            }
            DialogStackManager.getInstance().startDialogView(getViewContext(), UserCenterDialog.class);
            dismissDialogView();

        }else if (id == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            //手机解绑
            DialogStackManager.getInstance().startDialogView(getViewContext(), BindPhoneDialog.class);
            dismissDialogView();
        } else if (id== ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            //提交
            String account = accountEdit.getEditableText().toString();
            String pwd = passwordEdit.getEditableText().toString();
            presenter.userCancellation(getViewContext(),account,pwd);
        }

    }

    @Override
    public void receiveUserCancellationAccountCheck(int code, String msg) {
        // Only code 0 counts as success. Any other code shows the returned msg and leaves the
        // dialog open so the user can try again.
        if (code != 0) {
            ToastHelper.show(getViewContext(),msg);
        }else{
            Bundle bundle = new Bundle();
            // Account and password are read again from the fields when the result arrives, not
            // when submit was pressed. Text edited while the request was running is therefore what
            // gets forwarded.
            String account = accountEdit.getEditableText().toString();
            String pwd = passwordEdit.getEditableText().toString();
            bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),account);
            bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),pwd);
            // The next dialog is started before this one is dismissed, matching every other
            // navigation in this class.
            DialogStackManager.getInstance().startDialogView(getViewContext(), CancelConfirmDialog.class,bundle);
            dismissDialogView();

            // The remembered last account is compared with the submitted one. Only when they are
            // equal are two stored values blanked and a third overwritten. A different account
            // leaves the preferences untouched.
            String lastAccount = Utils.getSharedPreferences(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})); //上次的用户名
            if (lastAccount.equals(account)){
                SharedPreferences sp = getViewContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
                editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // apply() writes asynchronously, so the click path is not blocked on disk.
                editor.apply();
            }

        }
    }
}
