/*
 * Receives status code and message for bind and verification-code requests.
 */
package com.elnorix;

import com.elnorix.base.BaseView;

public interface BindPhoneView extends BaseView {
    void receiveUserBandPhone(int statusCode, String message);
    void receiveUserBandPhoneGetCode(int statusCode, String message);
}
