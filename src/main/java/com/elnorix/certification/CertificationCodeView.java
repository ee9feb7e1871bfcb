/*
 * Screen callbacks that report the code and message of two results: getting a certification code
 * and requesting certification.
 */
package com.elnorix.certification;

import com.elnorix.base.BaseView;

public interface CertificationCodeView extends BaseView {
    void receiveGetCertificationCode(int code, String msg);

    void receiveReqCertification(int code, String msg);
}
