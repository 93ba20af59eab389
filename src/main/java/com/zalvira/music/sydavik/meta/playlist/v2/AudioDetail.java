/*
 * Holds one track's metadata: name, length, start position, size, tag texts, audio format values,
 * path, cue data, play count. The three filling constructors differ in how text is treated. The
 * field-by-field constructor stores the arguments as given, the AudioItem one passes several text
 * fields through filter, and the MediaInfo one copies the SDK object's values as they are. Because
 * filter reads string resources through HibyMusicSdk.context(), only the AudioItem path needs that
 * context.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;

public class AudioDetail {
    public String name;
    public int length;
    public int startLocation;
    public long size;
    public String album;
    public String artist;
    public String style;
    public String year;
    public long bitRate;
    public long sampleRate;
    public int sampleSize;
    public int channel;
    public String path;
    public int trackno;
    public int diskno;
    public int audiotype;
    public String cuename;
    public int index;
    public int quality;
    public String albumArtist;//专辑艺术家
    public int saformat;
    public int isMmqEncoding;//是否 是mqa编码的歌曲

    public int playCount;

    /**
     * Returns the localized unknown-media string when name is null, empty, or exactly equal to one
     * of the four database placeholder names for album, artist, style or year; any other value
     * comes back unchanged, so "Rock" stays "Rock" while null becomes the unknown string.
     */
    private String filter(String name ) {
        Context context = HibyMusicSdk.context();
        String nullStr = context.getString(R.string.unknow_media_name);
        // The do/while(false) lets the null case break out before any equals() call is made on
        // name.
        do {
            if( name == null ) {
                name = nullStr;
                break;
            }

            // The comparisons use the localized resource strings at call time and are
            // case-sensitive, so only an exact match in the current locale is replaced.
            if( name.equals(context.getString(R.string.db_album_name)))
                name = nullStr;
            else  if( name.equals(context.getString(R.string.db_artist_name)))
                name = nullStr;
            else  if( name.equals(context.getString(R.string.db_style_name)))
                name = nullStr;
            else  if( name.equals(context.getString(R.string.db_year_name)))
                name = nullStr;
            else  if( TextUtils.isEmpty(name) )
                name = nullStr;
        }while(false);

        return  name;
    }

    /**
     * Leaves every number at 0 and every string null; callers fill the public fields directly.
     */
    public AudioDetail(){

    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Stores every argument as given with no placeholder filtering; playCount is not among them
     * and stays 0 until setPlayCount.
     */
    public AudioDetail( String name, int length, int startLocation, long size,
                        String album, String artist, String style, String year,
                        long bitRate, long sampleRate, int sampleSize, int channel,
                        String path, int trackno, int diskno, int audiotype,
                        String cuename, int index, int quality, int saformat, int isMmqEncoding, String albumArtist
    ) {
        this.name = name;
        this.length = length;
        this.startLocation = startLocation;
        this.size = size;
        this.album = album;
        this.artist = artist;
        this.style = style;
        this.year = year;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.channel = channel;
        this.path = path;
        this.trackno = trackno;
        this.diskno = diskno;
        this.audiotype = audiotype;
        this.cuename = cuename;
        this.index = index;
        this.quality = quality;
        this.saformat = saformat;
        this.isMmqEncoding = isMmqEncoding;
        this.albumArtist = albumArtist;
    }

    /**
     * Only album, artist, style, year, path and cuename go through filter, so a missing path or
     * cue name becomes the unknown-media string rather than null, while name and albumArtist keep
     * their raw values.
     */
    public AudioDetail(AudioItem audioItem) {
        this.name = audioItem.name;
        this.length = audioItem.length;
        this.startLocation = audioItem.startLocation;
        this.size = audioItem.size;
        this.album = filter(audioItem.album);
        this.artist = filter(audioItem.artist);
        this.style = filter(audioItem.style);
        this.year = filter(audioItem.year);
        this.bitRate = audioItem.bitRate;
        this.sampleRate = audioItem.sampleRate;
        this.sampleSize = audioItem.sampleSize;
        this.channel = audioItem.channel;
        this.path = filter(audioItem.path);
        this.trackno = audioItem.trackno;
        this.diskno = audioItem.diskno;
        this.audiotype = audioItem.audiotype;
        this.cuename = filter(audioItem.cuename);
        this.index = audioItem.index;
        this.quality = audioItem.quality;
        this.saformat = audioItem.saformat;
        this.isMmqEncoding = audioItem.isMmqEncoding;
        this.albumArtist = audioItem.albumArtist;
    }

    /**
     * Copies the SDK values without filtering; startLocation takes the millisecond start, and
     * quality and playCount are not assigned here, so both stay 0.
     */
    public AudioDetail(MediaInfo mediaInfo) {
        this.name = mediaInfo.name;
        this.length = mediaInfo.length;
        this.startLocation = mediaInfo.startLocationMilli;
        this.size = mediaInfo.size;
        this.album = mediaInfo.album;
        this.artist = mediaInfo.artist;
        this.style = mediaInfo.style;
        this.year = mediaInfo.year;
        this.bitRate = mediaInfo.bitRate;
        this.sampleRate = mediaInfo.sampleRate;
        this.sampleSize = mediaInfo.sampleSize;
        this.channel = mediaInfo.channel;
        this.path = mediaInfo.path;
        this.trackno = mediaInfo.trackNo;
        this.diskno = mediaInfo.diskNo;
        this.audiotype = mediaInfo.audiotype;
        this.cuename = mediaInfo.cuename;
        this.index = mediaInfo.index;
        this.saformat = mediaInfo.saFormat;
        this.isMmqEncoding = mediaInfo.isMmqEncoding;
        this.albumArtist = mediaInfo.albumArtist;
    }
}
