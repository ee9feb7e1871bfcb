/*
 * Turns a caller-supplied string into a ready-to-send ApiRequest for each operation of the UserApi
 * interface, one method per operation. Every method takes the same three steps on a fresh
 * ApiRequest: set the API path, set the request ID, then add one form parameter whose value is the
 * input passed through Utils.getBase64. The path, the ID and the parameter name are not written as
 * literals. Each is produced at call time by StringDecryptor.decrypt from a pair of byte arrays.
 * The class has no fields, so calls share no state and may come in any order.
 */
package com.elnorix.login;

import com.elnorix.ApiRequest;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.Utils;

/**
 * Builds the requests of the user account API; each request carries its payload Base64-encoded as a single form parameter.
 */
public class LoginRequestBuilder implements UserApi {

    /**
     * Each method below returns a new ApiRequest per call, so a caller can change or send one
     * result without touching requests built earlier.
     */
    @Override
    public ApiRequest getCertificationCode(String str) {
        // Built fresh here rather than reused, since the builder has no field that could hold a
        // shared instance.
        ApiRequest apiRequest = new ApiRequest();
        // The endpoint path is computed by a decrypt call from two byte arrays. Changing the
        // endpoint means changing those arrays, because there is no plain string here to edit.
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The request ID is produced the same way as the path, from its own decrypt call.
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The whole input becomes a single encoded form value. This method does no checking of its
        // own, so null or empty input gets whatever Utils.getBase64 does with it.
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        // The request is only built here. Sending it is left to the caller.
        return apiRequest;
    }

    /**
     * Built step for step as getCertificationCode is. Any difference between the two requests can
     * come only from the arguments of the decrypt calls.
     */
    @Override
    public ApiRequest reqCertification(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * The input is still one opaque string. No identifier is extracted or checked before encoding.
     */
    @Override
    public ApiRequest reqCertificationById(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Follows the shared pattern. A change to that pattern must be repeated by hand in every
     * method, since there is no common helper.
     */
    @Override
    public ApiRequest userBandEmail(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Same shape as userBandEmail. The caller's payload decides what is bound, because this method
     * adds nothing beyond path, ID and one parameter.
     */
    @Override
    public ApiRequest userBandPhone(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Only builds the request that asks for a code. Pairing it with a later binding request is up
     * to the caller.
     */
    @Override
    public ApiRequest userBandPhoneGetCode(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * The request is built the same way as the others, with no confirmation step or extra
     * parameter added here.
     */
    @Override
    public ApiRequest userCancellation(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Any account details travel inside the encoded input string, not as separate form fields.
     */
    @Override
    public ApiRequest userFindPwd(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Builds the code request. Whether the caller then uses userMobileLogin is not enforced here.
     */
    @Override
    public ApiRequest userGetMobileLoginVerifyCode(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Takes a string argument like every other method, even though the operation could need little
     * input, and encodes it regardless.
     */
    @Override
    public ApiRequest userGetRandomRegistAccount(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Same three steps. Exactly one form parameter is added per call.
     */
    @Override
    public ApiRequest userGetRegistCode(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Mirrors userBandPhoneGetCode, differing at most in what its decrypt calls return.
     */
    @Override
    public ApiRequest userGetUnBandPhoneCode(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * The result carries no cached user data. Each call just produces a new request object.
     */
    @Override
    public ApiRequest userGetUserInfo(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Built identically to the rest. Any parameters the operation needs must already be packed
     * into the input string.
     */
    @Override
    public ApiRequest userHealthLimit(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * The login payload is passed whole to Utils.getBase64. No credential fields are read or split
     * here.
     */
    @Override
    public ApiRequest userLogin(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * The counterpart of userGetMobileLoginVerifyCode, built the same way with its own decrypt
     * calls.
     */
    @Override
    public ApiRequest userMobileLogin(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Old and new values, if any, must both be inside the one input string, since only one form
     * parameter is added.
     */
    @Override
    public ApiRequest userModifyPwd(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Same pattern. Nothing here ties this request to a code fetched earlier by userGetRegistCode.
     */
    @Override
    public ApiRequest userPhoneRegist(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Builds one request with one encoded parameter, like every other method in the class.
     */
    @Override
    public ApiRequest userPhoneSetPwd(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Same three steps as userPhoneRegist. Their requests can differ only through the decrypt call
     * arguments.
     */
    @Override
    public ApiRequest userRegist(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Counterpart of userBandEmail, built with the identical sequence of calls.
     */
    @Override
    public ApiRequest userUnBandEmail(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }

    /**
     * Last operation of the interface. It keeps the same order of steps: path, then ID, then the
     * single form parameter.
     */
    @Override
    public ApiRequest userUnBandPhone(String str) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setAPIPath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.setRequestID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        apiRequest.addRequestFormParam(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Utils.getBase64(str));
        return apiRequest;
    }
}
