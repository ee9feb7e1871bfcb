/*
 * Schedules a one-shot wake-up alarm that sends a broadcast to AlarmBroadcastReceiver after a
 * number of seconds, cancels that alarm again, and separately posts a game role's details to a
 * server. aliveTimer must run before cancelAlarm can have any effect, because it creates the
 * AlarmManager and PendingIntent that cancelAlarm reuses. The Activity given to the constructor
 * supplies the context for the intent, the system service and the string resources.
 */
package com.elnorix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.timeBroadcast.AlarmBroadcastReceiver;
import com.elnorix.util.HttpHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ResponseCallback;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

import java.util.HashMap;

public class AliveManager {
    /**
     * Assigned by aliveTimer; cancelAlarm needs this same PendingIntent to remove the alarm.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private Activity activity;
    public AliveManager(Activity activity) {
        this.activity = activity;
    }
    /**
     *定时激活部分
     */
    public void aliveTimer(String aliveTimer, AlarmBroadcastReceiver.AlarmCallback alarmCallback){
        //设置闹钟回调
        AlarmBroadcastReceiver.getInstance().setAlarmCallback(alarmCallback);
        //创建intent，用于指定在intent中接受到消息后执行什么样的操作。
        Intent intent = new Intent(activity, AlarmBroadcastReceiver.class).setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        //创建一个pendingIntent，是intent的描述，等闹钟响了后系统会按照此intent进行发送广播。
        if (activity.getApplicationInfo().targetSdkVersion>=Build.VERSION_CODES.M){
            // Request code 222 and an identical intent make repeated calls resolve to the same
            // PendingIntent, so scheduling again replaces the earlier alarm rather than adding a
            // second one. FLAG_IMMUTABLE is used when the app targets API 23 or higher; older
            // targets pass no flags.
            pendingIntent = PendingIntent.getBroadcast(activity, 222, intent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getBroadcast(activity, 222, intent, 0);
        }
        //创建AlarmManager
        alarmManager = (AlarmManager)activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        //在设置的延时之后，给alarmManager设置一个pendingIntent，当延时结束后就会将pendingIntent激活
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // aliveTimer is in whole seconds: "300" gives 300 * 1000 = 300000 ms, firing five
            // minutes from now. A non-numeric value throws NumberFormatException, and the
            // multiplication is done in int, so values above 2147483 seconds wrap before being
            // added to the current time. setExact requests exact delivery on API 19 and above,
            // where plain set may be batched.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ Integer.parseInt(aliveTimer)*1000,pendingIntent);
        }else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ Integer.parseInt(aliveTimer)*1000,pendingIntent);
        }

    }
    /**
     * 取消定时激活的定时器
     */
    public void cancelAlarm() {
        // alarmManager is assigned only in aliveTimer, so before any alarm has been scheduled this
        // does nothing.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 告知后台用户角色属于未成年用户
     */
    public void requestUnderAgeAlive(String roleCode,String roleName){
        // The POST parameters carry the package code, role name, role code, SDKSettings.imei, the
        // SDK version and one fixed value; only the SDK version is URL-encoded, and the other
        // values go in as they are.
        String package_code = SDKSettings.package_code;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), package_code);
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), roleName);
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), roleCode);
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.imei);
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        paramsMap.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The request is asynchronous, so this method returns before the server answers; the
        // callback is built with a message loaded from a string resource of the Activity.
        HttpHelper.doPostAsync(2, url, paramsMap, new ResponseCallback(null, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) {
            @Override
            public void onError(int errorCode, String result) {

            }

            @Override
            public void onSuccess(int successCode, String result) {
                // Logs the success code and response body; nothing else is done with the result.
                Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{})+successCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+result);
            }
        });
    }


}
