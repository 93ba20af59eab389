/*
 * Collects song play counts and USB DAC details and uploads them to a statistics server from one
 * looper thread. Public calls on the singleton only post messages to SynchronizeThread, whose
 * handleMessage runs every event in order. A play event becomes a record that is either sent at
 * once or stored. Going onto Wi-Fi starts a batch sync that reads stored records in pages, sends
 * each one through a thread pool and waits for the page before posting the next page message. A
 * SynchronizeHandler created per sync holds counters that pool callbacks update and that the end
 * step reads.
 */
package com.zalvira.music.sydavik.analysis;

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
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.utils.MultipartEntityRequest;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoDAC;
import com.lormelor.userlogin.model.DeviceInfo_DAC;
import com.zalvira.music.sydavik.utils.UpdateUserBaseInfoRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StatisticalUploadManager {

    /**
     * Message codes read by handleMessage; EVENT_SYNCHRONIZE_LOOP re-posts itself once per page
     * until the sync reaches EVENT_SYNCHRONIZE_LOOP_END.
     */
    private static final int EVENT_NETWORKCHANGE = 1;
    private static final int EVENT_UPDATE_AUDIO_COUNT = 2;
    private static final int EVENT_SYNCHRONIZE_LOOP_START = 3;
    private static final int EVENT_SYNCHRONIZE_LOOP = 4;
    private static final int EVENT_SYNCHRONIZE_LOOP_END = 5;
    private static final int EVENT_ADD_DAC_INFO = 6;

    /**
     * Queried on every connectivity broadcast for the current Wi-Fi state.
     */
    private ConnectivityManager mConnectivityManager;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    /**
     * Reacts to any connectivity change by reporting only whether the Wi-Fi network is connected;
     * when no Wi-Fi NetworkInfo exists, nothing is reported.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null)
                mSynchronizeThread.networkChanged(wifiInfo.isConnected());
        }
    }

    private static Logger logger = Logger.getLogger(StatisticalUploadManager.class.getSimpleName());
    private SynchronizeThread mSynchronizeThread;
    private static StatisticalUploadManager instance;

    /**
     * Starts the looper thread and registers the receiver, then blocks until onLooperPrepared sets
     * mRunning, so myHandler exists before any request is posted; without this wait the request
     * methods would drop early calls at their null checks.
     */
    private StatisticalUploadManager(){
        mConnectivityManager = (ConnectivityManager) SydaVik.getInstance().getCtxContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectionChangeReceiver = new ConnectionChangeReceiver();
        mSynchronizeThread = new SynchronizeThread();
        mSynchronizeThread.start();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Util.registerReceiver(HibyMusicSdk.context(),mConnectionChangeReceiver, filter);

        // Waits on the thread object itself, the same monitor onLooperPrepared notifies; an
        // interrupt is ignored and the wait goes on.
        synchronized(mSynchronizeThread){
            while(!mSynchronizeThread.mRunning){
                try {
                    mSynchronizeThread.wait();
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * Returns null while SydaVik has no instance, because the constructor needs its context.
     */
    public static StatisticalUploadManager getInstance(){
        if(instance == null && SydaVik.getInstance() != null){
            synchronized(StatisticalUploadManager.class){
                instance = new StatisticalUploadManager();
            }
        }

        return instance;
    }

    /**
     * Returns at once; the record is built and handled later on the looper thread.
     */
    public void updateAudioCount(AudioItem audio){
        mSynchronizeThread.requestUpdateAudioCount(audio);
    }

    public void addDacInfo(String pid,String vid,int usbVersion,String productName){
        mSynchronizeThread.requestAddDacInfo(pid,vid,usbVersion,productName);
    }

    /**
     * Clearing instance lets the next getInstance build a new manager with a fresh thread and
     * receiver.
     */
    public void quit(){
        HibyMusicSdk.context().unregisterReceiver(mConnectionChangeReceiver);
        mSynchronizeThread.quit();
        instance = null;
    }

    /**
     * Hands one record to the policy, which reports the outcome through the listener; pool workers
     * call it during a batch sync, and the looper thread calls it for a play event sent at once.
     */
    private void increaseAudioCount(IStatisticalRecord record,ResponseListener listener,boolean isBlock) {
        if(mSynchronizeThread != null){
            if( mSynchronizeThread.mPolicy != null){
                mSynchronizeThread.mPolicy.increaseAudioCount(record,listener,isBlock);
            }
        }
    }

    /**
     * Stores a record through the policy so a later batch sync can read it again; used when a play
     * cannot be sent now and when a send fails with a retryable code.
     */
    private void saveToDb(IStatisticalRecord record) {
        if(mSynchronizeThread != null){
            if( mSynchronizeThread.mPolicy != null){
                mSynchronizeThread.mPolicy.saveRecord(record);
            }
        }
    }

    /**
     * With a logged-in user, adds the DAC to the profile's audio device set and posts the whole
     * set; without email or token it falls back to the anonymous statistical upload. It returns
     * without sending if the profile or its device set is missing, or if a DAC with the same pid
     * and vid is already listed.
     */
    private synchronized void sendDacInfo(final String pid, final String vid, final int usbVersion, final String productName){
		UserBaseinfo userbaseinfo = UserBaseinfo.getInstance(HibyMusicSdk.context());
		if(userbaseinfo == null || userbaseinfo.getEmail()==null || userbaseinfo.getToken()==null){
            sendDacStatistical(pid,vid,usbVersion,productName);
		    return;
		}

        HibyUserBaseInfo hibyUserBaseInfo = userbaseinfo.getmHibyUserBaseInfo();
        if(hibyUserBaseInfo == null)
            return;
        Set<ClientInfoAudioDevice> audioDeviceList =	hibyUserBaseInfo.getAudioDeviceList();
        if(audioDeviceList == null)
            return;
        for (Iterator iterator =audioDeviceList.iterator(); iterator.hasNext();) {
			ClientInfoAudioDevice clientInfo = (ClientInfoAudioDevice) iterator.next();
			// Only entries with type 1 are cast to ClientInfoDAC and compared, so other device
			// kinds never block the add.
			if(clientInfo.type == 1){
				ClientInfoDAC dev = (ClientInfoDAC)clientInfo;
				if(pid.equals(dev.pid) && vid.equals(dev.vid))
					return;
			}
		}

        // The new DAC is added to the set read above, and that full set goes into the request
        // body.
        ClientInfoDAC dev = new ClientInfoDAC();
        dev.pid = pid;
        dev.vid = vid;
        dev.productName = productName;
        // The USB version is stored as its decimal text, for example 512 becomes "512".
        dev.bcdUsb = "" + usbVersion;
        audioDeviceList.add(dev);

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("https://stats.example:8444/server/updatebaseinfo/p/").append(userbaseinfo.getEmail()).append("/").append(userbaseinfo.getToken());
        // the URL carries the user's email and token, so it is not logged
        logger.debug("sendUsbInfo");

        // Success and failure are only logged; a failed profile update is not retried or stored.
        UpdateUserBaseInfoRequest dataRequest = new UpdateUserBaseInfoRequest(Request.Method.POST,
                uriBuilder.toString(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("sendUsbInfo:" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logger.debug("sendUsbInfo err:" + error.toString());
                    }
                });

        dataRequest.updateAudioDeviceList(audioDeviceList);
        // Queued on the shared Volley queue, so the network call happens off this thread.
        SydaVik.getInstance().getRequestQueue().add(dataRequest);
	}

    /**
     * Anonymous DAC upload: wraps the device in a one-element array, serializes it to JSON and
     * posts it as the multipart field dac_info together with the device id.
     */
    private void sendDacStatistical(final String pid, final String vid, final int usbVersion, final String productName){

        DeviceInfo_DAC deviceInfo = new DeviceInfo_DAC(pid,vid,productName,""+usbVersion);
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("https://stats.example:8444/server/statistical/p/").append(1);
        logger.debug("sendDacStatistical uriBuilder=" + uriBuilder.toString());

        DeviceInfo_DAC[] listinfo=new DeviceInfo_DAC[1];
        listinfo[0] = deviceInfo;

        // Serialized as a JSON array even for one device, as the dac_info field expects a list.
        String infostr = SydaVik.getInstance().getObjectMapper().toJson(listinfo);
        logger.debug("infostr="+infostr);

        Map<String, String> params = new HashMap<String, String>();
        params.put("dac_info", infostr);
        String deviceid = StatisticalUitls.getDeviceId();
        params.put("deviceid", deviceid);

        MultipartEntityRequest dataRequest = new MultipartEntityRequest(Request.Method.POST,
                uriBuilder.toString(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("sendDacStatistical:" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logger.debug("sendDacStatistical err:" + error.toString());
                    }
                },
                params);

        SydaVik.getInstance().getRequestQueue().add(dataRequest);
    }


    /**
     * Marker type for objects carried in Message.obj.
     */
    public interface ISynchronizEvent{}
    /**
     * Carries the played AudioItem to the EVENT_UPDATE_AUDIO_COUNT case.
     */
    public class SynchronizEvent implements ISynchronizEvent{
        AudioItem audio;

        public SynchronizEvent(AudioItem audio){
            this.audio = audio;
        }
    }

    /**
     * Carries the DAC fields across the handler to sendDacInfo.
     */
    public class AddDacEventInfo implements ISynchronizEvent{
        String pid;
        String vid;
        int usbVersion;
        String product;

        public AddDacEventInfo(String pid,String vid,int usbVersion,String product){
            this.pid = pid;
            this.vid = vid;
            this.usbVersion = usbVersion;
            this.product = product;
        }
    }

    /**
     * onError receives one of the ERR_ codes as reason; the executors' listeners choose per code
     * whether a record is deleted, stored again or left alone.
     */
    public interface ResponseListener{
        void onSuccess();
        void onError(int reason,int otherErr,String errorMsg);
    }

    /**
     * Runnable that sends one record through increaseAudioCount using the listener chosen by the
     * subclass; mShouldBlock is passed on unchanged.
     */
    public abstract class RequestExecutor implements Runnable{
        protected IStatisticalRecord record;
        protected boolean mShouldBlock;

        public RequestExecutor(IStatisticalRecord record,boolean mShouldBlock){
            this.record = record;
            this.mShouldBlock = mShouldBlock;
        }

        abstract public ResponseListener getListener();

        @Override
        public void run() {
            increaseAudioCount(record,getListener(),mShouldBlock);
        }
    }

    /**
     * Result codes reported to ResponseListener.onError.
     */
    public static final int ERR_INCREASE_AUDIO_ERR = -1001;
    public static final int ERR_ADD_AUDIO_ERR = -1002;
    public static final int ERR_JSON_ERR = -1003;
    public static final int ERR_SERVER_ERR = -1004;

    /**
     * Used by the batch sync loop. Its listener updates the current SynchronizeHandler's counters,
     * which the loop polls to learn when a page is done. Success deletes the record at once; a
     * server error defers the delete to the loop end; add or increase errors store the record
     * again; a JSON error leaves it untouched.
     */
    public class BlockedRequestExecutor extends RequestExecutor{
        ResponseListener mListener = new ResponseListener() {
            @Override
            public void onSuccess() {
                logger.debug("BlockedRequestExecutor : audio=" + record.getId() + " success.");

                // If the sync has already ended, the callback does nothing, so the record is
                // neither deleted nor counted.
                if(mSynchronizeThread.getSynchronizeHandler() == null)
                    return ;
                // Counted before the delete so the waiting loop sees this task as finished.
                mSynchronizeThread.getSynchronizeHandler().concurrentFinishedCount++;

                record.delete();
                mSynchronizeThread.getSynchronizeHandler().successCount++;
            }

            @Override
            public void onError(int reason, int otherErr, String errorMsg) {
                logger.error("BlockedRequestExecutor err : status=" + reason);

                if(mSynchronizeThread.getSynchronizeHandler()  == null)
                    return ;
                mSynchronizeThread.getSynchronizeHandler().concurrentFinishedCount++;

                switch(reason){
                    case ERR_SERVER_ERR:
                        mSynchronizeThread.getSynchronizeHandler().deleteCount++;
                        // Only records with an id are queued for the transactional delete at loop
                        // end.
                        if(record.getId() != null)
                            mSynchronizeThread.getSynchronizeHandler().needToBeDelete.add(record);
                        break;
                    case ERR_JSON_ERR:
                        break;
                    case ERR_ADD_AUDIO_ERR:
                    case ERR_INCREASE_AUDIO_ERR:
                        // Counted and stored again so a later sync retries it.
                        mSynchronizeThread.getSynchronizeHandler().backToDbCount++;
                        saveToDb(record);
                        break;
                    default:
                        logger.error("unknow err status : " + reason);
                        break;
                }
            }
        };

        public BlockedRequestExecutor(IStatisticalRecord record){
            super(record,true);
        }

        @Override
        public ResponseListener getListener() {
            return mListener;
        }
    }

    /**
     * Used for a play event sent at once while on Wi-Fi; it touches no sync counters. A server
     * error deletes the record if it has an id, and JSON, add or increase errors store it so the
     * next batch sync can retry.
     */
    public class UnblockRequestExecutor extends RequestExecutor{
        ResponseListener mListener = new ResponseListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int reason, int otherErr, String errorMsg) {
                switch(reason){
                    case ERR_SERVER_ERR:
                        if(record.getId() != null)
                            record.delete();
                        break;
                    case ERR_JSON_ERR:
                    case ERR_ADD_AUDIO_ERR:
                    case ERR_INCREASE_AUDIO_ERR:
                        saveToDb(record);
                        break;
                    default:
                        logger.error("unknow err status : " + reason);
                        break;
                }
            }
        };

        public UnblockRequestExecutor(IStatisticalRecord record){
            super(record,false);
        }

        @Override
        public ResponseListener getListener() {
            return mListener;
        }
    }

    /**
     * When all 10 pool threads are busy and the 10-slot queue is full, logs the rejection and then
     * runs the task on the submitting thread, the looper thread, so the record is still sent.
     */
    public class RequestRejectHandler extends ThreadPoolExecutor.CallerRunsPolicy{
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            logger.error("reject request . ");
            super.rejectedExecution(r, e);
        }
    }


    /**
     * Looper thread whose handleMessage runs every event one at a time, so mIsInWifi,
     * mLastSynchronizeTime and mHandle change only here; pool callbacks only read mHandle and
     * update its counters.
     */
    public class SynchronizeThread extends HandlerThread implements Handler.Callback {
        private Handler myHandler;
        private boolean mRunning;
        /**
         * Starts false, so the first broadcast reporting Wi-Fi connected starts a sync.
         */
        boolean mIsInWifi;
        /**
         * While true, every play event is stored rather than sent, which leaves uploads to the
         * batch sync.
         */
        boolean mSendInPlan = true;
        private IStatisticalPolicy mPolicy;
        private ThreadPoolExecutor mExecRequestPool;
        /**
         * Start time of the last sync, persisted under LastSynchronizeTime; null until the first
         * sync, which lets the first Wi-Fi connection sync immediately.
         */
        private Date mLastSynchronizeTime;

        public SynchronizeThread(){
            super("SynchronizeThread");
            // No core threads, at most 10 workers, idle workers end after 20 seconds, and at most
            // 10 tasks wait in the queue.
            mExecRequestPool = new ThreadPoolExecutor(0,10,20, TimeUnit.SECONDS,new LinkedBlockingQueue(10),new RequestRejectHandler());

            //read last time and policy info
            SharedPreferences pref = HibyMusicSdk.context().getSharedPreferences("sum_pref", Context.MODE_PRIVATE);
            // A stored 0 means no sync has run yet.
            long time = pref.getLong("LastSynchronizeTime", 0);
            if(time != 0)
                mLastSynchronizeTime = new Date(time);

            // The policy class is restored by name through reflection; any failure to load or
            // build it falls through to the default below.
            String clzName = pref.getString("policy_clz_name",null);
            clzName = transformOldPkgNameToNewNameIfNeeded(clzName);
            if(clzName != null){
                try {
                    mPolicy = (IStatisticalPolicy) Class.forName(clzName).newInstance();
                } catch (ClassNotFoundException e) {
                    HibyMusicSdk.printStackTrace(e);
                } catch (InstantiationException e) {
                    HibyMusicSdk.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            // The default is persisted so the next start loads the same policy class.
            if(mPolicy == null){
                mPolicy = new PerActionInfo_Policy();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("policy_clz_name",mPolicy.getClass().getCanonicalName());
                editor.commit();
            }
        }

        /**
         * Maps two known stored class names to their counterparts in this package so Class.forName
         * can find them; every other name passes through unchanged.
         */
        private String transformOldPkgNameToNewNameIfNeeded(String clzName){
            if(clzName == null)
                return null;

            if(clzName.equals("com.lormelor.libsmartplayer.analysis.PerActionInfo_Policy"))
                clzName = "com.zalvira.music.sydavik.analysis.PerActionInfo_Policy";
            else if(clzName.equals("com.lormelor.libsmartplayer.analysis.CIAS_Policy"))
                clzName = "com.zalvira.music.sydavik.analysis.CIAS_Policy";

            return clzName;
        }

        /**
         * Returns null when no sync is running; every caller checks for that.
         */
        public SynchronizeHandler getSynchronizeHandler() {
			return mHandle;
		}

        /**
         * 处理handler传回来的消息
         *
         * @param msg
         */
        @Override
        public boolean handleMessage(Message msg) {
            // Each case finishes before the next message runs; the loop case blocks this thread
            // while a page is sent, so network changes and play events wait behind it.
            switch (msg.what) {
                case EVENT_NETWORKCHANGE://网络状态改变
                    // arg1 is 1 for Wi-Fi connected, as encoded by networkChanged.
                    boolean isInWifi = (msg.arg1 == 1 ? true : false);
                    // Only a change of state acts; repeated broadcasts with the same Wi-Fi state
                    // are ignored.
                    if (isInWifi && mIsInWifi == false) {
                        logger.debug("network changed to wifi, begin sync");
                        mIsInWifi = true;
                        myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_START).sendToTarget();
                    } else if (isInWifi == false && mIsInWifi == true) {
                        logger.debug("stop synchronize because of not in wifi.");
                        mIsInWifi = false;
                        // Removing pending loop messages stops paging, and the end message is
                        // posted only if a sync is active, so its deferred deletes still run.
                        myHandler.removeMessages(EVENT_SYNCHRONIZE_LOOP);
                        if (mHandle != null)
                            myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_END, 0, 0).sendToTarget();
                    }
                    break;

                case EVENT_ADD_DAC_INFO:
                    AddDacEventInfo adInfo = (AddDacEventInfo)msg.obj;
                    sendDacInfo(adInfo.pid,adInfo.vid,adInfo.usbVersion,adInfo.product);
                    break;

                case EVENT_UPDATE_AUDIO_COUNT://播放了一首歌曲，更新其播放次数
                    SynchronizEvent event = (SynchronizEvent)msg.obj;
                    AudioItem audio = event.audio;
                    // Events with no audio or no policy are dropped.
                    if (audio == null || mPolicy == null)
                        break;

                    logger.debug("EVENT_ADD_AUDIO_COUNT :  audio=" + audio.name);
                    IStatisticalRecord record = mPolicy.createRecord(audio);

                    // Sent at once only on Wi-Fi with mSendInPlan false; otherwise the record
                    // waits in storage for a batch sync.
                    if (mIsInWifi && !mSendInPlan){
                        // run() is called directly, so the send starts on this thread, not in the
                        // pool.
                        new UnblockRequestExecutor(record).run();
                    }else {
                        logger.warn("No Wifi or mSendInPlan is true, , save " + audio.name + " to db.");
                        saveToDb(record);
                    }
                    break;

                case EVENT_SYNCHRONIZE_LOOP_START:
                    // A sync already in progress makes a new start request a no-op.
                    if(mHandle != null){
                        break;
                    }

                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss.SSS");
                    // 24*60*60*1000 is 86,400,000 ms: a last sync 23 hours ago skips this start,
                    // 25 hours ago lets it run; a skipped start is not retried until the next
                    // change to Wi-Fi.
                    if(mLastSynchronizeTime != null && (now.getTime() - mLastSynchronizeTime.getTime()) < 24*60*60*1000){
                        logger.error("mLastSynchronizeTime = " + dateFormat.format(mLastSynchronizeTime) );
                        logger.error("now = " + dateFormat.format(now) );
                        break;
                    }else{
                        if(mLastSynchronizeTime != null)
                            logger.error("mLastSynchronizeTime = " + dateFormat.format(mLastSynchronizeTime) );
                    }

                    if(mPolicy == null){
                        break;
                    }

                    // The start time is recorded and persisted before any record is sent, so a
                    // sync cut short by losing Wi-Fi still counts toward the 24 hours.
                    mLastSynchronizeTime = now;

                    SharedPreferences pref = HibyMusicSdk.context().getSharedPreferences("sum_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("LastSynchronizeTime",mLastSynchronizeTime.getTime());
                    editor.commit();

                    // size is a snapshot of the stored count; records added during the sync do not
                    // raise it.
                    int count = mPolicy.getRecordCounts();
                    logger.debug("EVENT_SYNCHRONIZE_LOOP_START, count=" + count);
                    mHandle = new SynchronizeHandler(mLastSynchronizeTime,count);
                    myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP).sendToTarget();
                    break;

                case EVENT_SYNCHRONIZE_LOOP://同步循环
                {
                    SynchronizeHandler handle = mHandle;
                    // The page is trimmed to what remains, for example size 25 and currentPos 20
                    // give getCount 5.
                    int getCount = handle.concurrentCount;

                    if(handle.currentPos + handle.concurrentCount > handle.size){
                        getCount = handle.size - handle.currentPos;
                    }

                    // Reset per page; BlockedRequestExecutor listeners count completions up from
                    // here.
                    handle.concurrentFinishedCount = 0;

                    if(mPolicy == null) {
                        myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP).sendToTarget();
                        break;
                    }

                    List<IStatisticalRecord> list = mPolicy.getRecords(getCount, handle.currentPos);
                    int listSize = list.size();

                    logger.debug("EVENT_SYNCHRONIZE_LOOP, listSize = " + listSize);
                    // An empty page ends the sync early, as when the stored records run out before
                    // size is reached.
                    if (listSize == 0) {
                        logger.debug("stop synchronize because of empty list. ");
                        myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_END, 0, 0).sendToTarget();
                        break;
                    }

                    int successBefore = handle.successCount;
                    for (IStatisticalRecord item : list) {
                        logger.debug("EVENT_SYNCHRONIZE_LOOP : audio=" + item.getId());
                        mExecRequestPool.execute(new BlockedRequestExecutor(item));
                    }

                    try {
                        // A short pause lets pool workers become active before getActiveCount is
                        // polled; otherwise the wait below could see zero active threads and pass
                        // before any task had started.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    // Waits until getCount listeners have reported or the pool has no active
                    // workers, checking every 500 ms, which blocks this thread meanwhile.
                    while((handle.concurrentFinishedCount != getCount) && mExecRequestPool.getActiveCount() != 0 ){
                        logger.debug("active_count = " + (getCount - handle.concurrentFinishedCount));
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }

                    // each success deletes its record, so only the records still in the table move the offset
                    handle.currentPos += listSize - (handle.successCount - successBefore);
                    // If every record in each page succeeds, currentPos stays 0 and the sync ends
                    // through the empty-list branch; with 10 read and 7 successes, currentPos
                    // advances by 3.
                    if (handle.currentPos < handle.size) {
                        myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP).sendToTarget();
                    } else {
                        logger.debug("stop synchronize because of reaching the end. ");
                        myHandler.obtainMessage(EVENT_SYNCHRONIZE_LOOP_END, 0, 0).sendToTarget();
                    }
                    break;

                }

                case EVENT_SYNCHRONIZE_LOOP_END:
                {
                    logger.debug("EVENT_SYNCHRONIZE_LOOP_END");
                    SynchronizeHandler handle = mHandle;

                    if(handle == null)
                        break;

                    // Server-rejected records are deleted here in one ActiveAndroid transaction
                    // rather than during paging, because the offset step above still counts them
                    // as present.
                    if(handle.needToBeDelete != null){
                        ActiveAndroid.beginTransaction();
                        Iterator iter = handle.needToBeDelete.iterator();
                        while (iter.hasNext()) {
                            IStatisticalRecord item = (IStatisticalRecord) iter.next();
                            logger.debug("delete audio=" + item.getId());
                            item.delete();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                        ActiveAndroid.endTransaction();
                    }

                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss.SSS");
                    // Elapsed milliseconds since beginTime, formatted as mm:ss.SSS.
                    logger.debug("loop end, time=" + formatter.format(new Date().getTime() - handle.beginTime.getTime()) + " :");
                    logger.debug("   needdelete counts=" + handle.needToBeDelete.size());
                    logger.debug("   success counts=" + handle.successCount);
                    // deleteCount holds the records the server rejected.
                    logger.debug("   failed counts=" + handle.deleteCount);
                    logger.debug("   backToDb counts=" + handle.backToDbCount);

                    // Clearing mHandle lets the next start begin a new sync and turns late
                    // listener callbacks into no-ops.
                    mHandle = null;
                    break;
                }

                default:
                    logger.error("unknown msg : " + msg.what);
            }
            return true;
        }

        /**
         * Posts the state to the looper thread; dropped if the looper is not ready yet.
         */
        public void networkChanged(boolean isInWifi) {
            if(myHandler==null)
                return;

            myHandler.obtainMessage(EVENT_NETWORKCHANGE, isInWifi ? 1 : 0, 0).sendToTarget();
        }

        /**
         * Creates myHandler on this thread's looper before setting mRunning and notifying, so the
         * waiting constructor finds a usable handler.
         */
        @Override
        public void onLooperPrepared() {
            myHandler = new Handler(this.getLooper(), this);
            synchronized (this) {
                mRunning = true;
                notifyAll();
            }
            logger.debug("SynchronizeThread started.");
        }

        /**
         * State of the running sync; null when idle, which the start, network and end cases check.
         */
        private SynchronizeHandler mHandle;

        /**
         * Dropped if the looper is not ready; otherwise sendDacInfo runs later on the looper
         * thread.
         */
        public void requestAddDacInfo(String pid,String vid,int usbVersion,String productName){
            if(myHandler==null)
                return;

            myHandler.obtainMessage(EVENT_ADD_DAC_INFO,new AddDacEventInfo(pid,vid,usbVersion,productName)).sendToTarget();
        }

        public void requestUpdateAudioCount(AudioItem item) {
            if(myHandler==null)
                return;

            myHandler.obtainMessage(EVENT_UPDATE_AUDIO_COUNT,new SynchronizEvent(item)).sendToTarget();
        }
    }


    /**
     * Progress of one batch sync: currentPos is the read offset into stored records,
     * concurrentCount the page size, size the count taken at start. The counters are raised by
     * pool callbacks and read by the looper thread, and needToBeDelete collects server-rejected
     * records for the end step.
     */
    public class SynchronizeHandler{
        int currentPos = 0;
        int concurrentCount = 10;
        int successCount = 0;
        int backToDbCount = 0;
        int deleteCount = 0;
        int concurrentFinishedCount = 0;
        List<IStatisticalRecord> needToBeDelete = new ArrayList<IStatisticalRecord>();
        Date beginTime = null;
        int size;

        public SynchronizeHandler(Date date,int size){
            beginTime = date;
            this.size = size;
        }

        public SynchronizeHandler(int concurrentCount,Date date,int size){
            this.concurrentCount = concurrentCount;
            beginTime = date;
            this.size = size;
        }
    }
}
