/*
 * Carries an item's metadata as a mutable bean that Gson maps to and from capitalised JSON keys:
 * name, language and country code, provider ids, year, index numbers, premiere date and two flags.
 * Each field has a fluent setter that returns the same instance for chaining and a void setter,
 * and both write the same field. equals and hashCode use all ten fields in the same order.
 * toString prints them through toIndentedString, so the nested ProviderIds output is indented
 * under its label.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

public class ItemMetadata {
    /**
     * All fields default to null rather than to zero or false, so an unset year, index or flag can
     * be told apart from 0 or false.
     */
    @SerializedName("Name")
    private String name = null;
    @SerializedName("MetadataLanguage")
    private String metadataLanguage = null;
    @SerializedName("MetadataCountryCode")
    private String metadataCountryCode = null;
    /**
     * ProviderIds is a nested model, and its own equals and toString take part in this class's
     * equals and toString.
     */
    @SerializedName("ProviderIds")
    private ProviderIds providerIds = null;
    @SerializedName("Year")
    private Integer year = null;
    @SerializedName("IndexNumber")
    private Integer indexNumber = null;
    @SerializedName("ParentIndexNumber")
    private Integer parentIndexNumber = null;
    /**
     * OffsetDateTime keeps its offset, and its equals compares both the local date-time and the
     * offset, so the same instant at two different offsets makes two ItemMetadata objects unequal.
     */
    @SerializedName("PremiereDate")
    private OffsetDateTime premiereDate = null;
    @SerializedName("IsAutomated")
    private Boolean isAutomated = null;
    @SerializedName("EnableAdultMetadata")
    private Boolean enableAdultMetadata = null;

    public void setPremiereDate(OffsetDateTime p) {
        this.premiereDate = p;
    }

    public void setProviderIds(ProviderIds p) {
        this.providerIds = p;
    }

    public void setYear(Integer p) {
        this.year = p;
    }

    /**
     * Replaces each newline with a newline plus four spaces, e.g. "a\nb" becomes "a\n    b", so
     * nested values line up under their label; null yields the text null.
     */
    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        return p.toString().replace("\n", "\n    ");
    }

    /**
     * Chains like the other fluent setters: new ItemMetadata().name(n).year(y).indexNumber(i) sets
     * three fields and returns the same object.
     */
    public ItemMetadata year(Integer p) {
        this.year = p;
        return this;
    }

    public ItemMetadata enableAdultMetadata(Boolean p) {
        this.enableAdultMetadata = p;
        return this;
    }

    @Schema(description = "")
    public Integer getIndexNumber() {
        return this.indexNumber;
    }

    @Schema(description = "")
    public String getMetadataCountryCode() {
        return this.metadataCountryCode;
    }

    @Schema(description = "")
    public String getMetadataLanguage() {
        return this.metadataLanguage;
    }

    @Schema(description = "")
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison excludes subclasses, and a null argument returns false before
        // the cast can run.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ItemMetadata itemMetadata = (ItemMetadata) o;
        // Compares the fields one by one and null-safely, stopping at the first mismatch; a field
        // that is null on both sides counts as equal.
        boolean z = Objects.equals(this.name, itemMetadata.name) && Objects.equals(this.metadataLanguage, itemMetadata.metadataLanguage) && Objects.equals(this.metadataCountryCode, itemMetadata.metadataCountryCode) && Objects.equals(this.providerIds, itemMetadata.providerIds) && Objects.equals(this.year, itemMetadata.year) && Objects.equals(this.indexNumber, itemMetadata.indexNumber) && Objects.equals(this.parentIndexNumber, itemMetadata.parentIndexNumber) && Objects.equals(this.premiereDate, itemMetadata.premiereDate) && Objects.equals(this.isAutomated, itemMetadata.isAutomated) && Objects.equals(this.enableAdultMetadata, itemMetadata.enableAdultMetadata);
        return z;
    }

    @Schema(description = "")
    public Integer getParentIndexNumber() {
        return this.parentIndexNumber;
    }

    @Schema(description = "")
    public OffsetDateTime getPremiereDate() {
        return this.premiereDate;
    }

    @Schema(description = "")
    public ProviderIds getProviderIds() {
        return this.providerIds;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so equal instances share a hash. Changing any field
        // after the object is used as a HashSet element or HashMap key changes its hash, and that
        // entry can then no longer be found.
        return Objects.hash(this.name, this.metadataLanguage, this.metadataCountryCode, this.providerIds, this.year, this.indexNumber, this.parentIndexNumber, this.premiereDate, this.isAutomated, this.enableAdultMetadata);
    }

    @Schema(description = "")
    public Integer getYear() {
        return this.year;
    }

    public ItemMetadata indexNumber(Integer p) {
        this.indexNumber = p;
        return this;
    }

    public ItemMetadata isAutomated(Boolean p) {
        this.isAutomated = p;
        return this;
    }

    @Schema(description = "")
    public Boolean getEnableAdultMetadata() {
        return this.enableAdultMetadata;
    }

    @Schema(description = "")
    public Boolean getIsAutomated() {
        return this.isAutomated;
    }

    public ItemMetadata metadataCountryCode(String p) {
        this.metadataCountryCode = p;
        return this;
    }

    public ItemMetadata metadataLanguage(String p) {
        this.metadataLanguage = p;
        return this;
    }

    public ItemMetadata name(String p) {
        this.name = p;
        return this;
    }

    public ItemMetadata parentIndexNumber(Integer p) {
        this.parentIndexNumber = p;
        return this;
    }

    public ItemMetadata premiereDate(OffsetDateTime p) {
        this.premiereDate = p;
        return this;
    }

    public ItemMetadata providerIds(ProviderIds p) {
        this.providerIds = p;
        return this;
    }

    public void setEnableAdultMetadata(Boolean p) {
        this.enableAdultMetadata = p;
    }

    public void setIndexNumber(Integer p) {
        this.indexNumber = p;
    }

    public void setIsAutomated(Boolean p) {
        this.isAutomated = p;
    }

    public void setMetadataCountryCode(String p) {
        this.metadataCountryCode = p;
    }

    public void setMetadataLanguage(String p) {
        this.metadataLanguage = p;
    }

    public void setName(String p) {
        this.name = p;
    }

    public void setParentIndexNumber(Integer p) {
        this.parentIndexNumber = p;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one indented line per field; nested values such as
        // providerIds and premiereDate go through toIndentedString.
        return "class ProvidersGameInfo {\n    name: " + toIndentedString(this.name) + "\n    metadataLanguage: " + toIndentedString(this.metadataLanguage) + "\n    metadataCountryCode: " + toIndentedString(this.metadataCountryCode) + "\n    providerIds: " + toIndentedString(this.providerIds) + "\n    year: " + toIndentedString(this.year) + "\n    indexNumber: " + toIndentedString(this.indexNumber) + "\n    parentIndexNumber: " + toIndentedString(this.parentIndexNumber) + "\n    premiereDate: " + toIndentedString(this.premiereDate) + "\n    isAutomated: " + toIndentedString(this.isAutomated) + "\n    enableAdultMetadata: " + toIndentedString(this.enableAdultMetadata) + "\n}";
    }
}
