/*
 * Holds one set of tuner-host settings as a plain mutable object that Gson fills from, or writes
 * to, JSON under the capitalized keys given in each @SerializedName. Every field is a boxed type
 * that starts as null, so an absent JSON key and a never-set property look the same to callers.
 * Each property has a void setter and a with-method that assigns the same field and returns this,
 * so calls can be chained while building an instance. equals, hashCode and toString all read the
 * same fourteen fields, and they stay consistent only while all three are changed together.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class LiveTvTunerHostInfo {
  /**
   * Gson matches the string in the annotation, not the Java field name, and the match is
   * case-sensitive, so "Id" is read but "id" is not; renaming the field leaves the wire format
   * alone, while editing the annotation string changes it.
   */
  @SerializedName("Id")
  private String id = null;
  @SerializedName("Url")
  private String url = null;
  @SerializedName("Type")
  private String type = null;
  @SerializedName("DeviceId")
  private String deviceId = null;
  @SerializedName("FriendlyName")
  private String friendlyName = null;
  @SerializedName("SetupUrl")
  private String setupUrl = null;
  /**
   * Boolean rather than boolean lets null mean "not supplied"; null differs from false in equals,
   * and a default Gson leaves null fields out of the JSON it writes.
   */
  @SerializedName("ImportFavoritesOnly")
  private Boolean importFavoritesOnly = null;
  @SerializedName("AllowHWTranscoding")
  private Boolean allowHWTranscoding = null;
  @SerializedName("Source")
  private String source = null;
  /**
   * tunerCount and dataVersion are Integer, so 0 and null are different values: an instance built
   * with withTunerCount(0) does not equal a fresh one.
   */
  @SerializedName("TunerCount")
  private Integer tunerCount = null;
  @SerializedName("UserAgent")
  private String userAgent = null;
  @SerializedName("Referrer")
  private String referrer = null;
  @SerializedName("ProviderOptions")
  private String providerOptions = null;
  @SerializedName("DataVersion")
  private Integer dataVersion = null;

  /**
   * Setters store the given reference as-is, including null, with no checks; passing null returns
   * a field to its initial state.
   */
  public void setId(String id) {
    this.id = id;
  }

  public void setImportFavoritesOnly(Boolean importFavoritesOnly) {
    this.importFavoritesOnly = importFavoritesOnly;
  }

  public void setProviderOptions(String providerOptions) {
    this.providerOptions = providerOptions;
  }

  public void setReferrer(String referrer) {
    this.referrer = referrer;
  }

  public void setSetupUrl(String setupUrl) {
    this.setupUrl = setupUrl;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setTunerCount(Integer tunerCount) {
    this.tunerCount = tunerCount;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * With-methods do the same assignment as the matching setter and return this rather than a copy,
   * so new LiveTvTunerHostInfo().withUrl(u).withType(t) changes and returns the single object made
   * by new.
   */
  public LiveTvTunerHostInfo withSetupUrl(String setupUrl) {
    this.setupUrl = setupUrl;
    return this;
  }

  public LiveTvTunerHostInfo withSource(String source) {
    this.source = source;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(java.lang.Object o) {
    // A null argument yields the text "null", so toString can print unset fields without throwing.
    if (o == null) {
      return "null";
    }
    // Each newline in the value's text becomes a newline plus four spaces, so a multi-line nested
    // value lines up under its label; "a\nb" becomes "a\n    b", and the first line gets no indent
    // because the caller has already written the label before it.
    return o.toString().replace("\n", "\n    ");
  }

  public LiveTvTunerHostInfo withTunerCount(Integer tunerCount) {
    this.tunerCount = tunerCount;
    return this;
  }

  public LiveTvTunerHostInfo withType(String type) {
    this.type = type;
    return this;
  }

  public LiveTvTunerHostInfo withUrl(String url) {
    this.url = url;
    return this;
  }

  public LiveTvTunerHostInfo withUserAgent(String userAgent) {
    this.userAgent = userAgent;
    return this;
  }

  public LiveTvTunerHostInfo withAllowHWTranscoding(Boolean allowHWTranscoding) {
    this.allowHWTranscoding = allowHWTranscoding;
    return this;
  }

  public LiveTvTunerHostInfo withDataVersion(Integer dataVersion) {
    this.dataVersion = dataVersion;
    return this;
  }

  public LiveTvTunerHostInfo withDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public LiveTvTunerHostInfo withFriendlyName(String friendlyName) {
    this.friendlyName = friendlyName;
    return this;
  }

   /**
   * Get dataVersion
   * @return dataVersion
  **/
  @Schema(description = "")
  public Integer getDataVersion() {
    return dataVersion;
  }

   /**
   * Get deviceId
   * @return deviceId
  **/
  @Schema(description = "")
  public String getDeviceId() {
    return deviceId;
  }

   /**
   * Get friendlyName
   * @return friendlyName
  **/
  @Schema(description = "")
  public String getFriendlyName() {
    return friendlyName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class, even with identical fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LiveTvTunerHostInfo tunerHostInfo = (LiveTvTunerHostInfo) o;
    // Objects.equals treats two nulls as equal and null against non-null as unequal, so two
    // freshly built instances are equal; Strings compare by content, and the chain stops at the
    // first field that differs.
    return Objects.equals(this.id, tunerHostInfo.id) &&
        Objects.equals(this.url, tunerHostInfo.url) &&
        Objects.equals(this.type, tunerHostInfo.type) &&
        Objects.equals(this.deviceId, tunerHostInfo.deviceId) &&
        Objects.equals(this.friendlyName, tunerHostInfo.friendlyName) &&
        Objects.equals(this.setupUrl, tunerHostInfo.setupUrl) &&
        Objects.equals(this.importFavoritesOnly, tunerHostInfo.importFavoritesOnly) &&
        Objects.equals(this.allowHWTranscoding, tunerHostInfo.allowHWTranscoding) &&
        Objects.equals(this.source, tunerHostInfo.source) &&
        Objects.equals(this.tunerCount, tunerHostInfo.tunerCount) &&
        Objects.equals(this.userAgent, tunerHostInfo.userAgent) &&
        Objects.equals(this.referrer, tunerHostInfo.referrer) &&
        Objects.equals(this.providerOptions, tunerHostInfo.providerOptions) &&
        Objects.equals(this.dataVersion, tunerHostInfo.dataVersion);
  }

   /**
   * Get id
   * @return id
  **/
  @Schema(description = "")
  public String getId() {
    return id;
  }

   /**
   * Get providerOptions
   * @return providerOptions
  **/
  @Schema(description = "")
  public String getProviderOptions() {
    return providerOptions;
  }

   /**
   * Get referrer
   * @return referrer
  **/
  @Schema(description = "")
  public String getReferrer() {
    return referrer;
  }

   /**
   * Get setupUrl
   * @return setupUrl
  **/
  @Schema(description = "")
  public String getSetupUrl() {
    return setupUrl;
  }

   /**
   * Get source
   * @return source
  **/
  @Schema(description = "")
  public String getSource() {
    return source;
  }

   /**
   * Get tunerCount
   * @return tunerCount
  **/
  @Schema(description = "")
  public Integer getTunerCount() {
    return tunerCount;
  }

   /**
   * Get type
   * @return type
  **/
  @Schema(description = "")
  public String getType() {
    return type;
  }

   /**
   * Get url
   * @return url
  **/
  @Schema(description = "")
  public String getUrl() {
    return url;
  }

   /**
   * Get userAgent
   * @return userAgent
  **/
  @Schema(description = "")
  public String getUserAgent() {
    return userAgent;
  }

  public LiveTvTunerHostInfo withId(String id) {
    this.id = id;
    return this;
  }

  public LiveTvTunerHostInfo withImportFavoritesOnly(Boolean importFavoritesOnly) {
    this.importFavoritesOnly = importFavoritesOnly;
    return this;
  }

   /**
   * Get allowHWTranscoding
   * @return allowHWTranscoding
  **/
  @Schema(description = "")
  public Boolean getAllowHWTranscoding() {
    return allowHWTranscoding;
  }

   /**
   * Get importFavoritesOnly
   * @return importFavoritesOnly
  **/
  @Schema(description = "")
  public Boolean getImportFavoritesOnly() {
    return importFavoritesOnly;
  }

  public LiveTvTunerHostInfo withProviderOptions(String providerOptions) {
    this.providerOptions = providerOptions;
    return this;
  }

  public LiveTvTunerHostInfo withReferrer(String referrer) {
    this.referrer = referrer;
    return this;
  }

  public void setAllowHWTranscoding(Boolean allowHWTranscoding) {
    this.allowHWTranscoding = allowHWTranscoding;
  }

  public void setDataVersion(Integer dataVersion) {
    this.dataVersion = dataVersion;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setFriendlyName(String friendlyName) {
    this.friendlyName = friendlyName;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects get equal hash codes; since
    // every field is mutable, changing one after the object is put in a HashSet or used as a
    // HashMap key leaves it in the wrong bucket and lookups miss it.
    return Objects.hash(id, url, type, deviceId, friendlyName, setupUrl, importFavoritesOnly, allowHWTranscoding, source, tunerCount, userAgent, referrer, providerOptions, dataVersion);
  }

  @Override
  public String toString()  {
    // Writes a header line and then one line per field, each label indented four spaces; unset
    // fields print as null through toIndentedString.
    return "class LiveTvTunerHostInfo {\n"+
        "    id: " + toIndentedString(id) + "\n" +
        "    url: " + toIndentedString(url) + "\n" +
        "    type: " + toIndentedString(type) + "\n" +
        "    deviceId: " + toIndentedString(deviceId) + "\n" +
        "    friendlyName: " + toIndentedString(friendlyName) + "\n" +
        "    setupUrl: " + toIndentedString(setupUrl) + "\n" +
        "    importFavoritesOnly: " + toIndentedString(importFavoritesOnly) + "\n" +
        "    allowHWTranscoding: " + toIndentedString(allowHWTranscoding) + "\n" +
        "    source: " + toIndentedString(source) + "\n" +
        "    tunerCount: " + toIndentedString(tunerCount) + "\n" +
        "    userAgent: " + toIndentedString(userAgent) + "\n" +
        "    referrer: " + toIndentedString(referrer) + "\n" +
        "    providerOptions: " + toIndentedString(providerOptions) + "\n" +
        "    dataVersion: " + toIndentedString(dataVersion) + "\n" +
        "}";
  }
}
