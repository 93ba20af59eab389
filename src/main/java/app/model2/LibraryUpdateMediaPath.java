/*
 * Holds an id and a path-info value that Gson reads from and writes to JSON under the keys "Id"
 * and "PathInfo". Callers fill it through the chaining with-methods or the plain setters, and both
 * write the same two fields. equals, hashCode and toString all draw on those same fields, so two
 * instances built with equal values compare equal and hash alike.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class LibraryUpdateMediaPath {
    @SerializedName("Id")
    private String id = null;

    @SerializedName("PathInfo")
    private ConfigurationMediaPathInfo pathInfo = null;


    /**
     * Get id
     * @return id
    **/
    @Schema(description = "")
    public String getId() {
        return id;
    }


    /**
     * Get pathInfo
     * @return pathInfo
    **/
    @Schema(description = "")
    public ConfigurationMediaPathInfo getPathInfo() {
        return pathInfo;
    }


    public LibraryUpdateMediaPath withId(String id) {
        this.id = id;
        return this;
    }

    public LibraryUpdateMediaPath withPathInfo(ConfigurationMediaPathInfo pathInfo) {
        this.pathInfo = pathInfo;
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LibraryUpdateMediaPath libraryUpdateMediaPath = (LibraryUpdateMediaPath) o;
        // Objects.equals counts two nulls as a match, so two instances with nothing set are equal;
        // the pathInfo comparison relies on that type's own equals.
        return Objects.equals(this.id, libraryUpdateMediaPath.id) &&
                Objects.equals(this.pathInfo, libraryUpdateMediaPath.pathInfo);
    }

    public void setPathInfo(ConfigurationMediaPathInfo pathInfo) {
        this.pathInfo = pathInfo;
    }

    /**
     * Turns null into the text "null", and otherwise indents every line break in the value's text
     * by four spaces so a multi-line nested value stays under its label: "a\nb" becomes "a\n
     * b".
     */
    public final String formatValue(Object value) {
        return (value != null) ? value.toString().replace("\n", "\n    ") : "null";
    }

    @Override
    public int hashCode() {
        // With both fields null this gives 961 (31 times 31), so every empty instance lands on the
        // same hash.
        return Objects.hash(id, pathInfo);
    }

    @Override
    public String toString()  {
        StringBuilder builder = new StringBuilder();
        builder.append("class LibraryUpdateMediaPath {\n");
        builder.append("    id: ").append(formatValue(id)).append("\n");
        builder.append("    pathInfo: ").append(formatValue(pathInfo)).append("\n");
        builder.append("}");
        return builder.toString();
    }
}
