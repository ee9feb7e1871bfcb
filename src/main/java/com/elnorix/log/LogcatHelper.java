/*
 * Captures the app's own logcat output into a file and records uncaught crashes in that same file.
 * getInstance creates the single instance, which picks a directory on external storage or in the
 * app's files directory and creates it. start then launches a LogDumper thread; it runs a command,
 * reads the output line by line and writes the lines that contain the filter string. Creating a
 * LogDumper also installs a CrashHandler aimed at its file. stop asks the dumper to end, which it
 * does after its next read returns.
 */
package com.elnorix.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context.
	 */
	private static LogcatHelper INSTANCE = null;
	private static String PATH_LOGCAT;
	private LogDumper mLogDumper = null;
	private int mPId;

	/**
	 * 初始化目录
	 * */
	public void init(Context context) {
		// When the external storage state matches the compared string, logs go under the storage
		// root; otherwise they go under the app's internal files directory.
		if (Environment.getExternalStorageState().equals(StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		}else{
			PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator +
					StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		}

		file = new File(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private File file;

	public static LogcatHelper getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new LogcatHelper(context);
		}
		return INSTANCE;
	}

	private LogcatHelper(Context context) {
		init(context);
		mPId = android.os.Process.myPid();
	}

	public void start() {
		// A second start while a dumper exists does nothing; after stop clears the field, start
		// builds a new dumper with a new file.
		if (mLogDumper == null) {
			mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
			mLogDumper.start();
		}
	}

	private class LogDumper extends Thread {

		private Process process;
		private BufferedReader reader = null;
		private volatile boolean running = true;
		String command = null;// 命令
		private FileOutputStream outputStream = null;
		private File logFile;
		//过滤
		private String filter = StringDecryptor.decrypt(new byte[] {}, new byte[] {});

            public LogDumper(String pid, String dir) {
                // The file name wraps the timestamp from getFileName in strings from
                // StringDecryptor; an existing file with that name is deleted first.
                String fileName = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                        + LogcatHelper.this.getFileName()
                        + StringDecryptor.decrypt(new byte[] {}, new byte[] {});

                File file = new File(dir, fileName);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                logFile = new File(dir, fileName);
                try {
                    // If opening fails, outputStream stays null and run reads but writes nothing.
                    outputStream = new FileOutputStream(logFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                command = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
                        + filter + StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                Log.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + logFile.getAbsolutePath());
                // Each new dumper wraps the current default handler, so after a stop and start a
                // crash is written to the newer file, then the older one, before reaching the
                // original handler.
                logMessage(logFile);
            }

			@Override
			public void run() {
				try {
					process = Runtime.getRuntime().exec(command);
					reader = new BufferedReader(new InputStreamReader(
							process.getInputStream()), 1024);
					String line = null;
					// running is volatile so stopLogs from another thread is seen, but a blocked
					// readLine returns only on the next line or end of stream.
					while (running) {
						line = reader.readLine();
						if (null == line || !running) {
							break;
						}
						// Empty lines and lines without the filter text are dropped.
						if (0 != line.length() && outputStream != null && line.contains(filter)) {
							outputStream.write((line + "\n").getBytes());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Cleanup runs on a normal exit or an IOException: the process is destroyed,
					// then the reader and the stream are closed, and close failures are only
					// printed.
					if (null != process) {
						process.destroy();
						process = null;
					}
					if (null != reader) {
						try {
							reader.close();
							reader = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (null != outputStream) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						outputStream = null;
					}
				}
			}

			public void stopLogs() {
				running = false;
			}
		}

	/**
	 * 即使程序异常崩溃，也能收集到错误日志
	 * */
	private void logMessage(File logFile) {
		CrashHandler crashHandler = new CrashHandler(this, logFile,
				Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

	}

	public void stop() {
		if (mLogDumper != null) {
			mLogDumper.stopLogs();
			mLogDumper = null;
		}
	}

	/**
	 * Formats the current time with a pattern from StringDecryptor, for use in the dump file name.
	 */
	public String getFileName() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Opens the file in append mode on every call and writes the message plus a line separator;
	 * closing the PrintWriter flushes and closes the writers beneath it. Any exception is printed
	 * and swallowed, so the crash handler never gets an exception from here.
	 */
	public static void setAppendFile(String message, File file) {
		PrintWriter printWriter = null;
		try {
			FileWriter fileWriter = new FileWriter(file, true);
			BufferedWriter writer = new BufferedWriter(fileWriter);
			printWriter = new PrintWriter(writer);
			printWriter.println(message);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}
	}
}
