// Stand-in for Cling 1 (org.teleal, the registry refuses it): a device type: namespace, type and version.
package org.teleal.cling.model.types;

public class DeviceType {
    private final String mNamespace;
    private final String mType;
    private final int mVersion;

    public DeviceType(String namespace, String type, int version) {
        mNamespace = namespace;
        mType = type;
        mVersion = version;
    }

    /** Reads "urn:NAMESPACE:device:TYPE:VERSION"; null when s is not of that form. */
    public static DeviceType valueOf(String s) {
        String[] parts = s.trim().split(":");
        if (parts.length != 5 || !parts[0].equals("urn") || !parts[2].equals("device")) {
            return null;
        }
        try {
            return new DeviceType(parts[1], parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getType() {
        return mType;
    }

    public String getDisplayString() {
        return mType + " " + mVersion;
    }
}
