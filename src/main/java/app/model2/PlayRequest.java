/*
 * Bundles five optional playback choices: a controlling user id, subtitle and audio stream
 * indexes, a media source id and a start index, each serialized by Gson under the key in its
 * annotation. Fields start null and stay null unless set, so with Gson's default settings an unset
 * field is left out of the JSON it writes. Every field has a getter, a void setter and a with*
 * method that sets it and returns this for chaining. equals, hashCode and toString all list the
 * five fields in the same order.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class PlayRequest {
    @SerializedName("ControllingUserId")
    private String controllingUserId = null;
    /**
     * The indexes are boxed Integers so that an unset value (null) stays distinct from index 0;
     * code reading them must check for null before unboxing.
     */
    @SerializedName("SubtitleStreamIndex")
    private Integer subtitleStreamIndex = null;
    @SerializedName("AudioStreamIndex")
    private Integer audioStreamIndex = null;
    @SerializedName("MediaSourceId")
    private String mediaSourceId = null;
    @SerializedName("StartIndex")
    private Integer startIndex = null;

    public PlayRequest() {
    }

    /**
     * Returns this same object, not a copy, so new
     * PlayRequest().withAudioStreamIndex(1).withSubtitleStreamIndex(2) yields one instance holding
     * both values.
     */
    public PlayRequest withAudioStreamIndex(Integer audioStreamIndex) {
        this.audioStreamIndex = audioStreamIndex;
        return this;
    }

    public PlayRequest withControllingUserId(String controllingUserId) {
        this.controllingUserId = controllingUserId;
        return this;
    }

    @Schema(
            description = ""
    )
    public Integer getAudioStreamIndex() {
        return this.audioStreamIndex;
    }

    @Schema(
            description = ""
    )
    public String getControllingUserId() {
        return this.controllingUserId;
    }

    @Schema(
            description = ""
    )
    public String getMediaSourceId() {
        return this.mediaSourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            PlayRequest playRequest = (PlayRequest)o;
            // Checks fields in declaration order and returns false at the first difference; the
            // getClass test means a subclass instance never equals a plain PlayRequest.
            return !Objects.equals(this.controllingUserId, playRequest.controllingUserId) ? false : (!Objects.equals(this.subtitleStreamIndex, playRequest.subtitleStreamIndex) ? false : (!Objects.equals(this.audioStreamIndex, playRequest.audioStreamIndex) ? false : (!Objects.equals(this.mediaSourceId, playRequest.mediaSourceId) ? false : Objects.equals(this.startIndex, playRequest.startIndex))));
        } else {
            return false;
        }
    }

    @Schema(
            description = ""
    )
    public Integer getStartIndex() {
        return this.startIndex;
    }

    @Schema(
            description = ""
    )
    public Integer getSubtitleStreamIndex() {
        return this.subtitleStreamIndex;
    }

    public PlayRequest withMediaSourceId(String mediaSourceId) {
        this.mediaSourceId = mediaSourceId;
        return this;
    }

    @Override
    public int hashCode() {
        // With all five fields null the result is 31^5 = 28629151; swapping two values, such as
        // audio 1 and subtitle 2, generally changes the hash because each position is weighted
        // differently.
        return Objects.hash(new Object[]{this.controllingUserId, this.subtitleStreamIndex, this.audioStreamIndex, this.mediaSourceId, this.startIndex});
    }

    public void setAudioStreamIndex(Integer audioStreamIndex) {
        this.audioStreamIndex = audioStreamIndex;
    }

    public void setControllingUserId(String controllingUserId) {
        this.controllingUserId = controllingUserId;
    }

    public void setMediaSourceId(String mediaSourceId) {
        this.mediaSourceId = mediaSourceId;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public void setSubtitleStreamIndex(Integer subtitleStreamIndex) {
        this.subtitleStreamIndex = subtitleStreamIndex;
    }

    public PlayRequest withStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public PlayRequest withSubtitleStreamIndex(Integer subtitleStreamIndex) {
        this.subtitleStreamIndex = subtitleStreamIndex;
        return this;
    }

    public final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        } else {
            return o.toString().replace("\n", "\n    ");
        }
    }

    @Override
    public String toString() {
        return "class PlayRequest {\n    controllingUserId: " + this.toIndentedString(this.controllingUserId) + "\n    subtitleStreamIndex: " + this.toIndentedString(this.subtitleStreamIndex) + "\n    audioStreamIndex: " + this.toIndentedString(this.audioStreamIndex) + "\n    mediaSourceId: " + this.toIndentedString(this.mediaSourceId) + "\n    startIndex: " + this.toIndentedString(this.startIndex) + "\n}";
    }
}
