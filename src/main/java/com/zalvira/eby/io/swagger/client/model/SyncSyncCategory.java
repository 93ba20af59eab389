package com.zalvira.eby.io.swagger.client.model;

/**
 * SyncSyncCategory
 */
public enum SyncSyncCategory {
}
