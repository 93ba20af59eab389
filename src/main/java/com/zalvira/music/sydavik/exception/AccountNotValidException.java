/*
 * Checked exception carrying just the message given to its constructor.
 */
package com.zalvira.music.sydavik.exception;

public class AccountNotValidException extends Exception {
    public AccountNotValidException(String message){
        super(message);
    }
}
