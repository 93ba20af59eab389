/*
 * Holds one image option as three nullable values, an image type, a limit and a minimum width,
 * which Gson reads and writes under the JSON keys named in each SerializedName annotation. Values
 * are set either by plain setters or by the with-methods, which return the same instance so calls
 * can be chained. equals, hashCode and toString all read the same three fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.ImageType;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Class ConfigurationImageOption.
 */
public class ConfigurationImageOption {

    /**
     * All three fields start as null rather than zero, so a value that was never set stays
     * distinguishable from one explicitly set.
     */
    @SerializedName("Type")
    private ImageType imageType = null;

    @SerializedName("Limit")
    private Integer limit = null;

    @SerializedName("MinWidth")
    private Integer minWidth = null;

    /**
     * Get limit
     * @return limit
     **/
    @Schema(description="")
    public Integer getLimit() {
        return limit;
    }

    /**
     * Get minWidth
     * @return minWidth
     **/
    @Schema(description="")
    public Integer getMinWidth() {
        return minWidth;
    }

    /**
     * Get type
     * @return type
     **/
    @Schema(description="")
    public ImageType getImageType() {
        return imageType;
    }

    /**
     * Assigns and returns this, not a copy, so a chain such as new
     * ConfigurationImageOption().withLimit(3).withMinWidth(200) fills one object.
     */
    public ConfigurationImageOption withLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public ConfigurationImageOption withMinWidth(Integer minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        // Comparing exact runtime classes means an instance of a subclass never equals an instance
        // of this class, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        ConfigurationImageOption configurationImageOption = (ConfigurationImageOption) o;
        return Objects.equals(this.imageType, configurationImageOption.imageType) && Objects.equals(this.limit,
                                                                                                    configurationImageOption.limit) && Objects.equals(this.minWidth,
                                                                                                                                                      configurationImageOption.minWidth);
    }

    public void setLimit(Integer value) { limit=value; }

    public void setMinWidth(Integer value) { minWidth=value; }

    public void setImageType(ImageType value) { imageType=value; }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so two equal options always give
        // equal hash codes.
        return Objects.hash(imageType, limit, minWidth);
    }

    public final String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every line break so a nested value's multi-line text stays
        // indented under its label. For example, text a, newline, b becomes a, newline, four
        // spaces, b. Null prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }

    public ConfigurationImageOption withImageType(ImageType imageType) {
        this.imageType = imageType;
        return this;
    }

    @Override
    public String toString() {
        return "class ConfigurationImageOption {\n" +
               "    type: " + toIndentedString(imageType) + "\n" +
               "    limit: " + toIndentedString(limit) + "\n" +
               "    minWidth: " + toIndentedString(minWidth) + "\n" +
               "}";
    }
}
