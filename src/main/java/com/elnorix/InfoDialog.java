/*
 * Shows an info dialog from a layout and theme that are looked up by name at runtime. getLayoutRes
 * names the layout, and convertDialog gets a helper over the inflated views to configure them. It
 * hides the logo when the SDK settings turn it off and wires the close button. When a
 * configuration value gives a non-empty article URL, it loads that URL into a WebView and hides
 * the text area and another container. Only a click on the close button's id dismisses the dialog.
 */
package com.elnorix;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.base.BasePresenter;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ViewHelperDialog;

public class InfoDialog extends BaseDialogView implements View.OnClickListener {

    private Button closeButton;

    public InfoDialog(Context context) {
        // The theme is resolved by name through ResourceUtil rather than through a compiled R
        // constant, so a missing style name shows up only at runtime.
        super(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void convertDialog(ViewHelperDialog viewHelper) {
        // This if has no braces, so only the setInVisible call below depends on the logo setting;
        // the close button wiring runs either way.
        if (!SDKSettings.isShowLogo)
        viewHelper.setInVisible(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The button is stored and listens through this class, but onClick looks the id up by name
        // again instead of comparing against this field.
        closeButton = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton.setOnClickListener(this);
        ScrollView textArea = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        RelativeLayout webViewParent = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The article URL comes from a configuration lookup by key and default, and it is compared
        // to the empty string to decide which content mode to use.
        String articleURL = Utils.getParamCnfValuebyKey(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // When the value is empty, the static text area stays as laid out. Otherwise the WebView
        // takes its place: the text area becomes INVISIBLE and so keeps its space, while the
        // container becomes GONE and frees its space.
        if (!articleURL.equals("")) {
            WebView webView = viewHelper.getView(ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            webView.loadUrl(articleURL);
            webView.setVisibility(View.VISIBLE);
            textArea.setVisibility(View.INVISIBLE);
            webViewParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view with this listener are ignored.
        if (view.getId() == ResourceUtil.getId(getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            dismissDialogView();
        }
    }

}
