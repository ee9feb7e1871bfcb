/*
 * Handles the reply to the hot-fix version request. Failures are only logged. A successful body is
 * parsed as JSON, its version bounds and download URL are copied into the given HotFixManager, and
 * the manager's judge method then decides whether to download.
 */
package com.elnorix;

import android.app.Activity;

import com.elnorix.util.ResponseCallback;
import com.elnorix.util.SHLog;
import com.elnorix.stringfog.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

class HotFixCallback extends ResponseCallback {

    final HotFixManager manager;

    /**
     * HotFixManager builds this callback with a null Activity; message is handed to
     * ResponseCallback unchanged.
     */
    HotFixCallback(HotFixManager manager, Activity context, String message) {
        super(context, message);
        this.manager = manager;
    }

    @Override
    public void onError(int code, String msg) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg);
    }

    @Override
    public void onSuccess(int code, String responseBody) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + responseBody);
        try {
            // A body that is not valid JSON throws here and is only printed, so the manager's
            // fields stay unchanged and judge is not called.
            JSONObject jsonObject = new JSONObject(responseBody);
            //反馈的内容
            manager.minVersion = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            manager.maxVersion = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // 软件地址
            manager.downloadUrl = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            manager.judge();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
