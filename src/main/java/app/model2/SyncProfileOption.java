/*
 * Holds one selectable sync profile as a Gson-mapped mutable bean: a name, description, id and two
 * flags. Fluent setters return the same instance for chaining, and void setters write the same
 * fields. equals and hashCode cover all five fields, so two options with the same id but different
 * descriptions are unequal.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class SyncProfileOption {
    @SerializedName("Name")
    private String name = null;
    @SerializedName("Description")
    private String description = null;
    @SerializedName("Id")
    private String id = null;
    /**
     * Boolean objects rather than primitives, so null means the flag was not supplied, and for
     * equals that is distinct from false.
     */
    @SerializedName("IsDefault")
    private Boolean isDefault = null;
    @SerializedName("EnableQualityOptions")
    private Boolean enableQualityOptions = null;

    /**
     * Chained use: new SyncProfileOption().id(i).name(n).isDefault(true) returns the same object
     * after three assignments.
     */
    public SyncProfileOption description(String p) {
        this.description = p;
        return this;
    }

    public SyncProfileOption enableQualityOptions(Boolean p) {
        this.enableQualityOptions = p;
        return this;
    }

    @Schema(description = "")
    public String getDescription() {
        return this.description;
    }

    @Schema(description = "")
    public String getId() {
        return this.id;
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
        // The getClass check keeps subclass instances unequal, and a null argument returns false
        // before the cast.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SyncProfileOption syncProfileOption = (SyncProfileOption) o;
        // Short-circuits on the first field that differs; nulls on both sides count as equal.
        boolean z = Objects.equals(this.name, syncProfileOption.name) && Objects.equals(this.description, syncProfileOption.description) && Objects.equals(this.id, syncProfileOption.id) && Objects.equals(this.isDefault, syncProfileOption.isDefault) && Objects.equals(this.enableQualityOptions, syncProfileOption.enableQualityOptions);
        return z;
    }

    public SyncProfileOption id(String p) {
        this.id = p;
        return this;
    }

    public SyncProfileOption isDefault(Boolean p) {
        this.isDefault = p;
        return this;
    }

    @Schema(description = "")
    public Boolean getEnableQualityOptions() {
        return this.enableQualityOptions;
    }

    @Schema(description = "")
    public Boolean getIsDefault() {
        return this.isDefault;
    }

    public SyncProfileOption name(String p) {
        this.name = p;
        return this;
    }

    public void setDescription(String p) {
        this.description = p;
    }

    public void setEnableQualityOptions(Boolean p) {
        this.enableQualityOptions = p;
    }

    public void setId(String p) {
        this.id = p;
    }

    public void setIsDefault(Boolean p) {
        this.isDefault = p;
    }

    public void setName(String p) {
        this.name = p;
    }

    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        // Each newline becomes a newline plus four spaces, so a multi-line description prints
        // indented under its label; null prints null.
        return p.toString().replace("\n", "\n    ");
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so options that are equal also hash
        // alike.
        return Objects.hash(this.name, this.description, this.id, this.isDefault, this.enableQualityOptions);
    }

    @Override
    public String toString() {
        // Produces a multi-line, indented dump with the fields in declaration order.
        return "class SyncModelSyncProfileOption {\n    name: " + toIndentedString(this.name) + "\n    description: " + toIndentedString(this.description) + "\n    id: " + toIndentedString(this.id) + "\n    isDefault: " + toIndentedString(this.isDefault) + "\n    enableQualityOptions: " + toIndentedString(this.enableQualityOptions) + "\n}";
    }
}
