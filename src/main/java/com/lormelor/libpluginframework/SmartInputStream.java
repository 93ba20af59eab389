/*
 * An InputStream that reads each byte through a native call keyed by an int handle, and that can
 * be sent in a Parcel by writing just that handle.
 */
package com.lormelor.libpluginframework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

public class SmartInputStream extends InputStream implements Parcelable{
	public static final String KEY_INPUT_STREAM = "input_stream";
	
	private int ptr;

	public SmartInputStream(int ptr) {
		this.ptr = ptr;
	}
	
	@Override
	public int read() throws IOException {
		return nativeRead(ptr);
	}

	private native int nativeRead(int ptr);

	/**
	 * Reads the one int that writeToParcel writes, so the two must stay in step.
	 */
	protected SmartInputStream(Parcel in) {
		ptr = in.readInt();
	}

	public static final Creator<SmartInputStream> CREATOR = new Creator<SmartInputStream>() {
		@Override
		public SmartInputStream createFromParcel(Parcel in) {
			return new SmartInputStream(in);
		}

		@Override
		public SmartInputStream[] newArray(int size) {
			return new SmartInputStream[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ptr);
	}

}
