/*
 * Serves as the single entry point a game uses to reach login, payment, advertising and
 * statistics, and passes each request to either an in-house login flow or a third-party SDK
 * adapter. Callers get the lazily created singleton and call initSdk first. After that they use
 * login, pay, role upload and the Activity lifecycle forwards. Many paths branch on
 * SDKSettings.isThirdLogin to choose between OwnLoginDialog and the BaseSDK adapter. Requests go
 * out through GameSdkManager, and results return through the shared sdkCallback, which sets the
 * initialized flag and relays each result to the game callback stored by the latest matching call.
 * The activity given to initSdk is kept and reused by callbacks and toasts.
 */
package com.elnorix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.elnorix.AdvertiseManager;
import com.elnorix.AgreementDialog;
import com.elnorix.AssetCopier;
import com.elnorix.AssetPathResolver;
import com.elnorix.ConsentDialog;
import com.elnorix.DownloadInfo;
import com.elnorix.FloatingConfig;
import com.elnorix.HotFixManager;
import com.elnorix.LinkTextDialog;
import com.elnorix.PayResultHandler;
import com.elnorix.PaymentInfo;
import com.elnorix.PermissionHelper;
import com.elnorix.ResultCallback;
import com.elnorix.UpdateManager;
import com.elnorix.bean.AdTypeInfo;
import com.elnorix.bean.GameRoleBean;
import com.elnorix.bean.PayInfo;
import com.elnorix.login.LoginResult;
import com.elnorix.login.OwnLoginDialog;
import com.elnorix.sdk.callback.ExitCallback;
import com.elnorix.sdk.callback.InitCallback;
import com.elnorix.sdk.callback.LoginCallback;
import com.elnorix.sdk.callback.LogoutCallback;
import com.elnorix.sdk.callback.PayCallback;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.third.base.BaseSDK;
import com.elnorix.third.base.SdkCallback;
import com.elnorix.third.sdk.ThirdSDK;
import com.elnorix.usercenter.UserCenterLauncher;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKConstant;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SHLog;
import com.elnorix.util.ToastHelper;
import com.elnorix.util.Utils;
import com.elnorix.videoadvertise.AdVideoCallback;
import com.elnorix.videoadvertise.AdVideoManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKEntry {

	/**
	 * Each game callback is stored by the most recent login, pay, setSDKLogoutListener or exitGame
	 * call and invoked later from sdkCallback, so a newer call replaces the earlier callback.
	 */
	private LoginCallback loginCallback;
	private PayCallback payCallback;
	private LogoutCallback logoutCallback;
	private ExitCallback exitCallback;
	/**
	 * Created anew on each in-house login and null before the first one, so result and lifecycle
	 * forwards check it before use.
	 */
	public OwnLoginDialog loginSdk;

	/**
	 * Read by isLogined(). The shown code only ever clears it; as a public field it can be set
	 * from outside this class.
	 */
	public boolean loggedIn = false;
	/**
	 * Set by onInitCallback. While it is false, login() re-requests init instead of logging in.
	 */
	private boolean initialized = false;
	private String logTag = StringDecryptor.decrypt(new byte[]{},new byte[]{});

	private BaseSDK thirdSdk = null;
	private Activity activity = null;
	/**
	 * Counts init requests issued from login(), capped at three. A nonzero value also makes a
	 * successful adapter init continue straight into an adapter login.
	 */
	private int initRetryCount = 0;
	private AdvertiseManager statisticsManager = null;
	private AdVideoManager adManager = null;
	/**
	 * Starts as an empty bean, so logout and exit statistics always receive an object even before
	 * any role upload.
	 */
	private GameRoleBean gameRole = new GameRoleBean();
	private UpdateManager gameUpdater;
	/**
	 * The most recent pay() request. The pay-init, pay-finish and activity-result handlers read it
	 * again. It stays null until a pay call with a non-null uid.
	 */
	private HashMap<String, Object> payParams;
	private InitCallback initCallback;
	private String roleLevel;
	/**
	 * Both URLs must be non-empty for the consent dialog to appear at all.
	 */
	private String userAgreementUrl = "";
	private String privacyPolicyUrl = "";
	private AgreementDialog privacyDialog;
	private ConsentDialog refuseDialog;

	/**
	 * volatile so the double-checked locking in getSdkInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile SDKEntry instance;
	private AdVideoCallback adVideoCallback;

	public AdVideoCallback getAdVideoCallback() {
		return adVideoCallback;
	}

	private SDKEntry() {
		StringDecryptor.decrypt(new byte[]{},new byte[]{});
	}

	/**
	 * Sets the adapter's extra info on GameSdkManager before requesting init, so it is in place
	 * when init runs. The result arrives in sdkCallback.onInitCallback.
	 */
	private void startSdkInit() {
		GameSdkManager.getSdkInstance().setSdkExtra(thirdSdk.getSDKextraInfo(activity));
		GameSdkManager.getSdkInstance().requestInit(activity);
	}

	/**
	 * apply() writes asynchronously. shouldShowAgreement reads the flag back from the same
	 * preferences file and key.
	 */
	private void saveAgreementState(boolean state) {
		// Save the agreed boolean value to shared preferences
		SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{},new byte[]{}), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(StringDecryptor.decrypt(new byte[]{},new byte[]{}), state);
		editor.apply();
	}
	/**
	 * Returns true only when consent was never stored and both URLs are configured. For example,
	 * with an empty policy URL the dialog is skipped and initSdk initializes at once.
	 */
	private boolean shouldShowAgreement() {
		// Retrieve whether the user has already agreed or not from shared preferences
		SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(StringDecryptor.decrypt(new byte[]{},new byte[]{}),Context.MODE_PRIVATE);
		boolean hasAgreed = sharedPreferences.getBoolean(StringDecryptor.decrypt(new byte[]{},new byte[]{}), false);

		// Return true if the user hasn't agreed before and the privacy policy and user agreement URLs are not empty
		return !hasAgreed && !privacyPolicyUrl.equals("") && !userAgreementUrl.equals("");
	}

	/**
	 * Does nothing while either the consent dialog or the refusal dialog is showing, so dialogs
	 * never stack. Confirming stores consent and starts init; refusing switches to the refusal
	 * dialog.
	 */
	private void showPrivacyDialog() {
		if (privacyDialog == null || !privacyDialog.isShowing()) {
			if (refuseDialog == null || !refuseDialog.isShowing()) {
				privacyDialog = new AgreementDialog(activity);
				privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Hide title bar
				privacyDialog.show();
				//Set the agreement and privacy policy URLs
				privacyDialog.agreementUrl = userAgreementUrl;
				privacyDialog.policyUrl = privacyPolicyUrl;

				privacyDialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Settings are loaded before startSdkInit, the same order initSdk uses
						// when no consent is needed.
						privacyDialog.dismiss();
						saveAgreementState(true);
						SDKSettings.initSetting(activity);
						startSdkInit();
					}
				});

				privacyDialog.setRefuseListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showRefuseDialog();
						privacyDialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Confirming returns to the consent dialog, and refusing ends the process, so init never
	 * starts without stored or given consent.
	 */
	private void showRefuseDialog() {
		refuseDialog = new ConsentDialog(activity);
		refuseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Hide title bar
		refuseDialog.show();
		//Set the agreement and privacy policy URLs
		refuseDialog.agreementUrl = userAgreementUrl;
		refuseDialog.policyUrl = privacyPolicyUrl;

		refuseDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseDialog.dismiss();
				showPrivacyDialog();
			}

		});

		refuseDialog.setRefuseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(0);
			}
		});
	}
	/**
	 * Reads both URLs from package configuration, keeps the activity and adapter, then either asks
	 * for consent or initializes immediately. Later callbacks and toasts use the activity kept
	 * here, so this must be the first call.
	 */
	public void initSdk(final Activity activity, InitCallback callback, boolean isDebug) {
		this.privacyPolicyUrl = Utils.getParamCnfValuebyKey(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		this.userAgreementUrl = Utils.getParamCnfValuebyKey(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		this.activity = activity;
		this.thirdSdk = ThirdSDK.getInstance();
		SDKSettings.isDebug = isDebug;
		this.initCallback = callback;
		PermissionHelper.closeAndroidPDialog();
		// Created before any consent dialog because sdkOnResume and sdkOnPause use it without a
		// null check.
		statisticsManager = AdvertiseManager.defaultManager(activity);

		if (shouldShowAgreement()) {
			showPrivacyDialog();
		} else {
			SDKSettings.initSetting(activity);
			startSdkInit();
		}
	}

	public void login(Activity activity, LoginCallback loginCallback){

		// Both operands are constant strings, so whether this toast shows never depends on any
		// input.
		if (StringDecryptor.decrypt(new byte[]{},new byte[]{}).contains(
				StringDecryptor.decrypt(new byte[]{},new byte[]{})))
			ToastHelper.show(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		// Login is blocked while a forced update set up in onInitCallback is pending.
		if(SDKSettings.isForceUpdate){
			return;
		}
		// Stored before branching, so a login that onInitCallback starts after a retried init
		// still reports to this callback.
		this.loginCallback = loginCallback;
		GameSdkManager.getSdkInstance().setSdkExtra(thirdSdk.getSDKextraInfo(activity));
		// Before init succeeds, the first three calls re-request init, raising initRetryCount from
		// 0 to 3. From the fourth call on, only a toast appears. For the adapter path, the actual
		// login then follows from onInitCallback.
		if (!initialized) {
			if (initRetryCount < 3) {
				GameSdkManager.getSdkInstance().requestInit(activity);
				initRetryCount++;
			} else {
				ToastHelper.show(activity,  activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
			}
		} else {
			if (!SDKSettings.isThirdLogin){
				SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                // A fresh dialog replaces any earlier one. handleResult and the lifecycle forwards
                // then target the new dialog.
                loginSdk = new OwnLoginDialog(activity);
                GameSdkManager.getSdkInstance().sdkLogin(activity);
			}else{
				SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                thirdSdk.SDKLogin(activity, sdkCallback, null);
			}
		}
	}

	/**
	 * Flattens the role into eleven values under fixed keys and hands the map to the adapter. It
	 * updates roleLevel, but unlike uploadUserInfo it neither stores the role nor requires a
	 * login.
	 */
	public void openShop(Activity activity,GameRoleBean gameRole){
		roleLevel = gameRole.getLevel();
		String userId = gameRole.getRoleid();
		String userName = gameRole.getRolename();
		String serverId = gameRole.getServer_id();
		String serverName = gameRole.getServer_name();
		String balance = gameRole.getHasGold();
		String vip = gameRole.getVip();
		String roleCTime = gameRole.getRoleCreateTime();
		String extra = gameRole.getExt();
		String userType = gameRole.getType();
		String swordNo = gameRole.getSword();

		HashMap<String, Object> extrParam = new HashMap<>();
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),userType);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),userId);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),userName);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),roleLevel);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),serverId);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),serverName);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),balance);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),vip);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),roleCTime);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),swordNo);
		extrParam.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), extra);

		SHLog.i(extrParam.toString());
		thirdSdk.SDKOpenShop(activity, extrParam);
	}

	/**
	 * Routes the activity result to the in-house dialog or the adapter. Then, if a pay request
	 * exists and requestCode is 1, it maps resultCode 1 to success and 2 to failure. Any other
	 * result code fires neither callback but still reports the finished payment to statistics.
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (!SDKSettings.isThirdLogin){
            if(loginSdk != null) {
                loginSdk.handleActivityResult(requestCode, resultCode, data);
            }
		}else{
            thirdSdk.onActivityResult(requestCode, resultCode, data);
		}

		if (payParams!= null&& requestCode==1) {
			PaymentInfo order = new PaymentInfo();
			// Double.valueOf throws NumberFormatException if the stored amount string is not a
			// number.
			double amount = Double.valueOf((String) payParams.get(StringDecryptor.decrypt(new byte[]{},new byte[]{})));
			String product_name = StringDecryptor.decrypt(new byte[]{},new byte[]{});
			String serverName = (String) payParams.get(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			order.setAmount(amount);
			order.setProductName(product_name);
			switch (resultCode) {
				case 1:
					payCallback.onPaySuccess(1, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					break;
				case 2:
					SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					payCallback.onPayFailed(1,StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					break;
			}
			//pay result
			statisticsManager.paymentFinish(activity, order);
		}

	}

	/**
	 * A request without a uid fails at once with code 0, and payParams keeps its previous value.
	 * Otherwise the method builds payParams, asks GameSdkManager to initialize the payment, and
	 * records the payment start in statistics. The init result arrives in onPayInitCallback.
	 */
	public void pay(PayInfo payInfo, PayCallback callback, Activity activity) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		this.payCallback = callback;
		if (payInfo.getUid()==null){
			payCallback.onPayFailed(0, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			return;
		}
		payParams = new HashMap<>();
		// The shared sdkCallback travels inside the map, so whoever handles the request can report
		// back through it.
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), sdkCallback);
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getUid());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getRole_id());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getRole_name());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getRole_level());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getServer_id());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getServer_name());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getGame_no());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getPay_money());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getOrder_desc());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getOrder_name());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getProduct_name());
		payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), payInfo.getExt());

		GameSdkManager.getSdkInstance().requestInitPay(payParams,activity);

		PaymentInfo order = new PaymentInfo();
		int money = Integer.valueOf((String) payParams.get(StringDecryptor.decrypt(new byte[]{},new byte[]{})));
		String product_name = (String) payParams.get(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		order.setAmount(money);
		order.setProductName(product_name);
		//pay start
		statisticsManager.callPayment(activity, order);
	}

	/**
	 * Both getters resolve a fixed directory name through AssetPathResolver and differ only in
	 * that name.
	 */
	public String getGameLoadingPath(Context context) {
		return AssetPathResolver.getGameDwPath(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
	}

	public String getGameLogoPath(Context context) {
		return AssetPathResolver.getGameDwPath(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
	}

	/**
	 * Both setters copy a fixed asset directory to the given path and return the copier's success
	 * flag.
	 */
	public boolean setGameLoadingPath(Context context, String path) {
		return AssetCopier.copyAssetDirToFiles(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}), path);
	}

	public boolean setGameLogoPath(Context context, String path) {
		return AssetCopier.copyAssetDirToFiles(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}), path);
	}

	/**
	 * The callback is kept for onExiGameCallback. In in-house mode, GameSdkManager receives both
	 * the game callback and sdkCallback. In adapter mode, the adapter reports only through
	 * sdkCallback.
	 */
	public void exitGame(Activity activity, ExitCallback callback) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		this.exitCallback=callback;
		if (!SDKSettings.isThirdLogin){
			GameSdkManager.getSdkInstance().exitGame(activity,callback,sdkCallback);
		}else{
			thirdSdk.SDKExit(activity, sdkCallback, null);
		}
	}



	/**
	 * In in-house mode with an existing login dialog, this logs out at once: it closes floating
	 * windows, logs the dialog out, notifies success and clears loggedIn. Without a dialog it only
	 * stores the callback. In adapter mode, the adapter later reports through onLogOutCallback.
	 */
	public void setSDKLogoutListener(Activity activity, LogoutCallback logoutCallback) {

		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		this.logoutCallback=logoutCallback;
		if (!SDKSettings.isThirdLogin){
			if(loginSdk != null) {
				if(FloatingConfig.getCONTROLLER() !=null) {
					// Floating windows are removed before the session ends.
					FloatingConfig.getCONTROLLER().removeAllWindow();
				}
				loginSdk.logOut();

				logoutCallback.onLogoutSuccess();
				loggedIn = false;
			}
		}else{
			thirdSdk.setSDKLogoutListener(activity, sdkCallback, null);
		}
	}

	/**
	 * Acts only when isLogined() passes, and that check shows a toast otherwise. The in-house
	 * branch uses the callback stored by setSDKLogoutListener, so that call must come first. In
	 * adapter mode, the result arrives via onLogOutCallback.
	 */
	public void logOut() {
		if (isLogined()) {
			if (!SDKSettings.isThirdLogin){
                if(loginSdk != null) {
                    if(FloatingConfig.getCONTROLLER() !=null) {
                        FloatingConfig.getCONTROLLER().removeAllWindow();
                    }
                    loginSdk.logOut();
                    logoutCallback.onLogoutSuccess();
                    loggedIn = false;
                }
			}else{
                thirdSdk.SDKLogout();
			}
		}
	}

	/**
	 * The single-action overload sends null extras.
	 */
	public void logAction(Activity activity,String action) {
		GameSdkManager.getSdkInstance().requestActionLog(activity,action, null);
	}

	public void logAction(Activity activity,String action, JSONObject extras) {
		GameSdkManager.getSdkInstance().requestActionLog(activity,action, extras);
	}

	public GameRoleBean getGameRoleBean() {
		return gameRole;
	}

	/**
	 * Without a login it only logs and shows the isLogined toast. Otherwise it stores the bean as
	 * the current role and passes eleven values positionally, so their order must match
	 * GameSdkManager.uploadUserInfo's parameters; vip comes before balance there.
	 */
	public void uploadUserInfo(Activity activity, GameRoleBean gameRoleBean) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+gameRoleBean.toString());
		if(isLogined()) {

			roleLevel = gameRoleBean.getLevel();
			String userId = gameRoleBean.getRoleid();
			String userName = gameRoleBean.getRolename();
			String serverId = gameRoleBean.getServer_id();
			String serverName = gameRoleBean.getServer_name();
			String balance = gameRoleBean.getHasGold();
			String vip = gameRoleBean.getVip();
			String roleCTime = gameRoleBean.getRoleCreateTime();
			String extra = gameRoleBean.getExt();
			String userType = gameRoleBean.getType();
			String swordNo = gameRoleBean.getSword();

			this.gameRole = gameRoleBean;

			GameSdkManager.getSdkInstance()
					.uploadUserInfo(activity, userType, userId, userName, roleLevel, serverId, serverName, vip, balance, swordNo, roleCTime,extra);

		}
	}

	/**
	 * Has a side effect: when not logged in it shows a toast, so every caller that uses it as a
	 * guard also notifies the user.
	 */
	public boolean isLogined() {
		if (loggedIn) {
			return true;
		} else {
			ToastHelper.show(activity, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
			return false;
		}
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		if (thirdSdk != null) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			thirdSdk.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * An empty grantResults, which Android delivers when a permission request is interrupted, is
	 * not forwarded.
	 */
	public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (thirdSdk != null) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			if(grantResults.length==0){
				return;
			}
			thirdSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}
	}

	/**
	 * This forward and the others that check thirdSdk do nothing until initSdk has set the
	 * adapter.
	 */
	public void sdkOnCreate(Activity activity) {
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		if (thirdSdk != null) {

			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			thirdSdk.onCreate(activity);
		}
	}

	public void sdkOnStart(Activity activity) {
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		if (thirdSdk != null) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			thirdSdk.onStart(activity);
		}
	}

	/**
	 * Has no null checks, unlike most forwards, so initSdk must have run. Statistics resume before
	 * the adapter does.
	 */
	public void sdkOnResume(Activity activity) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		statisticsManager.onResume(activity);
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        thirdSdk.onResume(activity);
	}

	public void sdkOnRestart(Activity activity) {
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		if (thirdSdk != null) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			thirdSdk.onRestart(activity);
		}
	}

	/**
	 * Statistics always pause, but the adapter is paused only in adapter mode.
	 */
	public void sdkOnPause(Activity activity) {
		statisticsManager.onPause(activity);
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		if (SDKSettings.isThirdLogin){
            SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            thirdSdk.onPause(activity);
		}
	}

	/**
	 * Stop and destroy go either to the current login dialog, if any, or to the adapter, never to
	 * both.
	 */
	public void sdkOnStop(Activity activity) {
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		if (!SDKSettings.isThirdLogin){
			if(loginSdk != null) {
				loginSdk.onStop();
			}
		}else{
            SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            thirdSdk.onStop(activity);
		}
	}

	public void sdkOnDestroy(Activity activity) {
		Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		if (!SDKSettings.isThirdLogin){
			if(loginSdk != null) {

				loginSdk.onDestroy();
			}
		}else{
            SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            thirdSdk.onDestroy(activity);
		}
	}

	public void sdkOnNewIntent(Activity activity, Intent intent) {
		if (thirdSdk != null) {

			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
			thirdSdk.onNewIntent(activity, intent);
		}
	}

	/**
	 * Touch events reach the login dialog only after an in-house login has created it.
	 */
	public void sdkDispatchTouchEvent(MotionEvent touch){
		if (!SDKSettings.isThirdLogin){
			if(loginSdk != null) {
				loginSdk.dispatchTouchEvent(touch);
			}
		}else{
            SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            thirdSdk.dispatchTouchEvent(touch);
		}
	}


	/**
	 * The single listener given to GameSdkManager, the adapter and the user center. Each method
	 * turns a result into state changes, statistics events and calls to the game callback stored
	 * earlier.
	 */
	private SdkCallback sdkCallback =  new SdkCallback() {

		@Override
		public void onLoginCallback(boolean state, String msg) {
			// the login message carries the session token, so it is not logged
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{}));
				// In in-house mode, uid and token are required: getString throws JSONException
				// when either is missing, the exception is only printed, and no game callback
				// fires. The title and content are optional and open a dialog only when both are
				// non-empty.
				if (!SDKSettings.isThirdLogin){
				if(state){
					LoginResult loginResult = new LoginResult();
					try {
						JSONObject jsonObject = new JSONObject(msg);
						String uid = jsonObject.getString(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
						String token = jsonObject.getString(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
						String lb_title = jsonObject.optString(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
						String lb_content = jsonObject.optString(StringDecryptor.decrypt(new byte[]{},new byte[]{}));

						loginResult.setUid(uid);
						loginResult.setToken(token);
						if (loginCallback != null){
							Log.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
							loginCallback.onLoginSuccess(SDKConstant.LOGIN_SUCCESS,loginResult);
						}

						Log.e(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
						if(lb_title!=null&&!lb_title.equals("")&&lb_content!=null&&!lb_content.equals("")){
							new LinkTextDialog(activity,lb_title,lb_content).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{

					loginCallback.onLoginFailed( 0,msg);
				}
			} else{

				// After an adapter login succeeds, its message and the game callback go to
				// GameSdkManager.thirdLogin, which reports from there. This step is skipped when
				// no login callback was stored.
				if(state){
					if(loginCallback!=null){
						GameSdkManager.getSdkInstance().thirdLogin(msg, loginCallback);
					}

				}else{
					loginCallback.onLoginFailed( 0,msg);
				}
			}
		}

		@Override
		public void onLogOutCallback(boolean state, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			// On success the role type is set to a fixed value, and the level update reaches
			// statistics before the game is notified.
			if (state){
				gameRole.setType(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
				statisticsManager.setUpdateLevel(activity,gameRole);
				logoutCallback.onLogoutSuccess();
			}else {
				logoutCallback.onLogoutFailed();

			}
		}

		@Override
		public void onExiGameCallback(boolean state, String msg) {
			Log.e(StringDecryptor.decrypt(new byte[]{},new byte[]{}),msg);
			// Only a successful exit is acted on; a failure is just logged.
			if (state){
				statisticsManager.exitGame(activity,gameRole);
				exitCallback.onExit(state);
			}
		}

		@Override
		public void onInitCallback(boolean state, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			adManager = AdVideoManager.defaultManager(activity);
			// For any message other than this fixed value, a successful init first sets up the
			// Android ID, ad videos and statistics activation.
			if (!msg.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
				if (state){
					SDKSettings.imei = Utils.getAndroidId(activity);
					adManager.advertiseInit(activity);
					Log.e(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					statisticsManager.advertiseInit(activity);
					statisticsManager.active(activity);
					Log.e(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
				}
			}


			// Success sets initialized. One fixed message selects the adapter path; any other
			// completes the in-house init. For example, after two early login() calls,
			// initRetryCount is 2, so the adapter init is followed by an adapter login.
			if (state){
				initialized = true;
				if (msg.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))){

					Log.e(logTag,StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					thirdSdk.SDKInit(activity, sdkCallback, initCallback);
					if (initRetryCount > 0) {
						thirdSdk.SDKLogin(activity, sdkCallback, null);
					}
				}else{


					Log.e(logTag,StringDecryptor.decrypt(new byte[]{},new byte[]{}));
					GameSdkManager.getSdkInstance().requestCopyGetLoginInfo(activity);
					// Login stays blocked meanwhile. If the update callback reports false, the
					// process exits.
					if(SDKSettings.isForceUpdate){
						DownloadInfo downloadInfo = new DownloadInfo();
						downloadInfo.setMd5(SDKSettings.md5);
						downloadInfo.setUrl(SDKSettings.url);
						gameUpdater=new UpdateManager(activity,downloadInfo);
						gameUpdater.updateGame(new ResultCallback() {
							@Override
							public void callback(boolean isUpdate) {
								if (!isUpdate) {
									System.exit(0);
								}
							}
						});
					}
					// Success is reported even while a forced update runs. Ad info, hot-fix and
					// the notice dialog follow, and the dialog appears when either notice text is
					// non-empty.
					initCallback.onInitSuccess(SDKConstant.INIT_SUCCESS, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));
					GameSdkManager.getSdkInstance().requestGetADInfo(activity);
					HotFixManager.getInstance(activity).hotFixRequest();
					Log.e(StringDecryptor.decrypt(new byte[]{},new byte[]{}),SDKSettings.lb_title+" "+SDKSettings.lb_content);
					if(!SDKSettings.lb_title.isEmpty()||!SDKSettings.lb_content.isEmpty()){
						Log.e(StringDecryptor.decrypt(new byte[]{},new byte[]{}),StringDecryptor.decrypt(new byte[]{},new byte[]{}));
						new LinkTextDialog(activity).show();
					}
				}


			}
			else{
				// Clearing the flag makes the next login() call re-request init.
				initialized = false;

					initCallback.onInitFailed(SDKConstant.INIT_FAILED, activity.getString(ResourceUtil.getStringId(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}))));

			}
		}

		@Override
		public void onPayInitCallback(boolean state, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			if (state){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!SDKSettings.isThirdPayment) {
							GameSdkManager.getSdkInstance().sdkPay(activity, payParams);
						}else{
							payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),SDKSettings.isThirdLogin);
							payParams.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),SDKSettings.isThirdPayment);
							thirdSdk.SDKPay(activity, payParams, sdkCallback);
						}

					}

				});
			}else{
				payCallback.onPayFailed(-1, msg);
			}
		}

		@Override
		public void onPayExtParamCallback(boolean state, Object ext, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+ext +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			Message message = new Message();
			message.what=1;
			HashMap<String, Object> map = (HashMap<String, Object>) ext;
			map.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}),msg);
			message.obj=map;
			PayResultHandler payResultHandler=new PayResultHandler();
			payResultHandler.sendMessage(message);
		}

		@Override
		public void onPayFinishCallback(boolean state, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			PaymentInfo order = new PaymentInfo();
			double amount = Double.valueOf((String) payParams.get(StringDecryptor.decrypt(new byte[]{},new byte[]{})));
			String product_name = StringDecryptor.decrypt(new byte[]{},new byte[]{});
			order.setAmount(amount);
			order.setProductName(product_name);
			if (state){
				payCallback.onPaySuccess(0, msg);
			}else {
				payCallback.onPayFailed(-1, msg);
			}
			//Pay
			statisticsManager.paymentFinish(activity,order);
		}

		@Override
		public void onUploadInfoCallback(boolean state, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			if(state){
				if (msg.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
					statisticsManager.setUpdateLevel(activity,gameRole);
				}
			}else{
				thirdSdk.SDKUploadInfo(activity, sdkCallback, msg);
			}
		}

		@Override
		public void onUserCenterCallback(boolean state, String msg) {
			SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{})+state +StringDecryptor.decrypt(new byte[]{},new byte[]{})+msg);
			if (state&&msg.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))){
				thirdSdk.SDKUserCenter(activity, sdkCallback, null);
			}
		}
	};

	/**
	 * Calls the adapter directly, so initSdk must have run first.
	 */
	public void showCustomerService(Activity context) {
		thirdSdk.showCustomerService(context);
	}

	public void showUserCenter(Activity activity) {
		SHLog.i(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		// Opens the user center only after login, and it reports back through sdkCallback.
		if (isLogined()) {
			UserCenterLauncher.showUserCenter(activity, sdkCallback);
		}
	}

	public SdkCallback getCallBack(){
		return this.sdkCallback;
	}

	public LoginCallback getLoginCall() {
		return loginCallback;
	}

	public static String getPackageCode(Activity activity){
		return Utils.getParamCnfValuebyKey(activity,StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
	}

	/**
	 * Double-checked locking: the synchronized block runs only while no instance exists, and the
	 * second check keeps two racing threads from both constructing one.
	 */
	public static SDKEntry getSdkInstance() {
		{
			if (instance == null)
				synchronized (SDKEntry.class) {
					if (instance == null) {
						instance = new SDKEntry();
					}
				}
		}

		return instance;
	}

	/**
	 * Loads at most one ad, choosing by priority video, then banner, then insert, using the first
	 * non-empty id. For example, with both video and banner set, only the video loads. If all
	 * three are empty, nothing loads, but the callback is still stored for getAdVideoCallback.
	 */
	public void playAd(Activity activity, AdTypeInfo adTypeInfo, AdVideoCallback adVideoCallback) {
		this.adVideoCallback = adVideoCallback;
		if (!TextUtils.isEmpty(adTypeInfo.getVideo())) {
			//激励视频
			adManager = AdVideoManager.defaultManager(activity);
			adManager.exposeLoadRewardVideoAdA(activity, adTypeInfo.getVideo(), adVideoCallback);
		} else if (!TextUtils.isEmpty(adTypeInfo.getBanner())) {
			//Banner
			adManager = AdVideoManager.defaultManager(activity);
			adManager.exposeLoadBannerExpressAd(activity, adTypeInfo.getBanner(), adVideoCallback);
		} else if (!TextUtils.isEmpty(adTypeInfo.getInsert())) {
			//插屏
			adManager = AdVideoManager.defaultManager(activity);
			adManager.exposeLoadInteractionExpressAd(activity, adTypeInfo.getInsert(), adVideoCallback);
		}
	}

}
