/*
 * Lets the signed-in user bind a phone number to the account in two steps: request a verification
 * code with the password and phone number, then submit the code. Button clicks go to the
 * presenter, which answers through receiveUserBandPhoneGetCode and receiveUserBandPhone. When a
 * code request succeeds, the code button is disabled, a 60-second countdown starts and
 * codeRequested is set. An SmsContentObserver registered in init then hands the received code to a
 * Handler, which fills the code field only while that flag is set. onDestroy stops the countdown
 * and unregisters the observer.
 */
package com.elnorix.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.BindPhoneView;
import com.elnorix.base.BaseActivity;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.BindPhonePresenter;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKConstant;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SmsContentObserver;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the BindPhoneView the presenter reports back to and the click listener for the code
 * and submit controls.
 */
public class UserCenterBandPhoneActivity extends BaseActivity<BindPhoneView, BindPhonePresenter> implements BindPhoneView, View.OnClickListener {

    /**
     * These view fields stay null until init looks them up by resource name; the click handlers
     * and the countdown read them afterwards.
     */
    EditText passwordEdit;
    EditText codeEdit;
    EditText phoneEdit;
    TextView unameText;
    TextView submitText;
    Button codeButton;

    /** 短信内容监听器 */
    private SmsContentObserver smsObserver;
    /** 是否已请求过验证码 */
    private boolean codeRequested = false;

    /**
     * Total countdown is 60 * 1000 = 60000 ms. With the 1000 ms tick below, the button counts down
     * for about 60 seconds.
     */
    private long totalMillis = 60 * 1000;
    //每个countDownInterval 1秒
    private long tickInterval = 1000;
    /**
     * Built while the fields are initialised, so it uses the totalMillis and tickInterval values
     * declared above it. The timer holds this activity so it can update codeButton on each tick.
     */
    private CountDownTimer codeTimer = new CodeCountdownTimer(this, totalMillis, tickInterval);

    @Override
    protected BindPhonePresenter CreatePresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    protected void init() {
        final UserCenterBandPhoneActivity activity = this;

        // The shared title bar's right button has no use on this screen, so it is hidden.
        getRightButton().setVisibility(View.INVISIBLE);

        getTitleView().setText(getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

        baseSetContentView(null);

        passwordEdit = (EditText) findViewById(ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeButton = (Button) findViewById(ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        unameText = (TextView) findViewById(ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        submitText = (TextView) findViewById(ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

        // Shows the current account name from SDKSettings.uname; the same value is sent with both
        // requests in onClick.
        unameText.setText(SDKSettings.uname);

        // The observer is only created when the code field exists. Otherwise smsObserver stays
        // null, and onDestroy checks for that before unregistering.
        if (codeEdit != null) {
            // 注册短信内容监听器
            smsObserver = new SmsContentObserver(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A message fills the field only after a successful code request. Codes that
                    // arrive earlier, or after one has already been filled, are ignored.
                    if (msg.what == SDKConstant.AUTO_GETCODE_SUCCESS
                            && activity.codeRequested) {
                        String code = msg.obj.toString();
                        codeEdit.setText(code);
                        // Clearing the flag means only the first matching SMS per request fills
                        // the field; a later message cannot overwrite it.
                        activity.codeRequested = false;
                    }
                }
            });
            // 注册短信内容监听器
            Uri uri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // Passing true for notifyForDescendants makes changes under any child URI of the
            // watched one notify the observer too.
            getContentResolver().registerContentObserver(uri, true, smsObserver);
        }

        codeButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The clicked id is matched against ids looked up by name on each click. The first match
        // closes the screen, the second requests a code and the third submits the binding.
        int id = v.getId();
        if (id == ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            finish();
        } else if (id == ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Sends the account name, password and phone number. The button is only disabled
            // later, in the success callback.
            mPresenter.userBandPhoneGetCode(this, SDKSettings.uname, passwordEdit.getEditableText().toString(),
                    phoneEdit.getEditableText().toString());
        } else if (id == ResourceUtil.getId(UserCenterBandPhoneActivity.this,
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (null != codeTimer) {
                // CountDownTimer.cancel does not call onFinish, so it is called here directly to
                // re-enable the code button and restore its label before the timer stops.
                codeTimer.onFinish();
                codeTimer.cancel();
            }
            // The submitted code is whatever the field holds, whether typed by the user or filled
            // from the SMS.
            mPresenter.userBandPhone(this, SDKSettings.uname, passwordEdit.getEditableText().toString(),
                    phoneEdit.getEditableText().toString(), codeEdit.getEditableText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Same reset as on submit. It stops further ticks from touching the button of a destroyed
        // activity.
        if (null != codeTimer) {
            codeTimer.onFinish();
            codeTimer.cancel();
        }
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }

        super.onDestroy();
    }

    /** 验证码倒计时 */
    static class CodeCountdownTimer extends CountDownTimer {

        /**
         * A strong reference to the activity, kept for as long as the timer is running.
         */
        final UserCenterBandPhoneActivity activity;

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        CodeCountdownTimer(final UserCenterBandPhoneActivity activity, final long millisInFuture,
                           final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            try {
                // The try/catch only prints failures, so a missing string resource does not crash
                // the timer callback.
                if (null != activity.codeButton) {
                    activity.codeButton.setEnabled(true);
                    activity.codeButton.setText(ResourceUtil.getStringId(activity,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (null != activity.codeButton) {
                    // Integer division rounds down: 59500 ms left gives 59, so the label shows
                    // whole seconds.
                    long seconds = millisUntilFinished / 1000;
                    activity.codeButton.setText(activity.getString(ResourceUtil.getStringId(activity,
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                            + seconds + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void receiveUserBandPhone(int result, String data) {
        // Result 0 shows a success toast and returns to UserCenterActivity with
        // FLAG_ACTIVITY_CLEAR_TOP. Result -1 shows a failure toast. Any other code gives no
        // feedback.
        switch (result) {
            case 0:
                ToastHelper.show(UserCenterBandPhoneActivity.this, getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                Bundle params = new Bundle();
                params.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                Utils.startActivity(UserCenterBandPhoneActivity.this, UserCenterActivity.class, params, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -1:
                ToastHelper.show(UserCenterBandPhoneActivity.this, getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
        }
    }

    @Override
    public void receiveUserBandPhoneGetCode(int result, String data) {
        switch (result) {
            case 0:
                try {
                    // A parse failure is only printed, and the value read is not stored, so the
                    // countdown below still starts.
                    JSONObject jData = new JSONObject(data);
                    jData.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Enables the SMS auto-fill in the Handler set up in init.
                codeRequested = true;

                // The button stays disabled until CodeCountdownTimer.onFinish re-enables it,
                // either after 60 s or on submit or destroy.
                codeButton.setEnabled(false);
                codeButton.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                codeTimer.start();
                break;
            // Each of -1, -7, -8 and -9 shows its own toast and leaves the button enabled; other
            // codes are ignored.
            case -1:
                ToastHelper.show(UserCenterBandPhoneActivity.this, getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
            case -7:
                ToastHelper.show(UserCenterBandPhoneActivity.this, getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
            case -8:
                ToastHelper.show(UserCenterBandPhoneActivity.this, getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
            case -9:
                ToastHelper.show(UserCenterBandPhoneActivity.this, getString(ResourceUtil.getStringId(UserCenterBandPhoneActivity.this,
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                break;
        }
    }
}
