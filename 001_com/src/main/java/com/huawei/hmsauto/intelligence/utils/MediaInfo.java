package com.huawei.hmsauto.intelligence.utils;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries artwork and app icon as Bitmaps. MediaInfoInner holds the same fields with byte arrays
 * for those two images.
 */
public class MediaInfo implements Parcelable {
    public static final Creator<MediaInfo> CREATOR = null;

    /**
     * This is the only constructor and it reads from a Parcel, so instances are built only by
     * unparceling.
     */
    public MediaInfo(Parcel parcel) {
        throw new RuntimeException("stub");
    }

    public String getNowPlayingInfoPropertyArtist() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyArtist(String nowPlayingInfoPropertyArtist) {
        throw new RuntimeException("stub");
    }

    public Bitmap getNowPlayingInfoPropertyArtwork() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyArtwork(Bitmap nowPlayingInfoPropertyArtwork) {
        throw new RuntimeException("stub");
    }

    public String getNowPlayingInfoPropertyAPPName() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyAPPName(String nowPlayingInfoPropertyAPPName) {
        throw new RuntimeException("stub");
    }

    public Bitmap getNowPlayingInfoPropertyAPPIcon() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyAPPIcon(Bitmap nowPlayingInfoPropertyAPPIcon) {
        throw new RuntimeException("stub");
    }

    public String getNowPlayingInfoPropertyItemName() {
        throw new RuntimeException("stub");
    }

    public void setNowPlayingInfoPropertyItemName(String nowPlayingInfoPropertyItemName) {
        throw new RuntimeException("stub");
    }

    @Override
    public String toString() {
        throw new RuntimeException("stub");
    }

    @Override
    public int describeContents() {
        throw new RuntimeException("stub");
    }

    /**
     * Fields must be written in the same order the Parcel constructor reads them, or every later
     * field shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        throw new RuntimeException("stub");
    }
}
