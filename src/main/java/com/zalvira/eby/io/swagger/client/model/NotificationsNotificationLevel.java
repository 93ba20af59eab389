package com.zalvira.eby.io.swagger.client.model;

/**
 * NotificationsNotificationLevel
 */
public enum NotificationsNotificationLevel {
}
