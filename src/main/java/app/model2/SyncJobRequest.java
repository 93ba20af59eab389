/*
 * Holds the settings of a sync job request: the target, the items or parent to sync, a category,
 * quality, profile, container and codec choices, a name, the user, option flags, an item limit and
 * a bitrate. It is a mutable Gson-mapped bean whose fields start null and are filled either by
 * chained setters that return the same instance or by void setters. The item id list can be set
 * whole, or grown one id at a time with addItemIdsItem, which creates the list on first use.
 * equals, hashCode and toString all cover the same sixteen fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.SyncSyncCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class SyncJobRequest {
    @SerializedName("TargetId")
    private String targetId = null;
    /**
     * Null until set; null and an empty list are different values for equals, and Gson writes an
     * empty list as [] but leaves a null one out.
     */
    @SerializedName("ItemIds")
    private List<String> itemIds = null;
    @SerializedName("Category")
    private SyncSyncCategory category = null;
    @SerializedName("ParentId")
    private String parentId = null;
    @SerializedName("Quality")
    private String quality = null;
    @SerializedName("Profile")
    private String profile = null;
    @SerializedName("Container")
    private String container = null;
    @SerializedName("VideoCodec")
    private String videoCodec = null;
    @SerializedName("AudioCodec")
    private String audioCodec = null;
    @SerializedName("Name")
    private String name = null;
    @SerializedName("UserId")
    private String userId = null;
    @SerializedName("UnwatchedOnly")
    private Boolean unwatchedOnly = null;
    @SerializedName("SyncNewContent")
    private Boolean syncNewContent = null;
    /**
     * Uses Integer rather than int so that an unset limit or bitrate stays null instead of
     * becoming 0.
     */
    @SerializedName("ItemLimit")
    private Integer itemLimit = null;
    @SerializedName("Bitrate")
    private Integer bitrate = null;
    @SerializedName("Downloaded")
    private Boolean downloaded = null;

    /**
     * All sixteen fields stay null after construction, because nothing here fills in defaults.
     */
    public SyncJobRequest() {
    }

    public SyncJobRequest profile(String p) {
        this.profile = p;
        return this;
    }

    public SyncJobRequest quality(String q) {
        this.quality = q;
        return this;
    }

    public void setAudioCodec(String p) {
        this.audioCodec = p;
    }

    public void setBitrate(Integer p) {
        this.bitrate = p;
    }

    public void setCategory(SyncSyncCategory p) {
        this.category = p;
    }

    public void setContainer(String p) {
        this.container = p;
    }

    public void setDownloaded(Boolean p) {
        this.downloaded = p;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * this request, and the other way round.
     */
    public void setItemIds(List<String> p) {
        this.itemIds = p;
    }

    public void setItemLimit(Integer p) {
        this.itemLimit = p;
    }

    public void setName(String p) {
        this.name = p;
    }

    public void setParentId(String p) {
        this.parentId = p;
    }

    public void setProfile(String p) {
        this.profile = p;
    }

    public void setQuality(String p) {
        this.quality = p;
    }

    public void setSyncNewContent(Boolean p) {
        this.syncNewContent = p;
    }

    public void setTargetId(String p) {
        this.targetId = p;
    }

    public void setUnwatchedOnly(Boolean p) {
        this.unwatchedOnly = p;
    }

    public void setUserId(String p) {
        this.userId = p;
    }

    public void setVideoCodec(String p) {
        this.videoCodec = p;
    }

    public SyncJobRequest syncNewContent(Boolean p) {
        this.syncNewContent = p;
        return this;
    }

    public SyncJobRequest targetId(String p) {
        this.targetId = p;
        return this;
    }

    public SyncJobRequest unwatchedOnly(Boolean p) {
        this.unwatchedOnly = p;
        return this;
    }

    public SyncJobRequest userId(String p) {
        this.userId = p;
        return this;
    }

    public SyncJobRequest videoCodec(String p) {
        this.videoCodec = p;
        return this;
    }

    /**
     * Creates an ArrayList on the first call, so addItemIdsItem("a").addItemIdsItem("b") on a new
     * request yields [a, b]. If a list was set earlier, the id is appended to that same list,
     * which must therefore support add. Duplicates and null are appended as they come.
     */
    public SyncJobRequest addItemIdsItem(String p) {
        if (this.itemIds == null) {
            this.itemIds = new ArrayList<>();
        }
        this.itemIds.add(p);
        return this;
    }

    public SyncJobRequest audioCodec(String p) {
        this.audioCodec = p;
        return this;
    }

    public SyncJobRequest bitrate(Integer p) {
        this.bitrate = p;
        return this;
    }

    public SyncJobRequest category(SyncSyncCategory p) {
        this.category = p;
        return this;
    }

    public SyncJobRequest container(String p) {
        this.container = p;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SyncJobRequest syncJobRequest = (SyncJobRequest) o;
        // itemIds is compared with List.equals, so order matters: [a, b] and [b, a] make two
        // otherwise identical requests unequal.
        boolean z = Objects.equals(this.targetId, syncJobRequest.targetId) && Objects.equals(this.itemIds, syncJobRequest.itemIds) && Objects.equals(this.category, syncJobRequest.category) && Objects.equals(this.parentId, syncJobRequest.parentId) && Objects.equals(this.quality, syncJobRequest.quality) && Objects.equals(this.profile, syncJobRequest.profile) && Objects.equals(this.container, syncJobRequest.container) && Objects.equals(this.videoCodec, syncJobRequest.videoCodec) && Objects.equals(this.audioCodec, syncJobRequest.audioCodec) && Objects.equals(this.name, syncJobRequest.name) && Objects.equals(this.userId, syncJobRequest.userId) && Objects.equals(this.unwatchedOnly, syncJobRequest.unwatchedOnly) && Objects.equals(this.syncNewContent, syncJobRequest.syncNewContent) && Objects.equals(this.itemLimit, syncJobRequest.itemLimit) && Objects.equals(this.bitrate, syncJobRequest.bitrate) && Objects.equals(this.downloaded, syncJobRequest.downloaded);
        return z;
    }

    public SyncJobRequest downloaded(Boolean p) {
        this.downloaded = p;
        return this;
    }

    @Schema(description = "")
    public String getAudioCodec() {
        return this.audioCodec;
    }

    @Schema(description = "")
    public Integer getBitrate() {
        return this.bitrate;
    }

    @Schema(description = "")
    public SyncSyncCategory getCategory() {
        return this.category;
    }

    @Schema(description = "")
    public String getContainer() {
        return this.container;
    }

    /**
     * Returns the stored list itself, so adding to it changes this request, its equals result and
     * its hash.
     */
    @Schema(description = "")
    public List<String> getItemIds() {
        return this.itemIds;
    }

    @Schema(description = "")
    public Integer getItemLimit() {
        return this.itemLimit;
    }

    @Schema(description = "")
    public String getName() {
        return this.name;
    }

    @Schema(description = "")
    public String getParentId() {
        return this.parentId;
    }

    @Schema(description = "")
    public String getProfile() {
        return this.profile;
    }

    @Schema(description = "")
    public String getQuality() {
        return this.quality;
    }

    @Schema(description = "")
    public String getTargetId() {
        return this.targetId;
    }

    @Schema(description = "")
    public String getUserId() {
        return this.userId;
    }

    @Schema(description = "")
    public String getVideoCodec() {
        return this.videoCodec;
    }

    @Schema(description = "")
    public Boolean getDownloaded() {
        return this.downloaded;
    }

    @Schema(description = "")
    public Boolean getSyncNewContent() {
        return this.syncNewContent;
    }

    @Schema(description = "")
    public Boolean getUnwatchedOnly() {
        return this.unwatchedOnly;
    }

    /**
     * Like setItemIds, keeps the given list reference instead of copying it.
     */
    public SyncJobRequest itemIds(List<String> p) {
        this.itemIds = p;
        return this;
    }

    public SyncJobRequest itemLimit(Integer p) {
        this.itemLimit = p;
        return this;
    }

    public SyncJobRequest name(String p) {
        this.name = p;
        return this;
    }

    public SyncJobRequest parentId(String p) {
        this.parentId = p;
        return this;
    }

    @Override
    public int hashCode() {
        // Covers the same sixteen fields as equals, so the hash changes whenever any field, or the
        // contents of itemIds, changes.
        return Objects.hash(this.targetId, this.itemIds, this.category, this.parentId, this.quality, this.profile, this.container, this.videoCodec, this.audioCodec, this.name, this.userId, this.unwatchedOnly, this.syncNewContent, this.itemLimit, this.bitrate, this.downloaded);
    }

    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        // Indentation makes multi-line nested values print under their labels; a null field prints
        // as null.
        return p.toString().replace("\n", "\n    ");
    }

    @Override
    public String toString() {
        // Emits one line per field, in declaration order, each value passed through
        // toIndentedString.
        return "class SyncModelSyncJobRequest {\n    targetId: " + toIndentedString(this.targetId) + "\n    itemIds: " + toIndentedString(this.itemIds) + "\n    category: " + toIndentedString(this.category) + "\n    parentId: " + toIndentedString(this.parentId) + "\n    quality: " + toIndentedString(this.quality) + "\n    profile: " + toIndentedString(this.profile) + "\n    container: " + toIndentedString(this.container) + "\n    videoCodec: " + toIndentedString(this.videoCodec) + "\n    audioCodec: " + toIndentedString(this.audioCodec) + "\n    name: " + toIndentedString(this.name) + "\n    userId: " + toIndentedString(this.userId) + "\n    unwatchedOnly: " + toIndentedString(this.unwatchedOnly) + "\n    syncNewContent: " + toIndentedString(this.syncNewContent) + "\n    itemLimit: " + toIndentedString(this.itemLimit) + "\n    bitrate: " + toIndentedString(this.bitrate) + "\n    downloaded: " + toIndentedString(this.downloaded) + "\n}";
    }
}
