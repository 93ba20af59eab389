// Stand-in for Cling 1 (org.teleal, the registry refuses it): the devices that are known, and the listeners told of each change.
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final Map<UDN, Device> mDevices = new LinkedHashMap<>();
    private final List<DefaultRegistryListener> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DefaultRegistryListener listener) {
        mListeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(mDevices.values());
    }

    /** Adds or replaces a device; listeners hear of a new one. */
    public void addDevice(Device device) {
        Device old;
        synchronized (this) {
            old = mDevices.put(device.getIdentity().getUdn(), device);
        }
        if (old == null) {
            for (DefaultRegistryListener listener : mListeners) {
                if (device instanceof RemoteDevice) {
                    listener.remoteDeviceAdded(this, (RemoteDevice) device);
                } else if (device instanceof LocalDevice) {
                    listener.localDeviceAdded(this, (LocalDevice) device);
                }
            }
        }
    }

    public void removeAllRemoteDevices() {
        List<RemoteDevice> removed = new ArrayList<>();
        synchronized (this) {
            for (Device device : new ArrayList<>(mDevices.values())) {
                if (device instanceof RemoteDevice) {
                    mDevices.remove(device.getIdentity().getUdn());
                    removed.add((RemoteDevice) device);
                }
            }
        }
        for (RemoteDevice device : removed) {
            for (DefaultRegistryListener listener : mListeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }
}
