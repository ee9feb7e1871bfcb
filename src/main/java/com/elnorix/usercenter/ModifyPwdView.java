/*
 * Callback that carries the code and message of a password-change result.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface ModifyPwdView extends BaseView {
    void receiveUserModifyPwd(int code, String msg);
}
