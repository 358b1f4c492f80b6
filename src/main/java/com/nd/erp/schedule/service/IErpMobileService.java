/*
 * Defines the two-call binder interface of the mobile service and the Stub/Proxy pair that carries
 * it across processes, in the usual AIDL shape. A client passes the IBinder it got from binding to
 * Stub.asInterface. Inside the same process it gets the service's own stub back. Otherwise it gets
 * a Proxy that writes the interface token into a parcel, sends the call's transaction code and
 * rethrows any exception recorded in the reply. On the service side onTransact checks the token
 * and dispatches by code to the concrete stopAlarm or refreshDb; both calls take no arguments and
 * return nothing.
 */
package com.nd.erp.schedule.service;

import android.os.IBinder;

import com.nd.sdp.imapp.fix.Hack;

public interface IErpMobileService extends android.os.IInterface {
    public void stopAlarm() throws android.os.RemoteException;

    public void refreshDb() throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.nd.erp.schedule.service.IErpMobileService {
        /**
         * Token the proxy writes and onTransact checks; both sides must use the same string or
         * enforceInterface throws SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.nd.erp.schedule.service.IErpMobileService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface return this object to
            // in-process callers.
            this.attachInterface(this, DESCRIPTOR);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Cast an IBinder object into an com.nd.erp.schedule.service.IErpMobileService interface,
         * generating a proxy if needed.
         */
        public static com.nd.erp.schedule.service.IErpMobileService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process binder: the local object is returned so calls skip parcels entirely.
            if (((iin != null) && (iin instanceof com.nd.erp.schedule.service.IErpMobileService))) {
                return ((com.nd.erp.schedule.service.IErpMobileService) iin);
            }
            // Any other binder, including one whose local interface is of another type, is wrapped
            // in a Proxy.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Descriptor queries are answered without enforcing the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_refreshDb: {
                    // The token is verified before dispatch, and writeNoException marks success so
                    // the proxy's readException returns normally.
                    data.enforceInterface(DESCRIPTOR);
                    this.refreshDb();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopAlarm:{
                	data.enforceInterface(DESCRIPTOR);
                    this.stopAlarm();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.nd.erp.schedule.service.IErpMobileService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void stopAlarm() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call: the caller waits until the
                    // service side has returned.
                    mRemote.transact(com.nd.erp.schedule.service.IErpMobileService.Stub.TRANSACTION_stopAlarm, _data, _reply, 0);
                    // Rethrows on the client any exception the service side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshDb() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(com.nd.erp.schedule.service.IErpMobileService.Stub.TRANSACTION_refreshDb, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and stub share these codes: refreshDb is FIRST_CALL_TRANSACTION (1) and stopAlarm
         * is 2. A client built with different values would invoke the wrong method.
         */
        static final int TRANSACTION_stopAlarm = IBinder.FIRST_CALL_TRANSACTION + 1;
        
        static final int TRANSACTION_refreshDb = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
