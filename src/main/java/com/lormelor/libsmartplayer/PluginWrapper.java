/*
 * Adapts a framework plugin for the player. doAction either runs an action at once and returns its
 * result, or registers it by id, sends a SmartMessage through the plugin's parent and returns
 * null. Replies reach onReceiveMessage, which finds the action by id, and actionComplete
 * unregisters it. Equality and hashing follow the wrapped plugin.
 */
package com.lormelor.libsmartplayer;

import android.util.SparseArray;

import com.lormelor.libpluginframework.IPluginManager;
import com.lormelor.libpluginframework.mq.SmartMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ClassName: PluginWrapper
 * Description: plugin接口包装器
 */
public class PluginWrapper{
	private static Logger logger = Logger.getLogger(PluginWrapper.class.getSimpleName());
	protected IPluginManager.IPlugin mSelf;

	/**
	 * Both registries hold the same in-flight actions and are updated together.
	 */
	protected List<IMediaAction> mHandlingActionList = new ArrayList<IMediaAction>();
	protected SparseArray<IMediaAction> mId2Action = new SparseArray<IMediaAction>();

	public PluginWrapper(IPluginManager.IPlugin self){
		mSelf = self;
	}
	
	public IPluginManager.IPlugin getSelf(){
		return mSelf;
	}

	public String getUUID() {
		// Unlike getType, isEnable and enable, these two tolerate a null plugin.
		return mSelf != null ? mSelf.getUUID() : null;  
	}
	
	public String getName() {
		return mSelf != null ? mSelf.getName() : null; 
	}
	
	public int getType() {
		return mSelf.getType();
	}

	public boolean isEnable() {
		return mSelf.isEnable();
	}
	
	public void enable(boolean en){
		 mSelf.getParent().enablePlugin(mSelf.getUUID(), en);
	}
	

	
	public ActionResult doAction(MediaAction action, ActionCallback callback, boolean prepareRequest){
		ActionResult ret = null;
		if(prepareRequest){
			// The action is registered before the message goes out, so a reply can be matched by
			// id.
			mHandlingActionList.add(action);
			mId2Action.put(action.getId(), action);
			SmartMessage msg = new SmartMessage(mSelf.getType(), action.getAction());
			msg.putInt(ActionIDBuilder.ACTION_ID, action.getId());
			action.callback = callback;
			// prepareExecAsync runs before sending, so the action can queue or fill in the message
			// first.
			action.prepareExecAsync(callback, msg);
			if(mSelf.getParent() != null){
				logger.info("doAction(action=" + msg.getAction() + ", type=" + msg.getType() + ", target=" + msg.target);
				mSelf.getParent().sendMessage(msg);
			}else{
				// Without a parent, the message is only logged as unsent.
				logger.error("Plugin(" + mSelf.getName() + ") do not have parent, msg cannot be sent.");
			}
		}else {
			// Synchronous path: the action is not registered and no callback is assigned.
			ret = action.execute();
		}
		
		return ret;
	}
	
	public void actionComplete(IMediaAction performedAction){
		mHandlingActionList.remove(performedAction);
		mId2Action.remove(performedAction.getId());
	}
	
	public boolean onReceiveMessage(SmartMessage msg){
		boolean handled = false;
		int id = msg.getInt(ActionIDBuilder.ACTION_ID, -1);
		// -1 is the default for a missing id; ActionIDBuilder starts at 1, so real ids do not
		// clash with it.
		if(id == -1){
			logger.error("PluginWrapper:" + mSelf.getName() +  " recv msg with no actionId, drop it.");
		}else{
			IMediaAction action = mId2Action.get(id);
			// Unknown ids, such as those of completed actions, are reported as unhandled.
			handled = action != null ? action.onReceiveMessage(msg) : false;
		}
		
		return handled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mSelf == null) ? 0 : mSelf.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PluginWrapper other = (PluginWrapper) obj;
		if (mSelf == null) {
			if (other.mSelf != null)
				return false;
		} else if (!mSelf.equals(other.mSelf))
			return false;
		return true;
	}

}
