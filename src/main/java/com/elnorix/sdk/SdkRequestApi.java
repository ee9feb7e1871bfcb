/*
 * Declares one factory method per server call. Each method takes a prepared string payload and
 * returns an ApiRequest describing that call. SdkRequestImpl builds these requests without sending
 * them.
 */
package com.elnorix.sdk;

import com.elnorix.ApiRequest;
import com.elnorix.base.BaseApi;

public interface SdkRequestApi  extends BaseApi {

	public ApiRequest requestCopyLogin(String param);

	public ApiRequest requestThirdLogin(String param);

	public ApiRequest requestCheckUserInfo(String param);

	public ApiRequest requestGetAllAd(String param);

	public ApiRequest sdkInit(String param);
	
	public ApiRequest sdkUploadAppList(String param);
	

	public ApiRequest requestSetActionLog(String param);

	public ApiRequest requestGetADParams(String param);

	public ApiRequest requestEnterGame(String param);

	public ApiRequest requestCreateRole(String param);

	public ApiRequest requestRoleUpgrade(String param);

	public ApiRequest requestInitPay(String param);

	public ApiRequest requestShowFloatView(String param);

	public ApiRequest requestRedPackageCheck(String param);

	/**
	 * The only method with a second argument, which SdkRequestImpl puts into both the request's
	 * path and its ID.
	 */
	public ApiRequest requestUploadInfo(String param, String requestId);

}
