/*
 * Checked exception that carries only the message passed to its constructor.
 */
package com.zalvira.music.sydavik.exception;

public class UnsupportUriException extends Exception {
    public UnsupportUriException(String message){
        super(message);
    }
}
