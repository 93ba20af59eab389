/*
 * Carries a culture record as plain nullable fields: two display strings, a single two-letter and
 * a single three-letter language name, and a list of each kind, all mapped by Gson to the JSON key
 * in their SerializedName annotation. Lists can be replaced whole through setters and
 * with-methods, or grown one entry at a time through the add methods, which create the list on
 * first use. The with- and add methods return this for chaining on one instance. equals, hashCode
 * and toString all cover the same six fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Represents a Culture dto.
 */
public class GlobalizationCulture {

    @SerializedName("Name")
    private String name = null;

    @SerializedName("DisplayName")
    private String displayName = null;

    @SerializedName("TwoLetterISOLanguageName")
    private String twoLetterIsoLanguageName = null;

    @SerializedName("ThreeLetterISOLanguageName")
    private String threeLetterIsoLanguageName = null;

    /**
     * Starts null, not empty, and becomes a list only through an add method, a setter or a
     * with-method.
     */
    @SerializedName("ThreeLetterISOLanguageNames")
    private List<String> threeLetterIsoLanguageNames = null;

    @SerializedName("TwoLetterISOLanguageNames")
    private List<String> twoLetterIsoLanguageNames = null;

    public GlobalizationCulture addThreeLetterIsoLanguageName(String threeLetterIsoLanguageName) {
        // Creating the list lazily lets the first add work on a fresh object; without this check,
        // adding to the null field would throw NullPointerException.
        if (this.threeLetterIsoLanguageNames == null) {
            this.threeLetterIsoLanguageNames = new ArrayList<>();
        }
        // Nothing checks for duplicates, so adding the same name twice stores it twice.
        this.threeLetterIsoLanguageNames.add(threeLetterIsoLanguageName);
        return this;
    }

    public GlobalizationCulture addTwoLetterIsoLanguageName(String twoLetterIsoLanguageName) {
        // Same lazy creation as the three-letter list, for the same reason.
        if (this.twoLetterIsoLanguageNames == null) {
            this.twoLetterIsoLanguageNames = new ArrayList<>();
        }
        this.twoLetterIsoLanguageNames.add(twoLetterIsoLanguageName);
        return this;
    }

    public GlobalizationCulture withDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }
    /**
     * Get displayName
     * @return displayName
     **/
    @Schema(description="")
    public String getDisplayName() {
        return displayName;
    }
    /**
     * Get name
     * @return name
     **/
    @Schema(description="")
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GlobalizationCulture globalizationCulture = (GlobalizationCulture) o;
        // Lists compare element by element and in order, so a list of a then b differs from b then
        // a, and a null list never equals an empty one.
        return Objects.equals(this.name, globalizationCulture.name) && Objects.equals(this.displayName,
                                                                                      globalizationCulture.displayName)
               && Objects.equals(this.twoLetterIsoLanguageName, globalizationCulture.twoLetterIsoLanguageName) &&
               Objects.equals(this.threeLetterIsoLanguageName, globalizationCulture.threeLetterIsoLanguageName) &&
                Objects.equals(this.threeLetterIsoLanguageNames, globalizationCulture.threeLetterIsoLanguageNames) &&
                Objects.equals(this.twoLetterIsoLanguageNames, globalizationCulture.twoLetterIsoLanguageNames);
    }

    /** @return threeLetterISOLanguageName **/
    @Schema(description="")
    public String getThreeLetterIsoLanguageName() {
        return threeLetterIsoLanguageName;
    }

    /**
     * Get threeLetterISOLanguageNames
     * @return threeLetterISOLanguageNames
     **/
    @Schema(description="")
    public List<String> getThreeLetterIsoLanguageNames() {
        return threeLetterIsoLanguageNames;
    }

    /** @return twoLetterISOLanguageName **/
    @Schema(description="")
    public String getTwoLetterIsoLanguageName() {
        return twoLetterIsoLanguageName;
    }

    @Override
    public int hashCode() {
        // Covers exactly the fields equals compares, keeping equal cultures on equal hash codes.
        return Objects.hash(name,
                            displayName,
                            twoLetterIsoLanguageName,
                            threeLetterIsoLanguageName,
                            threeLetterIsoLanguageNames,
                            twoLetterIsoLanguageNames);
    }

    /**
     * Get twoLetterISOLanguageNames
     * @return twoLetterISOLanguageNames
     **/
    @Schema(description="")
    public List<String> getTwoLetterIsoLanguageNames() {
        return twoLetterIsoLanguageNames;
    }

    public GlobalizationCulture withName(String name) {
        this.name = name;
        return this;
    }

    public void setDisplayName(String value) { displayName=value; }

    public void setName(String value) { name=value; }

    public void setThreeLetterIsoLanguageName(String value) { threeLetterIsoLanguageName=value; }

    public void setThreeLetterIsoLanguageNames(List<String> value) { threeLetterIsoLanguageNames=value; }

    public void setTwoLetterIsoLanguageName(String value) { twoLetterIsoLanguageName=value; }

    public void setTwoLetterIsoLanguageNames(List<String> value) { twoLetterIsoLanguageNames=value; }

    public GlobalizationCulture withThreeLetterIsoLanguageName(String threeLetterIsoLanguageName) {
        this.threeLetterIsoLanguageName = threeLetterIsoLanguageName;
        return this;
    }

    /**
     * Stores the caller's list reference itself, so a later addThreeLetterIsoLanguageName appends
     * into that same list object and the caller sees the new entry.
     */
    public GlobalizationCulture withThreeLetterIsoLanguageNames(List<String> threeLetterIsoLanguageNames) {
        this.threeLetterIsoLanguageNames = threeLetterIsoLanguageNames;
        return this;
    }

    public final String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line break by four spaces so nested values that print on several lines
        // stay aligned under their label. Null prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }

    public GlobalizationCulture withTwoLetterIsoLanguageName(String twoLetterIsoLanguageName) {
        this.twoLetterIsoLanguageName = twoLetterIsoLanguageName;
        return this;
    }

    @Override
    public String toString()  {
        // Each list is rendered through its own toString and then passed through toIndentedString,
        // which indents any line breaks inside it by four spaces.
        return "class GlobalizationCultureDto {\n" + "    name: " + toIndentedString(name) + "\n"
               + "    displayName: " + toIndentedString(displayName) + "\n"
               + "    twoLetterISOLanguageName: " + toIndentedString(twoLetterIsoLanguageName) + "\n"
               + "    threeLetterISOLanguageName: " + toIndentedString(threeLetterIsoLanguageName) + "\n" +
               "    threeLetterISOLanguageNames: " + toIndentedString(threeLetterIsoLanguageNames) + "\n" +
               "    twoLetterISOLanguageNames: " + toIndentedString(twoLetterIsoLanguageNames) + "\n" +
               "}";

    }

    /**
     * Keeps the given list reference as it is, so later addTwoLetterIsoLanguageName calls modify
     * the caller's list.
     */
    public GlobalizationCulture withTwoLetterIsoLanguageNames(List<String> twoLetterIsoLanguageNames) {
        this.twoLetterIsoLanguageNames = twoLetterIsoLanguageNames;
        return this;
    }
}
