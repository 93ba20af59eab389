/*
 * Describes one package version as a mutable bean that Gson maps to the lower camelCase JSON keys
 * named in its @SerializedName annotations, unlike the PascalCase keys of the other models in this
 * package. All fields except classification are plain strings, so versions, checksums and URLs are
 * stored and compared as text, with no parsing or checking here. Each field has a void setter and
 * a with method that assigns in place and returns this. equals, hashCode and toString all cover
 * the same eleven fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.UpdatesPackageVersionClass;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * UpdatesPackageVersionInfo
 */
public class UpdatesPackageVersionInfo {
    /**
     * Starts null like every field, so an info built without withName prints name: null.
     */
    @SerializedName("name")
    private String name = null;

    @SerializedName("guid")
    private String guid = null;

    /**
     * Held as text; equals treats 1.0 and 1.0.0 as different values, and String.compareTo would
     * put 1.10 before 1.9.
     */
    @SerializedName("versionStr")
    private String versionStr = null;

    @SerializedName("classification")
    private UpdatesPackageVersionClass classification = null;

    @SerializedName("description")
    private String description = null;

    /**
     * Also plain text, with no comparison against versionStr in this class.
     */
    @SerializedName("requiredVersionStr")
    private String requiredVersionStr = null;

    @SerializedName("sourceUrl")
    private String sourceUrl = null;

    /**
     * Compared case-sensitively by equals, so the same checksum text written in upper and in lower
     * case makes two infos unequal.
     */
    @SerializedName("checksum")
    private String checksum = null;

    @SerializedName("targetFilename")
    private String targetFilename = null;

    @SerializedName("infoUrl")
    private String infoUrl = null;

    /**
     * Held as one string rather than a list, so it is set and compared whole.
     */
    @SerializedName("runtimes")
    private String runtimes = null;

