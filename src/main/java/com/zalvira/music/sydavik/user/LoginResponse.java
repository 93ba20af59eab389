package com.zalvira.music.sydavik.user;

/**
 * The user server's answer to a sign-in.
 */
public class LoginResponse extends Response {
    public LoginResponse(int resultCode, String result) {
        super(resultCode, result);
    }
}
