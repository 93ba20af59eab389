/*
 * Represents one query result as a list of DeviceInfo2 items plus a total record count, mapped
 * from JSON by Gson. The list can be replaced whole with setItems or withItems, or grown one entry
 * at a time with addItemsItem. No code ties totalRecordCount to the size of the list.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QueryResultDeviceInfo {
  @SerializedName("Items")
  private List<DeviceInfo2> items = null;

  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  /**
   * Creates an ArrayList when none is set yet, then appends to the stored list; a list supplied
   * through setItems that does not support add makes this throw UnsupportedOperationException.
   */
  public QueryResultDeviceInfo addItemsItem(DeviceInfo2 itemsItem) {
    if (items == null) items = new ArrayList<DeviceInfo2>();
    items.add(itemsItem);
    return this;
  }

  @Schema(description = "")
  public List<DeviceInfo2> getItems() {
    // Returns the stored list, not a copy, so callers share it with this object.
    return items;
  }

  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  public QueryResultDeviceInfo withItems(List<DeviceInfo2> items) {
    this.items = items;
    return this;
  }

  public void setItems(List<DeviceInfo2> items) {
    this.items = items;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    QueryResultDeviceInfo other = (QueryResultDeviceInfo) o;
    // List.equals is order-sensitive, so the same devices in a different order are not equal.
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
   * Independent of items: appending with addItemsItem leaves this count unchanged.
   */
  public QueryResultDeviceInfo withTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
    return this;
  }

  @Override
  public int hashCode() {
    return Objects.hash(items,totalRecordCount);
  }

  @Override
  public String toString() {
    return "class QueryResultDevicesDeviceInfo {\n    items: " 
            + toIndentedString(items) + "\n    totalRecordCount: " 
            + toIndentedString(totalRecordCount) + "\n}";
  }
}
