/*
 * Receives alarm broadcasts and maps three actions onto one shared AlarmCallback: an under-age
 * dialog, a keep-alive report and a sleep dialog. The keep-alive branch re-arms itself by
 * scheduling the same intent ten minutes ahead, so it repeats for as long as a callback is set.
 * Because the callback is static, setAlarmCallback on any instance affects every receiver object
 * the system creates.
 */
package com.elnorix.timeBroadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    public static AlarmBroadcastReceiver instance;



    /**
     * Static, so receiver instances created by the system share the callback that was set through
     * the singleton.
     */
    private static AlarmCallback alarmCallback;

    public static AlarmBroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (AlarmBroadcastReceiver.class) {
                if (instance == null) {
                    instance = new AlarmBroadcastReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action selects the branch, and an unmatched action does nothing.
        String action = intent.getAction();
        Log.i(com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + action);

        if (com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            // With no callback set, the broadcast is dropped.
            if (alarmCallback != null) {
                alarmCallback.showUnderAgeDialog();
            }
        } else if (com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            // With no callback set, no new alarm is scheduled, so the keep-alive chain stops here.
            if (alarmCallback != null) {
                // 10 * 60 * 1000 = 600000 ms, which is ten minutes.
                int alarm_time = 10 * 60 * 1000;
                alarmCallback.sendAlive();
                PendingIntent pi;
                // Apps targeting M (API 23) or higher request an immutable PendingIntent; request
                // code 222 with the same intent yields the same PendingIntent, so each re-arm
                // replaces the previous alarm instead of adding one.
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    pi = PendingIntent.getBroadcast(context, 222,
                            intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pi = PendingIntent.getBroadcast(context, 222,
                            intent, 0);

                }
                AlarmManager manager = (AlarmManager) context.getSystemService(com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // From KitKat on, set is inexact and may be batched, so setExact keeps the
                // ten-minute spacing; RTC_WAKEUP wakes the device at that wall-clock time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    manager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarm_time, pi);
                } else {
                    manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarm_time, pi);

                }
            }
        } else if (com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            if (alarmCallback != null) {
                alarmCallback.showSleepDialog();
            }
        }

    }

    /**
     * An instance method that writes the static field, so the change is seen by all instances.
     */
    public void setAlarmCallback(AlarmCallback alarmCallback) {
        AlarmBroadcastReceiver.alarmCallback = alarmCallback;
    }

    public interface AlarmCallback {
        void showUnderAgeDialog();

        void sendAlive();

        void showSleepDialog();
    }
}
