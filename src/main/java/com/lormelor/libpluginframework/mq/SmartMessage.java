/*
 * Typed key-value message made of an int type, an int action, optional source and target strings,
 * and an Android Bundle that holds the payload. Each put and get method forwards to the Bundle
 * method of the matching type. Getters with a default return that default when the key is absent
 * or holds another type. The string constants name keys for id, type, source, action and name.
 */
package com.lormelor.libpluginframework.mq;

import android.os.Bundle;
import android.os.Parcelable;

public class SmartMessage
        implements IPlatformMessage {
    private int type; // MessageType;
    private Bundle data;
    public String source;
    public String target;
    private int action;// MessageParameter

    public SmartMessage(SmartMessage message) {
        this.type = message.getType();
        this.action = message.getAction();
        // The copy gets a new Bundle holding the same entries, so later puts on either message do
        // not affect the other. Source and target are not carried over and stay null.
        this.data = new Bundle(message.getData());
    }

    public SmartMessage(int t) {
        this.type = t;
        // Starts with an empty Bundle so put methods can be called at once; action stays 0.
        this.data = new Bundle();
    }

    /**
     * Keeps the Bundle passed in rather than a copy, so changes made through either reference show
     * in both.
     */
    public SmartMessage(Bundle d, int t) {
        this.type = t;
        this.data = d;
    }

    public SmartMessage(int t, int a) {
        this.type = t;
        this.action = a;
        this.data = new Bundle();
    }

    /**
     * The last argument becomes the source; target stays null.
     */
    public SmartMessage(int t, int a, Bundle d, String leave) {
        this.source = leave;
        this.type = t;
        this.action = a;
        this.data = d;
    }

    public Object get(String key) {
        // Returns the stored value whatever its class, or null when the key is absent.
        return this.data.get(key);
    }

    public void putString(String key, String str) {
        this.data.putString(key, str);
    }

    public String getString(String key, String defaultValue) {
        return this.data.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        this.data.putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return this.data.getInt(key, defaultValue);
    }

    public void putShort(String key, Short value) {
        this.data.putShort(key, value);
    }

    public int getShort(String key, Short defaultValue) {
        return this.data.getShort(key, defaultValue);
    }
    public void putLong(String key, long value)
    {
        this.data.putLong(key, value);
    }
    public long getLong(String key, long defaultValue) {
        return this.data.getLong(key, defaultValue);
    }
    public void putFloat(String key, float value)
    {
        this.data.putFloat(key, value);
    }
    public float getFloat(String key, float defaultValue) {
        return this.data.getFloat(key, defaultValue);
    }

    public void putDouble(String key, Double value) {
        this.data.putDouble(key, value);
    }
    public double getDouble(String key, double defaultValue) {
        return this.data.getDouble(key, defaultValue);
    }
    public void putByte(String key, byte value)
    {
        this.data.putByte(key, value);
    }

    public byte getByte(String key, byte defaultValue) {
        return this.data.getByte(key, defaultValue);
    }
    public void putByteArray(String key, byte[] value) {
        this.data.putByteArray(key, value);
    }
    /**
     * Shares its name with the byte getter but reads a byte array. With no default, it returns
     * null when the key is missing.
     */
    public byte[] getByte(String key) {
        return this.data.getByteArray(key);
    }

    public void putBoolean(String key, boolean value) {
        this.data.putBoolean(key, value);
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.data.getBoolean(key, defaultValue);
    }

    public void putParcelable(String key, Parcelable value) {
        this.data.putParcelable(key, value);
    }
    public Parcelable getParcelable(String key) {
        return this.data.getParcelable(key);
    }


    public int getType() {
        return this.type;
    }

    /**
     * Returns the live Bundle, not a copy, so edits to it change this message.
     */
    public Bundle getData() {
        return this.data;
    }

    public void setAction(int action) {
        this.action = action;
    }
    public int getAction() {
        return this.action;
    }

    public static final String MSG_ID_KEY = "smart_msg_id";
    public static final String MSG_TYPE_KEY = "smart_msg_type";
    public static final String MSG_SOURCE_KEY = "smart_msg_source";
    public static final String MSG_ACTION_KEY = "smart_msg_action";
    public static final String MSG_NAME_KEY = "smart_msg_name";
}
