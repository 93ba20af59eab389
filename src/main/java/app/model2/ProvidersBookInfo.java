/*
 * Holds eleven nullable values about a book, each bound to a JSON key through @SerializedName:
 * names, language and country settings, a ProviderIds object, three numeric fields, a premiere
 * date and two flags. Values go in through setters or through chained with* methods that assign
 * and return this. They come back out through getters that return the stored references. equals,
 * hashCode and toString each walk all eleven fields in the same order.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;

public class ProvidersBookInfo {
  @SerializedName("SeriesName")
  private String seriesName = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("MetadataLanguage")
  private String metadataLanguage = null;

  @SerializedName("MetadataCountryCode")
  private String metadataCountryCode = null;

  /**
   * Held by reference and compared through ProviderIds.equals, so two infos match on this field
   * only as far as that class defines equality.
   */
  @SerializedName("ProviderIds")
  private ProviderIds providerIds = null;

  /**
   * year, indexNumber and parentIndexNumber are boxed Integers with no range check here. Null
   * means absent, and unboxing a null into an int throws NullPointerException.
   */
  @SerializedName("Year")
  private Integer year = null;

  @SerializedName("IndexNumber")
  private Integer indexNumber = null;

  @SerializedName("ParentIndexNumber")
  private Integer parentIndexNumber = null;

  /**
   * OffsetDateTime.equals compares the local date-time and the offset, so the same instant written
   * as 12:00Z and as 14:00+02:00 makes two infos unequal.
   */
  @SerializedName("PremiereDate")
  private OffsetDateTime premiereDate = null;

  /**
   * Both flags are boxed Booleans with a third null state, and their getters return that null as
   * is.
   */
  @SerializedName("IsAutomated")
  private Boolean isAutomated = null;

  @SerializedName("EnableAdultMetadata")
  private Boolean enableAdultMetadata = null;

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

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  public void setYear(Integer year) {
    this.year = year;
  }

  /**
   * Null prints as the word null, and nested line breaks gain four spaces, so the multi-line text
   * of providerIds lines up inside this block.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * new ProvidersBookInfo().withName(n).withYear(y) sets two fields and leaves the other nine
   * null.
   */
  public ProvidersBookInfo withYear(Integer year) {
    this.year = year;
    return this;
  }

  public ProvidersBookInfo withEnableAdultMetadata(Boolean enableAdultMetadata) {
    this.enableAdultMetadata = enableAdultMetadata;
    return this;
  }

  /**
   * Gets or sets the index number.
   *
   * @return indexNumber
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Integer getIndexNumber() {
    return indexNumber;
  }

  /**
   * Gets or sets the metadata country code.
   *
   * @return metadataCountryCode
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getMetadataCountryCode() {
    return metadataCountryCode;
  }

  /**
   * Gets or sets the metadata language.
   *
   * @return metadataLanguage
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getMetadataLanguage() {
    return metadataLanguage;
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
   * The getClass check means a subclass instance never equals this class. Fields compare with
   * Objects.equals, so null matches only null, and the first field that differs ends the check.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ProvidersBookInfo other = (ProvidersBookInfo) o;
    return Objects.equals(this.seriesName, other.seriesName)
        && Objects.equals(this.name, other.name)
        && Objects.equals(this.metadataLanguage, other.metadataLanguage)
        && Objects.equals(this.metadataCountryCode, other.metadataCountryCode)
        && Objects.equals(this.providerIds, other.providerIds)
        && Objects.equals(this.year, other.year)
        && Objects.equals(this.indexNumber, other.indexNumber)
        && Objects.equals(this.parentIndexNumber, other.parentIndexNumber)
        && Objects.equals(this.premiereDate, other.premiereDate)
        && Objects.equals(this.isAutomated, other.isAutomated)
        && Objects.equals(this.enableAdultMetadata, other.enableAdultMetadata);
  }

  /**
   * Gets or sets the parent index number.
   *
   * @return parentIndexNumber
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Integer getParentIndexNumber() {
    return parentIndexNumber;
  }

  /**
   * Gets or sets the premiere date.
   *
   * @return premiereDate
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public OffsetDateTime getPremiereDate() {
    return premiereDate;
  }

  /**
   * Gets or sets the provider ids.
   *
   * @return providerIds
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public ProviderIds getProviderIds() {
    // Returns the stored object itself, so changes made through it alter this info's equality and
    // hash.
    return providerIds;
  }

  /**
   * Covers the same eleven fields as equals, so equal objects get equal hashes. Changing any field
   * after the object is used as a hash key strands it in its old bucket.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        seriesName,
        name,
        metadataLanguage,
        metadataCountryCode,
        providerIds,
        year,
        indexNumber,
        parentIndexNumber,
        premiereDate,
        isAutomated,
        enableAdultMetadata);
  }

  /**
   * Gets or sets the name of the series.
   *
   * @return seriesName
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getSeriesName() {
    return seriesName;
  }

  /**
   * Gets or sets the year.
   *
   * @return year
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Integer getYear() {
    return year;
  }

  public ProvidersBookInfo withIndexNumber(Integer indexNumber) {
    this.indexNumber = indexNumber;
    return this;
  }

  public ProvidersBookInfo withIsAutomated(Boolean isAutomated) {
    this.isAutomated = isAutomated;
    return this;
  }

  /**
   * Gets or sets a value indicating whether [enable adult metadata].
   *
   * @return enableAdultMetadata
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Boolean getEnableAdultMetadata() {
    return enableAdultMetadata;
  }

  /**
   * Gets or sets a value indicating whether this instance is automated.
   *
   * @return isAutomated
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Boolean getIsAutomated() {
    return isAutomated;
  }

  public ProvidersBookInfo withMetadataCountryCode(String metadataCountryCode) {
    this.metadataCountryCode = metadataCountryCode;
    return this;
  }

  public ProvidersBookInfo withMetadataLanguage(String metadataLanguage) {
    this.metadataLanguage = metadataLanguage;
    return this;
  }

  public ProvidersBookInfo withName(String name) {
    this.name = name;
    return this;
  }

  public ProvidersBookInfo withParentIndexNumber(Integer parentIndexNumber) {
    this.parentIndexNumber = parentIndexNumber;
    return this;
  }

  public ProvidersBookInfo withPremiereDate(OffsetDateTime premiereDate) {
    this.premiereDate = premiereDate;
    return this;
  }

  public ProvidersBookInfo withProviderIds(ProviderIds providerIds) {
    this.providerIds = providerIds;
    return this;
  }

  /**
   * Lists the fields in declaration order with four-space indents and prints null for unset ones;
   * premiereDate appears in its own toString form.
   */
  @Override
  public String toString() {
    return "class ProvidersBookInfo {\n"
        + "    seriesName: "
        + toIndentedString(seriesName)
        + "\n"
        + "    name: "
        + toIndentedString(name)
        + "\n"
        + "    metadataLanguage: "
        + toIndentedString(metadataLanguage)
        + "\n"
        + "    metadataCountryCode: "
        + toIndentedString(metadataCountryCode)
        + "\n"
        + "    providerIds: "
        + toIndentedString(providerIds)
        + "\n"
        + "    year: "
        + toIndentedString(year)
        + "\n"
        + "    indexNumber: "
        + toIndentedString(indexNumber)
        + "\n"
        + "    parentIndexNumber: "
        + toIndentedString(parentIndexNumber)
        + "\n"
        + "    premiereDate: "
        + toIndentedString(premiereDate)
        + "\n"
        + "    isAutomated: "
        + toIndentedString(isAutomated)
        + "\n"
        + "    enableAdultMetadata: "
        + toIndentedString(enableAdultMetadata)
        + "\n"
        + "}";
  }

  public ProvidersBookInfo withSeriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  /**
   * Makes the same assignment as withEnableAdultMetadata without returning this, so it cannot
   * start a chain.
   */
  public void setEnableAdultMetadata(Boolean enableAdultMetadata) {
    this.enableAdultMetadata = enableAdultMetadata;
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
}
