/*
 * Holds a device's playback profile as a Gson-mapped bean: six scalar settings and six lists of
 * sub-profiles, each bound to a capitalized JSON key through @SerializedName. Callers fill it with
 * plain setters, with chained with* methods that assign and return this, or with add*Item methods
 * that create an ArrayList on first use and then append. equals, hashCode and toString all walk
 * the same twelve fields in the same order, so a new field stays consistent only if it is added to
 * all three. Lists passed in or handed out are the stored objects themselves, not copies.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DlnaDeviceProfile {
  /**
   * Every field starts as null, and Gson only fills keys present in the JSON, so any field may
   * still be null after reading. The Java field name can change freely, but the annotation string
   * is the JSON key.
   */
  @SerializedName("Name")
  private String name = null;

  @SerializedName("Id")
  private String id = null;

  /**
   * Held as one String rather than a list; nothing in this class parses it.
   */
  @SerializedName("SupportedMediaTypes")
  private String supportedMediaTypes = null;

  /**
   * Only this bitrate is a Long while the two music bitrates are Integer, so
   * withMaxStreamingBitrate(8000) does not compile and needs 8000L.
   */
  @SerializedName("MaxStreamingBitrate")
  private Long maxStreamingBitrate = null;

  @SerializedName("MusicStreamingTranscodingBitrate")
  private Integer musicStreamingTranscodingBitrate = null;

  @SerializedName("MaxStaticMusicBitrate")
  private Integer maxStaticMusicBitrate = null;

  /**
   * The six list fields stay null until a setter, a with* method or the first add*Item call sets
   * them, and for equals a null list differs from an empty one.
   */
  @SerializedName("DirectPlayProfiles")
  private List<DlnaDirectPlayProfile> directPlayProfiles = null;

  @SerializedName("TranscodingProfiles")
  private List<DlnaTranscodingProfile> transcodingProfiles = null;

  @SerializedName("ContainerProfiles")
  private List<DlnaContainerProfile> containerProfiles = null;

  @SerializedName("CodecProfiles")
  private List<DlnaCodecProfile> codecProfiles = null;

  @SerializedName("ResponseProfiles")
  private List<DlnaResponseProfile> responseProfiles = null;

  @SerializedName("SubtitleProfiles")
  private List<DlnaSubtitleProfile> subtitleProfiles = null;

  /**
   * Replaces the whole list, dropping anything added earlier through addResponseProfilesItem, and
   * keeps the caller's list by reference, so later changes the caller makes to it show up here.
   */
  public DlnaDeviceProfile withResponseProfiles(List<DlnaResponseProfile> responseProfiles) {
    this.responseProfiles = responseProfiles;
    return this;
  }

  /**
   * Makes the same assignment as withCodecProfiles but cannot be chained; passing null means the
   * next addCodecProfilesItem starts a fresh ArrayList.
   */
  public void setCodecProfiles(List<DlnaCodecProfile> codecProfiles) {
    this.codecProfiles = codecProfiles;
  }

  public void setContainerProfiles(List<DlnaContainerProfile> containerProfiles) {
    this.containerProfiles = containerProfiles;
  }

  public void setDirectPlayProfiles(List<DlnaDirectPlayProfile> directPlayProfiles) {
    this.directPlayProfiles = directPlayProfiles;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMaxStaticMusicBitrate(Integer maxStaticMusicBitrate) {
    this.maxStaticMusicBitrate = maxStaticMusicBitrate;
  }

  public void setMaxStreamingBitrate(Long maxStreamingBitrate) {
    this.maxStreamingBitrate = maxStreamingBitrate;
  }

  public void setMusicStreamingTranscodingBitrate(Integer musicStreamingTranscodingBitrate) {
    this.musicStreamingTranscodingBitrate = musicStreamingTranscodingBitrate;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setResponseProfiles(List<DlnaResponseProfile> responseProfiles) {
    this.responseProfiles = responseProfiles;
  }

  public void setSubtitleProfiles(List<DlnaSubtitleProfile> subtitleProfiles) {
    this.subtitleProfiles = subtitleProfiles;
  }

  public void setSupportedMediaTypes(String supportedMediaTypes) {
    this.supportedMediaTypes = supportedMediaTypes;
  }

  public void setTranscodingProfiles(List<DlnaTranscodingProfile> transcodingProfiles) {
    this.transcodingProfiles = transcodingProfiles;
  }

  public DlnaDeviceProfile withSubtitleProfiles(List<DlnaSubtitleProfile> subtitleProfiles) {
    this.subtitleProfiles = subtitleProfiles;
    return this;
  }

  public DlnaDeviceProfile withSupportedMediaTypes(String supportedMediaTypes) {
    this.supportedMediaTypes = supportedMediaTypes;
    return this;
  }

  /**
   * Turns a field into text for toString. Null becomes the word null, and four spaces follow each
   * line break so a nested object's multi-line text sits one level deeper: a value printing as
   * "class X {\n    a: 1\n}" comes out as "class X {\n        a: 1\n    }".
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public DlnaDeviceProfile withTranscodingProfiles(List<DlnaTranscodingProfile> transcodingProfiles) {
    this.transcodingProfiles = transcodingProfiles;
    return this;
  }

  /**
   * Creates an ArrayList only when the field is null, then appends; null items and duplicates go
   * in as given. If the field holds a list set from outside, the item lands in that same list, and
   * a list that rejects add makes this call throw.
   */
  public DlnaDeviceProfile addCodecProfilesItem(DlnaCodecProfile codecProfilesItem) {
    if (this.codecProfiles == null) {
      this.codecProfiles = new ArrayList<>();
    }
    this.codecProfiles.add(codecProfilesItem);
    return this;
  }

  public DlnaDeviceProfile addContainerProfilesItem(DlnaContainerProfile containerProfilesItem) {
    if (this.containerProfiles == null) {
      this.containerProfiles = new ArrayList<>();
    }
    this.containerProfiles.add(containerProfilesItem);
    return this;
  }

  public DlnaDeviceProfile addDirectPlayProfilesItem(DlnaDirectPlayProfile directPlayProfilesItem) {
    if (this.directPlayProfiles == null) {
      this.directPlayProfiles = new ArrayList<>();
    }
    this.directPlayProfiles.add(directPlayProfilesItem);
    return this;
  }

  public DlnaDeviceProfile addResponseProfilesItem(DlnaResponseProfile responseProfilesItem) {
    if (this.responseProfiles == null) {
      this.responseProfiles = new ArrayList<>();
    }
    this.responseProfiles.add(responseProfilesItem);
    return this;
  }

  public DlnaDeviceProfile addSubtitleProfilesItem(DlnaSubtitleProfile subtitleProfilesItem) {
    if (this.subtitleProfiles == null) {
      this.subtitleProfiles = new ArrayList<>();
    }
    this.subtitleProfiles.add(subtitleProfilesItem);
    return this;
  }

  /**
   * Uses getClass rather than instanceof, so a subclass instance never equals a plain
   * DlnaDeviceProfile. Lists compare element by element in order, so [a, b] and [b, a] differ.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DlnaDeviceProfile other = (DlnaDeviceProfile) o;
    // Objects.equals treats two nulls as equal, and the chain stops at the first field that
    // differs.
    return Objects.equals(this.name, other.name)
        && Objects.equals(this.id, other.id)
        && Objects.equals(this.supportedMediaTypes, other.supportedMediaTypes)
        && Objects.equals(this.maxStreamingBitrate, other.maxStreamingBitrate)
        && Objects.equals(this.musicStreamingTranscodingBitrate, other.musicStreamingTranscodingBitrate)
        && Objects.equals(this.maxStaticMusicBitrate, other.maxStaticMusicBitrate)
        && Objects.equals(this.directPlayProfiles, other.directPlayProfiles)
        && Objects.equals(this.transcodingProfiles, other.transcodingProfiles)
        && Objects.equals(this.containerProfiles, other.containerProfiles)
        && Objects.equals(this.codecProfiles, other.codecProfiles)
        && Objects.equals(this.responseProfiles, other.responseProfiles)
        && Objects.equals(this.subtitleProfiles, other.subtitleProfiles);
  }

  /**
   * On a null field the first call yields a one-element list, and later calls grow that list.
   */
  public DlnaDeviceProfile addTranscodingProfilesItem(DlnaTranscodingProfile transcodingProfilesItem) {
    if (this.transcodingProfiles == null) {
      this.transcodingProfiles = new ArrayList<>();
    }
    this.transcodingProfiles.add(transcodingProfilesItem);
    return this;
  }

  public DlnaDeviceProfile withCodecProfiles(List<DlnaCodecProfile> codecProfiles) {
    this.codecProfiles = codecProfiles;
    return this;
  }

  public DlnaDeviceProfile withContainerProfiles(List<DlnaContainerProfile> containerProfiles) {
    this.containerProfiles = containerProfiles;
    return this;
  }

  /**
   * Hashes the same twelve fields as equals, so equal profiles hash alike. Every field is mutable,
   * so changing one while the profile is a HashMap key or HashSet member makes later lookups miss
   * it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        name,
        id,
        supportedMediaTypes,
        maxStreamingBitrate,
        musicStreamingTranscodingBitrate,
        maxStaticMusicBitrate,
        directPlayProfiles,
        transcodingProfiles,
        containerProfiles,
        codecProfiles,
        responseProfiles,
        subtitleProfiles);
  }

  public DlnaDeviceProfile withDirectPlayProfiles(List<DlnaDirectPlayProfile> directPlayProfiles) {
    this.directPlayProfiles = directPlayProfiles;
    return this;
  }

  /**
   * Gets or sets the codec profiles.
   *
   * @return codecProfiles
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<DlnaCodecProfile> getCodecProfiles() {
    // Returns the stored list itself, which may be null; adding to it from outside changes this
    // profile and its hash.
    return codecProfiles;
  }

  /**
   * Gets or sets the container profiles.
   *
   * @return containerProfiles
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<DlnaContainerProfile> getContainerProfiles() {
    return containerProfiles;
  }

  /**
   * Gets or sets the direct play profiles.
   *
   * @return directPlayProfiles
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<DlnaDirectPlayProfile> getDirectPlayProfiles() {
    return directPlayProfiles;
  }

  /**
   * Gets or sets the identifier.
   *
   * @return id
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getId() {
    return id;
  }

  /**
   * Gets or sets the maximum static music bitrate.
   *
   * @return maxStaticMusicBitrate
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Integer getMaxStaticMusicBitrate() {
    return maxStaticMusicBitrate;
  }

  /**
   * Gets or sets the maximum streaming bitrate.
   *
   * @return maxStreamingBitrate
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Long getMaxStreamingBitrate() {
    return maxStreamingBitrate;
  }

  /**
   * Gets or sets the music streaming transcoding bitrate.
   *
   * @return musicStreamingTranscodingBitrate
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Integer getMusicStreamingTranscodingBitrate() {
    return musicStreamingTranscodingBitrate;
  }

  /**
   * Gets or sets the name.
   *
   * @return name
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getName() {
    return name;
  }

  /**
   * Gets or sets the response profiles.
   *
   * @return responseProfiles
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<DlnaResponseProfile> getResponseProfiles() {
    return responseProfiles;
  }

  /**
   * Gets or sets the subtitle profiles.
   *
   * @return subtitleProfiles
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<DlnaSubtitleProfile> getSubtitleProfiles() {
    return subtitleProfiles;
  }

  /**
   * Gets or sets the supported media types.
   *
   * @return supportedMediaTypes
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getSupportedMediaTypes() {
    return supportedMediaTypes;
  }

  /**
   * Prints one line per field in the equals order, passing each value through toIndentedString so
   * nested lists and profiles keep their own lines indented inside this block.
   */
  @Override
  public String toString() {
    return "class DlnaDeviceProfile {\n"
        + "    name: "
        + toIndentedString(name)
        + "\n"
        + "    id: "
        + toIndentedString(id)
        + "\n"
        + "    supportedMediaTypes: "
        + toIndentedString(supportedMediaTypes)
        + "\n"
        + "    maxStreamingBitrate: "
        + toIndentedString(maxStreamingBitrate)
        + "\n"
        + "    musicStreamingTranscodingBitrate: "
        + toIndentedString(musicStreamingTranscodingBitrate)
        + "\n"
        + "    maxStaticMusicBitrate: "
        + toIndentedString(maxStaticMusicBitrate)
        + "\n"
        + "    directPlayProfiles: "
        + toIndentedString(directPlayProfiles)
        + "\n"
        + "    transcodingProfiles: "
        + toIndentedString(transcodingProfiles)
        + "\n"
        + "    containerProfiles: "
        + toIndentedString(containerProfiles)
        + "\n"
        + "    codecProfiles: "
        + toIndentedString(codecProfiles)
        + "\n"
        + "    responseProfiles: "
        + toIndentedString(responseProfiles)
        + "\n"
        + "    subtitleProfiles: "
        + toIndentedString(subtitleProfiles)
        + "\n"
        + "}";
  }

  /**
   * Gets or sets the transcoding profiles.
   *
   * @return transcodingProfiles
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<DlnaTranscodingProfile> getTranscodingProfiles() {
    return transcodingProfiles;
  }

  /**
   * new DlnaDeviceProfile().withName(n).withId(i) builds one instance. The call order only matters
   * when a field is set twice, and then the last call wins.
   */
  public DlnaDeviceProfile withId(String id) {
    this.id = id;
    return this;
  }

  public DlnaDeviceProfile withMaxStaticMusicBitrate(Integer maxStaticMusicBitrate) {
    this.maxStaticMusicBitrate = maxStaticMusicBitrate;
    return this;
  }

  public DlnaDeviceProfile withMaxStreamingBitrate(Long maxStreamingBitrate) {
    this.maxStreamingBitrate = maxStreamingBitrate;
    return this;
  }

  public DlnaDeviceProfile withMusicStreamingTranscodingBitrate(Integer musicStreamingTranscodingBitrate) {
    this.musicStreamingTranscodingBitrate = musicStreamingTranscodingBitrate;
    return this;
  }

  public DlnaDeviceProfile withName(String name) {
    this.name = name;
    return this;
  }
}
