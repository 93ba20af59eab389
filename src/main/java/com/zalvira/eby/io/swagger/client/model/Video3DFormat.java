package com.zalvira.eby.io.swagger.client.model;

/**
 * Video3DFormat
 */
public enum Video3DFormat {
}
