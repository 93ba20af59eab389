package com.zalvira.eby.io.swagger.client.model;

/**
 * DlnaTranscodeSeekInfo
 */
public enum DlnaTranscodeSeekInfo {
}
