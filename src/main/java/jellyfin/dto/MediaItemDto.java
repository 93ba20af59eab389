/*
 * Holds one media item's metadata so it can be carried between JSON and Java objects. Gson fills
 * the private fields directly, using the key named in each field's @SerializedName, and any key
 * missing from the payload leaves its field at the null it starts with. Callers read values
 * through getters and write them through void setters or through chaining with* methods that
 * return the same instance. The add* methods create a list or map on first use and then append to
 * it. Three unannotated public fields and a transient modified flag carry state owned by the app,
 * and getItemUrl and getItemPath build URLs from id through the MediaServerClient singleton.
 */
package jellyfin.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jellyfin.dto.UserDataValue;
import org.threeten.bp.OffsetDateTime;
import app.callback2.MediaServerClient;

/**
 * Basic item information
 */
public class MediaItemDto implements Serializable {

    /**
     * Gson reads and writes this field under the exact key "Name", whatever the Java field is
     * called, and the same holds for every other annotated field below. The explicit null
     * initializer matters for boxed and reference types: a payload without the key leaves the
     * value null. With Gson's default settings, a null field is also left out when the object is
     * written back to JSON.
     */
    @SerializedName("Name")
    private String name = null;

    @SerializedName("OriginalTitle")
    private String originalTitle = null;

    @SerializedName("ServerId")
    private String serverId = null;

    /**
     * Only getItemUrl and getItemPath read this value. Each passes it unchanged to the
     * MediaServerClient singleton, so replacing it through setId or withId changes the URLs those
     * methods return on their next call.
     */
    @SerializedName("Id")
    private String id = null;

    @SerializedName("Etag")
    private String etag = null;

    @SerializedName("Prefix")
    private String prefix = null;

    @SerializedName("PlaylistItemId")
    private String playlistItemId = null;

    /**
     * Stored as a threeten backport OffsetDateTime, which keeps the offset as well as the instant.
     * This class has no code to convert the JSON text into that type, so the conversion depends on
     * how the Gson instance that parses it is set up.
     */
    @SerializedName("DateCreated")
    private OffsetDateTime dateCreated = null;

    @SerializedName("ExtraType")
    private String extraType = null;

    /**
     * Boxed Integer, so null (key absent) can be told apart from 0. Assigning the getter's result
     * to an int while the field is null throws NullPointerException during auto-unboxing.
     */
    @SerializedName("SortIndexNumber")
    private Integer sortIndexNumber = null;

    @SerializedName("SortParentIndexNumber")
    private Integer sortParentIndexNumber = null;

    @SerializedName("AirsBeforeSeasonNumber")
    private Integer airsBeforeSeasonNumber = null;

    @SerializedName("AirsAfterSeasonNumber")
    private Integer airsAfterSeasonNumber = null;

    @SerializedName("AirsBeforeEpisodeNumber")
    private Integer airsBeforeEpisodeNumber = null;

    /**
     * A Boolean here has three states: TRUE, FALSE and null when the server omitted the key.
     * Boolean.TRUE.equals(getCanDelete()) treats null as false, whereas if (getCanDelete()) throws
     * NullPointerException on null.
     */
    @SerializedName("CanDelete")
    private Boolean canDelete = null;

    @SerializedName("CanDownload")
    private Boolean canDownload = null;

    /**
     * Nothing in this class links this flag to userData or runTimeTicks; each is stored and
     * returned on its own.
     */
    @SerializedName("SupportsResume")
    private Boolean supportsResume = null;

    @SerializedName("PresentationUniqueKey")
    private String presentationUniqueKey = null;

    @SerializedName("PreferredMetadataLanguage")
    private String preferredMetadataLanguage = null;

    @SerializedName("PreferredMetadataCountryCode")
    private String preferredMetadataCountryCode = null;

    @SerializedName("SupportsSync")
    private Boolean supportsSync = null;

    @SerializedName("Container")
    private String container = null;

    @SerializedName("SortName")
    private String sortName = null;

    @SerializedName("ForcedSortName")
    private String forcedSortName = null;

    /**
     * Held independently of dateCreated, startDate and endDate, and no code here compares or
     * orders these dates.
     */
    @SerializedName("PremiereDate")
    private OffsetDateTime premiereDate = null;

    @SerializedName("CriticRating")
    private Float criticRating = null;

    /**
     * The only Long identifier among the fields. Every other id-like field is a String, so the two
     * kinds cannot be compared without a conversion.
     */
    @SerializedName("GameSystemId")
    private Long gameSystemId = null;

    @SerializedName("AsSeries")
    private Boolean asSeries = null;

    @SerializedName("GameSystem")
    private String gameSystem = null;

    /**
     * Lists are kept by reference. Whatever list a setter or with* method receives becomes this
     * field, and addProductionLocation then appends to that same list object.
     */
    @SerializedName("ProductionLocations")
    private List<String> productionLocations = null;

    @SerializedName("Path")
    private String path = null;

    @SerializedName("OfficialRating")
    private String officialRating = null;

    @SerializedName("CustomRating")
    private String customRating = null;

    @SerializedName("ChannelId")
    private String channelId = null;

    @SerializedName("ChannelName")
    private String channelName = null;

    @SerializedName("Overview")
    private String overview = null;

    @SerializedName("Taglines")
    private List<String> taglines = null;

    @SerializedName("Genres")
    private List<String> genres = null;

    @SerializedName("CommunityRating")
    private Float communityRating = null;

    /**
     * A nullable Long that no code here converts or formats. Unboxing it while it is null throws,
     * as with the other boxed numbers.
     */
    @SerializedName("RunTimeTicks")
    private Long runTimeTicks = null;

    @SerializedName("Size")
    private Long size = null;

    @SerializedName("FileName")
    private String fileName = null;

    @SerializedName("Bitrate")
    private Integer bitrate = null;

    @SerializedName("ProductionYear")
    private Integer productionYear = null;

    @SerializedName("Number")
    private String number = null;

    @SerializedName("ChannelNumber")
    private String channelNumber = null;

    /**
     * This field and indexNumberEnd are set separately, and nothing checks that the end value is
     * at least the start. A payload with IndexNumber 3 and IndexNumberEnd 2 is stored exactly as
     * sent.
     */
    @SerializedName("IndexNumber")
    private Integer indexNumber = null;

    @SerializedName("IndexNumberEnd")
    private Integer indexNumberEnd = null;

    @SerializedName("ParentIndexNumber")
    private Integer parentIndexNumber = null;

