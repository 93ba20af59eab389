package com.zalvira.eby.io.swagger.client.model;

/**
 * EmbyMediaModelEnumsCodecDirections
 */
public enum EmbyMediaModelEnumsCodecDirections {
}
