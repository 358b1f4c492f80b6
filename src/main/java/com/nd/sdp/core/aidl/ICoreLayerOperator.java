package com.nd.sdp.core.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** CoreService's binder interface: one call carrying a request Bundle. */
public interface ICoreLayerOperator extends IInterface {

    void operate(Bundle data) throws RemoteException;

    /** The service side; a client in the same process gets the service object itself. */
    abstract class Stub extends Binder implements ICoreLayerOperator {
        private static final String DESCRIPTOR = "com.nd.sdp.core.aidl.ICoreLayerOperator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICoreLayerOperator asInterface(IBinder binder) {
            return binder == null ? null : (ICoreLayerOperator) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
