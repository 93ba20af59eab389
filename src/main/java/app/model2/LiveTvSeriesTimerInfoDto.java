/*
 * Gson model for a series recording timer: recording flags, padding, priority, channel and program
 * references, schedule dates and image tags. Gson reads and writes each field under the key in its
 * @SerializedName, so the JSON key, not the Java field name, is what appears on the wire. Callers
 * fill an instance through chaining with* methods, void set* setters, or add* and put* helpers
 * that create their list or map on first use. No method validates a value or checks that related
 * fields agree. equals, hashCode and toString all walk the same 35 fields, and getters hand out
 * the stored objects themselves.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.DayOfWeek;
import com.zalvira.eby.io.swagger.client.model.LiveTvKeepUntil;
import com.zalvira.eby.io.swagger.client.model.LiveTvTimerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * No method here synchronizes and no field is volatile, so an instance written by one thread and
 * read by another needs outside coordination. Every field starts as null, so two freshly built
 * instances are equal and print null for every label.
 */
public class LiveTvSeriesTimerInfoDto {

    /**
     * Boolean rather than boolean, which gives three states: true, false, and null for a key that
     * was absent or never set. A test such as if (getRecordAnyTime()) unboxes and throws
     * NullPointerException on null, while Boolean.TRUE.equals(getRecordAnyTime()) treats null as
     * false.
     */
    @SerializedName("RecordAnyTime")
    private Boolean recordAnyTime = null;

    /**
     * Null and false are different values here. Two timers that differ only in this field, one
     * null and one false, fail equals, and their hash codes differ because Objects.hash counts
     * null as 0 and Boolean.FALSE as 1237.
     */
    @SerializedName("SkipEpisodesInLibrary")
    private Boolean skipEpisodesInLibrary = null;

    /**
     * Stored apart from channelId and channelIds, so setting it to true leaves both of them as
     * they were.
     */
    @SerializedName("RecordAnyChannel")
    private Boolean recordAnyChannel = null;

    /**
     * No range is enforced anywhere here. Zero, negative values and null are stored and serialized
     * exactly as given.
     */
    @SerializedName("KeepUpTo")
    private Integer keepUpTo = null;

    /**
     * An Integer without bounds. A value such as 7200 is stored as is, and no method compares it
     * with startDate or endDate.
     */
    @SerializedName("MaxRecordingSeconds")
    private Integer maxRecordingSeconds = null;

    @SerializedName("RecordNewOnly")
    private Boolean recordNewOnly = null;

    /**
     * Stays null until it is set or addChannelId is first called. Treat null and empty as two
     * separate states, because equals tells them apart.
     */
    @SerializedName("ChannelIds")
    private List<String> channelIds = null;

    /**
     * Holds the DayOfWeek type imported from the client model package, not java.time.DayOfWeek, so
     * java.time values cannot be added without converting them.
     */
    @SerializedName("Days")
    private List<DayOfWeek> days = null;

    /**
     * The map is a HashMap only when putImageTag created it. Otherwise it is whatever map type the
     * caller passed in.
     */
    @SerializedName("ImageTags")
    private Map<String, String> imageTags = null;

    /**
     * Each parent image id and its tag are separate fields. No method requires both or clears one
     * along with the other, so a tag may be set while its item id stays null.
     */
    @SerializedName("ParentThumbItemId")
    private String parentThumbItemId = null;

    @SerializedName("ParentThumbImageTag")
    private String parentThumbImageTag = null;

    @SerializedName("ParentPrimaryImageItemId")
    private String parentPrimaryImageItemId = null;

    @SerializedName("ParentPrimaryImageTag")
    private String parentPrimaryImageTag = null;

    /**
     * A plain string with no format check. An empty string and null are different values for
     * equals.
     */
    @SerializedName("SeriesId")
    private String seriesId = null;

    /**
     * KeywordInfo has no import, so it resolves to the class of that name in this same package.
     * The list compares element by element through KeywordInfo.equals.
     */
    @SerializedName("Keywords")
    private List<KeywordInfo> keywords = null;

    /**
     * Kept apart from the free-text type field. Nothing links the two, so each must be set on its
     * own.
     */
    @SerializedName("TimerType")
    private LiveTvTimerType timerType = null;

