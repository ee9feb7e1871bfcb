/*
 * Screen for unbinding the user's phone. init shows the phone and user name stored in SDKSettings
 * and wires the click handler. One click action asks the presenter to send a code, and another
 * sends the typed code with the token. The presenter answers through receiveUserUnBandPhoneGetCode
 * and receiveUserUnBandPhone, which show a toast for each status code. A successful code request
 * disables the button and starts a 60-second CodeCountDownTimer that writes into getCodeButton;
 * submitting and destroying reset and cancel that timer.
 */
package com.elnorix.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.base.BaseActivity;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.UnbindPhonePresenter;
import com.elnorix.usercenter.UnbindPhoneView;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

public class UserCenterUnbandPhoneActivity extends BaseActivity<UnbindPhoneView, UnbindPhonePresenter> implements UnbindPhoneView, View.OnClickListener {
    private TextView phoneText;//用户手机
    private TextView nameText;//用户名
    /**
     * Package-private so that CodeCountDownTimer can change its text and enabled state.
     */
    TextView getCodeButton;//验证按钮
    private EditText codeInput;//输入框
    private TextView backButton;//返回按钮

    /**
     * 60,000 ms in 1,000 ms steps gives about one label update per second for a minute.
     */
    private long millisInFuture = 60 * 1000;
    private long countDownInterval = 1000;
    /**
     * Built during field initialisation, before init; it touches the button only once started,
     * which happens after init has looked the button up.
     */
    private CountDownTimer countDownTimer = new CodeCountDownTimer(this, millisInFuture, countDownInterval);

    @Override
    protected UnbindPhonePresenter CreatePresenter() {
        return new UnbindPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    protected void init() {
        getRightButton().setVisibility(View.INVISIBLE);
        getTitleView().setText(getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        baseSetContentView(null);
        phoneText = (TextView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        nameText = (TextView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        getCodeButton = (TextView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        codeInput = (EditText) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        backButton = (TextView) findViewById(ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneText.setText(SDKSettings.phone);
        nameText.setText(SDKSettings.uname);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; the branches below then compare the clicked
        // id with ids resolved by name, and the first match wins.
        super.onClick(view);
        if (view.getId() == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            finish();
        } else if (view.getId() == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            mPresenter.userUnBandPhoneGetCode(this, SDKSettings.token);
        } else if (view.getId() == ResourceUtil.getId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (countDownTimer != null) {
                // cancel alone does not invoke onFinish, so calling it here resets the button to
                // enabled with its default text before the timer is stopped.
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
            // The code is sent exactly as typed, even when it is empty.
            mPresenter.userUnBandPhone(this, SDKSettings.token, codeInput.getEditableText().toString());

        }
    }

    @Override
    protected void onDestroy() {
        // Resetting and cancelling here stops pending ticks from writing into the view of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void receiveUserUnBandPhone(int statusCode, String message) {
        // 0 means success; -11, -2 and -1 each show their own message, and any other code shows a
        // generic one.
        if (statusCode == 0) {
            //跳转到用户中心
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
            //清除栈中位于用户中心之上的Activity
            Bundle bundle = new Bundle();
            bundle.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing UserCenterActivity forward and closes the
            // activities above it, this one included.
            Utils.startActivity(this, UserCenterActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (statusCode == -11) {
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (statusCode == -2) {
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (statusCode == -1) {
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else {
            ToastHelper.show(this, getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }

    @Override
    public void receiveUserUnBandPhoneGetCode(int statusCode, String message) {
        // Only success disables the button and starts the countdown; status codes other than the
        // three listed below produce no toast.
        if (statusCode == 0) {
            //设置textview为不可点击状态
            getCodeButton.setEnabled(false);
            // This text shows until the timer's ticks overwrite it.
            getCodeButton.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            //开始倒计时
            countDownTimer.start();
        } else if (statusCode == -11) {
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (statusCode == -2) {
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        } else if (statusCode == -1) {
            ToastHelper.show(this, getResources().getString(ResourceUtil.getStringId(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
        }
    }
}
