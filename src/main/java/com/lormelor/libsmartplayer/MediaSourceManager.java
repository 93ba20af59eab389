/*
 * Manages media-source plugins found by a PluginManager, and turns scan, stop, query and delete
 * requests into actions run on the matching source. Each added plugin becomes a MediaSource that
 * is indexed by list, type and UUID. Incoming plugin messages are routed by sender UUID to that
 * source, which hands them to its action. A scan streams tracks back as single MediaInfo or
 * MediaPackage payloads. Valid tracks are queued for a background thread that saves them in one
 * database transaction, or are batched through a cache. The end of a scan triggers broadcasts, the
 * callback and a count upload.
 */
package com.lormelor.libsmartplayer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lormelor.libpluginframework.ICommunicationHandler;
import com.lormelor.libpluginframework.ICommunicationProtocol;
import com.lormelor.libpluginframework.IPluginManager.IPlugin;
import com.lormelor.libpluginframework.PluginManager;
import com.lormelor.libpluginframework.PluginManager.OnManagerReadyListener;
import com.lormelor.libpluginframework.annotation.Async;
import com.lormelor.libpluginframework.annotation.IncomingInvocation;
import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.SmartMessage;
import com.lormelor.libsmartplayer.meta.Album;
import com.lormelor.libsmartplayer.meta.Artist;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MediaPackage;
import com.lormelor.libsmartplayer.meta.Style;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalvira.music.sydavik.utils.MultipartEntityRequest;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;

import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also listens to the plugin manager: its callbacks add and remove sources and deliver every
 * plugin message.
 */
public class MediaSourceManager implements PluginManager.OnMessageListener{
	public static final String TAG = "MediaSourceManager";

	/**
	 * Action codes carried in SmartMessage; REPLY_SCAN equals ACTION_SCAN and REPLY_QUERY equals
	 * ACTION_QUERY, so a reply carries its request's code.
	 */
	public static final int ACTION_SCAN = 1;
	public static final int ACTION_SCAN_COMPLETE = 2;
	public static final int ACTION_QUERY = 3;
	public static final int ACTION_DEL = 4;
	public static final int ACTION_STOP_SCAN = 5;
	
	public static final int REPLY_QUERY = 3;
	public static final int REPLY_SCAN = 1;
	
	public static final int SOURCE_TYPE_LOCAL = 101;
	public static final int SOURCE_TYPE_UPNP = 102;
	
	public static final int H_PLUGIN_DEAD = 1;

	//========scan complete action=============
	public static final String SCAN_COMPLETE_ARG_SOURCE_TYPE = "complete_type";
	/**
	 * Keys of the completion message; onPluginDead fills both itself when it fakes a completion
	 * for a dead plugin.
	 */
	public static final String SCAN_COMPLETE_ARG_SOURCE_NAME = "complete_name";

	//========scan action=====================
	public static final String REPLY_SCAN_ARG_PATH = "scan_reply_path";
	/**
	 * Keys for per-track scan fields; REPLY_SCAN_ARG_COUNT is also put, as 0, on the synthetic
	 * completion built in onPluginDead.
	 */
	public static final String REPLY_SCAN_ARG_NAME = "scan_reply_name";
	public static final String REPLY_SCAN_ARG_LENGTH = "scan_reply_length";
	public static final String REPLY_SCAN_ARG_STARTLOCATION = "scan_reply_startlocation";
	public static final String REPLY_SCAN_ARG_ALBUM = "scan_reply_album";
	public static final String REPLY_SCAN_ARG_ARTIST = "scan_reply_artist";
	public static final String REPLY_SCAN_ARG_SIZE = "scan_reply_size";
	public static final String REPLY_SCAN_ARG_STYLE = "scan_reply_style";
	public static final String REPLY_SCAN_ARG_BITRATE = "scan_reply_bitrate";
	public static final String REPLY_SCAN_ARG_COMMENT = "scan_reply_comment";
	public static final String REPLY_SCAN_ARG_SAMPLERATE = "scan_reply_samplerate";
	public static final String REPLY_SCAN_ARG_SAMPLESIZE = "scan_reply_samplesize";
	public static final String REPLY_SCAN_ARG_SOURCE = "scan_reply_source";
	public static final String REPLY_SCAN_ARG_YEAR = "scan_reply_year";
	public static final String REPLY_SCAN_ARG_COUNT = "scan_reply_count";
	//========scan action=====================
	
	//========delete audio=====================
	public static final String DEL_ITEM_URI = "del_item_uri";
	//========delete audio=====================
	
	//===========query action=================
	public static final String REPLY_QUERY_ARG_EXIST = "query_reply_exist";
	public static final String REPLY_QUERY_ARG_PATH = "query_reply_path";
	/**
	 * The path to check is sent under QUERY_ARG_PATH; the answer is read back from the two
	 * REPLY_QUERY keys in ActionQuery.onReceiveMessage.
	 */
	public static final String QUERY_ARG_PATH = "query_arg_path";
	//===========query action=================

