/*
 * Base action that takes a fresh id at construction. By default it treats any routed reply as
 * success: it marks itself complete, unregisters from its host and reports ACTION_OK to the
 * callback.
 */
package com.lormelor.libsmartplayer;

import com.lormelor.libpluginframework.mq.SmartMessage;

/**
 * ClassName: MediaAction
 * Description: media Action基类，
 * 为 具体plugin 和 调用者使用action之间提供一个 适配层。
 * 如果action会阻塞，那么plugin和media action接口之间必须使用Message。
 */
public abstract class MediaAction implements  IMediaAction{
	public static final int ACTION_OK = 200;

	public static final int ACTION_TYPE_SCAN = 1; 
	public static final int ACTION_TYPE_SCAN_COMPLETE = 2;
	public static final int ACTION_TYPE_QUERY = 3;
	public static final int ACTION_TYPE_DELETE = 4;
	public static final int ACTION_TYPE_PLAY = 5;
	public static final int ACTION_TYPE_PAUSE = 6;
	public static final int ACTION_TYPE_RESUME = 7;
	public static final int ACTION_TYPE_STOP = 8;
	public static final int ACTION_TYPE_GETPOS = 9;

	protected int id;
	protected int mActionType;
	protected ActionCallback callback;
	protected boolean isComplete = false;
	protected PluginWrapper mHost;

	
	public MediaAction(PluginWrapper pi, int action){
		mHost = pi;
		mActionType = action;
		// Ids come from ActionIDBuilder, so they differ across all actions and serve as the key
		// the host uses to route replies.
		id = ActionIDBuilder.nextActionId();
	}
	
	@Override
	public int getId(){
		return id;
	}
	
	@Override
	public PluginWrapper getHost(){
		return mHost;
	}

	@Override
	public int getType() {
		// Returns the host plugin's type; the action kind given to the constructor is read through
		// getAction.
		return mHost.getType();
	}


	public int getAction() {
		return mActionType;
	}
	

	@Override
	public ActionCallback getCallback() {
		return callback;
	}
	
	@Override
	public boolean isComplete(){
		return isComplete;
	}
	
	protected void actionComplete(){
		isComplete = true;
		// Once removed from the host, later replies with this id are reported unhandled by
		// PluginWrapper.
		mHost.actionComplete(this);
	}
	
	protected void callActionCallback(ActionResult ret){
		// doAction assigns the callback only on the prepared path, so a synchronous run reports
		// nothing here unless a subclass sets the callback.
		if(callback != null)
			callback.onResult(this, ret);
	}

	//如果是异步的Action，应该在这个方法里实现经过Msg调度的排队
	@Override
	public void prepareExecAsync(ActionCallback callbak, SmartMessage Msg){}
	
	@Override
	public boolean onReceiveMessage(SmartMessage msg){
        actionComplete();
        
		callActionCallback(new ActionResult(MediaAction.ACTION_OK));
		
		return true;
	}

}
