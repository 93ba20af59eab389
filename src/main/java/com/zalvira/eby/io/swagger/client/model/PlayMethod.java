package com.zalvira.eby.io.swagger.client.model;

/**
 * PlayMethod
 */
public enum PlayMethod {
}
