/*
 * Inbound side of a platform transport, exposing its endpoint object.
 */
package com.lormelor.libpluginframework.mq;

public interface IPlatformReceiver {
	Object getSelfObject();
}
