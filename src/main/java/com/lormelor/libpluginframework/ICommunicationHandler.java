/*
 * Base handler for incoming invocations; onError is marked for dispatch and ignores the message
 * unless overridden.
 */
package com.lormelor.libpluginframework;

import com.lormelor.libpluginframework.annotation.IncomingInvocation;

/**
 * <code>ICommunicationHandler</code> 
 * 
 * 处理来自服务端的消息，特殊的消息，为运行异常的处理，默认不做处理，可由开发者根据业务需要，自行实现
 */
public abstract class ICommunicationHandler {
	
	@IncomingInvocation
	public void onError(String message) {
		// do nothing
	}
}
