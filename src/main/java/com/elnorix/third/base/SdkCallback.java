/*
 * One callback for each SDK operation: login, logout, exit, init, pay init, pay extras, pay
 * finish, info upload and user center. Each gives a success flag and a message, and
 * onPayExtParamCallback also passes an untyped ext object.
 */
package com.elnorix.third.base;

public interface SdkCallback {
    void onLoginCallback(boolean state, String msg);

    void onLogOutCallback(boolean state, String msg);

    void onExiGameCallback(boolean state, String msg);

    void onInitCallback(boolean state, String msg);

    void onPayInitCallback(boolean state, String msg);

    void onPayExtParamCallback(boolean state, Object ext, String msg);

    void onPayFinishCallback(boolean state, String msg);

    void onUploadInfoCallback(boolean state, String msg);

    void onUserCenterCallback(boolean state, String msg);
}
