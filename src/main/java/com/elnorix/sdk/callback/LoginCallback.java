/*
 * Login outcome: a code with a LoginResult on success, or a code and a message on failure.
 */
package com.elnorix.sdk.callback;

import com.elnorix.login.LoginResult;

public interface LoginCallback {
    void onLoginSuccess(int code, LoginResult result);

    void onLoginFailed(int code, String msg);
}
