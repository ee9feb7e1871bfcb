/*
 * Base Activity for presenter-driven screens that share one title-bar layout and can optionally
 * host an embedded web page. onCreate applies the shared layout and creates the presenter through
 * the subclass's CreatePresenter, attaching this activity as its view. It then wires the title-bar
 * buttons and calls init last. Subclasses call baseSetContentView to place their getLayoutResId
 * layout into a container; with a non-null url it also configures a ProgressWebView and loads the
 * url with SDKSettings.token appended. The back key steps through web history when a web view
 * exists, and onDestroy detaches the presenter.
 */
package com.elnorix.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.elnorix.floatingView.view.ProgressWebView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.H5JsBridge;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>> extends Activity
        implements BaseView, View.OnClickListener {
    /**
     * May be null when CreatePresenter returns null; attachView and detachView are then skipped.
     */
    protected T mPresenter;

    private TextView btn_goback;

    private ImageButton iv_back;

    private ImageButton iv_close;

    private TextView iv_title;

    protected Dialog progressDialog;

    /**
     * Set only by baseSetContentView with a non-null url; onKeyDown uses its null-ness to choose
     * between web history and default back handling.
     */
    private ProgressWebView wb;
    private WebSettings ws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws otherwise, so
        // these two lines must keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getClass().getName());

        // The presenter is attached before init runs, so subclass init code can already use
        // mPresenter; the unchecked (V) cast holds only if the subclass implements V.
        mPresenter = CreatePresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }

        btn_goback = (TextView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_back = (ImageButton) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_close = (ImageButton) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        iv_title = (TextView) this.findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        // These views are dereferenced without null checks, so the base layout must contain all
        // four ids or onCreate fails.
        btn_goback.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        init();
    }

    /**
     * Inflates the subclass layout into a container looked up by id and replaces its children. It
     * must run after onCreate has set the base layout, for example from init. A null url gives
     * plain content; otherwise the web view is set up and loaded.
     */
    public void baseSetContentView(String url) {

        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
        LinearLayout ll = null;

        if (null == url) {
            ll = (LinearLayout) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            LayoutInflater inflater = (LayoutInflater) getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            View contentContainer = inflater.inflate(getLayoutResId(), null);
            // Clearing the container first makes repeated calls replace the content instead of
            // stacking it.
            ll.removeAllViews();
            ll.addView(contentContainer);
        } else {

            ll = (LinearLayout) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            LayoutInflater inflater = (LayoutInflater) getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            View contentContainer = inflater.inflate(getLayoutResId(), null);
            ll.removeAllViews();
            ll.addView(contentContainer);

            // The web view is found in the activity's view tree, which now includes the layout
            // just inflated.
            wb = (ProgressWebView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            ws = wb.getSettings();
            ws.setAllowFileAccess(true);
            ws.setJavaScriptEnabled(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            // With LOAD_NO_CACHE, every page load goes to the network instead of the cache.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            ws.setBuiltInZoomControls(false);
            ws.setDomStorageEnabled(true);
            // Exposes H5JsBridge methods to the page's JavaScript under a name given by
            // StringDecryptor.
            wb.addJavascriptInterface(new H5JsBridge(this), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // These final copies let the anonymous listeners below capture the activity and the
            // start url.
            final Activity activity = this;
            final String homeUrl = url;
            wb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String target) {
                    if (isSameHost(homeUrl, target)) {
                        return false;
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    } catch (ActivityNotFoundException e) {
                        SHLog.i(String.valueOf(e.getMessage()));
                    }
                    return true;
                }
            });
            wb.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    // A download is never fetched inside the web view; its url is handed to
                    // another app through an Intent whose action comes from StringDecryptor.
                    Uri uri = Uri
                            .parse(url);
                    Intent intent = new Intent(
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}), uri);
                    activity.startActivity(intent);

                }
            });
            // The loaded address is url, then a fixed string, then the current SDKSettings.token.
            wb.loadUrl(url + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SDKSettings.token);
        }


    }

    /**
     * Hosts are compared without regard to case, and only the target's scheme is checked. For
     * example, host H with target "HTTPS" on host h gives true, a mailto target gives false, and a
     * null base host gives false.
     */
    private static boolean isSameHost(String base, String target) {
        if (base == null || target == null) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        Uri targetUri = Uri.parse(target);
        String host = baseUri.getHost();
        String scheme = targetUri.getScheme();
        return host != null && host.equalsIgnoreCase(targetUri.getHost())
                && scheme != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks on the two views with these looked-up ids finish the activity; any other
        // click does nothing here.
        if (id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                id == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            finish();
        }
    }

    /**
     * Layout that baseSetContentView inflates into the content container.
     */
    protected abstract int getLayoutResId();

    /**
     * Called once in onCreate; returning null means the screen has no presenter.
     */
    protected abstract T CreatePresenter();

    /**
     * Runs at the end of onCreate, after the presenter is attached and the buttons are wired.
     */
    protected abstract void init();

    /**
     * 显示加载对话框
     */
    @Override
    public void showProgressDialog() {
        // The dialog is built once and kept in the field; later calls only hide it if needed,
        // reset its text and show it again.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(BaseActivity.this,
                    ResourceUtil.getStyleId(BaseActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setContentView(ResourceUtil.getLayoutId(BaseActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            // Touches outside the dialog do not dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        TextView laodingText = (TextView) progressDialog
                .findViewById(ResourceUtil.getId(BaseActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // The text is set from a string resource id, not a literal string.
        laodingText.setText(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        // A dialog is not shown for an activity that is finishing, because its window may already
        // be going away.
        if (!BaseActivity.this.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(BaseActivity.this,
                    ResourceUtil.getStyleId(BaseActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setContentView(ResourceUtil.getLayoutId(BaseActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        TextView laodingText = (TextView) progressDialog
                .findViewById(ResourceUtil.getId(BaseActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        laodingText.setText(message);
        if (!BaseActivity.this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    @Override
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToastRes(String resName) {
        // resName is a string resource name looked up at runtime; null or empty shows nothing.
        if (!TextUtils.isEmpty(resName)) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, resName)), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Lets subclasses change the title text and the two title-bar buttons.
     */
    public TextView getTitleView() {
        return iv_title;
    }

    public ImageButton getLeftButton() {
        return iv_back;
    }

    public ImageButton getRightButton() {
        return iv_close;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this destroyed activity.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // With a web view, the back key steps back in history and consumes the event; at the first
        // page it finishes the activity and returns false.
        if (wb != null && keyCode == KeyEvent.KEYCODE_BACK) {

            if (wb.canGoBack()) {
                wb.goBack();

                flag = true;
            } else {
                finish();
                flag = false;
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
