// Stand-in for the Baidu SDK (no registry serves it): the error of a Baidu social call.
package com.baidu.frontia.module.authorization;

public class BaiduException extends Exception {
    private final int mErrorCode;

    public BaiduException(String message) {
        this(-1, message);
    }

    public BaiduException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
