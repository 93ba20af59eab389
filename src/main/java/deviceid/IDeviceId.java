/*
 * Defines a Binder interface for asking a device-identifier service for a device id, an OAID and a
 * limit flag, each either for the caller or for a named package. Stub is the service side:
 * onTransact reads the transaction code, checks the interface token and calls the matching method,
 * writing the result into the reply. Proxy2 is the client side: each call writes the token and
 * argument into a parcel, sends it with transact and reads the result back. asInterface picks
 * between the two, and both sides must agree on DESCRIPTOR and the TRANSACTION_ codes.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceId extends IInterface {

    public String getDeviceId() throws RemoteException;

    String getOaid() throws RemoteException;

    boolean isLimited() throws RemoteException;

    public String getDeviceIdFor(String packageName)throws RemoteException;

    String getOaidFor(String packageName) throws RemoteException;

    boolean isLimitedFor(String packageName) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IDeviceId {
        public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDeviceId interface,
         * generating a proxy if needed.
         */
        public static IDeviceId asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process the local object is returned and calls skip
            // parceling; otherwise a Proxy2 wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDeviceId))) {
                return ((IDeviceId) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so this object is what gets passed across processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's descriptor query and is answered with
                // DESCRIPTOR without calling any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDeviceId:
                {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR, so a mismatched client fails before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDeviceId();
                    // writeNoException must come before the result because the proxy calls
                    // readException before reading it; every case keeps this order.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getOaid:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isLimited:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLimited();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy reads any
                    // non-zero value as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getOaidFor:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // The package name argument is read in the same position the proxy writes it,
                    // right after the interface token.
                    _arg0 = data.readString();
                    String _result = this.getOaidFor(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceIdFor:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.getDeviceIdFor(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isLimitedFor:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.isLimitedFor(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Codes not listed fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation returned by asInterface for a binder from another process;
         * all six methods share the same obtain, write, transact, read, recycle pattern.
         */
        public static class Proxy2 implements IDeviceId
        {
            /**
             * The service's binder; every call goes through its transact method.
             */
            public IBinder remote;
            public Proxy2(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public String getDeviceId() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    // Parcels come from the shared pool through obtain and are returned with
                    // recycle in finally, so they are released even when transact or readException
                    // throws.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call: the thread waits for the service
                    // to reply.
                    remote.transact(Stub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so
                    // the result is read only on success.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOaid() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOaid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLimited() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isLimited, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDeviceIdFor(String nullable) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument is written after the token, matching the readString in Stub's
                    // onTransact for this code.
                    _data.writeString(nullable);
                    remote.transact(Stub.TRANSACTION_getDeviceIdFor, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOaidFor(String nullable) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(nullable);
                    remote.transact(Stub.TRANSACTION_getOaidFor, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLimitedFor(String nullable) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(nullable);
                    remote.transact(Stub.TRANSACTION_isLimitedFor, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 to 5; renumbering or reordering them breaks the
         * match with a service built against the current numbering.
         */
        public static final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION+0);
        public static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION+1);
        public static final int TRANSACTION_isLimited = (IBinder.FIRST_CALL_TRANSACTION+2);
        public static final int TRANSACTION_getDeviceIdFor = (IBinder.FIRST_CALL_TRANSACTION+3);
        public static final int TRANSACTION_getOaidFor = (IBinder.FIRST_CALL_TRANSACTION+4);
        public static final int TRANSACTION_isLimitedFor = (IBinder.FIRST_CALL_TRANSACTION+5);
    }
}
