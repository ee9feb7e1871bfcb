/*
 * Defines the hooks that an attribution adapter must implement: initialization from an Application
 * or an Activity, login, registration, payment start and finish with a PaymentInfo, role level
 * updates, exit, and resume and pause. Each hook gets the Activity or Application it applies to.
 */
package com.elnorix;

import android.app.Activity;
import android.app.Application;

import com.elnorix.bean.GameRoleBean;

// An attribution/analytics SDK adapter; AdvertiseFactory creates it by the configured class name (public no-arg constructor).
public interface AdvertiseSdk {
    void login(Activity activity);

    void advertiseInit(Activity activity);

    void advertiseInitInApplication(Application application);

    void paymentFinish(Activity activity, PaymentInfo paymentInfo);

    void active(Activity activity);

    void setUpdateLevel(Activity activity, GameRoleBean gameRole);

    void registration(Activity activity);

    void callPayment(Activity activity, PaymentInfo paymentInfo);

    void exitGame(Activity activity, GameRoleBean gameRole);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
