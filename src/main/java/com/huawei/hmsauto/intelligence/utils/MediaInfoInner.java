/*
 * Parcelable record of now-playing details: artist, item name and app name, plus artwork and app
 * icon held as byte arrays. It is written with writeToParcel and rebuilt through the Parcel
 * constructor, so both sides must agree on the order of fields.
 */
package com.huawei.hmsauto.intelligence.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfoInner implements Parcelable {
    public static final Parcelable.Creator<MediaInfoInner> CREATOR = null;

    public MediaInfoInner() {
        throw new RuntimeException("stub");
    }

    /**
     * Artwork and icon are raw byte arrays here, whereas MediaInfo in the same package holds them
     * as Bitmap. Moving data between the two classes therefore needs an encode or decode step.
     */
    public byte[] getNowPlayingInfoPropertyArtwork() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyArtwork(byte[] nowPlayingInfoPropertyArtwork) {
        throw new RuntimeException("stub");
    }

    public String getNowPlayingInfoPropertyAPPName() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyAPPName(String nowPlayingInfoPropertyAPPName) {
        throw new RuntimeException("stub");
    }

    public byte[] getNowPlayingInfoPropertyAPPIcon() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyAPPIcon(byte[] nowPlayingInfoPropertyAPPIcon) {
        throw new RuntimeException("stub");
    }

    public String getNowPlayingInfoPropertyArtist() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyArtist(String nowPlayingInfoPropertyArtist) {
        throw new RuntimeException("stub");
    }

    public String getNowPlayingInfoPropertyItemName() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyItemName(String nowPlayingInfoPropertyItemName) {
        throw new RuntimeException("stub");
    }

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    public void writeToParcel(Parcel parcel, int flags) {
        throw new RuntimeException("stub");
    }

    @Override
    public String toString() {
        throw new RuntimeException("stub");
    }

    /**
     * This Parcel constructor is the counterpart of writeToParcel and must read values in the same
     * order they are written.
     */
    public MediaInfoInner(Parcel parcel) {
        throw new RuntimeException("stub");
    }
}
