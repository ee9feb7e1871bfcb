/*
 * Wraps one SQLite database that the constructor opens and keeps in the database field, which
 * every later query method uses. Statements are built by joining caller text with strings returned
 * by StringDecryptor.decrypt. The read helpers return the first column of the last row, or a
 * default value on errors.
 */
package com.elnorix.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnorix.stringfog.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
	/**
	 * The constructor opens this once and the query methods share it. updateSqlPwd closes it, so
	 * that call must be the last one on an instance.
	 */
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// On first use, getReadableDatabase creates the database file, which makes
		// SQLiteOpenHelper call onCreate before this returns.
		database = getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created. onUpgrade is empty, so the schema is whatever
		// this one statement sets up at version 1.
		db.execSQL(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));

	}

	public boolean exists(String tablename) {
		String sql = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
				+ tablename
				+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		// Returns true when the query yields at least one row. The finally block closes the cursor
		// on both returns.
		Cursor c = this.database.rawQuery(sql, null);
		try {
			if (c.getCount() == 0)
				return false;
			else {
				return true;
			}
		} finally {
			c.close();
		}
	}

	public void addColumn(String tablename, String columnname) {
		String sql = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
				+ columnname
				+ StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + tablename
				+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		// There is no catch here, so a failing statement reaches the caller as an exception.
		this.database.execSQL(sql);
	}

	/**
	 * 获取String型数据
	 */
	public String getStringData(String sql) {
		Cursor cursor;
		String data = "";
		try {
			cursor = this.database.rawQuery(sql, null);
			// Each row overwrites data, so the result is the first column of the last row. No
			// rows, or any exception, leaves the empty string.
			while (cursor.moveToNext()) {
				data = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取long型数据
	 */
	public long getLongData(String sql) {
		Long l = Long.valueOf(0).longValue();
		Cursor cursor;
		try {
			cursor = this.database.rawQuery(sql, null);
			// As in getStringData, the last row wins, and the value stays 0 when there are no rows
			// or the query throws.
			while (cursor.moveToNext()) {
				l = cursor.getLong(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 执行SQL语句
	 */
	public void executeSql(String sql) {
		try {
			// Failures are printed and swallowed, so the caller cannot tell success from failure.
			this.database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Doubles each single quote of a value that a statement puts inside a quoted literal.
	 */
	public static String escape(String value) {
		// String.valueOf turns null into the text null. Example: O'Brien becomes O''Brien, which
		// SQL reads back as O'Brien inside single quotes.
		return String.valueOf(value).replace("'", "''");
	}

	public boolean isFieldExist(String tableName, String fieldName) {
		String sql_test = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		sql_test = String.format(sql_test, tableName);
		Cursor dbcursor = database.rawQuery(sql_test, null);
		String columns = null;
		try {
			if (dbcursor != null && dbcursor.moveToFirst()) {
				columns = dbcursor.getString(dbcursor.getColumnIndex(StringDecryptor
						.decrypt(new byte[] {}, new byte[] {})));
			}
		} finally {
			if (dbcursor != null)
				dbcursor.close();
		}

		// A plain substring test on the text from the first row, so a fieldName found inside a
		// longer name also counts as present. No row, or a null value, gives false.
		return columns != null && columns.contains(fieldName);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void updateSqlPwd(String oldpwd, String newpwd) {
		// Embeds the current time in milliseconds and the escaped new and old values. Errors are
		// ignored, and the database is closed either way.
		String sqlpwd = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
				+ System.currentTimeMillis()
				+ StringDecryptor.decrypt(new byte[] {}, new byte[] {})
				+ escape(newpwd)
				+ StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + escape(oldpwd)
				+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		try {
			database.execSQL(sqlpwd);
		} catch (Exception e) {
		}
		database.close();
	}
}
