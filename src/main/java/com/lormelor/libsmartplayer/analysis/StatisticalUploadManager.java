/*
 * Collects play-count statistics for audio items and USB DAC details and uploads them. A single
 * handler thread receives every event: Wi-Fi changes from the broadcast receiver, play-count
 * updates, DAC reports and the steps of the batch sync loop. Play counts are stored as records
 * through a pluggable policy. When the device moves onto Wi-Fi, at most once per 24 hours, the
 * loop reads the stored records in batches and uploads each one on a small thread pool. It waits
 * for each batch, then deletes the records the server rejected in one transaction at the end. DAC
 * details go either to an anonymous statistics endpoint or into the logged-in user's device list.
 */
package com.lormelor.libsmartplayer.analysis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sydavik.utils.MultipartEntityRequest;
import com.zalvira.music.sydavik.utils.UpdateUserBaseInfoRequest;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.lormelor.userlogin.model.DeviceInfo_DAC;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 统计数据上传管理器
 *
 */
public class StatisticalUploadManager  {
	/**
	 * Values of Message.what that handleMessage dispatches on; only the sync thread's handler
	 * receives them.
	 */
	private static final int	EVENT_NETWORKCHANGE = 0x001;
	private static final int	EVENT_UPDATE_AUDIO_COUNT = 0x002;
	private static final int	EVENT_SYNCHRONIZE_LOOP_START = 0x003;
	private static final int	EVENT_SYNCHRONIZE_LOOP = 0x004;
	private static final int	EVENT_SYNCHRONIZE_LOOP_END = 0x005;
	private static final int	EVENT_ADD_DAC_INFO = 0x006;

	/**
	 * Codes passed to ResponseListener.onError; each executor's listener uses the code to choose
	 * whether to save the record again, delete it or leave it.
	 */
	public static final int ERR_INCREASE_AUDIO_ERR = -1001;
	public static final int ERR_ADD_AUDIO_ERR = -1002;
	public static final int ERR_JSON_ERR = -1003;
	public static final int ERR_SERVER_ERR = -1004;
	
	static Logger logger = Logger.getLogger(StatisticalUploadManager.class.getSimpleName());

	/**
	 * Cleared by quit, so the next getInstance call builds a new manager with a new thread and
	 * receiver.
	 */
	private static StatisticalUploadManager instance;
	private ConnectionChangeReceiver mConnectionChangeReceiver = new ConnectionChangeReceiver();
	/**
	 * Looked up once at construction; the receiver queries it for the Wi-Fi network state on every
	 * broadcast.
	 */
	private ConnectivityManager	mConnectivityManager = (ConnectivityManager) SydaVik.getInstance().getCtxContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	SynchronizeThread mSynchronizeThread = new SynchronizeThread();

	/**
	 * Starts the sync thread, registers for connectivity broadcasts, then blocks until
	 * onLooperPrepared has created the handler. Without the wait, early request calls would be
	 * silently dropped, because each one checks that myHandler is non-null.
	 */
	private StatisticalUploadManager() {
		mSynchronizeThread.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); 
		SydaVik.getInstance().getCtxContext().registerReceiver(mConnectionChangeReceiver, filter);
		
