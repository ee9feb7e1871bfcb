/*
 * Posts a system notification when an alarm broadcast arrives carrying a text extra. onReceive
 * takes that string from the intent's extras and, if it is non-empty, passes it to
 * showLoginNotification. That method builds the notification with the app icon, the default sound
 * and a tap action that relaunches the app's launch activity, writes one shared-preference value,
 * and posts the notification under id 2. The receiving context is kept in a field because the
 * notification manager is fetched from it at the end.
 */
package com.elnorix.pushBroadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Utils;

public class CheckLoginPushReceiver extends BroadcastReceiver {

	public NotificationManager notificationManager;
	Context	context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null context or intent, a missing extras bundle, or an empty or absent string each end
		// the call without posting anything.
		if (context != null && intent != null) {
			this.context = context;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String content = bundle.getString(StringDecryptor.decrypt(new byte[]
						{}
				, new byte[]
						{}
				));
				if (!TextUtils.isEmpty(content))
					showLoginNotification(content, context);
			}
		}
	}

	private void showLoginNotification(String ticker, Context context) {
		// The incoming text is used only as the ticker; no title or content text is set on the
		// builder.
		int icon = Utils.getAppIcon(context);

		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // API 26+ posts nothing without a channel
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("login_push", "Login", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("login_push");
		}
		builder.setSmallIcon(icon);
		builder.setTicker(ticker);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setAutoCancel(true);
		// The notification stays null if any step in the try block throws or if the device is
		// below Honeycomb; both cases return early below without posting.
		Notification notification = null;
		try {
			Intent intent = context.getPackageManager().
					getLaunchIntentForPackage(context.getPackageName());
			Utils.setSharedPreferences(StringDecryptor.decrypt(new byte[]
					{}
			, new byte[]
					{}
			), StringDecryptor.decrypt(new byte[]
					{}
			, new byte[]
					{}
			), StringDecryptor.decrypt(new byte[]
					{}
			, new byte[]
					{}
			), context);
			PendingIntent pintent;
			// Apps targeting API 23 or higher get an immutable PendingIntent, and older targets
			// pass no flags. Request code 0 makes repeated notifications resolve to the same
			// PendingIntent for the same launch intent.
			if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				pintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			} else {
				pintent = PendingIntent.getActivity(context, 0, intent, 0);
			}
			builder.setContentIntent(pintent);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				notification = builder.getNotification();
		} catch (Exception e) {
			notification = null;
		}
		if (notification == null) {
			return;
		}
		// Assigning rather than OR-ing replaces every flag that build() set, leaving auto-cancel
		// as the only one.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager = (NotificationManager) this.context.getSystemService(StringDecryptor.decrypt(new byte[]
				{}
		, new byte[]
				{}
		)); // 启动通知管理器
		
		// The fixed id 2 makes each new notification replace the previous one instead of stacking.
		notificationManager.notify(2, notification);
	}
}
