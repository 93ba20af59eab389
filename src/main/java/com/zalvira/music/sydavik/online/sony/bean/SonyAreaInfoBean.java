/*
 * Plain data holder for one area entry used as a playlist item. Each field is stored and returned
 * as given through its getter and setter, with no checks or conversion. The numeric fields default
 * to 0 and purchasable to false when never set.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

public class SonyAreaInfoBean extends SimpleOnlinePlaylistItem {

    private String accessType;
    /**
     * Stored separately from id, and neither value is derived from the other.
     */
    private int areaId;
    private String artist;
    /**
     * Kept as a long with no unit conversion.
     */
    private long createTime;
    /**
     * Only whole numbers fit here, while price below is a double, so a fractional discount cannot
     * be stored in this bean.
     */
    private int discountPrice;
    private String icon;
    /**
     * An int here, unlike the String ids in the album beans of this package.
     */
    private int id;
    private String initial;
    private String labelList;
    private String membershipTypes;
    private String name;
    /**
     * Held as a double; an unset price reads as 0.0.
     */
    private double price;
    private boolean purchasable;
    /**
     * Only stored and returned; nothing in this class orders entries by it.
     */
    private int sequence;

    public String getAccessType() {
        return accessType;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getArtist() {
        return artist;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInitial() {
        return initial;
    }

    public String getLabelList() {
        return labelList;
    }

    public String getMembershipTypes() {
        return membershipTypes;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public int getSequence() {
        return sequence;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public void setMembershipTypes(String membershipTypes) {
        this.membershipTypes = membershipTypes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
