/*
 * Callback interface that receives a yes-or-no login limit result.
 */
package com.elnorix;

public interface LoginLimitListener {

	void isLoginLimit(boolean isLimit);
}
