/*
 * An ActiveAndroid table row for one playback action: the time it happened, the user, the audio
 * format, suffix, source, render type and a DAC description string. The time column is unique in
 * the table, and hashing and equality are keyed on it.
 */
package com.lormelor.libsmartplayer.analysis;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = NativeDB_PerActionInfo.TABLE_NAME)
public class NativeDB_PerActionInfo extends Model implements IStatisticalRecord{

    public static final String TABLE_NAME = "nativedb_peractioninfo";

    public static final String COLUMN_TIME = "time";
    @Column(name = COLUMN_TIME,unique = true)
    public Date time;

    public static final String COLUMN_USER = "userId";
    @Column(name = COLUMN_USER)
    public String userId;

    public static final String COLUMN_FORMAT = "format";
    @Column(name = COLUMN_FORMAT)
    public Integer format;

    public static final String COLUMN_RATE = "rate";
    @Column(name = COLUMN_RATE)
    public Integer rate;

    public static final String COLUMN_BITS = "bits";
    @Column(name = COLUMN_BITS)
    public Integer bits;

    public static final String COLUMN_CHANNELS = "channels";
    @Column(name = COLUMN_CHANNELS)
    public Integer channels;

    public static final String COLUMN_DURATION = "duration";
    @Column(name = COLUMN_DURATION)
    public Integer duration;

    public static final String COLUMN_SUFFIX = "suffix";
    @Column(name = COLUMN_SUFFIX)
    public String suffix;

    public static final String COLUMN_SOURCE = "source";
    @Column(name = COLUMN_SOURCE)
    public Integer source;

    public static final String COLUMN_RENDER_TYPE = "render_type";
    /**
     * A primitive int, so it defaults to 0 when the no-argument constructor is used, unlike the
     * boxed columns, which default to null.
     */
    @Column(name = COLUMN_RENDER_TYPE)
    public int renderType;

    public static final String COLUMN_DAC_INFO = "dac_info";
    @Column(name = COLUMN_DAC_INFO)
    public String dacInfo;

    /**
     * Calls super() first so the Model base is set up before the columns are assigned. The
     * parameter order differs from the field order, with userId coming after source.
     */
    public NativeDB_PerActionInfo(Date time, Integer format,
                                  Integer rate, Integer bits, Integer channels, Integer duration,
                                  String suffix, Integer source,String userId,int renderType,String dacInfo) {
        super();
        this.time = time;
        this.userId = userId;
        this.format = format;
        this.rate = rate;
        this.bits = bits;
        this.channels = channels;
        this.duration = duration;
        this.suffix = suffix;
        this.source = source;
        this.renderType = renderType;
        this.dacInfo = dacInfo;
    }
    public NativeDB_PerActionInfo(){
        super();
    }
    /**
     * Uses only time. With a null time the result is 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        return result;
    }
    /**
     * First requires Model's own equals to accept the object, then compares time with null-safe
     * equality. The other columns are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        NativeDB_PerActionInfo other = (NativeDB_PerActionInfo) obj;
        if (time == null) {
            if (other.time != null)
                return false;
        } else if (!time.equals(other.time))
            return false;
        return true;
    }


}
