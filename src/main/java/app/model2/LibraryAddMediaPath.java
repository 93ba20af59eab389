/*
 * Holds four optional values, an id, a path string, a nested ConfigurationMediaPathInfo and a
 * Boolean flag, each mapped by Gson to the JSON key in its annotation and null until set. Values
 * can be written with void setters or with chainable with* methods that return the same instance.
 * equals, hashCode and toString each walk all four fields in declaration order.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class LibraryAddMediaPath {
    @SerializedName("Id")
    private String id = null;
    @SerializedName("Path")
    private String path = null;
    @SerializedName("PathInfo")
    private ConfigurationMediaPathInfo pathInfo = null;
    @SerializedName("RefreshLibrary")
    private Boolean refreshLibrary = null;

    public LibraryAddMediaPath() {
    }

    @Schema(
            description = ""
    )
    public String getId() {
        return this.id;
    }

    @Schema(
            description = ""
    )
    public String getPath() {
        return this.path;
    }

    @Schema(
            description = ""
    )
    public ConfigurationMediaPathInfo getPathInfo() {
        return this.pathInfo;
    }

    public LibraryAddMediaPath withId(String id) {
        this.id = id;
        return this;
    }

    @Schema(
            description = ""
    )
    public Boolean getRefreshLibrary() {
        return this.refreshLibrary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            LibraryAddMediaPath libraryAddMediaPath = (LibraryAddMediaPath)o;
            // pathInfo is compared with its own equals, so two instances holding separately built
            // path infos match only if ConfigurationMediaPathInfo defines equals; otherwise only
            // the same reference matches.
            return !Objects.equals(this.id, libraryAddMediaPath.id) ? false : (!Objects.equals(this.path, libraryAddMediaPath.path) ? false : (!Objects.equals(this.pathInfo, libraryAddMediaPath.pathInfo) ? false : Objects.equals(this.refreshLibrary, libraryAddMediaPath.refreshLibrary)));
        } else {
            return false;
        }
    }

    public LibraryAddMediaPath withPath(String path) {
        this.path = path;
        return this;
    }

    public LibraryAddMediaPath withPathInfo(ConfigurationMediaPathInfo pathInfo) {
        this.pathInfo = pathInfo;
        return this;
    }

    public LibraryAddMediaPath withRefreshLibrary(Boolean refreshLibrary) {
        this.refreshLibrary = refreshLibrary;
        return this;
    }

    @Override
    public int hashCode() {
        // Four null fields hash to 31^4 = 923521; changing any field after the object is put in a
        // HashSet or used as a HashMap key leaves it filed under the old hash.
        return Objects.hash(new Object[]{this.id, this.path, this.pathInfo, this.refreshLibrary});
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathInfo(ConfigurationMediaPathInfo pathInfo) {
        this.pathInfo = pathInfo;
    }

    public void setRefreshLibrary(Boolean refreshLibrary) {
        this.refreshLibrary = refreshLibrary;
    }

    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        } else {
            // Shifts every line after the first right by four spaces so a multi-line nested
            // toString, such as pathInfo's, lines up under its label; null prints as the text null
            // instead of throwing.
            return o.toString().replace("\n", "\n    ");
        }
    }

    @Override
    public String toString() {
        return "class LibraryAddMediaPath {\n    id: " + this.toIndentedString(this.id) + "\n    path: " + this.toIndentedString(this.path) + "\n    pathInfo: " + this.toIndentedString(this.pathInfo) + "\n    refreshLibrary: " + this.toIndentedString(this.refreshLibrary) + "\n}";
    }
}
