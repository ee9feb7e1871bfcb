/*
 * Applies SDK-wide display switches to dialogs. ControlKFSwitch unpacks a bit mask into
 * SDKSettings flags, and the two isShow methods later hide the logo or the user-privacy area of a
 * given dialog when its flag is off. The flags are read at call time, so the mask must be applied
 * before these methods run.
 */
package com.elnorix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;

public class DialogViewHelper {
    static {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public static void isShowLogo(Dialog dialog, Context context) {
        ImageView Logo = (ImageView) dialog.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        if (Logo != null && !SDKSettings.isShowLogo) {
            // INVISIBLE keeps the hidden view's layout space, so the surrounding layout does not
            // shift.
            Logo.setVisibility(View.INVISIBLE);
        }
    }

    public static void isShowUserPro(Dialog dialog, Context context) {
        if (!SDKSettings.isShowUserPro) {
            // Unlike the logo lookup there is no null check, so the dialog's layout must contain
            // this view whenever the flag is off.
            RelativeLayout UserPro = (RelativeLayout) dialog.findViewById(ResourceUtil.getId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            UserPro.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: num 0x0A (binary 1010) turns the user-privacy and logo flags on and the email and
     * support flags off; bits above 0x08 are ignored.
     */
    public static void ControlKFSwitch(int num) {
        // 邮件
        SDKSettings.isShowEmail = (num & 0x01) > 0;

        // 用户隐私
        SDKSettings.isShowUserPro = (num & 0x02) > 0;

        // 客服
        SDKSettings.isShowKF = (num & 0x04) > 0;

        // LOGO
        SDKSettings.isShowLogo = (num & 0x08) > 0;
    }
}
