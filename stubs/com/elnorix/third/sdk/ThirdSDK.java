// Stands in for the channel's own SDK adapter, which can't be had here: the plain default channel (BaseSDK's behaviour).
package com.elnorix.third.sdk;

import com.elnorix.third.base.BaseSDK;

public class ThirdSDK extends BaseSDK {
    private static ThirdSDK instance;

    public static synchronized ThirdSDK getInstance() {
        if (instance == null) {
            instance = new ThirdSDK();
        }
        return instance;
    }
}