	public static final String SOURCE_ACTION = "com.lormelor.libsmartplayer.plugin.PLUGIN_SOURCE";//插件category

	/**
	 * Broadcasts, each with a "sourceType" extra: scan start from prepareExecAsync, preprocess
	 * just before the writer thread is joined, and scan complete both per source and once for all
	 * sources.
	 */
	public static final String INTENT_SCAN_START = "com.lormelor.sydavik.SCAN_START";
	public static final String INTENT_PREPROCESS_DATA = "com.lormelor.sydavik.PREPROCESS_DATA";//预处理数据
	public static final String INTENT_SCAN_COMPLETE = "com.lormelor.sydavik.SCAN_COMPLETE";//扫描完成。
	
	/**
	 * Set by the constructor, so get() returns the most recently built manager, or null before any
	 * is built.
	 */
	private static MediaSourceManager sInstance;

	public static final boolean DEBUG_SCAN_CACHE = false;

	public static MediaSourceManager get(){
		return sInstance;
	}

	protected SourceControlProtocol mControl;
	protected Context mContext;
	protected PluginManager mPluginManager;

	protected H mH;
	/**
	 * Flipped to true by the plugin manager's ready callback; no method here waits on it.
	 */
	protected AtomicBoolean mIsReady = new AtomicBoolean(false);
	/**
	 * Three indexes over the same MediaSource objects, kept in step by onAddPlugin and
	 * onPluginDead: list for iteration, UUID for routing messages, type for targeted actions.
	 */
	protected List<MediaSource> mSourceList;
	protected HashMap<String, MediaSource> mUuid2Source;
	protected SparseArray<MediaSource> mType2Source;
	
	private final Object mSourceGlobalLock = new Object();
	
	/**
	 * The collections and sInstance are set up before the listener is registered and start() is
	 * called, so plugin callbacks find them initialized.
	 */
	public MediaSourceManager(Context context){
		mSourceList = new ArrayList<MediaSource>();
		mH = new H(this);
		mUuid2Source = new HashMap<String, MediaSource>();
		mType2Source = new SparseArray<MediaSource>();
		
		mContext = context;
		sInstance = this;
		// Plugins are matched by SOURCE_ACTION and kept under the app cache directory in
		// plugins/source.
		mPluginManager = new PluginManager(mContext, SOURCE_ACTION
				,mContext.getCacheDir().getAbsolutePath()+"/plugins/source"
				,"SydaVik MediaSourceManager v1.0");
		
		mPluginManager.setOnMessageListener(this);
		mPluginManager.addOnReadyListener(new OnManagerReadyListener() {
			
			@Override
			public void onReady() {
				mIsReady.set(true);
			}
		});
		
		// Proxy whose calls go out to plugins; FeedbackHandler receives invocations coming back,
		// such as queryFeedback.
		mControl = (SourceControlProtocol) mPluginManager.createProtocolProxy(SourceControlProtocol.class, new FeedbackHandler());
		mPluginManager.start();
	}
	
	public boolean isReady(){
		return mIsReady.get();
	}
	
