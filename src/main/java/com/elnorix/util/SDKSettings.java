/*
 * Holds the SDK's configuration and session state as public static fields shared across the
 * process. initSetting fills the game, channel, package and UI settings from values read through
 * Utils, plus device and app-version details. The remaining fields keep their declared defaults
 * until code assigns them directly. Nothing synchronises these fields, so readers see whatever was
 * last written, and anything read before initSetting runs is still null, false or 0.
 */
package com.elnorix.util;

import android.content.Context;
import com.elnorix.stringfog.StringDecryptor;

public class SDKSettings {

	public static String gameId;
	public static String channelId;
	public static boolean useNewUI;
	public static String system = StringDecryptor.decrypt(new byte[]{},new byte[]{});
	public static String version;
	public static String model;

	public static String versionName;
	public static String versionCode;

	public static String imei;
	public static String imsi;
	public static String iccid;
	public static int redPackageId;
	public static String SDK_VERSION = StringDecryptor.decrypt(new byte[]{},new byte[]{});

	public static boolean isLandscape; // 是否横屏
	public static boolean isThirdLogin = false;
	public static boolean isThirdPayment = false;
	/**
	 * isDebug defaults to false, and SHLog drops every message while it stays false.
	 */
	public static boolean isDebug;
	public static boolean isPhoneRegister = false;
	public static boolean isShowLogo = false;
	public static boolean isShowKF = false;
	public static boolean isShowEmail = false;
	public static boolean isShowUserPro = false;

	public static String kf_phone;
	public static String kf_qq;
	public static String kf_time;
	public static String kf_weixin;
	public static String kf_qqun;
	public static String ad_limit_money;
	public static String ad_limit_rolelevel;
	public static String bswitch = "";
	public static String lb_title = "";
	public static String lb_content = "";
	public static boolean bPhoneBind = false;
	public static boolean bMailBind = false;
	public static String isCertification = StringDecryptor.decrypt(new byte[]{},new byte[]{});
	public static String url = "";
	public static String md5 = "";
	public static boolean isForceUpdate = false;
	public static String firstColor = StringDecryptor.decrypt(new byte[]{},new byte[]{});
	public static String secondColor = StringDecryptor.decrypt(new byte[]{},new byte[]{});

	public static boolean isPrivacyPolicy = false;

	public static String uid;
	public static String token;
	public static String uname;
	public static String mail;
	public static String phone;
	public static String session_id;
	public static String roleId;
	public static String serverId;
	public static String package_code;
	public static String plat_uid;

	/**
	 * Must be called with a Context before gameId, channelId, useNewUI or the device fields are
	 * read. It sets imsi and iccid but leaves imei unset.
	 */
	public static void initSetting(Context context) {
		gameId = Utils.getApplicationMetaData(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		channelId = Utils.getApplicationMetaData(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		package_code = Utils.getParamCnfValuebyKey(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		String ui = Utils.getParamCnfValuebyKey(context, StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
		// If getParamCnfValuebyKey returns null, calling equals on it throws NullPointerException,
		// so that config entry has to be present for initSetting to finish.
		useNewUI = (ui.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{})));
		version = Utils.getDeviceVersion();
		model = Utils.getDeviceModel();
		imsi = Utils.getImsi(context);
		iccid = Utils.getIccid(context);
		versionName = Utils.getVersionName(context);
		versionCode = Utils.getVersionCode(context);

	}
}
