/*
 * Logout outcome callback, with separate success and failure methods that carry no data.
 */
package com.elnorix.sdk.callback;

public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed();
}
