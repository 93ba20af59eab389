package com.zalvira.eby.io.swagger.client.model;

/**
 * MediaSourceType
 */
public enum MediaSourceType {
}
