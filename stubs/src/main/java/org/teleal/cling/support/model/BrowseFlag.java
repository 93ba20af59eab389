// Stand-in for Cling 1 (org.teleal, the registry refuses it): what a Browse asks for.
package org.teleal.cling.support.model;

public enum BrowseFlag {
    METADATA("BrowseMetadata"), DIRECT_CHILDREN("BrowseDirectChildren");

    private final String mProtocolString;

    BrowseFlag(String protocolString) {
        mProtocolString = protocolString;
    }

    @Override
    public String toString() {
        return mProtocolString;
    }
}
