/*
 * Receives phone registration results; the second argument carries the message that
 * PhoneRegisterPresenter.onResult passes.
 */
package com.elnorix;

import com.elnorix.base.BaseView;

public interface PhoneRegisterCallbacks extends BaseView {
    void receiveUserGetRegistCode(int result, String token);

    void receiveUserLogin(int result, String token);

    void receiveUserPhoneRegist(int result, String token);

    void receiveUserPhoneSetPwd(int result, String token);
}
