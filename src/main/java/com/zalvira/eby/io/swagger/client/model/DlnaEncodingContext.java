package com.zalvira.eby.io.swagger.client.model;

/**
 * DlnaEncodingContext
 */
public enum DlnaEncodingContext {
}
