/*
 * Displays web pages with a thin horizontal progress bar laid over their top edge. The constructor
 * adds the bar as a child of the WebView and installs ProgressChromeClient, whose callbacks show,
 * advance and hide the bar as a page loads. onScrollChanged moves the bar along with the scroll
 * offset so it stays in view.
 */
package com.elnorix.redPacket.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

/**
 * Custom webview which shows a progressBar and uses its own ChromeClient.
 *
 */
public class ProgressWebView extends WebView
{
    private ProgressBar progressBar;
    private static final String TAG = ProgressWebView.class.getSimpleName();

    public ProgressWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView positions its children absolutely, so the bar is placed at x 0, y 0 with full
        // width and a fixed height of 20 pixels.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 20, 0, 0));
        // The progress drawable is looked up by resource name through ResourceUtil and replaces
        // the bar's default drawable.
        Drawable drawable = getResources().getDrawable(
                ResourceUtil.getDrawableId(context,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);

        setWebChromeClient(new ProgressChromeClient());
    }

    // keep the progress bar at the visible top while scrolling
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // Moving the bar by the scroll offset keeps it at the visible top. After scrolling 300
        // pixels down, it sits at y 300.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient
    {
        public ProgressChromeClient(){
            webView = ProgressWebView.this;
        }
        final ProgressWebView webView;
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // At 100 the bar is hidden. Any lower value makes it visible again and sets its level,
            // so the next page load brings it back.
            if (newProgress == 100)
            {
                progressBar.setVisibility(GONE);
            } else
            {
                if (progressBar.getVisibility() == GONE)
                {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm)
        {
            // Logs the line number, source and message, joined by separator strings. Returning
            // true marks the message as handled by this client.
            Log.d(TAG, "" + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cm.lineNumber(
            		)+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ cm.sourceId()+StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cm.message()
            		);
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            // Cancelling the result and returning true suppresses the alert dialog and lets the
            // page script continue as if the alert had been dismissed.
            result.cancel();
            return true;
        }

    }

}
