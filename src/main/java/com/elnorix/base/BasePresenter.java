/*
 * Holds a weakly referenced view and sends ApiRequest objects through the shared HttpRequester.
 * The three protected request methods each add the non-empty SDKSettings values as form
 * parameters, then hand off to one of three private senders. Those senders set the base URL,
 * optionally show a progress dialog (owned either by the presenter or by the view), and dismiss it
 * when the response or failure arrives. Two senders parse a 200 body as JSON and report through
 * the overridable onResult hook, using -101 for parse and transport failures; the callback sender
 * passes the raw response to the caller's callback. View-based dialogs and toasts appear only
 * after attachView.
 */
package com.elnorix.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorix.ApiRequest;
import com.elnorix.HttpRequester;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V is the view contract; the presenter calls showProgressDialog, dismissProgressDialog, showToast
 * and getViewContext on it.
 */
public class BasePresenter<V extends BaseView> {
    /**
     * Weak, so the presenter does not keep a detached view alive. Every use goes through getView,
     * which can return null at any moment, hence the repeated null checks.
     */
    private Reference<V> viewRef;
    /**
     * Created lazily by showProgressDialog and reused afterwards, so it stays tied to the Context
     * of the first call. Only sendRequest and sendRequestWithCallback use it.
     */
    private Dialog progressDialog;

    // Runs the string decryptor once at class load; the result is not used.
    static {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Replaces any earlier view reference. The logged runtime class name lets each subclass show
     * up under its own name.
     */
    public void attachView(V view){
        viewRef = new WeakReference<>(view);
        SHLog.i(getClass().toString());
    }

    /**
     * Can be called twice. Afterwards getView returns null, so pending responses skip all view
     * work.
     */
    public void detachView(){
        if (viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden; sendRequestWithCallback
     * relies on this.
     */
    public void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Returns null before attachView, after detachView, or once the view has been garbage
     * collected.
     */
    public V getView(){
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * With an empty tip sendViewRequest shows no dialog, so this is the silent form of
     * requestWithViewDialog.
     */
    protected void request(ApiRequest request){
        requestWithViewDialog(request, "");
    }

    /**
     * Adds up to four form parameters, one per non-empty SDKSettings field (package code, SDK
     * version, model, version code). A null request is dropped with no callback or onResult. The
     * dialog here belongs to the presenter, not the view.
     */
    protected void requestWithDialog(final ApiRequest request, Context context, String dialogTip){
        if (request != null){
            if (!TextUtils.isEmpty(SDKSettings.package_code)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.package_code);
            }
            if (!TextUtils.isEmpty(SDKSettings.SDK_VERSION)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.SDK_VERSION);
            }
            if (!TextUtils.isEmpty(SDKSettings.model)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.model);
            }
            if (!TextUtils.isEmpty(SDKSettings.versionCode)) {
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.versionCode);
            }
            sendRequest(request, context, dialogTip);
        }
    }

