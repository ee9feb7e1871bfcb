/*
 * Callbacks that UserPresenter.onResult calls with a response code and message for each request
 * type; registration also receives the data string.
 */
package com.elnorix;

import com.elnorix.base.BaseView;

public interface UserView extends BaseView {
    void receiveUserRegist(int code, String message, String data);

    void receiveUserGetRegistCode(int code, String message);

    void receiveUserPhoneRegist(int code, String message);

    void receiveUserPhoneSetPwd(int code, String message);

    void receiveUserLogin(int code, String message);
}
