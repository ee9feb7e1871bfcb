/*
 * Shows a text dialog whose body is read from a bundled asset and can be replaced by a web page.
 * The base dialog view takes the layout from getLayoutRes and binds views through convertDialog;
 * no presenter is created. When the configured URL is non-empty, the web view is shown, and the
 * scroll text and the loading layout are hidden. The close button dismisses the dialog.
 */
package com.elnorix;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnorix.base.BaseDialogView;
import com.elnorix.base.BasePresenter;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ViewHelperDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ContentDialog extends BaseDialogView implements View.OnClickListener {
    private Button closeButton;

    public ContentDialog(Context context) {
        super(context,  ResourceUtil.getStyleId(context,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the dialog only reads local assets and configuration.
        return null;
    }

    @Override
    protected void convertDialog(ViewHelperDialog dialogHelper) {
        // When the logo flag in the SDK settings is off, one view is hidden.
        if (!SDKSettings.isShowLogo) {
            dialogHelper.setInVisible(ResourceUtil.getId(getViewContext(),    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
        closeButton = dialogHelper.getView(ResourceUtil.getId(getViewContext(),    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        closeButton.setOnClickListener(this);

        TextView contentText = dialogHelper.getView(ResourceUtil.getId(getViewContext(),    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The asset is read on the calling thread; if reading fails the text is set to null, which
        // a TextView shows as empty.
        contentText.setText(readAssetText());

        ScrollView scrollView = dialogHelper.getView(ResourceUtil.getId(getViewContext(),    StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // Reads a URL from configuration by key with a default; the equals check below expects a
        // non-null result.
        String webpageUrl = Utils.getParamCnfValuebyKey(getViewContext(),  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        RelativeLayout loadingLayout=dialogHelper.getView(ResourceUtil.getId(getViewContext(),  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        // Only a non-empty URL switches to web content; otherwise the asset text stays visible.
        // The scroll view is made invisible rather than gone, so it still takes layout space.
        if (!webpageUrl.equals("")) {
            WebView contentWebView = dialogHelper.getView(ResourceUtil.getId(getViewContext(),  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            contentWebView.loadUrl(webpageUrl);
            contentWebView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return ResourceUtil.getLayoutId(getViewContext(),    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Reads the whole asset line by line and appends a newline after each line, so lines "a" and
     * "b" give "a\nb\n". Returns null if opening or reading throws.
     */
    private String readAssetText() {
        String res = null;
        try {
            InputStream is = getViewContext().getAssets().open(  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            // Decodes the asset with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
            res = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public void onClick(View v) {
        // Compares against the close button's resource id, the only view this listener is set on.
        if (v.getId() == ResourceUtil.getId(getViewContext(),  StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            dismissDialogView();
        }
    }
}
