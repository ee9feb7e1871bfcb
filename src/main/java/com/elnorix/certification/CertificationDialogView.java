/*
 * Runs a phone-verification dialog in which the user enters a phone number, requests a code, then
 * enters that code and confirms. Clicks go to PhoneCertificationPresenter, which answers through
 * receiveGetCertificationCode and receiveReqCertification. A successful code request disables the
 * send view and starts a 60-second SendCodeTimer that writes the remaining seconds into it.
 * Confirming, cancelling, closing and successful verification all stop that countdown first, and
 * success also notifies CertificationDialog.listener when one is set.
 */
package com.elnorix.certification;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorix.DialogStackManager;
import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.widget.ColorButton;
import com.elnorix.util.widget.ViewHelperDialog;

/**
 * 认证弹窗View
 */
public class CertificationDialogView extends BaseDialogView<CertificationCodeView, PhoneCertificationPresenter> implements CertificationCodeView, View.OnClickListener {
    private EditText phoneEdit, codeEdit;
    /**
     * Package-private so SendCodeTimer can re-enable and relabel it; it stays null until
     * convertDialog runs, and the timer checks for that.
     */
    TextView sendCodeView;
    private TextView agreementView;
    private ColorButton confirmButton, cancelButton;
    private ImageView closeIcon;

    public CertificationDialogView(Context context) {
        // The dialog style id is resolved by name at runtime through ResourceUtil instead of a
        // compile-time resource constant.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    //    60秒
    private long countdownMillis = 60000;
    //    1秒
    private long countdownInterval = 1000;

    /**
     * Field initializers run in declaration order, so countdownMillis and countdownInterval
     * already hold 60000 and 1000 here, giving about sixty one-second ticks; this one timer object
     * is reused for every successful code request.
     */
    private CountDownTimer countDownTimer = new SendCodeTimer(this, countdownMillis, countdownInterval);

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called by hand first to put the
     * send view back to enabled with its default label immediately.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    @Override
    protected PhoneCertificationPresenter createPresenter() {
        return new PhoneCertificationPresenter();
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {
        // When SDKSettings.isShowLogo is false, the view found under this name is hidden through
        // ViewHelperDialog.setInVisible.
        if (!SDKSettings.isShowLogo) {
            viewHelper.setInVisible(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }

        // Views are looked up by resource name; the layout from getLayoutRes must contain every
        // one of them, since each is dereferenced below without a null check.
        phoneEdit = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeEdit = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        sendCodeView = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        agreementView = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        confirmButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        cancelButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeIcon = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // setFlags replaces all existing paint flags, so anti-aliasing is included together with
        // the underline.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        agreementView.getPaint().setAntiAlias(true);
        // All five clickable views share this object as listener and are told apart by id in
        // onClick.
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by name at click time; this one sends the raw phone text to
        // the presenter, whose answer arrives in receiveGetCertificationCode.
        if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            presenter.getCertificationCode(getViewContext(), phoneEdit.getEditableText().toString());
        } else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // The countdown is stopped before submitting, so the send view is usable again
            // whatever the verification result.
            cancelCountDown();
            presenter.reqCertification(getViewContext(), phoneEdit.getEditableText().toString(), codeEdit.getEditableText().toString());
        } else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Replaces this dialog with CertificationDialog through DialogStackManager.
            cancelCountDown();
            dismissDialogView();
            DialogStackManager.getInstance().startDialogView(getViewContext(), CertificationDialog.class);
        } else if (v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || v.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Either of these two ids closes the dialog, after the countdown is stopped so the
            // timer no longer writes into its view.
            cancelCountDown();
            dismissDialogView();
        }
    }

    @Override
    public void receiveGetCertificationCode(int status, String msg) {
        // Status 0 disables the send view and starts the countdown; -1, -7, -8 and -9 each toast a
        // different string resource; any other status does nothing, and msg is never read.
        if (status == 0) {
            sendCodeView.setEnabled(false);
            sendCodeView.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            countDownTimer.start();
        } else if (status == -1) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (status == -7) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (status == -8) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (status == -9) {
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }

    @Override
    public void receiveReqCertification(int status, String msg) {
        // On success the countdown stops and the dialog closes before the toast and the listener
        // call; -1 only toasts and leaves the dialog open for another try, and other statuses are
        // ignored.
        if (status == 0) { // 认证验证码验证成功
            cancelCountDown();
            dismissDialogView();

            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            if (CertificationDialog.listener != null)
                CertificationDialog.listener.onSuccess();
        } else if (status == -1) { // 认证验证码验证失败
            ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }
}
