/*
 * Binder callback interface with a single sendMsg call, which the queue service uses to push a
 * BinderMsg into a connected module. Stub unpacks the call on the module's side and Proxy packs it
 * on the service's side. Both use the same descriptor, transaction code and presence-flag encoding
 * as IBinderModule.
 */
package com.lormelor.libpluginframework.nmq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderModuleClient extends IInterface
{
    void sendMsg(BinderMsg binderMsg) throws RemoteException;

    abstract class Stub extends Binder implements  IBinderModuleClient {
        /**
         * Must match on both ends, because enforceInterface rejects calls whose token differs.
         */
        private static final String DESCRIPTOR = "com.lormelor.libpluginframework.nmq.IBinderModuleClient";

        /* Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lormelor.libpluginframework.nmq.IBinderModuleClient interface,
         * generating a proxy if needed.
         */
        public static IBinderModuleClient asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the local object directly when the callback lives in the same process;
            // otherwise it wraps the Binder in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBinderModuleClient))) {
                return ((IBinderModuleClient) iin);
            }
            return new IBinderModuleClient.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
                case TRANSACTION_sendMsg:
                    data.enforceInterface(DESCRIPTOR);
                    BinderMsg _arg0;
                    // A zero flag means the sender passed null, and null is then handed to
                    // sendMsg.
                    if (0 != data.readInt()) {
                        _arg0 = BinderMsg.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.sendMsg(_arg0);
                    // The reply carries only the no-exception marker, since sendMsg returns
                    // nothing.
                    reply.writeNoException();
                    return true;
            }
        }

        private static class Proxy implements IBinderModuleClient {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            public void sendMsg(BinderMsg binderMsg) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((binderMsg != null)) {
                        _data.writeInt(1);
                        binderMsg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks until the module's sendMsg returns. A dead remote process surfaces
                    // here as a RemoteException, which BinderModule.deliverMsg treats as a dead
                    // client.
                    mRemote.transact(Stub.TRANSACTION_sendMsg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so pooled Parcels go back even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * With only one method it takes the first call code, which must match between Stub and
         * Proxy.
         */
        static final int TRANSACTION_sendMsg = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
