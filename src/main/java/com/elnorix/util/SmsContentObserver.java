/*
 * When the observed content changes, queries the SMS inbox newest first and takes the body of the
 * top message. It sends the first run of 4 to 8 digits in that body to the handler as an
 * AUTO_GETCODE_SUCCESS message. onChange runs on that handler's thread, because the same handler
 * is also passed to super.
 */
package com.elnorix.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads the newest inbox SMS and hands its digit code to the handler.
public class SmsContentObserver extends ContentObserver {
    private final Context context;
    private final Handler handler;

    public SmsContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = null;
        // Only the body column is read, and sorting by date desc puts the newest message in the
        // first row.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(0);
            }
        } catch (SecurityException e) {
            // Without permission to read SMS the query throws SecurityException; it is logged,
            // body stays null and nothing is sent.
            SHLog.e(e.toString());
        }
        if (body == null) {
            return;
        }
        // The \d{4,8} match is greedy and takes the first run: in "code 123456789" it finds
        // 12345678, and a body with only 3-digit runs finds nothing.
        Matcher matcher = Pattern.compile("\\d{4,8}").matcher(body);
        if (matcher.find()) {
            Message msg = handler.obtainMessage(SDKConstant.AUTO_GETCODE_SUCCESS, matcher.group());
            handler.sendMessage(msg);
        }
    }
}
