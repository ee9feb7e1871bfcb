/*
 * Opens the user center. Without third-party login it only shows a one-button alert built from
 * string resources. With third-party login it reports back to the caller through SdkCallback.
 */
package com.elnorix.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.third.base.SdkCallback;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;

public class UserCenterLauncher
{
  /**
   * userCenterKey is resolved once, when the class is initialised, and passed unchanged in every
   * callback.
   */
  public static final String userCenterKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

  public static void showUserCenter(Activity activity, SdkCallback callback) {
    // In this branch, callback is never touched.
    if (!SDKSettings.isThirdLogin) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(activity.getString(
        ResourceUtil.getStringId(activity, 
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
      builder.setTitle(activity.getString(
        ResourceUtil.getStringId(activity, 
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
      builder
        .setPositiveButton(
        activity.getString(ResourceUtil.getStringId(activity, 
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), 
        new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // The positive button only closes the alert, and no other action follows.
          dialog.dismiss();
        }
      });
      builder.create().show();
    } else {
      // callback must be non-null when isThirdLogin is true, or this call throws.
      callback.onUserCenterCallback(true, userCenterKey);
    }
  }
}
