/*
 * Carries one message string, replaced by the constructor argument.
 */
package com.zalvira.music.sydavik.event;

public class TipsEvent {
    public String msg = "";

    public TipsEvent(String msg) {

        this.msg = msg;
    }
}