	public String getSearchPath(){
		return mPluginManager.getSearchPath();
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public void quit(){
		mPluginManager.destroy();
	}
	
	/**
	 * A source that is already scanning returns null from doAction, so repeated calls never start
	 * a second scan on it.
	 */
	public void scanAll(ActionCallback callback){
		Iterator<MediaSource> iter = mSourceList.iterator();
		while(iter.hasNext()){
			MediaSource src = iter.next();
			if(src.isEnable()){
				src.doAction(new ActionScan(src), callback, true);
			}
		}
	}
	
	/**
	 * Does nothing when no source has this type or the source is disabled; the callback is then
	 * never called.
	 */
	public void scan(int sourceType, ActionCallback callback){
		MediaSource src = mType2Source.get(sourceType);
		if(src != null && src.isEnable()){
			src.doAction(new ActionScan(src), callback, true);
		}
	}
	
	/**
	 * Goes to each enabled source, whether or not it is scanning; ActionScanStop adds no arguments
	 * to the message and only logs its id.
	 */
	public void scan_cancel(ActionCallback callback){
		Iterator<MediaSource> iter = mSourceList.iterator();
		while(iter.hasNext()){
			MediaSource src = iter.next();
			if(src.isEnable()){
				src.doAction(new ActionScanStop(src), callback, true);
			}
		}
	}
	
	/**
	 * The item's source field is used as the type key; with no enabled source of that type the
	 * callback never fires.
	 */
	public void isAudioExist(AudioItem data, ActionCallback callback){
		MediaSource src = mType2Source.get(data.source);
		if(src != null && src.isEnable()){
			src.doAction(new ActionQuery(src, data.path), callback, true);
		}
	}
	
	public void deleteAudio(AudioItem data, ActionCallback callback){
		MediaSource src = mType2Source.get(data.source);
		if(src != null && src.isEnable()){
			src.doAction(new ActionDelete(src, data.path), callback, true);
		}
	}
	
	public boolean isAudioExist(AudioItem data){
		return mControl.query(data.path);
	}
	
	/**
	 * Returns the live list shared with the plugin callbacks, not a copy.
	 */
	public List<MediaSource> getSourceList(){
		return mSourceList;
	}
	
	public List<IPlugin> getPluginList(){
		return mPluginManager.getAllPlugins();
	}
	
	/**
	 * Linear search where the first match wins, whereas mType2Source keeps whichever source was
	 * put last for a type.
	 */
	public MediaSource getSource(int type){
		Iterator<MediaSource> iter = mSourceList.iterator();
		while(iter.hasNext()){
			MediaSource src = iter.next();
			if(src.getType() == type){
				return src;
			}
		}
		return null;
	}

	/**
	 * Routes by the message's source UUID; an unknown UUID, or a message the source does not
	 * handle, is only logged.
	 */
	@Override
	public void onMessage(SmartMessage msg) {
		boolean handled = false;
		MediaSource src = mUuid2Source.get(msg.source);
		if(src != null){
			handled = src.onReceiveMessage(msg);
		}else{
			Log.e(TAG, "No source is found with uuid : " + msg.source);
		}
		
		if(!handled){
			Log.e(TAG, "MSM resv unrecognize msg : " + msg.getAction());
		}
	}

	@Override
	public void onError(ErrorMessage msg) {
		Log.e(TAG, msg.getError());
	}

	/**
	 * 添加新的媒体源插件
	 */
	@Override
	public void onAddPlugin(IPlugin newPlugin) {
		// A second plugin of the same type replaces the first in mType2Source, while both stay in
		// mSourceList.
		Log.d(TAG, "onAddPlugin : " + newPlugin.getUUID());
		MediaSource newSrc = new MediaSource(newPlugin);
		
		mSourceList.add(newSrc);
		mType2Source.put(newPlugin.getType(), newSrc);
		mUuid2Source.put(newPlugin.getUUID(), newSrc);
	}

	@Override
	public void onConfigPlugin(IPlugin p) {
		
	}

	@Override
	public void onPluginDead(IPlugin p) {
		// Removes the source from all three indexes before finishing any scan it had.
		MediaSource srcToDel = mUuid2Source.remove(p.getUUID());
		mSourceList.remove(srcToDel);
		mType2Source.remove(p.getType());
		mUuid2Source.remove(p.getUUID());
		
		//假如扫描源死亡，补发扫描完成消息。
		IMediaAction scan = srcToDel.getScanAction();
		if(scan != null){
			SmartMessage msg = new SmartMessage(ACTION_SCAN, ACTION_SCAN_COMPLETE);
			msg.putInt(SCAN_COMPLETE_ARG_SOURCE_TYPE, p.getType());
			msg.putString(SCAN_COMPLETE_ARG_SOURCE_NAME, p.getName());
			msg.putInt(REPLY_SCAN_ARG_COUNT, 0);
			msg.putInt(ActionIDBuilder.ACTION_ID, scan.getId());
			srcToDel.onReceiveMessage(msg);
		}
	}

	static class H extends Handler{
		/**
		 * Holds the manager weakly so a queued message does not keep it alive.
		 */
		WeakReference<MediaSourceManager> MSM = null;
		public H(MediaSourceManager sm){
			MSM = new WeakReference<MediaSourceManager>(sm);
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case H_PLUGIN_DEAD:
				MediaSourceManager cur = MSM.get();
				if(cur != null){
					IPlugin dead = (IPlugin) msg.obj;
				}
				break;
			}
		}
	}
	
	/**
	 * Receives queryFeedback invocations from plugins and only logs the boolean.
	 */
	class FeedbackHandler extends ICommunicationHandler{
		@IncomingInvocation
		public void queryFeedback(boolean b){
			Log.d(TAG, "queryFeedback:" + b);
		}
	}
	
	interface SourceControlProtocol extends ICommunicationProtocol{
		@Async
		boolean query(String uri);
		
		@Async
		void scan();
	}

	/**
	 * Adds a one-scan-at-a-time guard to AbstractMediaSource; mScanAction marks a scan in flight
	 * and is what onPluginDead and scanComplete check.
	 */
	class MediaSource extends AbstractMediaSource{
		public static final String TAG = "MediaSource";
		
		protected IMediaAction mScanAction;
		public IMediaAction getScanAction(){
			return mScanAction;
		}
		
		@Override
		public ActionResult doAction(MediaAction action, ActionCallback callback, boolean isAsync) {
			// The check and the set happen together under the source's lock, so of two concurrent
			// scan requests only one passes; the other gets null and its callback is not called.
			synchronized (this) {
				if(action.getAction() == ACTION_SCAN){
					if(mScanAction != null){
						return null;
					}else{
						mScanAction = action;
					}
				}
			}

			return super.doAction(action, callback, isAsync);
		}

