/*
 * Checks that three presenters reject bad phone input locally: each bad call must show a toast, so
 * six calls give six toasts. gameId is set to a short value for the test and restored after it,
 * because SDKSettings is static state shared by all tests.
 */
package com.elnorix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elnorix.util.SDKSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {
    private final String gameId = SDKSettings.gameId;

    @After
    public void restore() {
        SDKSettings.gameId = gameId;
    }

    // A malformed phone number or a blank code is refused with a toast before any request is built.
    @Test
    public void phoneInputIsCheckedBeforeRequest() {
        SDKSettings.gameId = "g";
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // 12800000000 has eleven digits yet is still refused, so the check covers more than
        // length; the lines below try ten and twelve digits.
        new PhoneRegisterPresenter().userPhoneRegist(a, "12800000000", "pw");
        // A code made only of spaces counts as blank.
        new PhoneRegisterPresenter().userPhoneRegist(a, "13800000000", " ");
        new UserPresenter().userPhoneRegist(a, "1380000000", "pw");
        new UserPresenter().userPhoneRegist(a, "13800000000", "");
        new MobileLoginPresenter().mobileLogin(a, "138000000001", "1234");
        new MobileLoginPresenter().mobileLogin(a, "13800000000", "  ");
        assertEquals(6, ShadowToast.shownToastCount());
    }
}
