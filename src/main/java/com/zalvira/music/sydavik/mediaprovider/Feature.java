/*
 * Abstract named capability: subclasses supply func(), whose result type is left to them, and
 * name() returns the constructor's name.
 */
package com.zalvira.music.sydavik.mediaprovider;

public abstract class Feature {

    public static final String MEDIA_EXPLORER = "media_explorer";
    public static final String SETTING = "setting";

    protected String mName;

    public Feature(String name) {
        mName = name;
    }

    public abstract Object func();

    public String name() {
        return mName;
    }
}
