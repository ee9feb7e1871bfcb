/*
 * Callback that carries the code and message of an email-binding result.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface BandEmailView extends BaseView {
    void receiveUserBandEmail(int code, String msg);
}
