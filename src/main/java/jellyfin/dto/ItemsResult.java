package jellyfin.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of items as the server's item queries answer it.
 */
public class ItemsResult implements Serializable {

    @SerializedName("Items")
    private List<MediaItemDto> items = null;

    public List<MediaItemDto> getItems() {
        return items;
    }
}
