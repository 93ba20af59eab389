package com.zalvira.eby.io.swagger.client.model;

/**
 * EmbyMediaModelEnumsColorFormats
 */
public enum EmbyMediaModelEnumsColorFormats {
}
