/*
 * Pairs a name with an id as two nullable strings mapped by Gson to the JSON keys Name and Id. It
 * offers chained with-methods, plain setters, and equals, hashCode and toString over both fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Class NameIdPair.
 */
public class NameIdPair {

    @SerializedName("Name")
    private String name = null;

    @SerializedName("Id")
    private String id = null;

    /**
     * Get id
     * @return id
     **/
    @Schema(description="")
    public String getId() {
        return id;
    }
    /**
     * Get name
     * @return name
     **/
    @Schema(description="")
    public String getName() {
        return name;
    }

    public NameIdPair withId(String id) {
        this.id = id;
        return this;
    }

    public NameIdPair withName(String name) {
        this.name = name;
        return this;
    }

    public void setId(String value) { id=value; }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameIdPair nameIdPair = (NameIdPair) o;
        // Both fields must match, and null equals only null, so a pair with a name and a null id
        // differs from a pair with the same name and any id.
        return Objects.equals(this.name, nameIdPair.name) && Objects.equals(this.id, nameIdPair.id);
    }

    public void setName(String value) { name=value; }

    public final String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents each line break by four spaces so multi-line values stay under their label. Null
        // prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, id);
    }

    @Override
    public String toString()  {
        return "class NameIdPair {\n" +
               "    name: " + toIndentedString(name) + "\n" +
               "    id: " + toIndentedString(id) + "\n" +
               "}";
    }
}
