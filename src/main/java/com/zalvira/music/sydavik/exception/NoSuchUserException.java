package com.zalvira.music.sydavik.exception;

/**
 * The user server knows no account for the email, or it is not signed in.
 */
public class NoSuchUserException extends Exception {
    String email;

    public NoSuchUserException(String message, String email) {
        super(message);
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
