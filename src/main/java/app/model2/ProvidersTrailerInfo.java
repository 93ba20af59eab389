/*
 * Describes a trailer lookup as a mutable set of ten nullable properties that Gson reads from and
 * writes to JSON under the capitalized keys in the annotations. Values are assigned through void
 * setters or through with-methods that return this for chaining, and nothing checks the fields or
 * relates them to one another. equals and hashCode use the same ten fields, including the nested
 * ProviderIds value and a ThreeTen backport OffsetDateTime, so the equality rules of those types
 * decide whether two instances match.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

public class ProvidersTrailerInfo {
  @SerializedName("Name")
  private String name = null;
  @SerializedName("MetadataLanguage")
  private String metadataLanguage = null;
  @SerializedName("MetadataCountryCode")
  private String metadataCountryCode = null;
  /**
   * Stored by reference with no copy; equals, hashCode and toString call this object's own
   * methods, so its equality behavior carries over to the enclosing instance.
   */
  @SerializedName("ProviderIds")
  private ProviderIds providerIds = null;
  /**
   * year, indexNumber and parentIndexNumber are boxed Integers, so null (not given) and 0 are
   * different values both in equals and in what Gson writes.
   */
  @SerializedName("Year")
  private Integer year = null;
  @SerializedName("IndexNumber")
  private Integer indexNumber = null;
  @SerializedName("ParentIndexNumber")
  private Integer parentIndexNumber = null;
  /**
   * OffsetDateTime equality compares the local date-time and the offset, so 12:00Z and 13:00+01:00
   * are the same instant yet make two otherwise equal instances unequal.
   */
  @SerializedName("PremiereDate")
  private OffsetDateTime premiereDate = null;
  @SerializedName("IsAutomated")
  private Boolean isAutomated = null;
  @SerializedName("EnableAdultMetadata")
  private Boolean enableAdultMetadata = null;

  /**
   * Assigns and returns this same instance, so a chain of with-calls builds one object rather than
   * a series of copies.
   */
  public ProvidersTrailerInfo withYear(Integer year) {
    this.year = year;
    return this;
  }

  public ProvidersTrailerInfo withEnableAdultMetadata(Boolean enableAdultMetadata) {
    this.enableAdultMetadata = enableAdultMetadata;
    return this;
  }

   /**
   * Get indexNumber
   * @return indexNumber
  **/
  @Schema(description = "")
  public Integer getIndexNumber() {
    return indexNumber;
  }
   /**
   * Get metadataCountryCode
   * @return metadataCountryCode
  **/
  @Schema(description = "")
  public String getMetadataCountryCode() {
    return metadataCountryCode;
  }

   /**
   * Get metadataLanguage
   * @return metadataLanguage
  **/
  @Schema(description = "")
  public String getMetadataLanguage() {
    return metadataLanguage;
  }

   /**
   * Get name
   * @return name
  **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProvidersTrailerInfo providersTrailerDetails = (ProvidersTrailerInfo) o;
    // Fields are compared with Objects.equals in declaration order and evaluation stops at the
    // first mismatch; a null field equals only another null.
    return Objects.equals(this.name, providersTrailerDetails.name) &&
        Objects.equals(this.metadataLanguage, providersTrailerDetails.metadataLanguage) &&
        Objects.equals(this.metadataCountryCode, providersTrailerDetails.metadataCountryCode) &&
        Objects.equals(this.providerIds, providersTrailerDetails.providerIds) &&
        Objects.equals(this.year, providersTrailerDetails.year) &&
        Objects.equals(this.indexNumber, providersTrailerDetails.indexNumber) &&
        Objects.equals(this.parentIndexNumber, providersTrailerDetails.parentIndexNumber) &&
        Objects.equals(this.premiereDate, providersTrailerDetails.premiereDate) &&
        Objects.equals(this.isAutomated, providersTrailerDetails.isAutomated) &&
        Objects.equals(this.enableAdultMetadata, providersTrailerDetails.enableAdultMetadata);
  }

   /**
   * Get parentIndexNumber
   * @return parentIndexNumber
  **/
  @Schema(description = "")
  public Integer getParentIndexNumber() {
    return parentIndexNumber;
  }

   /**
   * Get premiereDate
   * @return premiereDate
  **/
  @Schema(description = "")
  public OffsetDateTime getPremiereDate() {
    return premiereDate;
  }

   /**
   * Get providerIds
   * @return providerIds
  **/
  @Schema(description = "")
  public ProviderIds getProviderIds() {
    return providerIds;
  }

  @Override
  public int hashCode() {
    // Covers the same ten fields as equals, so equal instances hash alike; changing any field
    // after the instance is stored in a hash-based collection makes lookups miss it.
    return Objects.hash(name, metadataLanguage, metadataCountryCode, providerIds, year, indexNumber, parentIndexNumber, premiereDate, isAutomated, enableAdultMetadata);
  }

   /**
   * Get year
   * @return year
  **/
  @Schema(description = "")
  public Integer getYear() {
    return year;
  }

  public ProvidersTrailerInfo withIndexNumber(Integer indexNumber) {
    this.indexNumber = indexNumber;
    return this;
  }

  public ProvidersTrailerInfo withIsAutomated(Boolean isAutomated) {
    this.isAutomated = isAutomated;
    return this;
  }

   /**
   * Get enableAdultMetadata
   * @return enableAdultMetadata
  **/
  @Schema(description = "")
  public Boolean getEnableAdultMetadata() {
    return enableAdultMetadata;
  }

   /**
   * Get isAutomated
   * @return isAutomated
  **/
  @Schema(description = "")
  public Boolean getIsAutomated() {
    return isAutomated;
  }

  public ProvidersTrailerInfo withMetadataCountryCode(String metadataCountryCode) {
    this.metadataCountryCode = metadataCountryCode;
    return this;
  }

  public ProvidersTrailerInfo withMetadataLanguage(String metadataLanguage) {
    this.metadataLanguage = metadataLanguage;
    return this;
  }

  public ProvidersTrailerInfo withName(String name) {
    this.name = name;
    return this;
  }

  public ProvidersTrailerInfo withParentIndexNumber(Integer parentIndexNumber) {
    this.parentIndexNumber = parentIndexNumber;
    return this;
  }

  public ProvidersTrailerInfo withPremiereDate(OffsetDateTime premiereDate) {
    this.premiereDate = premiereDate;
    return this;
  }

  public ProvidersTrailerInfo withProviderIds(ProviderIds providerIds) {
    this.providerIds = providerIds;
    return this;
  }

  public void setEnableAdultMetadata(Boolean enableAdultMetadata) {
    this.enableAdultMetadata = enableAdultMetadata;
  }

  @Override
  public String toString()  {
    // Prints one line per field under a header; the nested providerIds text, if it spans lines, is
    // indented by toIndentedString to stay under its label.
    return "class ProvidersTrailerInfo {\n"+
        "    name: " + toIndentedString(name) + "\n" +
        "    metadataLanguage: " + toIndentedString(metadataLanguage) + "\n" +
        "    metadataCountryCode: " + toIndentedString(metadataCountryCode) + "\n" +
        "    providerIds: " + toIndentedString(providerIds) + "\n" +
        "    year: " + toIndentedString(year) + "\n" +
        "    indexNumber: " + toIndentedString(indexNumber) + "\n" +
        "    parentIndexNumber: " + toIndentedString(parentIndexNumber) + "\n" +
        "    premiereDate: " + toIndentedString(premiereDate) + "\n" +
        "    isAutomated: " + toIndentedString(isAutomated) + "\n" +
        "    enableAdultMetadata: " + toIndentedString(enableAdultMetadata) + "\n" +
        "}";
  }

  public void setIndexNumber(Integer indexNumber) {
    this.indexNumber = indexNumber;
  }

  public void setIsAutomated(Boolean isAutomated) {
    this.isAutomated = isAutomated;
  }

  public void setMetadataCountryCode(String metadataCountryCode) {
    this.metadataCountryCode = metadataCountryCode;
  }

  public void setMetadataLanguage(String metadataLanguage) {
    this.metadataLanguage = metadataLanguage;
  }

  /**
   * Setters store the argument unchecked, so an empty name or null clears or blanks the value
   * exactly as given.
   */
  public void setName(String name) {
    this.name = name;
  }

  public void setParentIndexNumber(Integer parentIndexNumber) {
    this.parentIndexNumber = parentIndexNumber;
  }

  public void setPremiereDate(OffsetDateTime premiereDate) {
    this.premiereDate = premiereDate;
  }

  public void setProviderIds(ProviderIds providerIds) {
    this.providerIds = providerIds;
  }

  public void setYear(Integer year) {
    this.year = year;
  }

  /**
   * Null becomes "null" and every newline in the value's text gains four trailing spaces, so
   * "x\ny" is returned as "x\n    y".
   */
  public final String toIndentedString(java.lang.Object o)  {
    if (o == null)  {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
