/*
 * Checked exception holding only a message; it adds no fields.
 */
package com.zalvira.music.sydavik.exception;

public class GetUserCoverException extends Exception {
    public GetUserCoverException(String message){
        super(message);
    }
}
