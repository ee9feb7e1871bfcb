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
	private UserApi loginApi=new LoginRequestBuilder();
	@Override
	protected void onResult(String paramString1, int paramInt, String paramString2, String paramString3) {
		if (paramString1.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			if (getView() != null)
				getView().receiveUserBandPhoneGetCode(paramInt, paramString2);
		} else if (paramString1.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) 
				&& (getView() != null))
			getView().receiveUserBandPhone(paramInt, paramString2);
	}

	public void userBandPhone(Context paramContext, String account, String password, String phone,
			String paramString4) {
		if (checkGameInfo(paramContext)) {
			String str = "";
			if (TextUtils.isEmpty(account))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(password))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(phone))
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (phone.length() != 11)
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			else if (TextUtils.isEmpty(paramString4)) {
				str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			} else {
				String registerAndLoginParams = RequestSigner.getRegisterAndLoginParams(null, new String[] { account, phone,
						paramString4 }, null, true);
				requestWithViewDialog(loginApi.userBandPhone(registerAndLoginParams), paramContext.getString(
						ResourceUtil.getStringId(paramContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

				return;
			}

			ToastHelper.show(paramContext, paramContext.getString(ResourceUtil.getStringId(paramContext, str)));

		}
	}

	public void userBandPhoneGetCode(Context paramContext, String account, String password, String phone) {
		if (checkGameInfo(paramContext)) {
			String str = "";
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
				String registerAndLoginParams = RequestSigner.getRegisterAndLoginParams(new String[] { SDKSettings.gameId,
						SDKSettings.channelId }, new String[] { account, password, phone }, null, true);
				requestWithViewDialog(loginApi.userBandPhoneGetCode(registerAndLoginParams), paramContext.getString(
						ResourceUtil.getStringId(paramContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));

				return;
			}

			ToastHelper.show(paramContext, paramContext.getString(ResourceUtil.getStringId(paramContext, str)));

		}
	}
}
