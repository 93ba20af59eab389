/*
 * Holds a list of NameIdPair tags for JSON exchange through Gson. The list can be set whole with
 * setTags or withTags, or built one entry at a time with addTagsItem.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserLibraryTags {
  @SerializedName("Tags")
  private List<NameIdPair> tags = null;

  /**
   * Creates an ArrayList on first use and appends without checking for duplicates, so adding the
   * same pair twice leaves two entries.
   */
  public UserLibraryTags addTagsItem(NameIdPair tagsItem) {
    if (tags == null) tags = new ArrayList<NameIdPair>();
    tags.add(tagsItem);
    return this;
  }

  @Schema(description = "")
  public List<NameIdPair> getTags() {
    // Returns the stored list itself; null until a list is set or a first tag is added.
    return tags;
  }

  public void setTags(List<NameIdPair> tags) {
    this.tags = tags;
  }

  public UserLibraryTags withTags(List<NameIdPair> tags) {
    this.tags = tags;
    return this;
  }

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
    UserLibraryTags other = (UserLibraryTags) o;
    // Order and duplicates both matter, because the comparison goes through List.equals.
    return Objects.equals(tags,other.tags);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tags);
  }

  @Override
  public String toString() {
    return "class UserLibraryAddTags {\n    tags: " + toIndentedString(tags) + "\n}";
  }
}
