/*
 * Shows a web page for real-name certification. onCreate reads the page address from the intent
 * extras and replaces the content of a LinearLayout with an inflated layout that holds a
 * ProgressWebView. It then configures the WebView and loads the address. JavaScript, DOM storage,
 * file access and script-opened windows are enabled and caching is off. Downloads are handed to
 * another app through an implicit Intent built from the download URI.
 */
package com.elnorix.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elnorix.floatingView.view.ProgressWebView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.BaseUserActivity;
import com.elnorix.util.ResourceUtil;

/**
 * Activity - 实名认证
**/
public class UserCertificationActivity extends BaseUserActivity {
   private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRightButton().setVisibility(View.INVISIBLE);
        //获取实名认证h5地址
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the launching intent carried no extras, so the caller must
        // supply a bundle holding the address.
        url = bundle.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        final LinearLayout ll = (LinearLayout) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        View ui = layoutInflater.inflate(ResourceUtil.getLayoutId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        // Clearing first leaves the inflated view as the layout's only child, so the findViewById
        // below finds the WebView inside it.
        ll.removeAllViews();
        ll.addView(ui);

        webView = (ProgressWebView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        /**webSetting的一系列的设置*/
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /**打开文件访问*/
        webSettings.setAllowFileAccess(true);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**隐藏缩放按钮*/
        webSettings.setBuiltInZoomControls(false);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download's own URL is passed on, not the page url field; startActivity
                // throws if no activity accepts the Intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uri);
                startActivity(intent);
            }
        });

        //加载地址
        webView.loadUrl(url);
    }
    /**
     * Both fields are assigned in onCreate and stay null before it runs.
     */
    private WebSettings webSettings;
    private ProgressWebView webView;
}
