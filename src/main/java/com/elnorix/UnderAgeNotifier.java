/*
 * Sends one asynchronous POST through HttpHelper.doPostAsync. finishUnderAgeAlive puts five form
 * fields into a map: the package code, the caller's tag, SDKSettings.imei, the URL-encoded SDK
 * version and a fixed decoded value. The response status and body are only written to the log on
 * success, and errors are dropped.
 */
package com.elnorix;

import android.app.Activity;
import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.HttpHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.ResponseCallback;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

import java.util.HashMap;

/**
 * 上报未成年人在线结束.
 */
public class UnderAgeNotifier {
    /**
     * The activity is used only to look up a string resource that is passed to ResponseCallback;
     * the tag is sent as one form field.
     */
    public void finishUnderAgeAlive(Activity activity, final String tag) {
        String packageCode = SDKSettings.package_code;
        final HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),packageCode);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),tag);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),SDKSettings.imei);
        // Only the version is URL-encoded here; the other values are put into the map as they are.
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        HttpHelper.doPostAsync(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), params, new ResponseCallback(null,
                activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) {
            @Override
            public void onSuccess(int state, String result) {
                Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + state + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result);
            }
            // Failures are ignored, so the caller gets no sign that the report failed.
            @Override
            public void onError(int code, String msg){}
        });
    }
}
