/*
 * Wraps android.util.Log so every message goes out under one fixed TAG, prefixed with the caller's
 * class and method, and only while SDKSettings.isDebug is true. Each public method checks the flag
 * and then passes formatMessage's result to the matching Log call. w(Throwable) logs the exception
 * alone, with no prefix.
 */
package com.elnorix.util;

import android.util.Log;
import com.elnorix.stringfog.StringDecryptor;

public class SHLog {
	protected static final String TAG = StringDecryptor.decrypt(new byte[]{},new byte[]{});

	private SHLog() {
	};

	/** Prefixes the message with the class and method of the logging caller. */
	protected static String formatMessage(String msg) {
		// Index 2 skips formatMessage (frame 0) and the public wrapper (frame 1), so it names the
		// code that called d, e, i, v or w. Calling formatMessage from anywhere else shifts the
		// frame and reports the wrong caller.
		StackTraceElement stackTraceElement = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		return stackTraceElement.getClassName()+StringDecryptor.decrypt(new byte[]{},new byte[]{})
				+ stackTraceElement.getMethodName()+StringDecryptor.decrypt(new byte[]{},new byte[]{})
				+ msg;
	}

	public static void d(String msg) {
		if (SDKSettings.isDebug) {
			Log.d(TAG, formatMessage(msg));
		}
	}

	public static void d(String msg, Throwable e) {
		if (SDKSettings.isDebug) {
			Log.d(TAG, formatMessage(msg), e);
		}
	}

	public static void e(String msg) {
		if (SDKSettings.isDebug) {
			Log.e(TAG, formatMessage(msg));
		}
	}

	public static void e(String msg, Throwable e) {
		if (SDKSettings.isDebug) {
			Log.e(TAG, formatMessage(msg), e);
		}
	}

	public static void i(String msg) {
		if (SDKSettings.isDebug) {
			Log.i(TAG, formatMessage(msg));
		}
	}

	public static void i(String msg, Throwable e) {
		if (SDKSettings.isDebug) {
			Log.i(TAG, formatMessage(msg), e);
		}
	}

	public static void v(String msg) {
		if (SDKSettings.isDebug) {
			Log.v(TAG, formatMessage(msg));
		}
	}

	public static void v(String msg, Throwable e) {
		if (SDKSettings.isDebug) {
			Log.v(TAG, formatMessage(msg), e);
		}
	}

	public static void w(String msg) {
		if (SDKSettings.isDebug) {
			Log.w(TAG, formatMessage(msg));
		}
	}

	public static void w(String msg, Throwable e) {
		if (SDKSettings.isDebug) {
			Log.w(TAG, formatMessage(msg), e);
		}
	}

	public static void w(Throwable e) {
		if (SDKSettings.isDebug) {
			Log.w(TAG, e);
		}
	}
}
