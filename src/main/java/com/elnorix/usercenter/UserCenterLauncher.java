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
  public static final String userCenterKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

  public static void showUserCenter(Activity paramActivity, SdkCallback paramSdkCallback) {
    if (!SDKSettings.isThirdLogin) {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
      localBuilder.setMessage(paramActivity.getString(
        ResourceUtil.getStringId(paramActivity, 
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
      localBuilder.setTitle(paramActivity.getString(
        ResourceUtil.getStringId(paramActivity, 
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
      localBuilder
        .setPositiveButton(
        paramActivity.getString(ResourceUtil.getStringId(paramActivity, 
        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), 
        new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
          paramDialogInterface.dismiss();
        }
      });
      localBuilder.create().show();
    } else {
      paramSdkCallback.onUserCenterCallback(true, userCenterKey);
    }
  }
}
