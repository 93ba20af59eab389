package com.zalvira.eby.io.swagger.client.model;

/**
 * UpdatesPackageTargetSystem
 */
public enum UpdatesPackageTargetSystem {
}
