// Stand-in for the Umeng share SDK (the registry refuses it): the error of a share or sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
