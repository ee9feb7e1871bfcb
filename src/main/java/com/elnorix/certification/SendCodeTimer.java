/*
 * Drives the owner dialog's send-code view during the resend wait: each tick writes a prefix
 * string, the whole seconds left and a suffix, and finishing re-enables the view and restores its
 * label from a string resource. Both callbacks skip work while the view is unbound and print
 * exceptions instead of throwing them.
 */
package com.elnorix.certification;

import android.os.CountDownTimer;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.ResourceUtil;

class SendCodeTimer extends CountDownTimer {
    final CertificationDialogView owner;

    SendCodeTimer(CertificationDialogView owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        try {
            if (owner.sendCodeView != null) {
                owner.sendCodeView.setEnabled(true);
                // setText(int) takes a string resource id, not a number to display.
                owner.sendCodeView.setText("");
                owner.sendCodeView.setText(ResourceUtil.getStringId(owner.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (owner.sendCodeView != null) {
                // Integer division truncates, so 59400 ms left shows 59.
                owner.sendCodeView.setText(owner.getViewContext().getString(ResourceUtil.getStringId(owner.getViewContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) + (millisUntilFinished / 1000) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
