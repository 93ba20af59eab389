/*
 * Describes one video codec as a mutable Gson-mapped bean: size limits, alignments, bit rate,
 * supported color formats, profile and level entries, and identifying and framework strings. All
 * 25 fields start null, so null means the JSON key was absent. Scalar fields are written through
 * void setters or chaining with-methods. The three list fields can also be filled one element at a
 * time by add methods that create an ArrayList on first use. equals, hashCode and toString cover
 * the same 25 fields in the same order, and toString indents nested output through formatValue. No
 * method validates or relates values to one another.
 */
package app.model2;

import io.swagger.v3.oas.annotations.media.Schema;
import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.EmbyMediaModelEnumsCodecDirections;
import com.zalvira.eby.io.swagger.client.model.EmbyMediaModelEnumsCodecKinds;
import com.zalvira.eby.io.swagger.client.model.EmbyMediaModelEnumsColorFormats;
import com.zalvira.eby.io.swagger.client.model.EmbyMediaModelEnumsSecondaryFrameworks;
import com.zalvira.eby.io.swagger.client.model.EmbyMediaModelEnumsVideoMediaTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fields used for video codecs.
 */
public class VideoCodec   {
  /**
   * A nested model object. For this field, equals, hashCode and toString use that type's own
   * methods.
   */
  @SerializedName("CodecDeviceInfo")
  private CodecDeviceInfo codecDeviceInfo = null;

  /**
   * Enum-typed, like videoMediaType, direction and secondaryFramework. Gson converts between the
   * JSON value and a constant of the imported enum.
   */
  @SerializedName("CodecKind")
  private EmbyMediaModelEnumsCodecKinds codecKind = null;

  /**
   * A string stored separately from videoMediaType. Nothing here derives one from the other or
   * keeps them in step.
   */
  @SerializedName("MediaTypeName")
  private String mediaTypeName = null;

  @SerializedName("VideoMediaType")
  private EmbyMediaModelEnumsVideoMediaTypes videoMediaType = null;

  /**
   * minWidth through maxHeight are boxed Integer values stored as given. No check keeps a minimum
   * at or below its maximum or rejects negatives. A null one throws NullPointerException when
   * unboxed into an int.
   */
  @SerializedName("MinWidth")
  private Integer minWidth = null;

  @SerializedName("MaxWidth")
  private Integer maxWidth = null;

  @SerializedName("MinHeight")
  private Integer minHeight = null;

  @SerializedName("MaxHeight")
  private Integer maxHeight = null;

  /**
   * widthAlignment and heightAlignment, like the size limits above, accept zero, negative and null
   * values unchanged.
   */
  @SerializedName("WidthAlignment")
  private Integer widthAlignment = null;

  @SerializedName("HeightAlignment")
  private Integer heightAlignment = null;

  /**
   * Typed as the BitRate model rather than a number, so its equality and printed text come from
   * BitRate's own equals and toString.
   */
  @SerializedName("MaxBitRate")
  private BitRate maxBitRate = null;

  /**
   * This enum list and the string list below are independent fields. Adding to one does not add to
   * the other, and equals compares each on its own.
   */
  @SerializedName("SupportedColorFormats")
  private List<EmbyMediaModelEnumsColorFormats> supportedColorFormats = null;

  @SerializedName("SupportedColorFormatStrings")
  private List<String> supportedColorFormatStrings = null;

  /**
   * The third list field. Like the other two, it starts null until an add, with or set call fills
   * it.
   */
  @SerializedName("ProfileAndLevelInformation")
  private List<ProfileLevelInformation> profileAndLevelInformation = null;

  /**
   * id, name and description are free strings, and equals compares all of them. Two codecs with
   * the same id but different descriptions are therefore unequal.
   */
  @SerializedName("Id")
  private String id = null;

  @SerializedName("Direction")
  private EmbyMediaModelEnumsCodecDirections direction = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Description")
  private String description = null;

  @SerializedName("FrameworkCodec")
  private String frameworkCodec = null;

  /**
   * Boxed Boolean with three states: null, TRUE and FALSE. isEnabledByDefault behaves the same
   * way.
   */
  @SerializedName("IsHardwareCodec")
  private Boolean isHardwareCodec = null;

  @SerializedName("SecondaryFramework")
  private EmbyMediaModelEnumsSecondaryFrameworks secondaryFramework = null;

  /**
   * Stored separately from the secondaryFramework enum. Nothing here requires both to be set, or
   * both to be null, at the same time.
   */
  @SerializedName("SecondaryFrameworkCodec")
  private String secondaryFrameworkCodec = null;

