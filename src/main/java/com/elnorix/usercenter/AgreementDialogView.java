/*
 * Shows an agreement page inside a dialog that cannot be cancelled. The base dialog class takes
 * the layout from getLayoutRes and hands a view helper to convertDialog. That method finds the
 * title, web view and close button by resource name, loads a fixed address into the web view and
 * sends clicks on the title and close button to onClick. Each click only dismisses the dialog, and
 * this class never calls the presenter it creates.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.widget.ColorButton;
import com.elnorix.util.widget.ViewHelperDialog;

public class AgreementDialogView extends BaseDialogView<AgreementView, AgreementPresenter> implements AgreementView, View.OnClickListener {

    private TextView titleView;
    private ColorButton closeButton;
    private WebView webView;


    public AgreementDialogView(Context context) {
        super(context, ResourceUtil.getStyleId(context,
                StringDecryptor.decrypt(new byte[] {}, new byte[] {})));

    }

    @Override
    protected AgreementPresenter createPresenter() {
        return new AgreementPresenter();
    }


    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {
        titleView = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        webView = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        closeButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
        // The title shares this listener with the close button, so tapping the title also closes
        // the dialog.
        titleView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        webView.loadUrl(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));

        // The back key and outside taps cannot close the dialog, so the user must tap the title or
        // the close button to leave it.
        setCancelable(false);
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
    }


    @Override
    public void receiveUserBack() {

    }

    @Override
    public void onClick(View v) {
        this.dismissDialogView();
    }

}
