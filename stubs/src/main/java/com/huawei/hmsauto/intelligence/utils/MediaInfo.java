// Stand-in for the HMS Auto car host, which can't be had: the now-playing info that the app sends
// to the car, kept as plain fields.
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

    private String artist;
    private Bitmap artwork;
    private String appName;
    private Bitmap appIcon;
    private String itemName;

    /**
     * This is the only constructor and it reads from a Parcel, so instances are built only by
     * unparceling. An empty parcel gives empty info.
     */
    public MediaInfo(Parcel parcel) {
        artist = parcel.readString();
        artwork = parcel.readParcelable(Bitmap.class.getClassLoader());
        appName = parcel.readString();
        appIcon = parcel.readParcelable(Bitmap.class.getClassLoader());
        itemName = parcel.readString();
    }

    public String getNowPlayingInfoPropertyArtist() {
        return artist;
    }

    public void setNowPlayingInfoPropertyArtist(String nowPlayingInfoPropertyArtist) {
        artist = nowPlayingInfoPropertyArtist;
    }

    public Bitmap getNowPlayingInfoPropertyArtwork() {
        return artwork;
    }

    public void setNowPlayingInfoPropertyArtwork(Bitmap nowPlayingInfoPropertyArtwork) {
        artwork = nowPlayingInfoPropertyArtwork;
    }

    public String getNowPlayingInfoPropertyAPPName() {
        return appName;
    }

    public void setNowPlayingInfoPropertyAPPName(String nowPlayingInfoPropertyAPPName) {
        appName = nowPlayingInfoPropertyAPPName;
    }

    public Bitmap getNowPlayingInfoPropertyAPPIcon() {
        return appIcon;
    }

    public void setNowPlayingInfoPropertyAPPIcon(Bitmap nowPlayingInfoPropertyAPPIcon) {
        appIcon = nowPlayingInfoPropertyAPPIcon;
    }

    public String getNowPlayingInfoPropertyItemName() {
        return itemName;
    }

    public void setNowPlayingInfoPropertyItemName(String nowPlayingInfoPropertyItemName) {
        itemName = nowPlayingInfoPropertyItemName;
    }

    @Override
    public String toString() {
        return itemName + " - " + artist + " (" + appName + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields must be written in the same order the Parcel constructor reads them, or every later
     * field shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(artist);
        parcel.writeParcelable(artwork, i);
        parcel.writeString(appName);
        parcel.writeParcelable(appIcon, i);
        parcel.writeString(itemName);
    }
}
