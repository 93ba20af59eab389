/*
 * Holds one online track's catalogue data (names, artist and composer text, pricing, coupon, flags
 * and timestamps) as a mutable bean that is filled through its setters and read through its
 * getters, several of which override the playlist-item base class. Most accessors pass the field
 * straight through, but getArtist and getDiscountprice substitute values on read. Equality and
 * hashing both rely only on the id string, so instances with equal ids collapse into one entry in
 * hash-based sets and maps.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;

import androidx.annotation.Nullable;

public class SonyAudioInfoBean extends SimpleOnlinePlaylistItem {

    private String accessType;
    private String album;
    private String artistOrigin;
    private String composerOrigin;

    /**
     * Kept as a primitive int, so an unset id reads as 0; getAlbumId boxes it into an Integer for
     * the overridden method, whose declared return type must admit Object because the channel
     * audio bean's override returns Object.
     */
    private int albumId;

    @Override
    public Integer getAlbumId(){
        return albumId;
    }

    private String auditionUrl;
    private String artist;
    private String bitrate;
    private String brand;
    private String composer;
    private String copyrightable;
    private int duration;
    private String format;
    private String icon;
    private String id;
    private String labelList;
    private String membershipTypes;
    private String name;
    /**
     * Read by getDiscountprice, where a value of 0 counts as no coupon.
     */
    private int couponId;
    private String promotion;
    private String size;
    private String workName;

    private int businessId;

    private boolean purchasable;

    private boolean free;

    private boolean deleted;

    private int trackNo;

    private int cdNo;

    private boolean resourceExists;

    private String isrc;

    /**
     * Both prices are floats that default to 0 until set; getDiscountprice decides which of the
     * two a caller sees.
     */
    private float price;
    private float discountprice;

    /**
     * create_time and createTime are separate fields with separate accessors, so writing one never
     * changes the other.
     */
    private long create_time;
    private long createTime;
    private long update_time;
    /**
     * isDeleted and getDeleted read the same flag, so either getter gives the same answer; the
     * same holds for isResourceExists and getResourceExists.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * Substitutes the literal "unknow" for a missing artist and writes it back into the field, so
     * after the first read the placeholder stays until setArtist is called again; a later
     * setArtist(null) is again replaced on the next read.
     */
    public String getArtist() {
        if (artist == null) {
            artist = "unknow";
        }
        return artist;
    }

    public String getArtistOrigin() {
        return artistOrigin;
    }

    public void setArtistOrigin(String artistOrigin) {
        this.artistOrigin = artistOrigin;
    }

    public String getAuditionUrl() {
        return auditionUrl;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getBrand() {
        return brand;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getCdNo() {
        return cdNo;
    }

    public String getComposer() {
        return composer;
    }

    public String getComposerOrigin() {
        return composerOrigin;
    }

    public void setComposerOrigin(String composerOrigin) {
        this.composerOrigin = composerOrigin;
    }

    public String getCopyrightable() {
        return copyrightable;
    }

    public int getCouponId() {
        return couponId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCreate_time() {
        return create_time;
    }

    public boolean getDeleted() {
        return deleted;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Backs the getDescription override above, and only setDescription writes it.
     */
    private String description;

    public void setDiscountprice(float discountprice) {
        this.discountprice = discountprice;
    }

    // Falls back to the regular price when there is neither a discount nor a coupon
    public float getDiscountprice() {
        // Both conditions must hold: with price 12.5, discountprice 0 and couponId 0 it returns
        // 12.5, but with couponId 7 it returns 0, and a nonzero discountprice such as 9.9 is
        // returned as is whatever the coupon.
        if (discountprice == 0 && couponId == 0) {
            return price;
        }
        return discountprice;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public String getFormat() {
        return format;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getIsrc() {
        return isrc;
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

    public float getPrice() {
        return price;
    }

    public String getPromotion() {
        return promotion;
    }

    public boolean getResourceExists() {
        return resourceExists;
    }

    public String getSize() {
        return size;
    }

    public int getTrackNo() {
        return trackNo;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isResourceExists() {
        return resourceExists;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setCdNo(int cdNo) {
        this.cdNo = cdNo;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setCopyrightable(String copyrightable) {
        this.copyrightable = copyrightable;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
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

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setResourceExists(boolean resourceExists) {
        this.resourceExists = resourceExists;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    /**
     * When the other object is also this bean type, equality is by id alone; for any other type
     * the base class's equals decides. id is dereferenced directly, so it has to be set before
     * instances are compared or placed in hash collections.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof SonyAudioInfoBean) {
            return id.equals(((SonyAudioInfoBean) obj).getId());
        }
        return super.equals(obj);
    }

    /**
     * Derived from id only, matching equals, so two beans with the same id land in the same
     * bucket; like equals, it needs id to be non-null.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Carries a local path string alongside the online fields; nothing in this class reads it
     * beyond its getter.
     */
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath( String localPath) {
        this.localPath = localPath;
    }

}
