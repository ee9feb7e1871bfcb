/*
 * Holds shared integer codes and two names. Values repeat across groups (1 is a request, a
 * registration item and an upload type), so a code only has meaning alongside its group. Every
 * success is 0, and each failure sits in its own hundred band: init -100s, login -200s, logout
 * -300s, pay -400s, exit -500s.
 */
package com.elnorix.util;

import com.elnorix.stringfog.StringDecryptor;

public class SDKConstant {

	public static final int WEB_REQUEST_A = 1;
	public static final int WEB_H5_REQUEST_SWITCH_ANY_REQUEST_CODE = 101;
	public static final int WEB_H5_REQUEST_SWITCH_ANY_RESPONSE_CODE = 102;

	public static final int REGISTER_ITEM = 1;
	public static final int PHONE_REGISTER_ITEM = 2;

	public static final int UPLOADTYPE_CREATEROLE = 1;
	public static final int UPLOADTYPE_LEVELUP = 2;
	public static final int UPLOADTYPE_ENTERGAME = 3;
	public static final int UPLOADTYPE_EXITGAME = 104;

	public static final int AUTO_GETCODE_SUCCESS = 10000;

	/** code on success */
	public static final int LOGIN_SUCCESS = 0;

	public static final int INIT_SUCCESS = 0;

	public static final int PAY_SUCCESS = 0;

	public static final int LOGOUT_SUCCESS = 0;

	public static final int EXIT_SUCCESS = 0;

	/** code on failed */
	public static final int INIT_FAILED = -100;
	public static final int INIT_FAILED_PARAM_ERROR = -101;

	public static final int LOGIN_FAILED = -200;
	public static final int LOGIN_FAILED_HTTP_NORESPONE = -201;
	public static final int LOGIN_FAILED_SDK_VERIFY_ERROR = -202;
	public static final int LOGIN_FAILED_CANCEL_LOGIN = -203;

	public static final int PAY_FAILED = -400;
	public static final int PAY_FAILED_HTTP_NORESPONE = -401;
	public static final int PAY_FAILED_SDK_VERIFY_ERROR = -402;
	public static final int LOGOUT_FAILED_CANCEL_LOGOUT = -302;

	public static final int LOGOUT_FAILED = -301;

	public static final int EXIT_FAILED = -501;

	public static final int PROXY_INIT = 200;
	public static final int PROXY_LOGIN = 201;
	public static final int PROXY_PAY = 202;

	/**
	 * Both names are decrypted once, when the class is first initialised.
	 */
	public static final String GAME_LOGO_NAME = StringDecryptor.decrypt(new byte[]{},new byte[]{});
	public static final String GAME_LOADING_NAME = StringDecryptor.decrypt(new byte[]{},new byte[]{});
}
