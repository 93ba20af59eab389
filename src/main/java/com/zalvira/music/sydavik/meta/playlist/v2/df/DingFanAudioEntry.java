/*
 * Describes one playable source for a track: the URI and display name passed to the AudioEntry
 * parent, plus a bit depth, a category id, an mp3 URI and two request flags. The full constructor
 * sets the bit depth, the category and the token flag, and setters change the rest.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;

public class DingFanAudioEntry extends AudioEntry {
    private int bitDepth;
    private int audioCategoryId;

    /**
     * Starts true under both constructors and stays true until setNeedRequestRealUrl(false) is
     * called.
     */
    private boolean needRequestRealUrl = true;
    private String mp3Uri = "";

    private boolean needRequestToken = false;

    public DingFanAudioEntry() {
    }

    public int getAudioCategoryId() {
        return audioCategoryId;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public String getMp3Uri() {
        return mp3Uri;
    }

    public boolean needRequestRealUrl() {
        return needRequestRealUrl;
    }

    public boolean needRequestToken(){
        return needRequestToken;
    }

    public void setAudioCategoryId(int audioCategoryId) {
        this.audioCategoryId = audioCategoryId;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setMp3Uri(String mp3Uri) {
        this.mp3Uri = mp3Uri;
    }

    public void setNeedRequestRealUrl(boolean needRequestRealUrl) {
        this.needRequestRealUrl = needRequestRealUrl;
    }

    @Override
    public String toString() {
        // Only the URI and the token flag are printed; bit depth, category and mp3 URI are left
        // out.
        return "uri="+getUri()+";needRequestToken="+needRequestToken;
    }

    public DingFanAudioEntry(String uri, String displayName, int bitDepth, int audioCategoryId, boolean needRequestToken) {
        super(uri, displayName);
        this.bitDepth = bitDepth;
        this.audioCategoryId = audioCategoryId;
        this.needRequestToken = needRequestToken;
    }
}
