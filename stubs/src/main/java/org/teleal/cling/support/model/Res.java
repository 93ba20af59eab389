// Stand-in for Cling 1 (org.teleal, the registry refuses it): a resource of a DIDL object: its URL and protocol info.
package org.teleal.cling.support.model;

public class Res {
    private final ProtocolInfo mProtocolInfo;
    private final String mValue;

    public Res(ProtocolInfo protocolInfo, String value) {
        mProtocolInfo = protocolInfo;
        mValue = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return mProtocolInfo;
    }

    public String getValue() {
        return mValue;
    }
}
