/*
 * Wraps one page of query results for Gson as a list of BaseItemDto items and a separate total
 * count, both null until set. Items can be replaced at once with withItems or setItems, or
 * appended one at a time with addItem. equals, hashCode and toString cover both fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class QueryResultSyncSyncJob {
  @SerializedName("Items")
  private List<BaseItemDto> items = null;

  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  /**
   * Creates the list lazily, and it never touches totalRecordCount. After withTotalRecordCount(10)
   * and two addItem calls, items holds 2 entries while the total still reads 10.
   */
  public QueryResultSyncSyncJob addItem(BaseItemDto item) {
    if (this.items == null) {
      this.items = new ArrayList<BaseItemDto>();
    }
    this.items.add(item);
    return this;
  }

  @Schema(description = "")
  public List<BaseItemDto> getItems() {
    return items;
  }

  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  public QueryResultSyncSyncJob withItems(List<BaseItemDto> items) {
    this.items = items;
    return this;
  }

  public QueryResultSyncSyncJob withTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QueryResultSyncSyncJob queryResultSyncSyncJob = (QueryResultSyncSyncJob) o;
    // A null items list and an empty one are unequal, so an instance whose items were never set
    // differs from one built with withItems of an empty list.
    return Objects.equals(items, queryResultSyncSyncJob.items) &&
        Objects.equals(totalRecordCount, queryResultSyncSyncJob.totalRecordCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, totalRecordCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QueryResultSyncSyncJob {\n");

    sb.append("    items: ").append(formatValue(items)).append("\n");
    sb.append("    totalRecordCount: ").append(formatValue(totalRecordCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public void setItems(List<BaseItemDto> items) {
    this.items = items;
  }

  public void setTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
  }

  /**
   * Indents every line of each item's toString output by four extra spaces, so the printed items
   * sit under the "items:" label.
   */
  public final String formatValue(Object o) {
    if (o == null) {
      return "null";
    } else {
      return o.toString().replace("\n", "\n    ");
    }
  }
}