		@Override
		public void actionComplete(IMediaAction action) {
			super.actionComplete(action);
			// Only the scan action itself clears the guard, so a query or delete finishing during
			// a scan leaves it set.
			if(action == mScanAction){
				mScanAction = null;
			}
		}
		
		public MediaSource(IPlugin p) {
			super(p);
			mScanAction = null;
		}
		
	}
	
	/**
	 * Sends the target path under DEL_ITEM_URI; every caller here passes isAsync true, and execute
	 * returns null.
	 */
	class ActionDelete extends MediaAction{
		String targetPath;
		
		public ActionDelete(AbstractMediaSource host, String path) {
			super(host, ACTION_DEL);
			targetPath = path;
		}

		@Override
		public ActionResult execute() {
			return null;
		}

		@Override
		public void prepareExecAsync(ActionCallback callback, SmartMessage msg) {
			msg.putString(DEL_ITEM_URI, targetPath);
		}
	}
	
	class ActionQuery extends MediaAction{
		String targetPath;
		
		public ActionQuery(AbstractMediaSource host, String path) {
			super(host, ACTION_QUERY);
			targetPath = path;
		}

		@Override
		public ActionResult execute() {
			return null;
		}

		@Override
		public void prepareExecAsync(ActionCallback callback, SmartMessage msg) {
			msg.putString(QUERY_ARG_PATH, targetPath);
		}

		@Override
		public boolean onReceiveMessage(SmartMessage msg) {
			// Marks the action complete before the callback; the result carries 200, the path
			// echoed by the plugin (null if absent) and the existence flag (false if absent).
			actionComplete();
			String postId = msg.getString(REPLY_QUERY_ARG_PATH, null);
			boolean exit = msg.getBoolean(REPLY_QUERY_ARG_EXIST, false);
			callActionCallback(new ActionResult(200, postId, exit));
			return true;
		}
		
	}
	
	class ActionScanStop extends MediaAction{

		public ActionScanStop(AbstractMediaSource host) {
			super(host, ACTION_STOP_SCAN);
		}

		@Override
		public ActionResult execute() {
			return null;
		}

		@Override
		public void prepareExecAsync(ActionCallback callback, SmartMessage msg) {
			Log.d(TAG, "ActionScanStop id=" + getId());
		}
	}
	
	/*** 扫描操作 */
	class ActionScan extends MediaAction{
		/**
		 * Gates all FileLog writing; while false, mFileLog and its handles stay null.
		 */
		boolean DEBUG = false;
		public ActionScan(AbstractMediaSource host) {
			super(host, ACTION_SCAN);
		}
		
        /**
         * Used only when useScanCache is true.
         */
        ScanItemCache2 mCache;
        FileLog mFileLog;
        FileLog.LogHandle mSaveDbThreadHandle;
        FileLog.LogHandle mReportHandle;

        /**
         * Unbounded queue that hands tracks from the message path to SavedDbThread, so put never
         * waits for space.
         */
        LinkedBlockingQueue<AudioItem> mScannedItems = new LinkedBlockingQueue<AudioItem>();
        /**
         * False sends items through mScannedItems to SavedDbThread; true batches them in a
         * ScanItemCache2 of 3 caches with 200 items each.
         */
        boolean useScanCache = false;

        @Override
		public ActionResult execute() {
			return null;
		}

		@Override
		public void prepareExecAsync(ActionCallback callback, SmartMessage msg) {
			// Creates this scan's writer thread or cache, then broadcasts INTENT_SCAN_START with
			// the host's type.
			Log.d("", "scan begin, actionId="+this.id);
			if (!useScanCache) {
				if (DEBUG) {
					if (mFileLog != null) {
						mFileLog.close();
					}
					mFileLog = new FileLog();
					mSaveDbThreadHandle = mFileLog.getLogHandle("SaveDbThreadHandle.txt");
					mReportHandle = mFileLog.getLogHandle("ReportHandle.txt");
				}
				savedThread = new SavedDbThread();
				savedThread.start();
			}else {
				mCache = new ScanItemCache2(3, 200);
			}
			Intent intent = new Intent(INTENT_SCAN_START);
			intent.putExtra("sourceType", mHost.getType());
			mContext.sendBroadcast(intent);
		}

