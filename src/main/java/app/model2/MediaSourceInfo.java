/*
 * Carries the description of one playable media source as a Gson-mapped bean of forty nullable
 * fields, each bound to a capitalised JSON key. Values arrive either through Gson or through
 * chainable with* methods and void set* methods that write the same fields. The add* and put*
 * helpers build the two lists and the header map lazily on first use, and they append to whatever
 * collection is already stored. equals and hashCode cover all forty fields, and toString prints
 * each one through formatValue so that nested multi-line values stay indented under their labels.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.MediaInfoMediaProtocol;
import com.zalvira.eby.io.swagger.client.model.MediaInfoTransportStreamTimestamp;
import com.zalvira.eby.io.swagger.client.model.MediaSourceType;
import com.zalvira.eby.io.swagger.client.model.Video3DFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Every field defaults to null, so null stands for a value never set, which is distinct from
 * false, zero or an empty collection. For example, getSupportsDirectPlay() returning null does not
 * equal Boolean.FALSE in equals.
 */
public class MediaSourceInfo {
  @SerializedName("Protocol")
  private MediaInfoMediaProtocol protocol = null;

  @SerializedName("Id")
  private String id = null;

  @SerializedName("Path")
  private String path = null;

  @SerializedName("EncoderPath")
  private String encoderPath = null;

  @SerializedName("EncoderProtocol")
  private MediaInfoMediaProtocol encoderProtocol = null;

  @SerializedName("Type")
  private MediaSourceType type = null;

  @SerializedName("Container")
  private String container = null;

  /**
   * Size and the tick counts are boxed Long values. Unboxing one while it is still null throws
   * NullPointerException, and null is not treated as 0 anywhere in this class.
   */
  @SerializedName("Size")
  private Long size = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("SortName")
  private String sortName = null;

  /**
   * Boxed Boolean, read through isRemote() rather than a get* method. A null here must be checked
   * before the value is used in a condition, because unboxing null throws.
   */
  @SerializedName("IsRemote")
  private Boolean isRemote = null;

  @SerializedName("RunTimeTicks")
  private Long runTimeTicks = null;

  @SerializedName("ContainerStartTimeTicks")
  private Long containerStartTimeTicks = null;

  @SerializedName("SupportsTranscoding")
  private Boolean supportsTranscoding = null;

  @SerializedName("SupportsDirectStream")
  private Boolean supportsDirectStream = null;

  @SerializedName("SupportsDirectPlay")
  private Boolean supportsDirectPlay = null;

  @SerializedName("IsInfiniteStream")
  private Boolean isInfiniteStream = null;

  @SerializedName("RequiresOpening")
  private Boolean requiresOpening = null;

  @SerializedName("OpenToken")
  private String openToken = null;

  @SerializedName("RequiresClosing")
  private Boolean requiresClosing = null;

  @SerializedName("LiveStreamId")
  private String liveStreamId = null;

  /**
   * Like the other Integer fields, bufferMs carries no range check, and any value, negative
   * included, is stored as given.
   */
  @SerializedName("BufferMs")
  private Integer bufferMs = null;

  @SerializedName("RequiresLooping")
  private Boolean requiresLooping = null;

  @SerializedName("SupportsProbing")
  private Boolean supportsProbing = null;

  @SerializedName("Video3DFormat")
  private Video3DFormat video3DFormat = null;

  /**
   * Starts as null rather than as an empty list. getMediaStreams therefore returns null until
   * addMediaStream, withMediaStreams or setMediaStreams runs, and callers that iterate the result
   * must test for null first.
   */
  @SerializedName("MediaStreams")
  private List<MediaStream> mediaStreams = null;

  /**
   * Follows the same null-until-first-use rule as mediaStreams. A never-touched null list and an
   * empty list are not equal in equals.
   */
  @SerializedName("Formats")
  private List<String> formats = null;

  @SerializedName("Bitrate")
  private Integer bitrate = null;

  @SerializedName("Timestamp")
  private MediaInfoTransportStreamTimestamp timestamp = null;

  /**
   * Created as a HashMap by putRequiredHttpHeader on first use, or set to any caller-supplied map.
   * Iteration order, and so the order printed by toString, depends on that map rather than on
   * insertion order.
   */
  @SerializedName("RequiredHttpHeaders")
  private Map<String, String> requiredHttpHeaders = null;

  @SerializedName("DirectStreamUrl")
  private String directStreamUrl = null;

