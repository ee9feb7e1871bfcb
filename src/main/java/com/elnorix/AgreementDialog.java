/*
 * Shows a non-cancelable dialog with two underlined text links and two buttons. Each link opens a
 * title-less WebViewDialog that loads agreementUrl or policyUrl, read at the moment of the click.
 * Callers attach the button behaviour through setConfirmListener and setRefuseListener, which look
 * the buttons up in the content view, so they must run after onCreate, for example after show().
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class AgreementDialog extends Dialog {

    /**
     * Both URL fields are read only inside the click handlers, so they can be set or changed at
     * any time before a link is tapped; an empty value is passed to the web view unchanged.
     */
    public String agreementUrl = "";
    public String policyUrl = "";

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        TextView agreementTxt = (TextView) this.findViewById(ResourceUtil.getId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // OR-ing in the underline bit keeps whatever paint flags the view already has.
        agreementTxt.setPaintFlags(agreementTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Captured so the anonymous listeners can reach this dialog's context and URL fields.
        final AgreementDialog that = this;
        agreementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog webDialog = new WebViewDialog(that.getContext());
                webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                webDialog.url = that.agreementUrl;
                webDialog.show();
            }
        });

        TextView policyTxt = (TextView) this.findViewById(ResourceUtil.getId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        policyTxt.setPaintFlags(policyTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        policyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog webDialog = new WebViewDialog(that.getContext());
                webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                webDialog.url = that.policyUrl;
                webDialog.show();
            }
        });

        // Back presses and outside touches no longer close the dialog, so closing it is left to
        // the button listeners or the caller.
        this.setCancelable(false);
    }

    /**
     * Replaces any earlier listener on this button; before the content view is set, findViewById
     * returns null and the call throws a NullPointerException.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        Button btn = (Button) this.findViewById(ResourceUtil.getId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        btn.setOnClickListener(listener);
    }

    public void setRefuseListener(View.OnClickListener listener) {
        Button btn = (Button) this.findViewById(ResourceUtil.getId(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        btn.setOnClickListener(listener);
    }
}
