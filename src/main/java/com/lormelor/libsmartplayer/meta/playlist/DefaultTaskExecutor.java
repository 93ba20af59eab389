/*
 * Runs submitted Commands one at a time and in order on a single background thread that starts in
 * the constructor. sumbit adds a command to a concurrent queue and wakes the thread if it is
 * waiting. The thread takes commands from the queue, runs each one and updates its state, and
 * waits on mLock while the queue is empty. cancel and hasCommand search only pending commands, and
 * quit stops the loop.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DefaultTaskExecutor implements ITaskExecutor {
	
	enum State {
		STATE_WORKING, STATE_WAITING
	}
	
	/**
	 * Null until the thread first waits, so a submit before that does not notify; the thread has
	 * not waited yet and will poll the new command.
	 */
	protected State mState;
	
	protected ConcurrentLinkedQueue<Command> mCommandQueue = new ConcurrentLinkedQueue<Command>();
	
	protected static final String DEFAULT_TAG = "#default_tag#";
	
	protected Command mCurrentProccessingCmd;
	protected ExecutorThread mExector;
	
	Object mLock = new Object();
	boolean isQuit;
	
	public DefaultTaskExecutor() {
		mExector = new ExecutorThread();
		mExector.start();
	}
	
	@Override
	public void sumbit(Command cmd) {
		if (cmd == null) {
			return;
		}
		
		String tag = cmd.getTag();
		if (tag == null) {
			
		}
		if (mCommandQueue.add(cmd)) {
			cmd.setState(Command.State.CMD_STATE_PENDING);
		} else {
			return;
		}
		
		// The thread checks isEmpty under this same lock before waiting, and the command is queued
		// before the lock is taken, so either the thread sees the command or it is already waiting
		// when notifyAll runs.
		synchronized (mLock) {
			if (mState == State.STATE_WAITING) {
				mLock.notifyAll();
				mState = State.STATE_WORKING;
			}
		}
	}
	
	@Override
	public boolean cancel(String tag) {
		if (tag == null) {
			// A null tag is looked up as DEFAULT_TAG, and commands whose tag is null never match.
			tag = DEFAULT_TAG;
		}
		
		Iterator<Command> iterator = mCommandQueue.iterator();
		while (iterator.hasNext()) {
			Command cmd = iterator.next();
			if (cmd.getTag() != null && tag.equals(cmd.getTag())) {
				cmd.onCancel();
				iterator.remove();
			}
		}
		// Returns true even when no command matched.
		return true;
	}
	
	@Override
	public Command getCurrentProccessingCmd() {
		return mCurrentProccessingCmd;
	}
	
	@Override
	public boolean hasCommand(String tag) {
		if (tag == null) {
			tag = DEFAULT_TAG;
		}
		Iterator<Command> iterator = mCommandQueue.iterator();
		while (iterator.hasNext()) {
			if (tag.equals(iterator.next().getTag())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void quit() {
		isQuit = true;
		try {
			// The interrupt wakes a thread blocked in wait(); its loop then sees isQuit and ends.
			// The join waits at most 500 ms.
			mExector.interrupt();
			mExector.join(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	class ExecutorThread extends Thread {
		
		@Override
		public void run() {
			
			while (!isQuit) {
				Command cmd = mCommandQueue.poll();
				if (cmd != null) {
					mCurrentProccessingCmd = cmd;
					cmd.setState(Command.State.CMD_STATE_RUNNING);
					
					// An exception thrown by run() is not caught here, so it ends this thread.
					cmd.run();
					
					cmd.setState(Command.State.CMD_STATE_FINISH);
					mCurrentProccessingCmd = null;
				} else {
					synchronized (mLock) {
						// qualified, since Thread.State would shadow it here
						if (mCommandQueue.isEmpty()) {
							mState = DefaultTaskExecutor.State.STATE_WAITING;
							try {
								mLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	};
}
