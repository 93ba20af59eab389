/*
 * Abstract Runnable that carries a tag for finding or cancelling it, plus a lifecycle state that
 * holders update through setState.
 */
package com.zalvira.music.sydavik.meta.playlist;

/**
 * Runnable playlist command with a tag and a lifecycle state.
 */
public abstract class Command implements Runnable {
    public enum State {
        CMD_STATE_INITED, CMD_STATE_PENDING, CMD_STATE_RUNNING, CMD_STATE_FINISH
    }

    /**
     * Starts as CMD_STATE_INITED; nothing in this class advances it.
     */
    protected State mState = State.CMD_STATE_INITED;
    protected String mTag;

    public Command(String tag) {
        mTag = tag;
    }

    public State getState() {
        return mState;
    }

    public String getTag() {
        return mTag;
    }

    public void onCancel() {
        
    }

    public void setState(State state) {
        mState = state;
    }
}
