// Stand-in for Cling 1 (org.teleal, the registry refuses it): the HTTP status of a UPnP answer.
package org.teleal.cling.model.message;

public class UpnpResponse {
    private final int mStatusCode;
    private final String mStatusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
