/*
 * Pairs a position value with an image tag string, both mapped by Gson to the JSON keys in their
 * annotations and both null until set. Setters and chainable with* methods write the same two
 * fields, and equals and hashCode compare them in the order positionTicks then imageTag.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class ThumbnailInfo {
    @SerializedName("PositionTicks")
    private Long positionTicks = null;
    @SerializedName("ImageTag")
    private String imageTag = null;

    public ThumbnailInfo() {
    }

    @Schema(
            description = ""
    )
    public String getImageTag() {
        return this.imageTag;
    }

    @Schema(
            description = ""
    )
    public Long getPositionTicks() {
        return this.positionTicks;
    }

    public ThumbnailInfo withImageTag(String imageTag) {
        this.imageTag = imageTag;
        return this;
    }

    public ThumbnailInfo withPositionTicks(Long positionTicks) {
        this.positionTicks = positionTicks;
        return this;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ThumbnailInfo thumbnailInfo = (ThumbnailInfo)o;
            // Instances with equal positionTicks but a different imageTag, or the reverse, are not
            // equal; two all-null instances are.
            return !Objects.equals(this.positionTicks, thumbnailInfo.positionTicks) ? false : Objects.equals(this.imageTag, thumbnailInfo.imageTag);
        } else {
            return false;
        }
    }

    public void setPositionTicks(Long positionTicks) {
        this.positionTicks = positionTicks;
    }

    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        } else {
            return o.toString().replace("\n", "\n    ");
        }
    }

    @Override
    public int hashCode() {
        // Two null fields hash to 961; a position of 0L also contributes 0, so it hashes the same
        // as null while equals still tells them apart.
        return Objects.hash(new Object[]{this.positionTicks, this.imageTag});
    }

    @Override
    public String toString() {
        return "class RokuMetadataApiThumbnailInfo {\n    positionTicks: " + this.toIndentedString(this.positionTicks) + "\n    imageTag: " + this.toIndentedString(this.imageTag) + "\n}";
    }
}
