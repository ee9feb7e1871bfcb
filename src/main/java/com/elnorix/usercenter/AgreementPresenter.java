/*
 * Binds BasePresenter to AgreementView and declares no members of its own.
 */
package com.elnorix.usercenter;

import com.elnorix.base.BasePresenter;

public class AgreementPresenter extends BasePresenter<AgreementView> {
}
