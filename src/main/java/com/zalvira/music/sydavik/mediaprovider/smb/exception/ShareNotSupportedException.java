/*
 * Unchecked exception that carries only a message.
 */
package com.zalvira.music.sydavik.mediaprovider.smb.exception;

public class ShareNotSupportedException extends RuntimeException {
    public ShareNotSupportedException(String msg) {
        super(msg);
    }
}
