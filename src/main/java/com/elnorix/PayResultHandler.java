/*
 * Runs a payment-result request described by a message and retries it on this same Handler until
 * it succeeds or the retries run out. handleMessage posts the request asynchronously and, on a
 * non-200 reply, sends the same parameter map back to itself with a retry counter. The final reply
 * goes to handlePayResult, which reports success or failure to the ThirdSDK callback.
 */
package com.elnorix;

import android.os.Handler;
import android.os.Message;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.third.sdk.ThirdSDK;
import com.elnorix.util.HttpHelper;
import com.elnorix.util.SHLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> param = (HashMap<String, String>) msg.obj;

        final String url = param.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        int re = 0;
        if (param.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            re = Integer.valueOf(param.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            // The count is removed before posting so it is not sent as a form field.
            // Integer.valueOf throws NumberFormatException if the stored count is not numeric.
            param.remove(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        final int retry = re;
        final PayResultHandler self = this;
        HttpHelper.doPostAsync(1, url, param, new HttpHelper.RequestCallback() {
            @Override
            public void respond(String result, int code, String msg_tong_id) {
                SHLog.i(result + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
                if (code != 200) {
                    // retry failed requests up to 5 times with a growing delay
                    if (retry < 5) {
                        int curr_t = retry + 1;
                        param.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "" + curr_t);
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.obj = param;
                        // Delay is retry*30 ms. A request that keeps failing is sent at delays 0,
                        // 30, 60, 90 and 120 ms after each failure, so six attempts in all before
                        // handlePayResult. The what value is not checked by handleMessage.
                        self.sendMessageDelayed(msg1, retry * 30);
                    } else {
                        handlePayResult(result, code, msg_tong_id);
                    }
                } else {
                    handlePayResult(result, code, msg_tong_id);
                }
            }
        });
    }

    private void handlePayResult(String result, int code, String msg_tong_id) {
        SHLog.i(result);
        if(code != 200){
            // A non-200 code reports failure with a fixed decrypted message, without reading the
            // body.
            ThirdSDK.getInstance().getSdkCallback().onPayFinishCallback(false, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            // Only the status field equal to the decrypted expected value counts as success.
            // Otherwise the server's message field, or "" if absent, becomes the failure text. A
            // body that is not JSON is only logged, and no callback fires.
            if (status == null || !status.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                String msg = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                ThirdSDK.getInstance().getSdkCallback().onPayFinishCallback(false, msg);
            } else {
                ThirdSDK.getInstance().getSdkCallback().onPayFinishCallback(true, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
