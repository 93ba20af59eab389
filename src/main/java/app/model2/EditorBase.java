/*
 * Describes one editor entry with a type, name, id, display name, description, parent id and three
 * Boolean flags, mapped from JSON by Gson. Setters and chaining with-methods write the fields, and
 * equals, hashCode and toString all read all nine fields in the same order.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.EmbyWebGenericEditCommonEditorTypes;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class EditorBase {
  /**
   * Enum type from the client model package; null when the JSON carries no "EditorType".
   */
  @SerializedName("EditorType")
  private EmbyWebGenericEditCommonEditorTypes editorType = null;

  @SerializedName("Name")
  private String name = null;

  /**
   * Plain string; nothing here checks that it is unique or that another entry's parentId refers to
   * it.
   */
  @SerializedName("Id")
  private String id = null;

  /**
   * The three flags are boxed Booleans, so each can be true, false or null, and null counts as
   * different from false in equals.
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
   * Stored as given; this class never resolves it to a parent entry.
   */
  @SerializedName("ParentId")
  private String parentId = null;

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  /**
   * Returns "null" for null and indents every line after the first by four spaces so nested output
   * aligns under its label.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * The with-methods are declared to return EditorBase, so chaining on an instance of a subclass
   * yields static type EditorBase and needs a cast to reach subclass methods.
   */
  public EditorBase withAllowEmpty(Boolean allowEmpty) {
    this.allowEmpty = allowEmpty;
    return this;
  }

  public EditorBase withDescription(String description) {
    this.description = description;
    return this;
  }

  public EditorBase withDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public EditorBase withEditorType(EmbyWebGenericEditCommonEditorTypes editorType) {
    this.editorType = editorType;
    return this;
  }

  @Schema(description = "")
  public String getDescription() {
    return description;
  }

  /**
   * Because of the getClass check, an instance of a subclass never equals an EditorBase even when
   * all nine fields match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    EditorBase other = (EditorBase) o;
    // Fields are compared in declaration order with Objects.equals, so two nulls match and the
    // first difference ends the check.
    return Objects.equals(editorType,other.editorType) && Objects.equals(name,other.name) && Objects.equals(id,other.id) && Objects.equals(allowEmpty,other.allowEmpty) && Objects.equals(isReadOnly,other.isReadOnly) && Objects.equals(isAdvanced,other.isAdvanced) && Objects.equals(displayName,other.displayName) && Objects.equals(description,other.description) && Objects.equals(parentId,other.parentId);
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
    // Uses the same nine fields as equals, keeping equal entries on equal hashes; mutating a field
    // changes the hash of an object already stored in a hash map.
    return Objects.hash(editorType,name,id,allowEmpty,isReadOnly,isAdvanced,displayName,description,parentId);
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Schema(description = "")
  public String getParentId() {
    return parentId;
  }

  public EditorBase withId(String id) {
    this.id = id;
    return this;
  }

  public EditorBase withIsAdvanced(Boolean isAdvanced) {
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

  public EditorBase withIsReadOnly(Boolean isReadOnly) {
    this.isReadOnly = isReadOnly;
    return this;
  }

  public EditorBase withName(String name) {
    this.name = name;
    return this;
  }

  public EditorBase withParentId(String parentId) {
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
  public String toString() {
    // Prints all nine fields one per line, with "null" for any that is unset.
    return "class EmbyWebGenericEditEditorsEditorBase {\n    editorType: " 
            + toIndentedString(editorType) + "\n    name: " 
            + toIndentedString(name) + "\n    id: " 
            + toIndentedString(id) + "\n    allowEmpty: " 
            + toIndentedString(allowEmpty) + "\n    isReadOnly: " 
            + toIndentedString(isReadOnly) + "\n    isAdvanced: " 
            + toIndentedString(isAdvanced) + "\n    displayName: " 
            + toIndentedString(displayName) + "\n    description: " 
            + toIndentedString(description) + "\n    parentId: " 
            + toIndentedString(parentId) + "\n}";
  }
}