		@Override
		public boolean onReceiveMessage(SmartMessage msg) {
			int action = msg.getAction();
			switch(action){
			case REPLY_SCAN:
				// pkg_type 1 carries one MediaInfo and 2 a MediaPackage of several; a missing key
				// (-1) or any other value is ignored.
				int pkgType = msg.getInt("pkg_type", -1);
				if(pkgType != -1){
					if(pkgType==1){
						handleIncomingTrack((MediaInfo)msg.getParcelable("pkg_data"));
					}else if(pkgType==2){
						handleIncomingTrackPkg((MediaPackage)msg.getParcelable("pkg_data"));
					}
				}
				break;
			case ACTION_SCAN_COMPLETE:
				// Partly filled batches are handed to worker tasks and the cache is marked dead;
				// those writes may still run after the callback below fires.
				if (useScanCache) {
					mCache.flush();
					mCache.close();
					mCache = null;
				}else {
					if (savedThread != null) {
            			// INTENT_PREPROCESS_DATA goes out before quit(), and quit() blocks until
            			// the writer thread has committed the queue, so completion below is
            			// reported after the rows are stored.
            			Intent pintent = new Intent(INTENT_PREPROCESS_DATA);
            			pintent.putExtra("sourceType", mHost.getType());
            			mContext.sendBroadcast(pintent);
						if (DEBUG) {
							mFileLog.log(mReportHandle, "savedThread.quit, mScannedItems count="+mScannedItems.size());
						}
						savedThread.quit();
						if (DEBUG) {
							mFileLog.log(mReportHandle, "savedThread.quit done.");
						}
						
					}
					if (DEBUG) {
						mFileLog.log(mReportHandle, "ACTION_SCAN_COMPLETE");
						mFileLog.log(mReportHandle, "SHIT");
						mFileLog.close();
						mFileLog = null;
					}
				}
				//========扫描完成也发广播======================
				Intent intent = new Intent(INTENT_SCAN_COMPLETE);
    			// Per-source completion; scanComplete may then send another for all sources, with
    			// sourceType 1.
    			intent.putExtra("sourceType", mHost.getType());
    			mContext.sendBroadcast(intent);
    			//===========================================
				actionComplete();
				// Completion result with code 200 and no item; per-track results were sent earlier
				// from handleNewTrack.
				callActionCallback(new ActionResult(200));
				
				MediaSourceManager.this.scanComplete();
				break;
			default:
				Log.e(TAG, "unrecognize action : " + msg.getAction());
				break;
			}
			
			return true;
		}
		/**
		 * Writer thread for the current scan, replaced by each prepareExecAsync.
		 */
		SavedDbThread savedThread;
		class SavedDbThread extends Thread {
			/**
			 * Drains mScannedItems inside one ActiveAndroid transaction, so nothing is committed
			 * until quit() ends the loop; it then uploads the count.
			 */
			int count=0;
			volatile boolean mQuit = false;
			public SavedDbThread() {
				super("SavedDbThread");
			}
			
			@Override
			public void run() {
				ActiveAndroid.beginTransaction();
				try {
					// Runs until quit is requested and the queue is empty; take() blocks while
					// waiting, and the interrupt from quit() leaves through the catch.
					while (!mQuit || !mScannedItems.isEmpty()) {
						AudioItem item = mScannedItems.take();
						if (item != null) {
							count ++;
							if (DEBUG) {
								mFileLog.log(mSaveDbThreadHandle, item.path);
							}
							// Each saved item also gets its style, artist and album rows created
							// if missing.
							if (item.checkValid()) {
								item.save();
								Style.createStyleForAudioIfNeeded(mContext, item);
								Artist.createArtistForAudioIfNeeded(mContext, item);
								Album.createAlbumForAudioIfNeeded(mContext,item);
							}
						}
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag; the drain below uses poll(), which neither
					// blocks nor throws on it.
					Thread.currentThread().interrupt();
				}
				if (DEBUG) {
					mFileLog.log(mSaveDbThreadHandle, "SavedDbThread end. count1="+count);
				}
				Log.d(TAG, "SavedDbThread end 0"); 
				// quit() interrupts take(), so save whatever is still queued
				AudioItem item = mScannedItems.poll();
				// poll() returns null once the queue is empty, which ends the drain.
				while (item != null) {
					count ++;
					if (DEBUG) {
						mFileLog.log(mSaveDbThreadHandle, item.path);
					}
					if (item.checkValid()) {
						item.save();
						Style.createStyleForAudioIfNeeded(mContext, item);
						Artist.createArtistForAudioIfNeeded(mContext, item);
						Album.createAlbumForAudioIfNeeded(mContext,item);
					}
					item = mScannedItems.poll();
				}

				// Commits both loops at once; count counts every dequeued item, including invalid
				// ones. For example, 10 dequeued with 2 invalid saves 8 and reports 10.
				ActiveAndroid.setTransactionSuccessful();
				ActiveAndroid.endTransaction();
				
				// Runs on this thread after the commit, so the uploaded count reflects the
				// finished scan.
				sendAudioCounts(count);
				
				if (DEBUG) {
					mFileLog.log(mSaveDbThreadHandle, "SavedDbThread end. count2="+count+", mScannedItems count="+mScannedItems.size());
				}
				
				Log.d(TAG, "SavedDbThread end. count=" + count);
			}
			
			public void quit() {
				// mQuit is set before the interrupt, so the loop, once woken from take(), does not
				// wait again; join() then blocks the caller until run() returns.
				mQuit = true; 
				interrupt();
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} 
		};

