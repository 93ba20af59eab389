// Stand-in for Cling 1 (org.teleal, the registry refuses it): the failure of a UPnP action.
package org.teleal.cling.model.action;

import org.teleal.cling.model.types.ErrorCode;

public class ActionException extends Exception {
    private final ErrorCode mErrorCode;

    public ActionException(ErrorCode errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public ActionException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
}