    /**
     * Compared in equals like every other field, so two timers with the same id but different
     * names are unequal.
     */
    @SerializedName("Id")
    private String id = null;

    /**
     * Free text. No method restricts it to known values, so any string passes through Gson
     * unchanged.
     */
    @SerializedName("Type")
    private String type = null;

    @SerializedName("ServerId")
    private String serverId = null;

    /**
     * A single channel id, separate from the channelIds list. Setting one never changes the other,
     * and equals compares both.
     */
    @SerializedName("ChannelId")
    private String channelId = null;

    /**
     * Carried alongside channelId but never derived from it, so changing channelId leaves the name
     * as it was.
     */
    @SerializedName("ChannelName")
    private String channelName = null;

    @SerializedName("ChannelPrimaryImageTag")
    private String channelPrimaryImageTag = null;

    @SerializedName("ProgramId")
    private String programId = null;

    /**
     * Name and overview are plain text with no length limit. formatValue indents any line breaks
     * in them when toString prints the timer.
     */
    @SerializedName("Name")
    private String name = null;

    @SerializedName("Overview")
    private String overview = null;

    /**
     * Compared through OffsetDateTime.equals, which checks both the local time and the offset.
     * 10:00+01:00 and 09:00Z are the same instant, yet they make two timers unequal. The same
     * holds for endDate.
     */
    @SerializedName("StartDate")
    private OffsetDateTime startDate = null;

    @SerializedName("EndDate")
    private OffsetDateTime endDate = null;

    /**
     * No ordering or range is defined here. Priority takes part in equals, hashCode and toString
     * like any other field.
     */
    @SerializedName("Priority")
    private Integer priority = null;

    /**
     * Boxed, so getPrePaddingSeconds() returns null when no value was received. Unboxing that into
     * an int throws NullPointerException. The same holds for postPaddingSeconds, priority,
     * keepUpTo and maxRecordingSeconds.
     */
    @SerializedName("PrePaddingSeconds")
    private Integer prePaddingSeconds = null;

    @SerializedName("PostPaddingSeconds")
    private Integer postPaddingSeconds = null;

    /**
     * Kept apart from prePaddingSeconds. A timer may carry the flag without a padding value, or
     * the reverse, since no method ties them together.
     */
    @SerializedName("IsPrePaddingRequired")
    private Boolean isPrePaddingRequired = null;

    /**
     * Separate from parentBackdropImageTags, so either may be set without the other.
     */
    @SerializedName("ParentBackdropItemId")
    private String parentBackdropItemId = null;

    /**
     * Filled either whole, through withParentBackdropImageTags or setParentBackdropImageTags, or
     * one tag at a time through addParentBackdropImageTag. Both paths write this one field.
     */
    @SerializedName("ParentBackdropImageTags")
    private List<String> parentBackdropImageTags = null;

    @SerializedName("IsPostPaddingRequired")
    private Boolean isPostPaddingRequired = null;

    /**
     * A LiveTvKeepUntil reference compared through its own equals. It is never checked against
     * keepUpTo.
     */
    @SerializedName("KeepUntil")
    private LiveTvKeepUntil keepUntil = null;

    @Schema(description = "")
    public String getParentPrimaryImageItemId() {
        return parentPrimaryImageItemId;
    }

    /**
     * Stores the caller's map itself, not a copy. Later putImageTag calls change that map, and an
     * unmodifiable map makes them throw UnsupportedOperationException.
     */
    public void setImageTags(Map<String, String> imageTags) {
        this.imageTags = imageTags;
    }

    @Schema(description = "")
    public String getParentPrimaryImageTag() {
        return parentPrimaryImageTag;
    }

    /**
     * The setIs prefix and the Boolean parameter pair this method with getIsPostPaddingRequired as
     * one JavaBeans property named isPostPaddingRequired.
     */
    public void setIsPostPaddingRequired(Boolean isPostPaddingRequired) {
        this.isPostPaddingRequired = isPostPaddingRequired;
    }

    @Schema(description = "")
    public String getParentThumbImageTag() {
        return parentThumbImageTag;
    }

    public void setIsPrePaddingRequired(Boolean isPrePaddingRequired) {
        this.isPrePaddingRequired = isPrePaddingRequired;
    }

