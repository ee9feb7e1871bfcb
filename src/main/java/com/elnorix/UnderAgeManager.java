/*
 * Keeps the under-age play-limit state for the game activity. It posts a check request, and
 * UnderAgeCallback fills in the token, the restricted flag and the messages. It then arms
 * AlarmManager broadcasts for the limit and sleep times. The reply callback and the alarm callback
 * both show the blocking dialog by posting DialogHandler messages 0–4. Each message decides
 * whether to use the custom view, whether to report through UnderAgeNotifier, and which message
 * text to show. getInstance shares one instance, and alarmCallback connects AlarmBroadcastReceiver
 * back to this instance's handler.
 */
package com.elnorix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnorix.certification.CertificationDialog;
import com.elnorix.certification.CertificationListener;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.timeBroadcast.AlarmBroadcastReceiver;
import com.elnorix.util.HttpHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

import java.util.HashMap;

public class UnderAgeManager {
    private static UnderAgeManager instance;
    private CommonDialog dialog;
    private LoginLimitListener listener;
    private AliveManager aliveManager;
    /**
     * This is set from the reply's nested object. It chooses the custom dialog view for messages 1
     * and 2 and the default view for messages 0 and 3.
     */
    boolean restricted;
    private UnderAgeNotifier underAgeNotifier;
    Activity activity;
    String tipMessage;
    String sleepMessage;
    /**
     * The handler is created inside runOnUiThread with the no-argument Handler constructor, so it
     * binds to the main looper and every dialog is shown on the UI thread.
     */
    DialogHandler handler;
    /**
     * This is compared with a fixed decrypted value to decide whether the keep-alive alarm and the
     * request-code-222 alarm get cancelled.
     */
    String token = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    // callback that armed the limit/sleep alarms; GameSdkManager's keep-alive callback forwards to it
    public static AlarmBroadcastReceiver.AlarmCallback alarmOwner;

