/*
 * Carries the name, size, and created and modified timestamps of one log file as a mutable
 * Gson-mapped bean, with chaining with methods and void setters writing the same four fields that
 * equals, hashCode and toString compare and print.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Class LogFile
 */
public class LogFile {
  @SerializedName("DateCreated")
  private OffsetDateTime dateCreated = null;

  @SerializedName("DateModified")
  private OffsetDateTime dateModified = null;

  /**
   * Boxed Long, so a size missing from the JSON reads back as null rather than 0.
   */
  @SerializedName("Size")
  private Long size = null;

  @SerializedName("Name")
  private String name = null;

  public LogFile withDateCreated(OffsetDateTime dateCreated) {
    this.dateCreated = dateCreated;
    return this;
  }

  public LogFile withDateModified(OffsetDateTime dateModified) {
    this.dateModified = dateModified;
    return this;
  }

  /**
   * Gets or Sets DateCreated
   *
   * @return dateCreated
   **/
  @Schema(description = "")
  public OffsetDateTime getDateCreated() {
    return dateCreated;
  }

  /**
   * Gets or Sets DateModified
   *
   * @return dateModified
   **/
  @Schema(description = "")
  public OffsetDateTime getDateModified() {
    return dateModified;
  }

  /**
   * Gets or Sets Name
   *
   * @return name
   **/
  @Schema(description = "")
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    LogFile _logFile = (LogFile) o;
    // Timestamps compare by OffsetDateTime.equals, which checks the offset as well as the local
    // time, so one instant recorded at two offsets makes the files unequal.
    return Objects.equals(this.dateCreated, _logFile.dateCreated) &&
        Objects.equals(this.dateModified, _logFile.dateModified) &&
        Objects.equals(this.size, _logFile.size) &&
        Objects.equals(this.name, _logFile.name);
  }

  /**
   * Gets or Sets Size
   *
   * @return size
   **/
  @Schema(description = "")
  public Long getSize() {
    return size;
  }

  public LogFile withName(String name) {
    this.name = name;
    return this;
  }

  public void setDateCreated(OffsetDateTime dateCreated) {
    this.dateCreated = dateCreated;
  }

  @Override
  public int hashCode() {
    // Uses the four fields equals compares, so equal LogFile objects share a hash code.
    return Objects.hash(dateCreated, dateModified, size, name);
  }

  public void setDateModified(OffsetDateTime dateModified) {
    this.dateModified = dateModified;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  /**
   * Assigns in place and returns this so calls can chain.
   */
  public LogFile withSize(Long size) {
    this.size = size;
    return this;
  }

  /**
   * Returns null for a missing value and shifts each line after the first four spaces right, so
   * nested text stays inside the class block.
   */
  public final String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    return "class LogFile {\n" +
        "    dateCreated: " + toIndentedString(dateCreated) + "\n" +
        "    dateModified: " + toIndentedString(dateModified) + "\n" +
        "    size: " + toIndentedString(size) + "\n" +
        "    name: " + toIndentedString(name) + "\n" +
        "}";
  }
}
