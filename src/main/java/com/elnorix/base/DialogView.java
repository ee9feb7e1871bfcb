package com.elnorix.base;

import android.app.Dialog;

public interface DialogView extends BaseView {
    void showDiglogView();

    Dialog setDiglogView();

    void hideDiglogView();

    void dismissDiglogView();

    void showErrorView();

    void showLoadingView();
}
