/*
 * Holds a video stream's width, height, frame rate and a Resolution value, with Gson mapping each
 * field to a capitalized JSON key. Values are set through chaining with-methods or plain setters,
 * compared by value in equals and hashCode, and printed as an indented block by toString, which
 * uses formatValue for each field.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class EmbyMediaModelTypesResolutionWithRate {

    /**
     * Every field starts as null, so a key missing from the JSON stays null rather than taking a
     * zero default.
     */
    @SerializedName("Width")
    private Integer width = null;

    @SerializedName("Height")
    private Integer height = null;

    @SerializedName("FrameRate")
    private Double frameRate = null;

    @SerializedName("Resolution")
    private Resolution resolution = null;

    /**
     * Each with-method changes this instance and returns it, so calls can chain, as in
     * withWidth(1920).withHeight(1080).
     */
    public EmbyMediaModelTypesResolutionWithRate withFrameRate(Double frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    @Schema(description = "")
    public Double getFrameRate() {
        return frameRate;
    }

    @Schema(description = "")
    public Integer getHeight() {
        return height;
    }

    @Schema(description = "")
    public Resolution getResolution() {
        return resolution;
    }

    @Schema(description = "")
    public Integer getWidth() {
        return width;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // this class's instances.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EmbyMediaModelTypesResolutionWithRate embyMediaModelTypesResolutionWithRate = (EmbyMediaModelTypesResolutionWithRate) o;
        // Objects.equals treats two nulls as equal, so two empty instances are equal.
        return Objects.equals(width, embyMediaModelTypesResolutionWithRate.width)
                && Objects.equals(height, embyMediaModelTypesResolutionWithRate.height)
                && Objects.equals(frameRate, embyMediaModelTypesResolutionWithRate.frameRate)
                && Objects.equals(resolution, embyMediaModelTypesResolutionWithRate.resolution);
    }

    public EmbyMediaModelTypesResolutionWithRate withHeight(Integer height) {
        this.height = height;
        return this;
    }

    public EmbyMediaModelTypesResolutionWithRate withResolution(Resolution resolution) {
        this.resolution = resolution;
        return this;
    }

    public void setFrameRate(Double frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(width, height, frameRate, resolution);
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public final String formatValue(java.lang.Object o) {
        // Indents every line break by four spaces, so a nested value's multi-line text lines up
        // under its label; "a\nb" becomes "a\n    b".
        return ((o == null) ? "null" : o.toString().replace("\n", "\n    "));
    }

    public EmbyMediaModelTypesResolutionWithRate withWidth(Integer width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        return "class EmbyMediaModelTypesResolutionWithRate {\n    width: " + this.formatValue(this
                .width) + "\n    height: " + this.formatValue(this
                .height) + "\n    frameRate: " + this.formatValue(this
                .frameRate) + "\n    resolution: " + this.formatValue(this
                .resolution) + "\n}";
    }

}
