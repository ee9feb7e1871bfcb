/*
 * Keeps one static loading dialog with a message, tied to the Activity it was last shown for. show
 * builds a new dialog whenever the Activity changes, closing the old one if it is visible. It then
 * sets the message and shows the dialog on the UI thread. dismiss closes it, and Destroy drops the
 * reference so the next show builds a fresh dialog.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

public class WaitDialog {

    private static Dialog dialog;
    private static Activity currentActivity;


    public static void Destroy(){
        // Only clears the reference without dismissing, so call dismiss first if the dialog may
        // still be visible.
        dialog = null;
    }

    public static void dismiss(){
        // Both fields are set together in show, so this is a no-op until show has run once.
        if(dialog != null && currentActivity != null){
            dialog.dismiss();
        }
    }

    public static void show(Activity activity, final String msg){

        if (dialog != null && activity != currentActivity) {

            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }

        // Rebuilt per Activity, because a Dialog is bound to the context it was created with.
        if (dialog == null || activity != currentActivity) {
            currentActivity = activity;
            dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            dialog.setContentView(ResourceUtil.getLayoutId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            dialog.setCanceledOnTouchOutside(false);

            // The transparent window background leaves only the layout's own views drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView t_msg = (TextView)dialog.findViewById(ResourceUtil.getId(currentActivity , StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            t_msg.setText(msg);
        }

        // Also true right after creating a dialog, so a new dialog's message is set twice. For a
        // reused one, this is what replaces the old message.
        if (dialog != null && activity == currentActivity) {
            TextView t_msg = (TextView)dialog.findViewById(ResourceUtil.getId(currentActivity , StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            t_msg.setText(msg);
        }

        // Posted through runOnUiThread so show may be called from a background thread, and it
        // reads the static dialog when the Runnable runs.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                dialog.show();
            }
        });
    }

}
