package com.elnorix.videoadvertise;

// Told by AdVideoManager when an ad (reward video, banner, interstitial) can't be shown.
public interface AdVideoCallback {
    void onAdFailed(int code, String msg);
}
