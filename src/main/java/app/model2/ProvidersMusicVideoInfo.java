/*
 * Holds eleven nullable values (artist names, a name, metadata language and country code, provider
 * ids, year, index and parent index numbers, a premiere date and two flags), which Gson maps to
 * the capitalised JSON keys given in each annotation. Each field starts null and can be assigned
 * by a with-method that returns this for chaining or by a plain setter; both write the same field,
 * so the two styles mix freely. The artists list can also grow one name at a time through
 * addArtist. equals, hashCode and toString each cover all eleven fields, so a new field has to be
 * added to all three.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

public class ProvidersMusicVideoInfo {
    /**
     * The order of names counts for equality, since List.equals compares the lists position by
     * position.
     */
    @SerializedName("Artists")
    private List<String> artists = null;

    @SerializedName("Name")
    private String name = null;

    @SerializedName("MetadataLanguage")
    private String metadataLanguage = null;

    @SerializedName("MetadataCountryCode")
    private String metadataCountryCode = null;

    @SerializedName("ProviderIds")
    private ProviderIds providerIds = null;

    /**
     * Boxed, so null means no year was given and differs from 0; reading it into an int while null
     * throws NullPointerException.
     */
    @SerializedName("Year")
    private Integer year = null;

    @SerializedName("IndexNumber")
    private Integer indexNumber = null;

    @SerializedName("ParentIndexNumber")
    private Integer parentIndexNumber = null;

    /**
     * OffsetDateTime equality checks both the local time and the offset, so 12:00Z and
     * 13:00+01:00, the same instant, make two otherwise identical objects unequal.
     */
    @SerializedName("PremiereDate")
    private OffsetDateTime premiereDate = null;

    /**
     * Three states: null, TRUE and FALSE; for equals a null here does not match false.
     */
    @SerializedName("IsAutomated")
    private Boolean isAutomated = null;

    @SerializedName("EnableAdultMetadata")
    private Boolean enableAdultMetadata = null;

    public ProvidersMusicVideoInfo withYear(Integer year) {
        this.year = year;
        return this;
    }

    public ProvidersMusicVideoInfo withArtists(List<String> artists) {
        this.artists = artists;
        return this;
    }

    public ProvidersMusicVideoInfo withEnableAdultMetadata(Boolean enableAdultMetadata) {
        this.enableAdultMetadata = enableAdultMetadata;
        return this;
    }

    @Schema(description = "")
    public List<String> getArtists() {
        // Hands back the stored list itself, so adding to the result also changes this object.
        return this.artists;
    }


    @Schema(description = "")
    public Integer getIndexNumber() {
        return indexNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProvidersMusicVideoInfo providersMusicVideoInfo = (ProvidersMusicVideoInfo) o;
        // Objects.equals treats two nulls as equal, so two freshly built instances with nothing
        // set compare equal; the && chain stops at the first field that differs.
        return Objects.equals(this.artists, providersMusicVideoInfo.artists) &&
                Objects.equals(this.name, providersMusicVideoInfo.name) &&
                Objects.equals(this.metadataLanguage, providersMusicVideoInfo.metadataLanguage) &&
                Objects.equals(this.metadataCountryCode, providersMusicVideoInfo.metadataCountryCode) &&
                Objects.equals(this.providerIds, providersMusicVideoInfo.providerIds) &&
                Objects.equals(this.year, providersMusicVideoInfo.year) &&
                Objects.equals(this.indexNumber, providersMusicVideoInfo.indexNumber) &&
                Objects.equals(this.parentIndexNumber, providersMusicVideoInfo.parentIndexNumber) &&
                Objects.equals(this.premiereDate, providersMusicVideoInfo.premiereDate) &&
                Objects.equals(this.isAutomated, providersMusicVideoInfo.isAutomated) &&
                Objects.equals(this.enableAdultMetadata, providersMusicVideoInfo.enableAdultMetadata);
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


    /**
     * Get year
     * @return year
    **/
    @Schema(description = "")
    public Integer getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        // Takes the same eleven fields that equals compares, so objects that are equal always hash
        // alike; dropping a field from only one of the two methods would break that.
        return Objects.hash(this.artists, this.name, this.metadataLanguage, this.metadataCountryCode, this.providerIds, this.year, this.indexNumber, this.parentIndexNumber, this.premiereDate, this.isAutomated, this.enableAdultMetadata);
    }
    /**
     * Returns "null" for a missing value, otherwise its toString with four extra spaces after each
     * line break, so a multi-line value such as a nested object's text stays indented under its
     * label: "a\nb" becomes "a\n    b".
     */
    public final String formatValue(Object value) {
        return (value != null) ? value.toString().replace("\n", "\n    ") : "null";
    }

    public ProvidersMusicVideoInfo withIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
        return this;
    }

    public ProvidersMusicVideoInfo withIsAutomated(Boolean isAutomated) {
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

    public ProvidersMusicVideoInfo withMetadataCountryCode(String metadataCountryCode) {
        this.metadataCountryCode = metadataCountryCode;
        return this;
    }

    public ProvidersMusicVideoInfo withMetadataLanguage(String metadataLanguage) {
        this.metadataLanguage = metadataLanguage;
        return this;
    }

    public ProvidersMusicVideoInfo withName(String name) {
        this.name = name;
        return this;
    }

    public ProvidersMusicVideoInfo withParentIndexNumber(Integer parentIndexNumber) {
        this.parentIndexNumber = parentIndexNumber;
        return this;
    }

    @Override
    public String toString()  {
        StringBuilder builder = new StringBuilder();
        builder.append("class ProvidersMusicVideoInfo {\n");

        // Each field gets one line of label plus formatted value, in the same order as the field
        // declarations.
        builder.append("    artists: ").append(formatValue(artists)).append("\n");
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

    public ProvidersMusicVideoInfo withPremiereDate(OffsetDateTime premiereDate) {
        this.premiereDate = premiereDate;
        return this;
    }

    public ProvidersMusicVideoInfo withProviderIds(ProviderIds providerIds) {
        this.providerIds = providerIds;
        return this;
    }

    public void setArtists(List<String> artists) {
        this.artists = artists;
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

    public void setMetadataCountryCode(String str) {
        this.metadataCountryCode = str;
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
     * Creates an ArrayList the first time it is needed. If a list was passed in earlier through
     * withArtists or setArtists, the name is added to that caller's list, and an unmodifiable list
     * makes this throw UnsupportedOperationException. Duplicate and null names are passed to add
     * without any check.
     */
    public ProvidersMusicVideoInfo addArtist(String artistControllerItem) {
        if (this.artists == null) {
            List<String> arrayList = new ArrayList<>();
            this.artists = arrayList;
        }
        this.artists.add(artistControllerItem);
        return this;
    }
}
