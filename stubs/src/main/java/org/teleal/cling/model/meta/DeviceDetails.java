// Stand-in for Cling 1 (org.teleal, the registry refuses it): what a device tells of itself.
package org.teleal.cling.model.meta;

public class DeviceDetails {
    private final String mFriendlyName;

    public DeviceDetails(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
