/*
 * Adds to BaseView the building, showing, hiding and dismissing of a dialog, plus error and
 * loading states.
 */
package com.elnorix.base;

import android.app.Dialog;

public interface DialogView extends BaseView {
    void showDialogView();

    Dialog setDialogView();

    void hideDialogView();

    void dismissDialogView();

    void showErrorView();

    void showLoadingView();
}
