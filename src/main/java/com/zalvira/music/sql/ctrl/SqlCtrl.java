/*
 * Holds app-wide database settings and a gate that controls when database work may run. init
 * builds the content URIs from the package name and caches default names from resources. Until
 * init runs, every URI and name is null. While a query runs, canOperationSql is false. A caller
 * that finds it false queues a DeferredTask through createTask. Each time the flag changes from
 * false back to true, the handler runs the oldest queued task and removes it, one task per change.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;

import java.util.ArrayList;
import java.util.List;

public class SqlCtrl {

    private static SqlCtrl sqlCtrl;

    /**
     * Starts true so the first query can run at once. It is set to false for the length of each
     * query and back to true afterwards, and that change back to true is what releases queued
     * tasks.
     */
    private static boolean canOperationSql = true;

    private static Context mContext;

    private static String unknow;
    private static String defaultArtiistName;
    private static String defaultAlbumDBName ;
    private static String defaultStyleDBNAME ;
    private static String defaultAlbumArtistDBNAME ;
    private static String PACKAGE;
    private static Uri audioUri;
    //专辑列表
    private static Uri albumUri;
    //歌手列表
    private static Uri artistUri;

    private static Uri newplaylistUri;

    private static Uri styleUri;


    private static Uri recorderAudioUri;



    /**
     * Waiting callbacks in the order they were added. The handler always takes index 0, so
     * deferred tasks run first in, first out.
     */
    private static List<CanOperationSQLstateChangeListener> stateListener = new ArrayList<CanOperationSQLstateChangeListener>();

    private static final int MESSAGE_UPDATE_STATE = 1;//更新数据库可操作状态

    private SqlCtrl(){

    }

    public static SqlCtrl getInstance(){
        if (sqlCtrl == null) {
            sqlCtrl = new SqlCtrl();
        }
        return sqlCtrl;
    }

    public void init(Context context){
        mContext = context;

        unknow = NameString.getResoucesString(mContext, R.string.libunknow);
        defaultArtiistName = AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName);
        defaultAlbumDBName = AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName);
        defaultStyleDBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME);
        defaultAlbumArtistDBNAME = AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumArtistDBName);

        PACKAGE = mContext.getPackageName();
        audioUri = Uri.parse("content://"+PACKAGE+"/audioitem");
        albumUri = Uri.parse("content://"+PACKAGE+"/album");
        artistUri = Uri.parse("content://"+PACKAGE+"/artist");

        newplaylistUri = Uri.parse("content://"+PACKAGE+"/newplaylist");

        styleUri = Uri.parse("content://"+PACKAGE+"/style");

        recorderAudioUri = Uri.parse("content://"+PACKAGE+"/recorderaudioitem");
    }

    public boolean isCanOperationSql() {
        return canOperationSql;
    }

    public String getUnknow() {
        return unknow;
    }

    public String getDefaultArtiistName() {
        return defaultArtiistName;
    }

    public String getDefaultAlbumDBName() {
        return defaultAlbumDBName;
    }

    public String getDefaultStyleDBNAME() {
        return defaultStyleDBNAME;
    }

    public String getDefaultAlbumArtistDBNAME() {
        return defaultAlbumArtistDBNAME;
    }

    public String getPACKAGE() {
        return PACKAGE;
    }

    public Uri getAudioUri() {
        return audioUri;
    }

    public Uri getAlbumUri() {
        return albumUri;
    }

    public Uri getArtistUri() {
        return artistUri;
    }

    public Uri getNewplaylistUri() {
        return newplaylistUri;
    }

    public Uri getStyleUri() {
        return styleUri;
    }

    public Uri getRecorderAudioUri() {
        return recorderAudioUri;
    }

    public interface CanOperationSQLstateChangeListener{
        public void onchanged(boolean state);
    }

    /**
     * Only a change from false to true posts a message. removeMessages runs first, so at most one
     * message is pending and one change releases one queued task. Setting false, or setting true
     * when it is already true, only stores the value. Example: a query sets false, then sets true
     * in its finally block, which posts one MESSAGE_UPDATE_STATE.
     */
    public void setCanOperationSql(boolean canOperationSql) {
        if(canOperationSql && SqlCtrl.canOperationSql != canOperationSql){
            mHandler.removeMessages(MESSAGE_UPDATE_STATE);
            Message msg = Message.obtain();
            msg.what = MESSAGE_UPDATE_STATE;
            mHandler.sendMessage(msg);
        }
        SqlCtrl.canOperationSql = canOperationSql;
    }

    public void registerCanOperationSQLstateListener(CanOperationSQLstateChangeListener listener){
        stateListener.add(listener);
    }

    public void unregisterCanOperationSQLstateListener(CanOperationSQLstateChangeListener listener){
        stateListener.remove(listener);
    }

    /**
     * Wraps the task as a listener and adds it to the end of the queue. The task runs on the
     * handler's thread after a later false-to-true change, and it ignores the state argument. A
     * null task is dropped without any effect.
     */
    public void createTask(final DeferredTask task){
        if (task != null) {

            CanOperationSQLstateChangeListener listener = new CanOperationSQLstateChangeListener() {
                @Override
                public void onchanged(boolean state) {
                    task.run();
                }
            };
            registerCanOperationSQLstateListener(listener);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that first builds SqlCtrl
     * through getInstance, and listeners run on that thread.
     */
    private Handler mHandler = new Handler(){
        public void  handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_STATE:
                    // Runs only the head of the queue and then removes it; the rest wait for the
                    // next change. A released task usually runs a query that sets the flag false
                    // and then true again. That posts the message that releases the next task, so
                    // the queue empties in order.
                    if(stateListener.size() > 0){
                        CanOperationSQLstateChangeListener listener = stateListener.get(0);
                        listener.onchanged(canOperationSql);
                        unregisterCanOperationSQLstateListener(listener);
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
