/*
 * Playlist skeleton whose sort and save work runs either synchronously or as tagged commands,
 * queued on a private HandlerThread or on the shared default task executor as chosen by the
 * constructor flag. A single state field, guarded by the object's monitor, keeps this work one at
 * a time: each operation must move from READY into its own state before running and returns to
 * READY afterwards. A request that finds the playlist busy is dropped rather than queued. On the
 * async path, sortAsync or saveAsync builds a BaseCommand and sendCommand posts it; the command's
 * run switches state and dispatches through onCommand to onSort or onSaving. The list methods are
 * inert defaults, and the playback methods throw UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.AppLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base playlist that runs sort and save commands either on its own background
 * worker or on the default task executor.
 *
 * @see Playlist
 */
public abstract class BasePlaylist implements IPlaylist, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is null after deserialization until initIfNeeded resets it; while it is
     * null, enterState accepts only READY.
     */
    protected transient Playlist.PlaylistState mState = Playlist.PlaylistState.STATE_READY;
    /**
     * Handler bound to the worker's looper, assigned on the worker thread in onLooperPrepared;
     * sendCommand uses it only when hasEventloop is set.
     */
    protected transient Handler mH;
    protected transient BackgroundWorker mWorker;
    protected boolean mIsAudoSort;
    protected IStorePolicy mStorePolicy;
    protected ISorter mSorter;
    protected int mPreparingPositison = -1;
    protected boolean mIsPreparing = false;

    /**
     * Serialized with the playlist, so a restored instance keeps routing commands the same way;
     * since mH and mWorker are transient, sendCommand restarts the worker lazily.
     */
    protected boolean hasEventloop;

    /**
     * Queued unit of work that carries an event code, listener and target state until it runs,
     * then calls back into the enclosing playlist's enterState and onCommand.
     */
    public class BaseCommand extends Command {
        IPlaylist playlist;
        int event;
        IPlaylistAbstractListener listener;
        Playlist.PlaylistState state;
        Object[] arg;

        /**
         * The target state defaults to STATE_BUSY when none is given.
         */
        public BaseCommand(IPlaylist playlist, int event, IPlaylistAbstractListener listener,
                String tag, Object... arg) {
            super(tag);
            this.playlist = playlist;
            this.event = event;
            this.listener = listener;
            this.state = Playlist.PlaylistState.STATE_BUSY;
            this.arg = arg;
        }

        public BaseCommand(IPlaylist playlist, int event, IPlaylistAbstractListener listener,
                Playlist.PlaylistState state, String tag, Object... arg) {
            super(tag);
            this.playlist = playlist;
            this.event = event;
            this.listener = listener;
            this.state = state;
            this.arg = arg;
        }

        /**
         * For a non-READY target, this runs only if the playlist was READY; a busy playlist turns
         * the command into a silent no-op and its listener is never called.
         */
        @Override
        public void run() {
            if (enterState(state)) {
                onCommand(event, listener, arg);
                enterState(Playlist.PlaylistState.STATE_READY);
            }
        }

    }

    /**
     * With hasEventLoop, construction blocks in startWorkerIfNeeded until the worker thread's
     * looper is ready, so mH is usable as soon as the constructor returns.
     */
    public BasePlaylist(ISorter sorter, boolean hasEventLoop) {
        this();
        mSorter = sorter;
        hasEventloop = hasEventLoop;
        if (hasEventLoop) {
            startWorkerIfNeeded();
        }

    }

    /**
     * Only the shared executor tracks commands by tag; with a private worker nothing is cancelled
     * here.
     */
    public void cancelAll(String tag) {
        if (!hasEventloop) {
            Playlist.getDefaultTaskExecutor().cancel(tag);
        }
    }

    /**
     * Falls back to the default store policy and does nothing when neither exists; unlike save, it
     * neither checks nor changes the state.
     */
    @Override
    public void delete() {        
        IStorePolicy policy = mStorePolicy!=null?mStorePolicy:Playlist.getDefaultStorePolicy();
        if (policy==null) {
            return;
        }
        policy.delete(this);
    }

    /**
     * Destroys only from READY, so a busy playlist returns without quitting the worker.
     */
    @Override
    public void destroy() throws IllegalStateException {
        if (!enterState(Playlist.PlaylistState.STATE_DESTROYED)) {
            return;
        }
        if (hasEventloop) {
            mWorker.quit();
        }

    }

    /**
     * Switches to the given state. The switch is allowed when the requested
     * state is ready or the current state is ready.
     * 
     * @param newState to be changed state
     * @return true if state switching success
     * @throws IllegalStateException
     */
    public boolean enterState(Playlist.PlaylistState newState) throws IllegalStateException {
        boolean inject = false;
        synchronized (this) {
            // Example: READY to SORTING succeeds; SORTING to SAVING then returns false; SORTING to
            // READY always succeeds, which is how each operation releases the playlist.
            if (newState == Playlist.PlaylistState.STATE_READY || mState == Playlist.PlaylistState.STATE_READY) {
                mState = newState;
                inject = true;
            }
        }
        return inject;
    }

    /**
     * Sorts on the calling thread and returns quietly when another operation holds the state; it
     * resets to READY even when no sorter is set.
     */
    @Override
    public void forceSort() throws UnsupportedOperationException, IllegalStateException {
        if (!enterState(Playlist.PlaylistState.STATE_SORTING)) {
            return;
        }

        if (mSorter != null) {
            mSorter.sort();
        }

        enterState(Playlist.PlaylistState.STATE_READY);

    }

    /**
     * These default list operations, and the others below, report false, -1, 0 or null without
     * touching any data; subclasses that hold items replace them.
     */
    @Override
    public boolean insertOrMove(AudioInfo audioInfo, int position) {
        return false;
    }

    @Override
    public int insertOrMoveAll(List<AudioInfo> audioInoList, int position) {
        return -1;
    }

    @Override
    public int getPreparingPosition() {
        return mPreparingPositison;
    }

    /**
     * Defaults to size(); setRealSize below ignores its argument.
     */
    @Override
    public int getRealSize() {
        return size();
    }

    /**
     * Restores the transient state after deserialization; a non-null state is left as is.
     */
    @Override
    public void initIfNeeded() {
        if (mState == null) {
            mState = Playlist.PlaylistState.STATE_READY;
        }
    }

    @Override
    public int getPlayedAudioCount() {
        return 0;
    }
    
    /**
     * This method must be override.
     * @see com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker.PrepareAudioPlayCallback
     */
    @Override
    public boolean playIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback) {
        throw new UnsupportedOperationException(
                "Need to implement " + "playIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback)" + " method.");
    }

    /**
     * This method must be override.
     * @see com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker.PrepareAudioPlayCallback
     */
    @Override
    public boolean playRealIndex(int realIndex,IAudioCooker.PrepareAudioPlayCallback callback) {
        throw new UnsupportedOperationException(
                "Need to implement " + "playRealIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback)" + " method.");
    }

    /**
     * This method must be override.
     * @see com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker.PrepareAudioPlayCallback
     */
    @Override
    public boolean playIndex(int index, int position, String information, IAudioCooker.PrepareAudioPlayCallback callback){
        throw new UnsupportedOperationException(
                "Need to implement " + "playIndex(int index, int startPosition, IAudioCooker.PrepareAudioPlayCallback callback)" + " method.");
    }
    @Override
    public boolean playRealIndex(int index, int position, IAudioCooker.PrepareAudioPlayCallback callback){
        throw new UnsupportedOperationException(
                "Need to implement " + "playRealIndex(int index, int startPosition, IAudioCooker.PrepareAudioPlayCallback callback)" + " method.");
    }

    @Override
    public boolean isPreparing() {
        return mIsPreparing;
    }

    /**
     * 
     * @see com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState#STATE_SAVING
     * @return false if no store policy is available or the state cannot be entered
     * @throws UnsupportedOperationException
     * @throws IllegalStateException
     */
    @Override
    public boolean save() throws UnsupportedOperationException, IllegalStateException {
        // fall back to the default store policy
        IStorePolicy policy = mStorePolicy!=null?mStorePolicy:Playlist.getDefaultStorePolicy();
        // Returns false without touching the state when no policy is available.
        if (policy==null) {
            return false;
        }

        if (!enterState(Playlist.PlaylistState.STATE_SAVING)) {
            // state transition fail
            return false;
        }

        // Saves on the calling thread while SAVING blocks other operations, then releases to READY
        // and passes the policy's result through.
        boolean res = policy.save(BasePlaylist.this);
        enterState(Playlist.PlaylistState.STATE_READY);
        return res;
    }

    @Override
    public void saveAsync(IPlaylist.OnPlaylistSaveListener cb) throws UnsupportedOperationException, IllegalStateException {
        // Event 2 routes to onSaving; the tag, name() plus the method name, lets the shared
        // executor find or cancel the command.
        Command cmd = new BaseCommand(this, 2, cb, Playlist.PlaylistState.STATE_SAVING, name() + "saveAsync");
        sendCommand(Playlist.PlaylistState.STATE_SAVING, cmd);
    }

    /**
     * 
     * @see com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState#STATE_SORTING
     * @param listener
     * @throws UnsupportedOperationException
     * @throws IllegalStateException
     */
    @Override
    public void sortAsync(IPlaylist.OnPlaylistSortListener listener)
            throws UnsupportedOperationException, IllegalStateException {
        // Event 1 routes to onSort; the state is checked only when the command runs, not when it
        // is queued.
        Command cmd = new BaseCommand(this, 1, listener,
                Playlist.PlaylistState.STATE_SORTING, name() + "sortAsync");
        sendCommand(Playlist.PlaylistState.STATE_SORTING, cmd);
    }


    /**
     * A null command is ignored, and the state argument is not read; the command enters its own
     * state when it runs.
     */
    public void sendCommand(Playlist.PlaylistState state, Command cmd) {
        if (cmd == null) {
            return;
        }

        // own event loop if present, otherwise the shared task executor
        if (hasEventloop) {
            // Set by the worker once its looper is prepared.
            if (mH == null) {
                // Covers an instance restored by deserialization, whose transient worker and
                // handler are gone.
                startWorkerIfNeeded();
            }
            // Commands posted here run one at a time on the worker thread, in posting order.
            mH.post(cmd);
        } else {
            // sumbit hands the command to the shared executor, which decides its threading.
            Playlist.getDefaultTaskExecutor().sumbit(cmd);
        }

    }

    /**
     * Synchronized on the playlist so two callers cannot start two workers; the handler check
     * makes repeated calls no-ops.
     */
    private synchronized void startWorkerIfNeeded() {
        if (mH != null) {
            return;
        }
        mWorker = new BackgroundWorker(this);
        mWorker.start();
        // make sure looper is ready for handling message
        synchronized (mWorker) {
            // Loops because wait can wake spuriously; mRunning is set and notified under this same
            // worker monitor.
            while (!mWorker.mRunning) {
                try {
                    // Interruption is swallowed and waiting resumes, so this returns only after
                    // the looper is prepared.
                    mWorker.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Background thread whose looper handles the playlist's commands.
     */
    public static class BackgroundWorker extends HandlerThread implements Handler.Callback {

        /**
         * Weak, so the worker thread does not keep a discarded playlist alive; once it is
         * collected, callbacks do nothing.
         */
        WeakReference<BasePlaylist> mSelf;

        /**
         * Guarded by the worker's own monitor, which the starting thread waits on.
         */
        boolean mRunning = false;

        public BackgroundWorker(BasePlaylist self) {
            super(self.name());
            mSelf = new WeakReference<BasePlaylist>(self);
        }

        public BackgroundWorker(BasePlaylist self, int priority) {
            super(self.name(), priority);
            mSelf = new WeakReference<BasePlaylist>(self);
        }

        /**
         * Only plain Messages reach this callback; Runnables posted with mH.post run directly on
         * the looper and never come here.
         */
        @Override
        public boolean handleMessage(Message msg) {
            BasePlaylist self = mSelf.get();
            if (self == null) {
                return false;
            }

            self.onCommand(msg);
            return true;
        }

        @Override
        public void onLooperPrepared() {
            BasePlaylist self = mSelf.get();
            if (self == null) {
                return;
            }

            // The handler is created before mRunning is set, so the waiting starter finds a
            // non-null mH when it wakes.
            if (self.mH == null) {
                self.mH = new Handler(getLooper(), BackgroundWorker.this);
            }
            // wake up the constructor waiting on this worker
            synchronized (this) {
                mRunning = true;
                this.notify();
            }

            // Runs on the worker thread after the starter is released and before the looper
            // processes any posted command.
            self.onFirstRun();
        }

    }

    /**
     * Called on the worker thread once its looper is prepared.
     */
    public void onFirstRun() {

    }

    public void onCommand(Message msg) {

    }

    /**
     * Dispatches a command event: 1 sorts, 2 saves.
     */
    public void onCommand(int event, IPlaylistAbstractListener listener, Object... args) {
        // The codes match sortAsync (1) and saveAsync (2); any other value is only logged, and
        // args are not read here.
        if (event == 1) {
            onSort((IPlaylist.OnPlaylistSortListener) listener);
        } else if (event == 2) {
            onSaving((IPlaylist.OnPlaylistSaveListener) listener);
        } else {
            AppLog.e("Unkonw command : " + event);
        }
    }

    /**
     * Called with SAVING already held by BaseCommand.run; the save result is discarded, and the
     * listener is called even when no policy exists.
     */
    public void onSaving(IPlaylist.OnPlaylistSaveListener listener) {
        IStorePolicy policy = mStorePolicy != null ? mStorePolicy : Playlist.getDefaultStorePolicy();
        if (policy != null) {
            policy.save(this);
        }
        if (listener != null) {
            listener.onComplete(this);
        }
    }

    /**
     * Without a sorter nothing happens and, unlike onSaving, the listener is not called.
     */
    public void onSort(IPlaylist.OnPlaylistSortListener listener) {
        if (mSorter != null) {
            mSorter.sort();
            if (listener != null) {
                listener.onComplete(this);
            }
        }
    }

    @Override
    public void autoSort(boolean isAutoSort) throws UnsupportedOperationException,
            IllegalStateException {
        mIsAudoSort = isAutoSort;
    }

    /**
     * With auto sort on, each change queues a sort with no listener; if the playlist is busy when
     * that command runs, the sort is skipped.
     */
    public void notifyDatasetChanged() {

        if (mIsAudoSort) {
            sortAsync(null);
        }

    }

    @Override
    public void setSorter(ISorter sorter) {
        mSorter = sorter;
    }

    @Override
    public void setStorePolicy(IStorePolicy policy) {
        mStorePolicy = policy;
    }

    public BasePlaylist() {

    }


    /**
     * Only the shared executor can be asked, so with a private worker this always reports false.
     */
    public boolean hasCommand(String tag) {
        if (hasEventloop) {
            return false;
        } else {
            return Playlist.getDefaultTaskExecutor().hasCommand(tag);
        }
    }


    @Override
    public void pauseGetItems() {


    }

    @Override
    public void resumeGetItems() {


    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        return null;
    }

    @Override
    public boolean addAudioInfo(AudioInfo info) {
        return false;
    }

    @Override
    public int addAudioInfoList(List<AudioInfo> playlist) {
        return 0;
    }


    @Override
    public boolean insert(AudioInfo audioInfo, int submit) {
        return false;
    }

    @Override
    public int insertAll(List<AudioInfo> audioInoList, int position) {
        return -1;
    }

    @Override
    public boolean remove(AudioInfo cur) {
        return false;
    }

    @Override
    public void setRealSize(int realSize) {
        
    }


    @Override
    public AudioInfo getAudioInfo(int position) {
        return null;
    }

    @Override
    public int indexOf(AudioInfo audioInfo) {
        return 0;
    }

    @Override
    public boolean move(int mSourcePosition, int mDestPosition) {
        return false;
    }

    @Override
    public void setSizeChangeCallBack(SizeChangeCallBack mSizeChangeCallBack2) {
        
    }


}
