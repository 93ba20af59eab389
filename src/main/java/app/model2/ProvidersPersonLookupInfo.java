/*
 * Holds ten nullable values (a name, metadata language and country code, provider ids, year, index
 * and parent index numbers, a premiere date and two flags) that Gson reads from and writes to JSON
 * under the keys named in the annotations. Each field can be set either by a with-method, which
 * returns this so calls can be chained, or by a setter that writes the same field. Nothing is
 * checked on the way in. equals, hashCode and toString walk the same ten fields in the same order,
 * so any field added to the class must be added to all three.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

public class ProvidersPersonLookupInfo {
    /**
     * With a default Gson instance, null fields are left out when serialising, so a null name
     * produces no "Name" key at all.
     */
    @SerializedName("Name")
    private String name = null;

    @SerializedName("MetadataLanguage")
    private String metadataLanguage = null;

    @SerializedName("MetadataCountryCode")
    private String metadataCountryCode = null;

    @SerializedName("ProviderIds")
    private ProviderIds providerIds = null;

    /**
     * Boxed, so 0 and null are distinct values and equals tells them apart; unboxing a null into
     * an int throws NullPointerException.
     */
    @SerializedName("Year")
    private Integer year = null;

    /**
     * No range check is made: negative or zero index numbers are stored as given.
     */
    @SerializedName("IndexNumber")
    private Integer indexNumber = null;

    @SerializedName("ParentIndexNumber")
    private Integer parentIndexNumber = null;

    /**
     * OffsetDateTime equality compares the local time and the offset together, so 08:30+02:00 and
     * 06:30Z, the same instant, leave two instances unequal.
     */
    @SerializedName("PremiereDate")
    private OffsetDateTime premiereDate = null;

    @SerializedName("IsAutomated")
    private Boolean isAutomated = null;

    /**
     * Three states: null, TRUE and FALSE; equals does not treat null as false.
     */
    @SerializedName("EnableAdultMetadata")
    private Boolean enableAdultMetadata = null;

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
     * Gives "null" for a missing value; otherwise it adds four spaces after each line break in the
     * value's text, so a nested multi-line value such as providerIds stays indented under its
     * label: "x\ny" becomes "x\n    y".
     */
    public final String formatValue(Object value) {
        return (value != null) ? value.toString().replace("\n", "\n    ") : "null";
    }

    public ProvidersPersonLookupInfo withYear(Integer year) {
        this.year = year;
        return this;
    }

    public ProvidersPersonLookupInfo withEnableAdultMetadata(Boolean enableAdultMetadata) {
        this.enableAdultMetadata = enableAdultMetadata;
        return this;
    }

    @Schema(description = "")
    public Integer getIndexNumber() {
        return indexNumber;
    }

    @Schema(description = "")
    public String getMetadataCountryCode() {
        return metadataCountryCode;
    }

    @Schema(description = "")
    public String getMetadataLanguage() {
        return metadataLanguage;
    }

    @Schema(description = "")
    public String getName() {
        return name;
    }

    @Schema(description = "")
    public Integer getParentIndexNumber() {
        return parentIndexNumber;
    }

    @Schema(description = "")
    public OffsetDateTime getPremiereDate() {
        return premiereDate;
    }

    @Schema(description = "")
    public ProviderIds getProviderIds() {
        return providerIds;
    }

    @Schema(description = "")
    public Integer getYear() {
        return year;
    }

    public ProvidersPersonLookupInfo withIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
        return this;
    }

    public ProvidersPersonLookupInfo withIsAutomated(Boolean isAutomated) {
        this.isAutomated = isAutomated;
        return this;
    }

    @Schema(description = "")
    public Boolean getEnableAdultMetadata() {
        return enableAdultMetadata;
    }

    @Schema(description = "")
    public Boolean getIsAutomated() {
        return isAutomated;
    }

    public ProvidersPersonLookupInfo withMetadataCountryCode(String metadataCountryCode) {
        this.metadataCountryCode = metadataCountryCode;
        return this;
    }

    public ProvidersPersonLookupInfo withMetadataLanguage(String metadataLanguage) {
        this.metadataLanguage = metadataLanguage;
        return this;
    }

    public ProvidersPersonLookupInfo withName(String name) {
        this.name = name;
        return this;
    }

    public ProvidersPersonLookupInfo withParentIndexNumber(Integer parentIndexNumber) {
        this.parentIndexNumber = parentIndexNumber;
        return this;
    }

    public ProvidersPersonLookupInfo withPremiereDate(OffsetDateTime premiereDate) {
        this.premiereDate = premiereDate;
        return this;
    }

    public ProvidersPersonLookupInfo withProviderIds(ProviderIds providerIds) {
        this.providerIds = providerIds;
        return this;
    }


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

    public void setName(String name) {
        this.name = name;
    }

    public void setParentIndexNumber(Integer parentIndexNumber) {
        this.parentIndexNumber = parentIndexNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact getClass comparison keeps a subclass instance from ever equalling this class,
        // so equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProvidersPersonLookupInfo providersPersonLookupInfo = (ProvidersPersonLookupInfo) o;
        // Objects.equals counts two nulls as a match, so two empty instances are equal; the &&
        // chain stops at the first differing field, and providerIds relies on its own equals.
        return Objects.equals(this.name, providersPersonLookupInfo.name) &&
                Objects.equals(this.metadataLanguage, providersPersonLookupInfo.metadataLanguage) &&
                Objects.equals(this.metadataCountryCode, providersPersonLookupInfo.metadataCountryCode) &&
                Objects.equals(this.providerIds, providersPersonLookupInfo.providerIds) &&
                Objects.equals(this.year, providersPersonLookupInfo.year) &&
                Objects.equals(this.indexNumber, providersPersonLookupInfo.indexNumber) &&
                Objects.equals(this.parentIndexNumber, providersPersonLookupInfo.parentIndexNumber) &&
                Objects.equals(this.premiereDate, providersPersonLookupInfo.premiereDate) &&
                Objects.equals(this.isAutomated, providersPersonLookupInfo.isAutomated) &&
                Objects.equals(this.enableAdultMetadata, providersPersonLookupInfo.enableAdultMetadata);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields equals compares, so equal objects always get equal hashes,
        // and every empty instance gets the same hash.
        return Objects.hash(name, metadataLanguage, metadataCountryCode, providerIds, year, indexNumber, parentIndexNumber, premiereDate, isAutomated, enableAdultMetadata);
    }

    @Override
    public String toString()  {
        StringBuilder builder = new StringBuilder();
        builder.append("class ProvidersPersonLookupInfo {\n");
        // One line per field in declaration order, each value passed through formatValue so nested
        // text keeps its indentation.
        builder.append("    name: ").append(formatValue(name)).append("\n");
        builder.append("    metadataLanguage: ").append(formatValue(metadataLanguage)).append("\n");
        builder.append("    metadataCountryCode: ").append(formatValue(metadataCountryCode)).append("\n");
        builder.append("    providerIds: ").append(formatValue(providerIds)).append("\n");
        builder.append("    year: ").append(formatValue(year)).append("\n");
        builder.append("    indexNumber: ").append(formatValue(indexNumber)).append("\n");
        builder.append("    parentIndexNumber: ").append(formatValue(parentIndexNumber)).append("\n");
        builder.append("    premiereDate: ").append(formatValue(premiereDate)).append("\n");
        builder.append("    isAutomated: ").append(formatValue(isAutomated)).append("\n");
        builder.append("    enableAdultMetadata: ").append(formatValue(enableAdultMetadata)).append("\n");
        builder.append("}");
        return builder.toString();
    }
}
