/*
 * Base screen that builds a shared frame with left and right image buttons and a title, then lets
 * subclasses put their own inflated layout into a container inside it. When baseSetContentView
 * gets a URL, the new layout must hold a ProgressWebView. That web view is set up, handed the URL
 * with the token, device model and SDK version appended, and then drives the back key through its
 * own history. onCreate has to run first, because it installs the frame that holds the container
 * and the buttons. Both buttons report to onClick.
 */
package com.elnorix.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorix.floatingView.view.ProgressWebView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

public class BaseUserActivity extends Activity implements View.OnClickListener{

    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;
    /**
     * Stays null unless baseSetContentView was called with a non-null URL; onKeyDown uses that
     * null to fall back to default key handling.
     */
    private ProgressWebView webView;
    private WebSettings webSettings;

    /**
     * Both branches inflate layoutResID with no parent and swap it into the frame's container.
     * Only the URL branch looks up and configures the web view, so a layout passed with a URL must
     * contain that view's id or the settings call fails on null.
     */
    public void baseSetContentView(int layoutResID,String url) {
        if(url==null){
            LinearLayout linearLayout=((LinearLayout) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            View view=((LayoutInflater)(getSystemService(StringDecryptor.decrypt(new byte[]{},new byte[]{})))).inflate(layoutResID,null);
            // Clearing first means a repeat call replaces the earlier content instead of stacking
            // a second copy under it.
            linearLayout.removeAllViews();
            linearLayout.addView(view);

        }
        else{
            LinearLayout linearLayout=((LinearLayout) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            View view=((LayoutInflater)(getSystemService(StringDecryptor.decrypt(new byte[]{},new byte[]{})))).inflate(layoutResID,null);
            linearLayout.removeAllViews();
            linearLayout.addView(view);
            // Looked up only after addView, because the web view lives in the layout that was just
            // inserted.
            webView=((ProgressWebView)findViewById(ResourceUtil.getId(this,StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
            webSettings=webView.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            // Every page load goes to the network and ignores the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //set cache mode
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDomStorageEnabled(true);

            // A plain WebViewClient keeps link navigation inside this WebView instead of passing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            // Captured so the anonymous listener can start activities; inside it, this refers to
            // the listener.
            final Activity activity=this;
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Downloads are not handled in the page; the download URL is handed to the
                    // system as an Intent for another app to open.
                    Uri uri=Uri.parse(url);
                    Intent intent=new Intent(StringDecryptor.decrypt(new byte[]{},new byte[]{}),uri);
                    activity.startActivity(intent);
                }
            });
            // The suffix takes the form url + s1 + token + s2 + encode(model) + s3 +
            // encode(SDK_VERSION), where each s is a separator from StringDecryptor. Model and
            // version pass through Utils.toURLEncoded, while the token is appended unencoded.
            url=url+ StringDecryptor.decrypt(new byte[]{},new byte[]{})+ SDKSettings.token+ StringDecryptor.decrypt(new byte[]{},new byte[]{})+ Utils.toURLEncoded(SDKSettings.model)+ StringDecryptor.decrypt(new byte[]{},new byte[]{})+Utils.toURLEncoded(SDKSettings.SDK_VERSION);
            webView.loadUrl(url);
        }

    }

    public ImageButton getLeftButton(){
        return leftButton;
    }

    public ImageButton getRightButton(){
        return rightButton;
    }

    public TextView getTitleView(){
        return titleView;
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view with this id closes the screen; clicks with any other id do
        // nothing here.
        if(v.getId()==ResourceUtil.getId(this,StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content view is set, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this,StringDecryptor.decrypt(new byte[]{},new byte[]{})));
        leftButton=((ImageButton) findViewById(ResourceUtil.getId(this,StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
        rightButton=((ImageButton) findViewById(ResourceUtil.getId(this,StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
        titleView=((TextView) findViewById(ResourceUtil.getId(this,StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
        // Both buttons share this activity's onClick, which compares ids to decide what happens.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a web view, or for any key other than back, normal activity handling applies.
        if ((webView == null) || (keyCode != KeyEvent.KEYCODE_BACK)) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Back first steps through the page history. Only when there is none does the activity
            // finish, and the key is then reported as not consumed.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
            return false;
        }
    }
}
