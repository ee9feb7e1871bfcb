package com.elnorix.videoadvertise;

// What the game hands SDKEntry.playAd for the ad's events; the SDK calls no member of it itself.
public interface AdVideoCallback {
}