    /**
     * Because the field is a boxed Boolean, its accessors are getIsFolder and setIsFolder.
     * JavaBeans introspection accepts an is-prefixed getter only for primitive boolean, so no
     * isIsFolder exists or is needed.
     */
    @SerializedName("IsFolder")
    private Boolean isFolder = null;

    @SerializedName("ParentId")
    private String parentId = null;

    /**
     * Kept as a free-form String rather than an enum, so any value the server sends is accepted.
     * Comparisons against it are case-sensitive String comparisons.
     */
    @SerializedName("Type")
    private String type = null;

    @SerializedName("ParentLogoItemId")
    private String parentLogoItemId = null;

    @SerializedName("ParentBackdropItemId")
    private String parentBackdropItemId = null;

    /**
     * Filled either wholesale by Gson or a setter, or one entry at a time by
     * addParentBackdropImageTag. Both paths write into the same field.
     */
    @SerializedName("ParentBackdropImageTags")
    private List<String> parentBackdropImageTags = null;

    @SerializedName("LocalTrailerCount")
    private Integer localTrailerCount = null;

    @SerializedName("RecursiveItemCount")
    private Integer recursiveItemCount = null;

    @SerializedName("ChildCount")
    private Integer childCount = null;

    @SerializedName("SeriesName")
    private String seriesName = null;

    @SerializedName("SeriesId")
    private String seriesId = null;

    @SerializedName("SeasonId")
    private String seasonId = null;

    @SerializedName("SpecialFeatureCount")
    private Integer specialFeatureCount = null;

    @SerializedName("DisplayPreferencesId")
    private String displayPreferencesId = null;

    @SerializedName("Status")
    private String status = null;

    @SerializedName("Tags")
    private List<String> tags = null;

    @SerializedName("PrimaryImageAspectRatio")
    private Double primaryImageAspectRatio = null;

    @SerializedName("Artists")
    private List<String> artists = null;

    @SerializedName("Album")
    private String album = null;

    @SerializedName("CollectionType")
    private String collectionType = null;

    @SerializedName("DisplayOrder")
    private String displayOrder = null;

    @SerializedName("AlbumId")
    private String albumId = null;

    @SerializedName("AlbumPrimaryImageTag")
    private String albumPrimaryImageTag = null;

    @SerializedName("SeriesPrimaryImageTag")
    private String seriesPrimaryImageTag = null;

    @SerializedName("AlbumArtist")
    private String albumArtist = null;

    @SerializedName("SeasonName")
    private String seasonName = null;

    @SerializedName("PartCount")
    private Integer partCount = null;

    /**
     * Keyed by image type. Because a Map holds one value per key, a second addImageTag call with
     * the same type replaces the earlier tag instead of adding another entry.
     */
    @SerializedName("ImageTags")
    private Map<String, String> imageTags = null;

    /**
     * An ordered list that allows duplicates. Calling addBackdropImageTag("x") twice leaves two
     * "x" entries, in the order they were added.
     */
    @SerializedName("BackdropImageTags")
    private List<String> backdropImageTags = null;

    @SerializedName("ParentLogoImageTag")
    private String parentLogoImageTag = null;

    @SerializedName("SeriesStudio")
    private String seriesStudio = null;

    @SerializedName("ParentThumbItemId")
    private String parentThumbItemId = null;

    @SerializedName("ParentThumbImageTag")
    private String parentThumbImageTag = null;

    /**
     * getItemPath does not consult this field. It always asks the client for an audio stream URL,
     * whatever media type is stored here.
     */
    @SerializedName("MediaType")
    private String mediaType = null;

    /**
     * No check ties this to startDate. An end earlier than the start is kept as given.
     */
    @SerializedName("EndDate")
    private OffsetDateTime endDate = null;

    @SerializedName("LockData")
    private Boolean lockData = null;

    /**
     * Width and height are stored independently. Nothing here recomputes primaryImageAspectRatio
     * when either changes, so the three values stay exactly as they were set or parsed.
     */
    @SerializedName("Width")
    private Integer width = null;

    @SerializedName("Height")
    private Integer height = null;

    @SerializedName("CameraMake")
    private String cameraMake = null;

    @SerializedName("CameraModel")
    private String cameraModel = null;

    @SerializedName("Software")
    private String software = null;

    @SerializedName("ExposureTime")
    private Double exposureTime = null;

    @SerializedName("FocalLength")
    private Double focalLength = null;

    @SerializedName("Aperture")
    private Double aperture = null;

    @SerializedName("ShutterSpeed")
    private Double shutterSpeed = null;

    /**
     * Latitude, longitude and altitude are plain nullable Doubles with no range check. A value
     * such as 200.0 is stored unchanged.
     */
    @SerializedName("Latitude")
    private Double latitude = null;

    @SerializedName("Longitude")
    private Double longitude = null;

    @SerializedName("Altitude")
    private Double altitude = null;

    @SerializedName("IsoSpeedRating")
    private Integer isoSpeedRating = null;

    @SerializedName("SeriesTimerId")
    private String seriesTimerId = null;

    @SerializedName("ChannelPrimaryImageTag")
    private String channelPrimaryImageTag = null;

    /**
     * Paired with endDate only by name. Each date is parsed and set on its own.
     */
    @SerializedName("StartDate")
    private OffsetDateTime startDate = null;

    /**
     * A nullable Double with no range enforced, so values below 0 or above 100 pass through
     * untouched.
     */
    @SerializedName("CompletionPercentage")
    private Double completionPercentage = null;

    @SerializedName("IsRepeat")
    private Boolean isRepeat = null;

    @SerializedName("IsNew")
    private Boolean isNew = null;

    @SerializedName("EpisodeTitle")
    private String episodeTitle = null;

    @SerializedName("IsMovie")
    private Boolean isMovie = null;

    @SerializedName("IsSports")
    private Boolean isSports = null;

    @SerializedName("IsSeries")
    private Boolean isSeries = null;

    @SerializedName("IsLive")
    private Boolean isLive = null;

    @SerializedName("IsNews")
    private Boolean isNews = null;

    @SerializedName("IsKids")
    private Boolean isKids = null;

    @SerializedName("IsPremiere")
    private Boolean isPremiere = null;

    @SerializedName("Disabled")
    private Boolean disabled = null;

    @SerializedName("ManagementId")
    private String managementId = null;

    @SerializedName("TimerId")
    private String timerId = null;

    /**
     * Nested object of this same class, so Gson parses and writes it recursively with the same
     * field mapping. The chain of nested programs has to end in null, because Gson follows it as
     * deep as it goes.
     */
    @SerializedName("CurrentProgram")
    private MediaItemDto currentProgram = null;

