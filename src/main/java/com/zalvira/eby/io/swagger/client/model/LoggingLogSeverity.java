package com.zalvira.eby.io.swagger.client.model;

/**
 * LoggingLogSeverity
 */
public enum LoggingLogSeverity {
}
