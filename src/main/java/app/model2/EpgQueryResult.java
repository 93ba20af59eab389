/*
 * Pairs a list of LiveTvEpgRow values with an Integer count, both mapped to JSON keys through Gson
 * annotations. The list starts null and is created by the first addItem call, whereas withItems
 * and setItems store the caller's list by reference. The count is kept independently and addItem
 * never updates it, so the two can differ.
 */
package app.model2;

import io.swagger.v3.oas.annotations.media.Schema;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * EpgQueryResult
 */
public class EpgQueryResult   {
  @SerializedName("Items")
  private List<LiveTvEpgRow> items = null;

  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  /**
   * Creates an ArrayList on first use, so a result built only through addItem never holds a null
   * list. If the list came from withItems or setItems, the item goes into that caller's list,
   * which must accept add; a list from List.of throws UnsupportedOperationException.
   */
  public EpgQueryResult addItem(LiveTvEpgRow itemsItem) {
    if (this.items == null) {
      this.items = new ArrayList<LiveTvEpgRow>();
    }
    this.items.add(itemsItem);
    return this;
  }

  @Schema(description = "")
  public List<LiveTvEpgRow> getItems() {
    // Returns the internal list itself, which may be null. Changes a caller makes to it change
    // this object and its hashCode.
    return items;
  }

  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  /**
   * Replaces any list built up by addItem. Passing null resets the field, so the next addItem
   * starts a new ArrayList.
   */
  public EpgQueryResult withItems(List<LiveTvEpgRow> items) {
    this.items = items;
    return this;
  }

  public void setItems(List<LiveTvEpgRow> items) {
    this.items = items;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EpgQueryResult queryResultLiveTVApiEpgRow = (EpgQueryResult) o;
    // List equality is checked element by element, in order, and a null list differs from an empty
    // one. So a result that never had items is unequal to one whose items were set to an empty
    // list.
    return Objects.equals(this.items, queryResultLiveTVApiEpgRow.items) &&
        Objects.equals(this.totalRecordCount, queryResultLiveTVApiEpgRow.totalRecordCount);
  }

  public void setTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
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

  public EpgQueryResult withTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
    return this;
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, totalRecordCount);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class QueryResultLiveTVApiEpgRow {\n");
    sb.append("    items: ").append(formatValue(items)).append("\n");
    sb.append("    totalRecordCount: ").append(formatValue(totalRecordCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
