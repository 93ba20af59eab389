/*
 * Holds one activity-log record as a mutable bean whose ten fields Gson reads from and writes to
 * the PascalCase JSON keys named in the @SerializedName annotations. Each field can be written
 * either by a void setter or by a with method that assigns the same field and returns this, so
 * calls chain on one instance rather than building copies. Getters return the stored values as
 * they are. equals, hashCode and toString all walk the same ten fields, so a new field must be
 * added to all three to keep them in step.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.LoggingLogSeverity;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;
import io.swagger.v3.oas.annotations.media.Schema;

public class ActivityLogEntry {
  /**
   * Every field starts as null, which stands for a value missing from the JSON; boxed types such
   * as this Long throw NullPointerException if unboxed while still null.
   */
  @SerializedName("Id")
  private Long id = null;

  @SerializedName("Name")
  private String name = null;

  @SerializedName("Overview")
  private String overview = null;

  @SerializedName("ShortOverview")
  private String shortOverview = null;

  @SerializedName("Type")
  private String type = null;

  @SerializedName("ItemId")
  private String itemId = null;

  /**
   * OffsetDateTime keeps the offset it was parsed with, and its equals compares local date-time
   * and offset together, so 10:00+01:00 and 09:00Z are the same instant yet make two entries
   * unequal.
   */
  @SerializedName("Date")
  private OffsetDateTime date = null;

  @SerializedName("UserId")
  private String userId = null;

  @SerializedName("UserPrimaryImageTag")
  private String userPrimaryImageTag = null;

  @SerializedName("Severity")
  private LoggingLogSeverity severity = null;

  /**
   * Assigns in place and returns this instance; new ActivityLogEntry().withId(5L).withType(t) ends
   * with one object holding both values.
   */
  public ActivityLogEntry withShortOverview(String shortOverview) {
    this.shortOverview = shortOverview;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(Object o) {
    // A null field is printed as the text null rather than making toString throw.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so a nested multi-line value lines up
    // under its label; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

  public ActivityLogEntry withType(String type) {
    this.type = type;
    return this;
  }

  public ActivityLogEntry withUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public ActivityLogEntry withUserPrimaryImageTag(String userPrimaryImageTag) {
    this.userPrimaryImageTag = userPrimaryImageTag;
    return this;
  }

  public ActivityLogEntry withDate(OffsetDateTime date) {
    this.date = date;
    return this;
  }

  /**
   * Gets or Sets Date
   *
   * @return date
   **/
  @Schema(description = "")
  public OffsetDateTime getDate() {
    return date;
  }

  /**
   * Gets or Sets Id
   *
   * @return id
   **/
  @Schema(description = "")
  public Long getId() {
    return id;
  }

  /**
   * Gets or Sets ItemId
   *
   * @return itemId
   **/
  @Schema(description = "")
  public String getItemId() {
    return itemId;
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
    // Comparing getClass() rather than using instanceof means a subclass instance never equals an
    // ActivityLogEntry, which keeps equals symmetric.
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    ActivityLogEntry _activityLogEntry = (ActivityLogEntry) o;
    // Each field is compared with Objects.equals, so two nulls match and a null against a value
    // does not; an entry whose severity is null differs from one with a severity set.
    return Objects.equals(this.id, _activityLogEntry.id) &&
        Objects.equals(this.name, _activityLogEntry.name) &&
        Objects.equals(this.overview, _activityLogEntry.overview) &&
        Objects.equals(this.shortOverview, _activityLogEntry.shortOverview) &&
        Objects.equals(this.type, _activityLogEntry.type) &&
        Objects.equals(this.itemId, _activityLogEntry.itemId) &&
        Objects.equals(this.date, _activityLogEntry.date) &&
        Objects.equals(this.userId, _activityLogEntry.userId) &&
        Objects.equals(this.userPrimaryImageTag, _activityLogEntry.userPrimaryImageTag) &&
        Objects.equals(this.severity, _activityLogEntry.severity);
  }

  /**
   * Gets or Sets Overview
   *
   * @return overview
   **/
  @Schema(description = "")
  public String getOverview() {
    return overview;
  }

  /**
   * Gets or Sets Severity
   *
   * @return severity
   **/
  @Schema(description = "")
  public LoggingLogSeverity getSeverity() {
    return severity;
  }

  /**
   * Gets or Sets ShortOverview
   *
   * @return shortOverview
   **/
  @Schema(description = "")
  public String getShortOverview() {
    return shortOverview;
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields equals compares, keeping equal entries on equal hash codes;
    // changing a field after the entry is put in a HashSet or used as a HashMap key moves its
    // hash, and the entry can no longer be found there.
    return Objects.hash(id, name, overview, shortOverview, type, itemId, date, userId, userPrimaryImageTag, severity);
  }

  /**
   * Gets or Sets Type
   *
   * @return type
   **/
  @Schema(description = "")
  public String getType() {
    return type;
  }

  /**
   * Gets or Sets UserId
   *
   * @return userId
   **/
  @Schema(description = "")
  public String getUserId() {
    return userId;
  }

  /**
   * Gets or Sets UserPrimaryImageTag
   *
   * @return userPrimaryImageTag
   **/
  @Schema(description = "")
  public String getUserPrimaryImageTag() {
    return userPrimaryImageTag;
  }

  public ActivityLogEntry withId(Long id) {
    this.id = id;
    return this;
  }

  public ActivityLogEntry withItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  public ActivityLogEntry withName(String name) {
    this.name = name;
    return this;
  }

  public ActivityLogEntry withOverview(String overview) {
    this.overview = overview;
    return this;
  }

  public void setDate(OffsetDateTime date) {
    this.date = date;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOverview(String overview) {
    this.overview = overview;
  }

  @Override
  public String toString() {
    // Each field goes through toIndentedString, so null fields show as null and multi-line values
    // keep the four-space indent of this object's own lines.
    return "class ActivityLogEntry {\n" +
        "    id: " + toIndentedString(id) + "\n" +
        "    name: " + toIndentedString(name) + "\n" +
        "    overview: " + toIndentedString(overview) + "\n" +
        "    shortOverview: " + toIndentedString(shortOverview) + "\n" +
        "    type: " + toIndentedString(type) + "\n" +
        "    itemId: " + toIndentedString(itemId) + "\n" +
        "    date: " + toIndentedString(date) + "\n" +
        "    userId: " + toIndentedString(userId) + "\n" +
        "    userPrimaryImageTag: " + toIndentedString(userPrimaryImageTag) + "\n" +
        "    severity: " + toIndentedString(severity) + "\n" +
        "}";
  }

  public void setSeverity(LoggingLogSeverity severity) {
    this.severity = severity;
  }

  public void setShortOverview(String shortOverview) {
    this.shortOverview = shortOverview;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserPrimaryImageTag(String userPrimaryImageTag) {
    this.userPrimaryImageTag = userPrimaryImageTag;
  }

  public ActivityLogEntry withSeverity(LoggingLogSeverity severity) {
    this.severity = severity;
    return this;
  }
}
