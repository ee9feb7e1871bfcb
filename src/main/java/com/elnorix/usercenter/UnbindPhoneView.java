/*
 * Two callbacks, each with a code and a message: one for getting a phone-unbind code and one for
 * the unbind itself.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface UnbindPhoneView extends BaseView {
    void receiveUserUnBandPhoneGetCode(int code, String msg);
    void receiveUserUnBandPhone(int code, String msg);
}
