/*
 * Holds a set of playback state values: position and run time, pause and mute state, volume and
 * brightness, stream choices, playlist position, a queue of items and an id list, plus event, play
 * method and repeat mode values. Gson reads and writes each field under the JSON key in its
 * @SerializedName, and every field starts null so unset values stay distinct from zero or false.
 * Callers build an instance with void setters or by chaining with* methods, which set a field and
 * return this same object, and the two list fields can also grow one element at a time through
 * add* methods. equals, hashCode and toString each cover all 27 fields in declaration order, so a
 * field added to the class must be added to all three.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.PlayMethod;
import com.zalvira.eby.io.swagger.client.model.ProgressEvent;
import com.zalvira.eby.io.swagger.client.model.RepeatMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class PlaybackProgressInfo {
    @SerializedName("CanSeek")
    private Boolean canSeek = null;
    /**
     * Compared, hashed and printed through ArtistInfo2's own equals, hashCode and toString, so
     * equality of two snapshots depends on how that type defines them.
     */
    @SerializedName("Item")
    private ArtistInfo2 item = null;
    /**
     * Starts null, not empty; addNowPlayingQueueItem creates the list on first use, while
     * withNowPlayingQueue and setNowPlayingQueue replace it with the caller's list as given.
     */
    @SerializedName("NowPlayingQueue")
    private List<QueueItem> nowPlayingQueue = null;
    /**
     * playlistItemId is a single string separate from the playlistItemIds list; nothing keeps it
     * inside that list or in step with playlistIndex.
     */
    @SerializedName("PlaylistItemId")
    private String playlistItemId = null;
    @SerializedName("ItemId")
    private String itemId = null;
    @SerializedName("SessionId")
    private String sessionId = null;
    @SerializedName("MediaSourceId")
    private String mediaSourceId = null;
    @SerializedName("AudioStreamIndex")
    private Integer audioStreamIndex = null;
    /**
     * Both stream indexes are boxed so that null (not reported) stays distinct from index 0.
     */
    @SerializedName("SubtitleStreamIndex")
    private Integer subtitleStreamIndex = null;
    @SerializedName("IsPaused")
    private Boolean isPaused = null;
    /**
     * playlistIndex and playlistLength are independent boxed values; nothing here checks that the
     * index is below the length or that either is non-negative.
     */
    @SerializedName("PlaylistIndex")
    private Integer playlistIndex = null;
    @SerializedName("PlaylistLength")
    private Integer playlistLength = null;
    @SerializedName("IsMuted")
    private Boolean isMuted = null;
    /**
     * The three tick fields are Long so an absent key stays null; arithmetic such as runTimeTicks
     * - positionTicks needs null checks before unboxing.
     */
    @SerializedName("PositionTicks")
    private Long positionTicks = null;
    @SerializedName("RunTimeTicks")
    private Long runTimeTicks = null;
    @SerializedName("PlaybackStartTimeTicks")
    private Long playbackStartTimeTicks = null;
    /**
     * volumeLevel and brightness are stored exactly as given, with no range check; null means the
     * value was never set.
     */
    @SerializedName("VolumeLevel")
    private Integer volumeLevel = null;
    @SerializedName("Brightness")
    private Integer brightness = null;
    @SerializedName("AspectRatio")
    private String aspectRatio = null;
    /**
     * eventName, playMethod and repeatMode hold types defined outside this package; they are
     * compared, hashed and printed through those types' own equals, hashCode and toString.
     */
    @SerializedName("EventName")
    private ProgressEvent eventName = null;
    @SerializedName("PlayMethod")
    private PlayMethod playMethod = null;
    @SerializedName("LiveStreamId")
    private String liveStreamId = null;
    @SerializedName("PlaySessionId")
    private String playSessionId = null;
    @SerializedName("RepeatMode")
    private RepeatMode repeatMode = null;
    @SerializedName("SubtitleOffset")
    private Integer subtitleOffset = null;
    /**
     * Compared with Double.equals inside equals, so two NaN rates count as equal and 0.0 differs
     * from -0.0.
     */
    @SerializedName("PlaybackRate")
    private Double playbackRate = null;
    /**
     * Stored as given; addPlaylistItemId appends to it, so if a caller passed an unmodifiable list
     * such as one from List.of, the next add throws UnsupportedOperationException.
     */
    @SerializedName("PlaylistItemIds")
    private List<String> playlistItemIds = null;

    /**
     * Gson can use this no-argument constructor, so the field initializers run and a key missing
     * from the JSON leaves its field null.
     */
    public PlaybackProgressInfo() {
    }

    @Schema(
            description = ""
    )
    public Long getRunTimeTicks() {
        return this.runTimeTicks;
    }

    public void setSubtitleStreamIndex(Integer subtitleStreamIndex) {
        this.subtitleStreamIndex = subtitleStreamIndex;
    }

    @Schema(
            description = ""
    )
    public String getSessionId() {
        return this.sessionId;
    }

    public void setVolumeLevel(Integer volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    @Schema(
            description = ""
    )
    public Integer getSubtitleOffset() {
        return this.subtitleOffset;
    }

    /**
     * Sets the field and returns this same instance, so calls chain, e.g. new
     * PlaybackProgressInfo().withPositionTicks(p).withIsPaused(true); every other with* method
     * follows the same pattern.
     */
    public PlaybackProgressInfo withSubtitleOffset(Integer subtitleOffset) {
        this.subtitleOffset = subtitleOffset;
        return this;
    }

    @Schema(
            description = ""
    )
    public Integer getSubtitleStreamIndex() {
        return this.subtitleStreamIndex;
    }

    public PlaybackProgressInfo withSubtitleStreamIndex(Integer subtitleStreamIndex) {
        this.subtitleStreamIndex = subtitleStreamIndex;
        return this;
    }

    @Schema(
            description = ""
    )
    public Integer getVolumeLevel() {
        return this.volumeLevel;
    }

    /**
     * Used by toString for every field: null prints as the text null, and each newline inside a
     * value's own toString gains four spaces, so a nested block like item's prints one level
     * deeper than its label. Example: "a\n}" becomes "a\n    }".
     */
    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        } else {
            return o.toString().replace("\n", "\n    ");
        }
    }

    @Schema(
            description = ""
    )
    public Boolean getCanSeek() {
        return this.canSeek;
    }

    public PlaybackProgressInfo withVolumeLevel(Integer volumeLevel) {
        this.volumeLevel = volumeLevel;
        return this;
    }

    @Schema(
            description = ""
    )
    public Boolean getIsMuted() {
        return this.isMuted;
    }

    @Schema(
            description = ""
    )
    public Boolean getIsPaused() {
        return this.isPaused;
    }

    public PlaybackProgressInfo withIsMuted(Boolean isMuted) {
        this.isMuted = isMuted;
        return this;
    }

    public PlaybackProgressInfo withIsPaused(Boolean isPaused) {
        this.isPaused = isPaused;
        return this;
    }

    public PlaybackProgressInfo withItem(ArtistInfo2 item) {
        this.item = item;
        return this;
    }

    public PlaybackProgressInfo withItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PlaybackProgressInfo withLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }

    public PlaybackProgressInfo withMediaSourceId(String mediaSourceId) {
        this.mediaSourceId = mediaSourceId;
        return this;
    }

    public PlaybackProgressInfo withNowPlayingQueue(List<QueueItem> nowPlayingQueue) {
        this.nowPlayingQueue = nowPlayingQueue;
        return this;
    }

    public PlaybackProgressInfo withPlayMethod(PlayMethod playMethod) {
        this.playMethod = playMethod;
        return this;
    }

    public PlaybackProgressInfo withPlaySessionId(String playSessionId) {
        this.playSessionId = playSessionId;
        return this;
    }

    public PlaybackProgressInfo withPlaybackRate(Double playbackRate) {
        this.playbackRate = playbackRate;
        return this;
    }

    public PlaybackProgressInfo withPlaybackStartTimeTicks(Long playbackStartTimeTicks) {
        this.playbackStartTimeTicks = playbackStartTimeTicks;
        return this;
    }

    public PlaybackProgressInfo withPlaylistIndex(Integer playlistIndex) {
        this.playlistIndex = playlistIndex;
        return this;
    }

    public PlaybackProgressInfo withPlaylistItemId(String playlistItemId) {
        this.playlistItemId = playlistItemId;
        return this;
    }

    public PlaybackProgressInfo withPlaylistItemIds(List<String> playlistItemIds) {
        this.playlistItemIds = playlistItemIds;
        return this;
    }

    public PlaybackProgressInfo withPlaylistLength(Integer playlistLength) {
        this.playlistLength = playlistLength;
        return this;
    }

    public PlaybackProgressInfo withPositionTicks(Long positionTicks) {
        this.positionTicks = positionTicks;
        return this;
    }

    public PlaybackProgressInfo withRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public PlaybackProgressInfo withRunTimeTicks(Long runTimeTicks) {
        this.runTimeTicks = runTimeTicks;
        return this;
    }

    public PlaybackProgressInfo addNowPlayingQueueItem(QueueItem queueItem) {
        // Lazily creates an ArrayList on first use, so on a fresh object addNowPlayingQueueItem(x)
        // leaves a one-element queue; null items and repeats are appended without checks.
        if (this.nowPlayingQueue == null) {
            this.nowPlayingQueue = new ArrayList<>();
        }

        // If the list came from withNowPlayingQueue or the setter, this appends to that
        // caller-owned list, so the caller sees the new element too.
        this.nowPlayingQueue.add(queueItem);
        return this;
    }

    public PlaybackProgressInfo withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public PlaybackProgressInfo addPlaylistItemId(String playlistItemId) {
        // Same lazy creation as the queue: calling addPlaylistItemId("a") twice gives the list [a,
        // a], since duplicates are kept.
        if (this.playlistItemIds == null) {
            this.playlistItemIds = new ArrayList<>();
        }

        this.playlistItemIds.add(playlistItemId);
        return this;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public PlaybackProgressInfo withAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public void setAudioStreamIndex(Integer audioStreamIndex) {
        this.audioStreamIndex = audioStreamIndex;
    }

    public PlaybackProgressInfo withAudioStreamIndex(Integer audioStreamIndex) {
        this.audioStreamIndex = audioStreamIndex;
        return this;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public PlaybackProgressInfo withBrightness(Integer brightness) {
        this.brightness = brightness;
        return this;
    }

    public void setCanSeek(Boolean canSeek) {
        this.canSeek = canSeek;
    }

    public PlaybackProgressInfo withCanSeek(Boolean canSeek) {
        this.canSeek = canSeek;
        return this;
    }

    public void setEventName(ProgressEvent eventName) {
        this.eventName = eventName;
    }

    public PlaybackProgressInfo withEventName(ProgressEvent eventName) {
        this.eventName = eventName;
        return this;
    }

    public void setIsMuted(Boolean isMuted) {
        this.isMuted = isMuted;
    }

    @Schema(
            description = ""
    )
    public String getAspectRatio() {
        return this.aspectRatio;
    }

    public void setIsPaused(Boolean isPaused) {
        this.isPaused = isPaused;
    }

    @Schema(
            description = ""
    )
    public Integer getAudioStreamIndex() {
        return this.audioStreamIndex;
    }

    public void setItem(ArtistInfo2 item) {
        this.item = item;
    }

    @Schema(
            description = ""
    )
    public Integer getBrightness() {
        return this.brightness;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Schema(
            description = ""
    )
    public ProgressEvent getEventName() {
        return this.eventName;
    }

    public void setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    @Schema(
            description = ""
    )
    public ArtistInfo2 getItem() {
        return this.item;
    }

    public void setMediaSourceId(String mediaSourceId) {
        this.mediaSourceId = mediaSourceId;
    }

    @Schema(
            description = ""
    )
    public String getItemId() {
        return this.itemId;
    }

    /**
     * Replaces the queue with the caller's list, not a copy; passing null makes the next
     * addNowPlayingQueueItem start a fresh ArrayList.
     */
    public void setNowPlayingQueue(List<QueueItem> nowPlayingQueue) {
        this.nowPlayingQueue = nowPlayingQueue;
    }

    @Schema(
            description = ""
    )
    public String getLiveStreamId() {
        return this.liveStreamId;
    }

    public void setPlayMethod(PlayMethod playMethod) {
        this.playMethod = playMethod;
    }

    @Schema(
            description = ""
    )
    public String getMediaSourceId() {
        return this.mediaSourceId;
    }

    public void setPlaySessionId(String playSessionId) {
        this.playSessionId = playSessionId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state and its
     * hashCode; it may be null when nothing was set or added.
     */
    @Schema(
            description = ""
    )
    public List<QueueItem> getNowPlayingQueue() {
        return this.nowPlayingQueue;
    }

    public void setPlaybackRate(Double playbackRate) {
        this.playbackRate = playbackRate;
    }

    @Schema(
            description = ""
    )
    public PlayMethod getPlayMethod() {
        return this.playMethod;
    }

    public void setPlaybackStartTimeTicks(Long playbackStartTimeTicks) {
        this.playbackStartTimeTicks = playbackStartTimeTicks;
    }

    @Schema(
            description = ""
    )
    public String getPlaySessionId() {
        return this.playSessionId;
    }

    public void setPlaylistIndex(Integer playlistIndex) {
        this.playlistIndex = playlistIndex;
    }

    @Schema(
            description = ""
    )
    public Double getPlaybackRate() {
        return this.playbackRate;
    }

    public void setPlaylistItemId(String playlistItemId) {
        this.playlistItemId = playlistItemId;
    }

    @Schema(
            description = ""
    )
    public Long getPlaybackStartTimeTicks() {
        return this.playbackStartTimeTicks;
    }

    /**
     * Replacing the list drops any ids added earlier through addPlaylistItemId; passing null
     * resets it so the next add starts a new list.
     */
    public void setPlaylistItemIds(List<String> playlistItemIds) {
        this.playlistItemIds = playlistItemIds;
    }

    @Schema(
            description = ""
    )
    public Integer getPlaylistIndex() {
        return this.playlistIndex;
    }

    public void setPlaylistLength(Integer playlistLength) {
        this.playlistLength = playlistLength;
    }

    @Schema(
            description = ""
    )
    public String getPlaylistItemId() {
        return this.playlistItemId;
    }

    /**
     * Plain assignment; positionTicks is not compared with runTimeTicks, so a position beyond the
     * run time is stored unchanged.
     */
    public void setPositionTicks(Long positionTicks) {
        this.positionTicks = positionTicks;
    }

    @Schema(
            description = ""
    )
    public List<String> getPlaylistItemIds() {
        return this.playlistItemIds;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Schema(
            description = ""
    )
    public Integer getPlaylistLength() {
        return this.playlistLength;
    }

    public void setRunTimeTicks(Long runTimeTicks) {
        this.runTimeTicks = runTimeTicks;
    }

    @Schema(
            description = ""
    )
    public Long getPositionTicks() {
        return this.positionTicks;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Schema(
            description = ""
    )
    public RepeatMode getRepeatMode() {
        return this.repeatMode;
    }

    public void setSubtitleOffset(Integer subtitleOffset) {
        this.subtitleOffset = subtitleOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            PlaybackProgressInfo playbackProgressInfo = (PlaybackProgressInfo)o;
            // Checks fields in declaration order and returns false at the first mismatch. Lists
            // compare element by element in order, so a null queue differs from an empty one: an
            // object whose queue was set to an empty list is not equal to a fresh object. Nested
            // item and queue elements are compared by their own equals.
            return !Objects.equals(this.canSeek, playbackProgressInfo.canSeek) ? false : (!Objects.equals(this.item, playbackProgressInfo.item) ? false : (!Objects.equals(this.nowPlayingQueue, playbackProgressInfo.nowPlayingQueue) ? false : (!Objects.equals(this.playlistItemId, playbackProgressInfo.playlistItemId) ? false : (!Objects.equals(this.itemId, playbackProgressInfo.itemId) ? false : (!Objects.equals(this.sessionId, playbackProgressInfo.sessionId) ? false : (!Objects.equals(this.mediaSourceId, playbackProgressInfo.mediaSourceId) ? false : (!Objects.equals(this.audioStreamIndex, playbackProgressInfo.audioStreamIndex) ? false : (!Objects.equals(this.subtitleStreamIndex, playbackProgressInfo.subtitleStreamIndex) ? false : (!Objects.equals(this.isPaused, playbackProgressInfo.isPaused) ? false : (!Objects.equals(this.playlistIndex, playbackProgressInfo.playlistIndex) ? false : (!Objects.equals(this.playlistLength, playbackProgressInfo.playlistLength) ? false : (!Objects.equals(this.isMuted, playbackProgressInfo.isMuted) ? false : (!Objects.equals(this.positionTicks, playbackProgressInfo.positionTicks) ? false : (!Objects.equals(this.runTimeTicks, playbackProgressInfo.runTimeTicks) ? false : (!Objects.equals(this.playbackStartTimeTicks, playbackProgressInfo.playbackStartTimeTicks) ? false : (!Objects.equals(this.volumeLevel, playbackProgressInfo.volumeLevel) ? false : (!Objects.equals(this.brightness, playbackProgressInfo.brightness) ? false : (!Objects.equals(this.aspectRatio, playbackProgressInfo.aspectRatio) ? false : (!Objects.equals(this.eventName, playbackProgressInfo.eventName) ? false : (!Objects.equals(this.playMethod, playbackProgressInfo.playMethod) ? false : (!Objects.equals(this.liveStreamId, playbackProgressInfo.liveStreamId) ? false : (!Objects.equals(this.playSessionId, playbackProgressInfo.playSessionId) ? false : (!Objects.equals(this.repeatMode, playbackProgressInfo.repeatMode) ? false : (!Objects.equals(this.subtitleOffset, playbackProgressInfo.subtitleOffset) ? false : (!Objects.equals(this.playbackRate, playbackProgressInfo.playbackRate) ? false : Objects.equals(this.playlistItemIds, playbackProgressInfo.playlistItemIds))))))))))))))))))))))))));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Order-sensitive fold of all 27 fields; a null list contributes 0 and an empty list 1,
        // consistent with equals telling them apart. Mutating any field while the object sits in a
        // hash-based collection leaves it under its old hash.
        return Objects.hash(new Object[]{this.canSeek, this.item, this.nowPlayingQueue, this.playlistItemId, this.itemId, this.sessionId, this.mediaSourceId, this.audioStreamIndex, this.subtitleStreamIndex, this.isPaused, this.playlistIndex, this.playlistLength, this.isMuted, this.positionTicks, this.runTimeTicks, this.playbackStartTimeTicks, this.volumeLevel, this.brightness, this.aspectRatio, this.eventName, this.playMethod, this.liveStreamId, this.playSessionId, this.repeatMode, this.subtitleOffset, this.playbackRate, this.playlistItemIds});
    }

    @Override
    public String toString() {
        // Builds a multi-line block with one name: value line per field in declaration order;
        // lists print through their own toString, e.g. [a, b] for playlistItemIds.
        return "class PlaybackProgressInfo {\n    canSeek: " + this.toIndentedString(this.canSeek) + "\n    item: " + this.toIndentedString(this.item) + "\n    nowPlayingQueue: " + this.toIndentedString(this.nowPlayingQueue) + "\n    playlistItemId: " + this.toIndentedString(this.playlistItemId) + "\n    itemId: " + this.toIndentedString(this.itemId) + "\n    sessionId: " + this.toIndentedString(this.sessionId) + "\n    mediaSourceId: " + this.toIndentedString(this.mediaSourceId) + "\n    audioStreamIndex: " + this.toIndentedString(this.audioStreamIndex) + "\n    subtitleStreamIndex: " + this.toIndentedString(this.subtitleStreamIndex) + "\n    isPaused: " + this.toIndentedString(this.isPaused) + "\n    playlistIndex: " + this.toIndentedString(this.playlistIndex) + "\n    playlistLength: " + this.toIndentedString(this.playlistLength) + "\n    isMuted: " + this.toIndentedString(this.isMuted) + "\n    positionTicks: " + this.toIndentedString(this.positionTicks) + "\n    runTimeTicks: " + this.toIndentedString(this.runTimeTicks) + "\n    playbackStartTimeTicks: " + this.toIndentedString(this.playbackStartTimeTicks) + "\n    volumeLevel: " + this.toIndentedString(this.volumeLevel) + "\n    brightness: " + this.toIndentedString(this.brightness) + "\n    aspectRatio: " + this.toIndentedString(this.aspectRatio) + "\n    eventName: " + this.toIndentedString(this.eventName) + "\n    playMethod: " + this.toIndentedString(this.playMethod) + "\n    liveStreamId: " + this.toIndentedString(this.liveStreamId) + "\n    playSessionId: " + this.toIndentedString(this.playSessionId) + "\n    repeatMode: " + this.toIndentedString(this.repeatMode) + "\n    subtitleOffset: " + this.toIndentedString(this.subtitleOffset) + "\n    playbackRate: " + this.toIndentedString(this.playbackRate) + "\n    playlistItemIds: " + this.toIndentedString(this.playlistItemIds) + "\n}";
    }
}
