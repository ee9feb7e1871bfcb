/*
 * Drives SDKEntry's callbacks to the game: the Game inner class records each login, pay and logout
 * callback as a string in got, and each test compares that list with what should have reached the
 * game. Before each test the SDK singleton is inited, and the init result is then pushed in by
 * hand through getCallBack so later calls see an inited SDK. After each test the shared login
 * state is reset, because the singleton and SDKSettings outlive the test.
 */
package com.elnorix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.res.Resources;

import com.elnorix.bean.PayInfo;
import com.elnorix.login.LoginResult;
import com.elnorix.sdk.callback.LoginCallback;
import com.elnorix.sdk.callback.LogoutCallback;
import com.elnorix.sdk.callback.PayCallback;
import com.elnorix.util.SDKSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {
    private final List<String> got = new ArrayList<>();
    private final Game game = new Game();
    private Activity activity;
    private SDKEntry sdk;

    /**
     * One object stands for all three game callbacks, so every result lands in the same ordered
     * list.
     */
    private class Game implements LoginCallback, PayCallback, LogoutCallback {
        public void onLoginSuccess(int code, LoginResult r) { got.add("login " + code + " [" + r.getUid() + "][" + r.getToken() + "]"); }
        public void onLoginFailed(int code, String msg) { got.add("loginFailed " + code + " " + msg); }
        public void onPaySuccess(int code, String msg) { got.add("paid " + code); }
        public void onPayFailed(int code, String msg) { got.add("payFailed " + code); }
        public void onLogoutSuccess() { got.add("loggedOut"); }
        public void onLogoutFailed() { got.add("logoutFailed"); }
    }

    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = SDKEntry.getSdkInstance();
        try {
            sdk.initSdk(activity, null, true);
        } catch (Resources.NotFoundException initRequestNotSent) {
            // initSdk keeps the activity and channel; its server request stops at a hidden resource name
        }
        // Init success is reported directly because the request in initSdk did not complete.
        sdk.getCallBack().onInitCallback(true, GameSdkManager.normalInitMessage);
    }

    @After
    public void reset() {
        SDKSettings.isThirdLogin = false;
        sdk.loggedIn = false;
        sdk.loginSdk = null;
    }

    // A payment without the player's id is refused to the game at once.
    @Test
    public void payWithoutUserIdFailsToGame() {
        sdk.pay(new PayInfo(), game, activity);
        // The record keeps only the code, 0; an empty PayInfo has no uid, and that alone is enough
        // to fail.
        assertEquals(List.of("payFailed 0"), got);
    }

    // What the login dialog reports reaches the game's LoginCallback (keys are "" at run time).
    @Test
    public void loginResultReachesGame() {
        sdk.login(activity, game);
        // With uid and token read from this JSON, both come out empty, giving the record "login 0
        // [][]".
        sdk.getCallBack().onLoginCallback(true, "{\"\":\"\"}");
        sdk.getCallBack().onLoginCallback(false, "denied");
        assertEquals(List.of("login 0 [][]", "loginFailed 0 denied"), got);
    }

    // On the SDK's own login, logOut after a login reaches the game's LogoutCallback once and ends the login.
    @Test
    public void ownLogoutReachesGame() {
        sdk.setSDKLogoutListener(activity, game);
        sdk.login(activity, game);
        // loggedIn is set by hand because no login reply is sent in this test.
        sdk.loggedIn = true;
        sdk.logOut();
        assertEquals(List.of("loggedOut"), got);
        assertFalse(sdk.loggedIn);
    }

    // With channel login, logOut goes through the channel and back to the game's LogoutCallback.
    @Test
    public void channelLogoutReachesGame() {
        // isThirdLogin sends logOut through the channel path; reset puts it back to false.
        SDKSettings.isThirdLogin = true;
        sdk.loggedIn = true;
        sdk.setSDKLogoutListener(activity, game);
        sdk.logOut();
        assertEquals(List.of("loggedOut"), got);
    }
}
