/*
 * Represents one installable package with its listing text, images, pricing, ratings, registration
 * state and a list of version entries, as a mutable object that Gson maps to JSON keys written in
 * lower camel case. Every field starts null; values arrive through setters, chaining with-methods,
 * or addVersion, which creates the versions list on first use. equals and hashCode cover all
 * twenty-six fields in the same order, so two packages match only when every field matches,
 * including each element of versions in order. toString prints one line per field and indents
 * nested multi-line values through toIndentedString.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.UpdatesPackageTargetSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

public class UpdatesPackageInfo {
  /**
   * These JSON keys are lower camel case, unlike the capitalized keys of the other shown models;
   * Gson matches the annotation string case-sensitively, so "id" is read and "Id" is not.
   */
  @SerializedName("id")
  private String id = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("shortDescription")
  private String shortDescription = null;
  @SerializedName("overview")
  private String overview = null;
  /**
   * Boolean flags have three states: true, false, and null for absent; null and false are unequal
   * in equals.
   */
  @SerializedName("isPremium")
  private Boolean isPremium = null;
  @SerializedName("adult")
  private Boolean adult = null;
  @SerializedName("richDescUrl")
  private String richDescUrl = null;
  @SerializedName("thumbImage")
  private String thumbImage = null;
  @SerializedName("previewImage")
  private String previewImage = null;
  @SerializedName("type")
  private String type = null;
  @SerializedName("targetFilename")
  private String targetFilename = null;
  @SerializedName("owner")
  private String owner = null;
  @SerializedName("category")
  private String category = null;
  @SerializedName("tileColor")
  private String tileColor = null;
  @SerializedName("featureId")
  private String featureId = null;
  @SerializedName("regInfo")
  private String regInfo = null;
  /**
   * price and avgRating are Float and compare through Float.equals, which, unlike ==, treats NaN
   * as equal to NaN and 0.0f as different from -0.0f.
   */
  @SerializedName("price")
  private Float price = null;
  /**
   * Stored by reference; equals, hashCode and toString use this value's own methods.
   */
  @SerializedName("targetSystem")
  private UpdatesPackageTargetSystem targetSystem = null;
  @SerializedName("guid")
  private String guid = null;
  @SerializedName("totalRatings")
  private Integer totalRatings = null;
  @SerializedName("avgRating")
  private Float avgRating = null;
  @SerializedName("isRegistered")
  private Boolean isRegistered = null;
  /**
   * OffsetDateTime equality compares local date-time and offset, so the same moment written with
   * two offsets makes two packages unequal.
   */
  @SerializedName("expDate")
  private OffsetDateTime expDate = null;
  /**
   * Starts null rather than empty; only addVersion creates a list on its own.
   */
  @SerializedName("versions")
  private List<UpdatesPackageVersionInfo> versions = null;
  @SerializedName("enableInAppStore")
  private Boolean enableInAppStore = null;
  /**
   * installs and totalRatings are Integer, so null and 0 differ in equals and JSON output.
   */
  @SerializedName("installs")
  private Integer installs = null;

   /**
   * Get totalRatings
   * @return totalRatings
  **/
  @Schema(description = "")
  public Integer getTotalRatings() {
    return totalRatings;
  }

  public UpdatesPackageInfo withType(String type) {
    this.type = type;
    return this;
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
   * Stores the caller's list without copying and replaces any list built by addVersion; later
   * addVersion calls then append to the caller's list, and the caller's own edits show up here.
   */
  public UpdatesPackageInfo withVersions(List<UpdatesPackageVersionInfo> versions) {
    this.versions = versions;
    return this;
  }

   /**
   * Get versions
   * @return versions
  **/
  @Schema(description = "")
  public List<UpdatesPackageVersionInfo> getVersions() {
    // Returns the held list itself, or null when no version was set or added; changing it through
    // this reference changes this object's equals and hashCode.
    return versions;
  }

  public UpdatesPackageInfo withGuid(String guid) {
    this.guid = guid;
    return this;
  }

  public UpdatesPackageInfo withId(String id) {
    this.id = id;
    return this;
  }

  public UpdatesPackageInfo withInstalls(Integer installs) {
    this.installs = installs;
    return this;
  }

   /**
   * Get adult
   * @return adult
  **/
  @Schema(description = "")
  public Boolean getAdult() {
    return adult;
  }

   /**
   * Get enableInAppStore
   * @return enableInAppStore
  **/
  @Schema(description = "")
  public Boolean getEnableInAppStore() {
    return enableInAppStore;
  }

   /**
   * Get isPremium
   * @return isPremium
  **/
  @Schema(description = "")
  public Boolean getIsPremium() {
    return isPremium;
  }

   /**
   * Get isRegistered
   * @return isRegistered
  **/
  @Schema(description = "")
  public Boolean getIsRegistered() {
    return isRegistered;
  }

  public UpdatesPackageInfo withIsPremium(Boolean isPremium) {
    this.isPremium = isPremium;
    return this;
  }

  public UpdatesPackageInfo withIsRegistered(Boolean isRegistered) {
    this.isRegistered = isRegistered;
    return this;
  }

  public UpdatesPackageInfo withName(String name) {
    this.name = name;
    return this;
  }

  public UpdatesPackageInfo withOverview(String overview) {
    this.overview = overview;
    return this;
  }

  public UpdatesPackageInfo withOwner(String owner) {
    this.owner = owner;
    return this;
  }

  public UpdatesPackageInfo withPreviewImage(String previewImage) {
    this.previewImage = previewImage;
    return this;
  }

  public UpdatesPackageInfo withPrice(Float price) {
    this.price = price;
    return this;
  }

  public UpdatesPackageInfo withRegInfo(String regInfo) {
    this.regInfo = regInfo;
    return this;
  }

  public UpdatesPackageInfo withRichDescUrl(String richDescUrl) {
    this.richDescUrl = richDescUrl;
    return this;
  }

  /**
   * Setters assign directly with no validation, so a negative price or any rating value is stored
   * as given, and null clears the field.
   */
  public void setAdult(Boolean adult) {
    this.adult = adult;
  }

  public void setAvgRating(Float avgRating) {
    this.avgRating = avgRating;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setEnableInAppStore(Boolean enableInAppStore) {
    this.enableInAppStore = enableInAppStore;
  }

  public void setExpDate(OffsetDateTime expDate) {
    this.expDate = expDate;
  }

  public void setFeatureId(String featureId) {
    this.featureId = featureId;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  /**
   * Creates an ArrayList only when versions is null, then appends, so two calls on a fresh
   * instance leave a two-element list in call order; a null argument is stored as a null element,
   * and an exception from a held list that rejects add, such as one from
   * Collections.unmodifiableList, reaches the caller.
   */
  public UpdatesPackageInfo addVersion(UpdatesPackageVersionInfo version) {
    if (versions == null)
      versions = new ArrayList<UpdatesPackageVersionInfo>();
    // Appends at the end so the order of versions follows the order of calls, which matters
    // because equals compares the lists element by element in order.
    versions.add(version);
    return this;
  }
  public void setId(String id) {
    this.id = id;
  }

  public UpdatesPackageInfo withAdult(Boolean adult) {
    this.adult = adult;
    return this;
  }

  public void setInstalls(Integer installs) {
    this.installs = installs;
  }

  public UpdatesPackageInfo withAvgRating(Float avgRating) {
    this.avgRating = avgRating;
    return this;
  }

  public void setIsPremium(Boolean isPremium) {
    this.isPremium = isPremium;
  }

  public UpdatesPackageInfo withCategory(String category) {
    this.category = category;
    return this;
  }

  public void setIsRegistered(Boolean isRegistered) {
    this.isRegistered = isRegistered;
  }

  public UpdatesPackageInfo withEnableInAppStore(Boolean enableInAppStore) {
    this.enableInAppStore = enableInAppStore;
    return this;
  }
  public void setName(String name) {
    this.name = name;
  }
  public UpdatesPackageInfo withExpDate(OffsetDateTime expDate) {
    this.expDate = expDate;
    return this;
  }

  public void setOverview(String overview) {
    this.overview = overview;
  }

  public UpdatesPackageInfo withFeatureId(String featureId) {
    this.featureId = featureId;
    return this;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

   /**
   * Get avgRating
   * @return avgRating
  **/
  @Schema(description = "")
  public Float getAvgRating() {
    return avgRating;
  }

  public void setPreviewImage(String previewImage) {
    this.previewImage = previewImage;
  }

   /**
   * Get category
   * @return category
  **/
  @Schema(description = "")
  public String getCategory() {
    return category;
  }

  public void setPrice(Float price) {
    this.price = price;
  }

   /**
   * Get expDate
   * @return expDate
  **/
  @Schema(description = "")
  public OffsetDateTime getExpDate() {
    return expDate;
  }

  public void setRegInfo(String regInfo) {
    this.regInfo = regInfo;
  }

   /**
   * Get featureId
   * @return featureId
  **/
  @Schema(description = "")
  public String getFeatureId() {
    return featureId;
  }

  public void setRichDescUrl(String richDescUrl)  {
    this.richDescUrl = richDescUrl;
  }

   /**
   * Get guid
   * @return guid
  **/
  @Schema(description = "")
  public String getGuid() {
    return guid;
  }

  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }

   /**
   * Get id
   * @return id
  **/
  @Schema(description = "")
  public String getId() {
    return id;
  }

  public void setTargetFilename(String targetFilename) {
    this.targetFilename = targetFilename;
  }

   /**
   * Get installs
   * @return installs
  **/
  @Schema(description = "")
  public Integer getInstalls() {
    return installs;
  }

  public void setTargetSystem(UpdatesPackageTargetSystem targetSystem) {
    this.targetSystem = targetSystem;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public void setThumbImage(String thumbImage) {
    this.thumbImage = thumbImage;
  }

   /**
   * Get overview
   * @return overview
  **/
  @Schema(description = "")
  public String getOverview() {
    return overview;
  }

  public void setTileColor(String tileColor) {
    this.tileColor = tileColor;
  }

   /**
   * Get owner
   * @return owner
  **/
  @Schema(description = "")
  public String getOwner() {
    return owner;
  }

  public void setTotalRatings(Integer totalRatings) {
    this.totalRatings = totalRatings;
  }

   /**
   * Get previewImage
   * @return previewImage
  **/
  @Schema(description = "")
  public String getPreviewImage() {
    return previewImage;
  }

  public void setType(String type) {
    this.type = type;
  }

   /**
   * Get price
   * @return price
  **/
  @Schema(description = "")
  public Float getPrice() {
    return price;
  }

  public void setVersions(List<UpdatesPackageVersionInfo> versions) {
    this.versions = versions;
  }

   /**
   * Get regInfo
   * @return regInfo
  **/
  @Schema(description = "")
  public String getRegInfo() {
    return regInfo;
  }

  public UpdatesPackageInfo withShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
    return this;
  }
   /**
   * Get richDescUrl
   * @return richDescUrl
  **/
  @Schema(description = "")
  public String getRichDescUrl() {
    return richDescUrl;
  }

  public UpdatesPackageInfo withTargetFilename(String targetFilename) {
    this.targetFilename = targetFilename;
    return this;
  }

   /**
   * Get shortDescription
   * @return shortDescription
  **/
  @Schema(description = "")
  public String getShortDescription() {
    return shortDescription;
  }

  public UpdatesPackageInfo withTargetSystem(UpdatesPackageTargetSystem targetSystem) {
    this.targetSystem = targetSystem;
    return this;
  }

   /**
   * Get targetFilename
   * @return targetFilename
  **/
  @Schema(description = "")
  public String getTargetFilename() {
    return targetFilename;
  }

  public UpdatesPackageInfo withThumbImage(String thumbImage) {
    this.thumbImage = thumbImage;
    return this;
  }

   /**
   * Get targetSystem
   * @return targetSystem
  **/
  @Schema(description = "")
  public UpdatesPackageTargetSystem getTargetSystem() {
    return targetSystem;
  }

  public UpdatesPackageInfo withTileColor(String tileColor) {
    this.tileColor = tileColor;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // instance of this class, keeping equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdatesPackageInfo updatesPackage = (UpdatesPackageInfo) o;
    // Objects.equals runs in declaration order and stops at the first mismatch; a null field
    // matches only another null, and versions is compared through List.equals, element by element.
    return Objects.equals(this.id, updatesPackage.id) &&
        Objects.equals(this.name, updatesPackage.name) &&
        Objects.equals(this.shortDescription, updatesPackage.shortDescription) &&
        Objects.equals(this.overview, updatesPackage.overview) &&
        Objects.equals(this.isPremium, updatesPackage.isPremium) &&
        Objects.equals(this.adult, updatesPackage.adult) &&
        Objects.equals(this.richDescUrl, updatesPackage.richDescUrl) &&
        Objects.equals(this.thumbImage, updatesPackage.thumbImage) &&
        Objects.equals(this.previewImage, updatesPackage.previewImage) &&
        Objects.equals(this.type, updatesPackage.type) &&
        Objects.equals(this.targetFilename, updatesPackage.targetFilename) &&
        Objects.equals(this.owner, updatesPackage.owner) &&
        Objects.equals(this.category, updatesPackage.category) &&
        Objects.equals(this.tileColor, updatesPackage.tileColor) &&
        Objects.equals(this.featureId, updatesPackage.featureId) &&
        Objects.equals(this.regInfo, updatesPackage.regInfo) &&
        Objects.equals(this.price, updatesPackage.price) &&
        Objects.equals(this.targetSystem, updatesPackage.targetSystem) &&
        Objects.equals(this.guid, updatesPackage.guid) &&
        Objects.equals(this.totalRatings, updatesPackage.totalRatings) &&
        Objects.equals(this.avgRating, updatesPackage.avgRating) &&
        Objects.equals(this.isRegistered, updatesPackage.isRegistered) &&
        Objects.equals(this.expDate, updatesPackage.expDate) &&
        Objects.equals(this.versions, updatesPackage.versions) &&
        Objects.equals(this.enableInAppStore, updatesPackage.enableInAppStore) &&
        Objects.equals(this.installs, updatesPackage.installs);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, so equal packages hash alike; the list hash depends on
    // every element, so adding a version or changing any field after the package is stored in a
    // HashSet or used as a map key leaves it in the wrong bucket.
    return Objects.hash(id, name, shortDescription, overview, isPremium, adult, richDescUrl, thumbImage, previewImage, type, targetFilename, owner, category, tileColor, featureId, regInfo, price, targetSystem, guid, totalRatings, avgRating, isRegistered, expDate, versions, enableInAppStore, installs);
  }

   /**
   * Get thumbImage
   * @return thumbImage
  **/
  @Schema(description = "")
  public String getThumbImage() {
    return thumbImage;
  }

   /**
   * Get tileColor
   * @return tileColor
  **/
  @Schema(description = "")
  public String getTileColor() {
    return tileColor;
  }

  public UpdatesPackageInfo withTotalRatings(Integer totalRatings) {
    this.totalRatings = totalRatings;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A versions list prints through its own toString, typically as bracketed elements separated
    // by commas, and every newline inside that text gains four spaces here so each element's
    // multi-line output stays under the versions label.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString()  {
    // A field added to this class has to be added here and to equals and hashCode together,
    // otherwise printed output and equality drift apart.
    return "class UpdatesPackageInfo {\n"+
        "    id: " + toIndentedString(id) + "\n" +
        "    name: " + toIndentedString(name) + "\n" +
        "    shortDescription: " + toIndentedString(shortDescription) + "\n" +
        "    overview: " + toIndentedString(overview) + "\n" +
        "    isPremium: " + toIndentedString(isPremium) + "\n" +
        "    adult: " + toIndentedString(adult) + "\n" +
        "    richDescUrl: " + toIndentedString(richDescUrl) + "\n" +
        "    thumbImage: " + toIndentedString(thumbImage) + "\n" +
        "    previewImage: " + toIndentedString(previewImage) + "\n" +
        "    type: " + toIndentedString(type) + "\n" +
        "    targetFilename: " + toIndentedString(targetFilename) + "\n" +
        "    owner: " + toIndentedString(owner) + "\n" +
        "    category: " + toIndentedString(category) + "\n" +
        "    tileColor: " + toIndentedString(tileColor) + "\n" +
        "    featureId: " + toIndentedString(featureId) + "\n" +
        "    regInfo: " + toIndentedString(regInfo) + "\n" +
        "    price: " + toIndentedString(price) + "\n" +
        "    targetSystem: " + toIndentedString(targetSystem) + "\n" +
        "    guid: " + toIndentedString(guid) + "\n" +
        "    totalRatings: " + toIndentedString(totalRatings) + "\n" +
        "    avgRating: " + toIndentedString(avgRating) + "\n" +
        "    isRegistered: " + toIndentedString(isRegistered) + "\n" +
        "    expDate: " + toIndentedString(expDate) + "\n" +
        "    versions: " + toIndentedString(versions) + "\n" +
        "    enableInAppStore: " + toIndentedString(enableInAppStore) + "\n" +
        "    installs: " + toIndentedString(installs) + "\n" +
        "}";
  }
}
