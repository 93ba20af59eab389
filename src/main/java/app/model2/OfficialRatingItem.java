/*
 * Wraps a single rating name for JSON exchange through Gson, with equality and hashing based only
 * on that name.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class OfficialRatingItem {
  @SerializedName("Name")
  private String name = null;

  /**
   * Returns null when the JSON had no "Name" key.
   */
  @Schema(description = "")
  public String getName() {
    return name;
  }

  public OfficialRatingItem withName(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * "null" for null; other values have later lines indented four spaces.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    OfficialRatingItem other = (OfficialRatingItem) o;
    // Two items are equal exactly when their names match by Objects.equals, both null included.
    return Objects.equals(name,other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name);
  }

  @Override
  public String toString() {
    // For name "X" this yields "class UserLibraryOfficialRatingItem {\n    name: X\n}".
    return "class UserLibraryOfficialRatingItem {\n    name: " + toIndentedString(name) + "\n}";
  }
}
