/*
 * Describes one sub-folder by name, id and path as a Gson-mapped mutable bean. Fluent setters
 * return the instance for chaining, and void setters assign the same fields. equals, hashCode and
 * toString cover all three fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class LibrarySubFolder {
    @SerializedName("Name")
    private String name = null;
    @SerializedName("Id")
    private String id = null;
    @SerializedName("Path")
    private String path = null;

    /**
     * Leaves name, id and path null until they are set.
     */
    public LibrarySubFolder() {
    }

    @Schema(description = "")
    public String getId() {
        return this.id;
    }

    @Schema(description = "")
    public String getName() {
        return this.name;
    }

    @Schema(description = "")
    public String getPath() {
        return this.path;
    }

    public LibrarySubFolder id(String p) {
        this.id = p;
        return this;
    }

    public LibrarySubFolder name(String p) {
        this.name = p;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LibrarySubFolder librarySubFolder = (LibrarySubFolder) o;
        // All three fields must match, with null matching null, so two folders with the same path
        // but different ids are unequal.
        boolean z = Objects.equals(this.name, librarySubFolder.name) && Objects.equals(this.id, librarySubFolder.id) && Objects.equals(this.path, librarySubFolder.path);
        return z;
    }

    public LibrarySubFolder path(String p) {
        this.path = p;
        return this;
    }

    public void setId(String p) {
        this.id = p;
    }

    public void setName(String p) {
        this.name = p;
    }

    public void setPath(String p) {
        this.path = p;
    }

    @Override
    public int hashCode() {
        // Applies Objects.hash to the same three fields as equals; a null field contributes 0 to
        // the combined hash.
        return Objects.hash(this.name, this.id, this.path);
    }

    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        // Indents continuation lines by four spaces so nested text lines up; null input returns
        // the text null.
        return p.toString().replace("\n", "\n    ");
    }

    @Override
    public String toString() {
        return "class LibrarySubFolder {\n    name: " + toIndentedString(this.name) + "\n    id: " + toIndentedString(this.id) + "\n    path: " + toIndentedString(this.path) + "\n}";
    }
}
