/*
 * Carries an object being edited, its default counterpart, a type name and an EditorRoot, mapped
 * from JSON by Gson. The two object fields are declared as Object, so what they hold, how they
 * compare and how they print depend on the instances placed in them.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class EditObjectContainer {
  /**
   * Declared as Object, so Gson has no target type and builds generic maps, lists, strings,
   * numbers or booleans for whatever JSON value arrives.
   */
  @SerializedName("Object")
  private Object object = null;

  @SerializedName("DefaultObject")
  private Object defaultObject = null;

  @SerializedName("TypeName")
  private String typeName = null;

  @SerializedName("EditorRoot")
  private EditorRoot editorRoot = null;

  /**
   * Each with-method assigns and returns this for chaining; no field is checked against typeName
   * or editorRoot.
   */
  public EditObjectContainer withDefaultObject(Object defaultObject) {
    this.defaultObject = defaultObject;
    return this;
  }

  public EditObjectContainer withEditorRoot(EditorRoot editorRoot) {
    this.editorRoot = editorRoot;
    return this;
  }

  @Schema(description = "")
  public Object getDefaultObject() {
    return defaultObject;
  }

  @Schema(description = "")
  public EditorRoot getEditorRoot() {
    return editorRoot;
  }

  @Schema(description = "")
  public Object getObject() {
    return object;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    EditObjectContainer other = (EditObjectContainer) o;
    // Same runtime class required, then each field is compared with its own equals through
    // Objects.equals, so object and defaultObject match only as far as their runtime types define
    // equality.
    return Objects.equals(object,other.object) && Objects.equals(defaultObject,other.defaultObject) && Objects.equals(typeName,other.typeName) && Objects.equals(editorRoot,other.editorRoot);
  }

  @Schema(description = "")
  public String getTypeName() {
    return typeName;
  }

  public EditObjectContainer withObject(Object object) {
    this.object = object;
    return this;
  }

  public void setDefaultObject(Object defaultObject) {
    this.defaultObject = defaultObject;
  }

  public void setEditorRoot(EditorRoot editorRoot) {
    this.editorRoot = editorRoot;
  }

  public void setObject(Object object) {
    this.object = object;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  /**
   * "null" for null; otherwise later lines of a nested toString are indented four spaces under
   * their label.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public EditObjectContainer withTypeName(String typeName) {
    this.typeName = typeName;
    return this;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields as equals, so equal containers hash alike.
    return Objects.hash(object,defaultObject,typeName,editorRoot);
  }

  @Override
  public String toString() {
    // The object fields print through their own toString, so the text shown for them depends on
    // their runtime types.
    return "class EmbyWebGenericEditEditObjectContainer {\n    object: " 
            + toIndentedString(object) + "\n    defaultObject: " 
            + toIndentedString(defaultObject) + "\n    typeName: " 
            + toIndentedString(typeName) + "\n    editorRoot: " 
            + toIndentedString(editorRoot) + "\n}";
  }
}
