/*
 * Keeps, for each playlist name, a priority-ordered list of content-change listeners and delivers
 * change notices to them through an Android Handler. A subclass posts a message whose what is one
 * of the MSG_ON_* codes and whose obj is the playlist name. The handler looks up that name's
 * listeners and calls the matching method on each, lowest priority value first. The handler holds
 * the policy only weakly, so messages that arrive after the policy is collected are dropped.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.SortedList;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class BasePersistencePolicy implements IPersistencePolicy {
    private static final Logger logger = Logger.getLogger(BasePersistencePolicy.class);
    protected static final int DEFAULT_PRIORITY = 100;
    /**
     * Each list is ordered by mCompareCallback in ascending priority, so a listener registered at
     * 50 is notified before one at 100.
     */
    protected HashMap<String, SortedList<CallbackWrapper>> mName2Callback = new HashMap<>();
    protected CompareCallback mCompareCallback = new CompareCallback();
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * policy, so every notice runs on that thread, after the posting call has returned.
     */
    protected Handler mH = new MyHandler(this);

    protected static final int MSG_ON_ADD = 1;
    protected static final int MSG_ON_REMOVE = 2;
    protected static final int MSG_ON_MOVE = 3;
    protected static final int MSG_ON_INSERTED = 4;
    protected static final int MSG_ON_CLEAR = 5;

    /**
     * Calls onAdd on each non-null listener registered under name, in list order; an unknown name
     * does nothing. The four notify methods below walk the list the same way.
     */
    private void notifyOnAdd(String name) {
        SortedList<CallbackWrapper> callbacks = mName2Callback.get(name);
        if (callbacks == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {

            CallbackWrapper wrapper = callbacks.get(i);

            if (wrapper != null
                    && wrapper.callback != null) {
                wrapper.callback.onAdd();
            }

        }
    }

    private void notifyOnClear(String name) {
        SortedList<CallbackWrapper> callbacks = mName2Callback.get(name);
        if (callbacks == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {

            CallbackWrapper wrapper = callbacks.get(i);

            if (wrapper != null
                    && wrapper.callback != null) {
                wrapper.callback.onClear();
            }

        }
    }


    private void notifyOnInserted(String name) {
        SortedList<CallbackWrapper> callbacks = mName2Callback.get(name);
        if (callbacks == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {

            CallbackWrapper wrapper = callbacks.get(i);

            if (wrapper != null
                    && wrapper.callback != null) {
                wrapper.callback.onInserted();
            }

        }
    }

    private void notifyOnMove(String name) {
        SortedList<CallbackWrapper> callbacks = mName2Callback.get(name);
        if (callbacks == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {

            CallbackWrapper wrapper = callbacks.get(i);

            if (wrapper != null
                    && wrapper.callback != null) {
                wrapper.callback.onMove();
            }

        }
    }

    private void notifyOnRemove(String name) {
        SortedList<CallbackWrapper> callbacks = mName2Callback.get(name);
        if (callbacks == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {

            CallbackWrapper wrapper = callbacks.get(i);

            if (wrapper != null
                    && wrapper.callback != null) {
                wrapper.callback.onRemove();
            }

        }
    }

    @Override
    public void registerContentChangedCallback(String name, ContentChangedCallback callback) {
        // Uses priority 100, so callbacks registered with a smaller priority value are notified
        // before this one.
        registerContentChangedCallback(name, callback, DEFAULT_PRIORITY);
    }

    @Override
    public void unregisterContentChangedCallback(String name, ContentChangedCallback callback) {
        // Matches by callback identity, not priority, and removes only the first match. A callback
        // registered twice under one name therefore stays registered once after a single call. The
        // list stays in the map even when it becomes empty.
        SortedList<CallbackWrapper> items = mName2Callback.get(name);

        if (items == null) {
            return;
        }

        CallbackWrapper find = null;

        for (int i = 0; i < items.size(); i++) {
            CallbackWrapper wrapper = items.get(i);
            if (wrapper != null
                    && wrapper.callback == callback) {
                find = wrapper;

                break;
            }
        }
        if (find != null) {
            items.remove(find);
        }

    }

    @Override
    public void registerContentChangedCallback(String name, ContentChangedCallback callback, int priority) {
        // A null name or null callback is logged and ignored.
        if (name == null
                || callback == null) {
            logger.error("registerContentChangedCallback invalid param.");
            return;
        }

        SortedList<CallbackWrapper> items = mName2Callback.get(name);

        // The first registration for a name creates its sorted list.
        if (items == null) {

            items = new SortedList<CallbackWrapper>(CallbackWrapper.class, mCompareCallback);

            mName2Callback.put(name, items);
        }

        CallbackWrapper wrapper = new CallbackWrapper(name, callback, priority);

        // Registering the same callback again adds a second wrapper, because areItemsTheSame
        // compares wrapper identity.
        items.add(wrapper);

    }

    /**
     * Pairs a listener with the name and priority it was registered under; the priority fixes its
     * place in the list.
     */
    public class CallbackWrapper {
        String name;
        ContentChangedCallback callback;
        int priority;

        public CallbackWrapper(String name, ContentChangedCallback callback, int priority) {
            this.name = name;
            this.callback = callback;
            this.priority = priority;
        }
    }

    /**
     * Orders wrappers by ascending priority. The SortedList change hooks are empty, so adding or
     * removing a listener raises no further events.
     */
    public class CompareCallback extends SortedList.Callback<CallbackWrapper> {

        @Override
        public int compare(CallbackWrapper o1, CallbackWrapper o2) {

            if (o1.priority > o2.priority) {
                return 1;
            } else if (o1.priority < o2.priority) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public void onInserted(int position, int count) {

        }

        @Override
        public void onRemoved(int position, int count) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areItemsTheSame(CallbackWrapper item1, CallbackWrapper item2) {
            return item1 == item2;
        }

        @Override
        public boolean areContentsTheSame(CallbackWrapper oldItem, CallbackWrapper newItem) {
            return oldItem.name.equals(newItem.name)
                    && oldItem.callback == newItem.callback
                    && oldItem.priority == newItem.priority;
        }
    }

    /**
     * Turns posted MSG_ON_* messages into listener calls on the policy it references.
     */
    public static class MyHandler extends Handler {
        WeakReference<BasePersistencePolicy> mPolicy;
        public MyHandler(BasePersistencePolicy policy) {
            mPolicy = new WeakReference<>(policy);
        }
        @Override
        public void handleMessage(Message msg) {
            BasePersistencePolicy realPolicy = mPolicy.get();
            if (realPolicy == null) {
                return;
            }
            // msg.obj must be the playlist name as a String; unknown codes are ignored.
            switch (msg.what) {
                case MSG_ON_ADD:
                    realPolicy.notifyOnAdd((String)msg.obj);
                    break;
                case MSG_ON_CLEAR:
                    realPolicy.notifyOnClear((String)msg.obj);
                    break;
                case MSG_ON_INSERTED:
                    realPolicy.notifyOnInserted((String)msg.obj);
                    break;
                case MSG_ON_MOVE:
                    realPolicy.notifyOnMove((String)msg.obj);
                    break;
                case MSG_ON_REMOVE:
                    realPolicy.notifyOnRemove((String)msg.obj);
                    break;
                default:
                    break;
            }

        }
    }
}
