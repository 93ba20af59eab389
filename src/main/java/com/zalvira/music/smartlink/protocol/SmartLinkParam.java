/*
 * Describes one action parameter: a data type code, a name and one value slot. Each typed setter
 * stores its value and raises isSetValue. resetValue lowers the flag but keeps the stored values.
 */
package com.zalvira.music.smartlink.protocol;

public class SmartLinkParam {
    private int type;
    private String name;
    boolean isSetValue = false;
    private String stringValue;
    private Integer intValue;
    private Long longValue;
    private byte[] byteValue;
    private SmartLinkSongList songListValue;
    public SmartLinkParam(){}
    /**
     * type is one of the DataType_ codes in UniversalProtocol, by the look of the values, but
     * nothing here checks it.
     */
    public SmartLinkParam(int type,String name) {
        this.type = type;
        this.name = name;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return this.type;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return this.name;
    }

    public void setStringValue(String value) {
        this.stringValue = value;
        isSetValue = true;
    }
    public String getStringValue() {
        return stringValue;
    }
    public void setIntValue(int value) {
        intValue = value;
        isSetValue = true;
    }
    public int getIntValue() {
        // Unboxes the Integer field, so it throws NullPointerException before setIntValue has run.
        return intValue;
    }
    public void setLongValue(long value) {
        longValue = value;
        isSetValue = true;
    }
    public long getLongValue() {
        // Same unboxing rule as getIntValue: it needs setLongValue to have been called first.
        return longValue;
    }
    public void setByteArrayValue(byte[] value) {
        byteValue = value;
        isSetValue = true;
    }
    public byte[] getByteArrayValue() {
        return byteValue;
    }
    public void setSongListValue(SmartLinkSongList value) {
        songListValue = value;
        isSetValue = true;
    }
    public SmartLinkSongList getSongListValue() {
        return songListValue;
    }

    public void resetValue() {
        isSetValue = false;
    }
    public boolean getIsSetValue() {
        return isSetValue;
    }
}
