/*
 * Parcelable holder pairing a music id with lyric text and a numeric row id, with plain getters
 * and setters.
 */
package com.zalvira.music.musicinfofetchermaster.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicLrc implements Parcelable {

    private int _id;
    private String musicId;
    private String lrc;

    /**
     * Reads the int id, then the music id, then the lyric, in the order writeToParcel writes them;
     * both must change together.
     */
    public MusicLrc(Parcel in) {
        _id = in.readInt();
        musicId = in.readString();
        lrc = in.readString();
    }

    public static final Creator<MusicLrc> CREATOR = new Creator<MusicLrc>() {
        @Override
        public MusicLrc createFromParcel(Parcel in) {
            return new MusicLrc(in);
        }

        @Override
        public MusicLrc[] newArray(int size) {
            return new MusicLrc[size];
        }
    };

    public MusicLrc() {
    }
    
    public String getLrc() {
		return lrc;
	}

	public String getMusicId() {
		return musicId;
	}

	public int get_id() {
		return _id;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(_id);
		parcel.writeString(musicId);
		parcel.writeString(lrc);
    }

}
