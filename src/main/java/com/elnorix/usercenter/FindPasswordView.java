/*
 * Callback that carries the code and message of a password-recovery request.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface FindPasswordView extends BaseView {
    void receiveUserFindPwd(int code, String msg);
}
