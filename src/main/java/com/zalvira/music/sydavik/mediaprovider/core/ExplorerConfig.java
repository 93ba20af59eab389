package com.zalvira.music.sydavik.mediaprovider.core;

/**
 * Compile-time constants: classes that read them must be rebuilt after a change.
 */
public class ExplorerConfig {
    /*
    * local storage related config
    * */
    public static final boolean PLAY_FIRST_FOR_LOCAL = true;

    /*
     * Private Cloud related config
     * */
    public static final boolean PLAY_FIRST_FOR_PRIVATECLOUD = true;
}
