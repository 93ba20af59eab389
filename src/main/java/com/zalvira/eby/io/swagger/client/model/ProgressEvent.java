package com.zalvira.eby.io.swagger.client.model;

/**
 * ProgressEvent
 */
public enum ProgressEvent {
}
