/*
 * Holds one page of query results: a nullable list of VirtualFolderInfo items and a separate total
 * record count, each mapped by Gson to the JSON key in its SerializedName annotation. The list can
 * be set whole or grown by addItem, and the count is set on its own. The two values are kept
 * independently.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Class QueryResultVirtualFolderInfo.
 */
public class QueryResultVirtualFolderInfo {

    @SerializedName("Items")
    private List<VirtualFolderInfo> items = null;

    @SerializedName("TotalRecordCount")
    private Integer totalRecordCount = null;

    public QueryResultVirtualFolderInfo addItem(VirtualFolderInfo item) {
        // Creates the list on first add so a fresh result can be filled item by item. addItem
        // leaves totalRecordCount unchanged, so the count must be set separately.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
        return this;
    }
    /**
     * Get items
     * @return items
     **/
    @Schema(description="")
    public List<VirtualFolderInfo> getItems() {
        return items;
    }
    /**
     * Get totalRecordCount
     * @return totalRecordCount
     **/
    @Schema(description="")
    public Integer getTotalRecordCount() {
        return totalRecordCount;
    }

    public QueryResultVirtualFolderInfo withItems(List<VirtualFolderInfo> items) {
        // Stores the given list reference directly, so later addItem calls append into the
        // caller's list.
        this.items = items;
        return this;
    }

    public void setItems(List<VirtualFolderInfo> value) { items=value; }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryResultVirtualFolderInfo queryResultVirtualFolderInfo = (QueryResultVirtualFolderInfo) o;
        // Results are equal only when both lists hold equal items in the same order and the counts
        // match. A null list differs from an empty one.
        return Objects.equals(this.items, queryResultVirtualFolderInfo.items)
               && Objects.equals(this.totalRecordCount, queryResultVirtualFolderInfo.totalRecordCount);
    }

    public void setTotalRecordCount(Integer value) { totalRecordCount=value; }

    public final String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Line breaks inside the list's text, including those from each item's own toString, are
        // indented four spaces so nested items sit under the items label.
        return o.toString().replace("\n", "\n    ");
    }

    public QueryResultVirtualFolderInfo withTotalRecordCount(Integer totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, totalRecordCount);
    }

    @Override
    public String toString()  {
        return "class QueryResultVirtualFolderInfo {\n" +
               "    items: " + toIndentedString(items) + "\n" +
               "    totalRecordCount: " + toIndentedString(totalRecordCount) + "\n" +
               "}";
    }
}
