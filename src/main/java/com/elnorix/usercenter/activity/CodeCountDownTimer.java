/*
 * Drives the countdown label of the get-code button on the unbind-phone screen. Each tick rewrites
 * the button text as a resource string, then the whole seconds left, then a suffix. On finish the
 * button is re-enabled and given its resource text again. It works through the activity's
 * package-private getCodeButton field, so the activity must have found that button before the
 * timer runs.
 */
package com.elnorix.usercenter.activity;

import android.os.CountDownTimer;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

class CodeCountDownTimer extends CountDownTimer
{
    /**
     * Activity whose getCodeButton this timer updates; it is held for the timer's whole lifetime.
     */
    final UserCenterUnbandPhoneActivity outerActivity;

    CodeCountDownTimer(UserCenterUnbandPhoneActivity activity,long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.outerActivity = activity;
    }

    /**
     * 定时器结束调用的回调函数
     */
    @Override
    public void onFinish()
    {
        try
        {
            // The button is null until the activity's init has run, so an early call changes
            // nothing; any exception from a lookup is printed, not thrown.
            if (outerActivity.getCodeButton != null)
            {
                outerActivity.getCodeButton.setEnabled(true);
                outerActivity.getCodeButton.setText(ResourceUtil.getStringId(outerActivity, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 定时器每个一段时间，调用的回调函数
     *
     * @param millisUntilFinished 距离结束时间。
     */
    @Override
    public void onTick(long millisUntilFinished)
    {
        try
        {
            if (outerActivity.getCodeButton != null)
            {
                // Integer division truncates: 59,999 ms left shows 59, and 999 ms left shows 0.
                outerActivity.getCodeButton.setText(outerActivity.getString(ResourceUtil.getStringId(outerActivity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) + millisUntilFinished / 1000 + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
