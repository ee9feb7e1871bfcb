// Stands in for the ad network (reward video, banner and interstitial ads), which can't be had here: it loads and shows no ad.
package com.elnorix.videoadvertise;

import android.app.Activity;

public class AdVideoManager {
    private static AdVideoManager instance;

    public static synchronized AdVideoManager defaultManager(Activity activity) {
        if (instance == null) {
            instance = new AdVideoManager();
        }
        return instance;
    }

    public void advertiseInit(Activity activity) {
    }

    public void advertisePushData(String json) {
    }

    /**
     * The callback is never called in this stub, whereas the ad network reports load results
     * through it.
     */
    public void exposeLoadRewardVideoAdA(Activity activity, String slotId, AdVideoCallback callback) {
    }

    public void exposeLoadBannerExpressAd(Activity activity, String slotId, AdVideoCallback callback) {
    }

    public void exposeLoadInteractionExpressAd(Activity activity, String slotId, AdVideoCallback callback) {
    }
}
