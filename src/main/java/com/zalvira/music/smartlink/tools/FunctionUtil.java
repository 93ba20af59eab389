package com.zalvira.music.smartlink.tools;

/** Switches of the link: a debug build lets a paused debugger keep the link, so no heartbeat check. */
public class FunctionUtil {

    private static FunctionUtil instance;

    private boolean appDebugMode;

    public static synchronized FunctionUtil getInstance() {
        if (instance == null) {
            instance = new FunctionUtil();
        }
        return instance;
    }

    public void setAppDebugMode(boolean debug) {
        appDebugMode = debug;
    }

    /** Whether a link whose heartbeat stops is dropped. */
    public boolean checkIsEnableHeartbeatCheck() {
        return !appDebugMode;
    }
}
