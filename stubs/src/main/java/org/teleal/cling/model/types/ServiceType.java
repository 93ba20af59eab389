// Stand-in for Cling 1 (org.teleal, the registry refuses it): a service type: namespace, type and version.
package org.teleal.cling.model.types;

public class ServiceType {
    private final String mNamespace;
    private final String mType;
    private final int mVersion;

    public ServiceType(String namespace, String type, int version) {
        mNamespace = namespace;
        mType = type;
        mVersion = version;
    }

    /** Reads "urn:NAMESPACE:service:TYPE:VERSION"; null when s is not of that form. */
    public static ServiceType valueOf(String s) {
        String[] parts = s.trim().split(":");
        if (parts.length != 5 || !parts[0].equals("urn") || !parts[2].equals("service")) {
            return null;
        }
        try {
            return new ServiceType(parts[1], parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceType && ((ServiceType) o).mNamespace.equals(mNamespace)
                && ((ServiceType) o).mType.equals(mType) && ((ServiceType) o).mVersion >= mVersion;
    }

    @Override
    public int hashCode() {
        return mNamespace.hashCode() * 31 + mType.hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + mNamespace + ":service:" + mType + ":" + mVersion;
    }
}
