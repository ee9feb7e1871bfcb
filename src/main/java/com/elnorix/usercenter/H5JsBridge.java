/*
 * Methods that JavaScript in a WebView can call through @JavascriptInterface to act on the hosting
 * Activity: close it, copy text, or switch to another SDK view. A switch either opens a dialog by
 * name in place or finishes the Activity with a result carrying the target view name. The context
 * must be an Activity, since the calls cast it.
 */
package com.elnorix.usercenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elnorix.DialogStackManager;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SDKConstant;

public class H5JsBridge {
    private Context context;

    public H5JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void closeFloatH5Activity() {
        ((Activity) this.context).finish();
        // Dropping the reference after finish keeps the bridge from holding the closed Activity.
        this.context = null;
    }

    @JavascriptInterface
    public void copyTextToClipboard(String text) {
        // Null or empty text leaves the clipboard unchanged.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService(
                    StringDecryptor.decrypt(new byte[]{
                    },new byte[]{
                    }));
            clipboardManager.setPrimaryClip(ClipData.newPlainText(
                    StringDecryptor.decrypt(new byte[]{
                    },new byte[]{
                    }), text));
        }
    }

    @JavascriptInterface
    public void switchSHAnyView(String viewName) {
        // Passing null takes the finish-with-result branch, so switchSHAnyView("x") ends the
        // Activity with "x" in the result.
        this.switchSHAnyView(viewName, null);
    }

    @JavascriptInterface
    public void switchSHAnyView(String viewName, String backBtnShow) {
        // A non-empty backBtnShow keeps the Activity open and opens the named view, skipping an
        // empty name; otherwise the name is returned as the result even if it is empty.
        if (!TextUtils.isEmpty(backBtnShow)) {
            if (!TextUtils.isEmpty(viewName)) {
                DialogStackManager.getInstance().startDialogViewWithViewName(this.context, viewName);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra(
                    StringDecryptor.decrypt(new byte[]{
                    },new byte[]{
                    }), viewName);
            ((Activity) this.context).setResult(SDKConstant.WEB_H5_REQUEST_SWITCH_ANY_RESPONSE_CODE, intent);
            ((Activity) this.context).finish();
            this.context = null;
        }

    }

    @JavascriptInterface
    public void switchSHLoginView() {
        Intent intent = new Intent();
        intent.putExtra(
                StringDecryptor.decrypt(new byte[]{
                },new byte[]{
                }),
                StringDecryptor.decrypt(new byte[]{
                },new byte[]{
                }));
        ((Activity) this.context).setResult(SDKConstant.WEB_H5_REQUEST_SWITCH_ANY_RESPONSE_CODE, intent);
        ((Activity) this.context).finish();
        this.context = null;
    }
}
