/*
 * Dialog that links to the other account dialogs and also carries a form for binding an email.
 * Each navigation button opens its target through DialogStackManager and then dismisses this
 * dialog. The submit button passes the three fields to UserBandEmailPresenter and keeps the dialog
 * open. The presenter calls back receiveUserBandEmail, which shows a confirmation on success or a
 * toast picked by the result code.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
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

public class UserCenterDialog extends BaseDialogView<BandEmailView, UserBandEmailPresenter> implements BandEmailView,View.OnClickListener{

    private TextView messageView;
    private Button sendCodeButton;
    private Button cancelButton;
    private Button bindButton;
    private Button registerButton;
    private Button forgetPwdButton;
    private Button loginButton;
    private EditText emailEdit;
    private EditText accountEdit;
    private EditText codeEdit;

    public UserCenterDialog(Context context) {
        // The theme is resolved by name at runtime through ResourceUtil instead of a compiled R
        // constant.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
    }

    @Override
    protected UserBandEmailPresenter createPresenter() {
        return new UserBandEmailPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHolder) {
        // Every view is found by resource name in the layout from getLayoutRes. If any of the
        // click targets below is missing from that layout, setOnClickListener fails on null.
        messageView=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        sendCodeButton=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        cancelButton=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        bindButton=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        loginButton=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        forgetPwdButton=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        registerButton=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The message text is also a click target and goes through the same id dispatch in
        // onClick.
        messageView.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        // The bind button starts out disabled.
        bindButton.setEnabled(false);

        accountEdit = viewHolder.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        emailEdit=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        codeEdit=viewHolder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{})));

        // Prefills the account from a stored shared-preferences value. An empty or missing value
        // leaves the field as the layout defines it.
        String name = Utils.getSharedPreferences(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        if(!TextUtils.isEmpty(name)){
            accountEdit.setText(name);
        }
        //设置按钮背景
        bindButton.setBackground(DrawableFactory.generateButtonShape(DensityUtil.dip2px(getViewContext(),2.0F),SDKSettings.firstColor));
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        // Ids are checked in this order, and the first match wins. Each navigation branch starts
        // the next dialog before dismissing this one.
        if (v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(),ModifyPwdDialog.class);
            dismissDialogView();
        }else if (v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(),FindPwdDialog.class);
            dismissDialogView();

        }else if (v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(),LoginDialog.class);
            dismissDialogView();

        }else if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
            DialogStackManager.getInstance().startDialogView(getViewContext(),BindPhoneDialog.class);
            dismissDialogView();

        }else if (v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
            // Raw field text goes to the presenter, which shows its own toast for an empty email
            // or code.
            presenter.userBandEmail(getViewContext(),accountEdit.getEditableText().toString(),emailEdit.getEditableText().toString(),codeEdit.getEditableText().toString());

        }else if (v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
            DialogStackManager.getInstance().startDialogView(getViewContext(),CancelAccountDialog.class);
            dismissDialogView();
        }
    }

    @Override
    public void receiveUserBandEmail(int code, String msg) {
        // Code 0 is success. The confirmation's positive button closes it and clears the email and
        // code fields, but keeps the account.
        if (code==0){
            CommonDialog.Builder builder=new CommonDialog.Builder(getViewContext());
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
               @Override
               public  void onClick(DialogInterface dialog,int which) {
                   // The builder can be used inside the listener because it is never reassigned,
                   // which makes it effectively final.
                   builder.dialogDismiss();
                   emailEdit.setText(null);
                   codeEdit.setText(null);
               }
            });
            builder.Create().show();
        }else {
            // Codes 1, -7, -8 and -9 each show their own string resource. Any other nonzero code,
            // such as -3, falls through to the last toast.
            if (code==1){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            }else if (code==-7){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            }else if (code==-8){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            }else if (code==-9){
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            }else {
                ToastHelper.show(getViewContext(),getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))));

            }
        }
    }
}
