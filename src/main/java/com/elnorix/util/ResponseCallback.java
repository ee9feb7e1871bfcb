/*
 * Base for request callbacks: it shows a wait dialog when created and turns an HTTP response into
 * one of two abstract calls. respond dismisses the dialog, then on status 200 parses the body as
 * JSON and passes two of its fields to onSuccess. A parse failure or any other status goes to
 * onError.
 */
package com.elnorix.util;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.elnorix.WaitDialog;

import static com.elnorix.stringfog.StringDecryptor.decrypt;

/**
 * 回调接口实现
 */
public abstract class ResponseCallback implements HttpHelper.RequestCallback{

    private static String TAG = decrypt(new byte[]{
    },new byte[]{
    });
    private Activity activity;
    /**
     * A null activity skips the dialog and leaves the field null, which also skips the dismiss in
     * respond. The show is posted through runOnUiThread so it runs on the UI thread whichever
     * thread builds this callback.
     */
    public ResponseCallback(Activity activity, String message) {
        if(activity != null){
            this.activity = activity;
            //显示进度条
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WaitDialog.show(ResponseCallback.this.activity, message);
                }
            });
        }
    }

    /**
     * 调用成功且返回200，回调此方法，返回值为返回json解析后state与description
     * @param state
     * @param description
     */
    public abstract void onSuccess(int state, String description);

    /**
     * 调用失败
     * @param statusCode
     * @param description
     */
    public abstract void onError(int statusCode, String description);

    @Override
    public void respond(String response, int statusCode, String description) {
        SHLog.i(decrypt(new byte[]{
        },new byte[]{
        }) + statusCode + decrypt(new byte[]{
        },new byte[]{
        }) + response + decrypt(new byte[]{
        },new byte[]{
        }) + description);
        //关闭进度条
        if(activity != null)
        WaitDialog.dismiss();
        //如果网络请求成功
        if(statusCode == 200) {
            try {
                JSONObject obj = new JSONObject(response);
                //将解析后得statys和description返回
                this.onSuccess(
                        obj.getInt(decrypt(new byte[]{
                        },new byte[]{
                        })),
                        obj.getString(decrypt(new byte[]{
                        },new byte[]{
                        })));
            } catch (JSONException e) {
                //解析错误
                Log.e(TAG,e.getLocalizedMessage());
                // A malformed body or a missing field on a 200 response reaches onError with
                // status 200 and the JSON exception message.
                this.onError(statusCode, e.getLocalizedMessage());
            }

        }else{
            // Non-200 responses pass the caller's description through unchanged.
            this.onError(statusCode, description);
        }
    }
}