    @SerializedName("MovieCount")
    private Integer movieCount = null;

    @SerializedName("SeriesCount")
    private Integer seriesCount = null;

    @SerializedName("AlbumCount")
    private Integer albumCount = null;

    @SerializedName("SongCount")
    private Integer songCount = null;

    @SerializedName("MusicVideoCount")
    private Integer musicVideoCount = null;

    /**
     * Like the other list fields, it stays null until the payload supplies it, a setter assigns
     * it, or addSubview creates it.
     */
    @SerializedName("Subviews")
    private List<String> subviews = null;

    @SerializedName("ListingsProviderId")
    private String listingsProviderId = null;

    @SerializedName("ListingsChannelId")
    private String listingsChannelId = null;

    @SerializedName("ListingsPath")
    private String listingsPath = null;

    @SerializedName("ListingsId")
    private String listingsId = null;

    @SerializedName("ListingsChannelName")
    private String listingsChannelName = null;

    @SerializedName("ListingsChannelNumber")
    private String listingsChannelNumber = null;

    @SerializedName("AffiliateCallSign")
    private String affiliateCallSign = null;

    /**
     * Parsed as a nested UserDataValue object from the "UserData" key. Any change made through the
     * reference returned by getUserData is a change to this item's data.
     */
    @SerializedName("UserData")
    private UserDataValue userData = null;

    public String sortKey;
    /**
     * Public and unannotated like sortKey. Gson still includes it, since only transient and static
     * fields are skipped by default, and its key follows the field name.
     */
    public String displayTitle;
    /**
     * Typed as a list of MediaSourceInfo rather than of this class. getChildren returns it, but
     * there is no setter, so code writes the field directly.
     */
    public List<MediaSourceInfo> children;

    /**
     * Being transient, the flag is skipped by Java serialization and by Gson's default exclusion.
     * An object rebuilt by either starts with modified false, whatever it was before it was
     * written.
     */
    public transient boolean modified;

    /**
     * Each with* method assigns its field and returns this, so calls chain, as in new
     * MediaItemDto().withId(a).withName(b). Like the setters, none of them validate, and null is
     * accepted and stored.
     */
    public MediaItemDto withCanDownload(Boolean canDownload) {
        this.canDownload = canDownload;
        return this;
    }

    /**
     * Getters return the stored value directly. For boxed types that includes null when the key
     * was absent.
     */
    public Integer getParentIndexNumber() {
        return parentIndexNumber;
    }

    /**
     * Writes the same field as setId. The with form exists only to allow chaining, and the last
     * call of either kind wins.
     */
    public MediaItemDto withId(String id) {
        this.id = id;
        return this;
    }

