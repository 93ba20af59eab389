/*
 * Base for tagged Runnable tasks. The executor moves mState from INITED through PENDING and
 * RUNNING to FINISH, and onCancel is an empty hook that runs when a pending command is removed.
 */
package com.lormelor.libsmartplayer.meta.playlist;

public abstract class Command implements Runnable {
	protected String mTag;
	protected State mState = State.CMD_STATE_INITED;
	
	public Command(String tag) {
		mTag = tag;
	}
	
	String getTag() {
		return mTag;
	}
	
	public State getState() {
		return mState;
	}
	
	public void setState(State state) {
		this.mState = state;
	}
	
	public void onCancel() {
		
	}
	
	enum State {
		CMD_STATE_INITED, CMD_STATE_PENDING, CMD_STATE_RUNNING, CMD_STATE_FINISH,
	}
}
