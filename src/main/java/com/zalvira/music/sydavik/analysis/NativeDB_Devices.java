/*
 * ActiveAndroid model for the nativedb_devices table, which stores a device as a type code plus a
 * JSON string and is keyed by a unique uuid. equals and hashCode use only the type and uuid, so
 * two rows that differ only in json or id are equal.
 */
package com.zalvira.music.sydavik.analysis;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "nativedb_devices")
public class NativeDB_Devices extends Model {
	/**
	 * These values match the type codes documented on the type field.
	 */
	public static final int DEVICE_TYPE_PHONE = 1;
	public static final int DEVICE_TYPE_DAC = 2;
	public static final int DEVICE_TYPE_EARPHONE = 3;
	public static final int DEVICE_TYPE_AMPLIFIER = 4;
	
	
	public static final String COLUMN_TYPE = "Type";
	public static final String COLUMN_JSON = "Json";
	public static final String COLUMN_UUID = "Uuid";
	/**
	 * 1:电话 2:dac 3:耳机 4:音箱
	 */
	@Column(name = COLUMN_TYPE)
	public int type;
	/**
	 * json 实体类对象
	 */
	@Column(name = COLUMN_JSON)
	public String json;
	/**
	 * Unique in the table, so saving a second row with the same uuid fails at the database level.
	 */
	@Column(name = COLUMN_UUID, unique = true)
	public String uuid;
	
	
	/**
	 * ActiveAndroid needs the no-argument constructor to create instances when it loads rows.
	 */
	public NativeDB_Devices() {
	}
	public NativeDB_Devices(int type, String json, String uuid) {
		super();
		this.type = type;
		this.json = json;
		this.uuid = uuid;
	}
	/**
	 * Type must match exactly, and uuid must be equal or both null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NativeDB_Devices other = (NativeDB_Devices) obj;
		if (type != other.type)
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + type;
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}   
	
	
}
