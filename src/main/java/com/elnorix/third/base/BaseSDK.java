/*
 * Serves as the base class for channel SDK adapters, where each hook is a no-op or a minimal
 * default and subclasses override what their channel supports. SDKInit stores the activity and
 * callback that getActivity and getSdkCallback later return. It must therefore run before
 * SDKLogout, which reports through the stored callback. SDKExit and showIndulgeDialog build their
 * own dialogs and report the user's choice through the callback or listener passed to them.
 */
package com.elnorix.third.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.elnorix.CommonDialog;
import com.elnorix.CustomAlertDialog;
import com.elnorix.util.ResourceUtil;

import java.util.HashMap;

public class BaseSDK {

    /**
     * Stays null until SDKInit runs, so calling SDKLogout earlier throws NullPointerException.
     */
    private SdkCallback sdkCallback;

    private Activity activity;

    protected BaseSDK() {

    }

    /**
     * callbackListener is accepted but not kept by this base class.
     */
    public void SDKInit(final Activity activity, SdkCallback sdkCallback, Object callbackListener) {
        this.activity = activity;
        this.sdkCallback = sdkCallback;
    }

    public void SDKLogin(final Activity activity, SdkCallback sdkCallback, String userID) {

    }

    public void SDKLogout() {
        // Reports a successful logout through the callback stored by SDKInit rather than one
        // passed in.
        getSdkCallback().onLogOutCallback(true, com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public void SDKPay(final Activity activity, HashMap<String, Object> hashMap, SdkCallback sdkCallback) {
    }

    public void SDKUserCenter(final Activity activity, SdkCallback sdkCallback, String userID) {
    }

    public void SDKExit(final Activity activity, final SdkCallback sdkCallback, String thirdCode) {
        activity.getString(ResourceUtil.getStringId(activity, com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        activity.getString(ResourceUtil.getStringId(activity, com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        activity.getString(ResourceUtil.getStringId(activity, com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        activity.getString(ResourceUtil.getStringId(activity, com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        // Confirming closes the dialog and tells the game, through the callback passed to this
        // method, that exit was accepted, with an empty message.
        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sdkCallback.onExiGameCallback(true, "");
            }
        });
        // Cancelling only closes the dialog and fires no callback, so the game keeps running.
        builder.setnegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.Create().show();
    }

    public void SDKOpenShop(final Activity activity, HashMap<String, Object> paramsMap) {
    }

    public void SDKUploadInfo(final Activity activity, SdkCallback sdkCallback, String extra) {

    }

    public void setSDKLogoutListener(final Activity activity, SdkCallback sdkCallback, String extra) {

    }

    public void onResume(final Activity activity) {

    }

    public void onPause(final Activity activity) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onDestroy(final Activity activity) {

    }

    public void showCustomerService(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onCreate(final Activity activity) {

    }

    public void onRestart(final Activity activity) {

    }

    public String getSDKextraInfo(final Activity activity) {
        // Channels with no extra info get an empty string by default.
        return "";
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    public String getSDKExtraInfo() {
        return "";
    }

    public final Activity getActivity() {
        return activity;
    }


    public final SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * 未成年人弹窗  如果没有 真实窗口   就显示悬浮窗
     */
    public void showIndulgeDialog(final Activity activity, String preventIndulType, boolean canRealDialog, CommonDialog.DialogClickListener dialogClickListener) {
        // A new dialog is built on each call, and preventIndulType becomes its message text.
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(preventIndulType);
        // Without canRealDialog the dialog keeps its default view, which the doc comment above
        // describes as a floating window.
        if (canRealDialog) {
            dialog.setRealDialogView(activity);
        }
        // The listener is attached before show so that the first click reaches it.
        dialog.setOnMyDialogClickListener(dialogClickListener);
        dialog.show();
    }


    public void dispatchTouchEvent(MotionEvent event) {


    }
}
