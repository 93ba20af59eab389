/*
 * One row of a playlist track list: the two lines of text the adapter shows, a quality value and
 * the track's serialized source text, all plain settable fields.
 */
package com.zalvira.music.onlinesource.tidal.uibean;

public class ItemInPlaylistInfoUIBean {
    private String primaryName;
    private String secondaryName;
    private String quality;
    /**
     * PlaylistInfoActivityUIBean.getItemList fills this with the whole track serialized to JSON by
     * fastjson.
     */
    private String sourceString;

    public ItemInPlaylistInfoUIBean(String primaryName, String secondaryName, String quality, String sourceString) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        this.quality = quality;
        this.sourceString = sourceString;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSourceString() {
        return sourceString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }
}