    @Schema(description = "")
    public String getParentThumbItemId() {
        return parentThumbItemId;
    }

    /**
     * Replaces the stored LiveTvKeepUntil, null included. It has the same effect as withKeepUntil
     * but returns nothing.
     */
    public void setKeepUntil(LiveTvKeepUntil keepUntil) {
        this.keepUntil = keepUntil;
    }

    @Schema(description = "")
    public Integer getPostPaddingSeconds() {
        return postPaddingSeconds;
    }

    public void setKeepUpTo(Integer keepUpTo) {
        this.keepUpTo = keepUpTo;
    }

    @Schema(description = "")
    public Integer getPrePaddingSeconds() {
        return prePaddingSeconds;
    }

    /**
     * Stores the caller's list itself and replaces any keywords added earlier. Later addKeyword
     * calls append to that list, and an unmodifiable list makes them throw
     * UnsupportedOperationException.
     */
    public void setKeywords(List<KeywordInfo> keywords) {
        this.keywords = keywords;
    }

    @Schema(description = "")
    public Integer getPriority() {
        return priority;
    }

    public void setMaxRecordingSeconds(Integer maxRecordingSeconds) {
        this.maxRecordingSeconds = maxRecordingSeconds;
    }

    @Schema(description = "")
    public String getProgramId() {
        return programId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Schema(description = "")
    public String getSeriesId() {
        return seriesId;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    @Schema(description = "")
    public String getServerId() {
        return serverId;
    }

    /**
     * Keeps a reference to the given list, as setKeywords does, so a list shared by two timers
     * changes for both when either adds a tag.
     */
    public void setParentBackdropImageTags(List<String>
                                               parentBackdropImageTags) {
        this.parentBackdropImageTags = parentBackdropImageTags;
    }

    /**
     * OffsetDateTime from the threetenbp library is immutable, so returning it exposes nothing
     * that can be changed in place.
     */
    @Schema(description = "")
    public OffsetDateTime getStartDate() {
        return startDate;
    }

    public void setParentBackdropItemId(String parentBackdropItemId) {
        this.parentBackdropItemId = parentBackdropItemId;
    }

    @Schema(description = "")
    public LiveTvTimerType getTimerType() {
        return timerType;
    }

    public void setParentPrimaryImageItemId(String parentPrimaryImageItemId) {
        this.parentPrimaryImageItemId = parentPrimaryImageItemId;
    }

    @Schema(description = "")
    public String getType() {
        return type;
    }

    public void setParentPrimaryImageTag(String parentPrimaryImageTag) {
        this.parentPrimaryImageTag = parentPrimaryImageTag;
    }

    /**
     * with* methods assign the field and return this for chaining. The set* methods assign the
     * same fields without returning anything, for code that expects JavaBeans setters.
     */
    public LiveTvSeriesTimerInfoDto withId(String id) {
        this.id = id;
        return this;
    }

    public void setParentThumbImageTag(String parentThumbImageTag) {
        this.parentThumbImageTag = parentThumbImageTag;
    }

    /**
     * Replaces the whole map and discards any tags put earlier. Passing null returns the field to
     * unset, and the next putImageTag then creates a new HashMap.
     */
    public LiveTvSeriesTimerInfoDto withImageTags(Map<String, String> imageTags) {
        this.imageTags = imageTags;
        return this;
    }

    public void setParentThumbItemId(String parentThumbItemId) {
        this.parentThumbItemId = parentThumbItemId;
    }

    @Schema(description = "")
    public Boolean getIsPostPaddingRequired() {
        return isPostPaddingRequired;
    }

    public void setPostPaddingSeconds(Integer postPaddingSeconds) {
        this.postPaddingSeconds = postPaddingSeconds;
    }

    @Schema(description = "")
    public Boolean getIsPrePaddingRequired() {
        return isPrePaddingRequired;
    }

    public void setPrePaddingSeconds(Integer prePaddingSeconds) {
        this.prePaddingSeconds = prePaddingSeconds;
    }

    public LiveTvSeriesTimerInfoDto withIsPostPaddingRequired(Boolean
                                                                  isPostPaddingRequired) {
        this.isPostPaddingRequired = isPostPaddingRequired;
        return this;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public LiveTvSeriesTimerInfoDto withIsPrePaddingRequired(Boolean
                                                                 isPrePaddingRequired) {
        this.isPrePaddingRequired = isPrePaddingRequired;
        return this;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    @Schema(description = "")
    public Boolean getRecordAnyChannel() {
        return recordAnyChannel;
    }

    public void setRecordAnyChannel(Boolean recordAnyChannel) {
        this.recordAnyChannel = recordAnyChannel;
    }

    @Schema(description = "")
    public Boolean getRecordAnyTime() {
        return recordAnyTime;
    }

    public void setRecordAnyTime(Boolean recordAnyTime) {
        this.recordAnyTime = recordAnyTime;
    }

    @Schema(description = "")
    public Boolean getRecordNewOnly() {
        return recordNewOnly;
    }

    public void setRecordNewOnly(Boolean recordNewOnly) {
        this.recordNewOnly = recordNewOnly;
    }

    @Schema(description = "")
    public Boolean getSkipEpisodesInLibrary() {
        return skipEpisodesInLibrary;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public LiveTvSeriesTimerInfoDto withKeepUntil(LiveTvKeepUntil keepUntil) {
        this.keepUntil = keepUntil;
        return this;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public LiveTvSeriesTimerInfoDto withKeepUpTo(Integer keepUpTo) {
        this.keepUpTo = keepUpTo;
        return this;
    }

    public void setSkipEpisodesInLibrary(Boolean skipEpisodesInLibrary) {
        this.skipEpisodesInLibrary = skipEpisodesInLibrary;
    }

    /**
     * Stores the given list itself, so later addKeyword calls append to that list rather than to a
     * copy.
     */
    public LiveTvSeriesTimerInfoDto withKeywords(List<KeywordInfo> keywords) {
        this.keywords = keywords;
        return this;
    }

    public void setStartDate(OffsetDateTime startDate) {
        this.startDate = startDate;
    }

    /**
     * Creates the list on first use, so a timer never given channel ids keeps channelIds null. If
     * a list came in through withChannelIds or setChannelIds, this adds to that same list. An
     * unmodifiable list throws UnsupportedOperationException. Duplicates are kept.
     */
    public LiveTvSeriesTimerInfoDto addChannelId(String channelIdsItem) {
        if (this.channelIds == null) {
            this.channelIds = new ArrayList<>();
        }
        // When the list was created here, it is an ArrayList, which accepts null, so
        // addChannelId(null) grows the list by one null entry.
        this.channelIds.add(channelIdsItem);
        return this;
    }

    /**
     * Any Integer is kept, so withMaxRecordingSeconds(0) and withMaxRecordingSeconds(-1) both
     * succeed and are stored as given.
     */
    public LiveTvSeriesTimerInfoDto withMaxRecordingSeconds(Integer
                                                                maxRecordingSeconds) {
        this.maxRecordingSeconds = maxRecordingSeconds;
        return this;
    }

    public void setTimerType(LiveTvTimerType timerType) {
        this.timerType = timerType;
    }

    /**
     * Creates the list lazily, as addChannelId does. Days keep insertion order and duplicates.
     * List.equals is order-sensitive, so [MONDAY, TUESDAY] and [TUESDAY, MONDAY] make two timers
     * unequal.
     */
    public LiveTvSeriesTimerInfoDto addDay(DayOfWeek daysItem) {
        if (this.days == null) {
            this.days = new ArrayList<>();
        }
        // When the list was created here, a null day is appended like any other, since ArrayList
        // accepts null elements.
        this.days.add(daysItem);
        return this;
    }

    public LiveTvSeriesTimerInfoDto withName(String name) {
        this.name = name;
        return this;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Creates the keyword list lazily. Null elements are accepted and stored as given.
     */
    public LiveTvSeriesTimerInfoDto addKeyword(KeywordInfo keywordsItem) {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        this.keywords.add(keywordsItem);
        return this;
    }

    public LiveTvSeriesTimerInfoDto withOverview(String overview) {
        this.overview = overview;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withSkipEpisodesInLibrary(Boolean
                                                                  skipEpisodesInLibrary) {
        this.skipEpisodesInLibrary = skipEpisodesInLibrary;
        return this;
    }

    /**
     * Creates the backdrop tag list lazily. Tags keep the order in which they are added.
     */
    public LiveTvSeriesTimerInfoDto addParentBackdropImageTag(String
                                                                  parentBackdropImageTagsItem) {
        if (this.parentBackdropImageTags == null) {
            this.parentBackdropImageTags = new ArrayList<>();
        }
        // Each call appends at the end. Adding "x" and then "y" to a fresh timer gives [x, y], and
        // adding "x" again gives [x, y, x].
        this.parentBackdropImageTags.add(parentBackdropImageTagsItem);
        return this;
    }

    /**
     * Replaces the list as a whole, so tags added through addParentBackdropImageTag before this
     * call are dropped. Passing null resets the field, and the next add starts a fresh ArrayList.
     */
    public LiveTvSeriesTimerInfoDto withParentBackdropImageTags(List<String>
                                                                    parentBackdropImageTags) {
        this.parentBackdropImageTags = parentBackdropImageTags;
        return this;
    }

    /**
     * Keeps the OffsetDateTime exactly as given, offset included, so a start of 10:00+01:00 reads
     * back as 10:00+01:00, not as 09:00Z.
     */
    public LiveTvSeriesTimerInfoDto withStartDate(OffsetDateTime startDate) {
        this.startDate = startDate;
        return this;
    }

    /**
     * Sets only the single channelId and leaves channelIds untouched, so a timer can name one
     * channel here and others in the list.
     */
    public LiveTvSeriesTimerInfoDto withChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withParentBackdropItemId(String
                                                                 parentBackdropItemId) {
        this.parentBackdropItemId = parentBackdropItemId;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withTimerType(LiveTvTimerType timerType) {
        this.timerType = timerType;
        return this;
    }

    /**
     * Null fields never make this throw, because Objects.equals handles null on either side. It
     * uses the same fields as hashCode, so equal timers always hash alike.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // The identity check lets an instance equal itself without comparing all 35 fields.
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so a subclass instance never equals a
        // LiveTvSeriesTimerInfoDto.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // This cast cannot fail, because the class check above has already matched the exact
        // runtime class.
        LiveTvSeriesTimerInfoDto liveTvSeriesTimerInfoDto = (LiveTvSeriesTimerInfoDto) o;
        // Compares all 35 fields with Objects.equals. Two nulls are equal, but null never equals
        // an empty list or map. Lists compare element by element in order.
        return Objects.equals(recordAnyTime, liveTvSeriesTimerInfoDto
                .recordAnyTime)
                && Objects.equals(skipEpisodesInLibrary,
                liveTvSeriesTimerInfoDto.skipEpisodesInLibrary)
                && Objects.equals(recordAnyChannel,
                liveTvSeriesTimerInfoDto.recordAnyChannel) && Objects
                .equals(keepUpTo, liveTvSeriesTimerInfoDto.keepUpTo)
                && Objects.equals(maxRecordingSeconds,
                liveTvSeriesTimerInfoDto.maxRecordingSeconds) && Objects
                .equals(recordNewOnly, liveTvSeriesTimerInfoDto
                        .recordNewOnly) && Objects.equals(channelIds,
                liveTvSeriesTimerInfoDto.channelIds) && Objects.equals(days,
                liveTvSeriesTimerInfoDto.days) && Objects.equals(imageTags,
                liveTvSeriesTimerInfoDto.imageTags)
                && Objects.equals(parentThumbItemId,
                liveTvSeriesTimerInfoDto.parentThumbItemId)
                && Objects.equals(parentThumbImageTag,
                liveTvSeriesTimerInfoDto.parentThumbImageTag)
                && Objects.equals(parentPrimaryImageItemId,
                liveTvSeriesTimerInfoDto.parentPrimaryImageItemId)
                && Objects.equals(parentPrimaryImageTag,
                liveTvSeriesTimerInfoDto.parentPrimaryImageTag)
                && Objects.equals(seriesId, liveTvSeriesTimerInfoDto.seriesId)
                && Objects.equals(keywords, liveTvSeriesTimerInfoDto
                .keywords) && Objects.equals(timerType,
                liveTvSeriesTimerInfoDto.timerType)
                && Objects.equals(id, liveTvSeriesTimerInfoDto.id) && Objects
                .equals(type, liveTvSeriesTimerInfoDto.type)
                && Objects.equals(serverId, liveTvSeriesTimerInfoDto
                .serverId) && Objects
                .equals(channelId, liveTvSeriesTimerInfoDto.channelId)
                && Objects.equals(channelName,
                liveTvSeriesTimerInfoDto.channelName)
                && Objects.equals(channelPrimaryImageTag,
                liveTvSeriesTimerInfoDto.channelPrimaryImageTag)
                && Objects.equals(programId, liveTvSeriesTimerInfoDto.programId)
                && Objects.equals(name, liveTvSeriesTimerInfoDto.name)
                && Objects.equals(overview, liveTvSeriesTimerInfoDto.overview)
                && Objects.equals(startDate, liveTvSeriesTimerInfoDto
                .startDate) && Objects.equals(endDate,
                liveTvSeriesTimerInfoDto.endDate)
                && Objects.equals(priority, liveTvSeriesTimerInfoDto.priority)
                && Objects.equals(prePaddingSeconds,
                liveTvSeriesTimerInfoDto.prePaddingSeconds)
                && Objects.equals(postPaddingSeconds,
                liveTvSeriesTimerInfoDto.postPaddingSeconds)
                && Objects.equals(isPrePaddingRequired,
                liveTvSeriesTimerInfoDto.isPrePaddingRequired)
                && Objects.equals(parentBackdropItemId,
                liveTvSeriesTimerInfoDto.parentBackdropItemId)
                && Objects.equals(parentBackdropImageTags,
                liveTvSeriesTimerInfoDto.parentBackdropImageTags)
                && Objects.equals(isPostPaddingRequired,
                liveTvSeriesTimerInfoDto.isPostPaddingRequired)
                && Objects.equals(keepUntil, liveTvSeriesTimerInfoDto
                .keepUntil);
    }

    /**
     * Replaces the whole list and discards anything added through addChannelId. Passing null
     * returns the field to its unset state, and the next addChannelId then starts a fresh list.
     */
    public LiveTvSeriesTimerInfoDto withChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withParentPrimaryImageItemId(String
                                                                     parentPrimaryImageItemId) {
        this.parentPrimaryImageItemId = parentPrimaryImageItemId;
        return this;
    }

    /**
     * Indents every continuation line of a value's text by four spaces, so a nested multi-line
     * value stays aligned under its label. Null prints as "null".
     */
    public final String formatValue(java.lang.Object o) {
        // final stops a subclass from changing this layout. Only "\n" is matched, so in "a\r\nb"
        // the \r stays before the break and the result is "a\r\n    b".
        return ((o == null) ? "null" : o.toString().replace("\n", "\n    "));
    }

    public LiveTvSeriesTimerInfoDto withChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withParentPrimaryImageTag(String
                                                                  parentPrimaryImageTag) {
        this.parentPrimaryImageTag = parentPrimaryImageTag;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withType(String type) {
        this.type = type;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withChannelPrimaryImageTag(String
                                                                   channelPrimaryImageTag) {
        this.channelPrimaryImageTag = channelPrimaryImageTag;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withParentThumbImageTag(String
                                                                parentThumbImageTag) {
        this.parentThumbImageTag = parentThumbImageTag;
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the same 35 fields that equals compares, so a new field must go into equals,
        // hashCode and toString together. The hash covers mutable fields and lists. An instance
        // changed after being put in a HashSet, or after being used as a HashMap key, can no
        // longer be found there.
        return Objects.hash(recordAnyTime, skipEpisodesInLibrary,
                recordAnyChannel, keepUpTo, maxRecordingSeconds,
                recordNewOnly, channelIds, days, imageTags, parentThumbItemId,
                parentThumbImageTag, parentPrimaryImageItemId,
                parentPrimaryImageTag, seriesId, keywords, timerType, id, type,
                serverId, channelId, channelName, channelPrimaryImageTag,
                programId, name, overview, startDate, endDate, priority,
                prePaddingSeconds, postPaddingSeconds, isPrePaddingRequired,
                parentBackdropItemId, parentBackdropImageTags,
                isPostPaddingRequired, keepUntil);
    }

    /**
     * Replaces the list as a whole, so days added earlier with addDay are lost. Later addDay calls
     * append to the list passed here.
     */
    public LiveTvSeriesTimerInfoDto withDays(List<DayOfWeek> days) {
        this.days = days;
        return this;
    }

    public LiveTvSeriesTimerInfoDto withParentThumbItemId(String
                                                              parentThumbItemId) {
        this.parentThumbItemId = parentThumbItemId;
        return this;
    }

    /**
     * No check against startDate is made, so an end before the start is stored as given and
     * matters only to equals.
     */
    public LiveTvSeriesTimerInfoDto withEndDate(OffsetDateTime endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Accepts any Integer, negative values and null included, and leaves isPostPaddingRequired
     * unchanged.
     */
    public LiveTvSeriesTimerInfoDto withPostPaddingSeconds(Integer
                                                               postPaddingSeconds) {
        this.postPaddingSeconds = postPaddingSeconds;
        return this;
    }

    @Schema(description = "")
    public String getChannelId() {
        return channelId;
    }

    /**
     * Sets only the seconds. isPrePaddingRequired keeps its earlier value, so
     * withPrePaddingSeconds(60) on a fresh timer leaves that flag null.
     */
    public LiveTvSeriesTimerInfoDto withPrePaddingSeconds(Integer
                                                              prePaddingSeconds) {
        this.prePaddingSeconds = prePaddingSeconds;
        return this;
    }

    @Schema(description = "")
    public List<String> getChannelIds() {
        // Returns the stored list itself, so changes made through it alter this object and its
        // hashCode.
        return channelIds;
    }

    public LiveTvSeriesTimerInfoDto withPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    @Schema(description = "")
    public String getChannelName() {
        return channelName;
    }

    public LiveTvSeriesTimerInfoDto withProgramId(String programId) {
        this.programId = programId;
        return this;
    }

    @Schema(description = "")
    public String getChannelPrimaryImageTag() {
        return channelPrimaryImageTag;
    }

    /**
     * Creates a HashMap on first use. A repeated key replaces the earlier tag, and HashMap accepts
     * a null key and null values. Map equality ignores order, but the order toString prints is not
     * fixed.
     */
    public LiveTvSeriesTimerInfoDto putImageTag(String key, String
            imageTagsItem) {
        if (this.imageTags == null) {
            this.imageTags = new HashMap<>();
        }
        // Map.put returns the previous tag, and this method discards it, so a caller cannot tell
        // from here whether a key was overwritten.
        this.imageTags.put(key, imageTagsItem);
        return this;
    }

    @Schema(description = "")
    public List<DayOfWeek> getDays() {
        // Returns the stored list itself, or null while no days have been set or added. Adding to
        // it through this reference changes equals and hashCode, just as addDay does.
        return days;
    }

    public LiveTvSeriesTimerInfoDto withRecordAnyChannel(Boolean
                                                             recordAnyChannel) {
        this.recordAnyChannel = recordAnyChannel;
        return this;
    }

    @Schema(description = "")
    public OffsetDateTime getEndDate() {
        return endDate;
    }

    public LiveTvSeriesTimerInfoDto withRecordAnyTime(Boolean recordAnyTime) {
        this.recordAnyTime = recordAnyTime;
        return this;
    }

    @Schema(description = "")
    public String getId() {
        return id;
    }

    public LiveTvSeriesTimerInfoDto withRecordNewOnly(Boolean recordNewOnly) {
        this.recordNewOnly = recordNewOnly;
        return this;
    }

    @Schema(description = "")
    public Map<String, String> getImageTags() {
        // Returns the stored map itself, or null until a map is set or a tag is put. Entries put
        // through it change this object just as putImageTag does.
        return imageTags;
    }

    public LiveTvSeriesTimerInfoDto withSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    @Schema(description = "")
    public LiveTvKeepUntil getKeepUntil() {
        return keepUntil;
    }

    public LiveTvSeriesTimerInfoDto withServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    @Schema(description = "")
    public Integer getKeepUpTo() {
        return keepUpTo;
    }

    /**
     * Leaves channelIds and channelName as they were, so each channel field must be updated on its
     * own.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, one per line. Lists and maps print through their own
        // toString, and formatValue indents any line breaks inside them.
        return "class LiveTvSeriesTimerInfoDto {\n    recordAnyTime: " +
                this.formatValue(this.recordAnyTime) + "\n    skipEpisodesInLibrary: " + this.formatValue
                (this.skipEpisodesInLibrary) + "\n    recordAnyChannel: " + this.formatValue(this
                .recordAnyChannel) + "\n    keepUpTo: " + this.formatValue
                (this.keepUpTo) + "\n    maxRecordingSeconds: " + this
                .formatValue(this.maxRecordingSeconds) + "\n    recordNewOnly: " +
                this.formatValue(this.recordNewOnly) + "\n    channelIds: " + this.formatValue(this
                .channelIds) + "\n    days: " + this.formatValue(this
                .days) + "\n    imageTags: " + this.formatValue(this
                .imageTags) + "\n    parentThumbItemId: " + this.formatValue
                (this.parentThumbItemId) + "\n    parentThumbImageTag: " + this
                .formatValue(this.parentThumbImageTag) + "\n    parentPrimaryImageItemId: " +
                this.formatValue(this.parentPrimaryImageItemId) + "\n    parentPrimaryImageTag: " +
                this.formatValue(this.parentPrimaryImageTag) + "\n    seriesId: " + this
                .formatValue(this.seriesId) + "\n    keywords: " + this
                .formatValue(this.keywords) + "\n    timerType: " + this
                .formatValue(this.timerType) + "\n    id: " + this.formatValue
                (this.id) + "\n    type: " + this.formatValue(this
                .type) + "\n    serverId: " + this.formatValue(this
                .serverId) + "\n    channelId: " + this.formatValue(this
                .channelId) + "\n    channelName: " + this.formatValue(this
                .channelName) + "\n    channelPrimaryImageTag: " + this
                .formatValue(this.channelPrimaryImageTag) + "\n    programId: " +
                this.formatValue(this.programId) + "\n    name: " + this
                .formatValue(this.name) + "\n    overview: " + this
                .formatValue(this.overview) + "\n    startDate: " + this
                .formatValue(this.startDate) + "\n    endDate: " + this
                .formatValue(this.endDate) + "\n    priority: " + this
                .formatValue(this.priority) + "\n    prePaddingSeconds: " + this.formatValue
                (this.prePaddingSeconds) + "\n    postPaddingSeconds: " + this
                .formatValue(this.postPaddingSeconds) + "\n    isPrePaddingRequired: " + this
                .formatValue(this.isPrePaddingRequired) + "\n    parentBackdropItemId: " + this
                .formatValue(this.parentBackdropItemId) + "\n    parentBackdropImageTags: " +
                this.formatValue(this.parentBackdropImageTags) + "\n    isPostPaddingRequired: " + this
                .formatValue(this.isPostPaddingRequired) + "\n    keepUntil: " + this
                .formatValue(this.keepUntil) + "\n}";
    }

    @Schema(description = "")
    public List<KeywordInfo> getKeywords() {
        // Returns the stored list, not a copy. A caller that sorts or clears it changes this
        // timer's equality and hash.
        return keywords;
    }

    /**
     * Assigns the same field as withChannelIds, so the same rules hold: entries from earlier
     * addChannelId calls are dropped, and null resets the field.
     */
    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    @Schema(description = "")
    public Integer getMaxRecordingSeconds() {
        return maxRecordingSeconds;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Schema(description = "")
    public String getName() {
        return name;
    }

    public void setChannelPrimaryImageTag(String channelPrimaryImageTag) {
        this.channelPrimaryImageTag = channelPrimaryImageTag;
    }

    @Schema(description = "")
    public String getOverview() {
        return overview;
    }

    /**
     * Assigns the caller's list, as withDays does, and later addDay calls append to it.
     */
    public void setDays(List<DayOfWeek> days) {
        this.days = days;
    }

    @Schema(description = "")
    public List<String> getParentBackdropImageTags() {
        // Returns the stored tag list itself, in the order the tags were added or received.
        return parentBackdropImageTags;
    }

    public void setEndDate(OffsetDateTime endDate) {
        this.endDate = endDate;
    }

    @Schema(description = "")
    public String getParentBackdropItemId() {
        return parentBackdropItemId;
    }

    public void setId(String id) {
        this.id = id;
    }

}
