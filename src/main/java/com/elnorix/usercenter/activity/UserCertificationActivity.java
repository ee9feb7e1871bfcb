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
        url = bundle.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        final LinearLayout ll = (LinearLayout) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        View ui = layoutInflater.inflate(ResourceUtil.getLayoutId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})), null);
        ll.removeAllViews();
        ll.addView(ui);

        webView2 = (ProgressWebView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        /**webSetting的一系列的设置*/
        webSettings2 = webView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        /**打开文件访问*/
        webSettings2.setAllowFileAccess(true);
        //缓存
        webSettings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**隐藏缩放按钮*/
        webSettings2.setBuiltInZoomControls(false);
        //启用DOM存储
        webSettings2.setDomStorageEnabled(true);
        //允许JS自动打开窗口
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setSupportMultipleWindows(true);
        webView2.setWebViewClient(new WebViewClient());
        webView2.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                Uri uri = Uri.parse(arg0);
                Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uri);
                startActivity(intent);
            }
        });

        //加载地址
        webView2.loadUrl(url);
    }
    private WebSettings webSettings2;
    private ProgressWebView webView2;
}
