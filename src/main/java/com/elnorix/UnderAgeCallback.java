/*
 * Parses the server reply to an under-age check and writes the result into the shared
 * UnderAgeManager. A reply with status 0 sets the manager's token, restricted flag and tip
 * message. If the state flag is true, it posts handler message 1 or 0 so the dialog is shown on
 * the handler's thread. If the flag is false, it may tell the login listener that login is not
 * limited, clears old alarms and arms a new limit alarm. An optional sleep section arms a separate
 * delayed alarm at its start time. Errors are ignored.
 */
package com.elnorix;

import android.app.Activity;
import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnderAgeCallback extends ResponseCallback {
    final UnderAgeManager manager;
    final LoginLimitListener listener;
    final boolean isFirstLogin;

    UnderAgeCallback(UnderAgeManager manager, Activity activity, String errorMsg, LoginLimitListener listener, boolean isFirstLogin) {
        super(activity, errorMsg);
        this.manager = manager;
        this.listener = listener;
        this.isFirstLogin = isFirstLogin;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result);
        // Only status 0 is parsed; any other status leaves the manager untouched.
        if (statusCode == 0) {
            try {
                JSONObject object = new JSONObject(result);
                boolean state = object.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                // The token is stored before any branching, because cancelAlarms and showDialog
                // compare it later to decide what to cancel.
                this.manager.token = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                int duration = object.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                int remaining = object.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                String msg = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                // The nested object is stored as a JSON string and parsed a second time. It is
                // read only when the raw text contains its key, so otherwise restricted keeps the
                // value from an earlier reply.
                if (result.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    this.manager.restricted = new JSONObject(object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "")).optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                // The message is set before the handler message is posted, so the handler reads
                // this reply's text.
                this.manager.tipMessage = msg;
                if (state) {
                    if (this.manager.restricted) {
                        this.manager.handler.sendEmptyMessage(1);
                    } else {
                        this.manager.handler.sendEmptyMessage(0);
                    }
                } else {
                    // The listener hears "not limited" only on the first login check; later checks
                    // just re-arm alarms.
                    if (listener != null && isFirstLogin) {
                        listener.isLoginLimit(false);
                    }
                    // Old alarms are cleared before a new one is set, so a changed duration does
                    // not leave a stale alarm firing.
                    this.manager.cancelAlarms(this.manager.activity);
                    // Both counts default to 0, so a missing duration arms nothing. Example:
                    // duration 3600 and remaining 600 give scheduleAlarm a time of 3600 - 600 =
                    // 3000 s, and the alarm fires 3005 s from now.
                    if (duration > 0) {
                        this.manager.scheduleAlarm(duration, remaining);
                    }
                }
                if (result.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    JSONObject sleepObject = new JSONObject(object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ""));
                    // Times are in epoch seconds. The start time defaults to now, so a missing
                    // field gives remain 0 and no alarm.
                    long now = System.currentTimeMillis() / 1000;
                    long startTime = sleepObject.optLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), now);
                    this.manager.sleepMessage = sleepObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    // Example: a start time 1800 s after now gives remain 1800, so the sleep alarm
                    // fires in 1800 s. A start time in the past gives a negative value and is
                    // skipped.
                    long remain = startTime - now;
                    Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), now - startTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + remain + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + now + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startTime);
                    if (remain > 0) {
                        this.manager.scheduleDelayedAlarm(remain);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only printed, and any fields already assigned from this reply
                // stay set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int statusCode, String error) {
    }
}
