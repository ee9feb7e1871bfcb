/*
 * Defines a one-method Binder interface for passing eight strings to a service, with the usual
 * Stub and Proxy pair. A caller turns an IBinder into an IRemoteService through Stub.asInterface.
 * In the same process it gets the local Stub itself; otherwise it gets a Proxy that packs the
 * eight strings into a Parcel in argument order and sends transaction code 1. On the service side,
 * Stub.onTransact checks the interface token, reads the strings back in the same order and calls
 * initService on the subclass. Both sides must keep an identical field order, since Parcel strings
 * carry no names.
 */
package com.elnorix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程服务接口
 */

public interface IRemoteService extends IInterface {
    abstract class Stub extends Binder implements IRemoteService {
        /**
         * This descriptor is the token used by attachInterface, queryLocalInterface,
         * enforceInterface and the INTERFACE_TRANSACTION reply, and the Proxy must write the same
         * string as its interface token.
         */
        private static final String DESCRIPTOR = com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        /**
         * App-defined transaction codes start at 1, while Binder reserves its own system codes
         * such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_initService = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object straight back
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A local match skips parceling entirely, and any other binder is wrapped so that
                // calls go through transact.
                return (iin != null && iin instanceof IRemoteService) ? (IRemoteService) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers Binder's request for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initService: {
                    // Throws SecurityException before any argument is read if the caller's token
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    String _arg7;
                    _arg7 = data.readString();
                    this.initService(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    // Marks a normal return, which the Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public void initService(String packageName, String userID, String gameId, String channelId, String channelVersion, String imei, String sdkVersion, String iccid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(com.elnorix.stringfog.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    _data.writeString(packageName);
                    _data.writeString(userID);
                    _data.writeString(gameId);
                    _data.writeString(channelId);
                    _data.writeString(channelVersion);
                    _data.writeString(imei);
                    _data.writeString(sdkVersion);
                    _data.writeString(iccid);

                    // Flag 0 makes this a synchronous call that blocks until the service replies.
                    mRemote.transact(TRANSACTION_initService, _data, _reply, 0);
                    // Rethrows on the calling side any exception that the service side wrote into
                    // the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void initService(String packageName, String userID, String gameId, String channelId, String channelVersion, String imei, String sdkVersion, String iccid) throws RemoteException;
}
