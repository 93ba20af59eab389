/*
 * Represents one query result as a list of ChannelInfo items plus a total record count, mapped
 * from JSON by Gson. The list can be replaced whole with setItems or withItems, or grown one entry
 * at a time with addItemsItem. No code ties totalRecordCount to the size of the list.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QueryResultChannelInfo {
  @SerializedName("Items")
  private List<ChannelInfo> items = null;

  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  /**
   * Creates an ArrayList on first use, so this works on a fresh object; it appends to whatever
   * list is stored, so a list passed in through setItems that rejects add, such as one from
   * List.of, throws UnsupportedOperationException.
   */
  public QueryResultChannelInfo addItemsItem(ChannelInfo itemsItem) {
    if (items == null) items = new ArrayList<ChannelInfo>();
    items.add(itemsItem);
    return this;
  }

  /**
   * Returns the stored list itself, so changes made through it change this object.
   */
  @Schema(description = "")
  public List<ChannelInfo> getItems() {
    return items;
  }

  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  public QueryResultChannelInfo withItems(List<ChannelInfo> items) {
    this.items = items;
    return this;
  }

  public void setItems(List<ChannelInfo> items) {
    this.items = items;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    QueryResultChannelInfo other = (QueryResultChannelInfo) o;
    // Uses List.equals, so the items must match in the same order.
    return Objects.equals(items,other.items) && Objects.equals(totalRecordCount,other.totalRecordCount);
  }

  public void setTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
  }

  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Only sets the count; adding items never updates it.
   */
  public QueryResultChannelInfo withTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
    return this;
  }

  @Override
  public int hashCode() {
    return Objects.hash(items,totalRecordCount);
  }

  @Override
  public String toString() {
    return "class QueryResultEmbyLiveTVChannelManagementInfo {\n    items: " 
            + toIndentedString(items) + "\n    totalRecordCount: " 
            + toIndentedString(totalRecordCount) + "\n}";
  }
}
