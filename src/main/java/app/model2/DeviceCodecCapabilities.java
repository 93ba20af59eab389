/*
 * Records five capability flags for a codec device as boxed Booleans mapped from JSON by Gson.
 * CodecDeviceInfo holds an instance of this class in its capabilities field, and that class's
 * equals, hashCode and toString call the methods here.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class DeviceCodecCapabilities {
  /**
   * Boolean rather than boolean gives three states: true, false, or null when the key was absent,
   * and null is not the same as false.
   */
  @SerializedName("SupportsHwUpload")
  private Boolean supportsHwUpload = null;

  @SerializedName("SupportsHwDownload")
  private Boolean supportsHwDownload = null;

  @SerializedName("SupportsStandaloneDeviceInit")
  private Boolean supportsStandaloneDeviceInit = null;

  @SerializedName("Supports10BitProcessing")
  private Boolean supports10BitProcessing = null;

  @SerializedName("SupportsNativeToneMapping")
  private Boolean supportsNativeToneMapping = null;

  /**
   * May return null; writing if (c.getSupports10BitProcessing()) unboxes the value and throws
   * NullPointerException on null, while Boolean.TRUE.equals(...) treats null as false.
   */
  @Schema(description = "")
  public Boolean getSupports10BitProcessing() {
    return supports10BitProcessing;
  }

  @Schema(description = "")
  public Boolean getSupportsHwDownload() {
    return supportsHwDownload;
  }

  @Schema(description = "")
  public Boolean getSupportsHwUpload() {
    return supportsHwUpload;
  }

  @Schema(description = "")
  public Boolean getSupportsNativeToneMapping() {
    return supportsNativeToneMapping;
  }

  @Schema(description = "")
  public Boolean getSupportsStandaloneDeviceInit() {
    return supportsStandaloneDeviceInit;
  }

  /**
   * Uses Objects.equals on every flag, so a device that reports false never equals one that
   * omitted the key and left null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DeviceCodecCapabilities other = (DeviceCodecCapabilities) o;
    // All five flags must match pairwise; the comparison stops at the first flag that differs.
    return Objects.equals(supportsHwUpload,other.supportsHwUpload) && Objects.equals(supportsHwDownload,other.supportsHwDownload) && Objects.equals(supportsStandaloneDeviceInit,other.supportsStandaloneDeviceInit) && Objects.equals(supports10BitProcessing,other.supports10BitProcessing) && Objects.equals(supportsNativeToneMapping,other.supportsNativeToneMapping);
  }

  public void setSupports10BitProcessing(Boolean supports10BitProcessing) {
    this.supports10BitProcessing = supports10BitProcessing;
  }

  public void setSupportsHwDownload(Boolean supportsHwDownload) {
    this.supportsHwDownload = supportsHwDownload;
  }

  public void setSupportsHwUpload(Boolean supportsHwUpload) {
    this.supportsHwUpload = supportsHwUpload;
  }

  @Override
  public int hashCode() {
    // Hashes the same five flags as equals, so equal capability sets hash alike; null and false
    // hash differently as well.
    return Objects.hash(supportsHwUpload,supportsHwDownload,supportsStandaloneDeviceInit,supports10BitProcessing,supportsNativeToneMapping);
  }

  public void setSupportsNativeToneMapping(Boolean supportsNativeToneMapping) {
    this.supportsNativeToneMapping = supportsNativeToneMapping;
  }

  public void setSupportsStandaloneDeviceInit(Boolean supportsStandaloneDeviceInit) {
    this.supportsStandaloneDeviceInit = supportsStandaloneDeviceInit;
  }

  /**
   * Sets one flag and returns this for chaining, e.g. new
   * DeviceCodecCapabilities().withSupportsHwUpload(true).withSupportsHwDownload(false).
   */
  public DeviceCodecCapabilities withSupports10BitProcessing(Boolean supports10BitProcessing) {
    this.supports10BitProcessing = supports10BitProcessing;
    return this;
  }

  public DeviceCodecCapabilities withSupportsHwDownload(Boolean supportsHwDownload) {
    this.supportsHwDownload = supportsHwDownload;
    return this;
  }

  public DeviceCodecCapabilities withSupportsHwUpload(Boolean supportsHwUpload) {
    this.supportsHwUpload = supportsHwUpload;
    return this;
  }

  public DeviceCodecCapabilities withSupportsNativeToneMapping(Boolean supportsNativeToneMapping) {
    this.supportsNativeToneMapping = supportsNativeToneMapping;
    return this;
  }

  public DeviceCodecCapabilities withSupportsStandaloneDeviceInit(Boolean supportsStandaloneDeviceInit) {
    this.supportsStandaloneDeviceInit = supportsStandaloneDeviceInit;
    return this;
  }

  /**
   * "null" for null; otherwise each newline gains four spaces of indent so this object's text
   * nests under a parent label.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    // Lists all five flags one per line, with "null" for any flag that was never set.
    return "class MediaEncodingCodecsCommonInterfacesICodecDeviceCapabilities {\n    supportsHwUpload: " 
            + toIndentedString(supportsHwUpload) + "\n    supportsHwDownload: " 
            + toIndentedString(supportsHwDownload) + "\n    supportsStandaloneDeviceInit: " 
            + toIndentedString(supportsStandaloneDeviceInit) + "\n    supports10BitProcessing: " 
            + toIndentedString(supports10BitProcessing) + "\n    supportsNativeToneMapping: " 
            + toIndentedString(supportsNativeToneMapping) + "\n}";
  }
}