		//  wait sync thread started . 
		synchronized (mSynchronizeThread) {
			// Loops on the flag, so a wakeup before it is set is ignored; an interrupt is
			// swallowed and the wait goes on.
			while (mSynchronizeThread.mRunning == false) {
				try {
					mSynchronizeThread.wait();
				} catch (InterruptedException e) {
				}
			}
		}

	}
	
	/**
	 * Construction needs SydaVik's context for the connectivity service, the preferences and
	 * receiver registration.
	 */
	public static StatisticalUploadManager getInstance() {
		// Returns null while SydaVik is not yet available. No instance is created in that
		// case.
		if (instance == null) {
			if ( SydaVik.getInstance() != null) {
				synchronized (StatisticalUploadManager.class) {
					instance = new StatisticalUploadManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * if app exit , register ConnectionChangeReceiver must be unregister . 
	 * else will cause app apply memory .
	 */
	public void quit() {
		SydaVik.getInstance().getCtxContext().unregisterReceiver(mConnectionChangeReceiver);
		// HandlerThread.quit stops the looper, and messages still queued are not handled.
		mSynchronizeThread.quit();
		instance = null;
	}
	
	/**
	 * Only posts an event and returns at once; the record is built and stored or sent later on the
	 * sync thread.
	 */
	public void updateAudioCount(AudioItem audio) {
		mSynchronizeThread.requestUpdateAudioCount(audio);
	}
	
	public void addDacInfo(String pid , String vid , int bcdUsb , String productName) {
		mSynchronizeThread.requestAddDacInfo(pid, vid, bcdUsb,productName);
	}
	
	/**
	 * Called from pool threads and listeners when an upload fails, so the record stays for a later
	 * sync run.
	 */
	final void saveToDb(IStatisticalRecord rcd) {
		if (mSynchronizeThread != null && mSynchronizeThread.mPolicy != null) {
			mSynchronizeThread.mPolicy.saveRecord(rcd);
		}
	}
	
	/**
	 * block is true for batch-loop executors, which wait for the outcome, and false for a single
	 * immediate upload.
	 */
	private void increaseAudioCount(final IStatisticalRecord rcd ,final ResponseListener listener ,boolean block) {
		if (mSynchronizeThread != null && mSynchronizeThread.mPolicy != null) {
			mSynchronizeThread.mPolicy.increaseAudioCount(rcd, listener, block);
		}
	}

	/**
	 * State of one sync run, from loop start to loop end. Pool threads update the counters while
	 * holding this object's lock, and the handler thread reads them.
	 */
	class SynchronizeHandler {
		int currentPos = 0;
		/**
		 * The default of 10 matches the pool's maximum thread count and queue capacity.
		 */
		int concurrentCount = 10;
		int size;
		int successCount = 0;
		int backToDbCount = 0;
		int deleteCount = 0;
		int concurrentFinishedCount = 0;
		/**
		 * Records the server rejected; they are deleted together in one transaction when the run
		 * ends, not one by one.
		 */
		List<IStatisticalRecord> needToBeDelete = new ArrayList<IStatisticalRecord>();
		Date beginTime;
		public SynchronizeHandler(int concurrentCount , Date beginTime , int size) {
			this.concurrentCount = concurrentCount;
			this.beginTime = beginTime;
			this.size = size;
		}
		
		public SynchronizeHandler(Date beginTime , int size) {
			this.beginTime = beginTime;
			this.size = size;
		}
	}
	
	/**
	 * When the pool's queue is full and all its threads are busy, the task runs on the submitting
	 * thread. The record is uploaded late rather than dropped, and a warning is logged.
	 */
	@SuppressWarnings("serial")
	class RequestRejectHandler extends ThreadPoolExecutor.CallerRunsPolicy {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			logger.warn("reject request . ");
			super.rejectedExecution(r, e);
		}
	}
	

	
	public interface ResponseListener {
		void onSuccess();
		void onError(int errCode , int count , String errstr);
	}

	/**
	 * Owns the handler, the policy and the request pool. mHandle, mIsInWifi and
	 * mLastSynchronizeTime are changed only inside handleMessage, so on this thread, though pool
	 * listeners read mHandle.
	 */
	class SynchronizeThread extends HandlerThread implements android.os.Handler.Callback {
		

		private Handler myHandler;
		private SynchronizeHandler mHandle;
		/**
		 * Set under this thread's lock in onLooperPrepared; the manager's constructor waits on it.
		 */
		private boolean mRunning;
		boolean mIsInWifi;
		/**
		 * Starts true, so new play counts are saved to the database and uploaded only by the batch
		 * loop.
		 */
		boolean mSendInPlan = true;
		private IStatisticalPolicy mPolicy;
		
		/**
		 * Saved under "LastSynchronizeTime"; it limits sync runs to one per 24 hours. It stays
		 * null until the first run.
		 */
		private Date mLastSynchronizeTime;
		
		/**
		 * Wraps one record as a Runnable; each subclass supplies the listener that decides what
		 * happens to the record after the upload.
		 */
		abstract class RequestExecutor implements Runnable {

			protected IStatisticalRecord rcd;
			protected boolean mShouldBlock;
			
			public RequestExecutor(IStatisticalRecord rcd , boolean shouldBlock) {
				this.rcd = rcd;
				mShouldBlock = shouldBlock;
			}
			
			 

			protected abstract ResponseListener getListener();
			/**
			 * if we sync statistical data in batch, request need to be blocked . otherwise we will send the data
			 * and back .
			 */
			@Override
			public void run() {
				increaseAudioCount(rcd,getListener(),mShouldBlock);
			}
			
		}
		
		/**
		 * Used by the batch loop. Its listener counts finished requests on the current
		 * SynchronizeHandler so the loop can tell when a batch is done.
		 */
		class BlockedRequestExecutor extends RequestExecutor {
			
			public BlockedRequestExecutor(IStatisticalRecord rcd) {
				super(rcd, true);
			}

			ResponseListener mListener = new ResponseListener() {

				@Override
				public void onSuccess() {
					// Deleting the record on success is why the loop moves its offset only past
					// records that were not uploaded. With no active run (sh null), nothing is
					// counted or deleted.
					logger.info("BlockedRequestExecutor : audio=" + rcd.getId() + " success.");
					SynchronizeHandler sh = getSynchronizeHandler();
					if (sh != null) {
						synchronized (sh) {
							sh.concurrentFinishedCount ++;
							rcd.delete();
							sh.successCount++;
						}
					}
					
					
				}

				@Override
				public void onError(int errCode , int canRetryCount ,String errstr) {
					// Every outcome, even an unknown code, raises concurrentFinishedCount. Add or
					// increase errors save the record again. JSON errors leave it as it is. Server
					// errors queue it for deletion at loop end, but only if it has a database id.
					logger.warn("BlockedRequestExecutor err : status=" + errCode);
					SynchronizeHandler sh = getSynchronizeHandler();
					if (sh != null ) {
						synchronized (sh) {
						sh.concurrentFinishedCount ++;
						switch (errCode) {
						case ERR_INCREASE_AUDIO_ERR:
						case ERR_ADD_AUDIO_ERR:
							sh.backToDbCount++;
							saveToDb(rcd);
							break;
						case ERR_JSON_ERR:
							break;
						case ERR_SERVER_ERR:
							sh.deleteCount ++;
							if (rcd.getId() != null)
								sh.needToBeDelete.add(rcd);
							break;
						default:
							logger.warn("unknow err status : " + errCode);
						}
						}
					}
							
				}
			};

			@Override
			protected ResponseListener getListener() {
				return mListener;
			}
		}
		
		/**
		 * Used for an immediate upload of a freshly created record. Success needs no work, because
		 * the record was never stored.
		 */
		class UnblockRequestExecutor extends RequestExecutor {
			
			public UnblockRequestExecutor(IStatisticalRecord rcd) {

				super(rcd, false);
			}

			ResponseListener mListener = new ResponseListener() {
				@Override
				public void onSuccess() {
					
				}

				@Override
				public void onError(int errCode , int backCount , String errstr) {
					// Add, increase and JSON errors store the record for the next batch run. A
					// server error deletes it only if it already has a database id.
					switch (errCode) {
					case ERR_INCREASE_AUDIO_ERR:
					case ERR_ADD_AUDIO_ERR:
					case ERR_JSON_ERR:
						saveToDb(rcd);
						break;
					case ERR_SERVER_ERR:
						if (rcd.getId() != null)
							rcd.delete();
						break;
					default:
						logger.warn("unknow err status : " + errCode);
					}
				}
			};

			@Override
			protected ResponseListener getListener() {
				return mListener;
			}
		}
		
		/**
		 * No core threads, up to 10 threads that end after 20 idle seconds, and a queue of 10.
		 * ThreadPoolExecutor queues a task first and adds threads beyond the first only once the
		 * queue is full, so a batch of 10 is usually run by one worker.
		 */
		private ThreadPoolExecutor mExecRequestPool = new ThreadPoolExecutor(0, 10, 20, TimeUnit.SECONDS,
		   new LinkedBlockingQueue<Runnable>(10), new RequestRejectHandler());
		
		
		/**
		 * Reads "sum_pref": a saved time of 0 means no sync has happened yet. The policy is built
		 * by reflection from the stored class name. If the name is missing or the class fails to
		 * load, the default policy is used and its name is stored for later starts.
		 */
		public SynchronizeThread() {
			super("SynchronizeThread");
			SharedPreferences pref = SydaVik.getInstance().getCtxContext().getSharedPreferences("sum_pref", Context.MODE_PRIVATE);
			long tmp = pref.getLong("LastSynchronizeTime", 0);
			if (tmp != 0)
				mLastSynchronizeTime = new Date(tmp);
			String clzName = pref.getString("policy_clz_name", null);
			if ( clzName != null) {
				try {
					mPolicy = (IStatisticalPolicy) Class.forName(clzName).newInstance();
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			if (mPolicy == null) {
				mPolicy = new PerActionInfo_Policy();
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("policy_clz_name", mPolicy.getClass().getCanonicalName());
				editor.commit();
			}

		}

		@Override
		protected void onLooperPrepared() {
			// The handler is created before mRunning is set and all waiters are notified, so the
			// waiting constructor always sees a usable handler.
			myHandler = new Handler(getLooper() , this);
			synchronized (this) {
				mRunning = true;
				notifyAll();
			}
			logger.info("SynchronizeThread started.");

		}
		
		/**
		 * Called from pool threads by blocked listeners; it returns null whenever no sync run is
		 * active.
		 */
		public SynchronizeHandler getSynchronizeHandler() {
			return mHandle;
		}
		
		class AddDacEventInfo implements ISynchronizEvent{
			String pid;
			String vid;
			int usbVersion;
			String product;
			
			/**
			 * Carries a DAC's identity from the caller to the sync thread; bcdUsb is kept as
			 * usbVersion.
			 */
			public AddDacEventInfo(String pid , String vid , int bcdUsb , String productName) {
				this.pid = pid;
				this.vid = vid;
				this.usbVersion = bcdUsb;
				this.product = productName;
			}
		}
		
		public void requestAddDacInfo(String pid , String vid , int bcdUsb , String productName) {
			if (myHandler != null) {
				AddDacEventInfo info = new AddDacEventInfo(pid, vid, bcdUsb,productName);
				myHandler.obtainMessage(EVENT_ADD_DAC_INFO,info).sendToTarget();
			}
		}
		
		public void requestUpdateAudioCount(AudioItem audio) {
			if (myHandler != null) {
				myHandler.obtainMessage(EVENT_UPDATE_AUDIO_COUNT,new SynchronizEvent(audio)).sendToTarget();
			}
		}
		
		/**
		 * arg1 is 1 when Wi-Fi is connected and 0 otherwise.
		 */
		public void networkChanged(boolean available) {
			if (myHandler != null) {
				myHandler.obtainMessage(EVENT_NETWORKCHANGE, available ? 1 : 0, 0).sendToTarget();
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case EVENT_NETWORKCHANGE: {
				boolean isInWifi = (msg.arg1 == 1 ? true : false);
				// A sync starts only on a change from not-Wi-Fi to Wi-Fi, so repeated Wi-Fi
				// broadcasts do nothing. Leaving Wi-Fi drops queued loop steps and ends any active
				// run, which flushes its pending deletions.
				if (isInWifi && !mIsInWifi) {

					logger.info("network changed to wifi, begin sync");
					mIsInWifi = true;
					myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_START).sendToTarget();
				} else if (!isInWifi) {
					if (mIsInWifi) {
						logger.info("stop synchronize because of not in wifi.");
						mIsInWifi =false;
						myHandler.removeMessages(EVENT_SYNCHRONIZE_LOOP);
						if (mHandle != null)
							myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_END , 0 , 0).sendToTarget();
					}
				}
				break;
			}
			case EVENT_UPDATE_AUDIO_COUNT: {
				AudioItem audio = ((SynchronizEvent)msg.obj).audio;
				if ( audio != null && mPolicy != null) {
					logger.info( "EVENT_ADD_AUDIO_COUNT :  audio=" + audio.name);
					IStatisticalRecord rcd = mPolicy.createRecord(audio);
					// A record is uploaded at once only on Wi-Fi with mSendInPlan false; otherwise
					// it waits in the database for the batch loop.
					if (mIsInWifi && !mSendInPlan) {
						UnblockRequestExecutor request = new UnblockRequestExecutor(rcd);
						// Called directly on this thread rather than through the pool, with block
						// false.
						request.run();
					} else {
						logger.error("No Wifi or mSendInPlan is true, , save " + audio.name + " to db.");
						saveToDb(rcd);
					}
				}
				
				break;
			}
			case EVENT_SYNCHRONIZE_LOOP_START: {
			
				Date now = new Date();
				// The pattern holds only minutes, seconds and milliseconds, so these log lines do
				// not show the date or hour.
				SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS");
				// 1000*60*60*24 = 86,400,000 ms. If the last run was at 08:00 and Wi-Fi returns at
				// 20:00 the same day, 12 hours have passed and the start is skipped.
				if (mLastSynchronizeTime != null && ((now.getTime() - mLastSynchronizeTime.getTime()) < 1000*60 *60 *24)) {
					logger.warn("mLastSynchronizeTime = " + format.format(mLastSynchronizeTime));
					logger.warn("now = " + format.format(now));
					break;
				} else if (mLastSynchronizeTime != null ) {
					logger.warn("mLastSynchronizeTime = " + format.format(mLastSynchronizeTime));
				} 

				logger.warn("now = " + format.format(now));
				
				// A non-null mHandle means a run is active, so a second start does nothing. The
				// start time is saved before the run, so a run cut short still counts toward the
				// 24 hours.
				if (mHandle == null && mPolicy != null) {
					mLastSynchronizeTime = now;
					SharedPreferences pref = SydaVik.getInstance().getCtxContext().getSharedPreferences("sum_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putLong("LastSynchronizeTime", mLastSynchronizeTime.getTime());
					editor.commit();
					// size is the record count taken at the start, and the loop stops when the
					// offset reaches it.
					int size =  mPolicy.getRecordCounts();
					logger.info("EVENT_SYNCHRONIZE_LOOP_START, count=" + size);
					mHandle = new SynchronizeHandler(mLastSynchronizeTime, size);
					myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP).sendToTarget();
				}
				break;
			}
			
			case EVENT_SYNCHRONIZE_LOOP : {
				int concurrentCount = mHandle.concurrentCount;
				int currentTime = mHandle.currentPos;
				// Clamps the batch to what remains: with size 25, offset 20 and batch 10, only 5
				// are requested.
				if (currentTime + concurrentCount > mHandle.size) {
					concurrentCount = mHandle.size - currentTime;
				}
				mHandle.concurrentFinishedCount = 0;
				if (mPolicy == null) {
					myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP).sendToTarget();
					break;
				}
				List<IStatisticalRecord> records = mPolicy.getRecords(concurrentCount, currentTime);
				int listSize = records.size();
				logger.info("EVENT_SYNCHRONIZE_LOOP, listSize = " + listSize);
				if (records == null || listSize == 0) {
					logger.info("stop synchronize because of empty list. ");
					myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_END , 0 , 0).sendToTarget();
					break;
				}
				int successBefore = mHandle.successCount;
				for (IStatisticalRecord itr : records) {
					logger.info("EVENT_SYNCHRONIZE_LOOP : audio=" + itr.getId());
					mExecRequestPool.execute(new BlockedRequestExecutor(itr));
				}
				
				try {
					// Gives the pool time to start tasks before the active-thread check below.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Polls every 500 ms until every listener in the batch has reported or no pool
				// thread is active. This blocks the handler thread, so network events wait until
				// the batch is finished.
				while (mHandle.concurrentFinishedCount != concurrentCount && mExecRequestPool.getActiveCount() != 0) {
					logger.info("active_count = " + (concurrentCount - mHandle.concurrentFinishedCount));
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// Advances by the records actually returned that are still in the table, since
				// each success deletes its record.
				int batchSuccess;
				synchronized (mHandle) {
					batchSuccess = mHandle.successCount - successBefore;
				}
				// With offset 0 and a batch of 10 where 7 succeed, the 7 are deleted and the
				// offset becomes 3. The 3 remaining records are then skipped, and the next query
				// reads the rows that moved up.
				mHandle.currentPos += listSize - batchSuccess;
				if (mHandle.currentPos < mHandle.size) {
					myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP).sendToTarget();
				} else {
					logger.info("stop synchronize because of reaching the end. ");
					myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_END , 0 , 0).sendToTarget();
				}
				break;
			}
			// Ends the run: deletes the queued rejected records, logs a summary and clears mHandle
			// so a later start can begin. If there is no active run, nothing happens.
			case EVENT_SYNCHRONIZE_LOOP_END : {
				logger.info( "EVENT_SYNCHRONIZE_LOOP_END");
				if (mHandle == null)
					break;
				if (mHandle.needToBeDelete != null) {
					ActiveAndroid.beginTransaction();
					for (IStatisticalRecord itr : mHandle.needToBeDelete) {
						logger.info("delete audio=" + itr.getId());
						itr.delete();
					}
					ActiveAndroid.setTransactionSuccessful();
					ActiveAndroid.endTransaction();
				}
				
				SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS");
				Date now = new Date();
				// The elapsed milliseconds are formatted with the same minutes:seconds.millis
				// pattern.
				logger.info("loop end, time=" + format.format(now.getTime() - mHandle.beginTime.getTime()) + " :");
				logger.info("   needdelete counts=" + mHandle.needToBeDelete.size());
				logger.info("   success counts=" + mHandle.successCount);
				// deleteCount counts server errors, the records queued for deletion.
				logger.info("   failed counts=" + mHandle.deleteCount);
				logger.info("   backToDb counts=" + mHandle.backToDbCount);
				mHandle = null;
				
				break;
			}
			
			case EVENT_ADD_DAC_INFO :{
				AddDacEventInfo info = (AddDacEventInfo) msg.obj;
				// Runs on the sync thread, so DAC reports are handled one at a time in arrival
				// order.
				sendDacInfo(info.pid, info.vid, info.usbVersion , info.product);
				break;
			}
			default:
				logger.warn( "unknown msg : " + msg.what);
			}
			return true;
		}
	
	}

	class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override  
		public void onReceive(Context context, Intent intent) {  
			// Called on each connectivity broadcast; the current Wi-Fi state is passed to the sync
			// thread.
			NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
			// Only whether the Wi-Fi network is connected is passed on. Other network types count
			// as "not in Wi-Fi".
			mSynchronizeThread.networkChanged( wifiInfo != null && wifiInfo.isConnected()) ;
		}  
	}
	
	interface ISynchronizEvent {};
	
	class SynchronizEvent implements ISynchronizEvent {
		AudioItem audio;
		public SynchronizEvent(AudioItem audio) {
			this.audio = audio;
		}
	}
	
	/**
	 * Without a logged-in user (no info, email or token), an anonymous statistics record is sent.
	 * Otherwise nothing is sent if the user's device list already holds a DAC with the same pid
	 * and vid. If not, the DAC is appended to the user's list and the whole list is posted.
	 * Responses and errors are only logged.
	 */
	private synchronized void sendDacInfo(String pid , String vid , int usbVersion , String productName){
		
		UserBaseinfo userBaseInfo = UserBaseinfo.getInstance(SydaVik.getInstance().getCtxContext());
		if (userBaseInfo == null || userBaseInfo.getEmail() == null || userBaseInfo.getToken() == null) {
			sendDacStatistical(pid, vid, usbVersion, productName);
			return;
		}
		HibyUserBaseInfo baseInfo = userBaseInfo.getmHibyUserBaseInfo();
		if (null == baseInfo)
			return;
		Set<ClientInfoAudioDevice> audioDeviceList= baseInfo.getAudioDeviceList();
		if (null == audioDeviceList)
			return;
		for (ClientInfoAudioDevice dac : audioDeviceList) {
			// device type 1 is a DAC
			if (dac.type == 1) {
				ClientInfoDAC dacTemp = (ClientInfoDAC) dac;
				// pid and vid must be non-null on this path, because equals is called on them.
				if ((pid.equals(dacTemp.pid)) && (vid.equals(dacTemp.vid))) {
					return;
				}
			}
		}
		ClientInfoDAC dac = new ClientInfoDAC();
		dac.pid = pid;
		dac.vid = vid;
		dac.productName = productName;
		// The number is turned into its decimal string, so 512 becomes "512".
		dac.bcdUsb = new StringBuilder().append(usbVersion).toString();
		// Adds to the set held by the user's base info, so the new DAC also stays in memory for
		// later duplicate checks.
		audioDeviceList.add(dac);
		StringBuilder uriBuilder = new StringBuilder();
		uriBuilder.append("https://www.audio-stats.example:8443/statserver/updatebaseinfo/p/");
		uriBuilder.append(userBaseInfo.getEmail());
		uriBuilder.append("/");
		uriBuilder.append(userBaseInfo.getToken());
		// The token is masked in the logged URL.
		logger.info("sendUsbInfo uriBuilder=" +uriBuilder.toString().replace(userBaseInfo.getToken(), "***"));
		UpdateUserBaseInfoRequest  request = new UpdateUserBaseInfoRequest(Request.Method.POST , uriBuilder.toString() , new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				logger.info("sendUsbInfo:"+response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				logger.info("sendUsbInfo err:"+error.toString());
			}
		});

		request.updateAudioDeviceList(audioDeviceList);
		SydaVik.getInstance().getRequestQueue().add(request);
	}
	
	private void sendDacStatistical(String pid,String vid, int usbVersion, String productName) {
		// Sends one DAC, without user identity, as a one-element array serialized to JSON. It goes
		// in a multipart form with the fields dac_info and deviceid.
		DeviceInfo_DAC device_dac = new DeviceInfo_DAC(pid, vid, productName, new StringBuilder().append(usbVersion).toString());
		StringBuilder uriBuilder = new StringBuilder();
		uriBuilder.append("https://www.audio-stats.example:8443/statserver/statistical/p/1");
		logger.info("sendDacStatistical uriBuilder=" +uriBuilder.toString());
		DeviceInfo_DAC[] device_dacs = new DeviceInfo_DAC[1];
		device_dacs[0] = device_dac;
		try {
			String infoStr = SydaVik.getInstance().getObjectMapper().writeValueAsString(device_dacs);
			logger.info("infostr=" + infoStr);
			Map<String, String> entityparamMap = new HashMap<String, String>();
			entityparamMap.put("dac_info", infoStr);
			entityparamMap.put("deviceid",StatisticalUitls.getDeviceId());
			MultipartEntityRequest  request = new MultipartEntityRequest(Request.Method.POST , uriBuilder.toString() , new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					logger.info( "sendDacStatistical:"+response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					logger.info( "sendDacStatistical err:"+error.toString());
				}
			}, entityparamMap);
			SydaVik.getInstance().getRequestQueue().add(request);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
