/*
 * Callback that carries the code and message of an email-unbinding result.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface UnbandEmailView extends BaseView {
    void receiveUserUnBandEmail(int code, String msg);
}
