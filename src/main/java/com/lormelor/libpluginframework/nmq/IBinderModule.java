/*
 * Binder interface through which a remote module connects to the queue, sends messages and fetches
 * messages. Stub is the service side: it unpacks each incoming transaction by its code and calls
 * the matching method. Proxy is the caller side: it packs the arguments into a Parcel, sends it
 * with transact and reads the reply. Both sides depend on the same descriptor string, the same
 * three transaction codes and the same order of every value written and read, so a change on one
 * side must be mirrored on the other.
 */
package com.lormelor.libpluginframework.nmq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderModule extends IInterface {
    boolean connect(IBinderModuleClient moduleClient, String uuid, String name, int[] interestTypes, int outmsgQueueSize) throws RemoteException;
    boolean sendMsg(BinderMsg msg, boolean reliable) throws RemoteException;
    BinderMsg getMsg(int maxSize) throws RemoteException;

    abstract class Stub extends Binder implements IBinderModule {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so
         * both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.lormelor.libpluginframework.nmq.IBinderModule";

        /* Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object as the local implementation, which lets asInterface in the
            // same process find it through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lormelor.libpluginframework.nmq.IBinderModule interface,
         * generating a proxy if needed.
         */
        public static IBinderModule asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the Binder is the Stub itself and is returned directly, so calls
            // skip parceling. Across processes, a Proxy wraps the remote Binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBinderModule))) {
                return ((IBinderModule) iin);
            }
            return new IBinderModule.Stub.Proxy(obj);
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
                case TRANSACTION_connect: {
                    // Rejects a parcel whose token is not this descriptor. The values are read as
                    // callback binder, uuid, name, int array and queue size, the order
                    // Proxy.connect writes them.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.IBinder b0 = data.readStrongBinder();
                    IBinderModuleClient _arg0;
                    // The callback arrives as a raw Binder and is wrapped so the service can call
                    // back into the client.
                    _arg0 = IBinderModuleClient.Stub.asInterface(b0);
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int[] _arg3;
                    _arg3 = data.createIntArray();
                    int _arg4;
                    _arg4 = data.readInt();
                    boolean _result = this.connect(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                   return true;
                }
                case TRANSACTION_sendMsg: {
                    data.enforceInterface(DESCRIPTOR);
                    BinderMsg _arg0;
                    // A leading int says whether a message follows; 0 means the caller passed
                    // null.
                    if (0 != data.readInt()) {
                        _arg0 = BinderMsg.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    boolean _result = this.sendMsg(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getMsg: {
                    int _arg1;
                    data.enforceInterface(DESCRIPTOR);
                    _arg1 = data.readInt();
                    BinderMsg _result = this.getMsg(_arg1);
                    reply.writeNoException();
                    // A null result is sent as the flag 0 with no body; otherwise the flag is 1,
                    // followed by the message. The flag 1 passed to writeToParcel marks a return
                    // value, which BinderMsg ignores.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
        }

        /**
         * Caller-side object that turns each method call into a transact on the remote Binder.
         */
        private static class Proxy implements IBinderModule {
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

            public boolean connect(IBinderModuleClient moduleClient, String uuid, String name, int[] interestTypes, int outmsgQueueSize) throws RemoteException {
                // Parcels come from the system pool and are recycled in the finally block, so they
                // go back even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null Binder.
                    _data.writeStrongBinder((((moduleClient != null)) ? (moduleClient.asBinder()) : (null)));
                    _data.writeString(uuid);
                    _data.writeString(name);
                    _data.writeIntArray(interestTypes);
                    _data.writeInt(outmsgQueueSize);
                    // Flags 0 makes this a normal two-way call that blocks until the service
                    // replies.
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply, before
                    // the result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            public boolean sendMsg(BinderMsg msg, boolean reliable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((msg != null)) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((reliable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_sendMsg, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            public BinderMsg getMsg(int maxSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                BinderMsg _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maxSize);
                    mRemote.transact(Stub.TRANSACTION_getMsg, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = BinderMsg.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order, and both Stub and Proxy use
         * these constants. A client and a service built with different numbering would call the
         * wrong method.
         */
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendMsg = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getMsg = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
