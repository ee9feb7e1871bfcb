/*
 * Keeps one process-wide binding to the remote service and pushes the app's identity and SDK
 * settings to it once the binding connects. startService builds the ServiceConnection only on its
 * first call, so later calls neither rebind nor resend the data. The connection fills
 * remoteServiceImp from the binder on connect and clears it on disconnect. stopService only writes
 * a log line and does not unbind.
 */
package com.elnorix.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elnorix.util.SDKSettings;
import com.elnorix.util.Utils;

public class RemoteServiceHandler {


    /**
     * Set on connect and cleared on disconnect, so null means there is no live service.
     */
    private IRemoteService remoteServiceImp;

    private RemoteServiceHandler() {

    }

    private ServiceConnection serviceConnection;

    private static RemoteServiceHandler instance;

    public static RemoteServiceHandler getInstance() {
        // Lazy creation without a lock, so the first call should come from a single thread such as
        // the main thread.
        if (instance == null) {
            instance = new RemoteServiceHandler();
        }
        return instance;
    }

    /**
     * 启动远程服务
     *
     * @param activity
     */
    public void startService(final Activity activity) {
        // This guard makes the binding run once per process, since nothing here resets
        // serviceConnection to null.
        if (serviceConnection == null) {

            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // After a reconnect this field was cleared in onServiceDisconnected, so a
                    // fresh proxy is built and initService is sent again.
                    if (remoteServiceImp == null) {
                        remoteServiceImp = IRemoteService.Stub.asInterface(service);
                    }
                    if (remoteServiceImp != null) {
                        try {
                            // Arguments must follow IRemoteService.initService order: package
                            // name, user serial, game id, channel id, package code in the
                            // channelVersion slot, IMEI, SDK version, and a fixed string in the
                            // iccid slot.
                            remoteServiceImp.initService(
                                    Utils.getPackageName(activity),
                                    Utils.getUserSerialNumber(activity),
                                    SDKSettings.gameId,
                                    SDKSettings.channelId,
                                    SDKSettings.package_code,
                                    SDKSettings.imei,
                                    SDKSettings.version, com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        } catch (RemoteException e) {
                            // A failed call is only printed, and remoteServiceImp stays set.
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    remoteServiceImp = null;
                }
            };
            Intent intent = new Intent();
            intent.setAction(com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // Using the host package name as the category narrows this implicit intent to a
            // service whose filter declares that category.
            intent.addCategory(Utils.getPackageName(activity));
            // The binding is owned by the Application context rather than the activity;
            // BIND_AUTO_CREATE starts the service if it is not already running.
            activity.getApplication().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 关闭远程服务
     *
     * @param activity
     */
    public void stopService(final Activity activity) {
        Log.e(com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}), com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }
}
