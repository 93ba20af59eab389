package com.zalvira.music.online.sony;

/**
 * One coupon of the user. It holds for an album (albumId) or a track (musicId), 0 where unset; type
 * is "A" for album coupons and "T" for track coupons; discount is in percent of the price.
 */
public class CouponBean {
    private int id;
    private String type;
    private int albumId;
    private int musicId;
    private int discount;
    private String title;
    private String description;
    private String expireDate;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getMusicId() {
        return musicId;
    }

    public int getDiscount() {
        return discount;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
