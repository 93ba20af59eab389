/*
 * Holds one album record as a large set of independent fields, each behind a plain getter and
 * setter, together with its trackList. getItem and getSize present that track list as a playlist,
 * and hashCode depends only on id. No setter derives or validates anything, so related fields such
 * as musicNum and the track list, or updateTime and update_time, change only when each is set on
 * its own.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.util.List;

public class SonyAlbumListBean extends SimpleOnlinePlaylist{

    private String accessType;
    private String artist;
    private String artistorigin;
    /**
     * The three bitrate strings are stored separately, and none is computed from another.
     */
    private String bitrate;
    private String bitrate4Download;
    private String bitrate4Streaming;
    private String brand;
    private String catalogueId;
    private String composer;
    private String composerOrigin;
    private String conductor;
    private String conductorOrigin;
    private String corporationName;
    /**
     * Defaults to 0 when never set.
     */
    private int couponId;
    /**
     * createTime and create_time are two separate fields with their own accessors; setting one
     * leaves the other unchanged.
     */
    private long createTime;
    private String deleted;
    private String description;
    /**
     * The int discount and the float discountPrice are independent, and neither is derived from
     * price.
     */
    private int discount;

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }
    private float discountPrice;
    private String format;
    private String id;
    private String initial;
    private String labelList;
    private String labelList4Download;
    private String large;
    private String membershipTypes;
    /**
     * Kept apart from trackList: getSize counts the list and never reads musicNum, so the two can
     * disagree.
     */
    private int musicNum;
    private String name;
    private String normal;
    private String originalName;
    private String pdf;
    private String player;
    private String playerOrigin;
    /**
     * Float, like discountPrice; an unset value reads as 0.0.
     */
    private float price;
    private String promotion;
    private boolean purchasable;
    /**
     * Stored as given, with no unit conversion.
     */
    private long releaseTime;
    private String segmented;
    private String singer;
    private String singerOrigin;
    private String small;
    /**
     * Readable through both isSmeFlag and getSmeFlag, which return the same field.
     */
    private boolean smeFlag;
    private int topCategoryId;
    private String upc;
    /**
     * updateTime and update_time are independent fields, each with its own getter and setter.
     */
    private long updateTime;
    private long update_time;
    /**
     * Readable through both isHiresFlag and getHiresFlag, which return the same field.
     */
    private boolean hiresFlag;
    private long create_time;
    private String icons;
    private String diskCount;
    /**
     * Null until setTrackList is called, and the list is stored as passed in.
     */
    private List<SonyAudioInfoBean> trackList;

    public String getAccessType() {
        return accessType;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistorigin() {
        return artistorigin;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getBitrate4Download() {
        return bitrate4Download;
    }

    public String getBitrate4Streaming() {
        return bitrate4Streaming;
    }

    public String getBrand() {
        return brand;
    }

    public String getCatalogueId() {
        return catalogueId;
    }

    public String getComposer() {
        return composer;
    }

    public String getComposerOrigin() {
        return composerOrigin;
    }

    public String getConductor() {
        return conductor;
    }

    public String getConductorOrigin() {
        return conductorOrigin;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public int getCouponId() {
        return couponId;
    }

    /**
     * Returns createTime only, never create_time.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public String getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public String getInitial() {
        return initial;
    }

    public String getLabelList() {
        return labelList;
    }

    public String getLabelList4Download() {
        return labelList4Download;
    }

    public String getLarge() {
        return large;
    }

    public String getMembershipTypes() {
        return membershipTypes;
    }

    public int getMusicNum() {
        return musicNum;
    }

    public String getName() {
        return name;
    }

    public String getNormal() {
        return normal;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPlayer() {
        return player;
    }

    public String getPlayerOrigin() {
        return playerOrigin;
    }

    public float getPrice() {
        return price;
    }

    public String getPromotion() {
        return promotion;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public String getSegmented() {
        return segmented;
    }

    public String getSinger() {
        return singer;
    }

    public String getSingerOrigin() {
        return singerOrigin;
    }

    public String getSmall() {
        return small;
    }

    /**
     * Same value as getSmeFlag.
     */
    public boolean isSmeFlag() {
        return smeFlag;
    }

    public boolean getSmeFlag() {
        return smeFlag;
    }

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public String getUpc() {
        return upc;
    }

    /**
     * Returns updateTime only; update_time has its own getter below.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public long getUpdate_time() {
        return update_time;
    }

    /**
     * Same value as getHiresFlag.
     */
    public boolean isHiresFlag() {
        return hiresFlag;
    }

    public boolean getHiresFlag() {
        return hiresFlag;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistorigin(String artistorigin) {
        this.artistorigin = artistorigin;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitrate4Download(String bitrate4Download) {
        this.bitrate4Download = bitrate4Download;
    }

    public void setBitrate4Streaming(String bitrate4Streaming) {
        this.bitrate4Streaming = bitrate4Streaming;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCatalogueId(String catalogueId) {
        this.catalogueId = catalogueId;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setComposerOrigin(String composerOrigin) {
        this.composerOrigin = composerOrigin;
    }

    public void setConductor(String conductor) {
        this.conductor = conductor;
    }

    public void setConductorOrigin(String conductorOrigin) {
        this.conductorOrigin = conductorOrigin;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public void setLabelList4Download(String labelList4Download) {
        this.labelList4Download = labelList4Download;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setMembershipTypes(String membershipTypes) {
        this.membershipTypes = membershipTypes;
    }

    public void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPlayerOrigin(String playerOrigin) {
        this.playerOrigin = playerOrigin;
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

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setSegmented(String segmented) {
        this.segmented = segmented;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSingerOrigin(String singerOrigin) {
        this.singerOrigin = singerOrigin;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public void setSmeFlag(boolean smeFlag) {
        this.smeFlag = smeFlag;
    }

    public void setTopCategoryId(int topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setHiresFlag(boolean hiresFlag) {
        this.hiresFlag = hiresFlag;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getIcons() {
        return icons;
    }

    public String getDiskCount() {
        return diskCount;
    }

    public void setDiskCount(String diskCount) {
        this.diskCount = diskCount;
    }

    /**
     * Has no null guard, unlike getSize: the track list must be set and the position must lie in 0
     * to getSize()-1, or the call throws.
     */
    @Override
    public OnlineTrack getItem(int position) {
        return getTrackList().get(position);
    }

    @Override
    public int getSize() {
        // A missing track list counts as an empty playlist, so getSize returns 0 instead of
        // throwing.
        if (getTrackList() == null){
            return 0;
        }
        return getTrackList().size();
    }

    public List<SonyAudioInfoBean> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<SonyAudioInfoBean> trackList) {
        this.trackList = trackList;
    }

    /**
     * Hashes on id alone, so two beans with the same id hash alike whatever their other fields
     * hold. id must be set before the bean is hashed, for example before it goes into a HashSet,
     * since a null id throws NullPointerException. Changing id after insertion changes the hash.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
