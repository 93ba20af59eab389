/*
 * Tracks whether the track now playing uses MMQ encoding and keeps the player and listeners in
 * step with it. The single lazily created instance holds three pieces of state: the MMQ status
 * reported by the native event listener, the audio that status belongs to, and the registered
 * MmqstateLienter callbacks. currentMusicIsMMq reads that shared state before falling back to the
 * track's own encoding flag. When the native layer reports a change, setMmqState applies it at
 * once to EQ, force rate and the OnMmqStateListener, and the registered callbacks hear of it after
 * a short delay. Other helpers check the playlist tables for the MMQ column, query metadata, and
 * broadcast or persist the playing state.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.log4j.Logger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MmqStateTools {
    public static  final String MMQ_MATE="mmq_mate";
    public static  final String ISMMQ="current_music_playing_is_mmq";
    public static  final String NOTMMQ="current_music_playing_is_not_mmq";
    public static  final String EQFLAG="EQ is open before close in Receiver";
    public static  final String MSEBFlAG="Mseb is open before close in Receiver";

    private static  final Logger logger = Logger.getLogger(MmqStateTools.class);
    /**
     * Computed once at class load. isMmqMusicBaseToPath treats a path as MMQ when it contains a
     * dot followed by this flag.
     */
    private static  final  String mmqFlag = "."+Util.getMmqFlag();
    public interface MmqstateLienter{
        void playingMusicMmqStatechange(boolean is);
    }
    public interface UsbdevicesListCheckLisenter{
        void OnCheckFinshed(boolean is);
    }
    private boolean isUsbDevicesSupportMmq = false;
    /**
     * Stays -1 until the native layer reports a status, then holds 1 for MMQ and 0 otherwise.
     * currentMusicIsMMq trusts it only while audioInfo still matches the playing track.
     */
    private int currentMusicMmqStatus = -1;
    private ArrayList<String> mUsbDevices;
    /**
     * Non-null exactly while registered with PlayerManager: addLisener creates it, and
     * removeLisener drops it when the last callback leaves.
     */
    private MyMmqEventListener myMmqEventListener;
    private ArrayList<String> mUsbVidPid;
    private ArrayList<MmqstateLienter> lienters = new ArrayList<>();
    public static MmqStateTools tools;
    private OnMmqStateListener onMmqStateListener;
    private static final String TAG = "MmqStateTools";
    private MmqStateTools(){


    }

    /**
     * Collects the tb_name column of every row in tb_playlistnamemap, one entry per playlist
     * table. An empty map gives an empty list. A query error is logged, and the list holds
     * whatever rows were read before it.
     */
    private ArrayList<String> getAllPlaylistFromDb(SQLiteDatabase db){
        ArrayList<String> dbs=new ArrayList<>();
        String sql="select * from tb_playlistnamemap ";
        Cursor cursor=null;
        try {
            cursor = db.rawQuery(sql, null);
            if(cursor.getCount()>0){
                if(cursor.moveToFirst()){
                    do {
                        int index = cursor.getColumnIndex("tb_name");
                        String tb_name=cursor.getString(index);
                        dbs.add(tb_name);
                    } while (cursor.moveToNext());
                }
            }
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return dbs;
    }

    /**
     * 获取实例
     * @return
     */
    public static MmqStateTools getInstance(){
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check stops two threads that both saw null from each building one.
        if (tools==null){
            synchronized (MmqStateTools.class){
                if (tools==null){
                    tools=new MmqStateTools();
                }
            }
        }
        return tools;

    }

    /**
     * db是否有指定字段
     * @param db
     * @param tableName
     * @param columeName
     * @return
     */
    private boolean isColumnExist(SQLiteDatabase db,String tableName,String columeName) {
        boolean isExist=false;
        // LIMIT 0 returns no rows but still gives the cursor the table's column names, so
        // getColumnIndex can test for the column. tableName goes into the SQL as is. A missing
        // table makes rawQuery throw, which is caught and reported as the column not existing.
        String sql="SELECT * FROM " +tableName+" LIMIT 0";
        Cursor cursor=null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getColumnIndex(columeName) != -1) {
                isExist = true;
            }
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if(cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * 数据库 是否需要升级
     * @return
     */
    public synchronized boolean checkIsNeedToUpgradeDatabaseForMmqFunction(){
        // True as soon as one playlist table lacks IsMmqEncoding, including a table that can no
        // longer be queried. With no playlists it returns false. Synchronized, so concurrent
        // checks run one at a time.
        ArrayList<String> dbs = getAllPlaylistFromDb(ActiveAndroid.getDatabase());
        Log.d(TAG, "checkIsNeedToUpgradeDatabaseForMmqFunction: " + dbs);
        for (String db : dbs){
            if (!isColumnExist(ActiveAndroid.getDatabase(),db,"IsMmqEncoding")){
                return true;
            }
        }
        return false;
    }



    //获取播放中的音乐是否是mmq
    public boolean getCurrentPlayIsMmq(){

       // Unlike currentMusicIsMMq, this asks the current player directly, needs isMmqEncoding to
       // be exactly 1, and ignores the status cached from native events.
       PlayerManager mIPlayerManager=PlayerManager.getInstance();
        IPlayer iPlayer = mIPlayerManager.currentPlayer();

        AudioInfo audioInfo = iPlayer.currentPlayingAudio();
        if (null!=audioInfo&& audioInfo.isMmqEncoding()==1&& Util.checkIsOpenMmqFunction()){
            return  true;
        }
        return false;
    }
    public String getCurrentPlayMusicpath(){
        PlayerManager mIPlayerManager=PlayerManager.getInstance();
        IPlayer iPlayer = mIPlayerManager.currentPlayer();

        AudioInfo audioInfo = iPlayer.currentPlayingAudio();
        // When nothing is playing, the result is an empty string rather than null.
        if (audioInfo == null){
            return "";
        }
        ItemModel itemModel = new ItemModel(audioInfo, true);
        return itemModel.mPath;
    }

    /**
     * 当前的音乐是否是MMQ
     * @return
     */
    private AudioInfo audioInfo;
    /**
     * Returns false whenever the MMQ function is off. If the playing track has the same uuid as
     * audioInfo and a native status has arrived, that status decides. Otherwise the playing track
     * becomes the new audioInfo and its own encoding flag decides, with any value above 0 counting
     * as MMQ. Example: after a native status 0 for track A, asking while A plays gives false even
     * if A's flag is 1.
     */
    public boolean currentMusicIsMMq(){
        if (!Util.checkIsOpenMmqFunction()){
            return false;
        }
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();

        if(audioInfo!=null&&currentPlayingAudio!=null&&currentPlayingAudio.uuid().equals(audioInfo.uuid())&&currentMusicMmqStatus>=0){
            return currentMusicMmqStatus == 1;
        }
        if (currentPlayingAudio!=null){
            audioInfo=currentPlayingAudio;
            return currentPlayingAudio.isMmqEncoding() >0;
        }
        return  false;
    }

    /**
     * 获取Mmq的状态
     */
    public void getMmqInfomationFromJNI(){
        com.zalvira.music.sdk.SmartAv.getInstance().native_getMmqMessage();
    }


    /**
     * 是MMQ设备执行
     * @param moevedToPath
     * @return
     */
    public boolean isMmqMusicBaseToPath(String moevedToPath){
        if(moevedToPath==null){
            return  false;
        }

        // All four must hold: the product app, SydaVik reporting no MMQ support, the MMQ function
        // on, and the path containing mmqFlag. The test is a plain substring match, so the flag
        // may sit anywhere in the path.
        if (Util.checkAppIsProductApp() && !SydaVik.getInstance().isSupportMMq() && Util.checkIsOpenMmqFunction() && moevedToPath.contains(mmqFlag)){
            return  true;
        }
        return false;
    }

    public boolean isMmqForNativeMeta(String path){
        if (path==null){
           return false;
        }
        boolean file = Util.checkIsOpenMmqFunction();
        if (!file){
            return false;
        }
        // Reads the metadata provider for the path. Missing metadata, or an encoding value other
        // than 1, gives false.
        MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfo(path);
        if (mediaInfo!=null){
            if (mediaInfo.isMmqEncoding == 1){
                return true;
            }
        }
        return false;
    }

    /** Tells the receivers that an MMQ track now plays, so they switch off MSEB and EQ. */
    public void notifyIsMmqPlaying(){
        SydaVik.getInstance().getCtxContext().sendBroadcast(new Intent(ISMMQ));
    }

    /** Tells the receivers that the MMQ track ended, so they restore what they switched off. */
    public void notifyIsNotMmqPlaying(){
        SydaVik.getInstance().getCtxContext().sendBroadcast(new Intent(NOTMMQ));
    }

    /**
     * Records whether the track now playing is MMQ; the stored flag is false whenever the MMQ
     * function is off.
     */
    public void refreshLocalFileStatus(boolean ismmq){
        ShareprefenceTool.getInstance().setBooleanSharedPreference(MMQ_MATE, ismmq && Util.checkIsOpenMmqFunction(), SydaVik.getInstance().getCtxContext());
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 设置进入MMQ 模式
     * @param is
     */
    private void setMmqState(boolean is){
        // EQ is switched only when the user has it on: it goes off while MMQ plays and on again
        // after. A user with EQ off is left as is. Force rate is switched to the opposite of is
        // only while the current render reports it enabled.
        boolean equalizer = ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer", SydaVik.getInstance().getCtxContext(), false);

        if (equalizer){
            SydaVik.getInstance().setEqEnable(!is);
        }
        if (onMmqStateListener!=null){
            onMmqStateListener.onMmqStateChange(is);
        }
        MediaPlayer.MediaRender currentRender = SydaVik.getInstance().getCurrentRender();
        if (currentRender!=null&&currentRender.isForceRateEnable() ){
            SmartAv.getInstance().enableForceRate(!is);
        }
    }


    private Retrofit setRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())
                .retryOnConnectionFailure(true)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DebugConfig.otaServerUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();
        return retrofit;
    }

    /**
     * 添加lisenter
     * @param mmqstateLienter
     */
    public void addLisener(MmqstateLienter mmqstateLienter){
            // The player-level event listener is registered lazily, once, when the first callback
            // arrives. A null argument still triggers that registration but is not stored.
            // Duplicate adds are kept, so such a callback is notified twice.
            if(lienters.size()==0&&myMmqEventListener==null) {
                myMmqEventListener = new MyMmqEventListener();
                PlayerManager.getInstance().registerMmqEventListener(myMmqEventListener);
            }
            if (mmqstateLienter!=null){
                 lienters.add(mmqstateLienter);
            }
    }
    public void notifyMmqStateChange(boolean is){
        // Callbacks run in insertion order on the caller's thread. A callback that adds or removes
        // listeners inside this loop changes the list mid-iteration, which ArrayList's iterator
        // rejects with ConcurrentModificationException.
        if (lienters!=null&&lienters.size()>0){
            for (MmqstateLienter mmqstateLienter:lienters){
                mmqstateLienter.playingMusicMmqStatechange(is);
            }
        }
    }
    public void removeLisener(MmqstateLienter mmqstateLienter){
        if (mmqstateLienter==null){
            return;
        }
        // remove drops only the first matching entry, so a callback added twice stays registered
        // once.
        if (lienters.contains(mmqstateLienter)){
            lienters.remove(mmqstateLienter);
        }
        // Once no callbacks remain, the native events are no longer needed, so the player listener
        // is unregistered.
        if (lienters.size()==0&&myMmqEventListener!=null){
            PlayerManager.getInstance().unregisterMmqEventListener(myMmqEventListener);
            // 允许下次添加监听时重新注册
            myMmqEventListener=null;
        }

    }

    public boolean selectMusicIsplaying(String path){
        // True only while playing and when path equals the player's current URI exactly. A null or
        // empty path gives false.
        if (TextUtils.isEmpty(path)){
            return false;
        }
        boolean playing = SydaVik.getInstance().isPlaying();
        if (playing){
            String currentPlayingUri = MediaPlayer.getInstance().getCurrentPlayingUri();
            return path.equals(currentPlayingUri);
        }
        return false;
    }

    /**
     * Receives MMQ events from the player. Only the activation change is acted on; the other
     * callbacks are left empty.
     */
    public class MyMmqEventListener implements SmartAv.SmartAvMmqEventListener {
        private Handler handler;
        private MyRunnable mMyRunnable;
        boolean ismmq = false;
        /**
         * The last state delivered to the callbacks. Because it starts at false, an initial
         * non-MMQ report is not announced.
         */
        private boolean oldValue=false;
        @Override
        public void onFsChanged(int i) {

        }

        @Override
        public void onLightChanged(int i) {

        }

        @Override
        public void onOrfsChanged(int i, String s) {

        }

        @Override
        public void onActivedChanged(int i) {
            // Status 1 means MMQ. The raw value is stored too, and audioInfo is pinned to the
            // track playing now, so currentMusicIsMMq trusts the status only for that track.
            ismmq = i == 1;
            //设置Mmq状态 1备MMq 0是没备注MMq
            currentMusicMmqStatus=i;
            audioInfo=PlayerManager.getInstance().currentPlayingAudio();
            setMmqState(ismmq);
            // The Handler binds to the Looper of the thread that delivers the first event, so that
            // thread must have one. Later runnables post to the same thread.
            if (handler==null){
                handler=new Handler();
            }
            if (mMyRunnable==null){
                mMyRunnable=new MyRunnable();
            }
            // Effects on EQ and force rate apply at once, but callbacks are told 500 ms later.
            // Each event posts the same runnable again without removing earlier posts. So a quick
            // 1 then 0 runs it twice with ismmq already 0, and with oldValue false neither run
            // notifies.
            handler.postDelayed(mMyRunnable,500);
        }

        @Override
        public void onOrfsStringChanged(String s) {

        }

        public class MyRunnable implements Runnable{

            private MyRunnable() {
            }

            @Override
            public void run() {
                // Only a change against the last delivered value is announced, so repeated runs
                // for the same state stay silent.
                if (oldValue!=ismmq){
                    notifyMmqStateChange(ismmq);
                    oldValue=ismmq;
                }
            }
        }


    }

    public void setOnMmqStateListener(OnMmqStateListener onMmqStateListener){
        // There is a single slot: a new listener replaces the old one, and null clears it.
        // setMmqState calls it on each native activation event.
        this.onMmqStateListener = onMmqStateListener;
    }

    public interface OnMmqStateListener{
        void onMmqStateChange(boolean is);
    }


}
