/*
 * Schedules or cancels a one-shot wake-up alarm that delivers a text to CheckLoginPushReceiver.
 * startBroadcast formats the current time twice into numbers, a time-of-day value and a day value.
 * It then picks one of three bands (up to 1200, 1800 or more, or in between). Each band fixes both
 * the trigger time, parsed from the day number joined with a band-specific suffix, and the message
 * put in the extras. The PendingIntent is built the same way whether scheduling or cancelling, so
 * a call with isWork false cancels the alarm an earlier true call set.
 */
package com.elnorix.pushBroadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.elnorix.stringfog.StringDecryptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoginPushScheduler {
	public static void startBroadcast(boolean isWork, Context context) {
		// If the parse in the chosen band throws, startTime stays 0 and the alarm is set for two
		// seconds past the epoch.
		long startTime = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]
				{}
		, new byte[]
				{}
		));
		String timeOfDay = sdf.format(new Date((System.currentTimeMillis())));
		String day = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]
				{}
		, new byte[]
				{}
		)).format(new Date(System.currentTimeMillis()));
		// Integer.valueOf throws NumberFormatException if the formatted text is not a plain
		// integer; nothing here catches it.
		int timeOfDayNumber = Integer.valueOf(timeOfDay);
		int dayNumber = Integer.valueOf(day);
		String str = null;
		SimpleDateFormat sdf2 = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]
				{}
		, new byte[]
				{}
		));

		if (timeOfDayNumber <= 1200) {
			try {
				startTime = sdf2.parse(dayNumber + StringDecryptor.decrypt(new byte[]
						{}
				, new byte[]
						{}
				)).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			str = StringDecryptor.decrypt(new byte[]
					{}
			, new byte[]
					{}
			);
		} else if (timeOfDayNumber >= 1800) {
			try {
				// The following day is formed by integer addition before concatenation, so a day
				// value of 15 becomes "16" ahead of the suffix.
				String nextDay = "" + (dayNumber + 1);
				startTime = sdf2.parse(nextDay + StringDecryptor.decrypt(new byte[]
						{}
				, new byte[]
						{}
				)).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			str = StringDecryptor.decrypt(new byte[]
					{}
			, new byte[]
					{}
			);
		} else if (timeOfDayNumber > 1200 && timeOfDayNumber < 1800) {
			try {
				startTime = sdf2.parse(dayNumber + StringDecryptor.decrypt(new byte[]
						{}
				, new byte[]
						{}
				)).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			str = StringDecryptor.decrypt(new byte[]
					{}
			, new byte[]
					{}
			);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(StringDecryptor.decrypt(new byte[]
				{}
		, new byte[]
				{}
		));
		Intent intent = new Intent(context, CheckLoginPushReceiver.class); // 这里是启动到此广播接受者
		Bundle bundle = new Bundle();
		bundle.putString(StringDecryptor.decrypt(new byte[]
				{}
		, new byte[]
				{}
		), str);
		intent.putExtras(bundle);

		PendingIntent sender = null;

		// Request code 0 and the same target component make every call address the same
		// PendingIntent; FLAG_UPDATE_CURRENT swaps in the new extras.
		if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Cancel matches by intent equality, which ignores extras, so the message text does not
		// need to match the one scheduled.
		if (!isWork) {
			am.cancel(sender);
		} else {
			// 在计算出的时间2秒之后触发一次广播
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startTime);
			calendar.add(Calendar.SECOND, 2);
			// RTC_WAKEUP uses wall-clock time and wakes the device. From API 19, set() is inexact,
			// so delivery may be deferred.
			am.set(
					// 设置一次性闹钟，第二个参数为开始时间
					AlarmManager.RTC_WAKEUP,
					// 闹钟的执行时间，以毫秒为单位
					calendar.getTimeInMillis(),
					// 上面动作的intent调度
					sender);
		}

	}
}
