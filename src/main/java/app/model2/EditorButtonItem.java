/*
 * Holds the settings of one editor button as a mutable bean that Gson reads from and writes to
 * JSON, each field bound to a capitalised JSON key by its annotation. Every field starts null, so
 * a key missing from the input leaves its field null, and callers have to treat null as "not
 * given". A field can be written through a void setter or through a with-method that assigns it
 * and returns the same instance for chaining; neither copies its argument. equals, hashCode and
 * toString all cover the same nine fields, and toString passes each value through formatValue.
 */
package app.model2;

import io.swagger.v3.oas.annotations.media.Schema;
import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.EmbyWebGenericEditCommonEditorTypes;

import java.util.Objects;

/**
 * Editor button item.
 */
public class EditorButtonItem   {
  /**
   * Typed by an imported enum, so Gson turns the JSON value into a constant of that enum when
   * reading and back into its name when writing.
   */
  @SerializedName("EditorType")
  private EmbyWebGenericEditCommonEditorTypes editorType = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Id")
  private String id = null;

  /**
   * allowEmpty, isReadOnly and isAdvanced are boxed Boolean, so each has three states: null when
   * the key was absent, TRUE or FALSE. Unboxing a null one, as in if (item.getIsReadOnly()),
   * throws NullPointerException.
   */
  @SerializedName("AllowEmpty")
  private Boolean allowEmpty = null;

  @SerializedName("IsReadOnly")
  private Boolean isReadOnly = null;

  @SerializedName("IsAdvanced")
  private Boolean isAdvanced = null;

  @SerializedName("DisplayName")
  private String displayName = null;

  @SerializedName("Description")
  private String description = null;

  /**
   * A plain string. Nothing in this class checks that it matches the id of any other item.
   */
  @SerializedName("ParentId")
  private String parentId = null;

  /**
   * Writes the same field as withParentId, so whichever of the two runs last decides the value.
   */
  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  public final String formatValue(Object value) {
    // Returns the four-letter text "null" instead of throwing, which lets toString run on a fresh
    // item whose fields are all still null.
    if (value == null) {
      return "null";
    }
    // Example: a value whose toString is "a\nb" becomes "a\n    b", so its second line lines up
    // under the four-space field indent that toString uses.
    return value.toString().replace("\n", "\n    ");
  }

  /**
   * Assigns the field and returns this rather than a copy. A chain such as new
   * EditorButtonItem().withName(n).withId(i) therefore builds a single object, and any earlier
   * reference to it sees the same changes.
   */
  public EditorButtonItem withAllowEmpty(Boolean allowEmpty) {
    this.allowEmpty = allowEmpty;
    return this;
  }

  public EditorButtonItem withDescription(String description) {
    this.description = description;
    return this;
  }

  public EditorButtonItem withDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public EditorButtonItem withEditorType(EmbyWebGenericEditCommonEditorTypes editorType) {
    this.editorType = editorType;
    return this;
  }

  /**
   * The Schema annotation only feeds OpenAPI documentation, here with an empty description. Gson
   * does not read it, so it has no effect on the JSON.
   */
  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance never equals an
    // EditorButtonItem, even with identical fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EditorButtonItem genericEditorsEditorButtonItem = (EditorButtonItem) o;
    // Objects.equals counts two nulls as equal, so two freshly constructed items compare equal.
    // The fields listed here must match those in hashCode so that equal items always hash alike.
    return Objects.equals(this.editorType, genericEditorsEditorButtonItem.editorType) &&
        Objects.equals(this.name, genericEditorsEditorButtonItem.name) &&
        Objects.equals(this.id, genericEditorsEditorButtonItem.id) &&
        Objects.equals(this.allowEmpty, genericEditorsEditorButtonItem.allowEmpty) &&
        Objects.equals(this.isReadOnly, genericEditorsEditorButtonItem.isReadOnly) &&
        Objects.equals(this.isAdvanced, genericEditorsEditorButtonItem.isAdvanced) &&
        Objects.equals(this.displayName, genericEditorsEditorButtonItem.displayName) &&
        Objects.equals(this.description, genericEditorsEditorButtonItem.description) &&
        Objects.equals(this.parentId, genericEditorsEditorButtonItem.parentId);
  }

  @Schema(description = "")
  public String getDisplayName() {
    return displayName;
  }

  @Schema(description = "")
  public EmbyWebGenericEditCommonEditorTypes getEditorType() {
    return editorType;
  }

  @Schema(description = "")
  public String getId() {
    return id;
  }


  @Override
  public int hashCode() {
    // Hashes the same nine fields as equals. All of them are mutable, so changing one after the
    // item has gone into a HashSet, or is in use as a HashMap key, leaves it in the wrong bucket
    // and later lookups miss it.
    return Objects.hash(editorType, name, id, allowEmpty, isReadOnly, isAdvanced, displayName, description, parentId);
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Schema(description = "")
  public String getParentId() {
    return parentId;
  }

  public EditorButtonItem withId(String id) {
    this.id = id;
    return this;
  }

  public EditorButtonItem withIsAdvanced(Boolean isAdvanced) {
    this.isAdvanced = isAdvanced;
    return this;
  }

  @Schema(description = "")
  public Boolean getAllowEmpty() {
    return allowEmpty;
  }

  @Schema(description = "")
  public Boolean getIsAdvanced() {
    return isAdvanced;
  }

  @Schema(description = "")
  public Boolean getIsReadOnly() {
    return isReadOnly;
  }

  public EditorButtonItem withIsReadOnly(Boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
    return this;
  }

  public EditorButtonItem withName(String name) {
    this.name = name;
    return this;
  }

  public EditorButtonItem withParentId(String parentId) {
    this.parentId = parentId;
    return this;
  }

  public void setAllowEmpty(Boolean allowEmpty) {
    this.allowEmpty = allowEmpty;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setEditorType(EmbyWebGenericEditCommonEditorTypes editorType) {
    this.editorType = editorType;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsAdvanced(Boolean isAdvanced) {
    this.isAdvanced = isAdvanced;
  }

  public void setIsReadOnly(Boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
  }

  public void setName(String name) {
    this.name = name;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Writes one line per field in declaration order, each indented four spaces, and closes with a
    // brace on its own line.
    sb.append("class EmbyWebGenericEditEditorsEditorButtonItem {\n");
    sb.append("    editorType: ").append(formatValue(editorType)).append("\n");
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    allowEmpty: ").append(formatValue(allowEmpty)).append("\n");
    sb.append("    isReadOnly: ").append(formatValue(isReadOnly)).append("\n");
    sb.append("    isAdvanced: ").append(formatValue(isAdvanced)).append("\n");
    sb.append("    displayName: ").append(formatValue(displayName)).append("\n");
    sb.append("    description: ").append(formatValue(description)).append("\n");
    sb.append("    parentId: ").append(formatValue(parentId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
