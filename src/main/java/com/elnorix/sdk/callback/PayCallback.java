/*
 * Callback for the payment outcome: success or failure, each with a code and a message.
 */
package com.elnorix.sdk.callback;

public interface PayCallback {
    void onPaySuccess(int code, String msg);

    void onPayFailed(int code, String msg);
}
