/*
 * A Dialog that inflates a layout, lets a ViewConverter fill in and wire up its views, and offers
 * typed lookup plus visibility and click helpers by view id. showDialogView is setDialogView
 * followed by show(), so the converter runs before the dialog appears. setDialogView alone
 * prepares the dialog without showing it.
 */
package com.elnorix.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ViewHelperDialog extends Dialog {

    public interface ViewConverter {
        void onConvert(Context context, ViewHelperDialog helper);
    }

    public ViewHelperDialog(Context context) {
        super(context);
    }

    public ViewHelperDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showDialogView(Context context, int layoutResId, ViewConverter converter) {
        setDialogView(context, layoutResId, converter);
        show();
    }

    public Dialog setDialogView(Context context, int layoutResId, ViewConverter converter) {
        setContentView(layoutResId);
        if (converter != null) {
            converter.onConvert(context, this);
        }
        return this;
    }

    public void dismissDialogView() {
        // The isShowing guard makes a call on a dialog that is already closed do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked: the type is whatever the caller assigns to, so a wrong type fails
        // with ClassCastException where the result is used.
        return (T) findViewById(viewId);
    }

    public void setInVisible(int viewId) {
        View view = getView(viewId);
        // An id with no matching view is skipped.
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setGone(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
