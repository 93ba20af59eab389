/*
 * Pairs an unread count with a maximum unread level, mapped by Gson to the keys UnreadCount and
 * MaxUnreadNotificationLevel. Both fields start null and change through setters or chaining
 * with-methods; equals, hashCode and toString each use both fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import com.zalvira.eby.io.swagger.client.model.NotificationsNotificationLevel;

import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class NotificationsSummary {
  @SerializedName("UnreadCount")
  private Integer unreadCount = null;
  @SerializedName("MaxUnreadNotificationLevel")
  private NotificationsNotificationLevel maxUnreadNotificationLevel = null;

   /**
   * Get maxUnreadNotificationLevel
   * @return maxUnreadNotificationLevel
  **/
  @Schema(description = "")
  public NotificationsNotificationLevel getMaxUnreadNotificationLevel() {
    return maxUnreadNotificationLevel;
  }

   /**
   * Get unreadCount
   * @return unreadCount
  **/
  @Schema(description = "")
  public Integer getUnreadCount() {
    return unreadCount;
  }

  public NotificationsSummary withMaxUnreadNotificationLevel(NotificationsNotificationLevel maxUnreadNotificationLevel) {
    this.maxUnreadNotificationLevel = maxUnreadNotificationLevel;
    return this;
  }

  public void setMaxUnreadNotificationLevel(NotificationsNotificationLevel maxUnreadNotificationLevel) {
    this.maxUnreadNotificationLevel = maxUnreadNotificationLevel;
  }

  public void setUnreadCount(Integer unreadCount) {
    this.unreadCount = unreadCount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NotificationsSummary notificationsSummary = (NotificationsSummary) o;
    // A null count and a zero count differ here, so a summary built with withUnreadCount(0) does
    // not equal a fresh one.
    return Objects.equals(this.unreadCount, notificationsSummary.unreadCount) &&
        Objects.equals(this.maxUnreadNotificationLevel, notificationsSummary.maxUnreadNotificationLevel);
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(java.lang.Object o) {
    // Returning "null" for a missing value lets toString print a summary whose fields were never
    // set.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public NotificationsSummary withUnreadCount(Integer unreadCount) {
    this.unreadCount = unreadCount;
    return this;
  }

  @Override
  public int hashCode() {
    // Objects.hash folds the fields as 31*(31*1+h1)+h2, with null hashing to 0: unreadCount 3 and
    // no level give 31*(31+3)+0 = 1054, and both null give 961.
    return Objects.hash(unreadCount, maxUnreadNotificationLevel);
  }

  @Override
  public String toString()  {
    return "class EmbyNotificationsApiNotificationsSummary {\n"+
        "    unreadCount: " + toIndentedString(unreadCount) + "\n" +
        "    maxUnreadNotificationLevel: " + toIndentedString(maxUnreadNotificationLevel) + "\n" +
        "}";
  }
}
