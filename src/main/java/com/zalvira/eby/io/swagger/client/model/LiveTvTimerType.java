package com.zalvira.eby.io.swagger.client.model;

/**
 * LiveTvTimerType
 */
public enum LiveTvTimerType {
}
