/*
 * Screen callback that carries the code and message of an automatic login result.
 */
package com.elnorix.login;

import com.elnorix.base.BaseView;

public interface AutoLoginView extends BaseView {
    void receiveUserLogin(int code, String msg);
}
