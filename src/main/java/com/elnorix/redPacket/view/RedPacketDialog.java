/*
 * Shows a full-screen dialog whose WebView loads a page for the current red packet. onCreate
 * builds the page address from SDKSettings values and loads it. It then sizes the window and picks
 * its gravity and window animation style by orientation. Finally it wires the close button to
 * dismiss the dialog.
 */
package com.elnorix.redPacket.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

public class RedPacketDialog extends Dialog implements android.view.View.OnClickListener {



    public RedPacketDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set; onCreate requests it
        // again before calling setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Any click on a registered view dismisses the dialog, and the close button is the only
        // view registered.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this.getContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        //  获取红包信息
        WebView webView = (WebView) this.findViewById(ResourceUtil.getId(this.getContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The values go in this order: package code, token, role ID, server ID, red package ID.
        String[] param = new String[]{SDKSettings.package_code,SDKSettings.token, SDKSettings.roleId, SDKSettings.serverId,SDKSettings.redPackageId+""};
        // The array is passed through RequestSigner.getURLEncoded, then Base64-encoded by
        // Utils.getBase64, and the result is appended to a base string.
        String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ Utils.getBase64(RequestSigner.getURLEncoded(param));
        // JavaScript is enabled before loadUrl so that scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        // Setting the layout after the content makes the window span the whole screen. The
        // transparent background leaves only the layout's own drawing visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Landscape centres the dialog and any other orientation docks it at the bottom, each with
        // its own animation style resource.
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setGravity(Gravity.CENTER);
            getWindow().getAttributes().windowAnimations = ResourceUtil.getStyleId(this.getContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().getAttributes().windowAnimations = ResourceUtil.getStyleId(this.getContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        //关闭
        ImageButton btnClose = (ImageButton) this.findViewById(ResourceUtil.getId(this.getContext(),StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // findViewById returns null if the layout has no view with the close button's id, and this
        // call would then throw.
        btnClose.setOnClickListener(this);

    }

}