		/* item Cache，批处理*/
		class ScanItemCache {
			public static final String TAG = "ScanItemCache";
			/**
			 * Double-buffered cache: add fills the current list, and at capacity flush switches to
			 * the other list and saves the full one on a pool task.
			 */
			public ScanItemCache() {
				// With Integer.MAX_VALUE as the capacity, add never triggers flush; only an
				// explicit flush writes.
				capacity = Integer.MAX_VALUE;//整型
				mScanItemList1 = new ArrayList<AudioItem>();
				mScanItemList2 = new ArrayList<AudioItem>();
			}
			
			public ScanItemCache(int capacity) {
				this.capacity = capacity;
				mScanItemList1 = new ArrayList<AudioItem>();
				mScanItemList2 = new ArrayList<AudioItem>();
			}

			List<AudioItem> mScanItemList1;
			List<AudioItem> mScanItemList2;
			int capacity;//容量

			BufferedWriter bw = null;
			int count = 0;//添加计数器
			boolean isValid = false;
			boolean isClosing = false;
			Object mFlushLock = new Object();
			boolean isFlushing = false;

			public synchronized void add(AudioItem item) {
				// useWhich selects the list being filled; count totals every add for close()'s
				// log.
				if (useWhich == 1) {
					count ++;
					mScanItemList1.add(item);
					list1Count ++;
					if (list1Count >= capacity) {
							flush();
					}
				}else if (useWhich == 2){
					count ++;
					mScanItemList2.add(item);
					list2Count ++;
					if (list2Count >= capacity) {
							flush();
					}
				}
			}
			/*当前使用哪个list？*/
			int useWhich = 1;
			int list1Count = 0;
			int list2Count = 0;

			public void flush() {
				// While a flush is marked running, the caller waits for that task's notify before
				// switching lists.
				if (isFlushing) {
					synchronized (mFlushLock) {
						try {
							mFlushLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				isFlushing = true;
				if (useWhich == 1) {
					useWhich = 2;
					new FlushScanItemTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mScanItemList1);//相当于start的写法
				} else if (useWhich == 2) {
					useWhich = 1;
					new FlushScanItemTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mScanItemList2);//相当于start的写法
				}
            }

			public void close() {
                Log.d("", "all flush count : " + count);
			}

			class FlushScanItemTask extends AsyncTask<List<AudioItem>, Void, Void> {

				@Override
				protected Void doInBackground(List<AudioItem>... arg) {
					if(arg==null||arg.length==0){
						return null;
					}
					List<AudioItem> list = arg[0];
					ActiveAndroid.beginTransaction();
					try {
						for (AudioItem item : list) {
							item.save();
							Album.createAlbumForAudioIfNeeded(mContext,item);
						}
						ActiveAndroid.setTransactionSuccessful();
					} catch(Exception e) {
						
						Log.e("ScanItemCache","Source: "+mHost.mSelf.getUUID()+", an error occured when save scan data.");
					} finally {
						ActiveAndroid.endTransaction();
					}
					if (useWhich == 1) {
						mScanItemList1.clear();
						list1Count = 0;
					}else if (useWhich == 2) {
						mScanItemList2.clear();
						list2Count = 0;
					}
					isFlushing = false;
					synchronized (mFlushLock) {
						mFlushLock.notify();
					}
					return null;
				}
			}
		}

		/**
		 * Pool of fixed-size caches: add fills the current cache, a full one is saved on a pool
		 * task, and the saved cache returns to the idle queue for reuse.
		 */
		class ScanItemCache2 {
			public static final String TAG = "ScanItemCache2";
			private LinkedBlockingQueue<Cache> mIdleCacheList;
			private LinkedBlockingQueue<Cache>  mRunningCacheList;
			private boolean mDead;
			private Object mLock = new Object();

			public ScanItemCache2(int cacheCount, int cacheCapacity) {
				mDead = false;
				// The loop below puts cacheCount empty caches into the idle queue; for example, 3
				// yields three caches, after which cacheCount is -1.
				mIdleCacheList = new LinkedBlockingQueue<Cache>(cacheCount);
				mRunningCacheList = new LinkedBlockingQueue<Cache>(cacheCount);
				while (-- cacheCount >= 0) {
					mIdleCacheList.add(new Cache(cacheCapacity));
				}
			}

