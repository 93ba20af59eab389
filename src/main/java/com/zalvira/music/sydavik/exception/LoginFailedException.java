/*
 * Checked exception carrying a message plus the LoginResponse passed in, stored as given and
 * returned by getResp.
 */
package com.zalvira.music.sydavik.exception;

import com.zalvira.music.sydavik.user.LoginResponse;

public class LoginFailedException extends Exception {
    LoginResponse resp;
    public LoginFailedException(String message, LoginResponse resp){
        super(message);
        this.resp = resp;
    }

    public LoginResponse getResp() {
        return resp;
    }
}
