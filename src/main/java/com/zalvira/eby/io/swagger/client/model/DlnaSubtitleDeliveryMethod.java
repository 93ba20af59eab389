package com.zalvira.eby.io.swagger.client.model;

/**
 * DlnaSubtitleDeliveryMethod
 */
public enum DlnaSubtitleDeliveryMethod {
}
