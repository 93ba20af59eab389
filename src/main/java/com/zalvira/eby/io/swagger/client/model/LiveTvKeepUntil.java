package com.zalvira.eby.io.swagger.client.model;

/**
 * LiveTvKeepUntil
 */
public enum LiveTvKeepUntil {
}
