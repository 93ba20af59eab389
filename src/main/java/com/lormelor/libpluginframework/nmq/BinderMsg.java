/*
 * Parcelable message carried across Binder calls: target and source strings, channel and action
 * ints, and a Bundle payload with typed put and get methods over it. writeToParcel writes target,
 * source, action, channel and then the Bundle, and the parcel constructor reads them back in that
 * same order. CREATOR is how the Binder stubs rebuild a message on the receiving side.
 */
package com.lormelor.libpluginframework.nmq;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public class BinderMsg implements Parcelable {

    public Set<String> keySet() {
        return data.keySet();
    }

    public Object get(String key) {
        return this.data.get(key);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; swapping action and
     * channel here would silently exchange their values. The class's own loader is passed so the
     * Bundle can rebuild Parcelable values whose classes that loader can reach.
     */
    BinderMsg(Parcel parcel) {
        target = parcel.readString();
        source = parcel.readString();
        action = parcel.readInt();
        channel = parcel.readInt();
        data = parcel.readBundle(this.getClass().getClassLoader());
    }

    /**
     * The payload starts as the empty Bundle from the field initializer.
     */
    public BinderMsg(String target, String source, int channel, int action) {
        this.target = target;
        this.source = source;
        this.channel = channel;
        this.action = action;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.target);
        dest.writeString(this.source);
        dest.writeInt(this.action);
        dest.writeInt(this.channel);
        // flags is ignored, so a message written as a return value is laid out the same as one
        // written as an argument.
        dest.writeBundle(this.data);
    }

    protected Bundle data = new Bundle();
    protected String target;
    protected String source;
    protected int channel;
    protected int action;
    /*----------key-value interface---------------*/
    public void Parcelable(String key, String str) {
        this.data.putString(key, str);
    }

    public String getString(String key, String defaultValue) {
        return this.data.getString(key, defaultValue);
    }
    public void putString(String key, String str) {
        this.data.putString(key, str);
    }

    public void putInt(String key, int value) {
        this.data.putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return this.data.getInt(key, defaultValue);
    }
    public void putShort(String key, Short value) {
        this.data.putShort(key, value);
    }

    /**
     * Reads a short and returns it widened to int.
     */
    public int getShort(String key, Short defaultValue) {
        return this.data.getShort(key, defaultValue);
    }
    public void putLong(String key, long value)
    {
        this.data.putLong(key, value);
    }
    public long getLong(String key, long defaultValue) {
        return this.data.getLong(key, defaultValue);
    }
    public void putFloat(String key, float value)
    {
        this.data.putFloat(key, value);
    }
    public float getFloat(String key, float defaultValue) {
        return this.data.getFloat(key, defaultValue);
    }

    public void putDouble(String key, Double value) {
        this.data.putDouble(key, value);
    }
    public double getDouble(String key, double defaultValue) {
        return this.data.getDouble(key, defaultValue);
    }
    public void putByte(String key, byte value)
    {
        this.data.putByte(key, value);
    }

    public byte getByte(String key, byte defaultValue) {
        return this.data.getByte(key, defaultValue);
    }
    public void putByteArray(String key, byte[] value) {
        this.data.putByteArray(key, value);
    }
    /**
     * Reads a byte array and returns null when the key is missing.
     */
    public byte[] getByte(String key) {
        return this.data.getByteArray(key);
    }

    public void putBoolean(String key, boolean value) {
        this.data.putBoolean(key, value);
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.data.getBoolean(key, defaultValue);
    }

    public void putParcelable(String key, Parcelable value) {
        this.data.putParcelable(key, value);
    }
    public Parcelable getParcelable(String key) {
        return this.data.getParcelable(key);
    }

    /*---------getter------------*/
    public int getChannel() {
        return this.channel;
    }
    public int getAction() {
        return this.action;
    }

    /**
     * The stubs in IBinderModule and IBinderModuleClient use this to rebuild a message after
     * reading a non-zero presence flag.
     */
    public static final Parcelable.Creator<BinderMsg> CREATOR = new Parcelable.Creator<BinderMsg>()
    {
        @Override
        public BinderMsg createFromParcel(Parcel source) {
            return new BinderMsg(source);
        }

        @Override
        public BinderMsg[] newArray(int size) {
            return new BinderMsg[size];
        }
    };
}
