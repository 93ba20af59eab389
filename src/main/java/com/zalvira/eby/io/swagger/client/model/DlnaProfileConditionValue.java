package com.zalvira.eby.io.swagger.client.model;

/**
 * DlnaProfileConditionValue
 */
public enum DlnaProfileConditionValue {
}
