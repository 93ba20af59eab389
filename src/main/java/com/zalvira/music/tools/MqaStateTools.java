/*
 * Handles MQA playback state. It broadcasts playing and not-playing intents, keeps an on/off flag
 * in shared preferences, checks file paths and native metadata, and passes player changes to
 * registered listeners. Most checks are combined with Util.checkIsOpenMqaFunction, so they give
 * false when that reports the feature off. Player events reach an inner listener, which waits 500
 * ms and notifies only when the value differs from the last one sent. It also scans playlist
 * tables to tell whether the IsMqaEncoding column is missing.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.activeandroid.ActiveAndroid;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.util.ArrayList;

public class MqaStateTools
{
    /**
     * ISMQA and NOTMQA are the broadcast actions that MqaStatusTool filters on; MQA_MATE is the
     * shared preference key.
     */
    public static final String EQFLAG  = "EQ is open before close in Receiver";
    public static final String MSEBFlAG  = "Mseb is open before close in Receiver";
    public static   final String  ISMQA = "current_music_playing_is_mmq";
    public static final String NOTMQA = "current_music_playing_is_not_mmq";
    public static final String  MQA_MATE = "mmq_mate";
    public  static MqaStateTools tools ;
    private MqaStateTools()
    {}
    public static MqaStateTools getInstance()
    {
        if (tools == null)
        {
            synchronized (MqaStateTools.class)
            {
                if (tools == null)
                {
                    tools = new MqaStateTools();
                }
            }
        }
        return tools;
    }
    /**
     * Both notify methods send through the SydaVik context, so only receivers filtering on these
     * actions get them.
     */
    public  void notifyIsMqaPlaying()
    {
        Intent intent = new Intent(ISMQA);
        SydaVik.getInstance().getCtxContext().sendBroadcast(intent);
    }
    public  void notifyIsNotMqaPlaying()
    {
        Intent intent = new Intent(NOTMQA);
        SydaVik.getInstance().getCtxContext().sendBroadcast(intent);
    }
    public void  getMqaInfomationFromJNI()
    {
        SmartAv.getInstance().native_getMqaMessage();
    }

    /**
     * A substring test, not an extension check: any path containing .mqa anywhere matches. A null
     * path gives false before the feature check.
     */
    public  boolean isMqaMusicBaseToPath(String path)
    {
        boolean result =false ;
        if(path == null)
            return  false ;
        if(com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction()){
            result = path.contains(".mqa");
        }
        return  result ;
    }

    public  void   refreshLocalFileStatus(boolean ismqa, Context mContext)
    {
        // Stores false whenever the feature is off, whatever ismqa is.
        ShareprefenceTool.getInstance().  setBooleanSharedPreference(MQA_MATE,ismqa&&com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction(),mContext);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. 10 dip at density 1.5
     * gives 15.5, which truncates to 15; 11 dip gives 17.0, which becomes 17.
     */
    public static int dip2px(Context context, float dipValue)
    {
        // get the scale
        final float scale =
                context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Reads the saved flag, defaulting to false, and forces false if the feature is now off.
     */
    public boolean  currentMusicIsMqa()
    {
        boolean result =false ;
        result = ShareprefenceTool.getInstance().getBooleanShareprefence(MQA_MATE, SydaVik.getInstance().getCtxContext(),false);
        if(!com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction())
            result = false ;
        return  result;
    }
    /**
     * True only while playing and when uri equals the player's current URI. uri must not be null,
     * because equals is called on it.
     */
    public boolean selectMusicIsplaying(String uri)
    {
        boolean isplaying = false ;
        if(SydaVik.getInstance().isPlaying())
        {

            isplaying = uri.equals(MediaPlayer.getInstance().getCurrentPlayingUri());
        }
        return  isplaying ;
    }

    /**
     * Skips cloud playback. The native metadata lookup runs only for a local path with the feature
     * on, and isMmqEncoding must be exactly 1.
     */
    public boolean isMqaForNativeMeta(String path)
    {
        boolean result = false ;
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        AudioInfo currentPlayingAudio = iPlayer!=null?iPlayer.currentPlayingAudio():null;
        boolean isCloudMusic = iPlayer != null && com.zalvira.music.sydavik.utils.Util.checkIsCloudPlay(currentPlayingAudio);
        if (path != null && !isCloudMusic && com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction())
        {
                MediaInfo audioItemInfo = MediaMetaProvider.getMetaInfo(path);
                if (audioItemInfo != null && audioItemInfo.isMmqEncoding == 1)
                {
                    result = true ;
                }
        }
        return  result ;
    }
    /**
     * Returns an empty string instead of null when nothing is playing. The path comes from an
     * ItemModel built around the current AudioInfo.
     */
    public String getCurrentPlayMusicpath()
    {
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentPlayingAudio == null)
        {
            return "";
        }
        ItemModel itemModel = new ItemModel(currentPlayingAudio,true);
        String path = itemModel.mPath;
        return path ;
    }
    /**
     * Uses the encoding flag stored on the AudioInfo instead of reading metadata. Any value other
     * than 1, or no current audio, gives false.
     */
    public boolean getCurrentPlayIsMqa()
    {
        int isMqa = 0;
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (currentPlayingAudio == null)
        {
            isMqa = 0;
        }else
        {
            isMqa = currentPlayingAudio.isMmqEncoding();
        }
        return isMqa == 1 &&  com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction();
    }
    /**
     * The bridge is registered with PlayerManager only while this list is not empty.
     */
    private ArrayList<MqastateLienter> lienters = new ArrayList<>();
    private MyMqaEventListener  myMqaEventListener ;
    /**
     * Registration happens when the list goes from empty to one listener. The bridge object is
     * created once and reused after that. Adding the same listener twice stores it twice.
     */
    public void  addLisener(MqastateLienter lienter)
    {
        if(lienters.size() == 0 ){
            if(myMqaEventListener == null)
                myMqaEventListener = new MyMqaEventListener();
            PlayerManager.getInstance().registerMmqEventListener(myMqaEventListener);
        }
        lienters.add(lienter);
    }
    /**
     * Removes one occurrence, and unregisters the bridge when the last listener is gone.
     */
    public void removeLisener(MqastateLienter lienter)
    {
        if(lienters.contains(lienter)) {
            lienters.remove(lienter);
        }
        if(lienters.size() == 0 && myMqaEventListener != null)
            PlayerManager.getInstance().unregisterMmqEventListener(myMqaEventListener);
    }
    /**
     * Calls each listener in list order on the caller's thread. When MyRunnable triggers it, that
     * is the handler's thread.
     */
    public void notifyMqaStateChange(boolean ismqa)
    {
        if (lienters != null && lienters.size() > 0) {
            for (MqastateLienter tlienter : lienters) {
                tlienter.playingMusicMqaStatechange(ismqa);
            }
        }
    }
    public interface MqastateLienter  {
        void playingMusicMqaStatechange(boolean ismqa);
    }
    /**
     * Delays native activation events: each call stores the latest state and schedules a check 500
     * ms later. The Handler is bound to the thread that delivers the first event.
     */
    class  MyMqaEventListener implements SmartAv.SmartAvMqaEventListener
    {
        @Override
        public void onActivedChanged(int activenum) {
            ismqa = activenum == 1;
            if(handler == null)
                handler = new Handler();
            if(mMyRunnable == null)
                mMyRunnable = new MyRunnable();
            handler.postDelayed(mMyRunnable,500);
        }
        @Override
        public void onFsChanged(int fs) {

        }
        @Override
        public void onLightChanged(int ls)
        {

        }
        @Override
        public void onOrfsChanged(int originfs ,String originfsStr) {

        }
        @Override
        public void onOrfsStringChanged(String orfsStr) {

        }
        /**
         * Last value sent to listeners. It starts false, so a first event reporting not-MQA
         * produces no notification.
         */
        private boolean oldValue ;
        private MyRunnable mMyRunnable ;
        private  Handler handler ;
        boolean ismqa  = false;
        private  class   MyRunnable implements Runnable
        {
            @Override
            public void run() {
                // Reads ismqa when it runs, so every run scheduled within 500 ms sees the newest
                // value and only a real change is passed on. Example: events 0 then 1 in quick
                // succession; both runs read true, the first notifies and the second finds no
                // change.
                if(oldValue != ismqa)
                {
                    notifyMqaStateChange(ismqa);
                    oldValue = ismqa ;
                }
            }
        }
    }
    /**
     * Returns true as soon as one listed playlist table lacks IsMqaEncoding. An empty or
     * unreadable map table gives false. Holds the instance lock for the whole scan.
     */
    public boolean checkIsNeedToUpgradeDatabaseForMqaFunction() {
        synchronized (MqaStateTools.this) {
            SQLiteDatabase instance = ActiveAndroid.getDatabase();
            ArrayList<String> allPlaylistFromDb = getAllPlaylistFromDb(instance);
            for (String tablename : allPlaylistFromDb) {
                boolean columnExist = isColumnExist(ActiveAndroid.getDatabase(), tablename, "IsMqaEncoding");
                if (!columnExist) {
                    return true;
                }
            }
            return false;
        }
    }
    private boolean isColumnExist(SQLiteDatabase myDataBase,String tableName,String columnName)
    {
        boolean isExist = false ;
        Cursor cursor = null;
        try {
            // LIMIT 0 fetches no rows but the cursor still exposes the column names, so
            // getColumnIndex shows whether the column exists. Any error, such as a missing table,
            // is logged and treated as the column being absent.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = myDataBase.rawQuery(sql,null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                isExist = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!= null  && !cursor.isClosed() ){
                cursor.close();
            }
        }
        return  isExist ;
    }
    /**
     * Collects the tb_name value of each row in tb_playlistnamemap. On an exception it logs and
     * returns what it had read so far, which may be nothing.
     */
    private ArrayList<String> getAllPlaylistFromDb(SQLiteDatabase myDataBase) {
        ArrayList<String> tables = new ArrayList<>();
        Cursor cursor = null ;
        try {
            cursor = myDataBase.rawQuery("select * from tb_playlistnamemap ", null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    tables.add(cursor.getString(cursor.getColumnIndex("tb_name")));
                } while (cursor.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!= null  && !cursor.isClosed() ){
                cursor.close();
            }
        }
        return tables;
    }
}