			private int mFlushCount;
			/**
			 * With capacity 200, the 200th item makes Cache.add return 1, which starts a write.
			 * The next add takes a fresh cache from the idle queue and blocks if all caches are
			 * still being written.
			 */
			public synchronized void add(AudioItem item) {
				if (mDead) {
					Log.e(TAG, "ScanItemCache2 is dead.");
					return;
				}
				try {
					if (mCurrentCache == null) {
						mCurrentCache = mIdleCacheList.take();
						mCurrentCache.setState(CacheState.STATE_USING);
						mRunningCacheList.put(mCurrentCache);
					}
					int ret = mCurrentCache.add(item);
					if (ret == 1) {
						mCurrentCache.setState(CacheState.STATE_FLASHING);
						new FlushScanItemTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mCurrentCache);
						mCurrentCache = null;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			/**
			 * Starts a write for each running cache still marked USING, normally the partly filled
			 * current one; caches already being written are left to their tasks.
			 */
			public void flush() {
				if (mDead) {
					Log.e(TAG, "ScanItemCache2 is dead.");
					return;
				}
				Iterator<Cache> iter = mRunningCacheList.iterator();
				while (iter.hasNext()) {
					Cache cache = iter.next();
					if (cache.getState() == CacheState.STATE_USING) {
						cache.setState(CacheState.STATE_FLASHING);
						new FlushScanItemTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cache);
					}
				}
			}

			/**
			 * Only marks the cache dead, so later add and flush calls log and return; tasks
			 * already started still finish and recycle their caches.
			 */
			public void close() {
				synchronized (mLock) {
					mDead = true;
				}
			}
			private Cache mCurrentCache;

			/**
			 * Item list with count and state; add reports 1 once the count reaches capacity, and
			 * clear resets it to IDLE for reuse.
			 */
			class Cache{
				List<AudioItem> mList;
				int mCapacity;
				CacheState mState;
				int mCount;
				public Cache(int cacheCapacity) {
					mList = new ArrayList<AudioItem>();
					mCapacity = cacheCapacity;
					mCount = 0;
					mState = CacheState.STATE_IDLE;
				}

				public void setState(CacheState state) {
					mState = state;
				}

				public CacheState getState() {
					return mState;
				}

				public int add(AudioItem item) {
					if (mList.add(item)) {
						mCount ++;
					}
					if (mCount >= mCapacity) {
						return 1;
					}
					return 0;
				}

				public List<AudioItem> items() {
					return mList;
				}

				public void clear() {
					mList.clear();
					mState = CacheState.STATE_IDLE;
					mCount = 0;
				}
			}

			class FlushScanItemTask2 extends AsyncTask<Cache, Void, Void> {

				@Override
				protected Void doInBackground(Cache... cacheArg) {
					// Writes all items in one transaction; if an exception occurs it is logged and
					// endTransaction runs without success being set, so ActiveAndroid rolls the
					// batch back.
					Cache cache = cacheArg[0];
					List<AudioItem> list = cache.items();
					ActiveAndroid.beginTransaction();
					try {
						for (AudioItem item : list) {
							item.save();
							Album.createAlbumForAudioIfNeeded(mContext,item);
						}
						ActiveAndroid.setTransactionSuccessful();
					} catch(Exception e) {
						Log.e(TAG,"Source: "+mHost.mSelf.getUUID()+", an error occured when save scan data.");
					} finally {
						ActiveAndroid.endTransaction();
					}
					Log.d(TAG, "flush="+ ++mFlushCount +", running="+mRunningCacheList.size()+", idle=" + mIdleCacheList.size());
					// Whatever the outcome, the cache leaves the running queue, is cleared and
					// goes back to idle, which wakes an add blocked in take().
					mRunningCacheList.remove(cache);
					cache.clear();
					try {
						mIdleCacheList.put(cache);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}
			}


		}//end of ScanItemCache2

		/**
		 * Debug logger that writes numbered, time-stamped lines to files in the image-loader cache
		 * directory, one file per handle.
		 */
		class FileLog {
			private int _Id = 0;
			private List<LogHandle> mHandle = new ArrayList<LogHandle>();
			/**
			 * "hh" gives a 12-hour clock with milliseconds and no date, for example 03:04:05.006.
			 */
			private SimpleDateFormat formater = new SimpleDateFormat("hh:mm:ss.SSS", Locale.US);
			private File mCacheDir;
			public FileLog() {
				mCacheDir = StorageUtils.getCacheDirectory(mContext);
			}

			/**
			 * Handle ids come from a counter guarded by the FileLog's lock; close() closes every
			 * handle created here.
			 */
			synchronized LogHandle getLogHandle(String fileName) {
				LogHandle handle = new LogHandle(fileName, _Id ++);
				mHandle.add(handle);
				return handle;
			}
			public void log(LogHandle handle, String string) {
				handle.log(string);
			}

			public void close() {
				for (LogHandle logHandle : mHandle) {
					logHandle.close();
				}
			}

			class LogHandle {
				BufferedWriter writer = null;
				int id;
				public LogHandle(String fileName, int id) {
					this.id = id;
					try {
						File file = new File(mCacheDir, fileName);
						// Any existing file is deleted so each run starts empty; if creation
						// fails, writer stays null and log() does nothing.
						if (file.exists()) {
							file.delete();
						}
						file.createNewFile();
						writer = new BufferedWriter(new FileWriter(file));
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (writer == null)
						Log.e(FileLog.class.getSimpleName(), "Cann't create FileLog because could not create file " + fileName);
				}

				int currentLineNumber = 1;
				public void log(String string) {
					try {
						if (writer != null) {
							// Line format is "N : time : text", with N starting at 1 for each
							// handle.
							writer.write(new StringBuilder().append(currentLineNumber ++).append(" : ")
									.append(formater.format(System.currentTimeMillis()))
									.append(" : ")
									.append(string)
									.toString());
                            writer.newLine();
                        }
					} catch (IOException e) {
					}
				}

				public void close() {
					try {
						// Flushes buffered lines to the file before closing it.
						writer.flush();
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		private void sendAudioCounts(int audioCounts) {
            // Returns without uploading unless user info exists with both an email and a token.
            // Otherwise it POSTs the count as the multipart field "audioCounts" to a stats path
            // built from the email and token, queued on the app's Volley request queue; the
            // response and any error are only logged.
            UserBaseinfo userBaseinfo = UserBaseinfo.getInstance(MediaSourceManager.this.mContext);
            if (userBaseinfo == null || userBaseinfo.getEmail() == null || userBaseinfo.getToken() == null) {
	               return ;
	           }
           /* URL */
			StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append(String
                            .format("%sstatserver/statistical/p/",
                               "https://www.player-stats.example:8443/"));
            uriBuilder.append(userBaseinfo.getEmail()).append("/")
                    .append(userBaseinfo.getToken());
            // the URL carries the user's token, so it is not logged
            Log.d(TAG,"sendAudioCounts audioCounts="+audioCounts);
            Map<String, String> fieldMap = new HashMap<String, String>();
            fieldMap.put("audioCounts", audioCounts + "");
            MultipartEntityRequest request = new MultipartEntityRequest(Request.Method.POST,uriBuilder.toString(), new Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject arg0) {
       			  Log.d(TAG, "sendAudioCounts:"+arg0);
                }

            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
	              Log.d(TAG, "sendAudioCounts err:"+arg0.toString());	
                }
            }, fieldMap);
           
			SydaVik.getInstance().getRequestQueue().add(request);

        }
	
		private void handleIncomingTrack(MediaInfo mediaInfo){
			// Copies the MediaInfo fields into handleNewTrack, using the host's type as the
			// source, so saved items carry this source's type key.
			handleNewTrack(mediaInfo.name,
					mediaInfo. length, mediaInfo .startLocationMilli,
					mediaInfo.size,
					mediaInfo.album,
					mediaInfo.artist,
					mediaInfo.style,
					mediaInfo.year,
					mediaInfo.bitRate,
					mediaInfo.sampleRate,
					mediaInfo.sampleSize,
					mediaInfo.channel,
					mediaInfo.quality,
					mediaInfo.path,
					mHost.getType(),
					mediaInfo.index,
					mediaInfo.trackNo,
					mediaInfo.diskNo);
					
		}

		private void handleIncomingTrackPkg(MediaPackage pkg){
			// Each info in the package is handled in order, exactly as if it had arrived alone.
			Iterator<MediaInfo> iter = pkg.infoList.iterator();
			while(iter.hasNext()){
				MediaInfo info = iter.next();
				handleIncomingTrack(info);
			}
		}
		
		private void handleNewTrack(String name,
				int length, int startLocationMilli,
				long size,
				String album,
				String artist,
				String style,
				String year,
				long bitRate,
				long sampleRate,
				int sampleSize,
				int channel,
				int quality,
				String path,
				int source,
				int index,
				int trackNo,
				int diskNo){
			// Items failing checkValid are dropped silently, with no callback.
			AudioItem item = new AudioItem(name, length, startLocationMilli, size,
					album, artist, style, year, bitRate, sampleRate, sampleSize, channel, quality, path, source, index, trackNo, diskNo, null, null);
			if(item.checkValid()){
				// A valid item is queued or cached, and the callback then gets 200 with the item
				// for each track, before the item is written.
				if (useScanCache) {
		            mCache.add(item);
				}else {
                    try {
                        mScannedItems.put(item);
                    } catch (Exception e) {
                        if (DEBUG) {
                            mFileLog.log(mReportHandle, "mScannedItems.put exception.");
                        }
                        e.printStackTrace();
                    }
				}
				if (DEBUG) {
					mFileLog.log(mReportHandle, path);
				}
				
				callActionCallback(new ActionResult(200, item));
			}
		}
	}
	
	private void scanComplete(){
		// Returns early while any source still holds a scan action; otherwise it broadcasts
		// INTENT_SCAN_COMPLETE with sourceType 1, covering all sources.
		Iterator<MediaSource> iter = mSourceList.iterator();
		while(iter.hasNext()){
			MediaSource src = iter.next();
			if(src.getScanAction() != null){
				return;
			}
		}
		
		Intent intent = new Intent(INTENT_SCAN_COMPLETE);
		intent.putExtra("sourceType", 1);
		mContext.sendBroadcast(intent);
	}


    /**
     * States of ScanItemCache2.Cache: IDLE while in the idle queue, USING while being filled,
     * FLASHING while being written.
     */
    enum CacheState {STATE_IDLE, STATE_USING, STATE_FLASHING, STATE_CLOSED}
}
