/*
 * Carries an identifier and a refresh flag, mapped by Gson to the JSON keys Id and RefreshLibrary,
 * with getters, setters and chainable with* methods. Equality, hashing and text output all cover
 * both fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class LibraryRemoveVirtualFolder {
  @SerializedName("Id")
  private String id = null;

  /**
   * A boxed Boolean with three states: true, false, or null when never set. Unboxing a null into a
   * boolean throws NullPointerException.
   */
  @SerializedName("RefreshLibrary")
  private Boolean refreshLibrary = null;

  /**
   * Id.
   *
   * @return id
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getId() {
    return id;
  }

  public LibraryRemoveVirtualFolder withId(String id) {
    this.id = id;
    return this;
  }

  /**
   * RefreshLibrary.
   *
   * @return refreshLibrary
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Boolean getRefreshLibrary() {
    return refreshLibrary;
  }

  public LibraryRemoveVirtualFolder withRefreshLibrary(Boolean refreshLibrary) {
    this.refreshLibrary = refreshLibrary;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Both fields must match under Objects.equals, where two nulls count as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    LibraryRemoveVirtualFolder other = (LibraryRemoveVirtualFolder) o;
    return Objects.equals(this.id, other.id)
        && Objects.equals(this.refreshLibrary, other.refreshLibrary);
  }

  public void setRefreshLibrary(Boolean refreshLibrary) {
    this.refreshLibrary = refreshLibrary;
  }

  /**
   * Null prints as the word null instead of throwing.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, refreshLibrary);
  }

  @Override
  public String toString() {
    return "class LibraryRemoveVirtualFolder {\n"
        + "    id: "
        + toIndentedString(id)
        + "\n"
        + "    refreshLibrary: "
        + toIndentedString(refreshLibrary)
        + "\n"
        + "}";
  }
}
