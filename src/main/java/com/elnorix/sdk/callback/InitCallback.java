/*
 * Callback for the init outcome: success or failure, each with a code and a message.
 */
package com.elnorix.sdk.callback;

public interface InitCallback {
    void onInitSuccess(int code, String msg);

    void onInitFailed(int code, String msg);
}
