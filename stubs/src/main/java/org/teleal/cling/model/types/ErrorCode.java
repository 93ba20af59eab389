// Stand-in for Cling 1 (org.teleal, the registry refuses it): the UPnP action error codes that the app names.
package org.teleal.cling.model.types;

public enum ErrorCode {
    ACTION_FAILED(501);

    private final int mCode;

    ErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
