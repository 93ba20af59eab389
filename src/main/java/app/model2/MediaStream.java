/*
 * Holds a mutable record for a single media stream: Gson maps each field to the JSON key in its
 * @SerializedName, and every field stays null until JSON or a caller supplies it. Callers write
 * through void set methods, or through with methods that make the same assignment and return this
 * for chaining. They read through get methods that return the stored value, null included. equals,
 * hashCode and toString each walk the field list in declaration order, and toString indents values
 * through formatValue. Nothing validates or relates one field to another, so any mix of values,
 * all-null included, is accepted.
 */
package app.model2;

import io.swagger.v3.oas.annotations.media.Schema;
import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.DlnaSubtitleDeliveryMethod;
import com.zalvira.eby.io.swagger.client.model.MediaInfoMediaProtocol;
import com.zalvira.eby.io.swagger.client.model.MediaStreamType;
import com.zalvira.eby.io.swagger.client.model.SubtitleLocationType;

import java.util.Objects;

/**
 * MediaStream
 */
public class MediaStream {
  /**
   * String fields are stored exactly as given, with no trimming, case folding or format check
   * anywhere in the class, so two streams whose codec text differs only in letter case are
   * unequal.
   */
  @SerializedName("Codec")
  private String codec = null;

  @SerializedName("CodecTag")
  private String codecTag = null;

  @SerializedName("Language")
  private String language = null;

  @SerializedName("ColorTransfer")
  private String colorTransfer = null;

  @SerializedName("ColorPrimaries")
  private String colorPrimaries = null;

  @SerializedName("ColorSpace")
  private String colorSpace = null;

  @SerializedName("Comment")
  private String comment = null;

  /**
   * Boxed Long rather than long, so an absent key leaves null, and unboxing the getter result into
   * a long without a null check throws NullPointerException.
   */
  @SerializedName("StreamStartTimeTicks")
  private Long streamStartTimeTicks = null;

  @SerializedName("TimeBase")
  private String timeBase = null;

  @SerializedName("CodecTimeBase")
  private String codecTimeBase = null;

  @SerializedName("Title")
  private String title = null;

  @SerializedName("Extradata")
  private String extradata = null;

  @SerializedName("VideoRange")
  private String videoRange = null;

  @SerializedName("DisplayTitle")
  private String displayTitle = null;

  @SerializedName("DisplayLanguage")
  private String displayLanguage = null;

  /**
   * Held as text rather than a number, so equals compares characters: "4" and "04" count as
   * different values.
   */
  @SerializedName("NalLengthSize")
  private String nalLengthSize = null;

  /**
   * Boolean fields here have three states, and null means the key was absent or never set. A bare
   * if (stream.getIsInterlaced()) throws NullPointerException in that case, while
   * Boolean.TRUE.equals(stream.getIsInterlaced()) treats null as false.
   */
  @SerializedName("IsInterlaced")
  private Boolean isInterlaced = null;

  @SerializedName("IsAVC")
  private Boolean isAVC = null;

  @SerializedName("ChannelLayout")
  private String channelLayout = null;

  /**
   * Integer fields accept null and any int value. Nothing rejects zero or negatives, so
   * setBitRate(-1) is stored, printed and compared like any other number.
   */
  @SerializedName("BitRate")
  private Integer bitRate = null;

  @SerializedName("BitDepth")
  private Integer bitDepth = null;

  @SerializedName("RefFrames")
  private Integer refFrames = null;

  @SerializedName("Rotation")
  private Integer rotation = null;

  @SerializedName("Channels")
  private Integer channels = null;

  @SerializedName("SampleRate")
  private Integer sampleRate = null;

  @SerializedName("IsDefault")
  private Boolean isDefault = null;

  @SerializedName("IsForced")
  private Boolean isForced = null;

  @SerializedName("Height")
  private Integer height = null;

  @SerializedName("Width")
  private Integer width = null;

  /**
   * Float fields are compared in equals through Float.equals, which matches bit patterns: two NaN
   * values count as equal, while 0.0f and -0.0f do not.
   */
  @SerializedName("AverageFrameRate")
  private Float averageFrameRate = null;

  @SerializedName("RealFrameRate")
  private Float realFrameRate = null;

  @SerializedName("Profile")
  private String profile = null;

  /**
   * Typed with a class imported from another package, so equals, hashCode and toString here defer
   * to that type's own equals, hashCode and toString.
   */
  @SerializedName("Type")
  private MediaStreamType type = null;

  @SerializedName("AspectRatio")
  private String aspectRatio = null;

  @SerializedName("Index")
  private Integer index = null;

  @SerializedName("IsExternal")
  private Boolean isExternal = null;

  @SerializedName("DeliveryMethod")
  private DlnaSubtitleDeliveryMethod deliveryMethod = null;

