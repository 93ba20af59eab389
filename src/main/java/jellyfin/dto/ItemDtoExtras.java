package jellyfin.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's views: the folders of the library, each with its type.
 */
public class ItemDtoExtras {

    @SerializedName("Items")
    private List<UserDataHolder> items = null;

    public List<UserDataHolder> getItems() {
        return items;
    }

    public static class UserDataHolder {

        @SerializedName("Id")
        private String id = null;

        @SerializedName("Type")
        private String type = null;

        @SerializedName("CollectionType")
        private String collectionType = null;

        @SerializedName("ItemTypes")
        private List<String> itemTypes = null;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getCollectionType() {
            return collectionType;
        }

        public List<String> getItemTypes() {
            return itemTypes;
        }

        public static class UserDataValue extends jellyfin.dto.UserDataValue {
        }
    }
}
