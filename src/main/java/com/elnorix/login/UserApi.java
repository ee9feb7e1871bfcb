/*
 * Declares one ApiRequest factory per account operation. Each factory takes a single string
 * argument and returns the request that a presenter hands to requestWithViewDialog.
 * LoginRequestBuilder provides these requests; LoginPresenter holds it through this interface.
 */
package com.elnorix.login;

import com.elnorix.ApiRequest;
import com.elnorix.base.BaseApi;

public interface UserApi extends BaseApi {

    /**
     * 请求登录接口
     */
    ApiRequest userLogin(String url);

    /**
     * 请求注册接口
     */
    ApiRequest userRegist(String url);

    /**
     * Like every method here, it takes a prepared parameter string and returns an ApiRequest
     * without sending it.
     */
    ApiRequest userGetRandomRegistAccount(String url);

    /**
     * 请求修改密码接口
     */
    ApiRequest  userModifyPwd(String url);

    /**
     * 请求密保邮箱绑定接口
     */
    ApiRequest  userBandEmail(String url);

    /**
     * 绑定手机号
     */
    ApiRequest  userBandPhone(String url);

    ApiRequest  userUnBandPhone(String url);

    ApiRequest  userBandPhoneGetCode(String url);

    ApiRequest  userUnBandEmail(String url);

    /**
     * 请求注销接口
     */
    ApiRequest  userCancellation(String url);

    ApiRequest  reqCertification(String url);

    ApiRequest  getCertificationCode(String url);

    ApiRequest  reqCertificationById(String url);

    /**
     * 请求找回密码接口
     */
    ApiRequest  userFindPwd(String url);

    ApiRequest  userPhoneSetPwd(String url);

    ApiRequest userHealthLimit(String url);

    ApiRequest userPhoneRegist(String url);

    ApiRequest userGetRegistCode(String url);

    ApiRequest userMobileLogin(String url);

    ApiRequest userGetUserInfo(String url);

    ApiRequest userGetMobileLoginVerifyCode(String url);

    ApiRequest userGetUnBandPhoneCode(String url);
}
