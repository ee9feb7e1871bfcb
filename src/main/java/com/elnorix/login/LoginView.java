/*
 * Screen callback that carries the code and message of a user login result.
 */
package com.elnorix.login;

import com.elnorix.base.BaseView;

public interface LoginView extends BaseView {
    void receiveUserLogin(int code, String msg);
}
