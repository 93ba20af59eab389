/*
 * Placeholder OnlineTrack whose getters all return constants: zero for numbers, empty strings for
 * text, false for every flag, and one fixed non-empty web URL. No state is held, so every instance
 * behaves the same.
 */
package com.zalvira.music.sydavik.online;

import com.zalvira.music.online.onlinesource.OnlineTrack;

public class SimpleOnlinePlaylistItem implements OnlineTrack {

    @Override
    public long getArtistId() {
        return 0;
    }

    /**
     * Returns an Integer zero boxed as Object, so comparing it by equals with a Long zero gives
     * false.
     */
    @Override
    public Object getAlbumId() {
        return 0;
    }

    @Override
    public String getAlbumName() {
        return "";
    }

    @Override
    public String getArtistName() {
        return "";
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public int getDuration() {
        return 0;
    }

    /**
     * Version is an empty String typed as Object, not null.
     */
    @Override
    public Object getVersion() {
        return "";
    }

    @Override
    public String getCover() {
        return "";
    }

    /**
     * The only non-empty text value; the streaming flags below are all false, so the URL alone
     * does not mark the item as playable.
     */
    @Override
    public String getUrl() {
        return "http://www.zalvira.com";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getPopularity() {
        return 0;
    }

    /**
     * False here and in isAllowStreaming, so code that checks these flags treats the item as not
     * streamable.
     */
    @Override
    public boolean isStreamReady() {
        return false;
    }

    @Override
    public String getIsrc() {
        return "";
    }

    /**
     * Peak, replay gain, sample rate and bit depth are all 0.0; code that divides by them or uses
     * them as levels gets zero-based results.
     */
    @Override
    public double getPeak() {
        return 0;
    }

    @Override
    public int getTrackNumber() {
        return 0;
    }

    @Override
    public double getSampleRate() {
        return 0;
    }

    @Override
    public int getVolumeNumber() {
        return 0;
    }

    @Override
    public int getChannelCount() {
        return 0;
    }

    @Override
    public String getItemId() {
        return "";
    }

    @Override
    public double getReplayGain() {
        return 0;
    }

    @Override
    public double getBitDepth() {
        return 0;
    }

    @Override
    public String getAudioQuality() {
        return "";
    }

    @Override
    public String getStyle() {
        return "";
    }

    @Override
    public String getStyleId() {
        return "";
    }

    @Override
    public boolean isAllowStreaming() {
        return false;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isPremiumStreamingOnly() {
        return false;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getType() {
        return "";
    }
}
