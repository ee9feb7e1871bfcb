/*
 * Handles uncaught exceptions by appending a timestamped message and stack trace to the log file.
 * It then passes the exception on to the handler that was the default before it. LogcatHelper
 * creates this handler and installs it as the default.
 */
package com.elnorix.log;

import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * The previous default handler; every crash is forwarded to it after the write, so the usual
	 * crash behavior still follows.
	 */
	final Thread.UncaughtExceptionHandler defaultHandler;
	final File logFile;

	CrashHandler(LogcatHelper helper, File logFile, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
		this.logFile = logFile;
		this.defaultHandler = uncaughtExceptionHandler;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		long timeStamp = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
		String time = format.format(new Date(timeStamp));

		// Each record holds the formatted time, a StringDecryptor string, the exception message on
		// one line, then the full stack trace.
		final StringBuilder sb = new StringBuilder(time).append(StringDecryptor.decrypt(new byte[] {}, new byte[] {})).append(e.getMessage()).append("\n");
		StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace));
		sb.append(stackTrace.toString()).append(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));

		// The write comes before forwarding, because the forwarded handler may end the process.
		LogcatHelper.setAppendFile(sb.toString(), logFile);

		defaultHandler.uncaughtException(t, e);
		Log.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
	}

}
