/*
 * Base playlist that runs work asynchronously, either on a dedicated looper thread or on the
 * shared executor from Playlist. A state flag makes sure only one working state is held at a time.
 * Each async operation wraps its work in a BaseCommand, which enters a working state, calls the
 * hook onCommand, and then goes back to READY. Sorting goes through the ISorter, while saving and
 * deletion are empty defaults here.
 */
package com.lormelor.libsmartplayer.meta.playlist;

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

/**
 * Commands run either on this playlist's own HandlerThread or on the shared default task executor,
 * chosen by hasEventloop. Transient fields are not restored by deserialization, so initIfNeeded
 * resets mState and starts the event loop again.
 */
public abstract class BasePlaylist implements IPlaylist, Serializable{

	/**
	 * Inner class, so run acts on the enclosing playlist's state and hooks, not on the playlist
	 * field.
	 */
	class BaseCommand extends Command {

		IPlaylist playlist;
		int event;
		IPlaylistAbstractListener listener;
		Object[] arg;
		PlaylistState state;
		public BaseCommand(IPlaylist playlist,int what,IPlaylistAbstractListener listener,PlaylistState state,String commandName,Object... args) {
			super(commandName);
			this.playlist = playlist;
			this.event = what;
			this.listener = listener;
			this.state = state;
			this.arg = args;
		}
		
		public BaseCommand(IPlaylist playlist,int what,IPlaylistAbstractListener listener,String commandName,Object... args) {
			super(commandName);
			this.playlist = playlist;
			this.event = what;
			this.listener = listener;
			// Commands built without an explicit state take STATE_BUSY.
			this.state = PlaylistState.STATE_BUSY;
			this.arg = args;
		}
		
		@Override
		public void run() {
			// If another working state is held, the command is dropped and its listener is never
			// called. The state returns to READY only after onCommand returns.
			if(BasePlaylist.this.enterState(state)) {
				BasePlaylist.this.onCommand(event, listener, arg);
				BasePlaylist.this.enterState(PlaylistState.STATE_READY);
			}
		}
		
	}
	
	static class BackgroundWorker extends HandlerThread implements Handler.Callback {
	    /**
	     * Held weakly, so the thread does not keep the playlist reachable. Once the playlist is
	     * collected, the callbacks return without doing anything.
	     */
	    WeakReference<BasePlaylist> mSelf; 
	    boolean mRunning = false;
	    
	    public BackgroundWorker(BasePlaylist self) {
			super(self.name());
			mSelf = new WeakReference<BasePlaylist>(self);
	    }
	    
	    public BackgroundWorker(BasePlaylist self, int priority) {
			super(self.name(), priority);
			mSelf = new WeakReference<BasePlaylist>(self);
	    }
	    
		@Override
		protected void onLooperPrepared() {
			final BasePlaylist _this = mSelf.get();
			if(_this == null)
				return;
			
			// The Handler is bound to this thread's looper, so every posted command runs on this
			// thread.
			if(_this.mH == null)
				_this.mH = new Handler(getLooper(), this);
			
			mRunning = true;
			// wakes the constructor waiting for the event loop to start
			synchronized (BackgroundWorker.this) {
				BackgroundWorker.this.notify();
			}
			
			// Runs on the worker thread after the waiting caller has been released.
			_this.onFirstRun();
		}
		
		@Override
		public boolean handleMessage(Message msg) {
			final BasePlaylist _this = mSelf.get();
			if(_this == null)
				return false;
			
			_this.onCommand(msg);
			return true;
		}
	};

	private static final long serialVersionUID = 1L;
	protected transient Handler mH;
	protected transient BackgroundWorker mWorker;
	/**
	 * Transient, so it is null after deserialization until initIfNeeded resets it.
	 */
	protected transient PlaylistState mState = PlaylistState.STATE_READY;
	/**
	 * The sorter and store policy are serialized with the playlist, so their objects must be
	 * Serializable for writing to succeed.
	 */
	protected ISorter mSorter;
	protected boolean mIsAudoSort;
	protected IStorePolicy mStorePolicy;
	protected boolean hasEventloop;
	
	public BasePlaylist() {
		super();
	}
	
