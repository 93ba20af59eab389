// Stand-in for Cling 1 (org.teleal, the registry refuses it): a resource's protocol info ("http-get:*:audio/flac:*").
package org.teleal.cling.support.model;

public class ProtocolInfo {
    private final String mProtocol;
    private final String mNetwork;
    private final String mContentFormat;
    private final String mAdditionalInfo;

    public ProtocolInfo(String s) {
        String[] parts = s.trim().split(":", 4);
        mProtocol = parts.length > 0 ? parts[0] : "*";
        mNetwork = parts.length > 1 ? parts[1] : "*";
        mContentFormat = parts.length > 2 ? parts[2] : "*";
        mAdditionalInfo = parts.length > 3 ? parts[3] : "*";
    }

    public String getContentFormat() {
        return mContentFormat;
    }

    public String getAdditionalInfo() {
        return mAdditionalInfo;
    }

    @Override
    public String toString() {
        return mProtocol + ":" + mNetwork + ":" + mContentFormat + ":" + mAdditionalInfo;
    }
}
