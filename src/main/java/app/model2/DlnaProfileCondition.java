/*
 * Holds one profile condition as a mutable bean: a condition type, a property, a string value and
 * a required flag, which Gson reads and writes under the capitalised JSON keys given by
 * @SerializedName. Callers fill it either through chained setters that return the same instance or
 * through void setters. Both kinds write the same fields, so the last call for a field wins.
 * equals, hashCode and toString all cover the same four fields, so equal objects also hash alike.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.DlnaProfileConditionType;
import com.zalvira.eby.io.swagger.client.model.DlnaProfileConditionValue;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class DlnaProfileCondition {
    /**
     * Every field starts null, so a field that is never set stays null, and Gson by default leaves
     * it out of the JSON it writes.
     */
    @SerializedName("Condition")
    private DlnaProfileConditionType condition = null;
    @SerializedName("Property")
    private DlnaProfileConditionValue property = null;
    @SerializedName("Value")
    private String value = null;
    @SerializedName("IsRequired")
    private Boolean isRequired = null;

    /**
     * Returns this so that calls chain, e.g. new
     * DlnaProfileCondition().condition(t).value(v).isRequired(true) sets three fields on one
     * object.
     */
    public DlnaProfileCondition condition(DlnaProfileConditionType p) {
        this.condition = p;
        return this;
    }

    @Schema(description = "")
    public DlnaProfileConditionType getCondition() {
        return this.condition;
    }

    @Schema(description = "")
    public DlnaProfileConditionValue getProperty() {
        return this.property;
    }

    @Schema(description = "")
    public String getValue() {
        return this.value;
    }

    @Schema(description = "")
    public Boolean getIsRequired() {
        return this.isRequired;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain one, even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DlnaProfileCondition dlnaProfileCondition = (DlnaProfileCondition) o;
        // Objects.equals treats two nulls as equal, so two freshly built instances with nothing
        // set compare equal.
        boolean z = Objects.equals(this.condition, dlnaProfileCondition.condition) && Objects.equals(this.property, dlnaProfileCondition.property) && Objects.equals(this.value, dlnaProfileCondition.value) && Objects.equals(this.isRequired, dlnaProfileCondition.isRequired);
        return z;
    }

    public DlnaProfileCondition isRequired(Boolean p) {
        this.isRequired = p;
        return this;
    }

    public DlnaProfileCondition property(DlnaProfileConditionValue p) {
        this.property = p;
        return this;
    }

    public void setCondition(DlnaProfileConditionType p) {
        this.condition = p;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.condition, this.property, this.value, this.isRequired);
    }

    public void setIsRequired(Boolean p) {
        this.isRequired = p;
    }

    public void setProperty(DlnaProfileConditionValue p) {
        this.property = p;
    }

    public void setValue(String p) {
        this.value = p;
    }

    /**
     * Indents every line after the first by four spaces, so a nested multi-line toString sits
     * under its field label; null prints as the text null instead of throwing.
     */
    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        return p.toString().replace("\n", "\n    ");
    }

    public DlnaProfileCondition value(String p) {
        this.value = p;
        return this;
    }

    @Override
    public String toString() {
        return "class DlnaProfileCondition {\n    condition: " + toIndentedString(this.condition) + "\n    property: " + toIndentedString(this.property) + "\n    value: " + toIndentedString(this.value) + "\n    isRequired: " + toIndentedString(this.isRequired) + "\n}";
    }
}
