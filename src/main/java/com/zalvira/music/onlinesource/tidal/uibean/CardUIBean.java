/*
 * Base card data for online card types: ids, display names, image URL, a type tag and the raw
 * source text the card was built from. Both constructors are protected, so cards are made through
 * subclasses or from this package. The five-argument form leaves secondaryName null and identifer
 * 0, while the seven-argument form sets every field. secondaryName is the only field with a
 * setter.
 */
package com.zalvira.music.onlinesource.tidal.uibean;

public class CardUIBean {
    protected String contentId;
    protected String primaryName;
    protected String imgUrl;
    protected String type;
    protected String sourceString;
    protected String secondaryName;
    /**
     * Set only by the seven-argument constructor and returned as is by getIdentifer.
     */
    protected int identifer;

    protected CardUIBean(String contentId,
                         String primaryName,
                         String imgUrl,
                         String type,
                         String sourceString) {
        this.contentId = contentId;
        this.primaryName = primaryName;
        this.imgUrl = imgUrl;
        this.type = type;
        this.sourceString = sourceString;
    }

    protected CardUIBean(String contentId,
                         String primaryName,
                         String secondaryName,
                         String imgUrl,
                         String type,
                         String sourceString,
                         int identifer) {
        this.contentId = contentId;
        this.primaryName = primaryName;
        this.imgUrl = imgUrl;
        this.type = type;
        this.sourceString = sourceString;
        this.secondaryName = secondaryName;
        this.identifer = identifer;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getType() {
        return type;
    }

    public String getSourceString() {
        return sourceString;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public int getIdentifer() {
        return identifer;
    }
}
