/*
 * Holds one transcoding profile of seventeen fields that Gson fills from JSON and writes back to
 * it. Callers can change it through void setters or through chained with methods. Either way they
 * read it back through getters of the same names. No method checks a value or ties one field to
 * another. equals, hashCode and toString each walk all seventeen fields, so a field added to the
 * class belongs in all three.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.DlnaDlnaProfileType;
import com.zalvira.eby.io.swagger.client.model.DlnaEncodingContext;
import com.zalvira.eby.io.swagger.client.model.DlnaTranscodeSeekInfo;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Gson model of one transcoding profile. Every field maps to its SerializedName key and starts
 * null, so a key missing from the JSON leaves the field null. Boxed Boolean and Integer keep
 * "unset" apart from false or 0.
 */
public class DlnaTranscodingProfile {
    /**
     * Kept exactly as given: no check against known containers, so an empty string or unusual
     * casing is stored and serialized unchanged, and equals compares it case-sensitively through
     * String.equals.
     */
    @SerializedName("Container")
    private String container = null;

    /**
     * Type, TranscodeSeekInfo and Context use types declared in another package; equals, hashCode
     * and toString here defer to those types' own equals, hashCode and toString.
     */
    @SerializedName("Type")
    private DlnaDlnaProfileType type = null;

    @SerializedName("VideoCodec")
    private String videoCodec = null;

    @SerializedName("AudioCodec")
    private String audioCodec = null;

    @SerializedName("Protocol")
    private String protocol = null;

    /**
     * Like every Boolean field here it has three states, null, TRUE and FALSE; unboxing the
     * getter's result into a primitive boolean throws NullPointerException while the field is
     * unset.
     */
    @SerializedName("EstimateContentLength")
    private Boolean estimateContentLength = null;

    @SerializedName("EnableMpegtsM2TsMode")
    private Boolean enableMpegtsM2TsMode = null;

    @SerializedName("TranscodeSeekInfo")
    private DlnaTranscodeSeekInfo transcodeSeekInfo = null;

    @SerializedName("CopyTimestamps")
    private Boolean copyTimestamps = null;

    @SerializedName("Context")
    private DlnaEncodingContext context = null;

    /**
     * Held as a String, not a number, so it is serialized and compared as text: "2" and "02" are
     * different values.
     */
    @SerializedName("MaxAudioChannels")
    private String maxAudioChannels = null;

    /**
     * MinSegments and SegmentLength accept any Integer, so zero, negative or null values are
     * stored and serialized as given.
     */
    @SerializedName("MinSegments")
    private Integer minSegments = null;

    @SerializedName("SegmentLength")
    private Integer segmentLength = null;

    @SerializedName("BreakOnNonKeyFrames")
    private Boolean breakOnNonKeyFrames = null;

    @SerializedName("AllowInterlacedVideoStreamCopy")
    private Boolean allowInterlacedVideoStreamCopy = null;

    @SerializedName("ManifestSubtitles")
    private String manifestSubtitles = null;

    /**
     * Stored apart from ManifestSubtitles; no code in this class keeps the two consistent with
     * each other.
     */
    @SerializedName("MaxManifestSubtitles")
    private Integer maxManifestSubtitles = null;

    /**
     * Each with method sets the same field as the matching setter and returns this so calls chain,
     * e.g. new DlnaTranscodingProfile().withContainer(c).withMinSegments(1). Setters return
     * nothing.
     */
    public DlnaTranscodingProfile withMaxAudioChannels(String maxAudioChannels) {
        // Assigns in place and returns the same instance rather than a copy, so every holder of a
        // reference to this profile sees the change.
        this.maxAudioChannels = maxAudioChannels;
        return this;
    }

    public DlnaTranscodingProfile withMaxManifestSubtitles(Integer maxManifestSubtitles) {
        this.maxManifestSubtitles = maxManifestSubtitles;
        return this;
    }

    public DlnaTranscodingProfile withMinSegments(Integer minSegments) {
        this.minSegments = minSegments;
        return this;
    }

