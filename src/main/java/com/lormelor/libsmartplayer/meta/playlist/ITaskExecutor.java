/*
 * Contract for queueing Commands, cancelling or finding them by tag, reading the one in progress
 * and shutting down. ITaskListener declares start, progress and completion callbacks.
 */
package com.lormelor.libsmartplayer.meta.playlist;

public interface ITaskExecutor {
	void sumbit(Command cmd);
	
	boolean cancel(String tag);
	
	boolean hasCommand(String tag);
	
	Command getCurrentProccessingCmd();
	
	void quit();
	
	public interface ITaskListener {
		public void onStart(Command task);
		
		public void onComplete(Command task, int result);
		
		public void onProgress(Command task, int now);
	}
}
