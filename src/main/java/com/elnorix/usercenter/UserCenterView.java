/*
 * Callback that carries a result code and the fetched user info as a string.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface UserCenterView extends BaseView {
    void receiveGetUserInfo(int code, String userInfo);
}