    public DlnaTranscodingProfile withProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public DlnaTranscodingProfile withSegmentLength(Integer segmentLength) {
        this.segmentLength = segmentLength;
        return this;
    }

    /**
     * Setters accept null, which puts the field back into its unset state; with Gson's default
     * settings a null field is left out of the written JSON.
     */
    public void setAllowInterlacedVideoStreamCopy(Boolean allowInterlacedVideoStreamCopy) {
        this.allowInterlacedVideoStreamCopy = allowInterlacedVideoStreamCopy;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setBreakOnNonKeyFrames(Boolean breakOnNonKeyFrames) {
        this.breakOnNonKeyFrames = breakOnNonKeyFrames;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setContext(DlnaEncodingContext context) {
        this.context = context;
    }

    public void setCopyTimestamps(Boolean copyTimestamps) {
        this.copyTimestamps = copyTimestamps;
    }

    public void setEnableMpegtsM2TsMode(Boolean enableMpegtsM2TsMode) {
        this.enableMpegtsM2TsMode = enableMpegtsM2TsMode;
    }

    public void setEstimateContentLength(Boolean estimateContentLength) {
        this.estimateContentLength = estimateContentLength;
    }

    public void setManifestSubtitles(String manifestSubtitles) {
        this.manifestSubtitles = manifestSubtitles;
    }

    public void setMaxAudioChannels(String maxAudioChannels) {
        this.maxAudioChannels = maxAudioChannels;
    }

    public void setMaxManifestSubtitles(Integer maxManifestSubtitles) {
        this.maxManifestSubtitles = maxManifestSubtitles;
    }

    public void setMinSegments(Integer minSegments) {
        this.minSegments = minSegments;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSegmentLength(Integer segmentLength) {
        this.segmentLength = segmentLength;
    }

    public void setTranscodeSeekInfo(DlnaTranscodeSeekInfo transcodeSeekInfo) {
        this.transcodeSeekInfo = transcodeSeekInfo;
    }

    public void setType(DlnaDlnaProfileType type) {
        this.type = type;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    /**
     * Null prints as "null". Every newline inside a value is followed by four spaces so a nested
     * object's lines stay indented, e.g. "a\nb" becomes "a\n    b".
     */
    public final String formatValue(Object value) {
        // Only "\n" is replaced, so a lone "\r" passes through unindented. Because the method is
        // final, a subclass cannot change how toString lays out nested values.
        return (value != null) ? value.toString().replace("\n", "\n    ") : "null";
    }

    /**
     * Returns this, so it can sit anywhere in a chain, e.g. new
     * DlnaTranscodingProfile().withType(t).withVideoCodec(v).
     */
    public DlnaTranscodingProfile withTranscodeSeekInfo(DlnaTranscodeSeekInfo transcodeSeekInfo) {
        this.transcodeSeekInfo = transcodeSeekInfo;
        return this;
    }

    public DlnaTranscodingProfile withType(DlnaDlnaProfileType type) {
        this.type = type;
        return this;
    }

    public DlnaTranscodingProfile withVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
        return this;
    }


    public DlnaTranscodingProfile withAllowInterlacedVideoStreamCopy(Boolean allowInterlacedVideoStreamCopy) {
        this.allowInterlacedVideoStreamCopy = allowInterlacedVideoStreamCopy;
        return this;
    }

    public DlnaTranscodingProfile withAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
        return this;
    }

    public DlnaTranscodingProfile withBreakOnNonKeyFrames(Boolean breakOnNonKeyFrames) {
        this.breakOnNonKeyFrames = breakOnNonKeyFrames;
        return this;
    }

    public DlnaTranscodingProfile withContainer(String container) {
        this.container = container;
        return this;
    }

    public DlnaTranscodingProfile withContext(DlnaEncodingContext context) {
        this.context = context;
        return this;
    }

    public DlnaTranscodingProfile withCopyTimestamps(Boolean copyTimestamps) {
        this.copyTimestamps = copyTimestamps;
        return this;
    }

    public DlnaTranscodingProfile withEnableMpegtsM2TsMode(Boolean enableMpegtsM2TsMode) {
        this.enableMpegtsM2TsMode = enableMpegtsM2TsMode;
        return this;
    }

    public DlnaTranscodingProfile withEstimateContentLength(Boolean estimateContentLength) {
        this.estimateContentLength = estimateContentLength;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns true before any field is compared, which also covers a
        // profile compared with itself while it holds nulls.
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than instanceof, so a subclass instance never equals a
        // plain profile and the check stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // This cast cannot fail, since the check above proved o has exactly this class.
        DlnaTranscodingProfile transcodingProfile = (DlnaTranscodingProfile) o;
        // All seventeen fields take part, each through Objects.equals, so two nulls match.
        // hashCode must use no field that is left out here, or equal profiles could hash
        // differently in hash-based collections.
        return Objects.equals(this.container, transcodingProfile.container) &&
                Objects.equals(this.type, transcodingProfile.type) &&
                Objects.equals(this.videoCodec, transcodingProfile.videoCodec) &&
                Objects.equals(this.audioCodec, transcodingProfile.audioCodec) &&
                Objects.equals(this.protocol, transcodingProfile.protocol) &&
                Objects.equals(this.estimateContentLength, transcodingProfile.estimateContentLength) &&
                Objects.equals(this.enableMpegtsM2TsMode, transcodingProfile.enableMpegtsM2TsMode) &&
                Objects.equals(this.transcodeSeekInfo, transcodingProfile.transcodeSeekInfo) &&
                Objects.equals(this.copyTimestamps, transcodingProfile.copyTimestamps) &&
                Objects.equals(this.context, transcodingProfile.context) &&
                Objects.equals(this.maxAudioChannels, transcodingProfile.maxAudioChannels) &&
                Objects.equals(this.minSegments, transcodingProfile.minSegments) &&
                Objects.equals(this.segmentLength, transcodingProfile.segmentLength) &&
                Objects.equals(this.breakOnNonKeyFrames, transcodingProfile.breakOnNonKeyFrames) &&
                Objects.equals(this.allowInterlacedVideoStreamCopy, transcodingProfile.allowInterlacedVideoStreamCopy) &&
                Objects.equals(this.manifestSubtitles, transcodingProfile.manifestSubtitles) &&
                Objects.equals(this.maxManifestSubtitles, transcodingProfile.maxManifestSubtitles);
    }


    /**
     * Each getter returns the field as held, with no copy; for Context, Type and TranscodeSeekInfo
     * the caller receives the same object this profile keeps.
     */
    @Schema(description = "")
    public String getAudioCodec() {
        return audioCodec;
    }


    @Schema(description = "")
    public String getContainer() {
        return container;
    }

    @Schema(description = "")
    public DlnaEncodingContext getContext() {
        return context;
    }

    @Schema(description = "")
    public String getManifestSubtitles() {
        return manifestSubtitles;
    }

    /**
     * Comes back as text; a caller that needs a channel count must parse it and handle null or
     * non-numeric text itself.
     */
    @Schema(description = "")
    public String getMaxAudioChannels() {
        return maxAudioChannels;
    }

    @Schema(description = "")
    public Integer getMaxManifestSubtitles() {
        return maxManifestSubtitles;
    }

    @Schema(description = "")
    public Integer getMinSegments() {
        return minSegments;
    }

    @Schema(description = "")
    public String getProtocol() {
        return protocol;
    }

    @Schema(description = "")
    public Integer getSegmentLength() {
        return segmentLength;
    }

    @Schema(description = "")
    public DlnaTranscodeSeekInfo getTranscodeSeekInfo() {
        return transcodeSeekInfo;
    }

    @Schema(description = "")
    public DlnaDlnaProfileType getType() {
        return type;
    }

    @Schema(description = "")
    public String getVideoCodec() {
        return videoCodec;
    }

    /**
     * The hash depends on every mutable field, so changing any field after the profile is stored
     * in a HashSet or used as a HashMap key leaves it filed under its old hash and unfindable
     * there.
     */
    @Override
    public int hashCode() {
        // Uses the same seventeen fields in the same order as equals. Objects.hash folds them
        // through Arrays.hashCode, so a null field adds 0 and reordering the arguments changes the
        // result.
        return Objects.hash(this.container, this.type, this.videoCodec, this.audioCodec, this.protocol, this.estimateContentLength, this.enableMpegtsM2TsMode, this.transcodeSeekInfo, this.copyTimestamps, this.context, this.maxAudioChannels, this.minSegments, this.segmentLength, this.breakOnNonKeyFrames, this.allowInterlacedVideoStreamCopy, this.manifestSubtitles, this.maxManifestSubtitles);
    }

    @Override
    public String toString()  {
        // Prints one line per field in declaration order, each four spaces in. Multi-line values
        // are re-indented by formatValue.
        StringBuilder builder = new StringBuilder();
        // The header is a fixed literal, so renaming the class does not change this text.
        builder.append("class DlnaTranscodingProfile {\n");
        builder.append("    container: ").append(formatValue(container)).append("\n");
        // Each line is label, formatted value, newline. A multi-line value such as context keeps
        // its first line beside the label, and formatValue pushes its later lines four spaces
        // further in.
        builder.append("    type: ").append(formatValue(type)).append("\n");
        builder.append("    videoCodec: ").append(formatValue(videoCodec)).append("\n");
        builder.append("    audioCodec: ").append(formatValue(audioCodec)).append("\n");
        builder.append("    protocol: ").append(formatValue(protocol)).append("\n");
        builder.append("    estimateContentLength: ").append(formatValue(estimateContentLength)).append("\n");
        builder.append("    enableMpegtsM2TsMode: ").append(formatValue(enableMpegtsM2TsMode)).append("\n");
        builder.append("    transcodeSeekInfo: ").append(formatValue(transcodeSeekInfo)).append("\n");
        builder.append("    copyTimestamps: ").append(formatValue(copyTimestamps)).append("\n");
        builder.append("    context: ").append(formatValue(context)).append("\n");
        builder.append("    maxAudioChannels: ").append(formatValue(maxAudioChannels)).append("\n");
        builder.append("    minSegments: ").append(formatValue(minSegments)).append("\n");
        builder.append("    segmentLength: ").append(formatValue(segmentLength)).append("\n");
        builder.append("    breakOnNonKeyFrames: ").append(formatValue(breakOnNonKeyFrames)).append("\n");
        builder.append("    allowInterlacedVideoStreamCopy: ").append(formatValue(allowInterlacedVideoStreamCopy)).append("\n");
        builder.append("    manifestSubtitles: ").append(formatValue(manifestSubtitles)).append("\n");
        builder.append("    maxManifestSubtitles: ").append(formatValue(maxManifestSubtitles)).append("\n");
        // No newline follows the closing brace. When this profile is itself a nested value, the
        // outer formatValue therefore indents this brace to line up with the outer labels and adds
        // no blank line.
        builder.append("}");
        return builder.toString();
    }

    /**
     * Null means the key was absent or never set, which callers must keep apart from FALSE.
     */
    @Schema(description = "")
    public Boolean getAllowInterlacedVideoStreamCopy() {
        return allowInterlacedVideoStreamCopy;
    }

    @Schema(description = "")
    public Boolean getBreakOnNonKeyFrames() {
        return breakOnNonKeyFrames;
    }

    @Schema(description = "")
    public Boolean getCopyTimestamps() {
        return copyTimestamps;
    }

    @Schema(description = "")
    public Boolean getEnableMpegtsM2TsMode() {
        return enableMpegtsM2TsMode;
    }

    @Schema(description = "")
    public Boolean getEstimateContentLength() {
        return estimateContentLength;
    }

    /**
     * Like the other with methods it overwrites any earlier value without checking it, so in a
     * chain such as withManifestSubtitles(a).withManifestSubtitles(b) the last call wins.
     */
    public DlnaTranscodingProfile withManifestSubtitles(String manifestSubtitles) {
        this.manifestSubtitles = manifestSubtitles;
        return this;
    }
}
