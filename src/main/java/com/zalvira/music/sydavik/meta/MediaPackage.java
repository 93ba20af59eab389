/*
 * Parcelable bundle of an id and a MediaInfo list. writeToParcel writes the id and then the list,
 * and the private Parcel constructor used by CREATOR must read them in that same order.
 */
package com.zalvira.music.sydavik.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvira.music.sdk.MediaInfo;

import java.util.ArrayList;

public class MediaPackage implements Parcelable {
	public String id;
	public ArrayList<MediaInfo> infoList = new ArrayList<MediaInfo>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeTypedList(infoList);
	}

	public static final Parcelable.Creator<MediaPackage> CREATOR = new Parcelable.Creator<MediaPackage>() {

		public MediaPackage createFromParcel(Parcel source) {
			return new MediaPackage(source);
		}

		public MediaPackage[] newArray(int size) {
			return new MediaPackage[size];
		}
	};

	private MediaPackage(Parcel source) {
		id = source.readString();
		// readTypedList fills the list already created by the field initializer, which runs before
		// this constructor body.
		source.readTypedList(infoList, MediaInfo.CREATOR);
	}

	public MediaPackage(String id, ArrayList<MediaInfo> infoList) {
		this.id = id;
		this.infoList = infoList;
	}

	public MediaPackage() {
	}
}
