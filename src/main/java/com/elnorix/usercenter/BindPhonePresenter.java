/*
 * Validates phone-binding input and sends two requests: one asks for a verification code and one
 * binds the phone using that code. Each public method checks game info first, walks an ordered
 * chain of field checks and then either toasts the first failure or sends a signed request through
 * requestWithViewDialog. onResult forwards each tagged result to the attached view and drops it
 * when no view is attached.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.elnorix.BindPhoneView;
import com.elnorix.base.BasePresenter;
import com.elnorix.login.LoginRequestBuilder;
import com.elnorix.login.UserApi;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastHelper;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {
	/**
	 * Both requests share this UserApi, which builds the request objects passed to
	 * requestWithViewDialog.
	 */
	private UserApi loginApi=new LoginRequestBuilder();
	@Override
	protected void onResult(String tag, int code, String msg, String data) {
		// The tag picks which view callback gets the code and message, and the null check skips
		// delivery once the view has detached.
		if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			if (getView() != null)
				getView().receiveUserBandPhoneGetCode(code, msg);
		} else if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) 
				&& (getView() != null))
			getView().receiveUserBandPhone(code, msg);
	}

	public void userBandPhone(Context context, String account, String password, String phone,
			String code) {
		// If checkGameInfo fails, nothing happens at all, not even a toast.
		if (checkGameInfo(context)) {
			String str = "";
			// The checks run in order, and only the first failing one sets str. For example, an
			// empty account is reported even when the phone is also empty.
			if (TextUtils.isEmpty(account))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(password))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(phone))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (phone.length() != 11)
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(code)) {
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			} else {
				// No game or channel array is sent here. Only account, phone and code are signed.
				String registerAndLoginParams = RequestSigner.getRegisterAndLoginParams(null, new String[] { account, phone,
						code }, null, true);
				requestWithViewDialog(loginApi.userBandPhone(registerAndLoginParams), context.getString(
						ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

				// Returning skips the toast below, which runs only when a check failed.
				return;
			}

			// str is a string resource name, looked up through ResourceUtil and shown as a toast.
			ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, str)));

		}
	}

	public void userBandPhoneGetCode(Context context, String account, String password, String phone) {
		if (checkGameInfo(context)) {
			String str = "";
			// This chain also requires a password of 6 to 15 characters (5 or 16 fail) and a phone
			// of exactly 11 characters.
			if (TextUtils.isEmpty(account))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(password))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (password.length() < 6 || password.length() > 15)
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(phone))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (phone.length() != 11)
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else {
				// Unlike the bind request, this one signs the game and channel ids from
				// SDKSettings together with account, password and phone.
				String registerAndLoginParams = RequestSigner.getRegisterAndLoginParams(new String[] { SDKSettings.gameId,
						SDKSettings.channelId }, new String[] { account, password, phone }, null, true);
				requestWithViewDialog(loginApi.userBandPhoneGetCode(registerAndLoginParams), context.getString(
						ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

				return;
			}

			ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, str)));

		}
	}
}
