/*
 * Checked exception with only a constructor message and no extra state.
 */
package com.zalvira.music.sydavik.exception;

public class PassworkNotValidException extends Exception {
    public PassworkNotValidException(String message){
        super(message);
    }
}
