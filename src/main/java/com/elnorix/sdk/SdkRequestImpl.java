/*
 * Builds an ApiRequest for each server call declared by SdkRequestApi. Every method creates a
 * fresh request, sets an API path and a request ID, and adds one form parameter carrying the
 * caller's payload; none of them sends anything. Most methods Base64-encode the payload with
 * Utils.getBase64 first. requestCreateRole, requestEnterGame, requestRoleUpgrade and
 * requestInitPay pass it through unchanged, so their callers must supply it already in the form
 * the server expects. requestRedPackageCheck and requestUploadInfo use a single formatted string
 * as both path and ID.
 */
package com.elnorix.sdk;

import com.elnorix.ApiRequest;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Utils;

public class SdkRequestImpl implements SdkRequestApi {


	@Override
	public ApiRequest requestCheckUserInfo(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		// The payload is Base64-encoded before it becomes the form value.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}

	@Override
	public ApiRequest requestCopyLogin(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		// Same shape as the user-check call: fixed path and ID, with a Base64-encoded payload.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}

	@Override
	public ApiRequest requestCreateRole(String param) {
		ApiRequest apiRequest = new ApiRequest();
		// The role payload is added exactly as given, without Base64 encoding. Here the form
		// parameter is set before the path and ID.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), param);
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		return apiRequest;
	}

	@Override
	public ApiRequest requestEnterGame(String param) {
		ApiRequest apiRequest = new ApiRequest();
		// Also unencoded, like requestCreateRole and requestRoleUpgrade.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), param);
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		return apiRequest;
	}

	@Override
	public ApiRequest requestGetADParams(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		// The ad parameter payload is Base64-encoded.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}

	@Override
	public ApiRequest requestGetAllAd(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}

	@Override
	public ApiRequest requestInitPay(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		// The payment payload is added unencoded, so any encoding has to be done by the caller.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), param);
		return apiRequest;
	}

	@Override
	public ApiRequest requestRedPackageCheck(String param) {
		ApiRequest apiRequest = new ApiRequest();
		// String.format receives only the format string and no arguments to substitute. The
		// resulting text serves as both the path and the request ID.
		String id = String.format(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setAPIPath(id);
		apiRequest.setRequestID(id);
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}

	@Override
	public ApiRequest requestRoleUpgrade(String param) {
		ApiRequest apiRequest = new ApiRequest();
		// Unencoded payload, matching the other role calls.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), param);
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		return apiRequest;
	}

	@Override
	public ApiRequest requestSetActionLog(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}

	@Override
	public ApiRequest requestShowFloatView(String param) {
		 ApiRequest request= new ApiRequest();
		 request.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
			request.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
	
			// The float view payload is Base64-encoded like the login and ad calls.
			request.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return request;
	}

	@Override
	public ApiRequest requestThirdLogin(String param) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		apiRequest.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		
		// The third-party login payload is Base64-encoded before being added.
		apiRequest.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return apiRequest;
	}
	
	

	@Override
	public ApiRequest requestUploadInfo(String param, String requestId) {
		ApiRequest request = new ApiRequest();
		// requestId fills the format string's placeholder, so each distinct requestId yields its
		// own path, and that same value is also used as the request ID.
		String id = String.format(StringDecryptor.decrypt (new byte[]{},new byte[]{}), requestId);
		request.setAPIPath(id);
		request.setRequestID(id);
		request.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return request;
	}

	@Override
	public ApiRequest sdkInit(String param) {
		ApiRequest request = new ApiRequest();
		request.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		request.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		// The initialization payload is Base64-encoded like most calls.
		request.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return request;
	}

	@Override
	public ApiRequest sdkUploadAppList(String param) {
		ApiRequest request = new ApiRequest();
		request.setAPIPath(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		request.setRequestID(StringDecryptor.decrypt (new byte[]{},new byte[]{}));
		// The application list payload is Base64-encoded into a single form value, which makes it
		// about a third larger than the input.
		request.addRequestFormParam(StringDecryptor.decrypt (new byte[]{},new byte[]{}), Utils.getBase64(param));
		return request;
	}

}
