/*
 * Screen callback that carries the result code and message of a certification request.
 */
package com.elnorix.certification;

import com.elnorix.base.BaseView;

public interface CertificationView extends BaseView {
    void receiveUserReqCertification(int code, String msg);
}
