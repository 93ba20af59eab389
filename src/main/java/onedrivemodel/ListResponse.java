package onedrivemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a folder's children as the drive API lists them ("value"), with the facets that the
 * OneDrive screens read from each item.
 */
public class ListResponse {
    @SerializedName("value")
    private List<DriveItem> items;

    public List<DriveItem> getItems() {
        return items;
    }

    /**
     * A file or folder: folder is set only for folders and file only for files. The download URL
     * is the short-lived one the API hands out with each file.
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
        @SerializedName("folder")
        private Object folder;
        @SerializedName("parentReference")
        private ParentReference parentReference;
        @SerializedName("@microsoft.graph.downloadUrl")
        private String downloadUrl;
        @SerializedName("audio")
        private Audio audio;
        /**
         * The app's own path of the item, set after listing; not part of the reply.
         */
        private transient String path;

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

        public Object getFolder() {
            return folder;
        }

        public ParentReference getParentReference() {
            return parentReference;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /**
         * The audio facet's duration in milliseconds, 0 when the item has none.
         */
        public long getDuration() {
            return audio == null ? 0 : audio.duration;
        }

        public String getFullPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class ParentReference {
        @SerializedName("path")
        private String path;

        public String getPath() {
            return path;
        }
    }

    public static class Audio {
        @SerializedName("duration")
        private long duration;
    }
}
