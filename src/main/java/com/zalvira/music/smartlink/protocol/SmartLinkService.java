/*
 * Describes one service: a two-byte id, a name, an ordered list of actions, and read, write and
 * notify flags. The id is parsed and combined the same way as in SmartLinkAction. setVariableState
 * and getVariableState convert between the three flags and one state byte. The action list is
 * created on the first addAction.
 */
package com.zalvira.music.smartlink.protocol;

import java.util.ArrayList;
import java.util.List;

public class SmartLinkService {
    private byte[] id;
    private String name;
    private List<SmartLinkAction> actionList;
    private boolean isRead;
    private boolean isWrite;
    private boolean isNotify;
    public SmartLinkService(){
        isRead = false;
        isWrite = false;
        isNotify = false;
    }
    public void setID(String id) {
        // Accepts only "0x" plus four characters. For example, "0xC501" gives the bytes 0xC5 and
        // 0x01. Any other length leaves id unchanged.
        if(id.length()==6 && id.startsWith("0x")) {
            char c;
            String tmp = id.substring(2);
            byte high,low;
            c = tmp.charAt(0);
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
     * Digits give 0-9 and letters of either case give 10-35; any other character gives -1.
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
    public void setID(byte[] id) {
        this.id = id;
    }
    public byte[] getID() {
        return this.id;
    }
    public int getIntID() {
        // Unsigned big-endian: {0xC5,0x01} gives 197*256+1 = 50433 = 0xC501. Needs id to hold two
        // bytes.
        return (((int)id[0]&0xFF) * 256 + ((int)id[1]&0xFF));
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getName() {
        return this.name;
    }
    public void addAction(SmartLinkAction action) {
        if(actionList == null) {
            actionList = new ArrayList<SmartLinkAction>();
        }
        actionList.add(action);
    }
    public void setActionList(List<SmartLinkAction> actionList) {
        this.actionList = actionList;
    }
    public SmartLinkAction getAction(int index) {
        return this.actionList.get(index);
    }
    public List<SmartLinkAction> getActionList() {
        return this.actionList;
    }
    public boolean getIsRead() {
        return isRead;
    }
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
    public boolean getIsWrite() {
        return isWrite;
    }
    public void setIsWrite(boolean isWrite) {
        this.isWrite = isWrite;
    }
    public boolean getIsNotify() {
        return isNotify;
    }
    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    /**
     * Bit 0 sets read, bit 1 sets write and bit 2 sets notify. Higher bits are ignored. Every flag
     * is overwritten, so a flag whose bit is clear is turned off.
     */
    public void setVariableState(byte state) {
        if((state&0x01)==0x01) {
            isRead = true;
        } else {
            isRead = false;
        }
        if((state&0x02)==0x02) {
            isWrite = true;
        } else {
            isWrite = false;
        }
        if((state&0x04)==0x04) {
            isNotify = true;
        } else {
            isNotify = false;
        }
    }
    /**
     * Builds the inverse of setVariableState. For example, read plus notify gives 1+4 = 5. Because
     * each flag adds a distinct bit, the sum never exceeds 7.
     */
    public byte getVariableState() {
        byte state = 0;
        if(isRead) {
            state += 1;
        }
        if(isWrite) {
            state += 2;
        }
        if(isNotify) {
            state += 4;
        }
        return state;
    }
}
