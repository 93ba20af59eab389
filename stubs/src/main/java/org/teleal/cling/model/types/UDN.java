// Stand-in for Cling 1 (org.teleal, the registry refuses it): a device's unique device name.
package org.teleal.cling.model.types;

public final class UDN {
    private final String mIdentifier;

    public UDN(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifierString() {
        return mIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && ((UDN) o).mIdentifier.equals(mIdentifier);
    }

    @Override
    public int hashCode() {
        return mIdentifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + mIdentifier;
    }
}
