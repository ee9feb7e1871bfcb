/*
 * Agreement screen whose only extra callback reports the user going back.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BaseView;

public interface AgreementView extends BaseView {
    void receiveUserBack();
}
