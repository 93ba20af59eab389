/*
 * Jukebox commands, each carrying the string sent to the server.
 */
package com.zalvira.subsonicapi.entity;

public enum JukeboxAction {
    GET("get"),
    STATUS("status"),
    SET("set"),
    START("start"),
    STOP("stop"),
    SKIP("skip"),
    ADD("add"),
    CLEAR("clear"),
    REMOVE("remove"),
    SHUFFLE("shuffle"),
    SET_GAIN("setGain");

    private JukeboxAction(String action) {
        this.action = action;
    }
    private String action;
    /**
     * Returns the wire string rather than the constant name, e.g. SET_GAIN gives "setGain".
     */
    @Override
    public String toString() {
        return action;
    }
}
