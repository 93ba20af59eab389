package com.zalvira.eby.io.swagger.client.model;

/**
 * SyncModelSyncJobItemStatus
 */
public enum SyncModelSyncJobItemStatus {
}
