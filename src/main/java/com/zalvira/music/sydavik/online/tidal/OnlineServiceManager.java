/*
 * Contract for logging in to an online service: login reports progress through OnLoginListener,
 * from onStart to either onLoginSuccess or onLoginFailed with a status code.
 */
package com.zalvira.music.sydavik.online.tidal;

public interface OnlineServiceManager {
    public static final int STATUS_NO_ERROR = 0;
    public static final int STATUS_UNKNOWN_ERROR = -333;

    boolean isLogin();

    void login(String userName, String password, OnLoginListener onLoginListener);

    public interface OnLoginListener {
        void onLoginFailed(int code, String message);

        void onLoginSuccess();

        void onStart();
    }
}
