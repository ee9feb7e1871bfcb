/*
 * Walks a host game through the SDK's public entry point. It builds an activity under Robolectric
 * and prepares the callbacks and the pay, role and ad data a game supplies. It then calls each
 * SDKEntry method once in lifecycle order, from initSdk through login and pay to sdkOnDestroy.
 * Every call goes through run, which catches whatever is thrown, drains the main looper so posted
 * callbacks print, and prints the result, so one failing call does not stop the rest.
 */
package com.elnorix.example;

import android.app.Activity;

import com.elnorix.bean.AdTypeInfo;
import com.elnorix.bean.GameRoleBean;
import com.elnorix.bean.PayInfo;
import com.elnorix.login.LoginResult;
import com.elnorix.sdk.SDKEntry;
import com.elnorix.sdk.callback.ExitCallback;
import com.elnorix.sdk.callback.InitCallback;
import com.elnorix.sdk.callback.LoginCallback;
import com.elnorix.sdk.callback.LogoutCallback;
import com.elnorix.sdk.callback.PayCallback;
import com.elnorix.videoadvertise.AdVideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

// The game's part: start the SDK from an Activity and call each of its jobs once, printing what comes back.
// Run it with: mvn -B -q test -Dtest=SdkHostExample
@RunWith(RobolectricTestRunner.class)
public class SdkHostExample {

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Prints a String result in quotes to tell it apart from an object's toString; a caught
     * Throwable is printed in place of the result.
     */
    private static void run(String name, Callable<?> call) {
        Object result;
        try {
            result = call.call();
        } catch (Throwable t) {
            result = t;
        }
        // Idling after each call runs the work it posted to the main thread, so callback lines
        // print right under the call that caused them.
        ShadowLooper.idleMainLooper();
        print(name + " -> " + (result instanceof String ? "\"" + result + "\"" : result));
    }

    /**
     * Void calls land here and print "returned" when they end without throwing; calls that return
     * a value go to the Callable overload and print that value.
     */
    private static void run(String name, Runnable call) {
        run(name, () -> { call.run(); return "returned"; });
    }

    @Test
    public void hostTheSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKEntry sdk = SDKEntry.getSdkInstance();

        InitCallback init = new InitCallback() {
            public void onInitSuccess(int code, String msg) { print("  InitCallback.onInitSuccess(" + code + ", \"" + msg + "\")"); }
            public void onInitFailed(int code, String msg) { print("  InitCallback.onInitFailed(" + code + ", \"" + msg + "\")"); }
        };
        LoginCallback login = new LoginCallback() {
            public void onLoginSuccess(int code, LoginResult r) {
                print("  LoginCallback.onLoginSuccess(" + code + ", uid=" + r.getUid() + ", token=" + r.getToken() + ")");
            }
            public void onLoginFailed(int code, String msg) { print("  LoginCallback.onLoginFailed(" + code + ", \"" + msg + "\")"); }
        };
        PayCallback pay = new PayCallback() {
            public void onPaySuccess(int code, String msg) { print("  PayCallback.onPaySuccess(" + code + ", \"" + msg + "\")"); }
            public void onPayFailed(int code, String msg) { print("  PayCallback.onPayFailed(" + code + ", \"" + msg + "\")"); }
        };
        LogoutCallback logout = new LogoutCallback() {
            public void onLogoutSuccess() { print("  LogoutCallback.onLogoutSuccess()"); }
            public void onLogoutFailed() { print("  LogoutCallback.onLogoutFailed()"); }
        };
        // ExitCallback has a single method, so a lambda can stand for it.
        ExitCallback exit = done -> print("  ExitCallback.onExit(" + done + ")");
        // The empty body compiles only because AdVideoCallback has no abstract method left to
        // implement.
        AdVideoCallback ad = new AdVideoCallback() { };

        PayInfo payInfo = new PayInfo();
        payInfo.setUid("u1");
        payInfo.setRole_id("r1");
        payInfo.setRole_name("Hero");
        payInfo.setRole_level("10");
        payInfo.setServer_id("s1");
        payInfo.setServer_name("Server 1");
        payInfo.setGame_no("order-1");
        payInfo.setPay_money("6");
        payInfo.setOrder_name("Gems");
        payInfo.setOrder_desc("60 gems");
        payInfo.setProduct_name("gems60");
        payInfo.setExt("ext");

        // The same role bean is passed to openShop and uploadUserInfo below.
        GameRoleBean role = new GameRoleBean();
        role.setType(GameRoleBean.TYPE_ENTER_SERVER);
        role.setRoleid("r1");
        role.setRolename("Hero");
        role.setLevel("10");
        role.setServer_id("s1");
        role.setServer_name("Server 1");
        role.setVip("1");
        role.setHasGold("100");
        role.setRoleCreateTime("1700000000");
        role.setSword("guild");
        role.setExt("ext");

        AdTypeInfo adType = new AdTypeInfo();
        adType.setVideo("video-slot");

        // Calls follow a game's order: init and the start of the activity lifecycle, then login,
        // the jobs that use the player, logout and exit, then the end of the lifecycle.
        run("initSdk", () -> sdk.initSdk(activity, init, true));
        run("sdkOnCreate", () -> sdk.sdkOnCreate(activity));
        run("sdkOnStart", () -> sdk.sdkOnStart(activity));
        run("sdkOnResume", () -> sdk.sdkOnResume(activity));
        run("login", () -> sdk.login(activity, login));
        run("pay", () -> sdk.pay(payInfo, pay, activity));
        run("openShop", () -> sdk.openShop(activity, role));
        run("uploadUserInfo", () -> sdk.uploadUserInfo(activity, role));
        run("logAction", () -> sdk.logAction(activity, "open_bag"));
        run("showUserCenter", () -> sdk.showUserCenter(activity));
        run("showCustomerService", () -> sdk.showCustomerService(activity));
        run("playAd", () -> sdk.playAd(activity, adType, ad));
        run("getGameLogoPath", () -> sdk.getGameLogoPath(activity));
        run("setGameLogoPath", () -> sdk.setGameLogoPath(activity, "logo"));
        run("getGameLoadingPath", () -> sdk.getGameLoadingPath(activity));
        run("setGameLoadingPath", () -> sdk.setGameLoadingPath(activity, "loading"));
        // The logout listener is set before logOut so the logout result has a callback to reach.
        run("setSDKLogoutListener", () -> sdk.setSDKLogoutListener(activity, logout));
        run("logOut", () -> sdk.logOut());
        run("exitGame", () -> sdk.exitGame(activity, exit));
        run("sdkOnPause", () -> sdk.sdkOnPause(activity));
        run("sdkOnStop", () -> sdk.sdkOnStop(activity));
        run("sdkOnRestart", () -> sdk.sdkOnRestart(activity));
        run("sdkOnDestroy", () -> sdk.sdkOnDestroy(activity));
    }
}
