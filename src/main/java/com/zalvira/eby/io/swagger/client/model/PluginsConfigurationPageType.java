package com.zalvira.eby.io.swagger.client.model;

/**
 * PluginsConfigurationPageType
 */
public enum PluginsConfigurationPageType {
}
