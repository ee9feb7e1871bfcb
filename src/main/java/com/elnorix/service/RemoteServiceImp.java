/*
 * Service-side implementation that forwards each initService call unchanged to a native init
 * method from a bundled library.
 */
package com.elnorix.service;

import android.os.RemoteException;

public class RemoteServiceImp extends IRemoteService.Stub {

    static {
        // Loads the library when the class initializes, so init is linked before any transaction
        // arrives; a missing library fails here with UnsatisfiedLinkError.
        System.loadLibrary(com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initService(String packageName, String userID, String gameId, String channelId, String channelVersion, String imei, String sdkVersion, String iccid) throws RemoteException {
        this.init(packageName, userID, gameId, channelId, channelVersion, imei, sdkVersion, iccid);
    }

    public native void init(String packageName, String userID, String gameId, String channelId, String channelVersion, String imei, String sdkVersion, String iccid);
}
