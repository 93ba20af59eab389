/*
 * Holds a tag's name and id as a mutable Gson-mapped bean whose fields start null. Either field
 * can be set through a void setter or through a with-method that returns the same instance for
 * chaining. equals, hashCode and toString all use both fields.
 */
package app.model2;

import io.swagger.v3.oas.annotations.media.Schema;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Tag item of a user library, holding a name and an id.
 */
public class UserLibraryTag   {
  @SerializedName("Name")
  private String name = null;

  @SerializedName("Id")
  private String id = null;

  @Schema(description = "")
  public String getId() {
    return id;
  }

  @Schema(description = "")
  public String getName() {
    return name;
  }

  /**
   * Mutates this tag and returns it, so it does not produce a modified copy.
   */
  public UserLibraryTag withId(String id) {
    this.id = id;
    return this;
  }

  public UserLibraryTag withName(String name) {
    this.name = name;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserLibraryTag userLibraryTagItem = (UserLibraryTag) o;
    // Two tags with the same id but different names are unequal, because both fields are compared.
    // Two tags whose fields are both null are equal.
    return Objects.equals(this.name, userLibraryTagItem.name) &&
        Objects.equals(this.id, userLibraryTagItem.id);
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  public final String formatValue(Object value) {
    if (value == null) {
      return "null";
    }
    return value.toString().replace("\n", "\n    ");
  }

  @Override
  public int hashCode() {
    // Hashing the same two fields keeps hashCode consistent with equals. Changing name or id while
    // the tag sits in a hash-based collection strands it in the wrong bucket.
    return Objects.hash(name, id);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserLibraryTagItem {\n");
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
