// Stand-in for Cling 1 (org.teleal, the registry refuses it): a device that this app serves itself.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;

public class LocalDevice extends Device {
    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        super(identity, type, details, services);
    }
}