    /**
     * Setters and with methods write the same field; setRuntimes returns nothing, while
     * withRuntimes returns this for chaining.
     */
    public void setRuntimes(String runtimes) {
        this.runtimes = runtimes;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTargetFilename(String targetFilename) {
        this.targetFilename = targetFilename;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    /**
     * Assigns the URL text unchanged and returns this; no format check is made.
     */
    public UpdatesPackageVersionInfo withSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public UpdatesPackageVersionInfo withTargetFilename(String targetFilename) {
        this.targetFilename = targetFilename;
        return this;
    }

    /**
     * Returns the text null for a missing field and indents each following line four spaces, so a
     * multi-line description stays inside the class block in toString.
     */
    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public UpdatesPackageVersionInfo withVersionStr(String versionStr) {
        this.versionStr = versionStr;
        return this;
    }

    public UpdatesPackageVersionInfo withChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    /**
     * Stores the classification value as given; its equality and printed text come from that
     * type's own equals and toString.
     */
    public UpdatesPackageVersionInfo withClassification(UpdatesPackageVersionClass classification) {
        this.classification = classification;
        return this;
    }

    public UpdatesPackageVersionInfo withDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * checksum
     *
     * @return checksum
     **/
    @Schema(description = "")
    public String getChecksum() {
        return checksum;
    }

    /**
     * classification
     *
     * @return classification
     **/
    @Schema(description = "")
    public UpdatesPackageVersionClass getClassification() {
        return classification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() keeps a subclass instance from ever equalling this type, so equals
        // stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdatesPackageVersionInfo _updatesPackageVersionInfo = (UpdatesPackageVersionInfo) o;
        // Objects.equals treats two nulls as equal, so two freshly built infos with no fields set
        // are equal to each other.
        return Objects.equals(this.name, _updatesPackageVersionInfo.name) &&
            Objects.equals(this.guid, _updatesPackageVersionInfo.guid) &&
            Objects.equals(this.versionStr, _updatesPackageVersionInfo.versionStr) &&
            Objects.equals(this.classification, _updatesPackageVersionInfo.classification) &&
            Objects.equals(this.description, _updatesPackageVersionInfo.description) &&
            Objects.equals(this.requiredVersionStr, _updatesPackageVersionInfo.requiredVersionStr) &&
            Objects.equals(this.sourceUrl, _updatesPackageVersionInfo.sourceUrl) &&
            Objects.equals(this.checksum, _updatesPackageVersionInfo.checksum) &&
            Objects.equals(this.targetFilename, _updatesPackageVersionInfo.targetFilename) &&
            Objects.equals(this.infoUrl, _updatesPackageVersionInfo.infoUrl) &&
            Objects.equals(this.runtimes, _updatesPackageVersionInfo.runtimes);
    }

    /**
     * description
     *
     * @return description
     **/
    @Schema(description = "")
    public String getDescription() {
        return description;
    }

    /**
     * guid
     *
     * @return guid
     **/
    @Schema(description = "")
    public String getGuid() {
        return guid;
    }

    /**
     * infoUrl
     *
     * @return infoUrl
     **/
    @Schema(description = "")
    public String getInfoUrl() {
        return infoUrl;
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal infos share a hash code; changing any
        // field after insertion into a HashSet leaves the info in the wrong bucket.
        return Objects.hash(name, guid, versionStr, classification, description, requiredVersionStr, sourceUrl, checksum, targetFilename, infoUrl, runtimes);
    }

    /**
     * name
     *
     * @return name
     **/
    @Schema(description = "")
    public String getName() {
        return name;
    }

    /**
     * requiredVersionStr
     *
     * @return requiredVersionStr
     **/
    @Schema(description = "")
    public String getRequiredVersionStr() {
        return requiredVersionStr;
    }

    /**
     * runtimes
     *
     * @return runtimes
     **/
    @Schema(description = "")
    public String getRuntimes() {
        return runtimes;
    }

    /**
     * sourceUrl
     *
     * @return sourceUrl
     **/
    @Schema(description = "")
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * targetFilename
     *
     * @return targetFilename
     **/
    @Schema(description = "")
    public String getTargetFilename() {
        return targetFilename;
    }

    /**
     * versionStr
     *
     * @return versionStr
     **/
    @Schema(description = "")
    public String getVersionStr() {
        return versionStr;
    }

    public UpdatesPackageVersionInfo withGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public UpdatesPackageVersionInfo withInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
        return this;
    }

    public UpdatesPackageVersionInfo withName(String name) {
        this.name = name;
        return this;
    }

    public UpdatesPackageVersionInfo withRequiredVersionStr(String requiredVersionStr) {
        this.requiredVersionStr = requiredVersionStr;
        return this;
    }

    public UpdatesPackageVersionInfo withRuntimes(String runtimes) {
        this.runtimes = runtimes;
        return this;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setClassification(UpdatesPackageVersionClass classification) {
        this.classification = classification;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequiredVersionStr(String requiredVersionStr) {
        this.requiredVersionStr = requiredVersionStr;
    }

    @Override
    public String toString() {
        // Writes one labelled line per field in declaration order, the same order that equals and
        // Objects.hash use.
        return "class UpdatesPackageVersionInfo {\n" +
            "    name: " + toIndentedString(name) + "\n" +
            "    guid: " + toIndentedString(guid) + "\n" +
            "    versionStr: " + toIndentedString(versionStr) + "\n" +
            "    classification: " + toIndentedString(classification) + "\n" +
            "    description: " + toIndentedString(description) + "\n" +
            "    requiredVersionStr: " + toIndentedString(requiredVersionStr) + "\n" +
            "    sourceUrl: " + toIndentedString(sourceUrl) + "\n" +
            "    checksum: " + toIndentedString(checksum) + "\n" +
            "    targetFilename: " + toIndentedString(targetFilename) + "\n" +
            "    infoUrl: " + toIndentedString(infoUrl) + "\n" +
            "    runtimes: " + toIndentedString(runtimes) + "\n" +
            "}";
    }
}
