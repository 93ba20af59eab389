package com.zalvira.eby.io.swagger.client.model;

/**
 * MediaInfoTransportStreamTimestamp
 */
public enum MediaInfoTransportStreamTimestamp {
}
