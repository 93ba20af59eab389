package com.zalvira.eby.io.swagger.client.model;

/**
 * DlnaProfileConditionType
 */
public enum DlnaProfileConditionType {
}
