package com.zalvira.eby.io.swagger.client.model;

/**
 * EmbyMediaModelEnumsVideoMediaTypes
 */
public enum EmbyMediaModelEnumsVideoMediaTypes {
}
