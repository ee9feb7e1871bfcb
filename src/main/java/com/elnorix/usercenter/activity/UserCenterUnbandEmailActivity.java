/*
 * Shows the email currently bound to the account and the account name, and offers a button to
 * unbind the email. A click sends SDKSettings.token to the presenter. The presenter reports back
 * through receiveUserUnBandEmail, which only handles success: it shows a toast and returns to
 * UserCenterActivity.
 */
package com.elnorix.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorix.base.BaseActivity;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.usercenter.UnbindEmailPresenter;
import com.elnorix.usercenter.UnbandEmailView;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;

/**
 * 解绑邮箱类
 */
public class UserCenterUnbandEmailActivity extends BaseActivity<UnbandEmailView, UnbindEmailPresenter>
		implements UnbandEmailView, View.OnClickListener {

	
	private TextView mailText;        //邮箱Text
	private TextView unameText;       //用户名Text
	private TextView unbindButton;      //提交Text

	@Override
	protected UnbindEmailPresenter CreatePresenter() {
		return new UnbindEmailPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return ResourceUtil.getLayoutId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
	}

	@Override
	protected void init() {
		
		// Called before any findViewById, so the views looked up below are already in place.
		baseSetContentView(null);
		
		// 不显示右边按键
		getRightButton().setVisibility(View.INVISIBLE);
		// 加载控件
		mailText = (TextView) findViewById(ResourceUtil.getId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		// The label is a prefix string resource followed directly by SDKSettings.uname.
		unameText = (TextView) findViewById(ResourceUtil.getId(UserCenterUnbandEmailActivity.this,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
		unbindButton = (TextView) findViewById(ResourceUtil.getId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

		// 加载邮箱
		mailText.setText(SDKSettings.mail);
		// 加载用户名
		unameText.setText(getString(ResourceUtil.getStringId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) + SDKSettings.uname);
		//点击解绑
		unbindButton.setOnClickListener(this);
		getTitleView().setText(getString(ResourceUtil.getStringId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Ids are looked up by name on each click. One closes the screen; the other starts the
		// unbind request.
		if (id == ResourceUtil.getId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			// 返回
			finish();
		} else if (id == ResourceUtil.getId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			// 解绑邮箱
			mPresenter.userUnBandEmail(UserCenterUnbandEmailActivity.this, SDKSettings.token);
		}
	}

	/** 
	* @param result result = 0，提交成功 
	*/ 
	@Override
	public void receiveUserUnBandEmail(int result, String data) {
		// Only result 0 is handled. Any other code leaves the user on this screen with no message.
		switch (result) {
		case 0:
			ToastHelper.show(UserCenterUnbandEmailActivity.this, getString(ResourceUtil.getStringId(UserCenterUnbandEmailActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
			Bundle params = new Bundle();
			// The single Bundle entry is passed to UserCenterActivity, which is brought back with
			// FLAG_ACTIVITY_CLEAR_TOP.
			params.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			Utils.startActivity(UserCenterUnbandEmailActivity.this, UserCenterActivity.class,
					params, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		}

	}
}