  @SerializedName("DeliveryUrl")
  private String deliveryUrl = null;

  @SerializedName("IsExternalUrl")
  private Boolean isExternalUrl = null;

  @SerializedName("IsTextSubtitleStream")
  private Boolean isTextSubtitleStream = null;

  @SerializedName("SupportsExternalStream")
  private Boolean supportsExternalStream = null;

  @SerializedName("Path")
  private String path = null;

  @SerializedName("Protocol")
  private MediaInfoMediaProtocol protocol = null;

  @SerializedName("PixelFormat")
  private String pixelFormat = null;

  /**
   * Compared through Double.equals, so exact bits decide: a stored 0.1 + 0.2 does not equal a
   * stored 0.3.
   */
  @SerializedName("Level")
  private Double level = null;

  @SerializedName("IsAnamorphic")
  private Boolean isAnamorphic = null;

  @SerializedName("ItemId")
  private String itemId = null;

  @SerializedName("ServerId")
  private String serverId = null;

  @SerializedName("AttachmentSize")
  private Integer attachmentSize = null;

  @SerializedName("MimeType")
  private String mimeType = null;

  @SerializedName("IsClosedCaptions")
  private Boolean isClosedCaptions = null;

  @SerializedName("SubtitleLocationType")
  private SubtitleLocationType subtitleLocationType = null;

   /**
   * Get codec
   * @return codec
  **/
  @Schema(description = "")
  public String getCodec() {
    // Returns the stored reference as it is. Nothing is defaulted, so null comes back whenever
    // Gson found no Codec key and no setter has run.
    return codec;
  }

   /**
   * Get isInterlaced
   * @return isInterlaced
  **/
  @Schema(description = "")
  public Boolean getIsInterlaced() {
    return isInterlaced;
  }

  /**
   * Plain assignment with no return value. withNalLengthSize makes the same assignment but returns
   * this, so either one may be used for a given field.
   */
  public void setNalLengthSize(String nalLengthSize) {
    this.nalLengthSize = nalLengthSize;
  }

   /**
   * Get codecTag
   * @return codecTag
  **/
  @Schema(description = "")
  public String getCodecTag() {
    return codecTag;
  }

   /**
   * Get isTextSubtitleStream
   * @return isTextSubtitleStream
  **/
  @Schema(description = "")
  public Boolean getIsTextSubtitleStream() {
    return isTextSubtitleStream;
  }

  /**
   * Null is accepted and clears the field back to its starting state, which equals then matches
   * against any other stream with no path.
   */
  public void setPath(String path) {
    this.path = path;
  }

   /**
   * Get codecTimeBase
   * @return codecTimeBase
  **/
  @Schema(description = "")
  public String getCodecTimeBase() {
    return codecTimeBase;
  }

   /**
   * Get supportsExternalStream
   * @return supportsExternalStream
  **/
  @Schema(description = "")
  public Boolean getSupportsExternalStream() {
    return supportsExternalStream;
  }

  public void setPixelFormat(String pixelFormat) {
    this.pixelFormat = pixelFormat;
  }

   /**
   * Get colorPrimaries
   * @return colorPrimaries
  **/
  @Schema(description = "")
  public String getColorPrimaries() {
    return colorPrimaries;
  }