    public MediaItemDto withOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
        return this;
    }

    /**
     * The void set* methods write the same fields as their with* counterparts, for code that
     * expects bean-style setters.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLockData(Boolean lockData) {
        this.lockData = lockData;
    }

    public void setSupportsResume(Boolean supportsResume) {
        this.supportsResume = supportsResume;
    }

    public MediaItemDto withChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * No setter or with* method in this class flips this flag. It changes only through setModified
     * or a direct write to the public field, so callers that edit values must mark the item
     * themselves.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Stores the caller's map itself. A later addImageTag puts into that same map, and if the map
     * is unmodifiable (for example one from Map.of) that put throws UnsupportedOperationException.
     */
    public MediaItemDto withImageTags(Map<String, String> imageTags) {
        this.imageTags = imageTags;
        return this;
    }

    public MediaItemDto withOverview(String overview) {
        this.overview = overview;
        return this;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSupportsSync(Boolean supportsSync) {
        this.supportsSync = supportsSync;
    }

    public MediaItemDto withChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public Integer getChildCount() {
        return childCount;
    }

    public String getParentLogoImageTag() {
        return parentLogoImageTag;
    }

    /**
     * Keeps the given list reference. Appends made later through addParentBackdropImageTag are
     * visible to whoever still holds that list.
     */
    public MediaItemDto withParentBackdropImageTags(List<String> parentBackdropImageTags) {
        this.parentBackdropImageTags = parentBackdropImageTags;
        return this;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setManagementId(String managementId) {
        this.managementId = managementId;
    }

    /**
     * Replacing the list discards any entries added earlier through addTagline. Passing null
     * returns the field to its unset state, and the next addTagline starts a fresh list.
     */
    public void setTaglines(List<String> taglines) {
        this.taglines = taglines;
    }

    public MediaItemDto withChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
        return this;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public MediaItemDto withIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
        return this;
    }

    public MediaItemDto withParentBackdropItemId(String parentBackdropItemId) {
        this.parentBackdropItemId = parentBackdropItemId;
        return this;
    }

    public void setChannelPrimaryImageTag(String channelPrimaryImageTag) {
        this.channelPrimaryImageTag = channelPrimaryImageTag;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public MediaItemDto withChannelPrimaryImageTag(String channelPrimaryImageTag) {
        this.channelPrimaryImageTag = channelPrimaryImageTag;
        return this;
    }

    public Float getCommunityRating() {
        return communityRating;
    }

    public String getParentLogoItemId() {
        return parentLogoItemId;
    }

    public MediaItemDto withIndexNumberEnd(Integer indexNumberEnd) {
        this.indexNumberEnd = indexNumberEnd;
        return this;
    }

    public MediaItemDto withParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    /**
     * The public field can also be written directly. Both routes change the same flag, and neither
     * persists it across serialization.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setMovieCount(Integer movieCount) {
        this.movieCount = movieCount;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public MediaItemDto withChildCount(Integer childCount) {
        this.childCount = childCount;
        return this;
    }

    public Double getCompletionPercentage() {
        return completionPercentage;
    }

    public String getParentThumbImageTag() {
        return parentThumbImageTag;
    }

    public Boolean getAsSeries() {
        return asSeries;
    }

    public MediaItemDto withParentIndexNumber(Integer parentIndexNumber) {
        this.parentIndexNumber = parentIndexNumber;
        return this;
    }

    /**
     * Same effect as withChildCount, which returns this for chaining. childCount and
     * recursiveItemCount are separate fields, and neither is derived from children.
     */
    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public void setMusicVideoCount(Integer musicVideoCount) {
        this.musicVideoCount = musicVideoCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MediaItemDto withCollectionType(String collectionType) {
        this.collectionType = collectionType;
        return this;
    }

    public String getContainer() {
        return container;
    }

    public String getParentThumbItemId() {
        return parentThumbItemId;
    }

    /**
     * May return null as well as TRUE or FALSE. Callers deciding whether to offer a delete action
     * must choose how to treat null.
     */
    public Boolean getCanDelete() {
        return canDelete;
    }

    public MediaItemDto withParentLogoImageTag(String parentLogoImageTag) {
        this.parentLogoImageTag = parentLogoImageTag;
        return this;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserData(UserDataValue userData) {
        this.userData = userData;
    }

    /**
     * Builds the URL freshly on every call from the current id through the client singleton, with
     * nothing cached on this object. Its result therefore depends on the client's state at the
     * time of the call.
     */
    public String getItemUrl() {
        return MediaServerClient.getInstance().getPrimaryImageUrl(id);
    }

    public Integer getPartCount() {
        return partCount;
    }

    public Boolean getCanDownload() {
        return canDownload;
    }

    public MediaItemDto withParentLogoItemId(String parentLogoItemId) {
        this.parentLogoItemId = parentLogoItemId;
        return this;
    }

    public void setCommunityRating(Float communityRating) {
        this.communityRating = communityRating;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public MediaItemDto withCommunityRating(Float communityRating) {
        this.communityRating = communityRating;
        return this;
    }

    public Float getCriticRating() {
        return criticRating;
    }

    public String getPath() {
        return path;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public MediaItemDto withParentThumbImageTag(String parentThumbImageTag) {
        this.parentThumbImageTag = parentThumbImageTag;
        return this;
    }

    public void setCompletionPercentage(Double completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public void setOfficialRating(String officialRating) {
        this.officialRating = officialRating;
    }

    public MediaItemDto withShutterSpeed(Double shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
        return this;
    }

    public MediaItemDto withCompletionPercentage(Double completionPercentage) {
        this.completionPercentage = completionPercentage;
        return this;
    }

    /**
     * Returns the nested object itself, not a copy, so edits made through it change what this item
     * holds and what Gson writes out.
     */
    public MediaItemDto getCurrentProgram() {
        return currentProgram;
    }

    public String getPlaylistItemId() {
        return playlistItemId;
    }

    public MediaItemDto withIsFolder(Boolean isFolder) {
        this.isFolder = isFolder;
        return this;
    }

    public MediaItemDto withParentThumbItemId(String parentThumbItemId) {
        this.parentThumbItemId = parentThumbItemId;
        return this;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public MediaItemDto withSize(Long size) {
        this.size = size;
        return this;
    }

    public MediaItemDto withContainer(String container) {
        this.container = container;
        return this;
    }

    public String getCustomRating() {
        return customRating;
    }

    public String getPreferredMetadataCountryCode() {
        return preferredMetadataCountryCode;
    }

    /**
     * Boxed return: if (item.getIsFolder()) throws NullPointerException when the payload had no
     * IsFolder key. Boolean.TRUE.equals(item.getIsFolder()) avoids that.
     */
    public Boolean getIsFolder() {
        return isFolder;
    }

    public MediaItemDto withPartCount(Integer partCount) {
        this.partCount = partCount;
        return this;
    }

    public void setCriticRating(Float criticRating) {
        this.criticRating = criticRating;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public MediaItemDto withSoftware(String software) {
        this.software = software;
        return this;
    }

    public MediaItemDto withCriticRating(Float criticRating) {
        this.criticRating = criticRating;
        return this;
    }

    public OffsetDateTime getDateCreated() {
        return dateCreated;
    }

    public Boolean getIsKids() {
        return isKids;
    }

    public MediaItemDto withPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Stores the reference as given. The same instance may end up nested under several items, and
     * a change to it shows under all of them.
     */
    public void setCurrentProgram(MediaItemDto currentProgram) {
        this.currentProgram = currentProgram;
    }

    public void setParentBackdropImageTags(List<String> parentBackdropImageTags) {
        this.parentBackdropImageTags = parentBackdropImageTags;
    }

    public MediaItemDto withSongCount(Integer songCount) {
        this.songCount = songCount;
        return this;
    }

    /**
     * Chaining form of setCurrentProgram. It returns the outer item, not the program passed in.
     */
    public MediaItemDto withCurrentProgram(MediaItemDto currentProgram) {
        this.currentProgram = currentProgram;
        return this;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getPreferredMetadataLanguage() {
        return preferredMetadataLanguage;
    }

    public Boolean getIsLive() {
        return isLive;
    }

    public MediaItemDto withPlaylistItemId(String playlistItemId) {
        this.playlistItemId = playlistItemId;
        return this;
    }

    public void setCustomRating(String customRating) {
        this.customRating = customRating;
    }

    public void setParentBackdropItemId(String parentBackdropItemId) {
        this.parentBackdropItemId = parentBackdropItemId;
    }

    public MediaItemDto withSortIndexNumber(Integer sortIndexNumber) {
        this.sortIndexNumber = sortIndexNumber;
        return this;
    }

    public MediaItemDto withCustomRating(String customRating) {
        this.customRating = customRating;
        return this;
    }

    public String getDisplayPreferencesId() {
        return displayPreferencesId;
    }

    public String getPrefix() {
        return prefix;
    }

    public Boolean getIsMovie() {
        return isMovie;
    }

    public MediaItemDto withPreferredMetadataCountryCode(String preferredMetadataCountryCode) {
        this.preferredMetadataCountryCode = preferredMetadataCountryCode;
        return this;
    }

    public void setDateCreated(OffsetDateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public MediaItemDto withSortName(String sortName) {
        this.sortName = sortName;
        return this;
    }

    public MediaItemDto withDateCreated(OffsetDateTime dateCreated) {
        this.dateCreated = dateCreated;
        return this;
    }

    public OffsetDateTime getEndDate() {
        return endDate;
    }

    public OffsetDateTime getPremiereDate() {
        return premiereDate;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public MediaItemDto withPreferredMetadataLanguage(String preferredMetadataLanguage) {
        this.preferredMetadataLanguage = preferredMetadataLanguage;
        return this;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public void setParentIndexNumber(Integer parentIndexNumber) {
        this.parentIndexNumber = parentIndexNumber;
    }

    public MediaItemDto withSortParentIndexNumber(Integer sortParentIndexNumber) {
        this.sortParentIndexNumber = sortParentIndexNumber;
        return this;
    }

    public MediaItemDto withDisabled(Boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getPresentationUniqueKey() {
        return presentationUniqueKey;
    }

    public Boolean getIsNews() {
        return isNews;
    }

    public MediaItemDto withPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setParentLogoImageTag(String parentLogoImageTag) {
        this.parentLogoImageTag = parentLogoImageTag;
    }

    public MediaItemDto withSpecialFeatureCount(Integer specialFeatureCount) {
        this.specialFeatureCount = specialFeatureCount;
        return this;
    }

    public MediaItemDto withDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    public String getEtag() {
        return etag;
    }

    public Double getPrimaryImageAspectRatio() {
        return primaryImageAspectRatio;
    }

    public Boolean getIsPremiere() {
        return isPremiere;
    }

    public MediaItemDto withPremiereDate(OffsetDateTime premiereDate) {
        this.premiereDate = premiereDate;
        return this;
    }

    public void setDisplayPreferencesId(String displayPreferencesId) {
        this.displayPreferencesId = displayPreferencesId;
    }

    public void setParentLogoItemId(String parentLogoItemId) {
        this.parentLogoItemId = parentLogoItemId;
    }

    public MediaItemDto withStartDate(OffsetDateTime startDate) {
        this.startDate = startDate;
        return this;
    }

    public MediaItemDto withDisplayPreferencesId(String displayPreferencesId) {
        this.displayPreferencesId = displayPreferencesId;
        return this;
    }

    public Double getExposureTime() {
        return exposureTime;
    }

    /**
     * Returns the live list or null. Adding to the returned list changes this object, just as
     * addProductionLocation does.
     */
    public List<String> getProductionLocations() {
        return productionLocations;
    }

    public Boolean getIsRepeat() {
        return isRepeat;
    }

    public MediaItemDto withPresentationUniqueKey(String presentationUniqueKey) {
        this.presentationUniqueKey = presentationUniqueKey;
        return this;
    }

    public void setEndDate(OffsetDateTime endDate) {
        this.endDate = endDate;
    }

    public void setParentThumbImageTag(String parentThumbImageTag) {
        this.parentThumbImageTag = parentThumbImageTag;
    }

    public MediaItemDto withStatus(String status) {
        this.status = status;
        return this;
    }

    public MediaItemDto withEndDate(OffsetDateTime endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getExtraType() {
        return extraType;
    }

    public Integer getProductionYear() {
        return productionYear;
    }

    public Boolean getIsSeries() {
        return isSeries;
    }

    public MediaItemDto withPrimaryImageAspectRatio(Double primaryImageAspectRatio) {
        this.primaryImageAspectRatio = primaryImageAspectRatio;
        return this;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setParentThumbItemId(String parentThumbItemId) {
        this.parentThumbItemId = parentThumbItemId;
    }

    public MediaItemDto withSubviews(List<String> subviews) {
        this.subviews = subviews;
        return this;
    }

    public MediaItemDto withEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getRecursiveItemCount() {
        return recursiveItemCount;
    }

    public MediaItemDto withProductionLocations(List<String> productionLocations) {
        this.productionLocations = productionLocations;
        return this;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setPartCount(Integer partCount) {
        this.partCount = partCount;
    }

    public MediaItemDto withSupportsResume(Boolean supportsResume) {
        this.supportsResume = supportsResume;
        return this;
    }

    public MediaItemDto withEtag(String etag) {
        this.etag = etag;
        return this;
    }

    public Double getFocalLength() {
        return focalLength;
    }

    /**
     * Returns null when the key was missing. Do arithmetic on it only after a null check.
     */
    public Long getRunTimeTicks() {
        return runTimeTicks;
    }

    public Boolean getIsSports() {
        return isSports;
    }

    public MediaItemDto withProductionYear(Integer productionYear) {
        this.productionYear = productionYear;
        return this;
    }

    public void setExposureTime(Double exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MediaItemDto withSupportsSync(Boolean supportsSync) {
        this.supportsSync = supportsSync;
        return this;
    }

    public MediaItemDto withExposureTime(Double exposureTime) {
        this.exposureTime = exposureTime;
        return this;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public MediaItemDto withIsKids(Boolean isKids) {
        this.isKids = isKids;
        return this;
    }

    /**
     * Lazily creates a HashMap on the first call, so getImageTags returns null until a tag is
     * added or a map is assigned. Then it puts the pair and returns this for chaining. For
     * example, addImageTag("Primary", "t1") followed by addImageTag("Primary", "t2") leaves a
     * single entry, "Primary" to "t2".
     */
    public MediaItemDto addImageTag(String imageType, String tag) {
        if (imageTags == null) {
            imageTags = new HashMap<>();
        }
        imageTags.put(imageType, tag);
        return this;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setPlaylistItemId(String playlistItemId) {
        this.playlistItemId = playlistItemId;
    }

    public MediaItemDto withTaglines(List<String> taglines) {
        this.taglines = taglines;
        return this;
    }

    public MediaItemDto withExtraType(String extraType) {
        this.extraType = extraType;
        return this;
    }

    public String getForcedSortName() {
        return forcedSortName;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public MediaItemDto withIsLive(Boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    public MediaItemDto withRecursiveItemCount(Integer recursiveItemCount) {
        this.recursiveItemCount = recursiveItemCount;
        return this;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPreferredMetadataCountryCode(String preferredMetadataCountryCode) {
        this.preferredMetadataCountryCode = preferredMetadataCountryCode;
    }

    public MediaItemDto withFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public MediaItemDto withTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public String getGameSystem() {
        return gameSystem;
    }

    public Integer getSeriesCount() {
        return seriesCount;
    }

    public Boolean getLockData() {
        return lockData;
    }

    public MediaItemDto withRunTimeTicks(Long runTimeTicks) {
        this.runTimeTicks = runTimeTicks;
        return this;
    }

    public void setFocalLength(Double focalLength) {
        this.focalLength = focalLength;
    }

    public void setPreferredMetadataLanguage(String preferredMetadataLanguage) {
        this.preferredMetadataLanguage = preferredMetadataLanguage;
    }

    public MediaItemDto withTimerId(String timerId) {
        this.timerId = timerId;
        return this;
    }

    public MediaItemDto withFocalLength(Double focalLength) {
        this.focalLength = focalLength;
        return this;
    }

    public Long getGameSystemId() {
        return gameSystemId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public MediaItemDto withIsMovie(Boolean isMovie) {
        this.isMovie = isMovie;
        return this;
    }

    public MediaItemDto withSeasonId(String seasonId) {
        this.seasonId = seasonId;
        return this;
    }

    public void setForcedSortName(String forcedSortName) {
        this.forcedSortName = forcedSortName;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Does not read any field of this object. It turns any value into text whose continuation
     * lines are indented four spaces, and a null argument yields the literal text "null" rather
     * than an exception.
     */
    public final String indent(Object o) {
        if (o == null) {
            return "null";
        }
        // Only line breaks after the first line gain indentation. The caller supplies the indent
        // for the first line, so "a\nb" becomes "a\n    b". A "\r\n" break keeps its carriage
        // return in front of the new "\n    ".
        return o.toString().replace("\n", "\n    ");
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public MediaItemDto withSeasonName(String seasonName) {
        this.seasonName = seasonName;
        return this;
    }

    public void setGameSystem(String gameSystem) {
        this.gameSystem = gameSystem;
    }

    public void setPremiereDate(OffsetDateTime premiereDate) {
        this.premiereDate = premiereDate;
    }

    public MediaItemDto withType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Creates an ArrayList on first use, then appends, keeping duplicates and insertion order, and
     * returns this. If artists was set to an unmodifiable list, the add throws
     * UnsupportedOperationException.
     */
    public MediaItemDto addArtist(String artist) {
        if (this.artists == null) {
            this.artists = new ArrayList<>();
        }
        this.artists.add(artist);
        return this;
    }

    public MediaItemDto withForcedSortName(String forcedSortName) {
        this.forcedSortName = forcedSortName;
        return this;
    }

    public Integer getHeight() {
        return height;
    }

    public String getSeriesPrimaryImageTag() {
        return seriesPrimaryImageTag;
    }

    public MediaItemDto withIsNew(Boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    public MediaItemDto withSeriesCount(Integer seriesCount) {
        this.seriesCount = seriesCount;
        return this;
    }

    public void setGameSystemId(Long gameSystemId) {
        this.gameSystemId = gameSystemId;
    }

    public void setPresentationUniqueKey(String presentationUniqueKey) {
        this.presentationUniqueKey = presentationUniqueKey;
    }

    public MediaItemDto withWidth(Integer width) {
        this.width = width;
        return this;
    }

    /**
     * Same lazy-create-then-append pattern as addArtist. The first call turns a null field into a
     * one-element list.
     */
    public MediaItemDto addBackdropImageTag(String backdropImageTag) {
        if (this.backdropImageTags == null) {
            this.backdropImageTags = new ArrayList<>();
        }
        this.backdropImageTags.add(backdropImageTag);
        return this;
    }

    public MediaItemDto withGameSystem(String gameSystem) {
        this.gameSystem = gameSystem;
        return this;
    }

    public Map<String, String> getImageTags() {
        return imageTags;
    }

    public String getSeriesStudio() {
        return seriesStudio;
    }

    public MediaItemDto withIsNews(Boolean isNews) {
        this.isNews = isNews;
        return this;
    }

    public MediaItemDto withSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setPrimaryImageAspectRatio(Double primaryImageAspectRatio) {
        this.primaryImageAspectRatio = primaryImageAspectRatio;
    }

    /**
     * Appends to any list already present, including one filled by Gson from the payload. It does
     * not replace that list.
     */
    public MediaItemDto addGenre(String genre) {
        if (this.genres == null) {
            this.genres = new ArrayList<>();
        }
        this.genres.add(genre);
        return this;
    }

    public MediaItemDto withGameSystemId(Long gameSystemId) {
        this.gameSystemId = gameSystemId;
        return this;
    }

    public Integer getIndexNumber() {
        return indexNumber;
    }

    public String getSeriesTimerId() {
        return seriesTimerId;
    }

    public MediaItemDto withIsPremiere(Boolean isPremiere) {
        this.isPremiere = isPremiere;
        return this;
    }

    public MediaItemDto withSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setProductionLocations(List<String> productionLocations) {
        this.productionLocations = productionLocations;
    }

    /**
     * Writes to parentBackdropImageTags, not backdropImageTags. The two lists are independent and
     * are filled by different add methods.
     */
    public MediaItemDto addParentBackdropImageTag(String parentBackdropImageTag) {
        if (this.parentBackdropImageTags == null) {
            this.parentBackdropImageTags = new ArrayList<>();
        }
        this.parentBackdropImageTags.add(parentBackdropImageTag);
        return this;
    }

    public MediaItemDto withGenres(List<String> genres) {
        this.genres = genres;
        return this;
    }

    public Integer getIndexNumberEnd() {
        return indexNumberEnd;
    }

    public String getServerId() {
        return serverId;
    }

    public MediaItemDto withIsRepeat(Boolean isRepeat) {
        this.isRepeat = isRepeat;
        return this;
    }

    public MediaItemDto withSeriesPrimaryImageTag(String seriesPrimaryImageTag) {
        this.seriesPrimaryImageTag = seriesPrimaryImageTag;
        return this;
    }

    /**
     * Changing the id changes what getItemUrl and getItemPath produce, since both read it at call
     * time.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setProductionYear(Integer productionYear) {
        this.productionYear = productionYear;
    }

    /**
     * Appends without checking for an existing equal entry. Calling it twice with the same
     * location lists that location twice.
     */
    public MediaItemDto addProductionLocation(String productionLocation) {
        if (this.productionLocations == null) {
            this.productionLocations = new ArrayList<>();
        }
        this.productionLocations.add(productionLocation);
        return this;
    }

    public String getAffiliateCallSign() {
        return affiliateCallSign;
    }

    public Integer getIsoSpeedRating() {
        return isoSpeedRating;
    }

    public Double getShutterSpeed() {
        return shutterSpeed;
    }

    public MediaItemDto withIsSeries(Boolean isSeries) {
        this.isSeries = isSeries;
        return this;
    }

    public MediaItemDto withSeriesStudio(String seriesStudio) {
        this.seriesStudio = seriesStudio;
        return this;
    }

    public void setImageTags(Map<String, String> imageTags) {
        this.imageTags = imageTags;
    }

    public void setRecursiveItemCount(Integer recursiveItemCount) {
        this.recursiveItemCount = recursiveItemCount;
    }

    /**
     * Follows the shared add pattern: the list is allocated only when first needed and the call
     * returns this so further calls can chain.
     */
    public MediaItemDto addSubview(String subview) {
        if (this.subviews == null) {
            this.subviews = new ArrayList<>();
        }
        this.subviews.add(subview);
        return this;
    }

    public Integer getAirsAfterSeasonNumber() {
        return airsAfterSeasonNumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Nullable Long. Compare with equals or unbox only after a null check.
     */
    public Long getSize() {
        return size;
    }

    public MediaItemDto withIsSports(Boolean isSports) {
        this.isSports = isSports;
        return this;
    }

    public MediaItemDto withSeriesTimerId(String seriesTimerId) {
        this.seriesTimerId = seriesTimerId;
        return this;
    }

    public void setIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
    }

    public void setRunTimeTicks(Long runTimeTicks) {
        this.runTimeTicks = runTimeTicks;
    }

    /**
     * A null argument is appended as a null element, since the method does no filtering.
     */
    public MediaItemDto addTagline(String tagline) {
        if (this.taglines == null) {
            this.taglines = new ArrayList<>();
        }
        this.taglines.add(tagline);
        return this;
    }

    public Integer getAirsBeforeEpisodeNumber() {
        return airsBeforeEpisodeNumber;
    }

    public String getListingsChannelId() {
        return listingsChannelId;
    }

    public String getSoftware() {
        return software;
    }

    public Boolean getSupportsResume() {
        return supportsResume;
    }

    public MediaItemDto withServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public void setIndexNumberEnd(Integer indexNumberEnd) {
        this.indexNumberEnd = indexNumberEnd;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same lazy list creation as the other add* methods. Tags set earlier through setTags or
     * withTags are kept, and the new one goes at the end.
     */
    public MediaItemDto addTag(String tag) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.tags.add(tag);
        return this;
    }

    public Integer getAirsBeforeSeasonNumber() {
        return airsBeforeSeasonNumber;
    }

    public String getListingsChannelName() {
        return listingsChannelName;
    }

    public Integer getSongCount() {
        return songCount;
    }

    public Boolean getSupportsSync() {
        return supportsSync;
    }

    public void setAffiliateCallSign(String affiliateCallSign) {
        this.affiliateCallSign = affiliateCallSign;
    }

    public void setIsFolder(Boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public MediaItemDto withAffiliateCallSign(String affiliateCallSign) {
        this.affiliateCallSign = affiliateCallSign;
        return this;
    }

    public String getAlbum() {
        return album;
    }

    public String getListingsChannelNumber() {
        return listingsChannelNumber;
    }

    public Integer getSortIndexNumber() {
        return sortIndexNumber;
    }

    public MediaItemDto withIsoSpeedRating(Integer isoSpeedRating) {
        this.isoSpeedRating = isoSpeedRating;
        return this;
    }

    public void setAirsAfterSeasonNumber(Integer airsAfterSeasonNumber) {
        this.airsAfterSeasonNumber = airsAfterSeasonNumber;
    }

    public void setIsKids(Boolean isKids) {
        this.isKids = isKids;
    }

    public void setSeriesCount(Integer seriesCount) {
        this.seriesCount = seriesCount;
    }

    public MediaItemDto withAirsAfterSeasonNumber(Integer airsAfterSeasonNumber) {
        this.airsAfterSeasonNumber = airsAfterSeasonNumber;
        return this;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public String getListingsId() {
        return listingsId;
    }

    public String getSortName() {
        return sortName;
    }

    public MediaItemDto withLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public void setAirsBeforeEpisodeNumber(Integer airsBeforeEpisodeNumber) {
        this.airsBeforeEpisodeNumber = airsBeforeEpisodeNumber;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public MediaItemDto withAirsBeforeEpisodeNumber(Integer airsBeforeEpisodeNumber) {
        this.airsBeforeEpisodeNumber = airsBeforeEpisodeNumber;
        return this;
    }

    public Integer getAlbumCount() {
        return albumCount;
    }

    public String getListingsPath() {
        return listingsPath;
    }

    public Integer getSortParentIndexNumber() {
        return sortParentIndexNumber;
    }

    public MediaItemDto withListingsChannelId(String listingsChannelId) {
        this.listingsChannelId = listingsChannelId;
        return this;
    }

    public void setAirsBeforeSeasonNumber(Integer airsBeforeSeasonNumber) {
        this.airsBeforeSeasonNumber = airsBeforeSeasonNumber;
    }

    public void setIsMovie(Boolean isMovie) {
        this.isMovie = isMovie;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public MediaItemDto withAirsBeforeSeasonNumber(Integer airsBeforeSeasonNumber) {
        this.airsBeforeSeasonNumber = airsBeforeSeasonNumber;
        return this;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getListingsProviderId() {
        return listingsProviderId;
    }

    public Integer getSpecialFeatureCount() {
        return specialFeatureCount;
    }

    public MediaItemDto withListingsChannelName(String listingsChannelName) {
        this.listingsChannelName = listingsChannelName;
        return this;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setSeriesPrimaryImageTag(String seriesPrimaryImageTag) {
        this.seriesPrimaryImageTag = seriesPrimaryImageTag;
    }

    public MediaItemDto withAlbum(String album) {
        this.album = album;
        return this;
    }

    public String getAlbumPrimaryImageTag() {
        return albumPrimaryImageTag;
    }

    public Integer getLocalTrailerCount() {
        return localTrailerCount;
    }

    public OffsetDateTime getStartDate() {
        return startDate;
    }

    public MediaItemDto withListingsChannelNumber(String listingsChannelNumber) {
        this.listingsChannelNumber = listingsChannelNumber;
        return this;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public void setIsNews(Boolean isNews) {
        this.isNews = isNews;
    }

    public void setSeriesStudio(String seriesStudio) {
        this.seriesStudio = seriesStudio;
    }

    public MediaItemDto withAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }

    public MediaItemDto withListingsId(String listingsId) {
        this.listingsId = listingsId;
        return this;
    }

    public void setAlbumCount(Integer albumCount) {
        this.albumCount = albumCount;
    }

    public void setIsPremiere(Boolean isPremiere) {
        this.isPremiere = isPremiere;
    }

    public void setSeriesTimerId(String seriesTimerId) {
        this.seriesTimerId = seriesTimerId;
    }

    public MediaItemDto withAlbumCount(Integer albumCount) {
        this.albumCount = albumCount;
        return this;
    }

    public Double getAltitude() {
        return altitude;
    }

    public String getManagementId() {
        return managementId;
    }

    public List<String> getSubviews() {
        return subviews;
    }

    public MediaItemDto withListingsPath(String listingsPath) {
        this.listingsPath = listingsPath;
        return this;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setIsRepeat(Boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public MediaItemDto withAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public Double getAperture() {
        return aperture;
    }

    /**
     * Returns the public children field itself. There is no matching setter, so the list is
     * assigned by direct field access.
     */
    public List<MediaSourceInfo> getChildren() {
        return children;
    }

    public MediaItemDto withListingsProviderId(String listingsProviderId) {
        this.listingsProviderId = listingsProviderId;
        return this;
    }

    public void setAlbumPrimaryImageTag(String albumPrimaryImageTag) {
        this.albumPrimaryImageTag = albumPrimaryImageTag;
    }

    public void setIsSeries(Boolean isSeries) {
        this.isSeries = isSeries;
    }

    public void setShutterSpeed(Double shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
    }

    public MediaItemDto withAlbumPrimaryImageTag(String albumPrimaryImageTag) {
        this.albumPrimaryImageTag = albumPrimaryImageTag;
        return this;
    }

    public String getMediaType() {
        return mediaType;
    }

    public List<String> getTaglines() {
        return taglines;
    }

    public MediaItemDto withLocalTrailerCount(Integer localTrailerCount) {
        this.localTrailerCount = localTrailerCount;
        return this;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setIsSports(Boolean isSports) {
        this.isSports = isSports;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public MediaItemDto withAltitude(Double altitude) {
        this.altitude = altitude;
        return this;
    }

    public List<String> getArtists() {
        return artists;
    }

    public Integer getMovieCount() {
        return movieCount;
    }

    public List<String> getTags() {
        return tags;
    }

    public MediaItemDto withLockData(Boolean lockData) {
        this.lockData = lockData;
        return this;
    }

    public void setAperture(Double aperture) {
        this.aperture = aperture;
    }

    public void setIsoSpeedRating(Integer isoSpeedRating) {
        this.isoSpeedRating = isoSpeedRating;
    }

    public void setSoftware(String software) {
        this.software = software;
    }

    public MediaItemDto withAperture(Double aperture) {
        this.aperture = aperture;
        return this;
    }

    public List<String> getBackdropImageTags() {
        return backdropImageTags;
    }

    public Integer getMusicVideoCount() {
        return musicVideoCount;
    }

    public String getTimerId() {
        return timerId;
    }

    public MediaItemDto withLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public void setArtists(List<String> artists) {
        this.artists = artists;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setSongCount(Integer songCount) {
        this.songCount = songCount;
    }

    public MediaItemDto withArtists(List<String> artists) {
        this.artists = artists;
        return this;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public String getNumber() {
        return number;
    }

    public MediaItemDto withManagementId(String managementId) {
        this.managementId = managementId;
        return this;
    }

    public void setAsSeries(Boolean asSeries) {
        this.asSeries = asSeries;
    }

    public void setListingsChannelId(String listingsChannelId) {
        this.listingsChannelId = listingsChannelId;
    }

    public void setSortIndexNumber(Integer sortIndexNumber) {
        this.sortIndexNumber = sortIndexNumber;
    }

    public MediaItemDto withAsSeries(Boolean asSeries) {
        this.asSeries = asSeries;
        return this;
    }

    public String getCameraMake() {
        return cameraMake;
    }

    public String getOfficialRating() {
        return officialRating;
    }

    /**
     * Always asks the client singleton for an audio stream URL for the current id, without looking
     * at mediaType, path or container. Like getItemUrl, it computes a fresh value on each call.
     */
    public String getItemPath() {
        return MediaServerClient.getInstance().getAudioStreamUrl(id);
    }

    public MediaItemDto withMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public void setBackdropImageTags(List<String> backdropImageTags) {
        this.backdropImageTags = backdropImageTags;
    }

    public void setListingsChannelName(String listingsChannelName) {
        this.listingsChannelName = listingsChannelName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public MediaItemDto withBackdropImageTags(List<String> backdropImageTags) {
        this.backdropImageTags = backdropImageTags;
        return this;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public MediaItemDto withMovieCount(Integer movieCount) {
        this.movieCount = movieCount;
        return this;
    }

    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public void setListingsChannelNumber(String listingsChannelNumber) {
        this.listingsChannelNumber = listingsChannelNumber;
    }

    public void setSortParentIndexNumber(Integer sortParentIndexNumber) {
        this.sortParentIndexNumber = sortParentIndexNumber;
    }

    public MediaItemDto withBitrate(Integer bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOverview() {
        return overview;
    }

    public String getType() {
        return type;
    }

    public MediaItemDto withMusicVideoCount(Integer musicVideoCount) {
        this.musicVideoCount = musicVideoCount;
        return this;
    }

    public void setCameraMake(String cameraMake) {
        this.cameraMake = cameraMake;
    }

    public void setListingsId(String listingsId) {
        this.listingsId = listingsId;
    }

    public void setSpecialFeatureCount(Integer specialFeatureCount) {
        this.specialFeatureCount = specialFeatureCount;
    }

    public MediaItemDto withCameraMake(String cameraMake) {
        this.cameraMake = cameraMake;
        return this;
    }

    public String getChannelName() {
        return channelName;
    }

    public List<String> getParentBackdropImageTags() {
        return parentBackdropImageTags;
    }

    /**
     * Returns the nested UserDataValue reference held by this item, or null if the payload had no
     * UserData key.
     */
    public UserDataValue getUserData() {
        return userData;
    }

    public MediaItemDto withName(String name) {
        this.name = name;
        return this;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public void setListingsPath(String listingsPath) {
        this.listingsPath = listingsPath;
    }

    public void setStartDate(OffsetDateTime startDate) {
        this.startDate = startDate;
    }

    public MediaItemDto withCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
        return this;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getParentBackdropItemId() {
        return parentBackdropItemId;
    }

    /**
     * Width and height are returned as stored. An aspect ratio computed as getWidth() / (double)
     * getHeight() needs both values to be non-null and the height to be non-zero.
     */
    public Integer getWidth() {
        return width;
    }

    public MediaItemDto withNumber(String number) {
        this.number = number;
        return this;
    }

    /**
     * Writes the same field as withCanDelete. Storing null restores the unset state, which Gson
     * then leaves out when writing with default settings.
     */
    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setListingsProviderId(String listingsProviderId) {
        this.listingsProviderId = listingsProviderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MediaItemDto withCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
        return this;
    }

    public String getChannelPrimaryImageTag() {
        return channelPrimaryImageTag;
    }

    public String getParentId() {
        return parentId;
    }

    public MediaItemDto withHeight(Integer height) {
        this.height = height;
        return this;
    }

    public MediaItemDto withOfficialRating(String officialRating) {
        this.officialRating = officialRating;
        return this;
    }

    /**
     * Only stores the flag. Nothing in this class acts on canDownload.
     */
    public void setCanDownload(Boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setLocalTrailerCount(Integer localTrailerCount) {
        this.localTrailerCount = localTrailerCount;
    }

    /**
     * Replaces the subviews list outright, and any entries added earlier through addSubview are
     * dropped along with the old list.
     */
    public void setSubviews(List<String> subviews) {
        this.subviews = subviews;
    }
}
