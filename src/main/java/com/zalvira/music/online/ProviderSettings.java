/*
 * Holds the provider name passed to the constructor; each typed getter ignores its key and returns
 * a fixed default (false, -1, -1 or null), so real values come only from a subclass that overrides
 * it.
 */
package com.zalvira.music.online;

/**
 * 用于存储 provider 的设置信息
 */

public abstract class ProviderSettings {
    protected String mProvider;

    public ProviderSettings(String provider) {
        this.mProvider = provider;
    }

    public String getProvider() {
        return mProvider;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public int getInt(String key) {
        return -1;
    }

    public long getLong(String key) {
        return -1;
    }

    public String getObject(String key) {
        return null;
    }

    public String getString(String key) {
        return null;
    }
}
