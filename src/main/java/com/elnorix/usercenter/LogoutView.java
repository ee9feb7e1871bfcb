/*
 * Logout screen that needs only the operations BaseView already declares.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface LogoutView extends BaseView {
}
