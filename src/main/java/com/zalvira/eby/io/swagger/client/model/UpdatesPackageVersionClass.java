package com.zalvira.eby.io.swagger.client.model;

/**
 * UpdatesPackageVersionClass
 */
public enum UpdatesPackageVersionClass {
}