    public UnderAgeManager(Activity activity) {
        this.activity = activity;
        UnderAgeManager self = this;
        // The handler, dialog and AliveManager are all created in this runnable. If the
        // constructor is called off the UI thread, they stay null until the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                self.handler = new DialogHandler();
                self.dialog = new CommonDialog(activity);
                aliveManager = new AliveManager(activity);
            }
        });
    }

    /**
     * Starts the keep-alive timer and makes alarmCallback the receiver's callback. It then arms
     * request code 111 at now + (duration - elapse) seconds + 5 s. Example: 7200 and 7000 give a
     * time of 200, so the alarm fires 205 s later.
     */
    final void scheduleAlarm(int duration, int elapse) {
        aliveManager.aliveTimer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), alarmCallback);
        int time = duration - elapse;
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        AlarmBroadcastReceiver.getInstance().setAlarmCallback(alarmCallback);
        alarmOwner = alarmCallback;
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        PendingIntent pendingIntent;
        // PendingIntents are matched by request code and intent action, so cancelAlarms can
        // rebuild this same pair to cancel it. FLAG_IMMUTABLE is added only for apps targeting M
        // or later.
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(activity, 111, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(activity, 111, intent, 0);
        }
        AlarmManager am = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact is used from KitKat on because plain set may be batched and delivered late
            // there.
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 5000, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000 + 5000, pendingIntent);
        }
    }

    /**
     * Works like scheduleAlarm, but it uses request code 333, starts no keep-alive timer and adds
     * no 5 s margin.
     */
    void scheduleDelayedAlarm(long remainingTime) {
        AlarmBroadcastReceiver.getInstance().setAlarmCallback(alarmCallback);
        alarmOwner = alarmCallback;
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        PendingIntent pendingIntent;
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(activity, 333, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(activity, 333, intent, 0);
        }
        AlarmManager am = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The remaining time is in seconds and is converted to milliseconds with long
            // arithmetic. Example: 1800 gives 1,800,000 ms from now.
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + remainingTime * 1000, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + remainingTime * 1000, pendingIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    void cancelAlarms(Activity activity) {
        AlarmManager am = (AlarmManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        PendingIntent sender;
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(activity, 111, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(activity, 111, intent, 0);
        }
        Intent finishIntent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        PendingIntent finishSender;
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            finishSender = PendingIntent.getBroadcast(activity, 222, finishIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            finishSender = PendingIntent.getBroadcast(activity, 222, finishIntent, 0);
        }
        Intent sleepFinishIntent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        PendingIntent sleepFinishSender;
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            sleepFinishSender = PendingIntent.getBroadcast(activity, 333, sleepFinishIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            sleepFinishSender = PendingIntent.getBroadcast(activity, 333, sleepFinishIntent, 0);
        }
        if (!(sender == null)) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            am.cancel(sender);
        }
        // The request-code-222 alarm is cancelled only when the token matches the fixed value;
        // otherwise any such alarm stays armed.
        if (!(finishSender == null) && token.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            am.cancel(finishSender);
        }
        if (!(sleepFinishSender == null)) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            am.cancel(sleepFinishSender);
        }
    }

    /**
     * The receiver calls these methods. The two dialog methods only post handler messages, so the
     * UI work still runs on the handler's thread.
     */
    AlarmBroadcastReceiver.AlarmCallback alarmCallback = new AlarmBroadcastReceiver.AlarmCallback() {
        @Override
        public void showUnderAgeDialog() {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // When the limit alarm fires, it shows message 2 (custom view) for a restricted
            // account and message 3 (default view) otherwise.
            int what = restricted ? 2 : 3;
            handler.sendEmptyMessage(what);
        }

        @Override
        public void showSleepDialog() {
            handler.sendEmptyMessage(4);
        }

        @Override
        public void sendAlive() {
            aliveManager.requestUnderAgeAlive(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.uid);
        }
    };

    /**
     * The first call creates the instance. Later calls with the same activity ignore the argument.
     */
    public static UnderAgeManager getInstance(Activity activity) {
        if (instance == null) { //懒汉式
            synchronized (UnderAgeManager.class) {
                if (instance == null) {
                    instance = new UnderAgeManager(activity);
                }
            }
        } else if (instance.activity != activity) { // recreated activity: show the dialogs on it, keep the alarms and state
            instance.activity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance.dialog = new CommonDialog(activity);
                }
            });
        }
        return instance;
    }

    /**
     * Keeps the listener for a re-check after certification. It then posts a form of package code,
     * channel, user id, URL-encoded SDK version and a fixed value. UnderAgeCallback gets a null
     * activity and a string resource as its error text.
     */
    public void requestShowUnderAgeView(String userId, LoginLimitListener listener, boolean isFirstLogin) {
        this.listener = listener;
        String package_code = SDKSettings.package_code;
        String channel_code = SDKSettings.channelId;

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), package_code);
        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), channel_code);
        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userId);
        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        HttpHelper.doPostAsync(2, url, map, new UnderAgeCallback(this, null, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), listener, isFirstLogin));
    }

    public void showDialog(boolean isViewCustom, Activity activity, boolean isFirstLogin, boolean isShowCancel, String msg) {
        // Keep-alive stops only when the token matches the fixed value.
        if (aliveManager != null && token.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            aliveManager.cancelAlarm();
        }
        if (isViewCustom) {
            dialog.setRealDialogView(activity);
        }
        dialog.setMessage(msg);
        // The message and click listener are still set while the activity is finishing; only show
        // is skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        dialog.setOnMyDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
                activity.finish();
                // Cancelling finishes the activity and then ends the whole process with
                // System.exit(0).
                System.exit(0);
            }

            @Override
            public void onConfirmClick(Dialog dialog) {
                // Confirming opens a forced certification dialog.
                CertificationDialog certificationDialog = new CertificationDialog(activity);
                certificationDialog.setForceView();
                certificationDialog.setCertificationListener(new CertificationListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSuccess() {
                        // After certification succeeds, a new manager rather than the shared
                        // instance re-runs the check with the stored listener and isFirstLogin.
                        UnderAgeManager underAgeManager = new UnderAgeManager(activity);
                        underAgeManager.requestShowUnderAgeView(SDKSettings.uid, listener, isFirstLogin);
                    }
                });
            }
        });
        // isShowCancel is true for messages 0–3 and false for the sleep message 4. Only the limit
        // dialogs report through UnderAgeNotifier with the current uid.
        if (isShowCancel) {
            underAgeNotifier = new UnderAgeNotifier();
            underAgeNotifier.finishUnderAgeAlive(activity, SDKSettings.uid);
        }
    }

    /**
     * Maps each message to showDialog arguments. 0 uses the default view and 1 the custom view,
     * both from a reply. 2 uses the custom view and 3 the default view, both from the limit alarm.
     * 4 uses the custom view with the sleep message and does not report.
     */
    class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped if no activity is bound.
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        showDialog(false, activity, true, true, tipMessage);
                        break;
                    case 1:
                        showDialog(true, activity, true, true, tipMessage);
                        break;
                    case 2:
                        showDialog(true, activity, false, true, tipMessage);
                        break;
                    case 3:
                        showDialog(false, activity, false, true, tipMessage);
                        break;
                    case 4:
                        showDialog(true, activity, false, false, sleepMessage);
                        break;
                }
            }
        }
    }

}
