package com.zalvira.eby.io.swagger.client.model;

/**
 * RepeatMode
 */
public enum RepeatMode {
}
