/*
 * Hands out increasing action ids from 1 under a lock, and names the message key that carries
 * them.
 */
package com.lormelor.libsmartplayer;

/**
 * @ClassName: ActionIDBuilder
 * @Description: 分配ActionID
 */
public class ActionIDBuilder {
	private static int A_ID = 1;
	public static final Object mLock = new Object();
    public static String ACTION_ID = "action_id";
	
	public static int nextActionId(){
		synchronized(mLock){
			return A_ID++;
		}
	}

}
