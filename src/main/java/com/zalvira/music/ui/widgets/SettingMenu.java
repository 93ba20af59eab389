package com.zalvira.music.ui.widgets;

import app.dialog.SettingMenuView;

/**
 * The settings menu's broadcast actions for log-out and log-in, and the flag that tells the
 * net-disk login page that the Dropbox login is showing.
 */
public class SettingMenu {
    public static final String LOGIN_OUT = SettingMenuView.loginOutAction;
    public static final String LOGIN_SUCCESS = SettingMenuView.loginSuccessAction;

    public static boolean ishowdropbox = false;
}
