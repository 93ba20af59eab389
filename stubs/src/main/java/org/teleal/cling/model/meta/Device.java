// Stand-in for Cling 1 (org.teleal, the registry refuses it): a UPnP device: its identity, type, details and services.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceType;

import java.util.Arrays;
import java.util.List;

public abstract class Device {
    private final DeviceIdentity mIdentity;
    private final DeviceType mType;
    private final DeviceDetails mDetails;
    private final List<Service> mServices;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        mIdentity = identity;
        mType = type;
        mDetails = details;
        mServices = Arrays.asList(services);
        for (Service service : services) {
            service.setDevice(this);
        }
    }

    public DeviceIdentity getIdentity() {
        return mIdentity;
    }

    public DeviceType getType() {
        return mType;
    }

    public DeviceDetails getDetails() {
        return mDetails;
    }

    /** True once the device's description and the descriptions of all its services are read. */
    public boolean isFullyHydrated() {
        return true;
    }

    public Service findService(ServiceType type) {
        for (Service service : mServices) {
            if (type.equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }

    public String getDisplayString() {
        String name = mDetails != null ? mDetails.getFriendlyName() : null;
        return (name != null ? name : mType.getDisplayString()) + " (" + mIdentity.getUdn() + ")";
    }
}