  @SerializedName("TranscodingUrl")
  private String transcodingUrl = null;

  @SerializedName("TranscodingSubProtocol")
  private String transcodingSubProtocol = null;

  @SerializedName("TranscodingContainer")
  private String transcodingContainer = null;

  @SerializedName("AnalyzeDurationMs")
  private Integer analyzeDurationMs = null;

  @SerializedName("ReadAtNativeFramerate")
  private Boolean readAtNativeFramerate = null;

  /**
   * Stored as a plain Integer. Nothing here checks it against mediaStreams, so it may be null,
   * negative or past the end of that list.
   */
  @SerializedName("DefaultAudioStreamIndex")
  private Integer defaultAudioStreamIndex = null;

  @SerializedName("DefaultSubtitleStreamIndex")
  private Integer defaultSubtitleStreamIndex = null;

  @SerializedName("ItemId")
  private String itemId = null;

  @SerializedName("ServerId")
  private String serverId = null;

  @Schema(description = "")
  public String getLiveStreamId() {
    return liveStreamId;
  }

  /**
   * Returns the stored list itself, not a copy. Adding to or removing from the result changes this
   * object, including its equals and hashCode results.
   */
  @Schema(description = "")
  public List<MediaStream> getMediaStreams() {
    return mediaStreams;
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Schema(description = "")
  public String getOpenToken() {
    return openToken;
  }

  @Schema(description = "")
  public String getPath() {
    return path;
  }

  @Schema(description = "")
  public MediaInfoMediaProtocol getProtocol() {
    return protocol;
  }

  @Schema(description = "")
  public Map<String, String> getRequiredHttpHeaders() {
    // Returns the stored map itself, so entries put through the result become part of this
    // object's state.
    return requiredHttpHeaders;
  }

  @Schema(description = "")
  public Long getRunTimeTicks() {
    return runTimeTicks;
  }

  @Schema(description = "")
  public String getServerId() {
    return serverId;
  }

  @Schema(description = "")
  public Long getSize() {
    return size;
  }

  @Schema(description = "")
  public String getSortName() {
    return sortName;
  }

  @Schema(description = "")
  public MediaInfoTransportStreamTimestamp getTimestamp() {
    return timestamp;
  }

  @Schema(description = "")
  public String getTranscodingContainer() {
    return transcodingContainer;
  }

  @Schema(description = "")
  public String getTranscodingSubProtocol() {
    return transcodingSubProtocol;
  }

  @Schema(description = "")
  public String getTranscodingUrl() {
    return transcodingUrl;
  }

  /**
   * Writes the same field as withReadAtNativeFramerate but returns void, so it suits
   * JavaBean-style callers, while the with* form suits chaining.
   */
  public void setReadAtNativeFramerate(Boolean readAtNativeFramerate) {
    this.readAtNativeFramerate = readAtNativeFramerate;
  }

  @Schema(description = "")
  public MediaSourceType getType() {
    return type;
  }

  @Schema(description = "")
  public Video3DFormat getVideo3DFormat() {
    return video3DFormat;
  }

  public MediaSourceInfo withId(String id) {
    this.id = id;
    return this;
  }

  public MediaSourceInfo withIsInfiniteStream(Boolean isInfiniteStream) {
    this.isInfiniteStream = isInfiniteStream;
    return this;
  }

  /**
   * Returns the boxed field, which may be null. Callers that use it directly in an if statement
   * throw NullPointerException when it was never set.
   */
  @Schema(description = "")
  public Boolean isInfiniteStream() {
    return isInfiniteStream;
  }

  @Schema(description = "")
  public Boolean isRemote() {
    return isRemote;
  }

  @Schema(description = "")
  public Boolean getReadAtNativeFramerate() {
    return readAtNativeFramerate;
  }

  public MediaSourceInfo withIsRemote(Boolean isRemote) {
    this.isRemote = isRemote;
    return this;
  }

  @Schema(description = "")
  public Boolean getRequiresClosing() {
    return requiresClosing;
  }

  @Schema(description = "")
  public Boolean getRequiresLooping() {
    return requiresLooping;
  }

  @Schema(description = "")
  public Boolean getRequiresOpening() {
    return requiresOpening;
  }

  /**
   * Creates an ArrayList only when formats is still null, then appends to whatever list is stored.
   * A list passed to withFormats or setFormats is therefore mutated by this call. If that list is
   * unmodifiable, such as one from List.of, add throws UnsupportedOperationException. Duplicates
   * and null elements are kept in call order, e.g. addFormat("a") twice yields ["a", "a"].
   */
  public MediaSourceInfo addFormat(String format) {
    if (this.formats == null) {
      this.formats = new ArrayList<String>();
    }
    this.formats.add(format);
    return this;
  }

  @Schema(description = "")
  public Boolean getSupportsDirectPlay() {
    return supportsDirectPlay;
  }

  /**
   * Uses the same lazy pattern as addFormat: the first call allocates the list, and later calls
   * append to the stored list, which may be one supplied by the caller.
   */
  public MediaSourceInfo addMediaStream(MediaStream mediaStream) {
    if (this.mediaStreams == null) {
      this.mediaStreams = new ArrayList<MediaStream>();
    }
    this.mediaStreams.add(mediaStream);
    return this;
  }

  @Schema(description = "")
  public Boolean getSupportsDirectStream() {
    return supportsDirectStream;
  }

  @Schema(description = "")
  public Boolean getSupportsProbing() {
    return supportsProbing;
  }

  @Schema(description = "")
  public Boolean getSupportsTranscoding() {
    return supportsTranscoding;
  }

  public MediaSourceInfo withContainer(String container) {
    this.container = container;
    return this;
  }

  @Schema(description = "")
  public String getContainer() {
    return container;
  }

  public MediaSourceInfo withLiveStreamId(String liveStreamId) {
    this.liveStreamId = liveStreamId;
    return this;
  }

  public MediaSourceInfo withContainerStartTimeTicks(Long containerStartTimeTicks) {
    this.containerStartTimeTicks = containerStartTimeTicks;
    return this;
  }

  /**
   * Stores the given list reference without copying it. Passing null resets the field, so the next
   * addMediaStream starts a fresh list.
   */
  public MediaSourceInfo withMediaStreams(List<MediaStream> mediaStreams) {
    this.mediaStreams = mediaStreams;
    return this;
  }

  public MediaSourceInfo withName(String name) {
    this.name = name;
    return this;
  }

  public MediaSourceInfo withOpenToken(String openToken) {
    this.openToken = openToken;
    return this;
  }

  public MediaSourceInfo withSortName(String sortName) {
    this.sortName = sortName;
    return this;
  }

  public MediaSourceInfo withPath(String path) {
    this.path = path;
    return this;
  }

  public MediaSourceInfo withSupportsDirectPlay(Boolean supportsDirectPlay) {
    this.supportsDirectPlay = supportsDirectPlay;
    return this;
  }

  public MediaSourceInfo withProtocol(MediaInfoMediaProtocol protocol) {
    this.protocol = protocol;
    return this;
  }

  public MediaSourceInfo withSupportsDirectStream(Boolean supportsDirectStream) {
    this.supportsDirectStream = supportsDirectStream;
    return this;
  }

  /**
   * Allocates a HashMap only while the field is null, then puts into the stored map. A repeated
   * key replaces the earlier value: put("A", "1") then put("A", "2") leaves {A=2}. HashMap also
   * accepts a null key, but a map supplied through withRequiredHttpHeaders follows its own rules.
   */
  public MediaSourceInfo putRequiredHttpHeader(String key, String requiredHttpHeaderItem) {
    if (this.requiredHttpHeaders == null) {
      this.requiredHttpHeaders = new HashMap<String, String>();
    }
    this.requiredHttpHeaders.put(key, requiredHttpHeaderItem);
    return this;
  }

  /**
   * Keeps the caller's map reference, so later putRequiredHttpHeader calls and outside changes to
   * that map both show up here.
   */
  public MediaSourceInfo withRequiredHttpHeaders(Map<String, String> requiredHttpHeaders) {
    this.requiredHttpHeaders = requiredHttpHeaders;
    return this;
  }

  public MediaSourceInfo withSupportsProbing(Boolean supportsProbing) {
    this.supportsProbing = supportsProbing;
    return this;
  }

  /**
   * Stores the list as given, which is the same reference that addFormat will later append to.
   */
  public MediaSourceInfo withFormats(List<String> formats) {
    this.formats = formats;
    return this;
  }

  public MediaSourceInfo withReadAtNativeFramerate(Boolean readAtNativeFramerate) {
    this.readAtNativeFramerate = readAtNativeFramerate;
    return this;
  }

  public MediaSourceInfo withSupportsTranscoding(Boolean supportsTranscoding) {
    this.supportsTranscoding = supportsTranscoding;
    return this;
  }

  @Schema(description = "")
  public Integer getAnalyzeDurationMs() {
    return analyzeDurationMs;
  }

  public MediaSourceInfo withTimestamp(MediaInfoTransportStreamTimestamp timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  @Schema(description = "")
  public Integer getBitrate() {
    return bitrate;
  }

  public MediaSourceInfo withRequiresClosing(Boolean requiresClosing) {
    this.requiresClosing = requiresClosing;
    return this;
  }

  @Schema(description = "")
  public Integer getBufferMs() {
    return bufferMs;
  }

  public MediaSourceInfo withRequiresLooping(Boolean requiresLooping) {
    this.requiresLooping = requiresLooping;
    return this;
  }

  public MediaSourceInfo withTranscodingContainer(String transcodingContainer) {
    this.transcodingContainer = transcodingContainer;
    return this;
  }

  public MediaSourceInfo withRequiresOpening(Boolean requiresOpening) {
    this.requiresOpening = requiresOpening;
    return this;
  }

  public MediaSourceInfo withTranscodingSubProtocol(String transcodingSubProtocol) {
    this.transcodingSubProtocol = transcodingSubProtocol;
    return this;
  }

  @Schema(description = "")
  public Long getContainerStartTimeTicks() {
    return containerStartTimeTicks;
  }

  /**
   * Like the other with* methods, this one only assigns the field and returns this. It performs no
   * validation, so null, negative or empty values are stored unchanged.
   */
  public MediaSourceInfo withRunTimeTicks(Long runTimeTicks) {
    this.runTimeTicks = runTimeTicks;
    return this;
  }

  public MediaSourceInfo withTranscodingUrl(String transcodingUrl) {
    this.transcodingUrl = transcodingUrl;
    return this;
  }

  @Schema(description = "")
  public Integer getDefaultAudioStreamIndex() {
    return defaultAudioStreamIndex;
  }

  public MediaSourceInfo withServerId(String serverId) {
    this.serverId = serverId;
    return this;
  }

  public MediaSourceInfo withType(MediaSourceType type) {
    this.type = type;
    return this;
  }

  @Schema(description = "")
  public Integer getDefaultSubtitleStreamIndex() {
    return defaultSubtitleStreamIndex;
  }

  public MediaSourceInfo withVideo3DFormat(Video3DFormat video3DFormat) {
    this.video3DFormat = video3DFormat;
    return this;
  }

  @Schema(description = "")
  public String getDirectStreamUrl() {
    return directStreamUrl;
  }

  @Schema(description = "")
  public String getEncoderPath() {
    return encoderPath;
  }

  @Schema(description = "")
  public MediaInfoMediaProtocol getEncoderProtocol() {
    return encoderProtocol;
  }

  @Schema(description = "")
  public List<String> getFormats() {
    return formats;
  }

  @Schema(description = "")
  public String getId() {
    return id;
  }

  @Schema(description = "")
  public String getItemId() {
    return itemId;
  }

  /**
   * The set* methods write the same fields as their with* counterparts and return nothing. Either
   * form can be used, and the last write wins.
   */
  public void setLiveStreamId(String liveStreamId) {
    this.liveStreamId = liveStreamId;
  }

  public void setMediaStreams(List<MediaStream> mediaStreams) {
    this.mediaStreams = mediaStreams;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOpenToken(String openToken) {
    this.openToken = openToken;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setProtocol(MediaInfoMediaProtocol protocol) {
    this.protocol = protocol;
  }

  public void setRequiredHttpHeaders(Map<String, String> requiredHttpHeaders) {
    this.requiredHttpHeaders = requiredHttpHeaders;
  }

  public void setRunTimeTicks(Long runTimeTicks) {
    this.runTimeTicks = runTimeTicks;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  public void setSortName(String sortName) {
    this.sortName = sortName;
  }

  public void setTimestamp(MediaInfoTransportStreamTimestamp timestamp) {
    this.timestamp = timestamp;
  }

  public void setTranscodingContainer(String transcodingContainer) {
    this.transcodingContainer = transcodingContainer;
  }

  public void setTranscodingSubProtocol(String transcodingSubProtocol) {
    this.transcodingSubProtocol = transcodingSubProtocol;
  }

  public void setTranscodingUrl(String transcodingUrl) {
    this.transcodingUrl = transcodingUrl;
  }

  public void setType(MediaSourceType type) {
    this.type = type;
  }

  public void setVideo3DFormat(Video3DFormat video3DFormat) {
    this.video3DFormat = video3DFormat;
  }

  public MediaSourceInfo withDirectStreamUrl(String directStreamUrl) {
    this.directStreamUrl = directStreamUrl;
    return this;
  }

  public void setDirectStreamUrl(String directStreamUrl) {
    this.directStreamUrl = directStreamUrl;
  }

  public MediaSourceInfo withEncoderPath(String encoderPath) {
    this.encoderPath = encoderPath;
    return this;
  }

  public void setEncoderPath(String encoderPath) {
    this.encoderPath = encoderPath;
  }

  public MediaSourceInfo withEncoderProtocol(MediaInfoMediaProtocol encoderProtocol) {
    this.encoderProtocol = encoderProtocol;
    return this;
  }

  public void setEncoderProtocol(MediaInfoMediaProtocol encoderProtocol) {
    this.encoderProtocol = encoderProtocol;
  }

  public void setFormats(List<String> formats) {
    this.formats = formats;
  }

  public void setId(String id) {
    this.id = id;
  }

  public MediaSourceInfo withItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public void setIsInfiniteStream(Boolean isInfiniteStream) {
    this.isInfiniteStream = isInfiniteStream;
  }

  public void setIsRemote(Boolean isRemote) {
    this.isRemote = isRemote;
  }

  public MediaSourceInfo withAnalyzeDurationMs(Integer analyzeDurationMs) {
    this.analyzeDurationMs = analyzeDurationMs;
    return this;
  }

  public void setAnalyzeDurationMs(Integer analyzeDurationMs) {
    this.analyzeDurationMs = analyzeDurationMs;
  }

  public MediaSourceInfo withBitrate(Integer bitrate) {
    this.bitrate = bitrate;
    return this;
  }

  public void setBitrate(Integer bitrate) {
    this.bitrate = bitrate;
  }

  public MediaSourceInfo withBufferMs(Integer bufferMs) {
    this.bufferMs = bufferMs;
    return this;
  }

  public void setBufferMs(Integer bufferMs) {
    this.bufferMs = bufferMs;
  }

  public void setContainer(String container) {
    this.container = container;
  }

  public void setContainerStartTimeTicks(Long containerStartTimeTicks) {
    this.containerStartTimeTicks = containerStartTimeTicks;
  }

  public MediaSourceInfo withDefaultAudioStreamIndex(Integer defaultAudioStreamIndex) {
    this.defaultAudioStreamIndex = defaultAudioStreamIndex;
    return this;
  }

  public void setDefaultAudioStreamIndex(Integer defaultAudioStreamIndex) {
    this.defaultAudioStreamIndex = defaultAudioStreamIndex;
  }

  public MediaSourceInfo withDefaultSubtitleStreamIndex(Integer defaultSubtitleStreamIndex) {
    this.defaultSubtitleStreamIndex = defaultSubtitleStreamIndex;
    return this;
  }

  public void setDefaultSubtitleStreamIndex(Integer defaultSubtitleStreamIndex) {
    this.defaultSubtitleStreamIndex = defaultSubtitleStreamIndex;
  }

  public MediaSourceInfo withSize(Long size) {
    this.size = size;
    return this;
  }

  /**
   * Setting a support flag to null clears it back to the unset state, which equals and toString
   * treat differently from false.
   */
  public void setSupportsDirectPlay(Boolean supportsDirectPlay) {
    this.supportsDirectPlay = supportsDirectPlay;
  }

  public void setSupportsDirectStream(Boolean supportsDirectStream) {
    this.supportsDirectStream = supportsDirectStream;
  }

  public void setSupportsProbing(Boolean supportsProbing) {
    this.supportsProbing = supportsProbing;
  }

  public void setSupportsTranscoding(Boolean supportsTranscoding) {
    this.supportsTranscoding = supportsTranscoding;
  }

  public void setRequiresClosing(Boolean requiresClosing) {
    this.requiresClosing = requiresClosing;
  }

  public void setRequiresLooping(Boolean requiresLooping) {
    this.requiresLooping = requiresLooping;
  }

  public void setRequiresOpening(Boolean requiresOpening) {
    this.requiresOpening = requiresOpening;
  }

  /**
   * Uses getClass, so subclasses never compare equal to a plain MediaSourceInfo. The forty fields
   * are then compared with Objects.equals in declaration order, and the check stops at the first
   * mismatch. The lists compare element by element and are order-sensitive. The header map
   * compares by entries regardless of order, and nested types use their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaSourceInfo mediaSourceInfo = (MediaSourceInfo) o;
    return Objects.equals(protocol, mediaSourceInfo.protocol) &&
        Objects.equals(id, mediaSourceInfo.id) &&
        Objects.equals(path, mediaSourceInfo.path) &&
        Objects.equals(encoderPath, mediaSourceInfo.encoderPath) &&
        Objects.equals(encoderProtocol, mediaSourceInfo.encoderProtocol) &&
        Objects.equals(type, mediaSourceInfo.type) &&
        Objects.equals(container, mediaSourceInfo.container) &&
        Objects.equals(size, mediaSourceInfo.size) &&
        Objects.equals(name, mediaSourceInfo.name) &&
        Objects.equals(sortName, mediaSourceInfo.sortName) &&
        Objects.equals(isRemote, mediaSourceInfo.isRemote) &&
        Objects.equals(runTimeTicks, mediaSourceInfo.runTimeTicks) &&
        Objects.equals(containerStartTimeTicks, mediaSourceInfo.containerStartTimeTicks) &&
        Objects.equals(supportsTranscoding, mediaSourceInfo.supportsTranscoding) &&
        Objects.equals(supportsDirectStream, mediaSourceInfo.supportsDirectStream) &&
        Objects.equals(supportsDirectPlay, mediaSourceInfo.supportsDirectPlay) &&
        Objects.equals(isInfiniteStream, mediaSourceInfo.isInfiniteStream) &&
        Objects.equals(requiresOpening, mediaSourceInfo.requiresOpening) &&
        Objects.equals(openToken, mediaSourceInfo.openToken) &&
        Objects.equals(requiresClosing, mediaSourceInfo.requiresClosing) &&
        Objects.equals(liveStreamId, mediaSourceInfo.liveStreamId) &&
        Objects.equals(bufferMs, mediaSourceInfo.bufferMs) &&
        Objects.equals(requiresLooping, mediaSourceInfo.requiresLooping) &&
        Objects.equals(supportsProbing, mediaSourceInfo.supportsProbing) &&
        Objects.equals(video3DFormat, mediaSourceInfo.video3DFormat) &&
        Objects.equals(mediaStreams, mediaSourceInfo.mediaStreams) &&
        Objects.equals(formats, mediaSourceInfo.formats) &&
        Objects.equals(bitrate, mediaSourceInfo.bitrate) &&
        Objects.equals(timestamp, mediaSourceInfo.timestamp) &&
        Objects.equals(requiredHttpHeaders, mediaSourceInfo.requiredHttpHeaders) &&
        Objects.equals(directStreamUrl, mediaSourceInfo.directStreamUrl) &&
        Objects.equals(transcodingUrl, mediaSourceInfo.transcodingUrl) &&
        Objects.equals(transcodingSubProtocol, mediaSourceInfo.transcodingSubProtocol) &&
        Objects.equals(transcodingContainer, mediaSourceInfo.transcodingContainer) &&
        Objects.equals(analyzeDurationMs, mediaSourceInfo.analyzeDurationMs) &&
        Objects.equals(readAtNativeFramerate, mediaSourceInfo.readAtNativeFramerate) &&
        Objects.equals(defaultAudioStreamIndex, mediaSourceInfo.defaultAudioStreamIndex) &&
        Objects.equals(defaultSubtitleStreamIndex, mediaSourceInfo.defaultSubtitleStreamIndex) &&
        Objects.equals(itemId, mediaSourceInfo.itemId) &&
        Objects.equals(serverId, mediaSourceInfo.serverId);
  }

  /**
   * Hashes the same forty fields as equals, which keeps equal instances on equal hashes. Because
   * the lists and map are shared, mutable references, mutating them after the object is stored in
   * a HashSet or used as a HashMap key changes its hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(protocol, id, path, encoderPath, encoderProtocol, type, container, size, name, sortName, isRemote, runTimeTicks, containerStartTimeTicks, supportsTranscoding, supportsDirectStream, supportsDirectPlay, isInfiniteStream, requiresOpening, openToken, requiresClosing, liveStreamId, bufferMs, requiresLooping, supportsProbing, video3DFormat, mediaStreams, formats, bitrate, timestamp, requiredHttpHeaders, directStreamUrl, transcodingUrl, transcodingSubProtocol, transcodingContainer, analyzeDurationMs, readAtNativeFramerate, defaultAudioStreamIndex, defaultSubtitleStreamIndex, itemId, serverId);
  }

  /**
   * Emits one labelled line per field in declaration order. Each value passes through formatValue,
   * so a list of MediaStream objects, or any value whose toString spans several lines, stays
   * indented under its label.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaSourceInfo {\n");

    sb.append("    protocol: ").append(formatValue(protocol)).append("\n");
    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    path: ").append(formatValue(path)).append("\n");
    sb.append("    encoderPath: ").append(formatValue(encoderPath)).append("\n");
    sb.append("    encoderProtocol: ").append(formatValue(encoderProtocol)).append("\n");
    sb.append("    type: ").append(formatValue(type)).append("\n");
    sb.append("    container: ").append(formatValue(container)).append("\n");
    sb.append("    size: ").append(formatValue(size)).append("\n");
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    sortName: ").append(formatValue(sortName)).append("\n");
    sb.append("    isRemote: ").append(formatValue(isRemote)).append("\n");
    sb.append("    runTimeTicks: ").append(formatValue(runTimeTicks)).append("\n");
    sb.append("    containerStartTimeTicks: ").append(formatValue(containerStartTimeTicks)).append("\n");
    sb.append("    supportsTranscoding: ").append(formatValue(supportsTranscoding)).append("\n");
    sb.append("    supportsDirectStream: ").append(formatValue(supportsDirectStream)).append("\n");
    sb.append("    supportsDirectPlay: ").append(formatValue(supportsDirectPlay)).append("\n");
    sb.append("    isInfiniteStream: ").append(formatValue(isInfiniteStream)).append("\n");
    sb.append("    requiresOpening: ").append(formatValue(requiresOpening)).append("\n");
    sb.append("    openToken: ").append(formatValue(openToken)).append("\n");
    sb.append("    requiresClosing: ").append(formatValue(requiresClosing)).append("\n");
    sb.append("    liveStreamId: ").append(formatValue(liveStreamId)).append("\n");
    sb.append("    bufferMs: ").append(formatValue(bufferMs)).append("\n");
    sb.append("    requiresLooping: ").append(formatValue(requiresLooping)).append("\n");
    sb.append("    supportsProbing: ").append(formatValue(supportsProbing)).append("\n");
    sb.append("    video3DFormat: ").append(formatValue(video3DFormat)).append("\n");
    sb.append("    mediaStreams: ").append(formatValue(mediaStreams)).append("\n");
    sb.append("    formats: ").append(formatValue(formats)).append("\n");
    sb.append("    bitrate: ").append(formatValue(bitrate)).append("\n");
    sb.append("    timestamp: ").append(formatValue(timestamp)).append("\n");
    sb.append("    requiredHttpHeaders: ").append(formatValue(requiredHttpHeaders)).append("\n");
    sb.append("    directStreamUrl: ").append(formatValue(directStreamUrl)).append("\n");
    sb.append("    transcodingUrl: ").append(formatValue(transcodingUrl)).append("\n");
    sb.append("    transcodingSubProtocol: ").append(formatValue(transcodingSubProtocol)).append("\n");
    sb.append("    transcodingContainer: ").append(formatValue(transcodingContainer)).append("\n");
    sb.append("    analyzeDurationMs: ").append(formatValue(analyzeDurationMs)).append("\n");
    sb.append("    readAtNativeFramerate: ").append(formatValue(readAtNativeFramerate)).append("\n");
    sb.append("    defaultAudioStreamIndex: ").append(formatValue(defaultAudioStreamIndex)).append("\n");
    sb.append("    defaultSubtitleStreamIndex: ").append(formatValue(defaultSubtitleStreamIndex)).append("\n");
    sb.append("    itemId: ").append(formatValue(itemId)).append("\n");
    sb.append("    serverId: ").append(formatValue(serverId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Maps null to the text "null". Otherwise it inserts four spaces after each line break in the
   * value's toString output, which nests inner blocks one level deeper.
   */
  public final String formatValue(Object o) {
    if (o == null) {
      return "null";
    } else {
      return o.toString().replace("\n", "\n    ");
    }
  }
}
