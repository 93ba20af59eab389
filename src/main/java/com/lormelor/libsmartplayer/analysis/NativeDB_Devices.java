/*
 * An ActiveAndroid table row for a known audio device: a numeric type code, a JSON description and
 * a uuid that is unique in the table. Equality and hashing use only type and uuid.
 */
package com.lormelor.libsmartplayer.analysis;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "nativedb_devices")
public class NativeDB_Devices  extends Model {

    /**
     * Type codes stored in the "Type" column.
     */
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_DAC = 2;
    public static final int DEVICE_TYPE_EARPHONE = 3;
    public static final int DEVICE_TYPE_AMPLIFIER = 4;

    public static final String COLUMN_TYPE = "Type";
    @Column(name = COLUMN_TYPE)
    public int type;

    public static final String COLUMN_JSON = "Json";
    @Column(name = COLUMN_JSON)
    public String json;

    public static final String COLUMN_UUID = "Uuid";
    @Column(name = COLUMN_UUID,unique = true)
    public String uuid;

    public NativeDB_Devices(){

    }

    public NativeDB_Devices(int type, String json, String uuid) {
        this.type = type;
        this.json = json;
        this.uuid = uuid;
    }

    /**
     * Hashes type and uuid. For example, type 2 (DAC) with a null uuid gives 31*(31*1+2)+0 = 1023.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + type;
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    /**
     * Equal when the type codes match and the uuids match, with null matching only null. The JSON
     * payload is not compared.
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
        if (type!=other.type)
            return false;
        if (uuid == null) {
            if (other.uuid != null)
                return false;
        } else if (!uuid.equals(other.uuid))
            return false;
        return true;
    }
}
