/*
 * Holds one resource entry of a channel (names, artist, pricing, labels, URLs and timing) as a
 * mutable bean that the channel bean keeps in its resource list and hands out by index. Fields are
 * moved in and out by plain accessors. getDuration, getAlbumId and getTitle override the
 * playlist-item base class, and toString renders every field as one line of text.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

public class SonyChannelResourceBean extends SimpleOnlinePlaylistItem {

    private String accessType;
    private String artist;
    private String membershipTypes;
    private String icon;
    private String labelList;
    private String labelList4Download;
    private String initial;
    private String subTitle;
    private String name;
    private String id;
    private int channelId;
    private String player;
    private String resourceUrl;
    private String resourceType;
    /**
     * createTime is a long here, while the channel bean keeps its own createTime as a String.
     */
    private long createTime;

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int duration;
    /**
     * Unlike the other audio beans, albumId is a String, and getAlbumId returns it without
     * conversion; it is null when never set.
     */
    private String albumId;
    @Override
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
    /**
     * title backs the getTitle override and is separate from name and subTitle.
     */
    private String title;
    private double price;
    private boolean purchasable;
    private double discountPrice;
    /**
     * Returns the stored discount as is: unlike SonyAudioInfoBean.getDiscountprice there is no
     * fallback to price, so an unset discount reads as 0.0 even when price is, say, 4.5.
     */
    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }


    /**
     * seq is stored and printed by toString but used by no logic in this class.
     */
    private int seq;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMembershipTypes() {
        return membershipTypes;
    }

    public void setMembershipTypes(String membershipTypes) {
        this.membershipTypes = membershipTypes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabelList() {
        return labelList;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public String getLabelList4Download() {
        return labelList4Download;
    }

    /**
     * The parameter is named labelList but is written only to labelList4Download; the labelList
     * field is left unchanged.
     */
    public void setLabelList4Download(String labelList) {
        this.labelList4Download = labelList;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Lists the fields in its own order rather than declaration order and wraps string fields in
     * single quotes; a null string field prints as 'null' inside the quotes, because string
     * concatenation renders null as the text null.
     */
    @Override
    public String toString() {
        return "SonyChannelResourceBean{" +
                "purchasable=" + purchasable +
                ", initial='" + initial + '\'' +
                ", artist='" + artist + '\'' +
                ", membershipTypes='" + membershipTypes + '\'' +
                ", icon='" + icon + '\'' +
                ", discountPrice=" + discountPrice +
                ", accessType='" + accessType + '\'' +
                ", labelList='" + labelList + '\'' +
                ", labelList4Download='" + labelList4Download + '\'' +
                ", createTime=" + createTime +
                ", price=" + price +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", channelId=" + channelId +
                ", seq=" + seq +
                ", player='" + player + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", duration=" + duration +
                ", albumId='" + albumId + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }
}
