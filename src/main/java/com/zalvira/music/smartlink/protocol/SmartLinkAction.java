/*
 * Describes one remote action: a two-byte id, a name, a direction, an ordered list of parameters,
 * a return type and one result slot. setID(String) turns a "0x" string of four hex digits into the
 * two id bytes, and getIntID reads them back as one unsigned number. Each typed value setter
 * stores its value and raises isSetValue. resetValue only lowers that flag. The parameter list is
 * created on the first addParam unless setParamList supplies one.
 */
package com.zalvira.music.smartlink.protocol;

import java.util.ArrayList;
import java.util.List;

public class SmartLinkAction {
    private byte[] id;
    private String name;
    private int direction;
    private List<SmartLinkParam> paramList;
    private int returnType;
    boolean isSetValue = false;
    private String stringValue;
    private Integer intValue;
    private Long longValue;
    private byte[] byteValue;
    private SmartLinkSongList songListValue;
    private SmartLinkPlaylists playlistsValue;
    public void setID(String id) {
        // Only a six-character string starting with "0x" is parsed; any other string leaves id as
        // it was, which may be null. Example: "0xC503" gives the bytes 0xC5 and 0x03.
        if(id.length()==6 && id.startsWith("0x")) {
            char c;
            String tmp = id.substring(2);
            byte high,low;
            c = tmp.charAt(0);
            // The first digit is the high nibble, so it is multiplied by 16. For 'C' that is
            // 12*16=192, which casts to byte -64. Adding 5 gives the bit pattern 0xC5.
            high = (byte) (analysisChar(c) * 16);
            c = tmp.charAt(1);
            high += (byte) analysisChar(c);
            this.id = new byte[2];
            this.id[0] = high;

            c = tmp.charAt(2);
            low = (byte)(analysisChar(c)*16);
            c = tmp.charAt(3);
            low += (byte)analysisChar(c);
            this.id[1] = low;
        }
    }
    /**
     * Maps '0'-'9' to 0-9, and letters of either case to 10 and up, so 'Z' gives 35. Any other
     * character gives -1.
     */
    private int analysisChar(char c) {
        if(c>='0' && c<='9') {
            return (c-'0');
        } else if(c>='A' && c<='Z') {
            return (c-'A')+10;
        } else if(c>='a' && c<='z'){
            return (c-'a')+10;
        } else {
            return -1;
        }
    }
    public void setID(byte[] value) {
        this.id = value;
    }
    public byte[] getID() {
        return this.id;
    }
    public int getIntID() {
        // Masking with 0xFF undoes sign extension, so the two bytes read as a big-endian unsigned
        // 16-bit value. Example: {0xC5,0x03} gives 197*256+3 = 50435 = 0xC503. id must hold at
        // least two bytes.
        return (((int)id[0]&0xFF) * 256 + (int)(id[1]&0xFF));
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getName() {
        return this.name;
    }
    public void setDirection(int dir) {
        this.direction = dir;
    }
    public int getDirection() {
        return this.direction;
    }
    public void addParam(SmartLinkParam param) {
        if(paramList==null) {
            paramList = new ArrayList<SmartLinkParam>();
        }
        paramList.add(param);
    }
    public void setParamList(List<SmartLinkParam> list) {
        this.paramList = list;
    }
    public SmartLinkParam getParam(int index) {
        // Throws NullPointerException if no list was set and no param was added.
        return this.paramList.get(index);
    }
    public List<SmartLinkParam> getParamList() {
        return this.paramList;
    }
    public void setReturnType(int type) {
        this.returnType = type;
    }
    public int getReturnType() {
        return this.returnType;
    }


    /**
     * The stored values stay readable after this; only the flag is cleared.
     */
    public void resetValue() {
        isSetValue = false;
    }
    public boolean getIsSetValue() {
        return isSetValue;
    }

    public void setStringValue(String value) {
        this.stringValue = value;
        isSetValue = true;
    }
    public String getStringValue() {
        return this.stringValue;
    }
    public void setIntValue(int value) {
        intValue = value;
        isSetValue = true;
    }
    public int getIntValue() {
        // intValue is an Integer, so calling this before setIntValue unboxes null and throws
        // NullPointerException.
        return intValue;
    }
    public void setLongValue(long value) {
        longValue = value;
        isSetValue = true;
    }
    public long getLongValue() {
        // Unboxes the Long field, so it throws NullPointerException if setLongValue was never
        // called.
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

    public void setPlaylistValue(SmartLinkPlaylists value) {
        playlistsValue = value;
        isSetValue = true;
    }
    public SmartLinkPlaylists getPlaylistValue() {
        return playlistsValue;
    }
}
