package com.zalvira.eby.io.swagger.client.model;

/**
 * EmbyMediaModelEnumsCodecKinds
 */
public enum EmbyMediaModelEnumsCodecKinds {
}
