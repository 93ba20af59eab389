// Stand-in for Cling 1 (org.teleal, the registry refuses it): a service of a device.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.ServiceType;

import java.net.URL;

public class Service {
    private final ServiceType mServiceType;
    private final URL mControlURL;
    private Device mDevice;

    public Service(ServiceType serviceType, URL controlURL) {
        mServiceType = serviceType;
        mControlURL = controlURL;
    }

    /** Where the service's actions are posted. */
    public URL getControlURL() {
        return mControlURL;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public Device getDevice() {
        return mDevice;
    }

    void setDevice(Device device) {
        mDevice = device;
    }
}
