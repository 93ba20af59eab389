/*
 * Checked exception pairing a message with an int result code, which getResCode returns as given.
 */
package com.zalvira.music.sydavik.exception;

public class SonyRefreshTokenException extends Exception {

    int resCode;
    public SonyRefreshTokenException(String message, int code){
        super(message);
        this.resCode = code;
    }

    public int getResCode() {
        return resCode;
    }
}