  /**
   * Returns this rather than a copy, so a chain such as new
   * MediaStream().withIndex(0).withIsTextSubtitleStream(true) mutates and yields one object, and
   * any earlier reference to it sees the changes too.
   */
  public MediaStream withIsTextSubtitleStream(Boolean isTextSubtitleStream) {
    this.isTextSubtitleStream = isTextSubtitleStream;
    return this;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

   /**
   * Get colorSpace
   * @return colorSpace
  **/
  @Schema(description = "")
  public String getColorSpace() {
    return colorSpace;
  }

  /**
   * Overwrites whatever was there, so calling withItemId twice keeps only the second argument.
   */
  public MediaStream withItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  /**
   * Accepts null, which toString prints as "null" and which equals matches against another
   * stream's null protocol.
   */
  public void setProtocol(MediaInfoMediaProtocol protocol) {
    this.protocol = protocol;
  }

   /**
   * Get colorTransfer
   * @return colorTransfer
  **/
  @Schema(description = "")
  public String getColorTransfer() {
    return colorTransfer;
  }

  public MediaStream withLanguage(String language) {
    this.language = language;
    return this;
  }

  public void setRealFrameRate(Float realFrameRate) {
    this.realFrameRate = realFrameRate;
  }

   /**
   * Get comment
   * @return comment
  **/
  @Schema(description = "")
  public String getComment() {
    return comment;
  }

  public MediaStream withLevel(Double level) {
    this.level = level;
    return this;
  }

  public void setRefFrames(Integer refFrames) {
    this.refFrames = refFrames;
  }

   /**
   * Get deliveryMethod
   * @return deliveryMethod
  **/
  @Schema(description = "")
  public DlnaSubtitleDeliveryMethod getDeliveryMethod() {
    // Returns the held instance, not a copy, so any state changed through the returned object also
    // changes what this stream's equals and hashCode see.
    return deliveryMethod;
  }

  public MediaStream withMimeType(String mimeType) {
    this.mimeType = mimeType;
    return this;
  }

  public void setRotation(Integer rotation) {
    this.rotation = rotation;
  }

   /**
   * Get deliveryUrl
   * @return deliveryUrl
  **/
  @Schema(description = "")
  public String getDeliveryUrl() {
    return deliveryUrl;
  }

  public MediaStream withNalLengthSize(String nalLengthSize) {
    this.nalLengthSize = nalLengthSize;
    return this;
  }

  public void setSampleRate(Integer sampleRate) {
    this.sampleRate = sampleRate;
  }

   /**
   * Get displayLanguage
   * @return displayLanguage
  **/
  @Schema(description = "")
  public String getDisplayLanguage() {
    return displayLanguage;
  }

  public MediaStream withPath(String path) {
    this.path = path;
    return this;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

   /**
   * Get displayTitle
   * @return displayTitle
  **/
  @Schema(description = "")
  public String getDisplayTitle() {
    return displayTitle;
  }

  public MediaStream withPixelFormat(String pixelFormat) {
    this.pixelFormat = pixelFormat;
    return this;
  }

  /**
   * Takes a boxed Long, so a primitive long argument is autoboxed and a null argument resets the
   * field.
   */
  public void setStreamStartTimeTicks(Long streamStartTimeTicks) {
    this.streamStartTimeTicks = streamStartTimeTicks;
  }

   /**
   * Get extradata
   * @return extradata
  **/
  @Schema(description = "")
  public String getExtradata() {
    return extradata;
  }

  public MediaStream withProfile(String profile) {
    this.profile = profile;
    return this;
  }

  public void setSubtitleLocationType(SubtitleLocationType subtitleLocationType) {
    this.subtitleLocationType = subtitleLocationType;
  }

   /**
   * Get height
   * @return height
  **/
  @Schema(description = "")
  public Integer getHeight() {
    return height;
  }

  public MediaStream withProtocol(MediaInfoMediaProtocol protocol) {
    this.protocol = protocol;
    return this;
  }

  public void setSupportsExternalStream(Boolean supportsExternalStream) {
    this.supportsExternalStream = supportsExternalStream;
  }

   /**
   * Get index
   * @return index
  **/
  @Schema(description = "")
  public Integer getIndex() {
    // Returns an Integer, so comparing two results with == tests identity. That holds for small
    // cached values such as 5 but not in general for values such as 1000, so Objects.equals or
    // intValue gives a reliable comparison.
    return index;
  }

  public MediaStream withRealFrameRate(Float realFrameRate) {
    this.realFrameRate = realFrameRate;
    return this;
  }

  public void setTimeBase(String timeBase) {
    this.timeBase = timeBase;
  }

   /**
   * Get itemId
   * @return itemId
  **/
  @Schema(description = "")
  public String getItemId() {
    return itemId;
  }

  public MediaStream withRefFrames(Integer refFrames) {
    this.refFrames = refFrames;
    return this;
  }

  public void setTitle(String title) {
    this.title = title;
  }

   /**
   * Get language
   * @return language
  **/
  @Schema(description = "")
  public String getLanguage() {
    return language;
  }

  public MediaStream withRotation(Integer rotation) {
    this.rotation = rotation;
    return this;
  }

  /**
   * Replaces the field with no check against other fields, so a stream can hold any type together
   * with any mix of other values.
   */
  public void setType(MediaStreamType type) {
    this.type = type;
  }

   /**
   * Get level
   * @return level
  **/
  @Schema(description = "")
  public Double getLevel() {
    return level;
  }

  public MediaStream withSampleRate(Integer sampleRate) {
    this.sampleRate = sampleRate;
    return this;
  }

  public void setVideoRange(String videoRange) {
    this.videoRange = videoRange;
  }

   /**
   * Get mimeType
   * @return mimeType
  **/
  @Schema(description = "")
  public String getMimeType() {
    return mimeType;
  }

  public MediaStream withServerId(String serverId) {
    this.serverId = serverId;
    return this;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

   /**
   * Get nalLengthSize
   * @return nalLengthSize
  **/
  @Schema(description = "")
  public String getNalLengthSize() {
    return nalLengthSize;
  }

  public void setAspectRatio(String aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  /**
   * Same assignment as setStreamStartTimeTicks, returning this so several fields can be filled in
   * one expression.
   */
  public MediaStream withStreamStartTimeTicks(Long streamStartTimeTicks) {
    this.streamStartTimeTicks = streamStartTimeTicks;
    return this;
  }

   /**
   * Get path
   * @return path
  **/
  @Schema(description = "")
  public String getPath() {
    return path;
  }

  public void setAttachmentSize(Integer attachmentSize) {
    this.attachmentSize = attachmentSize;
  }

  public MediaStream withSubtitleLocationType(SubtitleLocationType subtitleLocationType) {
    this.subtitleLocationType = subtitleLocationType;
    return this;
  }

   /**
   * Get pixelFormat
   * @return pixelFormat
  **/
  @Schema(description = "")
  public String getPixelFormat() {
    return pixelFormat;
  }

  /**
   * Stores Float.NaN or an infinity as given, and toString then prints NaN or Infinity for it.
   */
  public void setAverageFrameRate(Float averageFrameRate) {
    this.averageFrameRate = averageFrameRate;
  }

  public MediaStream withSupportsExternalStream(Boolean supportsExternalStream) {
    this.supportsExternalStream = supportsExternalStream;
    return this;
  }

   /**
   * Get profile
   * @return profile
  **/
  @Schema(description = "")
  public String getProfile() {
    return profile;
  }

  public void setBitDepth(Integer bitDepth) {
    this.bitDepth = bitDepth;
  }

  public MediaStream withTimeBase(String timeBase) {
    this.timeBase = timeBase;
    return this;
  }

   /**
   * Get protocol
   * @return protocol
  **/
  @Schema(description = "")
  public MediaInfoMediaProtocol getProtocol() {
    return protocol;
  }

  public void setBitRate(Integer bitRate) {
    this.bitRate = bitRate;
  }

  public MediaStream withTitle(String title) {
    this.title = title;
    return this;
  }

   /**
   * Get realFrameRate
   * @return realFrameRate
  **/
  @Schema(description = "")
  public Float getRealFrameRate() {
    return realFrameRate;
  }

  public void setChannelLayout(String channelLayout) {
    this.channelLayout = channelLayout;
  }

   /**
   * Get refFrames
   * @return refFrames
  **/
  @Schema(description = "")
  public Integer getRefFrames() {
    return refFrames;
  }

  public void setChannels(Integer channels) {
    this.channels = channels;
  }

  public MediaStream withType(MediaStreamType type) {
    this.type = type;
    return this;
  }

   /**
   * Get rotation
   * @return rotation
  **/
  @Schema(description = "")
  public Integer getRotation() {
    return rotation;
  }

  /**
   * Setting the codec leaves codecTag, profile and every other field untouched, because nothing in
   * the class keeps fields in step with each other.
   */
  public void setCodec(String codec) {
    this.codec = codec;
  }

  public MediaStream withVideoRange(String videoRange) {
    this.videoRange = videoRange;
    return this;
  }

  public MediaStream withAspectRatio(String aspectRatio) {
    this.aspectRatio = aspectRatio;
    return this;
  }

   /**
   * Get sampleRate
   * @return sampleRate
  **/
  @Schema(description = "")
  public Integer getSampleRate() {
    return sampleRate;
  }

  public void setCodecTag(String codecTag) {
    this.codecTag = codecTag;
  }

  public MediaStream withWidth(Integer width) {
    this.width = width;
    return this;
  }

  public MediaStream withAttachmentSize(Integer attachmentSize) {
    this.attachmentSize = attachmentSize;
    return this;
  }

   /**
   * Get serverId
   * @return serverId
  **/
  @Schema(description = "")
  public String getServerId() {
    return serverId;
  }

  public void setCodecTimeBase(String codecTimeBase) {
    this.codecTimeBase = codecTimeBase;
  }

  public MediaStream withAverageFrameRate(Float averageFrameRate) {
    this.averageFrameRate = averageFrameRate;
    return this;
  }

   /**
   * Get streamStartTimeTicks
   * @return streamStartTimeTicks
  **/
  @Schema(description = "")
  public Long getStreamStartTimeTicks() {
    // A null result means no value, not zero, so arithmetic on it needs a null check before
    // unboxing.
    return streamStartTimeTicks;
  }

  public void setColorPrimaries(String colorPrimaries) {
    this.colorPrimaries = colorPrimaries;
  }

  public MediaStream withBitDepth(Integer bitDepth) {
    this.bitDepth = bitDepth;
    return this;
  }

   /**
   * Get subtitleLocationType
   * @return subtitleLocationType
  **/
  @Schema(description = "")
  public SubtitleLocationType getSubtitleLocationType() {
    return subtitleLocationType;
  }

  public void setColorSpace(String colorSpace) {
    this.colorSpace = colorSpace;
  }

  public MediaStream withBitRate(Integer bitRate) {
    this.bitRate = bitRate;
    return this;
  }

   /**
   * Get timeBase
   * @return timeBase
  **/
  @Schema(description = "")
  public String getTimeBase() {
    return timeBase;
  }

  public void setColorTransfer(String colorTransfer) {
    this.colorTransfer = colorTransfer;
  }

  public MediaStream withChannelLayout(String channelLayout) {
    this.channelLayout = channelLayout;
    return this;
  }

   /**
   * Get title
   * @return title
  **/
  @Schema(description = "")
  public String getTitle() {
    return title;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public MediaStream withChannels(Integer channels) {
    this.channels = channels;
    return this;
  }

   /**
   * Get type
   * @return type
  **/
  @Schema(description = "")
  public MediaStreamType getType() {
    return type;
  }

  public void setDeliveryMethod(DlnaSubtitleDeliveryMethod deliveryMethod) {
    this.deliveryMethod = deliveryMethod;
  }

  public MediaStream withCodec(String codec) {
    this.codec = codec;
    return this;
  }

   /**
   * Get videoRange
   * @return videoRange
  **/
  @Schema(description = "")
  public String getVideoRange() {
    return videoRange;
  }

  public void setDeliveryUrl(String deliveryUrl) {
    this.deliveryUrl = deliveryUrl;
  }

  public MediaStream withCodecTag(String codecTag) {
    this.codecTag = codecTag;
    return this;
  }

   /**
   * Get width
   * @return width
  **/
  @Schema(description = "")
  public Integer getWidth() {
    return width;
  }

  public void setDisplayLanguage(String displayLanguage) {
    this.displayLanguage = displayLanguage;
  }

  public MediaStream withCodecTimeBase(String codecTimeBase) {
    this.codecTimeBase = codecTimeBase;
    return this;
  }

  public MediaStream withHeight(Integer height) {
    this.height = height;
    return this;
  }

  public void setDisplayTitle(String displayTitle) {
    this.displayTitle = displayTitle;
  }

  public MediaStream withColorPrimaries(String colorPrimaries) {
    this.colorPrimaries = colorPrimaries;
    return this;
  }

  /**
   * Stores any Integer, including negatives and null, with no uniqueness check against other
   * streams.
   */
  public MediaStream withIndex(Integer index) {
    this.index = index;
    return this;
  }

  public void setExtradata(String extradata) {
    this.extradata = extradata;
  }

  public MediaStream withColorSpace(String colorSpace) {
    this.colorSpace = colorSpace;
    return this;
  }

  /**
   * A primitive true argument autoboxes to Boolean.TRUE, and null returns the field to the unset
   * state that getIsAVC then reports as null.
   */
  public MediaStream withIsAVC(Boolean isAVC) {
    this.isAVC = isAVC;
    return this;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public MediaStream withColorTransfer(String colorTransfer) {
    this.colorTransfer = colorTransfer;
    return this;
  }

  public MediaStream withIsAnamorphic(Boolean isAnamorphic) {
    this.isAnamorphic = isAnamorphic;
    return this;
  }

  public void setIndex(Integer index) {
    this.index = index;
  }

  public MediaStream withComment(String comment) {
    this.comment = comment;
    return this;
  }

  public MediaStream withIsClosedCaptions(Boolean isClosedCaptions) {
    this.isClosedCaptions = isClosedCaptions;
    return this;
  }

  public void setIsAVC(Boolean isAVC) {
    this.isAVC = isAVC;
  }

  public MediaStream withDeliveryMethod(DlnaSubtitleDeliveryMethod deliveryMethod) {
    this.deliveryMethod = deliveryMethod;
    return this;
  }

  public MediaStream withIsDefault(Boolean isDefault) {
    this.isDefault = isDefault;
    return this;
  }

  public void setIsAnamorphic(Boolean isAnamorphic) {
    this.isAnamorphic = isAnamorphic;
  }

  public MediaStream withDeliveryUrl(String deliveryUrl) {
    this.deliveryUrl = deliveryUrl;
    return this;
  }

  public MediaStream withIsExternal(Boolean isExternal) {
    this.isExternal = isExternal;
    return this;
  }

  public void setIsClosedCaptions(Boolean isClosedCaptions) {
    this.isClosedCaptions = isClosedCaptions;
  }

  public MediaStream withDisplayLanguage(String displayLanguage) {
    this.displayLanguage = displayLanguage;
    return this;
  }

  public MediaStream withIsExternalUrl(Boolean isExternalUrl) {
    this.isExternalUrl = isExternalUrl;
    return this;
  }

  public void setIsDefault(Boolean isDefault) {
    this.isDefault = isDefault;
  }

  public MediaStream withDisplayTitle(String displayTitle) {
    this.displayTitle = displayTitle;
    return this;
  }

  public MediaStream withIsForced(Boolean isForced) {
    this.isForced = isForced;
    return this;
  }

  public void setIsExternal(Boolean isExternal) {
    this.isExternal = isExternal;
  }

  public MediaStream withExtradata(String extradata) {
    this.extradata = extradata;
    return this;
  }

  public MediaStream withIsInterlaced(Boolean isInterlaced) {
    this.isInterlaced = isInterlaced;
    return this;
  }

  public void setIsExternalUrl(Boolean isExternalUrl) {
    this.isExternalUrl = isExternalUrl;
  }

   /**
   * Get aspectRatio
   * @return aspectRatio
  **/
  @Schema(description = "")
  public String getAspectRatio() {
    // Aspect ratio is held as its own string, not computed from width and height, so changing
    // either of those leaves this value as it was.
    return aspectRatio;
  }

   /**
   * Get isAVC
   * @return isAVC
  **/
  @Schema(description = "")
  public Boolean getIsAVC() {
    return isAVC;
  }

  public void setIsForced(Boolean isForced) {
    this.isForced = isForced;
  }

   /**
   * Get attachmentSize
   * @return attachmentSize
  **/
  @Schema(description = "")
  public Integer getAttachmentSize() {
    return attachmentSize;
  }

   /**
   * Get isAnamorphic
   * @return isAnamorphic
  **/
  @Schema(description = "")
  public Boolean getIsAnamorphic() {
    return isAnamorphic;
  }

  public void setIsInterlaced(Boolean isInterlaced) {
    this.isInterlaced = isInterlaced;
  }

   /**
   * Get averageFrameRate
   * @return averageFrameRate
  **/
  @Schema(description = "")
  public Float getAverageFrameRate() {
    // Returns the Float as stored, NaN included, so callers that average or compare frame rates
    // must check for null first.
    return averageFrameRate;
  }

   /**
   * Get isClosedCaptions
   * @return isClosedCaptions
  **/
  @Schema(description = "")
  public Boolean getIsClosedCaptions() {
    return isClosedCaptions;
  }

  public void setIsTextSubtitleStream(Boolean isTextSubtitleStream) {
    this.isTextSubtitleStream = isTextSubtitleStream;
  }

   /**
   * Get bitDepth
   * @return bitDepth
  **/
  @Schema(description = "")
  public Integer getBitDepth() {
    return bitDepth;
  }

   /**
   * Get isDefault
   * @return isDefault
  **/
  @Schema(description = "")
  public Boolean getIsDefault() {
    // Null here is distinct from false, because the value is returned exactly as Gson or a setter
    // left it.
    return isDefault;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

   /**
   * Get bitRate
   * @return bitRate
  **/
  @Schema(description = "")
  public Integer getBitRate() {
    return bitRate;
  }

   /**
   * Get isExternal
   * @return isExternal
  **/
  @Schema(description = "")
  public Boolean getIsExternal() {
    return isExternal;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

   /**
   * Get channelLayout
   * @return channelLayout
  **/
  @Schema(description = "")
  public String getChannelLayout() {
    return channelLayout;
  }

   /**
   * Get isExternalUrl
   * @return isExternalUrl
  **/
  @Schema(description = "")
  public Boolean getIsExternalUrl() {
    return isExternalUrl;
  }

  public void setLevel(Double level) {
    this.level = level;
  }

   /**
   * Get channels
   * @return channels
  **/
  @Schema(description = "")
  public Integer getChannels() {
    return channels;
  }

   /**
   * Get isForced
   * @return isForced
  **/
  @Schema(description = "")
  public Boolean getIsForced() {
    return isForced;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check settles self-comparison at once, before any of the field comparisons run.
    if (this == o) {
      return true;
    }
    // getClass equality rather than instanceof means a subclass instance never equals a plain
    // MediaStream, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaStream mediaStream = (MediaStream) o;
    // Objects.equals treats two nulls as equal, so two freshly built streams are equal. The &&
    // chain stops at the first differing field, and field order affects only speed, not the
    // result.
    return Objects.equals(this.codec, mediaStream.codec) &&
        Objects.equals(this.codecTag, mediaStream.codecTag) &&
        Objects.equals(this.language, mediaStream.language) &&
        Objects.equals(this.colorTransfer, mediaStream.colorTransfer) &&
        Objects.equals(this.colorPrimaries, mediaStream.colorPrimaries) &&
        Objects.equals(this.colorSpace, mediaStream.colorSpace) &&
        Objects.equals(this.comment, mediaStream.comment) &&
        Objects.equals(this.streamStartTimeTicks, mediaStream.streamStartTimeTicks) &&
        Objects.equals(this.timeBase, mediaStream.timeBase) &&
        Objects.equals(this.codecTimeBase, mediaStream.codecTimeBase) &&
        Objects.equals(this.title, mediaStream.title) &&
        Objects.equals(this.extradata, mediaStream.extradata) &&
        Objects.equals(this.videoRange, mediaStream.videoRange) &&
        Objects.equals(this.displayTitle, mediaStream.displayTitle) &&
        Objects.equals(this.displayLanguage, mediaStream.displayLanguage) &&
        Objects.equals(this.nalLengthSize, mediaStream.nalLengthSize) &&
        Objects.equals(this.isInterlaced, mediaStream.isInterlaced) &&
        Objects.equals(this.isAVC, mediaStream.isAVC) &&
        Objects.equals(this.channelLayout, mediaStream.channelLayout) &&
        Objects.equals(this.bitRate, mediaStream.bitRate) &&
        Objects.equals(this.bitDepth, mediaStream.bitDepth) &&
        Objects.equals(this.refFrames, mediaStream.refFrames) &&
        Objects.equals(this.rotation, mediaStream.rotation) &&
        Objects.equals(this.channels, mediaStream.channels) &&
        Objects.equals(this.sampleRate, mediaStream.sampleRate) &&
        Objects.equals(this.isDefault, mediaStream.isDefault) &&
        Objects.equals(this.isForced, mediaStream.isForced) &&
        Objects.equals(this.height, mediaStream.height) &&
        Objects.equals(this.width, mediaStream.width) &&
        Objects.equals(this.averageFrameRate, mediaStream.averageFrameRate) &&
        Objects.equals(this.realFrameRate, mediaStream.realFrameRate) &&
        Objects.equals(this.profile, mediaStream.profile) &&
        Objects.equals(this.type, mediaStream.type) &&
        Objects.equals(this.aspectRatio, mediaStream.aspectRatio) &&
        Objects.equals(this.index, mediaStream.index) &&
        Objects.equals(this.isExternal, mediaStream.isExternal) &&
        Objects.equals(this.deliveryMethod, mediaStream.deliveryMethod) &&
        Objects.equals(this.deliveryUrl, mediaStream.deliveryUrl) &&
        Objects.equals(this.isExternalUrl, mediaStream.isExternalUrl) &&
        Objects.equals(this.isTextSubtitleStream, mediaStream.isTextSubtitleStream) &&
        Objects.equals(this.supportsExternalStream, mediaStream.supportsExternalStream) &&
        Objects.equals(this.path, mediaStream.path) &&
        Objects.equals(this.protocol, mediaStream.protocol) &&
        Objects.equals(this.pixelFormat, mediaStream.pixelFormat) &&
        Objects.equals(this.level, mediaStream.level) &&
        Objects.equals(this.isAnamorphic, mediaStream.isAnamorphic) &&
        Objects.equals(this.itemId, mediaStream.itemId) &&
        Objects.equals(this.serverId, mediaStream.serverId) &&
        Objects.equals(this.attachmentSize, mediaStream.attachmentSize) &&
        Objects.equals(this.mimeType, mediaStream.mimeType) &&
        Objects.equals(this.isClosedCaptions, mediaStream.isClosedCaptions) &&
        Objects.equals(this.subtitleLocationType, mediaStream.subtitleLocationType);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal streams hash alike and two fresh
    // instances share a hash. The fields stay mutable, so changing one while the stream sits in a
    // HashSet or is used as a HashMap key makes later lookups miss it.
    return Objects.hash(codec, codecTag, language, colorTransfer, colorPrimaries, colorSpace, comment, streamStartTimeTicks, timeBase, codecTimeBase, title, extradata, videoRange, displayTitle, displayLanguage, nalLengthSize, isInterlaced, isAVC, channelLayout, bitRate, bitDepth, refFrames, rotation, channels, sampleRate, isDefault, isForced, height, width, averageFrameRate, realFrameRate, profile, type, aspectRatio, index, isExternal, deliveryMethod, deliveryUrl, isExternalUrl, isTextSubtitleStream, supportsExternalStream, path, protocol, pixelFormat, level, isAnamorphic, itemId, serverId, attachmentSize, mimeType, isClosedCaptions, subtitleLocationType);
  }

  /**
   * Declared final, so a subclass cannot change how values are laid out. Null becomes the text
   * "null", so a null field and a field holding the string "null" print identically.
   */
  public final String formatValue(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces to line up with the field labels: a comment of
    // "a\nb" prints as "    comment: a" followed by "    b" on the next line.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString()  {
    
    StringBuilder sb = new StringBuilder();
    // Output starts with this header line and lists fields in declaration order, the same order
    // equals uses.
    sb.append("class MediaStream {\n");
    
    // Each field line is four spaces, the field name, a colon and the formatted value, so codec
    // "x" produces "    codec: x".
    sb.append("    codec: ").append(formatValue(codec)).append("\n");
    sb.append("    codecTag: ").append(formatValue(codecTag)).append("\n");
    sb.append("    language: ").append(formatValue(language)).append("\n");
    sb.append("    colorTransfer: ").append(formatValue(colorTransfer)).append("\n");
    sb.append("    colorPrimaries: ").append(formatValue(colorPrimaries)).append("\n");
    sb.append("    colorSpace: ").append(formatValue(colorSpace)).append("\n");
    sb.append("    comment: ").append(formatValue(comment)).append("\n");
    sb.append("    streamStartTimeTicks: ").append(formatValue(streamStartTimeTicks)).append("\n");
    sb.append("    timeBase: ").append(formatValue(timeBase)).append("\n");
    sb.append("    codecTimeBase: ").append(formatValue(codecTimeBase)).append("\n");
    sb.append("    title: ").append(formatValue(title)).append("\n");
    sb.append("    extradata: ").append(formatValue(extradata)).append("\n");
    sb.append("    videoRange: ").append(formatValue(videoRange)).append("\n");
    sb.append("    displayTitle: ").append(formatValue(displayTitle)).append("\n");
    sb.append("    displayLanguage: ").append(formatValue(displayLanguage)).append("\n");
    sb.append("    nalLengthSize: ").append(formatValue(nalLengthSize)).append("\n");
    sb.append("    isInterlaced: ").append(formatValue(isInterlaced)).append("\n");
    sb.append("    isAVC: ").append(formatValue(isAVC)).append("\n");
    sb.append("    channelLayout: ").append(formatValue(channelLayout)).append("\n");
    sb.append("    bitRate: ").append(formatValue(bitRate)).append("\n");
    sb.append("    bitDepth: ").append(formatValue(bitDepth)).append("\n");
    sb.append("    refFrames: ").append(formatValue(refFrames)).append("\n");
    sb.append("    rotation: ").append(formatValue(rotation)).append("\n");
    sb.append("    channels: ").append(formatValue(channels)).append("\n");
    sb.append("    sampleRate: ").append(formatValue(sampleRate)).append("\n");
    sb.append("    isDefault: ").append(formatValue(isDefault)).append("\n");
    sb.append("    isForced: ").append(formatValue(isForced)).append("\n");
    sb.append("    height: ").append(formatValue(height)).append("\n");
    sb.append("    width: ").append(formatValue(width)).append("\n");
    sb.append("    averageFrameRate: ").append(formatValue(averageFrameRate)).append("\n");
    sb.append("    realFrameRate: ").append(formatValue(realFrameRate)).append("\n");
    sb.append("    profile: ").append(formatValue(profile)).append("\n");
    // Enum-typed and other object fields print through their own toString, so the text shown
    // depends on that type.
    sb.append("    type: ").append(formatValue(type)).append("\n");
    sb.append("    aspectRatio: ").append(formatValue(aspectRatio)).append("\n");
    sb.append("    index: ").append(formatValue(index)).append("\n");
    sb.append("    isExternal: ").append(formatValue(isExternal)).append("\n");
    sb.append("    deliveryMethod: ").append(formatValue(deliveryMethod)).append("\n");
    sb.append("    deliveryUrl: ").append(formatValue(deliveryUrl)).append("\n");
    sb.append("    isExternalUrl: ").append(formatValue(isExternalUrl)).append("\n");
    sb.append("    isTextSubtitleStream: ").append(formatValue(isTextSubtitleStream)).append("\n");
    sb.append("    supportsExternalStream: ").append(formatValue(supportsExternalStream)).append("\n");
    sb.append("    path: ").append(formatValue(path)).append("\n");
    sb.append("    protocol: ").append(formatValue(protocol)).append("\n");
    sb.append("    pixelFormat: ").append(formatValue(pixelFormat)).append("\n");
    sb.append("    level: ").append(formatValue(level)).append("\n");
    sb.append("    isAnamorphic: ").append(formatValue(isAnamorphic)).append("\n");
    sb.append("    itemId: ").append(formatValue(itemId)).append("\n");
    sb.append("    serverId: ").append(formatValue(serverId)).append("\n");
    sb.append("    attachmentSize: ").append(formatValue(attachmentSize)).append("\n");
    sb.append("    mimeType: ").append(formatValue(mimeType)).append("\n");
    sb.append("    isClosedCaptions: ").append(formatValue(isClosedCaptions)).append("\n");
    // The last field line also ends with a newline, so the closing brace below always sits alone
    // on the final line.
    sb.append("    subtitleLocationType: ").append(formatValue(subtitleLocationType)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
