/*
 * Shows a contact panel in which four text views each join a prefix to a value read from
 * SDKSettings (kf_qqun, kf_qq, kf_weixin, kf_time). It also reacts to taps on one text view and
 * one button. convertDialog finds every view by resource name through ResourceUtil and registers
 * this object as the click listener. onClick then either dismisses the dialog or tries to open an
 * external app with an Intent built from kf_qq.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnorix.base.BasePresenter;
import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ViewHelperDialog;

public class ContactDialog extends BaseDialogView implements View.OnClickListener {


    private TextView qqGroupText;
    private TextView qqText;
    private TextView weixinText;
    private TextView timeText;
    private Button closeButton;
    public ContactDialog(Context context) {
        // The dialog style is resolved by resource name from the constructor's context, not from a
        // compiled resource id.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter: this dialog makes no data requests and only wires views and
        // starts intents.
        return null;
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {


        qqGroupText = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // Each label is its prefix string concatenated with the current SDKSettings value at bind
        // time. A later change to SDKSettings does not update a label that is already shown.
        qqGroupText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+SDKSettings.kf_qqun);

        qqText = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        qqText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+SDKSettings.kf_qq);
        // Only this text view and the close button get a listener, so the group, weixin and time
        // labels are display only.
        qqText.setOnClickListener(this);

        weixinText = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        weixinText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+SDKSettings.kf_weixin);

        timeText = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        timeText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+SDKSettings.kf_time);

        closeButton = viewHelper.getView(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton.setOnClickListener(this);

        // When isShowLogo is false, one view is hidden through the helper rather than removed.
        if (!SDKSettings.isShowLogo)
        {
            viewHelper.setInVisible(ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every click and compared in order. The first match
        // dismisses, the second tries the external app, and any other view is ignored.
        if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            dismissDialogView();
        }else if(v.getId()==ResourceUtil.getId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
                //已安装对应应用则跳转，否则提示
                boolean installed = Utils.checkApkExist(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (installed) {
                    // The Intent action and URI come from strings, with kf_qq placed between a URI
                    // prefix and suffix. startActivity is reached only when checkApkExist reports
                    // the package present. Otherwise a toast is shown and the dialog stays open.
                    getViewContext().startActivity(new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+SDKSettings.kf_qq+StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                } else {
                    ToastHelper.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            }
        }
    }
}
