package com.zalvira.eby.io.swagger.client.model;

/**
 * MediaStreamType
 */
public enum MediaStreamType {
}
