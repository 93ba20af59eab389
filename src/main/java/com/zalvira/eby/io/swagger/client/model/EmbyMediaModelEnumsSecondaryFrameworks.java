package com.zalvira.eby.io.swagger.client.model;

/**
 * EmbyMediaModelEnumsSecondaryFrameworks
 */
public enum EmbyMediaModelEnumsSecondaryFrameworks {
}
