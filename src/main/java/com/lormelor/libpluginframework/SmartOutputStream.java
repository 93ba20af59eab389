/*
 * An OutputStream that forwards each written byte and the close call to native methods keyed by an
 * int handle; as a Parcelable it carries only that handle, which getPtr also exposes.
 */
package com.lormelor.libpluginframework;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.OutputStream;

public class SmartOutputStream extends OutputStream implements Parcelable{
	public static final String KEY_OUTPUT_STREAM = "output_stream";
	
	private int ptr;
	
	public SmartOutputStream(int ptr) {
		this.ptr = ptr;
	}

	@Override
	public void write(int oneByte) throws IOException {
		nativeWrite(ptr, oneByte);
	}
	
	@Override
	public void close() throws IOException {
		// Closing goes straight to native code for this handle.
		nativeClose(ptr);
	}
	
	public int getPtr() {
		return ptr;
	}

	private native void nativeClose(int ptr);

	private native void nativeWrite(int ptr, int oneByte);

	/**
	 * Reads back the single int written by writeToParcel; the two must change together.
	 */
	protected SmartOutputStream(Parcel in) {
		ptr = in.readInt();
	}

	public static final Creator<SmartOutputStream> CREATOR = new Creator<SmartOutputStream>() {
		@Override
		public SmartOutputStream createFromParcel(Parcel in) {
			return new SmartOutputStream(in);
		}

		@Override
		public SmartOutputStream[] newArray(int size) {
			return new SmartOutputStream[size];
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
