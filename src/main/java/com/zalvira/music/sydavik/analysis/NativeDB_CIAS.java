/*
 * ActiveAndroid model for the nativedb_audiostatistical table, holding one row per user and track
 * with play count and audio format details. Its uuid column is unique and is computed from email,
 * path and duration. The two valueOf factories build rows from a server DTO or from a played
 * AudioItem, and equals and hashCode compare the same three inputs as the uuid rather than the
 * database id.
 */
package com.zalvira.music.sydavik.analysis;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioStatistical;

import java.util.Date;

@Table(name=NativeDB_CIAS.TABLE_NAME)
public class NativeDB_CIAS extends Model implements IStatisticalRecord {
	/**
	 * Column name constants; CIAS_Policy uses TABLE_NAME in its raw COUNT query.
	 */
	public static final String TABLE_NAME 			= "nativedb_audiostatistical";
	public static final String COLUMN_EMAIL 		= "email";
	public static final String COLUMN_NAME 			= "name";
	public static final String COLUMN_TOTALCOUNTS 	= "totalcounts";
	public static final String COLUMN_FORMAT 		= "format";
	public static final String COLUMN_RATE 			= "rate";
	public static final String COLUMN_BITS 			= "bits";
	public static final String COLUMN_CHANNELS 		= "channels";
	public static final String COLUMN_STYLE 		= "style";
	public static final String COLUMN_LASTLISTENTIME= "lastlistentime";
	public static final String COLUMN_UUID 			= "uuid";
	public static final String COLUMN_PATH   		= "path";
	public static final String COLUMN_DURATION  	= "duration";
	public static final String COLUMN_LAST_COMMITN_TIME 	= "last_commit_time";
	
	@Column(name=COLUMN_NAME)
	public String name;
	@Column(name=COLUMN_TOTALCOUNTS)
	public Integer totalCounts;
	@Column(name=COLUMN_FORMAT)
	public Integer format;
	@Column(name=COLUMN_RATE)
	public Integer rate;
	@Column(name=COLUMN_BITS)
	public Integer bits;
	@Column(name=COLUMN_CHANNELS)
	public Integer channels;
	@Column(name=COLUMN_STYLE)
	public String style;
	@Column(name=COLUMN_LASTLISTENTIME)
	public Date lastListenTime;
	/**
	 * Unique at the database level, so saveRecord looks rows up by uuid and merges counts instead
	 * of inserting duplicates.
	 */
	@Column(name=COLUMN_UUID, unique=true)
	public String uuid;
	
	@Column(name=COLUMN_EMAIL)
	public String userEmail;
	@Column(name=COLUMN_PATH)
	public String pathOnClient;
	@Column(name=COLUMN_DURATION)
	public Integer duration;
	
	@Column(name=COLUMN_LAST_COMMITN_TIME)
	public Date lastCommitTime;
	
	
	public NativeDB_CIAS() {
		super();
	}
	/**
	 * The uid parameter fills uuid. lastCommitTime is left null for the saver to stamp.
	 */
	public NativeDB_CIAS(String name, Integer totalCounts, Integer format,
			Integer rate, Integer bits, Integer channels, String style,
			Date lastListenTime, String uid, String userEmail,
			String pathOnClient, Integer duration) {
		super();
		this.name = name;
		this.totalCounts = totalCounts;
		this.format = format;
		this.rate = rate;
		this.bits = bits;
		this.channels = channels;
		this.style = style;
		this.lastListenTime = lastListenTime;
		this.uuid = uid;
		this.userEmail = userEmail;
		this.pathOnClient = pathOnClient;
		this.duration = duration;
	}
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
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((duration == null) ? 0 : duration.hashCode());
		result = prime * result
				+ ((pathOnClient == null) ? 0 : pathOnClient.hashCode());
		result = prime * result
				+ ((userEmail == null) ? 0 : userEmail.hashCode());
		return result;
	}
	/**
	 * Copies each DTO field one to one, including its uuid as given; a null DTO gives null.
	 */
	public static NativeDB_CIAS valueOf(ClientInfoAudioStatistical info) {
		if (info == null) {
			return null;
		}
		return new NativeDB_CIAS(info.getName(), info.getTotalCounts(), info.getFormat(), 
				info.getRate(), info.getBits(), info.getChannels(), info.getStyle(),
				info.getLastListenTime(), info.getUuid(), info.getUserEmail(), info.getPathOnClient(), info.getDuration());
	}
	/**
	 * Returns null for a null item, or when there is no base info or token. A new row counts one
	 * play, gets format 3 for sampleSize 1 and 1 otherwise, truncates sampleRate to int, and
	 * derives its uuid from the logged-in email, path and length.
	 */
	public static NativeDB_CIAS valueOf(AudioItem item) {
		if (item == null) {
			return null;
		}
		UserBaseinfo baseinfo = UserBaseinfo.getInstance(HibyMusicSdk.context());
		int totalCounts = 1;
		int format = item.sampleSize == 1 ? 3 : 1;
		if (baseinfo == null || baseinfo.getToken() == null){
			return null;
		}
		
		
		return new NativeDB_CIAS(item.name, totalCounts, format, 
				(int) item.sampleRate, item.sampleSize, item.channel, item.style,
				new Date(), ClientInfoAudioStatistical.calculateAudioUuid(baseinfo.getEmail(), item.path, item.length), baseinfo.getEmail(), item.path, item.length);
	}
}
