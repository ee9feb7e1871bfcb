/*
 * Registration view callbacks: a result code plus account and password, for normal or
 * random-account registration.
 */
package com.elnorix;

import com.elnorix.base.BaseView;

public interface RegisterCallbacks extends BaseView {
    void receiveUserRegist(int result, String account, String password);

    void receiveUserGetRandomRegistAccount(int result, String account, String password);
}
