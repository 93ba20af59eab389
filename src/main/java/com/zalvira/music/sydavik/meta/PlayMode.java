/*
 * Lists the five playback modes, each with a string from getValue, plus a shared PLAYMODE key
 * string.
 */
package com.zalvira.music.sydavik.meta;

public enum PlayMode {
    ORDER("Order"),
    SINGLE("Single"),
    RANDOM("Random"),
    LIST_LOOP("ListLoop"),//列表循环
    FOLDER_LOOP("FolderLoop");
	
    public static String  PLAYMODE = "PLAYMODE";

    private String value;

    private PlayMode(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }
}
