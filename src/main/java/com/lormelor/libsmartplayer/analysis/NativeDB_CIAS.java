/*
 * An ActiveAndroid table row holding play statistics for one audio file of one user: format
 * details, play count, last listen time and path. It is built either from a server-side
 * ClientInfoAudioStatistical or from a local AudioItem for the logged-in user. Equality and
 * hashing use only duration, path and email.
 */
package com.lormelor.libsmartplayer.analysis;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioStatistical;

import java.util.Date;

@Table(name=NativeDB_CIAS.TABLE_NAME)
public class NativeDB_CIAS extends Model implements IStatisticalRecord{
    public static final String TABLE_NAME = "nativedb_audiostatistical";

    public static final String COLUMN_NAME = "name";
    @Column(name = COLUMN_NAME)
    public String name;

    public static final String COLUMN_TOTALCOUNTS = "totalcounts";
    @Column(name = COLUMN_TOTALCOUNTS)
    public Integer totalCounts;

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

    public static final String COLUMN_STYLE = "style";
    @Column(name = COLUMN_STYLE)
    public String style;

    public static final String COLUMN_UUID = "uuid";
    /**
     * Unique in the table. From an AudioItem it is computed by
     * ClientInfoAudioStatistical.calculateAudioUuid from the user's email, the file path and the
     * length.
     */
    @Column(name = COLUMN_UUID,unique = true)
    public String uuid;

    public static final String COLUMN_EMAIL = "email";
    @Column(name = COLUMN_EMAIL)
    public String userEmail;

    public static final String COLUMN_LAST_COMMITN_TIME = "last_commit_time";
    @Column(name = COLUMN_LAST_COMMITN_TIME)
    public Date lastCommitTime;

    public static final String COLUMN_PATH = "path";
    @Column(name = COLUMN_PATH)
    public String pathOnClient;

    public static final String COLUMN_LASTLISTENTIME="lastlistentime";
    @Column(name= COLUMN_LASTLISTENTIME)
    public Date lastListenTime;

    public static final String COLUMN_DURATION = "duration";
    @Column(name = COLUMN_DURATION)
    public Integer duration;

    /**
     * Assigns the fields one-to-one. The order of the parameters has to match what both valueOf
     * methods pass.
     */
    public NativeDB_CIAS(String name, Integer totalCounts, Integer format, Integer rate, Integer bits, Integer channels, String style, Date lastListenTime, String uuid, String userEmail,String pathOnClient,Integer duration) {
        this.name = name;
        this.totalCounts = totalCounts;
        this.format = format;
        this.rate = rate;
        this.bits = bits;
        this.channels = channels;
        this.style = style;
        this.lastListenTime = lastListenTime;
        this.uuid = uuid;
        this.userEmail = userEmail;
        this.pathOnClient = pathOnClient;
        this.duration = duration;
    }

    public NativeDB_CIAS(){

    }
    /**
     *
     * @param cas  nullable
     * @return NativeDB_CIAS nullable
     */
    public static NativeDB_CIAS valueOf(ClientInfoAudioStatistical cas){
        return cas != null? new NativeDB_CIAS(cas.getName(), cas.getTotalCounts(), cas.getFormat(), cas.getRate(), cas.getBits(), cas.getChannels(), cas.getStyle(), cas.getLastListenTime(), cas.getUuid(), cas.getUserEmail(), cas.getPathOnClient(), cas.getDuration()) : null;
    }

    /**
     * Returns null when the item is null or when no user is logged in with a token. Otherwise the
     * row starts with totalCounts 1 and lastListenTime set to now, and sampleRate is cast to int,
     * dropping any fraction. The item's length is stored as duration and is also used in the uuid.
     */
    public static NativeDB_CIAS valueOf(AudioItem audioItem) {
        if (audioItem != null) {
            UserBaseinfo userBaseinfo = UserBaseinfo.getInstance(SydaVik.getInstance().getCtxContext());
            if (userBaseinfo != null && userBaseinfo.getToken() != null) {

                // format: 3 when sampleSize is 1, otherwise 1
                return new NativeDB_CIAS(audioItem.name, 1, audioItem.sampleSize == 1?3:1, (int)audioItem.sampleRate, audioItem.sampleSize, audioItem.channel, audioItem.style, new Date(), ClientInfoAudioStatistical.calculateAudioUuid(userBaseinfo.getEmail(), audioItem.path, audioItem.length), userBaseinfo.getEmail(), audioItem.path, audioItem.length);

            }
        }
        return null;
    }
    /**
     * Mixes duration, pathOnClient and userEmail with the usual multiply-by-31 scheme, so it
     * agrees with equals. With all three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((duration == null) ? 0 : duration .hashCode());
        result = prime * result
                + ((pathOnClient == null) ? 0 : pathOnClient.hashCode());
        result = prime * result
                + ((userEmail == null) ? 0 : userEmail.hashCode());
        return result;
    }
    /**
     * Two rows are equal when duration, path and email all match, with null matching only null.
     * Name, counts and uuid are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NativeDB_CIAS other = (NativeDB_CIAS) obj;
        if (duration == null) {
            if (other.duration != null)
                return false;
        } else if (!duration.equals(other.duration))
            return false;
        if (pathOnClient == null) {
            if (other.pathOnClient != null)
                return false;
        } else if (!pathOnClient.equals(other.pathOnClient))
            return false;
        if (userEmail == null) {
            if (other.userEmail != null)
                return false;
        } else if (!userEmail.equals(other.userEmail))
            return false;
        return true;
    }
}
