package com.zalvira.eby.io.swagger.client.model;

/**
 * DlnaDlnaProfileType
 */
public enum DlnaDlnaProfileType {
}
