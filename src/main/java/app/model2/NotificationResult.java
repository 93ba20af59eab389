/*
 * Carries a list of notifications and a total record count, mapped by Gson to the keys
 * Notifications and TotalRecordCount. The list starts null and is created only on the first
 * addNotificationsItem call, so readers must handle a null list.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.swagger.v3.oas.annotations.media.Schema;

public class NotificationResult {
  @SerializedName("Notifications")
  private List<EmbyNotification> notifications = null;
  @SerializedName("TotalRecordCount")
  private Integer totalRecordCount = null;

  public NotificationResult addNotificationsItem(EmbyNotification notificationsItem) {
    // Creates an ArrayList only when none is held; a list given earlier through withNotifications
    // or setNotifications is appended to in place, so the caller's list changes too, and an
    // exception from a list that rejects add reaches the caller.
    if (this.notifications == null) {
      this.notifications = new ArrayList<EmbyNotification>();
    }
    this.notifications.add(notificationsItem);
    return this;
  }

   /**
   * Get notifications
   * @return notifications
  **/
  @Schema(description = "")
  public List<EmbyNotification> getNotifications() {
    // Returns the held list itself, or null until one is set or an item is added.
    return notifications;
  }

   /**
   * Get totalRecordCount
   * @return totalRecordCount
  **/
  @Schema(description = "")
  public Integer getTotalRecordCount() {
    return totalRecordCount;
  }

  public NotificationResult withNotifications(List<EmbyNotification> notifications) {
    this.notifications = notifications;
    return this;
  }

  public void setNotifications(List<EmbyNotification> notifications) {
    this.notifications = notifications;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NotificationResult notificationResult = (NotificationResult) o;
    // A null list and an empty list are not equal, so an instance that never had items differs
    // from one given an empty list; lists compare element by element, in order.
    return Objects.equals(this.notifications, notificationResult.notifications) &&
        Objects.equals(this.totalRecordCount, notificationResult.totalRecordCount);
  }

  public void setTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public NotificationResult withTotalRecordCount(Integer totalRecordCount) {
    this.totalRecordCount = totalRecordCount;
    return this;
  }

  @Override
  public int hashCode() {
    // For an empty list and a null count, Objects.hash gives 31*(31*1+1)+0 = 992, since an empty
    // list hashes to 1 and null to 0.
    return Objects.hash(notifications, totalRecordCount);
  }

  @Override
  public String toString()  {
    return "class EmbyNotificationsApiNotificationResult {\n"+
        "    notifications: " + toIndentedString(notifications) + "\n" +
        "    totalRecordCount: " + toIndentedString(totalRecordCount) + "\n" +
        "}";
  }
}