  /**
   * Stored without bounds, so null, zero and negative values are all accepted.
   */
  @SerializedName("MaxInstanceCount")
  private Integer maxInstanceCount = null;

  @SerializedName("IsEnabledByDefault")
  private Boolean isEnabledByDefault = null;

  /**
   * Only stored, compared, hashed and printed here. No code in this class sorts or picks codecs by
   * it.
   */
  @SerializedName("DefaultPriority")
  private Integer defaultPriority = null;

  @Schema(description = "")
  public EmbyMediaModelEnumsSecondaryFrameworks getSecondaryFramework() {
    return secondaryFramework;
  }

  /**
   * Each with-method assigns its field and returns this, so chained calls mutate one shared
   * object. List arguments to the list-valued with-methods are kept by reference, not copied.
   */
  public VideoCodec withWidthAlignment(Integer widthAlignment) {
    this.widthAlignment = widthAlignment;
    return this;
  }

  @Schema(description = "")
  public String getSecondaryFrameworkCodec() {
    return secondaryFrameworkCodec;
  }

  /**
   * The list getters return the internal list, or null if none was set. A caller that appends to
   * the returned list changes this codec's equals, hashCode and toString results.
   */
  @Schema(description = "")
  public List<String> getSupportedColorFormatStrings() {
    return supportedColorFormatStrings;
  }

  @Schema(description = "")
  public List<EmbyMediaModelEnumsColorFormats> getSupportedColorFormats() {
    return supportedColorFormats;
  }

  @Schema(description = "")
  public EmbyMediaModelEnumsVideoMediaTypes getVideoMediaType() {
    return videoMediaType;
  }

  @Schema(description = "")
  public Integer getWidthAlignment() {
    return widthAlignment;
  }

  public VideoCodec withHeightAlignment(Integer heightAlignment) {
    this.heightAlignment = heightAlignment;
    return this;
  }

  public VideoCodec withId(String id) {
    this.id = id;
    return this;
  }

  public VideoCodec withIsEnabledByDefault(Boolean isEnabledByDefault) {
    this.isEnabledByDefault = isEnabledByDefault;
    return this;
  }

  public VideoCodec withIsHardwareCodec(Boolean isHardwareCodec) {
    this.isHardwareCodec = isHardwareCodec;
    return this;
  }

  @Schema(description = "")
  public Boolean getIsEnabledByDefault() {
    return isEnabledByDefault;
  }

  @Schema(description = "")
  public Boolean getIsHardwareCodec() {
    return isHardwareCodec;
  }

  public VideoCodec withMaxBitRate(BitRate maxBitRate) {
    this.maxBitRate = maxBitRate;
    return this;
  }

  public VideoCodec withMaxHeight(Integer maxHeight) {
    this.maxHeight = maxHeight;
    return this;
  }

  public VideoCodec withMaxInstanceCount(Integer maxInstanceCount) {
    this.maxInstanceCount = maxInstanceCount;
    return this;
  }

  public VideoCodec withMaxWidth(Integer maxWidth) {
    this.maxWidth = maxWidth;
    return this;
  }

  public VideoCodec withMediaTypeName(String mediaTypeName) {
    this.mediaTypeName = mediaTypeName;
    return this;
  }

  public VideoCodec withMinHeight(Integer minHeight) {
    this.minHeight = minHeight;
    return this;
  }

  public VideoCodec withMinWidth(Integer minWidth) {
    this.minWidth = minWidth;
    return this;
  }

  public VideoCodec withName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Replaces any list built up by addProfileAndLevelInformation. Passing null resets the field, so
   * the next add starts a fresh ArrayList.
   */
  public VideoCodec withProfileAndLevelInformation(List<ProfileLevelInformation> profileAndLevelInformation) {
    this.profileAndLevelInformation = profileAndLevelInformation;
    return this;
  }

  public VideoCodec withSecondaryFramework(EmbyMediaModelEnumsSecondaryFrameworks secondaryFramework) {
    this.secondaryFramework = secondaryFramework;
    return this;
  }

  public VideoCodec withSecondaryFrameworkCodec(String secondaryFrameworkCodec) {
    this.secondaryFrameworkCodec = secondaryFrameworkCodec;
    return this;
  }

  /**
   * Void setters and with-methods write the same fields, so for any field the call that runs last
   * decides its value.
   */
  public void setCodecDeviceInfo(CodecDeviceInfo codecDeviceInfo) {
    this.codecDeviceInfo = codecDeviceInfo;
  }

