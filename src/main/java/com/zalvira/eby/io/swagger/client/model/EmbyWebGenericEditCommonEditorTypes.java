package com.zalvira.eby.io.swagger.client.model;

/**
 * EmbyWebGenericEditCommonEditorTypes
 */
public enum EmbyWebGenericEditCommonEditorTypes {
}
