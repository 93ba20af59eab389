/*
 * Plain data holder for one album entry used as a playlist item. Each field is read and written
 * through a getter and setter pair that stores the value as given, with no checks or conversion.
 * An unset string stays null, the prices stay 0.0 and purchasable stays false.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

public class SonyAlbumInfoBean extends SimpleOnlinePlaylistItem {

    private String accessType;
    private String artist;
    private String id;
    private String name;
    /**
     * Prices are held as double here, while other beans in this package use float or int for
     * similar fields, so values are not interchangeable without conversion.
     */
    private double price;
    private String small;
    /**
     * Stored independently of the price fields; setting a price does not change this flag.
     */
    private boolean purchasable;
    private double discountPrice;
    /**
     * labelList and labelList4Download are separate strings, and each setter affects only its own
     * field.
     */
    private String labelList;
    private String labelList4Download;
    private String membershipTypes;

    public String getAccessType() {
        return accessType;
    }

    public String getArtist() {
        return artist;
    }

    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSmall() {
        return small;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getLabelList() {
        return labelList;
    }

    public String getLabelList4Download() {
        return labelList4Download;
    }

    public String getMembershipTypes() {
        return membershipTypes;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public void setLabelList4Download(String labelList4Download) {
        this.labelList4Download = labelList4Download;
    }

    public void setMembershipTypes(String membershipTypes) {
        this.membershipTypes = membershipTypes;
    }
}
