/*
 * Operations every screen exposes: showing and dismissing a progress dialog, toasts by text or by
 * resource name, and its Context.
 */
package com.elnorix.base;

import android.content.Context;

public interface BaseView {
    void showProgressDialog();

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void showToastRes(String resName);

    void showToast(String msg);

    Context getViewContext();
}
