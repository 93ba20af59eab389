package com.lormelor.libpluginframework.mq;

/**
 * 所有平台的Message都必须实现这个接口
 *
 */
public interface IPlatformMessage {

}
