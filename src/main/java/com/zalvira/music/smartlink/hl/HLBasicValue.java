/*
 * Holds one value as an Object along with a separate int type tag. Typed setters all write into
 * the same slot. Typed getters return the value only when its runtime class matches, and a
 * fallback otherwise. Only setType and the two-argument constructor change the tag, so callers
 * must keep tag and value consistent themselves.
 */
package com.zalvira.music.smartlink.hl;

import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.source.BriefTrackInfo;

public class HLBasicValue {

	/**
	 * Set only through setType or the constructor; none of the typed setters touches it.
	 */
	int    type;
	/**
	 * Shared by every typed setter, so each call replaces whatever was stored before, whatever its
	 * type.
	 */
	Object value;
	
	/**
	 * Leaves type at 0 and value null. Until a setter runs, the array getters return null, getInt
	 * and getLong return -1, and getString returns "".
	 */
	public HLBasicValue() {
		
	}
	
	public HlAction[] getActionInfo() {
		if (value != null && value instanceof HlAction[]) {
			return (HlAction[])value;
		}
		
		return null;
	}
	
	public byte[] getByteArray() {
		if (value != null && value instanceof byte[]) {
			return (byte[])value;
		}
		
		return null;
	}
	
	/**
	 * Returns -1 when the value is null or not an Integer, so a stored -1 cannot be told apart
	 * from a mismatch. getLong works the same way, and an Integer stored here is not accepted by
	 * getLong.
	 */
	public int getInt() {
		if (value != null && value instanceof Integer) {
			return (Integer)value;
		}
		
		return -1;
	}
	
	public BriefListInfo[] getListInfo() {
		if (value != null && value instanceof BriefListInfo[]) {
			return (BriefListInfo[])value;
		}
		
		return null;
	}
	
	public long getLong() {
		if (value != null && value instanceof Long) {
			return (Long)value;
		}
		
		return -1L;
	}
	
	public BriefMetaInfo[] getMetaInfo() {
		if (value != null && value instanceof BriefMetaInfo[]) {
			return (BriefMetaInfo[])value;
		}
		
		return null;
	}
	
	public HlService[] getServiceInfo() {
		if (value != null && value instanceof HlService[]) {
			return (HlService[])value;
		}
		
		return null;
	}
	
	public BriefSongInfo[] getSongInfo() {
		if (value != null && value instanceof BriefSongInfo[]) {
			return (BriefSongInfo[])value;
		}
		
		return null;
	}
	
	/**
	 * Falls back to an empty string rather than null, unlike the array getters.
	 */
	public String getString() {
		if (value != null && value instanceof String) {
			return (String)value;
		}
		
		return "";
	}
	
	public String[] getStringArray() {
		if (value != null && value instanceof String[]) {
			return (String[])value;
		}
		
		return null;
	}
	
	public BriefTrackInfo[] getTrackInfo() {
		if (value != null && value instanceof BriefTrackInfo[]) {
			return (BriefTrackInfo[])value;
		}
		
		return null;
	}
	
	public int getType() {
		return type;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setActionInfo(HlAction[] value) {
		this.value = value;
	}
	
	public void setByteArray(byte[] value) {
		this.value = value;
	}
	
	public void setInt(int value) {
		this.value = new Integer(value);
	}
	
	public void setListInfo(BriefListInfo[] value) {
		this.value = value;
	}
	
	public void setLong(long value) {
		this.value = new Long(value);
	}
	
	public void setMetaInfo(BriefMetaInfo[] value) {
		this.value = value;
	}
	
	public void setServiceInfo(HlService[] value) {
		this.value = value;
	}
	
	public void setSongInfo(BriefSongInfo[] value) {
		this.value = value;
	}
	
	public void setString(String value) {
		this.value = value;
	}
	
	public void setStringArray(String[] value) {
		this.value = value;
	}
	
	/**
	 * Decodes with the platform default charset, so the same bytes can give different Strings on
	 * different systems. Afterwards getByteArray returns null, because a String is stored.
	 */
	public void setStringBytes(byte[] value) {
		this.value = new String(value);
	}
	public void setTrackInfo(BriefTrackInfo[] value) {
		this.value = value;
	}
	
	public void setType(int value) {
		type = value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * Stores both fields as given, without checking that value matches the type tag.
	 */
	public HLBasicValue(int type, Object value) {
		super();
		this.type = type;
		this.value = value;
	}
	
}
