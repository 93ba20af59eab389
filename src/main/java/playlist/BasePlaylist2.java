/*
 * Provides shared playlist machinery: holders for a sorter and a store policy, a small state gate,
 * and dispatch of commands either onto a dedicated Android looper thread or onto the executor from
 * Playlist.getDefaultTaskExecutor(). The threaded constructor starts a PlaylistThread and blocks
 * until that thread's looper has built the handler. Commands such as the PlaylistTask built by
 * sortAsync first pass through tryEnterState, which admits one non-ready state at a time. They
 * then call the onCommandExecuted hook and return the state to ready. The state, thread and
 * handler fields are transient, so after deserialization initIfNeeded restores the ready state.
 */
package playlist;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zalvira.music.sydavik.meta.playlist.Command;
import com.zalvira.music.sydavik.meta.playlist.ISorter;
import com.zalvira.music.sydavik.meta.playlist.IStorePolicy;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public abstract class BasePlaylist2 implements Serializable, PlaylistApi
{
	private static final long serialVersionUID = 1L;
	
	public transient PlaylistThread thread;

	/**
	 * Set by PlaylistThread.onLooperPrepared on the worker's looper and left null when threaded is
	 * false, so postCommand and sortAsync only use it in threaded mode.
	 */
	public transient Handler handler;
	
	/**排序器*/
	public ISorter sorter;
	
	/**存储处理器*/
	public IStorePolicy storePolicy;
	
	/**是否在独立的工作线程中执行命令*/
	public boolean threaded;
	
	/**是否自动重新排序*/
	public boolean autoSortEnabled;
	
	/**播放列表当前状态*/
	public transient PlaylistState state = PlaylistState.STATE_READY;

	/**
	 * Waits on the thread's monitor until onLooperPrepared sets ready. Looping on the flag covers
	 * a spurious wakeup, and it also covers a thread that signalled before wait was reached.
	 */
	public BasePlaylist2(ISorter sorter, boolean threaded) {
		this();
		this.sorter = sorter;
		this.threaded = threaded;
		if(threaded) {
			thread = new PlaylistThread(this);
			thread.start();
			synchronized (thread) {
				while(!thread.ready) {
					try {
						thread.wait();
					} catch (InterruptedException E) {}
				}
			}
		}
	}

	public BasePlaylist2() {}

	@Override
    public void autoSort(boolean sorted) throws UnsupportedOperationException, IllegalStateException {
		autoSortEnabled = sorted;
	}

    /**
     * Only the shared executor is asked to cancel; in threaded mode, commands already posted to
     * the handler are left alone.
     */
    public void cancelCommand(String commandName) {
		if(!threaded)
		Playlist.getDefaultTaskExecutor().cancel(commandName);
	}

	@Override
    public void delete() {}

	@Override
    public void destroy() throws IllegalStateException {}

	@Override
    public void forceSort() throws UnsupportedOperationException, IllegalStateException {
		// Returns quietly without sorting when another state, for instance a running task's busy
		// state, holds the gate.
		if (!tryEnterState(PlaylistState.STATE_SORTING))
			return;
		if (sorter != null)
		sorter.sort();
		tryEnterState(PlaylistState.STATE_READY);
	}

    /**
     * Entering ready always succeeds, and any other state is granted only from ready, so two
     * non-ready states never overlap. Example: while the state is SORTING, a task asking for BUSY
     * gets false and is skipped rather than queued.
     */
    public boolean tryEnterState(PlaylistState state) throws IllegalStateException
	{
		synchronized (this)
		{
			if (state == PlaylistState.STATE_READY || this.state == PlaylistState.STATE_READY)
			{
				this.state = state;
				return true;
			}
			else
				return false;
		}
	}
	
    /**
     * Threaded mode keeps no lookup of posted commands, so it always answers false.
     */
    public boolean hasPendingCommand(String name) {
		if(threaded) {
			return false;
		}
		return Playlist.getDefaultTaskExecutor().hasCommand(name);
	}

	@Override
    public void initIfNeeded() {
		// The state field is transient, so a deserialized playlist arrives here with null.
		if (state == null)
			state = PlaylistState.STATE_READY;
	}
	
	public void sortIfAutoEnabled() {
		if (autoSortEnabled)
			sortAsync(null);
	}
	
	/**
	 * Dispatches messages on its own looper to the owning playlist, holding the owner weakly so
	 * the thread alone does not keep the playlist reachable.
	 */
	public static class PlaylistThread extends HandlerThread implements Handler.Callback {
		public boolean ready = false;
		public WeakReference<BasePlaylist2> owner;
		
		public PlaylistThread(BasePlaylist2 host) {
			super(host.name());
			this.owner = new WeakReference<BasePlaylist2>(host);
		}
		
		public PlaylistThread(BasePlaylist2 host, int priority) {
			super(host.name(), priority);
			this.owner = new WeakReference<BasePlaylist2>(host);
		}

		@Override
		public boolean handleMessage(Message msg) {
			BasePlaylist2 host = owner.get();
			// Returning false once the owner is gone leaves the message unhandled.
			if(host == null)
				return false;
			host.onMessage(msg);
			return true;
		}
		
		@Override
		public void onLooperPrepared() {
			BasePlaylist2 host = owner.get();
			if(host == null)
				return;
			// Runs on the worker thread before its loop starts. The handler must exist before
			// ready is set, because the waiting constructor returns as soon as it sees ready.
			if (host.handler == null)
			host.handler = new Handler(this.getLooper(), this);
			// 唤醒在构造函数中等待线程就绪的调用者
			synchronized (this) {
				ready = true;
				this.notify();
			}
			host.onThreadStarted();
		}
	}
	
	/**
	 * Hook that PlaylistTask.run calls with its action code, callback and arguments while the
	 * requested state is held; it is empty here.
	 */
	public void onCommandExecuted(int what, Callback2 callback, Object... args) {};
	
	public void onMessage(Message msg) {};
	
	public void onThreadStarted() {}
	
	public void postCommand(PlaylistState state, Command command) {
		if (command == null)
			return;
		if(threaded)
		handler.post(command);
		else
		Playlist.getDefaultTaskExecutor().sumbit(command);
	}
	
	public void onSaving(SaveCallback callback) {}
	
	public void onSort(SortCallback2 callback) {}

	@Override
    public boolean save() throws UnsupportedOperationException, IllegalStateException {
		return false;
	}

	@Override
    public void saveAsync(SaveCallback callback) throws UnsupportedOperationException, IllegalStateException {
	}

	public void setSorter(ISorter sorter) {
		this.sorter = sorter;
	}

	public void setStorePolicy(IStorePolicy storePolicy) {
		this.storePolicy = storePolicy;
	}

    @Override
    public void sortAsync(SortCallback2 callback) throws UnsupportedOperationException, IllegalStateException {
        // 1 表示排序命令
        PlaylistTask task = new PlaylistTask(this, 1, callback, PlaylistState.STATE_SORTING, name()+"sortAsync");
        if(threaded)
            handler.post(task);
        else
            Playlist.getDefaultTaskExecutor().sumbit(task);
    }

	/**
	 * As an inner class, the task's run calls tryEnterState and onCommandExecuted on the enclosing
	 * playlist, not on the playlist field.
	 */
	public class PlaylistTask extends Command {
		public PlaylistApi playlist;
		public int action;
		public Callback2 callback;
		public PlaylistState runState;
		public Object[] args;

		public PlaylistTask(PlaylistApi playlist, int action, Callback2 callback, String name, Object... args) {
			super(name);
			this.playlist = playlist;
			this.action = action;
			this.callback = callback;
			// This constructor defaults the gate state to STATE_BUSY.
			this.runState = PlaylistState.STATE_BUSY;
			this.args = args;
		}
		
		public PlaylistTask(PlaylistApi playlist, int action, Callback2 callback, PlaylistState runState, String name, Object... args) {
			super(name);
			this.playlist = playlist;
			this.action = action;
			this.callback = callback;
			this.runState = runState;
			this.args = args;
		}
		
		@Override
		public void run() {
			// If the gate is taken, the task ends without calling the hook and without changing
			// state.
			if(!tryEnterState(runState))
			return;
			onCommandExecuted(action, callback, args);
			tryEnterState(PlaylistState.STATE_READY);
		}
	}
}
