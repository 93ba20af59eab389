package com.zalvira.eby.io.swagger.client.model;

/**
 * SubtitleLocationType
 */
public enum SubtitleLocationType {
}