  public void setCodecKind(EmbyMediaModelEnumsCodecKinds codecKind) {
    this.codecKind = codecKind;
  }

  public void setDefaultPriority(Integer defaultPriority) {
    this.defaultPriority = defaultPriority;
  }

  /**
   * Creates the list on first use, so appending to a fresh codec works without a prior set call.
   * If the current list came from a with or set call, the item is added to that caller-owned list,
   * which must be modifiable. Null items are kept, since ArrayList allows them.
   */
  public VideoCodec addProfileAndLevelInformation(ProfileLevelInformation profileAndLevelInformationItem) {
    if (this.profileAndLevelInformation == null) {
      this.profileAndLevelInformation = new ArrayList<ProfileLevelInformation>();
    }
    this.profileAndLevelInformation.add(profileAndLevelInformationItem);
    return this;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDirection(EmbyMediaModelEnumsCodecDirections direction) {
    this.direction = direction;
  }

  /**
   * Example: on a fresh codec, calls with "a" and then "b" leave a two-element ArrayList [a, b],
   * while supportedColorFormats stays null.
   */
  public VideoCodec addSupportedColorFormatStrings(String supportedColorFormatStringsItem) {
    if (this.supportedColorFormatStrings == null) {
      this.supportedColorFormatStrings = new ArrayList<String>();
    }
    this.supportedColorFormatStrings.add(supportedColorFormatStringsItem);
    return this;
  }

  /**
   * Follows the same lazy pattern as the string variant. A List, not a Set, backs the field, so
   * adding the same constant twice stores it twice, and such a codec is unequal to one that holds
   * it once.
   */
  public VideoCodec addSupportedColorFormats(EmbyMediaModelEnumsColorFormats supportedColorFormatsItem) {
    if (this.supportedColorFormats == null) {
      this.supportedColorFormats = new ArrayList<EmbyMediaModelEnumsColorFormats>();
    }
    this.supportedColorFormats.add(supportedColorFormatsItem);
    return this;
  }

  public void setFrameworkCodec(String frameworkCodec) {
    this.frameworkCodec = frameworkCodec;
  }

  public VideoCodec withCodecDeviceInfo(CodecDeviceInfo codecDeviceInfo) {
    this.codecDeviceInfo = codecDeviceInfo;
    return this;
  }

  public void setHeightAlignment(Integer heightAlignment) {
    this.heightAlignment = heightAlignment;
  }

  public VideoCodec withCodecKind(EmbyMediaModelEnumsCodecKinds codecKind) {
    this.codecKind = codecKind;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() means a subclass instance never equals a VideoCodec, even when every
    // field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoCodec videoCodec = (VideoCodec) o;
    // Objects.equals is null-safe for every field and compares the three lists element by element,
    // in order. A codec whose color formats are [A, B] is unequal to one with [B, A].
    return Objects.equals(this.codecDeviceInfo, videoCodec.codecDeviceInfo) &&
        Objects.equals(this.codecKind, videoCodec.codecKind) &&
        Objects.equals(this.mediaTypeName, videoCodec.mediaTypeName) &&
        Objects.equals(this.videoMediaType, videoCodec.videoMediaType) &&
        Objects.equals(this.minWidth, videoCodec.minWidth) &&
        Objects.equals(this.maxWidth, videoCodec.maxWidth) &&
        Objects.equals(this.minHeight, videoCodec.minHeight) &&
        Objects.equals(this.maxHeight, videoCodec.maxHeight) &&
        Objects.equals(this.widthAlignment, videoCodec.widthAlignment) &&
        Objects.equals(this.heightAlignment, videoCodec.heightAlignment) &&
        Objects.equals(this.maxBitRate, videoCodec.maxBitRate) &&
        Objects.equals(this.supportedColorFormats, videoCodec.supportedColorFormats) &&
        Objects.equals(this.supportedColorFormatStrings, videoCodec.supportedColorFormatStrings) &&
        Objects.equals(this.profileAndLevelInformation, videoCodec.profileAndLevelInformation) &&
        Objects.equals(this.id, videoCodec.id) &&
        Objects.equals(this.direction, videoCodec.direction) &&
        Objects.equals(this.name, videoCodec.name) &&
        Objects.equals(this.description, videoCodec.description) &&
        Objects.equals(this.frameworkCodec, videoCodec.frameworkCodec) &&
        Objects.equals(this.isHardwareCodec, videoCodec.isHardwareCodec) &&
        Objects.equals(this.secondaryFramework, videoCodec.secondaryFramework) &&
        Objects.equals(this.secondaryFrameworkCodec, videoCodec.secondaryFrameworkCodec) &&
        Objects.equals(this.maxInstanceCount, videoCodec.maxInstanceCount) &&
        Objects.equals(this.isEnabledByDefault, videoCodec.isEnabledByDefault) &&
        Objects.equals(this.defaultPriority, videoCodec.defaultPriority);
  }

  public VideoCodec withDefaultPriority(Integer defaultPriority) {
    this.defaultPriority = defaultPriority;
    return this;
  }

  public void setIsEnabledByDefault(Boolean isEnabledByDefault) {
    this.isEnabledByDefault = isEnabledByDefault;
  }

  public VideoCodec withDescription(String description) {
    this.description = description;
    return this;
  }

  public void setIsHardwareCodec(Boolean isHardwareCodec) {
    this.isHardwareCodec = isHardwareCodec;
  }

  public VideoCodec withDirection(EmbyMediaModelEnumsCodecDirections direction) {
    this.direction = direction;
    return this;
  }

  public void setMaxBitRate(BitRate maxBitRate) {
    this.maxBitRate = maxBitRate;
  }

  public VideoCodec withFrameworkCodec(String frameworkCodec) {
    this.frameworkCodec = frameworkCodec;
    return this;
  }


  @Override
  public int hashCode() {
    // Objects.hash packs the 25 fields into an array and combines their hashes in this order. This
    // list must name the same fields as equals, or two equal codecs could hash differently.
    return Objects.hash(codecDeviceInfo,
        codecKind,
        mediaTypeName,
        videoMediaType,
        minWidth,
        maxWidth,
        minHeight,
        maxHeight,
        widthAlignment,
        heightAlignment,
        maxBitRate,
        supportedColorFormats,
        supportedColorFormatStrings,
        profileAndLevelInformation,
        id,
        direction,
        name,
        description,
        frameworkCodec,
        isHardwareCodec,
        secondaryFramework,
        secondaryFrameworkCodec,
        maxInstanceCount,
        isEnabledByDefault,
        defaultPriority);
  }

  public void setMaxHeight(Integer maxHeight) {
    this.maxHeight = maxHeight;
  }

  @Schema(description = "")
  public CodecDeviceInfo getCodecDeviceInfo() {
    return codecDeviceInfo;
  }

  public void setMaxInstanceCount(Integer maxInstanceCount) {
    this.maxInstanceCount = maxInstanceCount;
  }

  @Schema(description = "")
  public EmbyMediaModelEnumsCodecKinds getCodecKind() {
    return codecKind;
  }

  public void setMaxWidth(Integer maxWidth) {
    this.maxWidth = maxWidth;
  }

  @Schema(description = "")
  public Integer getDefaultPriority() {
    return defaultPriority;
  }

  public void setMediaTypeName(String mediaTypeName) {
    this.mediaTypeName = mediaTypeName;
  }

  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  public void setMinHeight(Integer minHeight) {
    this.minHeight = minHeight;
  }

  @Schema(description = "")
  public EmbyMediaModelEnumsCodecDirections getDirection() {
    return direction;
  }

  public void setMinWidth(Integer minWidth) {
    this.minWidth = minWidth;
  }

  @Schema(description = "")
  public String getFrameworkCodec() {
    return frameworkCodec;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Schema(description = "")
  public Integer getHeightAlignment() {
    return heightAlignment;
  }

  /**
   * Stores the caller's list reference, so later changes the caller makes to that list show up in
   * this codec's equals, hashCode and toString.
   */
  public void setProfileAndLevelInformation(List<ProfileLevelInformation> profileAndLevelInformation) {
    this.profileAndLevelInformation = profileAndLevelInformation;
  }

  @Schema(description = "")
  public String getId() {
    return id;
  }

  public void setSecondaryFramework(EmbyMediaModelEnumsSecondaryFrameworks secondaryFramework) {
    this.secondaryFramework = secondaryFramework;
  }

  @Schema(description = "")
  public BitRate getMaxBitRate() {
    return maxBitRate;
  }

  public void setSecondaryFrameworkCodec(String secondaryFrameworkCodec) {
    this.secondaryFrameworkCodec = secondaryFrameworkCodec;
  }

  @Schema(description = "")
  public Integer getMaxHeight() {
    return maxHeight;
  }

  public void setSupportedColorFormatStrings(List<String> supportedColorFormatStrings) {
    this.supportedColorFormatStrings = supportedColorFormatStrings;
  }

  @Schema(description = "")
  public Integer getMaxInstanceCount() {
    return maxInstanceCount;
  }

  public void setSupportedColorFormats(List<EmbyMediaModelEnumsColorFormats> supportedColorFormats) {
    this.supportedColorFormats = supportedColorFormats;
  }


  @Override
  public String toString()  {
    // Emits one line per field in declaration order, each prefixed by four spaces. List fields
    // print through List.toString, so a list of nested models carries each element's multi-line
    // text, which formatValue then indents.
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaEncodingCodecsVideoCodecsVideoCodecBase {\n");
    sb.append("    codecDeviceInfo: ").append(formatValue(codecDeviceInfo)).append("\n");
    sb.append("    codecKind: ").append(formatValue(codecKind)).append("\n");
    sb.append("    mediaTypeName: ").append(formatValue(mediaTypeName)).append("\n");
    sb.append("    videoMediaType: ").append(formatValue(videoMediaType)).append("\n");
    sb.append("    minWidth: ").append(formatValue(minWidth)).append("\n");
    sb.append("    maxWidth: ").append(formatValue(maxWidth)).append("\n");
    sb.append("    minHeight: ").append(formatValue(minHeight)).append("\n");
    sb.append("    maxHeight: ").append(formatValue(maxHeight)).append("\n");
    sb.append("    widthAlignment: ").append(formatValue(widthAlignment)).append("\n");
    sb.append("    heightAlignment: ").append(formatValue(heightAlignment)).append("\n");
    sb.append("    maxBitRate: ").append(formatValue(maxBitRate)).append("\n");
    sb.append("    supportedColorFormats: ").append(formatValue(supportedColorFormats)).append("\n");
    sb.append("    supportedColorFormatStrings: ").append(formatValue(supportedColorFormatStrings)).append("\n");
    sb.append("    profileAndLevelInformation: ").append(formatValue(profileAndLevelInformation)).append("\n");
    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    direction: ").append(formatValue(direction)).append("\n");
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    description: ").append(formatValue(description)).append("\n");
    sb.append("    frameworkCodec: ").append(formatValue(frameworkCodec)).append("\n");
    sb.append("    isHardwareCodec: ").append(formatValue(isHardwareCodec)).append("\n");
    sb.append("    secondaryFramework: ").append(formatValue(secondaryFramework)).append("\n");
    sb.append("    secondaryFrameworkCodec: ").append(formatValue(secondaryFrameworkCodec)).append("\n");
    sb.append("    maxInstanceCount: ").append(formatValue(maxInstanceCount)).append("\n");
    sb.append("    isEnabledByDefault: ").append(formatValue(isEnabledByDefault)).append("\n");
    sb.append("    defaultPriority: ").append(formatValue(defaultPriority)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  @Schema(description = "")
  public Integer getMaxWidth() {
    return maxWidth;
  }

  public void setVideoMediaType(EmbyMediaModelEnumsVideoMediaTypes videoMediaType) {
    this.videoMediaType = videoMediaType;
  }

  @Schema(description = "")
  public String getMediaTypeName() {
    return mediaTypeName;
  }

  public void setWidthAlignment(Integer widthAlignment) {
    this.widthAlignment = widthAlignment;
  }

  @Schema(description = "")
  public Integer getMinHeight() {
    return minHeight;
  }

  public VideoCodec withSupportedColorFormatStrings(List<String> supportedColorFormatStrings) {
    this.supportedColorFormatStrings = supportedColorFormatStrings;
    return this;
  }

  @Schema(description = "")
  public Integer getMinWidth() {
    return minWidth;
  }

  public VideoCodec withSupportedColorFormats(List<EmbyMediaModelEnumsColorFormats> supportedColorFormats) {
    this.supportedColorFormats = supportedColorFormats;
    return this;
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  public final String formatValue(Object value) {
    if (value == null) {
      return "null";
    }
    // Example: if a nested value's toString returns "class X {\n    v: 1\n}", its field line
    // becomes "class X {\n        v: 1\n    }" after the prefix, which nests the inner block one
    // level deeper.
    return value.toString().replace("\n", "\n    ");
  }

  @Schema(description = "")
  public List<ProfileLevelInformation> getProfileAndLevelInformation() {
    return profileAndLevelInformation;
  }

  /**
   * Sets only the enum; mediaTypeName keeps whatever value it already held.
   */
  public VideoCodec withVideoMediaType(EmbyMediaModelEnumsVideoMediaTypes videoMediaType) {
    this.videoMediaType = videoMediaType;
    return this;
  }


}
