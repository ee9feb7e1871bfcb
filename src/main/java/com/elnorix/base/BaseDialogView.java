/*
 * Base class for dialog-backed views that pair with a presenter. Each constructor registers the
 * view with DialogStackManager and builds a ViewHelperDialog. It then creates and attaches the
 * presenter and shows the dialog at once. Showing or setting up the dialog passes getLayoutRes and
 * a converter that calls convertDialog, so subclasses fill in the views. Dismissing or hiding pops
 * the view off the stack before closing it. A separate progress dialog is built on first use and
 * reused afterwards.
 */
package com.elnorix.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorix.DialogStackManager;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SHLog;
import com.elnorix.util.widget.ViewHelperDialog;

public abstract class BaseDialogView<V extends BaseView, T extends BasePresenter<V>> implements DialogView {
    /**
     * Holds the main dialog; it is itself a Dialog, since getDialogView returns it directly.
     */
    private ViewHelperDialog dialogHolder;
    private Context context;
    protected T presenter;
    private Dialog progressDialog;
    public BaseDialogView(Context context) {
        this.context = context;
        initDialog(context);
    }

    /**
     * Like the other constructor, but the layout value goes to ViewHelperDialog; getLayoutRes is
     * still passed when showing.
     */
    public BaseDialogView(Context context, int layout) {
        this.context = context;
        initWithLayout(context,layout);
    }

    // Registers this view on the dialog stack, attaches the presenter and shows the dialog.
    private void initDialog(Context context){
        DialogStackManager.getInstance().pushOneDialogView(this);
        SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}) + getClass().getName());
        dialogHolder = new ViewHelperDialog(context);
        // This runs inside the superclass constructor, so subclass fields are not yet assigned
        // when createPresenter, getLayoutRes and convertDialog first run; a null presenter simply
        // skips attaching.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        showDialogView();
    }

    /**
     * Same steps as initDialog, except the helper dialog is built with the given layout.
     */
    private void initWithLayout(Context context,int layout){
        DialogStackManager.getInstance().pushOneDialogView(this);
        SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}) + getClass().getName());
        dialogHolder = new ViewHelperDialog(context,layout);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        showDialogView();
    }

    protected abstract T createPresenter();

    /**
     * Called back through the converter each time the dialog is shown or set up, so it may run
     * more than once per instance.
     */
    protected abstract void convertDialog(ViewHelperDialog helper);

    protected abstract int getLayoutRes();

    @Override
    public void dismissDialogView() {
        // Popping first keeps the stack from holding a view whose dialog is closing.
        DialogStackManager.getInstance().popOneDialogView(this);
        dialogHolder.dismissDialogView();
    }

    @Override
    public void dismissProgressDialog() {
        // Safe to call before any progress dialog exists; nothing happens then.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Dialog getDialogView() {
        return dialogHolder;
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    public void hideDialogView() {
        DialogStackManager.getInstance().popOneDialogView(this);
        dialogHolder.dismissDialogView();
    }

    public void setCancelable(boolean flag) {
        if(dialogHolder != null){
            dialogHolder.setCancelable(flag);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if(dialogHolder != null){
            dialogHolder.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public Dialog setDialogView() {
        // Builds the dialog through the same converter as showDialogView but returns it rather
        // than showing it.
        return dialogHolder.setDialogView(context, getLayoutRes(), new ViewHelperDialog.ViewConverter() {
            @Override
            public void onConvert(Context context, ViewHelperDialog helper) {
                convertDialog(helper);
            }
        });
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if(dialogHolder != null){
            dialogHolder.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public void showDialogView() {
        dialogHolder.showDialogView(context, getLayoutRes(), new ViewHelperDialog.ViewConverter() {
            @Override
            public void onConvert(Context context, ViewHelperDialog helper) {
                convertDialog(helper);
            }
        });
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showProgressDialog() {
        // A progress dialog that is already visible is closed first, so the show below reopens it
        // with the new text.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Built once and kept in the field; later calls only reset the text, with a transparent
        // window background and outside taps ignored.
        if (progressDialog == null) {
            progressDialog = new Dialog(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setContentView(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView progress = (TextView) progressDialog.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The text comes from a string resource looked up by name, unlike the overload below that
        // takes caller text.
        progress.setText(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The context is used as an Activity here; the dialog is not shown while that activity is
        // finishing.
        if (!((Activity)context).isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showProgressDialog(String str) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setContentView(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView progress = (TextView) progressDialog.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        // The caller's text replaces the resource text used by the no-argument overload.
        progress.setText(str);
        if (!((Activity)context).isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showToast(String text) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastRes(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Here the text is a resource name, turned into a string id by ResourceUtil and then
            // into the displayed string.
            Toast.makeText(context, context.getString(ResourceUtil.getStringId(context, text)), Toast.LENGTH_SHORT).show();
        }
    }

}
