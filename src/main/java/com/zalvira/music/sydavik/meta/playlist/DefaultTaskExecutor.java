/*
 * Runs submitted Command objects one at a time on a single background thread started by the
 * constructor. sumbit appends to a concurrent queue, marks the command pending and wakes the
 * worker if it recorded itself as waiting. The worker polls, marks each command running then
 * finished, and waits on mLock while the queue is empty. cancel drops queued commands by tag after
 * calling onCancel on each. quit sets a flag, interrupts the worker and waits up to 500 ms for it.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DefaultTaskExecutor implements ITaskExecutor {
    /**
     * Used in place of a null tag by cancel and hasCommand.
     */
    protected static final String DEFAULT_TAG = "#default_tag#";
    protected ConcurrentLinkedQueue<Command> mCommandQueue = new ConcurrentLinkedQueue<Command>();
    protected ExecutorThread mExector;
    /**
     * Set by the worker while a command runs and null between commands. getCurrentProccessingCmd
     * reads it from other threads.
     */
    protected Command mCurrentProccessingCmd;
    protected State mState;
    /**
     * Checked at the top of each worker loop, so a running command completes before the thread
     * exits.
     */
    boolean isQuit;
    public DefaultTaskExecutor() {
        mExector = new ExecutorThread();
        mExector.start();
    }

    @Override
    public boolean cancel(String tag) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        Iterator<Command> iterator = mCommandQueue.iterator();
        while(iterator.hasNext()) {
        	Command next = iterator.next();
        	// Only queued commands are affected; the one running is left alone. Commands with a
        	// null tag never match. ConcurrentLinkedQueue's iterator supports remove.
        	if (next.getTag() != null && tag.equals(next.getTag())) {
        		next.onCancel();
        		iterator.remove();
        	}
        }

        return true;
    }
    /**
     * Monitor shared by the worker's wait and sumbit's notifyAll. mState is read and written under
     * it.
     */
    Object mLock = new Object();
    public class ExecutorThread extends Thread {

        @Override
        public void run() {
            while (!isQuit) {
                Command command = mCommandQueue.poll();
                if (command != null) {
                    mCurrentProccessingCmd = command;
                    command.setState(Command.State.CMD_STATE_RUNNING);
                    // A runtime exception from run() is caught here, so the worker loop goes on.
                    try {
                        command.run();
                    } catch (RuntimeException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    command.setState(Command.State.CMD_STATE_FINISH);
                    mCurrentProccessingCmd = null;
                } else {
                    synchronized (mLock) {
                        // a command may have been queued since the poll above
                        if (mCommandQueue.isEmpty()) {
                            mState = DefaultTaskExecutor.State.STATE_WAITING;
                            try {
                                // Woken by notifyAll from sumbit or by the interrupt from quit.
                                // The interrupt is logged, and the loop then rechecks isQuit.
                                mLock.wait();
                            } catch (InterruptedException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                    }
                }
            }
        }

    }

    public Command getCurrentProccessingCmd() {
        return mCurrentProccessingCmd;
    }

    public boolean hasCommand(String tag) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }

        for (Command cmd : mCommandQueue) {
            // Looks only at queued commands, not the one currently running.
            if (tag.equals(cmd.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void quit() {
        isQuit = true;
        try {
            mExector.interrupt();
            mExector.join(500);
        } catch (InterruptedException e) {
        	HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void sumbit(Command command) {
        if (command == null) {
            return;
        }

        String tag = command.getTag();
        // The command is queued before the lock is taken. If the worker is not waiting, it finds
        // the command on its next poll or in its isEmpty check.
        boolean add = mCommandQueue.add(command);
        if (add) {
            command.setState(Command.State.CMD_STATE_PENDING);
            synchronized (mLock) {
                if (mState == State.STATE_WAITING) {
                    mLock.notifyAll();
                    mState = State.STATE_WORKING;
                }
            }
        }

    }

    /**
     * mState starts null, is set to WAITING by the worker before it waits, and is set to WORKING
     * by sumbit after it notifies.
     */
    public enum State {
        STATE_WORKING, STATE_WAITING;
    }

}
