package app.onedrive.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a folder's children as the drive API lists them.
 */
public class DriveItemPage {
    @SerializedName("value")
    private List<DriveItem> items;

    public List<DriveItem> getItems() {
        return items;
    }

    /**
     * A file or folder; file is set only for files.
     */
    public static class DriveItem {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("size")
        private long size;
        @SerializedName("file")
        private Object file;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public Object getFile() {
            return file;
        }
    }
}
