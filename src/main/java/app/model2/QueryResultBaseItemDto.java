package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * One page of media server items. totalRecordCount counts every match, not only this page's items.
 */
public class QueryResultBaseItemDto {
  @SerializedName("Items")
  private List<ArtistInfo2> items = null;

  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  @Schema(description = "")
  public List<ArtistInfo2> getItems() {
    return items;
  }

  public void setItems(List<ArtistInfo2> items) {
    this.items = items;
  }

  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  public void setTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
  }
}
