/*
 * A message carrying routing fields (channel, action, source, target) and a creation timestamp,
 * plus a string-keyed map of extra values. The typed put methods box values into the same map that
 * get and keySet read, so each typed getter must match the type used when the value was stored.
 */
package com.lormelor.libpluginframework.nmq;

import java.util.HashMap;
import java.util.Set;

public class SmartMsg {

    /**
     * Addresses the message by channel; target and source stay null until set.
     */
    public SmartMsg(int channel, int action) {
        this.channel = channel;
        this.action = action;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Addresses the message by target name; channel stays 0 and source stays null.
     */
    public SmartMsg(int action, String target) {
        this.target = target;
        this.action = action;
        this.timestamp = System.currentTimeMillis();
    }

    public Set<String> keySet() {
        return mData.keySet();
    }

    protected int channel;

    protected int action;

    protected String source;

    protected String target;

    protected long timestamp;

    protected HashMap<String, Object> mData = new HashMap<String, Object>();


    public int getChannel() {
        return channel;
    }

    public int getAction() {
        return action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public Object get(String key)  {
        return mData.get(key);
    }

    public void put(String key, Object obj) {
        mData.put(key, obj);
    }

    public void putInt(String key, int value) {
        mData.put(key, value);
    }

    /**
     * Returns defValue when the key is absent or maps to null; a value stored with putLong or
     * putString makes the cast throw ClassCastException, for example putLong("n", 5L) followed by
     * getInt("n", 0).
     */
    public int getInt(String key, int defValue) {
        Integer value = (Integer)mData.get(key);
        return value != null ? value : defValue;
    }

    public void putLong(String key, long value) {
        mData.put(key, value);
    }

    public long getLong(String key, long defValue) {
        Long value = (Long)mData.get(key);
        return value != null ? value : defValue;
    }

    public void putString(String key, String value) {
        mData.put(key, value);
    }

    public String getString(String key, String defValue) {
        String value = (String)mData.get(key);
        return value != null ? value : defValue;
    }

}
