/*
 * Contract for an action run by a PluginWrapper. It runs either synchronously through execute, or
 * asynchronously by filling a SmartMessage in prepareExecAsync and finishing when the matching
 * reply reaches onReceiveMessage.
 */
package com.lormelor.libsmartplayer;

import com.lormelor.libpluginframework.mq.SmartMessage;

/**
 * ClassName: IMediaAction
 * Description: media Action基接口，
 */
public interface IMediaAction {
	enum ActionState {
		EXCUTING,
		DONE
	}
	//如果是异步的Action，应该在这个方法里实现经过Msg调度的排队
	void prepareExecAsync(ActionCallback callbak, SmartMessage Msg);

	ActionResult execute();

	int getType();

	int getId();
	
	PluginWrapper getHost();

	ActionCallback getCallback();
	
	//处理完action需要 调用host.actionComplete(theAction)
	boolean onReceiveMessage(SmartMessage msg);

	boolean isComplete();
}
