/*
 * Callback that carries the code and message of an account-cancellation check.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface CancelAccountView extends BaseView {
    void receiveUserCancellationAccountCheck(int code, String msg);
}
