/*
 * Holds sixteen nullable values for one job item, each bound by @SerializedName to a JSON key and
 * reached through set*, chained with* and get* methods. additionalFiles can also grow one entry at
 * a time through addAdditionalFilesItem, which creates the list on first use. equals, hashCode and
 * toString cover all sixteen fields in declaration order, so a new field keeps them consistent
 * only if it is added to all three. Objects and lists are stored and returned by reference, never
 * copied.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.SyncModelSyncJobItemStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.OffsetDateTime;

public class SyncJobItem {
  /**
   * The Java name is recordId, but the JSON key is Id and toString labels it id, so searching JSON
   * or log text for recordId finds nothing.
   */
  @SerializedName("Id")
  private Long recordId = null;

  @SerializedName("JobId")
  private Long jobId = null;

  @SerializedName("ItemId")
  private Long itemId = null;

  @SerializedName("ItemName")
  private String itemName = null;

  /**
   * Stored separately from mediaSource; nothing in this class keeps the two in step when one of
   * them is replaced.
   */
  @SerializedName("MediaSourceId")
  private String mediaSourceId = null;

  @SerializedName("MediaSource")
  private MediaSourceInfo mediaSource = null;

  @SerializedName("TargetId")
  private String targetId = null;

  @SerializedName("OutputPath")
  private String outputPath = null;

  /**
   * Equality, hashing and text output for this field come from SyncModelSyncJobItemStatus's own
   * equals, hashCode and toString.
   */
  @SerializedName("Status")
  private SyncModelSyncJobItemStatus status = null;

  /**
   * A boxed Double with no range check. Double.equals treats NaN as equal to NaN but 0.0 as
   * different from -0.0, and that carries into equals and hashCode here.
   */
  @SerializedName("Progress")
  private Double progress = null;

  /**
   * OffsetDateTime equality compares the local time and the offset, so the same instant with
   * different offsets makes two items unequal.
   */
  @SerializedName("DateCreated")
  private OffsetDateTime dateCreated = null;

  @SerializedName("PrimaryImageItemId")
  private String primaryImageItemId = null;

  @SerializedName("PrimaryImageTag")
  private String primaryImageTag = null;

  @SerializedName("TemporaryPath")
  private String temporaryPath = null;

  /**
   * Null until it is set or first added to; a null list and an empty list are unequal.
   */
  @SerializedName("AdditionalFiles")
  private List<SyncModelItemFileInfo> additionalFiles = null;

  /**
   * Kept as a plain Long; no conversion to a date happens in this class.
   */
  @SerializedName("ItemDateModifiedTicks")
  private Long itemDateModifiedTicks = null;

  public SyncJobItem withOutputPath(String outputPath) {
    this.outputPath = outputPath;
    return this;
  }

  public SyncJobItem withPrimaryImageItemId(String primaryImageItemId) {
    this.primaryImageItemId = primaryImageItemId;
    return this;
  }

  public SyncJobItem withPrimaryImageTag(String primaryImageTag) {
    this.primaryImageTag = primaryImageTag;
    return this;
  }

  public SyncJobItem withProgress(Double progress) {
    this.progress = progress;
    return this;
  }

  public void setAdditionalFiles(List<SyncModelItemFileInfo> additionalFiles) {
    this.additionalFiles = additionalFiles;
  }

  public void setDateCreated(OffsetDateTime dateCreated) {
    this.dateCreated = dateCreated;
  }

  public void setRecordId(Long recordId) {
    this.recordId = recordId;
  }

  public void setItemDateModifiedTicks(Long itemDateModifiedTicks) {
    this.itemDateModifiedTicks = itemDateModifiedTicks;
  }

  public void setItemId(Long itemId) {
    this.itemId = itemId;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setJobId(Long jobId) {
    this.jobId = jobId;
  }

  public void setMediaSource(MediaSourceInfo mediaSource) {
    this.mediaSource = mediaSource;
  }

  public void setMediaSourceId(String mediaSourceId) {
    this.mediaSourceId = mediaSourceId;
  }

  public void setOutputPath(String outputPath) {
    this.outputPath = outputPath;
  }

  public void setPrimaryImageItemId(String primaryImageItemId) {
    this.primaryImageItemId = primaryImageItemId;
  }

  public void setPrimaryImageTag(String primaryImageTag) {
    this.primaryImageTag = primaryImageTag;
  }

  public void setProgress(Double progress) {
    this.progress = progress;
  }

  public void setStatus(SyncModelSyncJobItemStatus status) {
    this.status = status;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public void setTemporaryPath(String temporaryPath) {
    this.temporaryPath = temporaryPath;
  }

  public SyncJobItem withStatus(SyncModelSyncJobItemStatus status) {
    this.status = status;
    return this;
  }

  public SyncJobItem withTargetId(String targetId) {
    this.targetId = targetId;
    return this;
  }

  public SyncJobItem withTemporaryPath(String temporaryPath) {
    this.temporaryPath = temporaryPath;
    return this;
  }

  /**
   * Null prints as the word null, and nested line breaks gain four spaces, so mediaSource and the
   * file list nest one level deeper in toString.
   */
  public final String toIndentedString(Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList when the field is null, then appends, keeping duplicates and null items.
   * With a list set from outside, the item goes into the caller's list, and a list that rejects
   * add makes this call throw.
   */
  public SyncJobItem addAdditionalFilesItem(SyncModelItemFileInfo additionalFilesItem) {
    if (this.additionalFiles == null) {
      this.additionalFiles = new ArrayList<>();
    }
    this.additionalFiles.add(additionalFilesItem);
    return this;
  }

  /**
   * Replaces the list outright, dropping items added earlier through addAdditionalFilesItem.
   */
  public SyncJobItem withAdditionalFiles(List<SyncModelItemFileInfo> additionalFiles) {
    this.additionalFiles = additionalFiles;
    return this;
  }

  public SyncJobItem withDateCreated(OffsetDateTime dateCreated) {
    this.dateCreated = dateCreated;
    return this;
  }

  /**
   * Returns the stored list, possibly null, so a caller must check for null before iterating it.
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public List<SyncModelItemFileInfo> getAdditionalFiles() {
    return additionalFiles;
  }

  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public OffsetDateTime getDateCreated() {
    return dateCreated;
  }

  /**
   * Compares all sixteen fields with Objects.equals after an exact class check. List order
   * matters, so the same files in a different order make two items unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SyncJobItem other = (SyncJobItem) o;
    return Objects.equals(this.recordId, other.recordId)
        && Objects.equals(this.jobId, other.jobId)
        && Objects.equals(this.itemId, other.itemId)
        && Objects.equals(this.itemName, other.itemName)
        && Objects.equals(this.mediaSourceId, other.mediaSourceId)
        && Objects.equals(this.mediaSource, other.mediaSource)
        && Objects.equals(this.targetId, other.targetId)
        && Objects.equals(this.outputPath, other.outputPath)
        && Objects.equals(this.status, other.status)
        && Objects.equals(this.progress, other.progress)
        && Objects.equals(this.dateCreated, other.dateCreated)
        && Objects.equals(this.primaryImageItemId, other.primaryImageItemId)
        && Objects.equals(this.primaryImageTag, other.primaryImageTag)
        && Objects.equals(this.temporaryPath, other.temporaryPath)
        && Objects.equals(this.additionalFiles, other.additionalFiles)
        && Objects.equals(this.itemDateModifiedTicks, other.itemDateModifiedTicks);
  }

  /**
   * The id.
   *
   * @return recordId
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Long getRecordId() {
    return recordId;
  }

  /**
   * The item date modified ticks.
   *
   * @return itemDateModifiedTicks
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Long getItemDateModifiedTicks() {
    return itemDateModifiedTicks;
  }

  /**
   * The item id.
   *
   * @return itemId
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Long getItemId() {
    return itemId;
  }

  /**
   * Uses the same fields as equals, so a progress or status update on an item held in a HashSet
   * changes its hash and strands it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        recordId,
        jobId,
        itemId,
        itemName,
        mediaSourceId,
        mediaSource,
        targetId,
        outputPath,
        status,
        progress,
        dateCreated,
        primaryImageItemId,
        primaryImageTag,
        temporaryPath,
        additionalFiles,
        itemDateModifiedTicks);
  }

  /**
   * The name of the item.
   *
   * @return itemName
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getItemName() {
    return itemName;
  }

  /**
   * The job id.
   *
   * @return jobId
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Long getJobId() {
    return jobId;
  }

  /**
   * The media source.
   *
   * @return mediaSource
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public MediaSourceInfo getMediaSource() {
    return mediaSource;
  }

  /**
   * The media source id.
   *
   * @return mediaSourceId
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getMediaSourceId() {
    return mediaSourceId;
  }

  /**
   * The output path.
   *
   * @return outputPath
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getOutputPath() {
    return outputPath;
  }

  /**
   * The primary image item id.
   *
   * @return primaryImageItemId
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getPrimaryImageItemId() {
    return primaryImageItemId;
  }

  /**
   * The primary image tag.
   *
   * @return primaryImageTag
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getPrimaryImageTag() {
    return primaryImageTag;
  }

  /**
   * The progress of the job item.
   *
   * @return progress
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public Double getProgress() {
    return progress;
  }

  /**
   * Synchronization job item status.
   *
   * @return status
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public SyncModelSyncJobItemStatus getStatus() {
    return status;
  }

  /**
   * The sync target identifier for the job item.
   *
   * @return targetId
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getTargetId() {
    return targetId;
  }

  /**
   * The temporary path.
   *
   * @return temporaryPath
   */
  @io.swagger.v3.oas.annotations.media.Schema(description = "")
  public String getTemporaryPath() {
    return temporaryPath;
  }

  /**
   * new SyncJobItem().withJobId(j).withItemId(i) sets two fields and leaves the other fourteen
   * null.
   */
  public SyncJobItem withRecordId(Long recordId) {
    this.recordId = recordId;
    return this;
  }

  /**
   * The id line prints recordId. Nested mediaSource and additionalFiles text is indented through
   * toIndentedString.
   */
  @Override
  public String toString() {
    return "class SyncModelSyncJobItem {\n"
        + "    id: "
        + toIndentedString(recordId)
        + "\n"
        + "    jobId: "
        + toIndentedString(jobId)
        + "\n"
        + "    itemId: "
        + toIndentedString(itemId)
        + "\n"
        + "    itemName: "
        + toIndentedString(itemName)
        + "\n"
        + "    mediaSourceId: "
        + toIndentedString(mediaSourceId)
        + "\n"
        + "    mediaSource: "
        + toIndentedString(mediaSource)
        + "\n"
        + "    targetId: "
        + toIndentedString(targetId)
        + "\n"
        + "    outputPath: "
        + toIndentedString(outputPath)
        + "\n"
        + "    status: "
        + toIndentedString(status)
        + "\n"
        + "    progress: "
        + toIndentedString(progress)
        + "\n"
        + "    dateCreated: "
        + toIndentedString(dateCreated)
        + "\n"
        + "    primaryImageItemId: "
        + toIndentedString(primaryImageItemId)
        + "\n"
        + "    primaryImageTag: "
        + toIndentedString(primaryImageTag)
        + "\n"
        + "    temporaryPath: "
        + toIndentedString(temporaryPath)
        + "\n"
        + "    additionalFiles: "
        + toIndentedString(additionalFiles)
        + "\n"
        + "    itemDateModifiedTicks: "
        + toIndentedString(itemDateModifiedTicks)
        + "\n"
        + "}";
  }

  public SyncJobItem withItemDateModifiedTicks(Long itemDateModifiedTicks) {
    this.itemDateModifiedTicks = itemDateModifiedTicks;
    return this;
  }

  public SyncJobItem withItemId(Long itemId) {
    this.itemId = itemId;
    return this;
  }

  public SyncJobItem withItemName(String itemName) {
    this.itemName = itemName;
    return this;
  }

  public SyncJobItem withJobId(Long jobId) {
    this.jobId = jobId;
    return this;
  }

  /**
   * Replaces only the object; mediaSourceId keeps its old value unless withMediaSourceId is also
   * called.
   */
  public SyncJobItem withMediaSource(MediaSourceInfo mediaSource) {
    this.mediaSource = mediaSource;
    return this;
  }

  public SyncJobItem withMediaSourceId(String mediaSourceId) {
    this.mediaSourceId = mediaSourceId;
    return this;
  }
}
