/*
 * Receives status code and message for find-password and modify-password requests.
 */
package com.elnorix;

import com.elnorix.base.BaseView;

public interface PasswordView extends BaseView {
    void receiveUserFindPwd(int statusCode, String message);

    void receiveUserModifyPwd(int statusCode, String message);
}
