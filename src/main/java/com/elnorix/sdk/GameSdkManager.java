package com.elnorix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elnorix.AdvertiseManager;
import com.elnorix.AppConfig;
import com.elnorix.AliveManager;
import com.elnorix.ApiRequest;
import com.elnorix.CustomAlertDialog;
import com.elnorix.DialogStackManager;
import com.elnorix.DialogViewHelper;
import com.elnorix.FloatingConfig;
import com.elnorix.HttpRequester;
import com.elnorix.LinkTextDialog;
import com.elnorix.LoginDialog;
import com.elnorix.LoginLimitListener;
import com.elnorix.RegisterDialog;
import com.elnorix.AccountRegisterDialog;
import com.elnorix.ConfirmDialog;
import com.elnorix.UnderAgeManager;
import com.elnorix.base.BasePresenter;
import com.elnorix.base.BaseView;
import com.elnorix.bean.GameRoleBean;
import com.elnorix.certification.CertificationDialog;
import com.elnorix.certification.CertificationListener;
import com.elnorix.floatingView.FloatingMenuManager;
import com.elnorix.login.AutoLoginDialog;
import com.elnorix.login.LoginResult;
import com.elnorix.pushBroadcast.LoginPushScheduler;
import com.elnorix.redPacket.RedPacketFloater;
import com.elnorix.sdk.callback.ExitCallback;
import com.elnorix.sdk.callback.LoginCallback;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.third.base.SdkCallback;
import com.elnorix.third.sdk.ThirdSDK;
import com.elnorix.timeBroadcast.AlarmBroadcastReceiver;
import com.elnorix.util.Md5Util;
import com.elnorix.util.RequestSigner;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.WithWebViewActivity;
import com.elnorix.videoadvertise.AdVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkManager extends BasePresenter<BaseView> {
	public static final String normalInitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
	public static final String thirdInitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
	public static final String uploadSuccessMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
	private static volatile GameSdkManager instance;
	private Activity activity;
	private String sdkExtra;
	public final String payInitMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
	private AliveManager aliveManager = null;
	private SdkRequestApi httpApi = new SdkRequestImpl();

	static {
		StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		instance = null;
	}

	private GameSdkManager() {}

	private String getRequiredParam(HashMap<String, Object> params, String key, Activity activity) {
		String value = (String) params.get(key);
		if (value == null || value.equals("")) {
			ToastHelper.show(activity, key + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			return "";
		}
		return value;
	}

	private void initRedPacketSdk(Activity act) {
		RedPacketFloater sdk = RedPacketFloater.getSdkInstance(act);
		sdk.init();
		AppConfig.setCONTROLLER(sdk);
	}

	private void sendUserInfoRequest(
			String type,
			Activity activity,
			String roleId,
			String roleName,
			String roleLevel,
			String serverId,
			String serverName,
			String vipLevel,
			String balance,
			String partyName,
			String createTime
	) {

		String userInfoApiUrl = Utils.getParamCnfValuebyKey(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		if (userInfoApiUrl == null || userInfoApiUrl.equals("")) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			return;
		}

		SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		if (Utils.judgeStrNull(roleId) || Utils.judgeStrNull(roleName) || Utils.judgeStrNull(roleLevel) || Utils.judgeStrNull(serverId)
				|| Utils.judgeStrNull(serverName) || Utils.judgeStrNull(vipLevel) || Utils.judgeStrNull(balance)
				|| Utils.judgeStrNull(partyName)) {
			Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+roleId+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+roleName+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+roleLevel+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+serverId+StringDecryptor.decrypt(new byte[]{}, new byte[]{})
					+serverName+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+vipLevel+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+balance+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+partyName);
			return;
		}

		String encodedStr = RequestSigner.getURLEncoded(new String[]{type, SDKSettings.uid, roleId, roleName, roleLevel, serverId, serverName, vipLevel, balance, createTime});
		String extra = ThirdSDK.getInstance().getSDKextraInfo(activity);
		ApiRequest request = httpApi.requestUploadInfo(encodedStr, userInfoApiUrl);
		request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(extra));
		request(request);
	}

	private void preparePayCallback(HashMap<String, Object> params, Activity paramActivity) {
		String payType = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		String goodsName = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String goodsDesc = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String totalFee = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String orderId = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String roleId = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String serverId = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String cporderId = getRequiredParam(params, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), paramActivity);
		String callbackUrl = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

		SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

		Bundle extras = new Bundle();
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), goodsName);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), roleId);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), serverId);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), cporderId);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), totalFee);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), orderId);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), callbackUrl);
		extras.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), goodsDesc);
		params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), extras);
		SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(true, payInitMessage);
	}

	public static GameSdkManager getSdkInstance() {
		if (instance == null) {
			synchronized (GameSdkManager.class) {
				if (instance == null) {
					instance = new GameSdkManager();
				}
			}
		}

		return instance;
	}

	@Override
	protected void onResult(String type, int resCode, String ret, String data) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+type);

		if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+resCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ret+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+data);
			if (resCode == 0) { //无错误
				try {
					Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					String sdkconfig = ret;
					SHLog.d(sdkconfig);
					JSONObject jsonObject = new JSONObject(sdkconfig);
					SDKSettings.isThirdLogin = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					SDKSettings.isThirdPayment = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					SDKSettings.isPhoneRegister = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					SDKSettings.kf_phone = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.kf_qq = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.kf_weixin = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.kf_time = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.kf_qqun = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.lb_title = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.lb_content = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");

					JSONObject jsonObject2 = jsonObject.getJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					SDKSettings.url = jsonObject2.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
					SDKSettings.md5 = jsonObject2.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");

					SDKSettings.isForceUpdate = !jsonObject2.isNull(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) && !jsonObject2.isNull(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					SDKSettings.isPrivacyPolicy = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

					DialogViewHelper.ControlKFSwitch(jsonObject.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

					String flag_init = Utils.getSharedPreferences(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					if (flag_init.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || flag_init == null || flag_init.equals("")) {
						LoginPushScheduler.startBroadcast(true, activity);
					}
				} catch (JSONException e) {
					SHLog.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.toString());
				}

				String flag = Utils.getSharedPreferences(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
				if (SDKSettings.isPrivacyPolicy && (flag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || flag == null || flag.equals(""))) {
					final ConfirmDialog confirm_dialog = new ConfirmDialog(activity);
					confirm_dialog.setOnNoticeDialogClickListener(new ConfirmDialog.OnNoticeClickListener() {
						@Override
						public void onCancelClick(Dialog dialog) {
							dialog.cancel();
							GameSdkManager.this.activity.finish();
						}
						@Override
						public void onConfirmClick(Dialog dialog) {
							SharedPreferences preferences = GameSdkManager.this.activity.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = preferences.edit();
							edit.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							edit.commit();
							if (SDKSettings.isThirdLogin || SDKSettings.isThirdPayment) {
								SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							} else {
								SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							}
							dialog.cancel();
						}
					});
					confirm_dialog.show();
					return;
				} else if (SDKSettings.isThirdLogin || SDKSettings.isThirdPayment) {
					SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, thirdInitMessage);
				} else {
					SDKEntry.getSdkInstance().getCallBack().onInitCallback(true, normalInitMessage);
				}
			} else { //失败
				SDKEntry.getSdkInstance().getCallBack().onInitCallback(false, "");
				ToastHelper.show(activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
				return;
			}
		} else if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+resCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ret+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+data);

			String tag;
			String message;
			if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
				message = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			}
			else {
				tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
				message = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			}
			Log.i(tag, message);

			if (resCode != 0) {
				SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(false, ret);
				return;
			}
			SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, uploadSuccessMessage);
		} else if(type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
			String message = "";
			SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+resCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ret+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+data);
			Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			if (resCode != 0) {
				return;
			}
			try {
				if(ret.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
					String ext = new JSONObject(ret).getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					JSONObject exJb = new JSONObject(ext);
					int action = exJb.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					message = exJb.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(this.activity,message,Toast.LENGTH_LONG).show();
					}
					CertificationDialog certificationDialog = new CertificationDialog(this.activity);
					if(action == 1){
						certificationDialog.setForceView();
					}
					final GameSdkManager manager = this;
					certificationDialog.setCertificationListener(new CertificationListener(){
						@Override
						public void onSuccess() {
							UnderAgeManager.getInstance(manager.activity).requestShowUnderAgeView(SDKSettings.uid,null,false);
						}
						@Override
						public void onCancelClick() {
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SDKEntry.getSdkInstance().getCallBack().onUploadInfoCallback(true, uploadSuccessMessage);
		}
	}

	public void exitGame(Activity activity,ExitCallback exitCallback, final SdkCallback sdkCallback) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sdkCallback.onExiGameCallback(true, "");
				dialog.dismiss();
			}
		});
		builder.setnegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.Create().show();
	}

	public String getSdkExtra() {
		return this.sdkExtra;
	}

	public void initAdVideo(Activity activity){
		String game_id = SDKSettings.gameId;
		String client_id = SDKSettings.channelId;
		String imei = Utils.getAndroidId(activity);
		String msgValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String channelVersion = SDKSettings.version;
		String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String encodedStr = Utils.toURLEncoded(SDKSettings.package_code) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(game_id) +
				StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(client_id) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(imei) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(msgValue) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(channelVersion);
		Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+encodedStr);
		key = Md5Util.getMD5(encodedStr+key);
		String requestURL = encodedStr + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+key;
		ApiRequest request = httpApi.requestGetAllAd(requestURL);
		request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(activity)));
		requestWithCallback(request, activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {

			@Override
			public void onResponse(int statusCode, String body, String statusText) {
				
				if (statusCode == 200) {
					Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+body);
					try {
						JSONObject jbAll = new JSONObject(body);
						SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+jbAll);
						int code = jbAll.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						String content = jbAll.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						if(code == 0) {
							JSONObject json = new JSONObject(content);
							AdVideoManager.defaultManager(activity).advertisePushData(json.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, String error, String statusText) {
			}
		});
	}
	
	public void redPackage(Activity activity,
	           String roleId,
	           String roleName,
	           String roleLevel,
	           String serverId,
	           String serverName,
	           String vipLevel,
	           String balance,
	           String partyName,
	           String createTime,
	           String dataSource) {
		
			String paramStr = RequestSigner.getURLEncoded(new String[]{dataSource, SDKSettings.token, roleId, serverId});
			ApiRequest request = httpApi.requestRedPackageCheck(paramStr);
		    SDKSettings.serverId = serverId;
			SDKSettings.roleId = roleId;
			requestWithCallback(request, null, "", new HttpRequester.ResponseCallback() {
				@Override
				public void onResponse(int statusCode, String body, String statusText) {
					if (statusCode != 200) {
						Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode);
					} else {
						try {
							JSONObject json = new JSONObject(body);
							int code = json.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							if (code != 0) {
								Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+code);
							} else {
								SDKSettings.redPackageId = json.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
								Log.d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+json.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
								initRedPacketSdk(activity);
							}
						} catch (JSONException e) {
							Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, String error, String statusText) {
				}
			});
	}
	
	
	public void requestActionLog(Activity activity, String action_type, JSONObject action_log) {
		String req_url = "";
		if(TextUtils.isEmpty(SDKSettings.session_id)){
			SDKSettings.session_id = String.valueOf(System.currentTimeMillis());
		}
		ApiRequest request = httpApi.requestSetActionLog(req_url);
    	request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.session_id));
    	request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.imei));
		request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.system));
    	request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(action_type));
    	request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.model));
    	request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(SDKSettings.uid));
    	if (action_log != null) {
    		String log = Utils.toURLEncoded(action_log.toString());
        	request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), log);	
    	}
		requestWithCallback(request, activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body, String statusText) {
                Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode);
			}
			@Override
			public void onFailure(int statusCode, String error, String statusText) {
			}
		});
	
	}

	
	public void requestCopyGetLoginInfo(Activity activity) {
	    
		Utils.setPasteString(activity);
		
		String game_id = SDKSettings.gameId;
		String client_id = SDKSettings.channelId;
		String imei = Utils.getAndroidId(activity);
		String msgValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String channelVersion = SDKSettings.version;
		String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String encodedStr = Utils.toURLEncoded(SDKSettings.package_code) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(game_id) +
				StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(client_id) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(imei) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(msgValue) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(channelVersion);
		Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+encodedStr);
		key = Md5Util.getMD5(encodedStr+key);
		String requestURL = encodedStr + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+key;
		ApiRequest request = httpApi.requestCopyLogin(requestURL);
		request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Utils.getPasteString());
		request.setMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		requestWithCallback(request, activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {

			@Override
			public void onResponse(int statusCode, String body, String statusText) {
				
				if (statusCode == 200) {
					Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+body);
					try {
						JSONObject js = new JSONObject(body);
						int code = js.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						if(code == 0){
							JSONObject copyLogin = js.getJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							String copyData = copyLogin.toString();
							JSONObject jsonObject = new JSONObject(copyData);
							SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+jsonObject);
							String account = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
							String password = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
							String user = account.substring(3);
							String password2 = password.substring(3);
							String account_base64 = Utils.decodeBase64(user);
							String password_base64 = Utils.decodeBase64(password2);
							String account_base64_result = account_base64.substring(2,account_base64.length()-3);
							String password_base64_result = password_base64.substring(5,password_base64.length()-6);

							SharedPreferences preferences = activity.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),account_base64_result);
							editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),password_base64_result);
							editor.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),true);
							editor.commit();

						}
							
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	        
			}
	
			@Override
			public void onFailure(int statusCode, String error, String statusText) {
			}
		});
		
	}

	
	public void requestGetADInfo(Activity activity){
		String paramStr = "";
		ApiRequest request = httpApi.requestGetADParams(paramStr);
		requestWithCallback(request, activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body, String statusText) {
				Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode);
				if (statusCode != 200) {
					return;
				} else {
					Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+body);
					try {
						JSONObject js = new JSONObject(body);
						SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+js);
						int code = js.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						String content = js.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						if(code == 0) {
							JSONObject json = new JSONObject(content);
							String role_level_limits = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
							String recharge_cash_limits = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
							SDKSettings.ad_limit_rolelevel = role_level_limits;
							SDKSettings.ad_limit_money = recharge_cash_limits;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error, String statusText) {

			}
		});
	}

	public void requestInit(Context context) {
		this.activity = (Activity) context;
		this.aliveManager = new AliveManager(this.activity);
		String game_id = SDKSettings.gameId;
		String client_id = SDKSettings.channelId;
		String imei = SDKSettings.imei;
		String msgValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String channelVersion = SDKSettings.version;
		String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

		if (game_id == null || game_id.equals("")) {
			game_id = Utils.getApplicationMetaData(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			client_id = Utils.getApplicationMetaData(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		}
		SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+SDKSettings.package_code+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+game_id+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+client_id+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+imei+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+channelVersion);
		if (game_id == null || game_id.equals("")) {
			ToastHelper.show(activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
		}

		String encodedStr = Utils.toURLEncoded(game_id) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(client_id) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(imei) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(msgValue) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(channelVersion);
		key = Md5Util.getMD5(encodedStr+key);
		String requestURL = encodedStr + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+key;
		ApiRequest request = httpApi.sdkInit(requestURL);
		request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(getSdkExtra()));
		requestWithDialog(request, context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
	}

	public void requestInitPay(final HashMap<String, Object> params, final Activity activity) {

		if (checkGameInfo(activity)) { //参数获取完整
			float f = Float.valueOf((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))).floatValue();
			String totalFee = "" + (int) f;
			Utils.toURLEncoded((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
			String goodsName = Utils.toURLEncoded((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
			String goodsDesc = Utils.toURLEncoded((String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
			String orderId = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String callbackUrl = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String timestamp = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String roleId = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String serverId = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String roleName = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String cpUserInfo = (String) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String paramStr = RequestSigner.getURLEncoded(new String[]{SDKSettings.gameId,SDKSettings.channelId,SDKSettings.imei,SDKSettings.system,SDKSettings.version,goodsName,serverId,totalFee,roleName,orderId,timestamp,cpUserInfo});
			String paySign = Utils.getMD5(paramStr+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String paySignFinal = Utils.getBase64(paramStr+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+paySign);
			ApiRequest request = httpApi.requestInitPay(paySignFinal);
			request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(activity)));
			request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), goodsDesc);
			final GameSdkManager manager = this;
			requestWithCallback(request, activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {

				@Override
				public void onResponse(int statusCode, String body, String statusText) {
					SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+body+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusText);
					try {

						manager.dismissProgressDialog();
						JSONObject js = new JSONObject(body);
						
						int code = js.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),0);
						String data = js.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
						if (code == 0) {
                            try {
                                JSONObject object2 = new JSONObject(data);
                                String third_data = object2.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                SDKSettings.isThirdPayment = object2.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                if (!third_data.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) { //第三方支付
                                    JSONObject json = new JSONObject(third_data);
                                    String payType = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),payType);
                                    params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),""));
                                }
                            } finally {
                                manager.preparePayCallback(params,activity);
                            }
                        } else {
                            try {
                                Toast toast;

                                if (data.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                                    String ext = new JSONObject(data).optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CertificationDialog certificationDialog = new CertificationDialog(activity);
                                    certificationDialog.setCertificationListener(new CertificationListener() {
                                        @Override
                                        public void onSuccess() {
                                            new UnderAgeManager(activity).requestShowUnderAgeView(SDKSettings.uid, null, false);
                                        }
                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    String msg = new JSONObject(ext).optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    if (TextUtils.isEmpty(msg)) {
                                        return;
                                    }
                                    toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                                } else if (code == -12) {
                                    toast = Toast.makeText(activity, data.toString(), Toast.LENGTH_LONG);
                                } else {
                                    if (TextUtils.isEmpty(data)) {
                                        return;
                                    }
                                    toast = Toast.makeText(activity, data.toString(), Toast.LENGTH_LONG);
                                }
                                toast.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
					} catch (JSONException e) {
						Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), e.getLocalizedMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, String body, String statusText) {
					SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+body+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusText);
					String message = statusText;

					SDKEntry.getSdkInstance().getCallBack().onPayInitCallback(false, message);
					if (activity != null) {
						ToastHelper.show(activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
					}
				}

			});
		}

	}

	public void requestShowFloatView(final Context context) {

		if (checkGameInfo(context)) {
			String paramStr;
			final GameSdkManager manager;
			paramStr = Utils.toURLEncoded(SDKSettings.gameId)
					+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})
					+ Utils.toURLEncoded(SDKSettings.channelId)
					+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})
					+ Utils.toURLEncoded(SDKSettings.imei)
					+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})
					+ Utils.toURLEncoded(SDKSettings.system)
					+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})
					+ Utils.toURLEncoded(SDKSettings.version);
			String sConfigStr = Md5Util.getMD5(paramStr+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			String configStr = paramStr+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+sConfigStr;
			manager = this;
			requestWithCallback(this.httpApi.requestShowFloatView(configStr), context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {
				@Override
				public void onResponse(int statusCode, String body, String statusText) {

					SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+body+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusText);

					manager.dismissProgressDialog();
					if (statusCode != 200) {
						return;
					}

					List<String> urlList = new ArrayList<>();
					int isOpenFloat = 0;
					boolean isOnFloatConfig = false;
	                JSONArray jbLink;
	                int linkLen;
	                try {
						JSONObject jbAll = new JSONObject(body);
						SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+jbAll);

						int code = jbAll.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						String data = jbAll.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+code+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+data);
						if (code == 0) {
							JSONObject object2 = new JSONObject(data);
							isOpenFloat = object2.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
							if(isOpenFloat == 1){
								try {
									jbLink = new JSONArray(object2.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));	
									linkLen = jbLink.length();
									if (linkLen > 0) {
										for (int index = 0; index < linkLen; index++) {
											// the flag is set as soon as the list is walked, even if an entry fails to parse
											isOnFloatConfig = true;
											String link = jbLink.getJSONObject(index).toString();
											urlList.add(link);
										}
									} else {
										urlList.add(object2.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));	
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
							
				  } catch (JSONException e) {
		                e.printStackTrace();
		          }
					FloatingConfig.setURLLIST(urlList);
					FloatingConfig.setIsOnFloat(isOpenFloat);
					FloatingConfig.setIsOpenFloat(isOnFloatConfig);

					if (isOpenFloat ==1) {
						FloatingMenuManager sdk = FloatingMenuManager.getSdkInstance((Activity)context);
						sdk.init();

						FloatingConfig.setCONTROLLER(sdk);
					}
				}

				@Override
				public void onFailure(int statusCode, String error, String statusText) {
					SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusCode+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+error+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+statusText);

					if (context != null) {
						ToastHelper.show(context, context.getString(ResourceUtil.getStringId(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
					}
				}
			});
		}

	}

	public void rhUploadUserInfo(
			String type,
			Activity activity,
			String roleId,
			String roleName,
			String roleLevel,
			String serverId,
			String serverName,
			String vipLevel,
			String balance,
			String partyName,
			String createTime)
	{
		sendUserInfoRequest(type,activity, roleId, roleName, roleLevel, serverId, serverName, vipLevel, balance, partyName,createTime);
		String dataSource = SDKSettings.package_code;
		redPackage(activity, roleId, roleName, roleLevel, serverId, serverName, vipLevel, balance, partyName, createTime, dataSource);

		SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

		if (Utils.judgeStrNull(roleId) || Utils.judgeStrNull(roleName) || Utils.judgeStrNull(roleLevel) || Utils.judgeStrNull(serverId)
				|| Utils.judgeStrNull(serverName) || Utils.judgeStrNull(vipLevel) || Utils.judgeStrNull(balance)
				|| Utils.judgeStrNull(partyName)) {
			Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+roleId+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+roleName+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+roleLevel+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+serverId+StringDecryptor.decrypt(new byte[]{}, new byte[]{})
					+serverName+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+vipLevel+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+balance+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+partyName);
			return;
		}
		String paramsStr = RequestSigner.getURLEncoded(new String[]{SDKSettings.gameId,SDKSettings.channelId,SDKSettings.imei,SDKSettings.system,SDKSettings.version,SDKSettings.uid,roleId,roleName,roleLevel,serverId,serverName,vipLevel,balance,partyName});
		String paySign = Utils.getMD5(paramsStr+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		String paySignFinal = Utils.getBase64(paramsStr+StringDecryptor.decrypt(new byte[]{}, new byte[]{})+paySign);
		String third_data = ThirdSDK.getInstance().getSDKextraInfo(activity);
        if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			ApiRequest request = httpApi.requestCreateRole(paySignFinal);
			request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(third_data));
			this.request(request);

        } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

			ApiRequest request = httpApi.requestEnterGame(paySignFinal);
			request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(third_data));
			this.request(request);
			final GameSdkManager manager = this;
            this.aliveManager.aliveTimer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new AlarmBroadcastReceiver.AlarmCallback() {
                @Override
                public void showUnderAgeDialog() {
                    if (UnderAgeManager.alarmOwner != null) UnderAgeManager.alarmOwner.showUnderAgeDialog();
                }

				@Override
				public void showSleepDialog() {
					if (UnderAgeManager.alarmOwner != null) UnderAgeManager.alarmOwner.showSleepDialog();
				}

                @Override
                public void sendAlive() {
                    manager.aliveManager.requestUnderAgeAlive(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SDKSettings.uid);
                }
            });

		} else if (type.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
			ApiRequest request = httpApi.requestRoleUpgrade(paySignFinal);
			request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(third_data));
			this.request(request);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            Toast.makeText(activity,StringDecryptor.decrypt(new byte[]{}, new byte[]{}),Toast.LENGTH_LONG).show();
        }
	}

	public void sdkLogin(Activity activity) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		if(SDKSettings.useNewUI){
			DialogStackManager.getInstance().startDialogView(activity, LoginDialog.class);
		}else{
			if (Utils.getSharedPreferencesBoolean(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				DialogStackManager.getInstance().startDialogView(activity, com.elnorix.login.LoginDialog.class);
				Utils.clearClipboard(activity);
				Utils.setSharedPreferencesBoolean(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			} else {
				String flag_loginSuccess = Utils.getSharedPreferences(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
	            if (flag_loginSuccess.equals("")) { //判断首次登录
	            	DialogStackManager.getInstance().startDialogView(activity, SDKSettings.isPhoneRegister?RegisterDialog.class:AccountRegisterDialog.class);
	            	return;
	            }
	            DialogStackManager.getInstance().startDialogView(activity, AutoLoginDialog.class);
			}
		}
	}

	public void sdkPay(Activity activity,HashMap<String, Object> params) {
		Bundle extras = (Bundle) params.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		int orientationValue = activity.getRequestedOrientation();
		if (extras != null) {
			String orientationKey;
			String orientation;
			if(orientationValue == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || 
					orientationValue == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
					orientationValue == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT ||
					orientationValue == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
					){
				orientationKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
				orientation = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			}else{
				orientationKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
				orientation = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
			}
			extras.putString(orientationKey, orientation);
			if (!Utils.isForeground(activity, WithWebViewActivity.class.getName())) {
				Utils.startActivityForResult(activity, extras, WithWebViewActivity.class, 1);
			}
		}
	}

	public void setSdkExtra(String sdkExtra) {
		this.sdkExtra = sdkExtra;
	}
	
	public void thirdLogin(String userId, LoginCallback loginCallback) {
		final GameSdkManager manager = this;
		UnderAgeManager age = UnderAgeManager.getInstance(activity);
		String game_id = SDKSettings.gameId;
		String client_id = SDKSettings.channelId;
		String imei = Utils.getAndroidId(activity);
		String msgValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String channelVersion = SDKSettings.version;
		String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
		String encodedStr = Utils.toURLEncoded(SDKSettings.package_code) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(game_id) +
				StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(client_id) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(imei) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Utils.toURLEncoded(msgValue) + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(channelVersion)+ StringDecryptor.decrypt(new byte[]{}, new byte[]{})+Utils.toURLEncoded(userId);
		Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})+encodedStr);
		key = Md5Util.getMD5(encodedStr+key);
		String requestURL = encodedStr + StringDecryptor.decrypt(new byte[]{}, new byte[]{})+key;
		ApiRequest request = httpApi.requestThirdLogin(requestURL);
		request.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.toURLEncoded(ThirdSDK.getInstance().getSDKextraInfo(activity)));
		requestWithCallback(request, this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))), new HttpRequester.ResponseCallback() {
			@Override
			public void onResponse(int statusCode, String body, String statusText) {
				
				try {
					JSONObject response = new JSONObject(body);
					int code = response.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					String data = response.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
					if(code == 0){
						JSONObject js = new JSONObject(data);
						String userId = js.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
						String token = js.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						String account = js.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),"");
						boolean is_spread = js.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),false);
						String redboardContent = js.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						String redboardImageUrl = js.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						SDKEntry.getSdkInstance().loggedIn = true;
						if(is_spread) {
							AdvertiseManager.defaultManager(manager.activity).registration(manager.activity);
		                }
						SDKSettings.isCertification = js.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						SDKSettings.uid = userId;
						SDKSettings.token = token;
						SDKSettings.plat_uid = account;
						String timestamp = js.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						String tag = "" + System.currentTimeMillis();
						SharedPreferences preferences = manager.activity.getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userId);
						editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timestamp);
						editor.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
						editor.commit();
						final LoginResult loginResult = new LoginResult();
						loginResult.setUid(userId);
						loginResult.setToken(token);
						loginResult.setExt(data);
						AdvertiseManager.defaultManager(manager.activity).login(manager.activity);
						Utils.setSharedPreferences(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), manager.activity);
		            	LoginPushScheduler.startBroadcast(false, manager.activity);
					age.requestShowUnderAgeView(userId, new LoginLimitListener() {
			               @Override
			               public void isLoginLimit(boolean flag) {
			            	   if(loginCallback != null){
			            		   loginCallback.onLoginSuccess(code, loginResult);
			            	   }
			               }
		           }, true);
						Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

						if (redboardContent != null && !redboardContent.equals("") && redboardImageUrl != null && !redboardImageUrl.equals("")) {
							new LinkTextDialog(manager.activity,redboardContent,redboardImageUrl).show();
						}

					}else{
						ToastHelper.show(manager.activity, data);
						if (loginCallback != null) loginCallback.onLoginFailed(code, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (loginCallback != null) loginCallback.onLoginFailed(0, e.getMessage());
				}
			
			}
			
			@Override
			public void onFailure(int statusCode, String body, String statusText) {
				if (loginCallback != null) loginCallback.onLoginFailed(statusCode, statusText);
			}
		});
	}

	public void uploadInfo(GameRoleBean gameRoleInfo) {
		
	}

	// 上传数据
	public void uploadUserInfo(Activity activity, String type, String roleId, String roleName, String roleLevel, String
			serverId, String serverName, String vipLevel, String balance, String partyName, String createTime, String
			dataSource){
		rhUploadUserInfo(type, activity, roleId, roleName, roleLevel, serverId, serverName, vipLevel, balance, partyName, createTime);
		JSONObject sdkUploadInfo = new JSONObject();
        try {
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),type);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),roleId);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),roleName);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),roleLevel);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),serverId);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),serverName);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),vipLevel);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),balance);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),partyName);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),createTime);
            sdkUploadInfo.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),dataSource);
            SHLog.i(sdkUploadInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
		ThirdSDK.getInstance().SDKUploadInfo(activity, SDKEntry.getSdkInstance().getCallBack(),sdkUploadInfo.toString());
	}

}