	public BasePlaylist(ISorter sorter,boolean hasEventloop) {
		this();
		this.mSorter = sorter;
		this.hasEventloop = hasEventloop;
		if(this.hasEventloop) {
			startEventLoop();
		}
		
	}

	/**
	 * Blocks the caller until onLooperPrepared sets mRunning, so mH is non-null before anything is
	 * posted. Interrupts are swallowed and the wait goes on.
	 */
	private void startEventLoop() {
		mWorker = new BackgroundWorker(this);
		mWorker.start();
		
		synchronized (mWorker) {
			while (!mWorker.mRunning) {
				try {
					mWorker.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	protected void onSort(OnPlaylistSortListener whatcb) {}

	protected void onSaving(OnPlaylistSaveListener cb) {}

	@Override
	public void initIfNeeded() {
		if (mState == null) {
			mState = PlaylistState.STATE_READY;
		}
		if (hasEventloop && mH == null) {
			startEventLoop();
		}
	}

	protected boolean enterState(PlaylistState newState)
			throws IllegalStateException {
		synchronized (this) {
			// READY is always accepted. Any other state is accepted only from READY. For example,
			// while SORTING, a second enterState(STATE_SORTING) returns false.
			if (newState != PlaylistState.STATE_READY
					&& mState != PlaylistState.STATE_READY) {
				return false;
			}
			mState = newState;
			return true;
		}
	}

	protected void onCommand(Message what) { }

	protected void onCommand(int what, IPlaylistAbstractListener listener, Object... args) { }

	protected void onFirstRun() { }
	
	public void sendCommand(PlaylistState state, Command runnable) {
		if(runnable == null)
			return;
		
		// With an own event loop, mH must already exist, which the constructor or initIfNeeded
		// ensures. The state argument plays no part in the dispatch.
		if(hasEventloop)
			mH.post(runnable);
		else
			Playlist.getDefaultTaskExecutor().sumbit(runnable);
	}
	
	public boolean hasCommand(String token) {
		// Tokens are tracked only by the shared executor, so a playlist with its own loop always
		// reports false.
		if(hasEventloop)
			return false;
		else
			return Playlist.getDefaultTaskExecutor().hasCommand(token);
	}
	
	/**
	 * Cancelling by token does nothing when commands run on the playlist's own loop.
	 */
	public void cancelAll(String token) {
		if(hasEventloop)
			return;
		
		Playlist.getDefaultTaskExecutor().cancel(token);
	}
	
	public void notifyDatasetChanged() {
		if(mIsAudoSort) {
			// Auto-sort queues an async sort with no listener.
			sortAsync(null);
		}
	}
	
	public void autoSort(boolean isAudoSort)
			throws UnsupportedOperationException, IllegalStateException {
		mIsAudoSort = isAudoSort;
	}
	
	public void setSorter(ISorter sorter) {
		mSorter = sorter;
	}
	
	public void forceSort()
			throws UnsupportedOperationException, IllegalStateException {
		// Runs the sort synchronously on the caller's thread. It returns quietly without sorting
		// if a command currently holds a working state.
		if (!enterState(PlaylistState.STATE_SORTING))
			return;
		if (mSorter != null)
			mSorter.sort();
		enterState(PlaylistState.STATE_READY);
	}

	public void sortAsync(OnPlaylistSortListener whatcb)
			throws UnsupportedOperationException, IllegalStateException {
		// Event code 1 is what onCommand receives for a sort. The name, the playlist name plus
		// "sortAsync", is the token used by hasCommand and cancelAll.
		Command cmd = new BaseCommand(this,1, whatcb, PlaylistState.STATE_SORTING,name() + "sortAsync");
		if(hasEventloop)
			mH.post(cmd);
		else
			Playlist.getDefaultTaskExecutor().sumbit(cmd);
	}

	public void setStorePolicy(IStorePolicy policy) {
		mStorePolicy = policy;
	}
	
	/**
	 * The base implementation does nothing and reports false.
	 */
	public boolean save()
			throws UnsupportedOperationException, IllegalStateException {
		return false;
	}

	public void saveAsync(OnPlaylistSaveListener cb)
			throws UnsupportedOperationException, IllegalStateException {
		
	}

	public void delete() {}
	public void destroy() throws IllegalStateException {}
}
