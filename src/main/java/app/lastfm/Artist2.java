/*
 * Plain data holder for one artist record: name, a list of images, a biography and listener
 * statistics, filled from JSON by Gson. ImageItem maps the JSON key "#text" onto url. toString
 * prints the images, stats and bio but not the name.
 */
package app.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class Artist2 {
    public String name;
    public List<ImageItem> images;
    public Bio bio;
    public Stats stats;

    public static class ImageItem {
        @SerializedName("#text")
        public String url;
        public String size;

        @Override
        public String toString() {
            return "ImageItem{" +
                    "url='" + url + '\'' +
                    ", size='" + size + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Artist{" +
                ", image=" + (images == null ? "null" : Arrays.toString(images.toArray())) +
                ", stats=" + stats +
                ", bio=" + bio +
                '}';
    }
}
