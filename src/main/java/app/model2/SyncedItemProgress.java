/*
 * Reports a progress number and a status value that Gson reads from and writes to JSON under
 * "Progress" and "Status". Both fields start null and are set by chaining with-methods or by
 * setters that write the same fields; equals, hashCode and toString use both.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.SyncModelSyncJobItemStatus;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class SyncedItemProgress {
    @SerializedName("Progress")
    private Double progress = null;

    @SerializedName("Status")
    private SyncModelSyncJobItemStatus status = null;


    @Schema(description = "")
    public Double getProgress() {
        return progress;
    }


    @Schema(description = "")
    public SyncModelSyncJobItemStatus getStatus() {
        return status;
    }

    public SyncedItemProgress withProgress(Double progress) {
        this.progress = progress;
        return this;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public void setStatus(SyncModelSyncJobItemStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SyncedItemProgress syncedItemProgress = (SyncedItemProgress) o;
        // Objects.equals falls back to Double.equals here, which counts NaN as equal to NaN but
        // treats 0.0 and -0.0 as different.
        return Objects.equals(this.progress, syncedItemProgress.progress) &&
                Objects.equals(this.status, syncedItemProgress.status);
    }

    public SyncedItemProgress withStatus(SyncModelSyncJobItemStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Returns "null" for a missing value, otherwise the value's text with four spaces added after
     * each line break, keeping nested text indented.
     */
    public final String formatValue(Object value) {
        return (value != null) ? value.toString().replace("\n", "\n    ") : "null";
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects always share a hash.
        return Objects.hash(progress, status);
    }

    @Override
    public String toString()  {
        StringBuilder builder = new StringBuilder();
        builder.append("class SyncModelSyncedItemProgress {\n");
        builder.append("    progress: ").append(formatValue(progress)).append("\n");
        builder.append("    status: ").append(formatValue(status)).append("\n");
        builder.append("}");
        return builder.toString();
    }
}
