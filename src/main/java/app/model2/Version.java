/*
 * Holds six nullable Integer parts of a version number as a Gson-mapped bean, each bound to a
 * capitalised JSON key. The parts can be filled by Gson, by chainable with* methods or by void
 * set* methods. No part is derived from another, and no check keeps them consistent. equals,
 * hashCode and toString all cover the same six parts, so two instances match only when every part
 * matches.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class Version {
  @SerializedName("Major")
  private Integer major = null;

  @SerializedName("Minor")
  private Integer minor = null;

  @SerializedName("Build")
  private Integer build = null;

  @SerializedName("Revision")
  private Integer revision = null;

  @SerializedName("MajorRevision")
  private Integer majorRevision = null;

  @SerializedName("MinorRevision")
  private Integer minorRevision = null;

  public Version withBuild(Integer build) {
    this.build = build;
    return this;
  }

  @Schema(description = "")
  public Integer getBuild() {
    return build;
  }

  @Schema(description = "")
  public Integer getMajor() {
    return major;
  }

  @Schema(description = "")
  public Integer getMajorRevision() {
    return majorRevision;
  }

  @Schema(description = "")
  public Integer getMinor() {
    return minor;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Version version = (Version) o;
    // Objects.equals compares Integer values, not identity, so separate Integer objects holding
    // 1000 still match. A null part and 0 are unequal: a Version with major null never equals one
    // with major 0.
    return Objects.equals(major, version.major) &&
        Objects.equals(minor, version.minor) &&
        Objects.equals(build, version.build) &&
        Objects.equals(revision, version.revision) &&
        Objects.equals(majorRevision, version.majorRevision) &&
        Objects.equals(minorRevision, version.minorRevision);
  }

  @Schema(description = "")
  public Integer getMinorRevision() {
    return minorRevision;
  }

  @Schema(description = "")
  public Integer getRevision() {
    return revision;
  }

  /**
   * Parts left unset stay null. For example, new Version().withMajor(1).withMinor(2) leaves build,
   * revision, majorRevision and minorRevision null, and toString prints "null" for each of them.
   */
  public Version withMajor(Integer major) {
    this.major = major;
    return this;
  }

  @Override
  public int hashCode() {
    // Covers the same six parts in the same order as equals, so equal versions always hash alike.
    return Objects.hash(major, minor, build, revision, majorRevision, minorRevision);
  }

  public Version withMajorRevision(Integer majorRevision) {
    this.majorRevision = majorRevision;
    return this;
  }

  public Version withMinor(Integer minor) {
    this.minor = minor;
    return this;
  }

  public Version withMinorRevision(Integer minorRevision) {
    this.minorRevision = minorRevision;
    return this;
  }

  public Version withRevision(Integer revision) {
    this.revision = revision;
    return this;
  }

  public void setBuild(Integer build) {
    this.build = build;
  }

  public void setMajor(Integer major) {
    this.major = major;
  }

  public void setMajorRevision(Integer majorRevision) {
    this.majorRevision = majorRevision;
  }

  public void setMinor(Integer minor) {
    this.minor = minor;
  }

  public void setMinorRevision(Integer minorRevision) {
    this.minorRevision = minorRevision;
  }

  public void setRevision(Integer revision) {
    this.revision = revision;
  }

  /**
   * Integer text contains no line breaks, so for this class the method only turns null into the
   * text "null" and otherwise returns the number's toString.
   */
  public final String formatValue(Object o) {
    if (o == null) {
      return "null";
    } else {
      return o.toString().replace("\n", "\n    ");
    }
  }

  /**
   * Its output is multi-line, so a class that holds a Version, such as CommonPluginsIPlugin,
   * indents these lines through its own formatValue.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Version {\n");

    sb.append("    major: ").append(formatValue(major)).append("\n");
    sb.append("    minor: ").append(formatValue(minor)).append("\n");
    sb.append("    build: ").append(formatValue(build)).append("\n");
    sb.append("    revision: ").append(formatValue(revision)).append("\n");
    sb.append("    majorRevision: ").append(formatValue(majorRevision)).append("\n");
    sb.append("    minorRevision: ").append(formatValue(minorRevision)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
