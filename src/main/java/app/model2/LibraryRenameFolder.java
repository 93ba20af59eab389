/*
 * Carries a folder id and the new name to give it, as a Gson-mapped bean with chained and plain
 * setters over the same two fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class LibraryRenameFolder {
    @SerializedName("Id")
    private String id = null;
    @SerializedName("NewName")
    private String newName = null;

    /**
     * This no-argument constructor leaves both fields null until Gson or a caller fills them.
     */
    public LibraryRenameFolder() {
    }

    @Schema(description = "")
    public String getId() {
        return this.id;
    }

    @Schema(description = "")
    public String getNewName() {
        return this.newName;
    }

    public LibraryRenameFolder id(String p) {
        this.id = p;
        return this;
    }

    public LibraryRenameFolder newName(String p) {
        this.newName = p;
        return this;
    }

    public void setId(String p) {
        this.id = p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Casts the argument inline for each field; both fields go through Objects.equals, so a
        // null matches only another null.
        boolean z = Objects.equals(this.id, ((LibraryRenameFolder) o).id) && Objects.equals(this.newName, ((LibraryRenameFolder) o).newName);
        return z;
    }

    public void setNewName(String p) {
        this.newName = p;
    }

    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        return p.toString().replace("\n", "\n    ");
    }

    @Override
    public int hashCode() {
        // Hashes id and newName, the same fields that equals compares, so equal instances get
        // equal hashes.
        return Objects.hash(this.id, this.newName);
    }

    @Override
    public String toString() {
        return "class LibraryRenameVirtualFolder {\n    id: " + toIndentedString(this.id) + "\n    newName: " + toIndentedString(this.newName) + "\n}";
    }
}
