/*
 * Adds a thin horizontal ProgressBar to a WebView and keeps it at the top of the visible area. The
 * constructor builds the bar with a drawable looked up by name through ResourceUtil, adds it as a
 * child and installs ProgressChromeClient. That client shows and advances the bar while a page
 * loads and hides it at 100. onScrollChanged moves the bar to the scroll offset so it stays at the
 * top edge while content scrolls.
 */
package com.elnorix.floatingView.view;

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
 * 带进度条的 webview
 */
public class ProgressWebView extends WebView {
    private final static String TAG = ProgressWebView.class.getSimpleName();
	private ProgressBar progressBar;

	public ProgressWebView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout parameters give full width, 20 px height and position x=0, y=0;
		// onScrollChanged depends on this type when it casts.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 20, 0, 0));
		Drawable drawable = getResources().getDrawable(ResourceUtil.getDrawableId(
		        context, StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);
		// Progress updates come only from this client, so replacing it with another
		// setWebChromeClient call stops the bar from moving.
		setWebChromeClient(new ProgressChromeClient());
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again if hidden, so a new load
			// after a finished one brings the bar back.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}
				progressBar.setProgress(newProgress);
                    super.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// JavaScript alerts are dismissed without any dialog; returning true tells the WebView
			// the alert was handled.
			result.cancel();
			return true;
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console messages go to logcat with line number, source and text joined by strings
            // from StringDecryptor; returning true marks them as handled.
            Log.d(TAG, StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                    + consoleMessage.lineNumber()
                    + StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                    + consoleMessage.sourceId()
                    + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + consoleMessage.message());
			return true;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because the constructor set AbsoluteLayout.LayoutParams; x and y follow
		// the scroll offset so the bar stays at the visible top-left.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
