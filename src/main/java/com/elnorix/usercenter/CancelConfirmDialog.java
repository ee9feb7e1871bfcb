/*
 * Final confirmation step of account cancellation. It receives the account and password in a
 * Bundle from CancelAccountDialog and sends them to CancelConfirmPresenter only while the
 * agreement checkbox is ticked. Two views simply dismiss the dialog, and a notice view opens
 * AgreementDialogView. A code 0 result from receiveUserCancellationConfirm opens LogoutConfirmView
 * with a localized message and closes this dialog.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnorix.DialogStackManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ColorButton;
import com.elnorix.util.widget.ViewHelperDialog;

public class CancelConfirmDialog extends BaseDialogView<CancelConfirmView, CancelConfirmPresenter> implements CancelConfirmView, View.OnClickListener {
    private TextView titleText;
    private CheckBox agreeCheckBox;
    private ColorButton confirmButton;//确定
    private ColorButton cancelButton;//取消
    private TextView noticeText;//注销声明

    private String account;
    private String password;
    /**
     * The bundle is dereferenced at once, so it must be non-null. Its keys must match the ones
     * CancelAccountDialog writes; a missing key leaves account or password null.
     */
    public CancelConfirmDialog(Context context, Bundle bundle) {
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        account = bundle.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        password = bundle.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    protected CancelConfirmPresenter createPresenter() {
        return new CancelConfirmPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog holder) {
        titleText =   holder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmButton = holder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        cancelButton = holder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        noticeText = holder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The checkbox gets no click listener. Its state is only read when confirm is pressed.
        agreeCheckBox = holder.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        titleText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        noticeText.setOnClickListener(this);

        // Not cancellable, so in this file the dialog leaves only through dismissDialogView in the
        // click or result paths.
        setCancelable(false);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids only dismiss the dialog without opening another one, so the flow ends here.
        if (id == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || id == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            //取消,右上角
            dismissDialogView();
        }else if(id == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            //确认
            if (!agreeCheckBox.isChecked()){
                ToastHelper.show(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }else {
                presenter.userCancellationConfirm(getViewContext(),account,password);
            }
        }else if(id == ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            // The agreement dialog is started without dismissing this one, so the user's choices
            // here are kept.
            DialogStackManager.getInstance().startDialogView(getViewContext(), AgreementDialogView.class);
        }
    }

    @Override
    public void receiveUserCancellationConfirm(int code, String msg) {
        // A non-zero code shows msg and keeps the dialog so confirm can be pressed again.
        if (code != 0) {
            ToastHelper.show(getViewContext(),msg);
        }else{
            // The message passed on is read from a string resource by name, not taken from msg.
            Bundle bundle = new Bundle();
            bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            DialogStackManager.getInstance().startDialogView(getViewContext(), LogoutConfirmView.class,bundle);
            dismissDialogView();
        }
    }
}
