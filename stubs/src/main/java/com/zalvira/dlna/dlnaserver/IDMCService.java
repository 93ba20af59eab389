// Stand-in for the native DLNA controller library's service interface (its native DMC can't be had):
// the calls the app makes on the bound DMC service; Stub is the in-process binder.
package com.zalvira.dlna.dlnaserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDMCService extends IInterface {
    void start_stop_DMC(boolean start) throws RemoteException;

    void addDMCCallback(IDMCCallback callback) throws RemoteException;

    void removeDMCCallback(IDMCCallback callback) throws RemoteException;

    /** Adds the devices of deviceType (DlnaDevice.DEVICE_TYPE_*) that are known now to devices. */
    void getOnLineDevices(List<DlnaDevice> devices, int deviceType) throws RemoteException;

    void searchDevice(int deviceType) throws RemoteException;

    /** action: 0 set URI (param "uri$$cover$$title$$artist$$album$$index$$duration"), 1 play, 2 stop, 3 pause, 4 seek (param h:mm:ss). */
    void playControl(String udn, int action, String param) throws RemoteException;

    abstract class Stub extends Binder implements IDMCService {
        private static final String DESCRIPTOR = "com.zalvira.dlna.dlnaserver.IDMCService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDMCService asInterface(IBinder binder) {
            return binder == null ? null : (IDMCService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
