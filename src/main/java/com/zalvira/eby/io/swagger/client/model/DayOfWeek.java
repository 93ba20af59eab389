package com.zalvira.eby.io.swagger.client.model;

/**
 * DayOfWeek
 */
public enum DayOfWeek {
}
