/*
 * Pairs a list of activity-log entries with a separately stored total record count. It is a
 * mutable Gson-mapped bean with chaining with methods, void setters, and an addItem that creates
 * the list on first use.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Class QueryResultActivityLogEntry
 */
public class QueryResultActivityLogEntry {
  @SerializedName("Items")
  private List<ActivityLogEntry> items = null;

  /**
   * Set independently of items; nothing here keeps it equal to items.size(), so a result can hold
   * 20 items with a total of 500.
   */
  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  /**
   * Creates an ArrayList only when items is null, then appends, so two addItem calls on a fresh
   * result give a two-entry list.
   */
  public QueryResultActivityLogEntry addItem(ActivityLogEntry item) {
    if (this.items == null) {
      this.items = new ArrayList<ActivityLogEntry>();
    }
    this.items.add(item);
    return this;
  }

  /**
   * Gets or Sets Items
   *
   * @return items
   **/
  @Schema(description = "")
  public List<ActivityLogEntry> getItems() {
    return items;
  }

  /**
   * Gets or Sets TotalRecordCount
   *
   * @return totalRecordCount
   **/
  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  public QueryResultActivityLogEntry withItems(List<ActivityLogEntry> items) {
    this.items = items;
    return this;
  }

  public void setItems(List<ActivityLogEntry> items) {
    this.items = items;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    QueryResultActivityLogEntry _queryResultActivityLogEntry = (QueryResultActivityLogEntry) o;
    // Items compare in order through each entry's equals, so the same entries in another order are
    // unequal.
    return Objects.equals(this.items, _queryResultActivityLogEntry.items) &&
        Objects.equals(this.totalRecordCount, _queryResultActivityLogEntry.totalRecordCount);
  }

  public void setTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public QueryResultActivityLogEntry withTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
    return this;
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, totalRecordCount);
  }

  @Override
  public String toString() {
    // Each nested entry's toString lines are pushed four spaces right by toIndentedString, so
    // entry fields print eight spaces deep inside this block.
    return "class QueryResultActivityLogEntry {\n" +
        "    items: " + toIndentedString(items) + "\n" +
        "    totalRecordCount: " + toIndentedString(totalRecordCount) + "\n" +
        "}";
  }
}
