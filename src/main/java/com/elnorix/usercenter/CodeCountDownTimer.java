/*
 * Drives the resend label of a BindPhoneDialog. Each tick writes a prefix string, the whole
 * seconds left and a suffix into the dialog's sendCodeView, and finishing enables the view again
 * with its normal text. The dialog creates the timer and also calls onFinish directly when it
 * cancels the countdown.
 */
package com.elnorix.usercenter;

import android.os.CountDownTimer;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

// Updates the send-code view while the resend countdown runs
class CodeCountDownTimer extends CountDownTimer {
    final BindPhoneDialog outerDialog;

    CodeCountDownTimer(BindPhoneDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outerDialog = dialog;
    }

    public void onFinish() {
        // Errors are caught and printed so a failed lookup cannot escape the timer callback.
        try {
            if (this.outerDialog.sendCodeView != null) {
                this.outerDialog.sendCodeView.setEnabled(true);
                this.outerDialog.sendCodeView.setText(ResourceUtil.getStringId(this.outerDialog.getViewContext(),
                        StringDecryptor.decrypt(new byte[]{
                        },new byte[]{
                        }))
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onTick(long millisUntilFinished) {
        try {
            if (this.outerDialog.sendCodeView != null) {
                // Integer division drops the remainder, so 59,999 ms left shows 59.
                this.outerDialog.sendCodeView.setText(this.outerDialog.getViewContext().getString(ResourceUtil.getStringId(this.outerDialog.getViewContext(),
                        StringDecryptor.decrypt(new byte[]{
                        },new byte[]{
                        }))) + millisUntilFinished / 1000L + StringDecryptor.decrypt(new byte[]{
                        },new byte[]{
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
