/*
 * Shows a dialog whose web view loads url once, during onCreate, and closes when its image view is
 * tapped. url has to be set before the first show, because a later change does not reload the
 * page.
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class WebViewDialog extends Dialog {

    /**
     * Package-private so dialogs in this package can assign it directly; the empty default is
     * passed to loadUrl unchanged.
     */
    String url = "";

    public WebViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        WebView wv = (WebView) this.findViewById(ResourceUtil.getId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        wv.loadUrl(url);

        final WebViewDialog that = this;
        ImageView iv = (ImageView) this.findViewById(ResourceUtil.getId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses rather than cancels, so any cancel listener on this dialog is not
                // called.
                that.dismiss();
            }
        });
    }
}
