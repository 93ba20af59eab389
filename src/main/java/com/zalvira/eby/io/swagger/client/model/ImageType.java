package com.zalvira.eby.io.swagger.client.model;

/**
 * ImageType
 */
public enum ImageType {
}
