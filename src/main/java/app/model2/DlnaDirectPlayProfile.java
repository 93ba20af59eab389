/*
 * Holds one direct-play profile entry for Gson to read and write: a container, an audio codec, a
 * video codec and a type. Each field has a getter, a void setter and a fluent setter that returns
 * this. equals, hashCode and toString are all built from the same four fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.DlnaDlnaProfileType;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Gson model with four optional fields. There is no explicit constructor, so the implicit
 * no-argument one is used and every field starts null.
 */
public class DlnaDirectPlayProfile {
    @SerializedName("Container")
    private String container = null;
    @SerializedName("AudioCodec")
    private String audioCodec = null;
    @SerializedName("VideoCodec")
    private String videoCodec = null;
    @SerializedName("Type")
    private DlnaDlnaProfileType type = null;

    /**
     * Returning this lets calls chain, as in new
     * DlnaDirectPlayProfile().container("mp4").audioCodec("aac").
     */
    public DlnaDirectPlayProfile audioCodec(String p) {
        this.audioCodec = p;
        return this;
    }

    public DlnaDirectPlayProfile container(String p) {
        this.container = p;
        return this;
    }

    @Schema(description = "")
    public String getAudioCodec() {
        return this.audioCodec;
    }

    @Schema(description = "")
    public String getContainer() {
        return this.container;
    }

    @Schema(description = "")
    public DlnaDlnaProfileType getType() {
        return this.type;
    }

    /**
     * All four fields must match, including type. A null field only equals another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Checking getClass rather than instanceof means a subclass instance never equals this
        // class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DlnaDirectPlayProfile dlnaDirectPlayProfile = (DlnaDirectPlayProfile) o;
        // The && chain stops at the first field that differs.
        boolean z = Objects.equals(this.container, dlnaDirectPlayProfile.container) && Objects.equals(this.audioCodec, dlnaDirectPlayProfile.audioCodec) && Objects.equals(this.videoCodec, dlnaDirectPlayProfile.videoCodec) && Objects.equals(this.type, dlnaDirectPlayProfile.type);
        return z;
    }

    @Schema(description = "")
    public String getVideoCodec() {
        return this.videoCodec;
    }

    /**
     * Every field can change after creation, so do not change an instance while it is a HashMap
     * key or a HashSet member, or it ends up in the wrong bucket.
     */
    public void setAudioCodec(String p) {
        this.audioCodec = p;
    }

    public void setContainer(String p) {
        this.container = p;
    }

    public void setType(DlnaDlnaProfileType p) {
        this.type = p;
    }

    public void setVideoCodec(String p) {
        this.videoCodec = p;
    }

    /**
     * Uses the same four fields as equals. With all four null the result is 923521: Objects.hash
     * starts at 1 and multiplies by 31 for each null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.container, this.audioCodec, this.videoCodec, this.type);
    }

    /**
     * Null prints as "null". Four spaces go after each newline, so "a\nb" becomes "a\n    b" and a
     * nested value lines up under its field.
     */
    public final String toIndentedString(Object p) {
        if (p == null) {
            return "null";
        }
        return p.toString().replace("\n", "\n    ");
    }

    public DlnaDirectPlayProfile type(DlnaDlnaProfileType p) {
        this.type = p;
        return this;
    }

    public DlnaDirectPlayProfile videoCodec(String p) {
        this.videoCodec = p;
        return this;
    }

    @Override
    public String toString() {
        // Each field goes on its own line, four spaces in. type prints through its own toString.
        return "class DlnaDirectPlayProfile {\n    container: " + toIndentedString(this.container) + "\n    audioCodec: " + toIndentedString(this.audioCodec) + "\n    videoCodec: " + toIndentedString(this.videoCodec) + "\n    type: " + toIndentedString(this.type) + "\n}";
    }
}
