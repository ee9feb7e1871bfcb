/*
 * Binds BasePresenter to LogoutView and declares no members of its own.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BasePresenter;

public class LogoutPresenter extends BasePresenter<LogoutView> {
}
