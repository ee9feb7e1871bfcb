/*
 * Callback that carries the code and message of confirming account cancellation.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface CancelConfirmView extends BaseView {
    void receiveUserCancellationConfirm(int code, String msg);
}
