// Stand-in for Cling 1 (org.teleal, the registry refuses it): a resource of a DIDL object: its URL, protocol info
// and size in bytes (null when the server reports none).
package org.teleal.cling.support.model;

public class Res {
    private final ProtocolInfo mProtocolInfo;
    private final String mValue;
    private Long mSize;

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

    public Long getSize() {
        return mSize;
    }

    public void setSize(Long size) {
        mSize = size;
    }
}
