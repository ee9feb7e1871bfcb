/*
 * Callbacks for verification-code, mobile and username login results, each with a status code and
 * message.
 */
package com.elnorix;

import com.elnorix.base.BaseView;

public interface LoginListener extends BaseView {
    void receiveVerifyCode(int code, String msg);

    void receiveMobileLogin(int code, String msg);

    void receiveUserLogin(int code, String msg);
}
