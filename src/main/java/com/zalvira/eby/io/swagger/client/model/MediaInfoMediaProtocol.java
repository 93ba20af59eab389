package com.zalvira.eby.io.swagger.client.model;

/**
 * MediaInfoMediaProtocol
 */
public enum MediaInfoMediaProtocol {
}