    /**
     * Unlike requestWithDialog, the version code is not added. Both request and callback must be
     * non-null, or nothing is sent and neither callback method runs.
     */
    protected void requestWithCallback(final ApiRequest request, Context context, String dialogTip, HttpRequester.ResponseCallback callback){
        if (request != null && callback != null){
            if (!TextUtils.isEmpty(SDKSettings.package_code)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.package_code);
            }
            if (!TextUtils.isEmpty(SDKSettings.SDK_VERSION)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.SDK_VERSION);
            }
            if (!TextUtils.isEmpty(SDKSettings.model)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.model);
            }
            sendRequestWithCallback(request, context, dialogTip, callback);
        }
    }

    /**
     * Adds the same three parameters as requestWithCallback; the dialog and toasts go through the
     * attached view.
     */
    protected void requestWithViewDialog(final ApiRequest request, String dialogTip){
        if (request != null){
            if (!TextUtils.isEmpty(SDKSettings.package_code)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.package_code);
            }
            if (!TextUtils.isEmpty(SDKSettings.SDK_VERSION)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.SDK_VERSION);
            }
            if (!TextUtils.isEmpty(SDKSettings.model)){
                request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.model);
            }
            sendViewRequest(request, dialogTip);
        }
    }

    /**
     * Empty hook for subclasses. On a parsed 200 response resultCode is the server's code. It is
     * -101 when the body is not valid JSON or the transport failed; then retMsg holds
     * HttpRequester's data and data holds its desc.
     */
    protected void onResult(String taskId, int resultCode, String retMsg, String data){

    }

    /**
     * The game ID comes from SDKSettings; if it is empty, both IDs are read from application
     * metadata. Only the game ID decides the result: an empty gameId with no metadata entry gives
     * a toast and false, while an empty channel still returns true.
     */
    protected boolean checkGameInfo(Context context){
        boolean isValid = true;

        String gameID = SDKSettings.gameId;
        String channelID = SDKSettings.channelId;
        if (TextUtils.isEmpty(gameID)){
            // The channel is also taken from metadata here, replacing any SDKSettings.channelId.
            gameID = Utils.getApplicationMetaData(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            channelID = Utils.getApplicationMetaData(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // Logged before validation, so the values in use show up even when the check fails.
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + gameID + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + channelID + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SDKSettings.imei +
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SDKSettings.version);
        if (TextUtils.isEmpty(gameID)){
            ToastHelper.show(context,context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            isValid = false;
        }
        return isValid;
    }

    /**
     * A visible dialog is dismissed first, so repeated calls only update the tip and show it
     * again. Style, layout and text view are looked up by resource name through ResourceUtil.
     */
    public void showProgressDialog(Context context, String dialogTip){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (progressDialog == null){
            // Built only once; later calls with another Context reuse this instance.
            progressDialog = new Dialog(context, ResourceUtil.getStyleId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            progressDialog.setContentView(ResourceUtil.getLayoutId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            // Outside touches do not close it, so it stays up until a response or failure
            // dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView textView = (TextView) progressDialog.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        textView.setText(dialogTip);

        progressDialog.show();
    }

    private void sendViewRequest(final ApiRequest request, final String dialogTip){
        // Every request sent by this sender gets its base URL here, after the form parameters were
        // added.
        request.setBaseUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Shown only with a non-empty tip and an attached view; the dismiss checks below use the
        // same tip condition.
        if (!TextUtils.isEmpty(dialogTip) && getView() != null){
            getView().showProgressDialog(dialogTip);
        }

        HttpRequester.getInstance().commitRequestTask(request, new HttpRequester.ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String data, String desc) {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + desc);
                if (getView() != null && !TextUtils.isEmpty(dialogTip)){
                    getView().dismissProgressDialog();
                }
                // Only status 200 reaches onResult. Other statuses only produce a toast, so
                // subclasses never hear about them.
                if (statusCode == 200){
                    try{
                        JSONObject resultObject = new JSONObject(data);
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultObject);
                        // getInt and getString throw JSONException when their field is missing,
                        // which sends the response to the -101 branch. The data field is optional
                        // and defaults to "".
                        int resultCode = resultObject.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        String retMsg = resultObject.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        String jsonParam = resultObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
                        onResult(request.getRequestID(), resultCode, retMsg, jsonParam);
                    }catch (JSONException e){
                        SHLog.e(e.getLocalizedMessage());
                        onResult(request.getRequestID(), -101, data, desc);
                    }catch (Exception e){
                        SHLog.e(e.getLocalizedMessage());
                    }
                }else{
                    if (getView() != null){
                        getView().showToast(getView().getViewContext().getString(ResourceUtil.getStringId(getView().getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String data, String desc) {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + desc);
                // onResult runs before the dialog is dismissed and the toast shown.
                onResult(request.getRequestID(), -101, data, desc);
                if (getView() != null && !TextUtils.isEmpty(dialogTip)){
                    getView().dismissProgressDialog();
                }
                if (getView() != null){
                    getView().showToast(getView().getViewContext().getString(ResourceUtil.getStringId(getView().getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                }

            }
        });
    }

    /**
     * Same flow as sendViewRequest, but the dialog and toasts use the given Context directly, so
     * it works without an attached view.
     */
    private void sendRequest(final ApiRequest request, final Context context, final String dialogTip){
        request.setBaseUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        if (!TextUtils.isEmpty(dialogTip) && context != null){
            showProgressDialog(context, dialogTip);
        }

        HttpRequester.getInstance().commitRequestTask(request, new HttpRequester.ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String data, String desc) {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + desc);
                if (!TextUtils.isEmpty(dialogTip) && context != null){
                    dismissProgressDialog();
                }
                if (statusCode == 200){
                    try{
                        JSONObject resultObject = new JSONObject(data);
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultObject);
                        int resultCode = resultObject.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // The message is optional here. A body with a code but no message gives
                        // onResult with retMsg "" rather than -101, unlike sendViewRequest.
                        String retMsg = resultObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
                        Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),request.getRequestID() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + retMsg + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + desc);
                        String jsonParam = resultObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
                        onResult(request.getRequestID(), resultCode, retMsg, jsonParam);
                    }catch (JSONException e){
                        SHLog.e(e.getLocalizedMessage());
                        onResult(request.getRequestID(), -101, data, desc);
                    }catch (Exception e){
                        SHLog.e(e.getLocalizedMessage());
                    }
                }else{
                    // Without a Context a non-200 status produces no toast and no onResult, so
                    // nothing reports it.
                    if (context != null){
                        Toast.makeText(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String data, String desc) {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + desc);
                // onResult runs first, even when no Context was given.
                onResult(request.getRequestID(), -101, data, desc);
                if (!TextUtils.isEmpty(dialogTip) && context != null){
                    dismissProgressDialog();
                }
                if (context != null){
                    Toast.makeText(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does no JSON parsing and makes no onResult call; the caller's callback gets the raw status,
     * data and desc.
     */
    private void sendRequestWithCallback(final ApiRequest request, final Context context, final String dialogTip, final HttpRequester.ResponseCallback callback){
        request.setBaseUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        if (!TextUtils.isEmpty(dialogTip) && context != null){
            showProgressDialog(context, dialogTip);
        }

        HttpRequester.getInstance().commitRequestTask(request, new HttpRequester.ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String data, String desc) {
                // Dismissed whatever the tip was. The presenter has one dialog, so this closes
                // whichever dialog is showing; when none was shown the call does nothing.
                dismissProgressDialog();
                callback.onResponse(statusCode, data, desc);
            }

            @Override
            public void onFailure(int statusCode, String data, String desc) {
                dismissProgressDialog();
                callback.onFailure(statusCode, data, desc);
            }
        });
    }
}
