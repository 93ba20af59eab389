/*
 * Singleton helper, with mostly static state, behind the app's per-track UI actions. Adding to a
 * playlist goes through a picker and an optional create-playlist dialog, then ContentProvider does
 * the add while AddAudioToPlaylistCallBack reports progress and results. The track-info dialog
 * shows placeholders first, then is refilled once AudioInfoCooker or OnlineAudioMetaHelper returns
 * details. Finished downloads are queued by path and confirmed in a prompt. They are then scanned
 * into AudioItem entries on a worker thread and passed to a debounced sort on a HandlerThread,
 * which ends by posting a DOWNLOAD_COMPLETED event. Deletion, random start positions and name
 * filtering complete it.
 */
package com.zalvira.music.tools;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;
import app.dialog.CharsetDialog;
import app.dialog.ProgressDialogHelper;
import app.dialog.TipDialog;

import app.encoding.EncodingManager;

import app.database.dao.AudioDao;
import app.database.dao.CueFileDao;
import app.database.dao.MetaMediaInfoDao;
import app.database.dao.MetaFileDao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import webdav.impl.WebDavClient;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.database.entity.local.AudioModel;
import com.zalvira.music.database.entity.local.CueFile;
import com.zalvira.music.database.entity.local.MetaFileModel;
import com.zalvira.music.database.entity.local.MetaMediaInfo;
import com.zalvira.music.dingfang.download.DownloadClient;
import com.zalvira.music.dingfang.download.DownloadQueryHelper;
import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequestBuilder;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import app.media.NetworkUtil;
import com.zalvira.music.sdk.util.IPUtil;
import com.zalvira.music.helpers.OnlineAudioMetaHelper;
import com.zalvira.music.helpers.SamplerateDateGetHelper;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.service.BaseService;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.medialist.MediaListTool;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.local.IoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LatestAddedPlaylist;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavManager;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaPath;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v3.DatabasePersistenceImpl;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.plugin.localesource.ScanFiles;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.ui.adapters.AddToPlaylistDialogAdapter;

import app.download.DownloadTask;
import app.download.DownloadManager2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

import cue.EncodingDetector;
import cue.CueSheet;
import com.zalvira.music.R;

public class AudioOptionTool
{
    private static final String TAG = "AudioOptionTool";
    /**
     * Log4j logger that records a server-error line, with the track's display name, when online
     * metadata cannot be fetched.
     */
    private static final Logger logger = Logger.getLogger(AudioOptionTool.class);

    /**
     * Intent action broadcast by checkIsDownloadActivity after a playlist is created, so any
     * receiver registered for that action can react.
     */
    public static final String ADD_TO_PLAYLIST_FINISH = "ADD_TO_PLAYLIST_FINISH";
    /**
     * SharedPreferences key. forbindScreenRotate stores the activity's requested orientation under
     * it before locking the screen, and openScreenRotate reads it back to restore that
     * orientation.
     */
    public static final String REQUESTEDORIENTATION = "RequestedOrientation";

    /**
     * Listeners fed by notifyAddSongCount, notifyUpdateView and notifyRemoveFromDB. It is a plain
     * ArrayList on the singleton. Adding or removing a listener from inside a notification, or
     * from another thread during one, can therefore throw ConcurrentModificationException.
     */
    private List<AudioOptionCallback> mCabllbacks = new ArrayList<>();
    private static Map<String, List<String>> _charsets;
    /**
     * Playlist picker currently on screen, or null. updataPlaylistDialog sets it, and a row click
     * or the dialog's dismiss listener clears it. The change listener in getAllPlaylistPersist
     * compares against it to tell whether its own dialog is still the live one.
     */
    private static CommonDialog mAddDialog;
    /**
     * Prompt that asks to add downloaded files to the library. addSongListToDBInBackground
     * rewrites its count while it is showing, and every button or dismiss path sets it back to
     * null.
     */
    private static CommonDialog mAddToDbDialog;
    /**
     * Adapter of the most recently built picker list. initContentUI replaces it each time a picker
     * is built, and updataPlaylistDialog pushes fresh playlists into it on refresh.
     */
    private static Adapter mAddAdapter;
    /**
     * Track last passed to the first showSongInfo overload or stored by the second;
     * onConfigurationChanged rebuilds the info dialog from it.
     */
    private static AudioInfo audioInfo;

    /**
     * True when the track shown has isMmqEncoding() equal to 1. initSampleRateShow then labels the
     * format row with the MMQ strings instead of the sample format, unless the live listener is in
     * charge.
     */
    private static boolean mTrueMmq;
    /**
     * Sample format of the last track given to initSampleRateShow. The shared sample-rate listener
     * reads it to rebuild the format text when MMQ is reported off.
     */
    private static int mSaFramat;
    /**
     * These three views are bound by initUI to the latest info dialog and written only through
     * updataFormateValueAndSampleName and updataSmplerateValuesShow. Those helpers must not run
     * before initUI has bound them, or they hit null views.
     */
    private static TextView mSamplerate_name;
    private static TextView mSamplerate_values;
    private static TextView mFormatV;
    /**
     * Created once by initSampleRateChangeListener and reused for every later dialog. It reads
     * mPath and mSaFramat at call time, so it always follows the latest dialog.
     */
    private static SamplerateDateGetHelper.OnSampleRateUpdateListener mOnSampleRateUpdateListener;
    /**
     * Path of the track whose dialog the live listener updates; updates arriving while another URI
     * is playing are ignored.
     */
    private static String mPath;
    /**
     * Single loading dialog shared by every caller. showLoaddingDialog creates it lazily and
     * reuses it. dismissLoaddingDialog sets it back to null, so the next show builds a new one
     * with the caller's context.
     */
    protected static Dialog mLoaddingDialog;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AudioOptionTool mAudioOptionTool;
    /**
     * Activity that owns mSortDialog. showSortDialog compares it with the current top activity and
     * rebuilds the dialog when they differ.
     */
    private static WeakReference<Activity> mDialogActivityRef;

    /**
     * Main-looper handler. Background work calls cancelDialog, which sends a message with arg1 set
     * to 1, so the loading dialog is always dismissed on the main thread.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other arg1 value is ignored.
            if (msg.arg1 == 1) {
                dismissLoaddingDialog();
            }
        }
    };

    /**
     * Double-checked locking. The unsynchronized first check keeps later calls cheap, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AudioOptionTool getInstance() {
        if (mAudioOptionTool == null) {
            synchronized (AudioOptionTool.class) {
                if (mAudioOptionTool == null) {
                    mAudioOptionTool = new AudioOptionTool();
                }
            }
        }
        return mAudioOptionTool;
    }

    /**
     * Adds one track straight to the favourites playlist without showing the picker. The source
     * name passed to ContentProvider is the name of the playlist currently playing. context must
     * be an Activity, because it is cast for the callback's weak reference.
     */
    public void addSongToFav(Context context , AudioInfo audioInfo){
        String fromListName = PlayerManager.getInstance().currentPlaylistName();
        ContentProvider.getInstance().addToPlaylist(fromListName,audioInfo,
                ContentProvider.getInstance().getFavPlaylist(),new AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) context)){
                    @Override
                    public void callback(int result) {
                        super.callback(result);
                    }
                });
    }

    /**
     * Opens the playlist picker for a single track. Row 0 opens the create-playlist dialog and
     * adds the track once the new list exists; any other row p adds it to entry p − 1 of the list
     * the picker built. For example, with a current queue, favourites and two saved playlists the
     * list has four entries, and row 2 picks favourites.
     */
    public void addSongToList(Context mContext , AudioInfo audioInfo){
        showPlaylistContentDialog(mContext, new ToDoAdd() {
            @Override
            public void toDoAdd(int position, List<Playlist> item) {
                // Read when the row is clicked, not when the picker was opened, so a change of
                // playing playlist in between is reflected.
                String fromListName = PlayerManager.getInstance().currentPlaylistName();
                if (position == 0) {
                    showCreatePlaylistDialog(mContext, new AddToPlaylistOfCreate() {
                        @Override
                        public void onSuccess(Playlist playlist) {
                            addSongToList(mContext,fromListName,audioInfo,playlist);
                        }
                        @Override
                        public void onError() {}
                    },true, true);
                } else {
                    Playlist playlist = item.get(position - 1);
                    addSongToList(mContext,fromListName,audioInfo,playlist);
                }
            }
        });
    }

    /**
     * Selects every index of orgList and hands them to the picker overload below; a list of size 3
     * gives [0, 1, 2].
     */
    public void addSongToList(Context mContext , MediaList orgList, final AddAudioToPlaylistCallBack.FromEnum from){
        List<Integer> indexes = new ArrayList<Integer>();
        for(int i = 0; i<orgList.size(); i++){
            indexes.add(i);
        }
        addSongToList(mContext,orgList,indexes,from);
    }

    /**
     * Picker flow for several entries of a MediaList, keeping the FromEnum so checkResult receives
     * it with the result. Row numbering matches the single-track overload: 0 creates a playlist,
     * and p picks entry p − 1.
     */
    public void addSongToList(Context mContext , MediaList orgList, List<Integer> indexes, final AddAudioToPlaylistCallBack.FromEnum from){
        showPlaylistContentDialog(mContext, new ToDoAdd() {
            @Override
            public void toDoAdd(int position, List<Playlist> item) {
                if (position == 0) {
                    showCreatePlaylistDialog(mContext, new AddToPlaylistOfCreate() {
                        @Override
                        public void onSuccess(Playlist playlist) {
                            addSongToList(mContext,orgList,playlist,indexes,from);
                        }
                        @Override
                        public void onError() {}
                    },true, true);
                } else {
                    Playlist playlist = item.get(position - 1);
                    addSongToList(mContext,orgList,playlist,indexes,from);
                }
            }
        });
    }

    /**
     * Same picker flow, but the add carries a target name and a ComeFrom value through to
     * ContentProvider.addToPlaylist.
     */
    public void addSongToList(final Context mContext, final MediaList orgList, final List<Integer> indexes, String tagetName, final ComeFrom comeFrom){
        showPlaylistContentDialog(mContext, new ToDoAdd() {
            @Override
            public void toDoAdd(int position, List<Playlist> item) {
                if (position == 0) {
                    showCreatePlaylistDialog(mContext, new AddToPlaylistOfCreate() {
                        @Override
                        public void onSuccess(Playlist playlist) {
                            addSongToList(mContext,orgList,playlist,indexes,tagetName,comeFrom);
                        }
                        @Override
                        public void onError() {}
                    },true, true);
                } else {
                    Playlist playlist = item.get(position - 1);
                    addSongToList(mContext,orgList,playlist,indexes,tagetName,comeFrom);
                }
            }
        });
    }

    /**
     * One-entry wrapper that defaults the origin to FromEnum.OTHER.
     */
    public void addSongToList(Context mContext, MediaList orgList, int position) {
        List<Integer> indexes = new ArrayList<Integer>();
        indexes.add(position);
        addSongToList(mContext, orgList, indexes, AddAudioToPlaylistCallBack.FromEnum.OTHER);
    }

    /**
     * One-entry wrapper with an explicit origin.
     */
    public void addSongToList(Context mContext, MediaList orgList, int position, AddAudioToPlaylistCallBack.FromEnum from) {
        List<Integer> indexes = new ArrayList<Integer>();
        indexes.add(position);
        addSongToList(mContext, orgList, indexes, from);
    }

    /**
     * Resolves the AudioInfo for each index through MediaListTool. It then leaves out entries that
     * Util.checkIsCloudPlay accepts, unless they belong to an online-source playlist, and adds the
     * rest. The callback may run after this method returns, and the caller's index list is edited
     * in place.
     */
    private void addSongToList(Context mContext, final MediaList orgList, final Playlist toList, final List<Integer> indexes, final String tagetName, final ComeFrom comeFrom){
        MediaListTool.getAudioMapInMediaList(orgList, indexes, new MediaListTool.AudioMapCallBack() {
            @Override
            public void callback(SparseArray<AudioInfo> sparseArray) {
                List<Integer> delIndexs_CarPlay = new ArrayList<Integer>();
                for (Integer index : indexes) {
                    AudioInfo audioInfo = sparseArray.get(index.intValue());
                    if (audioInfo != null && Util.checkIsCloudPlay(audioInfo) && !com.zalvira.music.sydavik.utils.Util.isOnlineSourcePlaylist(audioInfo)) {
                        delIndexs_CarPlay.add(index);
                    }
                }

                // Removal happens after the loop, because removing from indexes while the for-each
                // walks it would throw ConcurrentModificationException.
                indexes.removeAll(delIndexs_CarPlay);

                // An empty or null source list adds nothing and no result callback is made, so no
                // toast appears.
                if(orgList != null && orgList.size()>0) {
                    // mContext must be an Activity; it is cast so the callback can hold it through
                    // a WeakReference.
                    ContentProvider.getInstance().addToPlaylist(orgList, toList, indexes, tagetName,comeFrom, new AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) mContext)));
                }
            }
        });
    }

    /**
     * Adds one track to a chosen playlist; the overridden callback only defers to the base class.
     */
    private void addSongToList(Context mContext, String fromListName, AudioInfo audioInfo, Playlist playlist){
        ContentProvider.getInstance().addToPlaylist(fromListName,audioInfo,playlist,
                new AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) mContext)){
                    @Override
                    public void callback(int result) {
                        super.callback(result);
                    }
                });
    }

    /**
     * Same filtering as the ComeFrom variant, but the callback carries the FromEnum so checkResult
     * receives the origin.
     */
    private void addSongToList(Context mContext, final MediaList orgList, final Playlist toList, final List<Integer> indexes, final AddAudioToPlaylistCallBack.FromEnum from){
        MediaListTool.getAudioMapInMediaList(orgList, indexes, new MediaListTool.AudioMapCallBack() {
            @Override
            public void callback(SparseArray<AudioInfo> sparseArray) {
                List<Integer> delIndexs_CarPlay = new ArrayList<Integer>();
                for (Integer index : indexes) {
                    AudioInfo audioInfo = sparseArray.get(index.intValue());
                    if (audioInfo != null && Util.checkIsCloudPlay(audioInfo) && !com.zalvira.music.sydavik.utils.Util.isOnlineSourcePlaylist(audioInfo)) {
                        delIndexs_CarPlay.add(index);
                    }
                }

                indexes.removeAll(delIndexs_CarPlay);

                if(orgList != null && orgList.size()>0) {
                    ContentProvider.getInstance().addToPlaylist(orgList, toList, indexes, new AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity) mContext), from){
                        @Override
                        public void callback(int result) {
                            super.callback(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Public entry for the picker; getAllPlaylistPersist builds it, shows it and keeps it in sync
     * with the stored playlists.
     */
    public void showPlaylistContentDialog(Context context , ToDoAdd toDoAdd){
        getAllPlaylistPersist(context , toDoAdd);
    }

    /**
     * Builds the picker from the persisted playlists and keeps it current. A listener on the
     * working list rebuilds the names and refreshes the rows whenever the list changes, until this
     * picker stops being the current one.
     */
    private static void getAllPlaylistPersist(Context context , ToDoAdd toDoAdd){
        final MediaList<Playlist> workingList = MediaListManager.getInstance().getAllPlaylistPersist();
        ContentProvider.getInstance().OnResume(3,null);
        // first is true, so a new CommonDialog is always built here even when an older picker is
        // still set.
        updataPlaylistDialog(context, workingList, getPlaylistNameList(context, workingList), toDoAdd , true);
        // Held for identity checks. A later picker replaces mAddDialog, and this dialog's own
        // callbacks must then neither clear nor refresh the newer one.
        final CommonDialog shownDialog = mAddDialog;
        shownDialog.setOnDismissListener(d -> {
            if (mAddDialog == shownDialog) {
                mAddDialog = null;
            }
        });
        workingList.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T2 extends IMediaInfo> void onChanged(MediaList<T2> mediaList) {
                // mAddDialog is cleared when a row is clicked, so the first change after that
                // unregisters this listener. The same happens once this picker is closed or replaced.
                if (mAddDialog != shownDialog) {
                    mediaList.removeOnChangedListener(this);
                    return;
                }
                final List<String> names = getPlaylistNameList(context, mediaList);
                // first is false, so the existing dialog is kept and only its adapter data is
                // replaced.
                updataPlaylistDialog(context, mediaList, names, toDoAdd , false);
            }
        });

    }

    /**
     * Builds a fresh picker when first is true or none exists, shows it if it is hidden, and
     * reloads the adapter. names is only used to size the dialog. It holds the favourites label
     * plus one entry per persisted playlist, so three playlists give a maximum of four items.
     */
    private static  void updataPlaylistDialog(Context mContext, MediaList workingList, final List<String> names, final ToDoAdd toDoAdd, boolean first){
        if(first || mAddDialog == null) {
            mAddDialog = new CommonDialog(mContext, R.style.PopDialogStyle, 98);
            mAddDialog.setCanceledOnTouchOutside(true);
            mAddDialog.setMaxItems(names.size());
            mAddDialog.setContentLayout(R.layout.dialog_listview_3);
            initContentUI(mContext, mAddDialog, workingList, toDoAdd);
        }
        // A dialog already on screen is not shown again, so a refresh only swaps the data.
        if(mAddDialog!=null&&!mAddDialog.isShowing()) {
            mAddDialog.show();
        }
        // On a refresh this is what puts the changed playlists on screen; on a fresh build
        // initContentUI has already set the same data.
        if(mAddAdapter!=null){
            ((AddToPlaylistDialogAdapter)mAddAdapter).setDatas(getPlaylistList(workingList));
        }
    }

    private static void initContentUI(Context context, final CommonDialog dialog, final MediaList workingList, final ToDoAdd toDoAdd) {
        ListView mListView = (ListView) dialog.getCustomView().findViewById(R.id.dialog_listview);
        dialog.titleView.setText(context.getResources().getString(R.string.add_to_songlist));

        mAddAdapter = new AddToPlaylistDialogAdapter(context);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ((AddToPlaylistDialogAdapter) mAddAdapter).setDatas(getPlaylistList(workingList));
        mListView.setAdapter((AddToPlaylistDialogAdapter) mAddAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (toDoAdd != null) {
                    // Rebuilt at click time rather than captured, so the row index matches the
                    // playlists on screen after any refresh.
                    List<Playlist> list = getPlaylistList(workingList);
                    toDoAdd.toDoAdd(position, list);
                }
                // Cancelling and nulling mAddDialog also makes the change listener in
                // getAllPlaylistPersist unregister on its next call.
                dialog.cancel();
                mAddDialog = null;
            }
        });
    }

    /**
     * Opens the create-playlist dialog with callbacks that do nothing, so a playlist is only
     * created; isAddPlaylist is false.
     */
    public static void createplaylistNoAddSong(final Context mContext) {
        showCreatePlaylistDialog(mContext, new AddToPlaylistOfCreate() {
            @Override
            public void onSuccess(Playlist playlist) {

            }

            @Override
            public void onError() {

            }
        },true, false);
    }

    /**
     * Builds and shows the create-playlist dialog. Only isAddPlaylist is forwarded: it lands in
     * initContentUI's isAddAndMov parameter and from there in ContentProvider.createPlaylist. The
     * soft keyboard opens half a second after the dialog appears and is hidden on cancel.
     */
    public static void showCreatePlaylistDialog(final Context context,final AddToPlaylistOfCreate addToPlaylistOfCreate, final boolean isAddAndMov, final boolean isAddPlaylist){
        // Prints the current call stack to standard error; nothing is thrown and the method
        // continues.
        new Exception().printStackTrace();
        final CommonDialog mCreatePlaylistDialog = new CommonDialog(context, R.style.MyDialogStyle , 96);
        mCreatePlaylistDialog.setCanceledOnTouchOutside(true);
        mCreatePlaylistDialog.inflateContent(R.layout.dialog_content_create_playlist);
        EditText editText = (EditText) mCreatePlaylistDialog.getCustomView().findViewById(R.id.edittext);
        initContentUI(context,mCreatePlaylistDialog,isAddPlaylist ,addToPlaylistOfCreate,editText);

        // The one shared ShowSoftInputRunnable is pointed at this dialog's field. It holds both
        // through weak references, so a closed dialog is not kept alive by it.
        showSoftInputRunnable.setComponent(editText,mCreatePlaylistDialog);
        // Removing before posting means only one keyboard request is pending, due 500 ms after the
        // latest show.
        mCreatePlaylistDialog.setOnDialogShowListener(() -> {
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showSoftInputRunnable);
            SydaVikApplication.getInstance().getMainHandler().postDelayed(showSoftInputRunnable,500);
        });

        mCreatePlaylistDialog.setCancelListener(new CommonDialog.CancelDialogListener() {
            @Override
            public void cancelDialog() {
                // Cancelling drops a keyboard request still pending, so the keyboard cannot open
                // after the dialog has gone, then hides one that is already up.
                SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showSoftInputRunnable);
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        mCreatePlaylistDialog.show();
    }

    /**
     * Sets up the name field and buttons. Text is filtered and cut to 40 characters on every
     * change, and a live counter shows the length. Confirm validates the name, then creates the
     * playlist on a new thread and closes the dialog only on success.
     */
    private static void initContentUI(final Context context, final CommonDialog mCreatePlaylistDialog, final boolean isAddAndMov, final AddToPlaylistOfCreate addToPlaylistOfCreate, final EditText editText) {
        final int PLAYLIST_MAX_COUNT = 40;
        editText.setHint(NameString.getResoucesString(context, R.string.input_songlist_name));
        final TextView tv_CurrentCount = (TextView) mCreatePlaylistDialog.getCustomView().findViewById(R.id.tv_currentcount);
        TextView tv_MaxCount = (TextView) mCreatePlaylistDialog.getCustomView().findViewById(R.id.tv_maxcount);
        tv_MaxCount.setText(String.valueOf(PLAYLIST_MAX_COUNT));

        mCreatePlaylistDialog.titleView.setText(context.getResources().getString(R.string.new_add_songlist));
        final View secondTextButton = mCreatePlaylistDialog.secondText;
        final View firstTextButton = mCreatePlaylistDialog.firstText;

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // When filtering changes the text it calls setText, which re-enters this watcher.
                // The second pass finds nothing left to remove or trim, so the recursion stops
                // there.
                onEditTextTextChangeInCreatePlaylist(editText,PLAYLIST_MAX_COUNT);
                // Shows the length after filtering; typing "ab!" leaves "ab" and the counter shows
                // 2.
                tv_CurrentCount.setText(editText.getText().length()+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String str = s.toString();
                // The comparison is >=, so reaching exactly 40 characters shows the toast. Longer
                // input never gets here, because the filter has already cut it to 40.
                if (str.length() >= PLAYLIST_MAX_COUNT)
                {
                    ToastTool.showToast(context, R.string.file_rename_too_long);
                }
            }
        });

        secondTextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The second button only cancels, which also runs the cancel listener that hides
                // the keyboard.
                mCreatePlaylistDialog.cancel();
            }
        });
        firstTextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String name = editText.getText().toString();
                // Rejects empty or whitespace-only names, but a valid name is passed on untrimmed,
                // so " a " becomes a playlist named " a ".
                if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(name.trim())) {
                    // Names with emoji are refused with a toast, and the dialog stays open.
                    if(StringUtilities.containsEmoji(name)){
                        ToastTool.showToast(context,context.getResources().getString(R.string.play_list_name_erorr));
                        return;
                    }

                    // createPlaylist runs on a new thread; both callbacks switch back to the UI
                    // thread before touching views or dialogs.
                    final Thread creatPlaylist = new Thread(){
                        @Override
                        public void run() {
                            ContentProvider.getInstance().createPlaylist(name, isAddAndMov, new IContentProviderRealize.CreatePlaylistCallBack() {
                                @Override
                                public void onSuccess(String name, Playlist playlist) {
                                    SydaVikApplication.runOnUiThread(new Runnable() {
                                        public void run()
                                        {
                                            // The caller's callback runs first, so an add to the
                                            // new playlist starts before the list views are told
                                            // to refresh.
                                            if(addToPlaylistOfCreate!=null){
                                                addToPlaylistOfCreate.onSuccess(playlist);
                                            }

                                            AudioOptionTool.getInstance().notifyUpdateView();
                                            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.CREATE_SONGLIST, 3));
                                            checkIsDownloadActivity(context);
                                            // Native clients are notified only while one is
                                            // attached; the key string is passed as it stands.
                                            if(JNIManager.getInstance().haveClien()){
                                                JNIManager.native_notify_media_reset_data("1#0@[02]");
                                            }
                                            // The dialog closes only on success; after an error it
                                            // stays open so another name can be entered.
                                            mCreatePlaylistDialog.cancel();
                                        }
                                    });
                                }

                                @Override
                                public void onError(ActionMsg actionMsg) {
                                    SydaVikApplication.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (actionMsg){
                                                case PlaylistExist:
                                                    // The code is already on the UI thread; posting
                                                    // through mHandler queues the toast behind the
                                                    // current message.
                                                    mHandler.post(() -> {
                                                        ToastTool.showToast(context,context.getResources().getString(R.string.songlist_has_exit));
                                                    });
                                                    break;
                                                // Other error codes show nothing.
                                                default:
                                                    break;
                                            }

                                        }
                                    });

                                }
                            });
                        }
                    };
                    creatPlaylist.start();
                }else {
                    ToastTool.showToast(context,context.getResources().getString(R.string.input_songlist_name));
                }
            }
        });
    }

    /**
     * Shows the keyboard for view when dialog is showing, after making view focusable and focusing
     * it. Otherwise, including a null dialog, it hides the keyboard for view's window. A null view
     * does nothing.
     */
    public static void showKeyboard(EditText view, Dialog dialog)
    {
        if (view == null)
        {
            return;
        }
        if (dialog != null && dialog.isShowing())
        {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);

        }
        else
        {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    /**
     * One instance shared by every create-playlist dialog. setComponent repoints it, so only the
     * most recent dialog can get the keyboard.
     */
    private static final ShowSoftInputRunnable showSoftInputRunnable = new ShowSoftInputRunnable();

    /**
     * Runnable posted with a delay to open the keyboard. Its weak references let the dialog and
     * the field be collected if it runs late.
     */
    public static class ShowSoftInputRunnable implements Runnable{

        private WeakReference<Dialog> dialogWeakReference;
        private WeakReference<EditText> editTextWeakReference;

        /**
         * Private, so the single shared instance above is the only one.
         */
        private ShowSoftInputRunnable() {}

        @Override
        public void run() {
            // setComponent must have run first, since both references start as null. If either
            // referent was collected, showKeyboard receives null: a null field does nothing, and a
            // null dialog hides the keyboard.
            showKeyboard(editTextWeakReference.get(),dialogWeakReference.get());
        }

        public void setComponent(EditText editText, Dialog dialog){
            this.editTextWeakReference = new WeakReference<>(editText);
            this.dialogWeakReference = new WeakReference<>(dialog);
        }

    }

    /**
     * Names used to size the picker: the favourites label first, then each playlist's display
     * name, with an empty string for a null entry. Two playlists A and B give [favourites label,
     * name of A, name of B].
     */
    private static List<String> getPlaylistNameList(Context context, MediaList list) {
        List<String> names = new ArrayList<String>();
        names.add(context.getResources().getString(R.string.my_favourite));
        for (int i = 0; i < list.size(); i++) {
            Playlist playlist = (Playlist) list.get(i);
            String name = playlist != null ? ContentProvider.getInstance().getPlaylistDisplayName(playlist.name()) : "";
            names.add(name);
        }

        return names;
    }

    /**
     * Order: the current queue playlist (only while isTelroTra() is false), then favourites, then
     * the persisted playlists. The adapter is fed this same list, and click positions index into
     * it.
     */
    private static List<Playlist> getPlaylistList(MediaList list) {
        List<Playlist> returnList = new ArrayList<Playlist>();
        Playlist favPlaylist = ContentProvider.getInstance().getFavPlaylist();

        // When isTelroTra() is true the queue entry is left out, and every later entry moves up by
        // one, so picker rows shift with it.
        if(!PlayerManager.getInstance().isTelroTra()) {
            Playlist playingPlaylist = JiShiHouBo.get();
            if(playingPlaylist!=null) {
                returnList.add(playingPlaylist);
            }
        }
        if(favPlaylist!=null) {
            returnList.add(favPlaylist);
        }
        for (int i = 0; i < list.size(); i ++) {
            returnList.add((Playlist)list.get(i));
        }
        return returnList;
    }

    /**
     * Receives the clicked row and the list built by getPlaylistList at click time; every caller
     * in this class treats row 0 as create-new.
     */
    public interface ToDoAdd {
        public void toDoAdd(int position, List<Playlist> item);
    }

    /**
     * Callbacks of the create-playlist dialog; onSuccess runs on the UI thread with the playlist
     * just created.
     */
    public interface AddToPlaylistOfCreate {

        public void onSuccess(Playlist playlist);

        public void onError();
    }

    /**
     * Turns ContentProvider's add results into UI feedback. Progress updates the shared loading
     * dialog, and the final result dismisses it and shows checkResult's toast. mContext is a
     * strong reference taken once at construction, even in the WeakReference constructors.
     */
    public static class AddAudioToPlaylistCallBack implements IContentProviderRealize.AddToPlaylistCallBack {

        private Context mContext;
        private WeakReference<Activity> mContextWeakReference;
        private FromEnum from;

        /**
         * With a plain Context the callbacks act only on the UI thread: callback() does nothing on
         * any other thread, while onProgress posts to mHandler instead.
         */
        public AddAudioToPlaylistCallBack(Context context) {
            mContext = context;
            mContextWeakReference = null;
        }

        /**
         * The referent is read now; if it was already cleared, mContext is null and every later
         * callback returns at once.
         */
        public AddAudioToPlaylistCallBack(WeakReference<Activity> weakReference) {
            mContextWeakReference = weakReference;
            mContext = mContextWeakReference.get();
        }

        /**
         * Stores the origin so checkResult receives it with the result.
         */
        public AddAudioToPlaylistCallBack(WeakReference<Activity> weakReference, FromEnum from) {
            mContextWeakReference = weakReference;
            mContext = mContextWeakReference.get();
            this.from = from;
        }

        @Override
        @SuppressLint({ "StringFormatInvalid", "StringFormatMatches" })
        public void callback(final int result) {
            // Without a context no UI can be shown, so the result is dropped and the loading
            // dialog is left as it is.
            if(mContext == null){return;}
            // The loading dialog is dismissed before the toast, both on the activity's UI thread
            // through the strong mContext.
            if(mContextWeakReference != null){
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoaddingDialog();
                        checkResult(mContext, result,from);
                    }
                });
            }else if(com.zalvira.music.sdk.Util.isUiThread()){
                dismissLoaddingDialog();
                checkResult(mContext, result,from);
            }

        }

        @Override
        public void onProgress(final int curent, final int max) {
            if(mContext == null){return;}
            // Builds the label plus "3/10" for curent 3 and max 10; showLoaddingDialog only
            // rewrites the text when the dialog is already up.
            final Runnable ProgressUIUpdateRunnable = ()->{
                final String string = mContext.getResources().getString(R.string.add_to_songlist) + " " +curent+ "/"+max;
                showLoaddingDialog(mContext,string,true);
            };

            // Three dispatch paths: the activity's UI thread when a reference was given, a direct
            // run when already on the UI thread, and otherwise the main handler. A cleared
            // activity reference skips the update.
            if(mContextWeakReference != null){
                final Activity instance = mContextWeakReference.get();
                if(instance!=null) {
                    instance.runOnUiThread(ProgressUIUpdateRunnable);
                }
            }else if(com.zalvira.music.sdk.Util.isUiThread()){
                ProgressUIUpdateRunnable.run();
            }else {
                mHandler.post(ProgressUIUpdateRunnable);
            }
        }

        /**
         * Origin of an add request, passed through to checkResult.
         */
        public enum FromEnum{
            PLAYLIST,OTHER
        }
    }

    /**
     * Removes every ASCII and full-width punctuation character listed in the class, so "a!b@c"
     * becomes "abc". The pattern is compiled on every call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Removes only backslash, colon, pipe, double quote, asterisk, square and angle brackets,
     * slash and the full-width question mark, so "a/b:c" becomes "abc".
     */
    public static String userNameStringFilter(String str) throws PatternSyntaxException {
        String regEx = "[\\\\:|\"*\\[\\]<>/？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Same class as stringFilter except that the at sign is kept, so "a@b!" becomes "a@b". The
     * hash sign is still removed through its later occurrence in the class.
     */
    public static String stringFilterInCreatePlaylist(String str) throws PatternSyntaxException {
        String regEx = "[`~!$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Duplicates are not checked, so a callback added twice is notified twice.
     */
    public void addListener(AudioOptionCallback callback) {
        mCabllbacks.add(callback);
    }

    /**
     * Removes one occurrence, matched by equals.
     */
    public void removeListener(AudioOptionCallback callback) {
        mCabllbacks.remove(callback);
    }

    /**
     * Passing the list to its own removeAll empties it.
     */
    public void removeAll() {
        mCabllbacks.removeAll(mCabllbacks);
    }

    /**
     * Passes the number of tracks just added to every listener; checkResult calls it only for a
     * positive result.
     */
    public void notifyAddSongCount(int count) {
        if (mCabllbacks != null) {
            for (OnResult result : mCabllbacks) {
                result.updateNum(count);
            }
        }
    }

    /**
     * Asks every listener to refresh; called after a playlist is created.
     */
    public void notifyUpdateView() {
        if (mCabllbacks != null) {
            for (OnResult result : mCabllbacks) {
                result.updateView();
            }
        }
    }

    /**
     * Tells every listener that audioInfo was removed from the database.
     */
    private void notifyRemoveFromDB(AudioInfo audioInfo) {
        if (mCabllbacks != null) {
            for (OnResult result : mCabllbacks) {
                result.removeFromDB(audioInfo);
            }
        }
    }

    /**
     * Listener contract for the notifications above.
     */
    public interface OnResult {
        void updateView();
        void updateNum(int count);
        void removeFromDB(AudioInfo audioInfo);
    }

    /**
     * No-op implementation, so a listener overrides only the methods it needs.
     */
    public static class AudioOptionCallback implements OnResult {

        @Override
        public void updateView() {
        }

        @Override
        public void updateNum(int count) {

        }

        @Override
        public void removeFromDB(AudioInfo audioInfo) {

        }
    }

    /**
     * Maps an add result to a toast: -2 no music selected, -1 failure with online audio, 0 already
     * present, and anything else the success string formatted with the value. Only a positive
     * count also notifies listeners, posts a sticky ADD_TO_SONGLIST event and resets native
     * caches. A value such as -3 gets the success toast but nothing else.
     */
    @SuppressLint({ "StringFormatInvalid", "StringFormatMatches" })
    public static void checkResult(Context context, int result,AddAudioToPlaylistCallBack.FromEnum from) {
        if (result == -2) {
            ToastTool.showToast(context.getApplicationContext(), context.getString(R.string.no_music_in_slected));
        }else if (result == -1) {
            // Prints the call stack to standard error before the toast; nothing is thrown.
            new Exception().printStackTrace();

            ToastTool.showToast(context.getApplicationContext(), context.getString(R.string.add_failed_with_online_audio));
        } else if (result == 0) {
            ToastTool.showToast(context.getApplicationContext(), context.getString(R.string.song_has_exit));
        } else {
            ToastTool.showToast(context.getApplicationContext(), context.getString(R.string.success_add_song, result));
        }

        if (result > 0) {
            AudioOptionTool.getInstance().notifyAddSongCount(result);
            // Sticky, so a subscriber that registers after this post still receives the last
            // event.
            EventBus.getDefault().postSticky(new BroadcastActions(BroadcastActions.ADD_TO_SONGLIST, 3));
            // Each cache entry is removed before the native side is told to reset the same key,
            // and only while a native client is attached.
            if(JNIManager.getInstance().haveClien()){
                BaseService.removeCache("1#1@[08]");
                JNIManager.native_notify_media_reset_data("1#1@[08]");

                BaseService.removeCache("1#0@[02]");
                JNIManager.native_notify_media_reset_data("1#0@[02]");
            }
        }
    }

    /**
     * Only broadcasts ADD_TO_PLAYLIST_FINISH; receivers registered for that action decide what
     * follows.
     */
    private static void checkIsDownloadActivity(Context context) {
        context.sendBroadcast(new Intent(ADD_TO_PLAYLIST_FINISH));
    }

    /**
     * True only while the shared loading dialog exists and is on screen.
     */
    public boolean isShowLodingDialog() {
        if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Locks the activity to its current screen rotation after saving the requested orientation, so
     * openScreenRotate can restore it. Nothing happens when Util.getLanShowValue returns true for
     * HiByFunctionTool.isDefaultLandScreen().
     */
    public void forbindScreenRotate(Activity activity) {

        if(com.zalvira.music.sydavik.utils.Util.getLanShowValue(activity,HiByFunctionTool.isDefaultLandScreen())){
            return;
        }

        // Saved before locking; saving afterwards would store the locked value and the restore
        // would change nothing.
        int orientationInit = activity.getRequestedOrientation();
        ShareprefenceTool.getInstance().setIntSharedPreference(REQUESTEDORIENTATION, orientationInit, activity);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Each display rotation maps to the fixed orientation that keeps the current layout;
        // ROTATION_90 gives SCREEN_ORIENTATION_LANDSCAPE and ROTATION_180 gives
        // SCREEN_ORIENTATION_REVERSE_PORTRAIT.
        switch (rotation) {
            case Surface.ROTATION_0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case Surface.ROTATION_180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;

            case Surface.ROTATION_270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;

        }

    }

    /**
     * Restores the orientation saved by forbindScreenRotate, under the same guard. If nothing was
     * saved the default 1 is used, which equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
     */
    public void openScreenRotate(Activity activity) {

        if(com.zalvira.music.sydavik.utils.Util.getLanShowValue(activity,HiByFunctionTool.isDefaultLandScreen())){
            return;
        }

        int orientationInit = ShareprefenceTool.getInstance().getIntShareprefence(REQUESTEDORIENTATION, activity, 1);
        activity.setRequestedOrientation(orientationInit);
    }

    /**
     * Returns an ItemModel wrapping the AudioInfo that OptionMenuUtils resolves for position in
     * dataSource.
     */
    public static ItemModel getItemModel(int position,MediaList dataSource) {
        ItemModel model;
        mMap_ItemModel.clear();
        if (mMap_ItemModel.containsKey(position)) {
            model = mMap_ItemModel.get(position);
        } else {
            model = new ItemModel(OptionMenuUtils.getAudioInfoInMediaList(dataSource, position));
            if (mOpenItemModelCache) {
                mMap_ItemModel.put(position, model);
            }
        }

        return model;
    }

    /**
     * If the info dialog is open, it is closed and rebuilt for the stored audioInfo, so its layout
     * is inflated again for the new configuration.
     */
    public static void onConfigurationChanged(Configuration configuration, Context context) {
        if (mSongInfoDialog != null && mSongInfoDialog.isShowing()) {
            mSongInfoDialog.dismiss();
            showSongInfo(0, context, audioInfo);
        }
    }

    /**
     * Shows the track-info dialog in two phases. A SonyAudioInfo is filled at once from its own
     * fields. Any other track gets placeholders, then AudioInfoCooker resolves details and the
     * callback refills the same dialog through the renderer that fits the result. context must be
     * an Activity, since it is cast for the lifecycle checks and the UI-thread hop.
     */
    public static void showSongInfo(int position ,Context context ,  AudioInfo audioInfo) {

        LogPlus.e("###showSongInfo audio->"+audioInfo);

        if (context == null) {
            return;
        }
        if (context.getResources() == null || audioInfo == null) {
            return;
        }

        // Looked up synchronously by display name on the calling thread, before the dialog exists,
        // and passed to the renderers that show a play count.
        int playCount = new DatabasePersistenceImpl(context).queryPlayCountByDisplayName(audioInfo.displayName());

        // Stored for onConfigurationChanged.
        AudioOptionTool.audioInfo = audioInfo;

        mTrueMmq = audioInfo.isMmqEncoding() == 1;
        mSongInfoDialog = new CommonDialog(context, R.style.MyDialogStyle, 97);
        mSongInfoDialog.setCanceledOnTouchOutside(true);

        mSongInfoDialog.addContentView(R.layout.dialog_audioinfo_layout_3);

        TextView changeToCharset = (TextView)mSongInfoDialog.customView.findViewById(R.id.tv_choose_meta_encoding);
        String path = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        // The encoding link shows only for tracks that hasMetaEncodingSupported accepts.
        changeToCharset.setVisibility(hasMetaEncodingSupported(path,audioInfo)?View.VISIBLE:View.GONE);
        // The link text is underlined.
        changeToCharset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeToCharset.getPaint().setAntiAlias(true);
        // Opens the encoding chooser; a choice closes this dialog and opens the variant with a
        // confirm link.
        changeToCharset.setOnClickListener((view) -> showCharsetsDialog((Activity) context, audioInfo));

        TextView titleView = mSongInfoDialog.titleView;
        titleView.setText(NameString.getResoucesString(context, R.string.songinformation));
        // Content description read by accessibility services: the title plus a hint that tapping
        // it closes the dialog.
        titleView.setContentDescription(titleView.getText() + "," + NameString.getResoucesString(context, R.string.cd_click_to_close_dialog));

        titleView.setOnClickListener((view) -> mSongInfoDialog.dismiss());

        // The close arrow is wired only when Util.checkIsLanShow reports the landscape layout.
        if(Util.checkIsLanShow(context)) {
            ImageView arrow = (ImageView)mSongInfoDialog.getCustomView().findViewById(R.id.imgb_close);
            SkinManager.getInstance().setSrc(arrow, R.drawable.ic_nav_close_nor);
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSongInfoDialog.dismiss();
                }
            });
        }

        // A SonyAudioInfo already carries every value shown, so only other tracks need the cook
        // step.
        boolean needCookCurrentAudioInfo = false;
        if(audioInfo instanceof SonyAudioInfo){
            showAudioInfoForSonyAudioInfo(audioInfo,context,mSongInfoDialog);
        }
        else {
            showDefaultInfo(context, mSongInfoDialog);
            needCookCurrentAudioInfo = true;
        }

        // When the activity is alive, the placeholder dialog is shown now, and a SonyAudioInfo
        // stops here with its data already filled.
        Activity activity = (Activity) context;
        if(!activity.isDestroyed() && !activity.isFinishing()) {
            mSongInfoDialog.show();
            if (!needCookCurrentAudioInfo) {
                return;
            }
        }

        // The cook callback may arrive off the UI thread, so all view work is posted to the
        // activity.
        AudioInfoCooker.cook(audioInfo, new HibyCookCallback() {
            @Override
            public void onResult(int code, AudioInfo audio, CookedAudioInfo result)
            {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-negative code means result holds details.
                        if (code >= 0){
                            String path = result.detail().path;
                            // Remote branch: an http path from one of the online AudioInfo types
                            // named here gets its metadata through the online helpers. Everything
                            // else, including local files, uses the cooked detail directly.
                            if(!TextUtils.isEmpty(path) && path.startsWith("http") &&
                                    (audio instanceof DingFingSearchAudioInfo || audio instanceof DingFingAlbumAudioInfo
                                            || audio instanceof OnlineSourceAudioInfo)) {
                                if (audio instanceof SonyAudioInfo) {
                                    showAudioInfoForSonyAudioInfo(audio,context,mSongInfoDialog);
                                }else if (audio instanceof TidalAudioInfo) {
                                    showAudioInfoForTidalAudioInfo(audio,result, context, mSongInfoDialog);
                                }else {
                                    showAudioInfoForMediaInfo(audio,result, context, mSongInfoDialog, playCount);
                                }
                            }
                            else {
                                // Local tracks are checked through result.origin(), so a
                                // SonyLocalAudioInfo keeps its own layout.
                                final AudioInfo origin = result.origin();
                                if(origin instanceof SonyLocalAudioInfo){
                                    showAudioInfoForSonyLocalAudioInfo(origin, context, result, mSongInfoDialog, playCount);
                                }else {
                                    showAudioInfo(context, mSongInfoDialog, result.detail(), playCount);
                                }
                            }

                            // Shows the dialog if the first show was skipped or the dialog was
                            // dismissed, as long as the activity is still alive.
                            if(!((Activity)context).isDestroyed() && !((Activity)context).isFinishing()) {
                                if (!mSongInfoDialog.isShowing()) {
                                    mSongInfoDialog.show();
                                }
                            }
                        }
                        else {
                            // On failure a TidalAudioInfo is still shown, rendered with a newly
                            // constructed MediaInfo; any other track only gets an error toast.
                            if(audio instanceof TidalAudioInfo){
                                showAudioInfoForTidal(context,mSongInfoDialog,audio,new MediaInfo());
                                if(!((Activity)context).isDestroyed() && !((Activity)context).isFinishing()) {
                                    if (!mSongInfoDialog.isShowing()){
                                        mSongInfoDialog.show();
                                    }
                                }
                                return;
                            }

                            ToastTool.showToast(context, context.getResources().getString(R.string.unknow_error));
                            System.out.println("Get AudioDetail failed , code < 0");
                        }
                    }
                });
            }
        });
    }

    /**
     * Variant of showSongInfo used after an encoding is chosen. It uses the same two-phase fill,
     * but its layout adds a confirm link that closes the dialog and then runs listener. No
     * visibility check is applied to the encoding link here.
     */
    public static void showSongInfo(Context mContext, AudioInfo audioInfo1, View.OnClickListener listener) {

        LogPlus.e("###showSongInfo audio->"+audioInfo1);

        if (mContext == null) {
            return;
        }
        if (mContext.getResources() == null || audioInfo1 == null) {
            return;
        }

        int playCount = new DatabasePersistenceImpl(mContext).queryPlayCountByDisplayName(audioInfo.displayName());

        // Replaces the stored track, so a configuration change rebuilds the plain dialog for this
        // track.
        audioInfo = audioInfo1;

        mTrueMmq = audioInfo1.isMmqEncoding() == 1;
        mSongInfoDialog = new CommonDialog(mContext, R.style.MyDialogStyle, 97);
        mSongInfoDialog.setCanceledOnTouchOutside(true);

        mSongInfoDialog.addContentView(R.layout.dialog_audioinfo_layout_with_meta_encoding_confirm);

        TextView changeToCharset = (TextView)mSongInfoDialog.customView.findViewById(R.id.tv_choose_meta_encoding);
        TextView confirmView = (TextView)mSongInfoDialog.customView.findViewById(R.id.tv_confirm_meta_encoding);
        changeToCharset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeToCharset.getPaint().setAntiAlias(true);
        confirmView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirmView.getPaint().setAntiAlias(true);
        changeToCharset.setOnClickListener((view) -> showCharsetsDialog((Activity) mContext, audioInfo1));
        // Confirm closes the dialog first, then runs the listener, which may be null.
        confirmView.setOnClickListener((view) -> {
            AudioOptionTool.getInstance().dismisSongInfoDialog();
            if (listener != null) {
                listener.onClick(view);
            }
        });

        TextView titleView = mSongInfoDialog.titleView;
        titleView.setText(NameString.getResoucesString(mContext, R.string.songinformation));
        titleView.setContentDescription(titleView.getText() + "," + NameString.getResoucesString(mContext, R.string.cd_click_to_close_dialog));

        titleView.setOnClickListener((view) -> mSongInfoDialog.dismiss());

        if(Util.checkIsLanShow(mContext)) {
            ImageView arrow = (ImageView)mSongInfoDialog.getCustomView().findViewById(R.id.imgb_close);
            SkinManager.getInstance().setSrc(arrow, R.drawable.ic_nav_close_nor);
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSongInfoDialog.dismiss();
                }
            });
        }

        boolean needCookCurrentAudioInfo = false;
        if(audioInfo1 instanceof SonyAudioInfo){
            showAudioInfoForSonyAudioInfo(audioInfo1,mContext,mSongInfoDialog);
        }
        else {
            showDefaultInfo(mContext, mSongInfoDialog);
            needCookCurrentAudioInfo = true;
        }

        Activity activity = (Activity) mContext;
        if(!activity.isDestroyed() && !activity.isFinishing()) {
            mSongInfoDialog.show();
            if (!needCookCurrentAudioInfo) {
                return;
            }
        }

        AudioInfoCooker.cook(audioInfo1, new HibyCookCallback() {
            @Override
            public void onResult(int code, AudioInfo audio, CookedAudioInfo result)
            {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 0){
                            String path = result.detail().path;
                            if(!TextUtils.isEmpty(path) && path.startsWith("http") &&
                                    (audio instanceof DingFingSearchAudioInfo || audio instanceof DingFingAlbumAudioInfo
                                            || audio instanceof OnlineSourceAudioInfo)) {
                                if (audio instanceof SonyAudioInfo) {
                                    showAudioInfoForSonyAudioInfo(audio,mContext,mSongInfoDialog);
                                }else if (audio instanceof TidalAudioInfo) {
                                    showAudioInfoForTidalAudioInfo(audio,result, mContext, mSongInfoDialog);
                                }else {
                                    showAudioInfoForMediaInfo(audio,result, mContext, mSongInfoDialog, playCount);
                                }
                            }
                            else {
                                final AudioInfo origin = result.origin();
                                if(origin instanceof SonyLocalAudioInfo){
                                    showAudioInfoForSonyLocalAudioInfo(origin, mContext, result, mSongInfoDialog, playCount);
                                }else {
                                    showAudioInfo(mContext, mSongInfoDialog, result.detail(), playCount);
                                }
                            }

                            if(!((Activity)mContext).isDestroyed() && !((Activity)mContext).isFinishing()) {
                                if (!mSongInfoDialog.isShowing()) {
                                    mSongInfoDialog.show();
                                }
                            }
                        }
                        else {
                            if(audio instanceof TidalAudioInfo){
                                showAudioInfoForTidal(mContext,mSongInfoDialog,audio,new MediaInfo());
                                if(!((Activity)mContext).isDestroyed() && !((Activity)mContext).isFinishing()) {
                                    if (!mSongInfoDialog.isShowing()){
                                        mSongInfoDialog.show();
                                    }
                                }
                                return;
                            }

                            ToastTool.showToast(mContext, mContext.getResources().getString(R.string.unknow_error));
                            System.out.println("Get AudioDetail failed , code < 0");
                        }
                    }
                });
            }
        });
    }

    private static boolean hasMetaEncodingSupported(String path, AudioInfo audioInfo){
        boolean support = false;
        try {
            IXModule current = PlayerManager.getInstance().currentPlayer();
            if(current != null && current.myId().equals(TelroTraPlayer.MY_ID)) {
                return false;
            }

            if(!TextUtils.isEmpty(path)
                    && !path.startsWith("http://")
                    && !path.startsWith("https://")
                    && !path.startsWith("[common]")){
                if(audioInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.CUE
                        && audioInfo.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.ISO){
                    support = true;
                }
                return support;
            }
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Opens the encoding chooser preselected with the encoding stored for this path. A choice is
     * saved for the path through AudioDao. Except for SMB paths, the tags are then read again into
     * a new PathbaseAudioInfo and shown in the confirm variant of the info dialog.
     */
    private static void showCharsetsDialog(Activity context, AudioInfo audioInfo){

        String path = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        String metaEncoding = EncodingManager.getInstance().getEncoding(path);

        CharsetDialog dialog = new CharsetDialog(context);
        dialog.setOnSelectedListener((item)->{
            // An empty choice is ignored and nothing is stored.
            if(TextUtils.isEmpty(item.value)){return;}

            AudioModel audioModel = new AudioModel();
            audioModel.uri = path;
            audioModel.metaEncoding = item.value;
            // Stored before the SMB check, so an SMB path still keeps the chosen encoding even
            // though no preview follows.
            AudioDao.getInstance().insertOrUpdate(audioModel);

            // 重新刷新歌曲信息
            MediaPath mediaPath = new LocalMediaPath((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
            MetaDataProviderService.IMetaDataProvider provider = MetaDataProviderService.getProvider();

            // SMB paths end here after saving.
            if(SmbUtils.isSmbUri(path) || SmbUtils.isSmbProxyUrl(path)){
                SmbUtils.getHttpProxyUrl(path).startsWith("[common]");
                LogPlus.d("暂不支持smb编码修改");
                return;
            }

            // Cached metadata from MetaMediaInfoDao is used first; only when none exists is the
            // file read synchronously by the metadata provider.
            MetaMediaInfo metaMediaInfo = MetaMediaInfoDao.getInstance().findByUri(path);
            MediaInfo targetMediaInfo = metaMediaInfo != null ? metaMediaInfo.toMediaInfo() : null;
            if(targetMediaInfo == null){
                targetMediaInfo = provider.getMetaInfoSync(mediaPath.path());
            }

            // Without metadata there is nothing to preview, so the stack is printed and the flow
            // stops.
            if(targetMediaInfo == null){
                new Exception("targetMediaInfo is null").printStackTrace();
                return;
            }

            // The preview track is tied to the local provider, whatever the source of the track
            // shown before.
            AudioInfo audioInfo1 = new PathbaseAudioInfo(targetMediaInfo, mediaPath.path(), MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID));
            View.OnClickListener viewOnClickListener = (view) -> {
                audioInfo1.displayName().equals(audioInfo.displayName());
                audioInfo1.artist().equals(audioInfo.artist());
                audioInfo1.album().equals(audioInfo.album());
                audioInfo1.style().equals(audioInfo.style());
                audioInfo1.albumArtist().equals(audioInfo.albumArtist());

                // Confirming queues the path through addSongListToDBInBackground; addSongListToDB
                // skips it if the path is already recorded as scanned.
                addSongListToDBInBackground(mediaPath.path());
            };
            // The old dialog is closed before mSongInfoDialog is replaced by the new one.
            AudioOptionTool.getInstance().dismisSongInfoDialog();
            // Any failure while building the preview is logged instead of escaping the chooser's
            // callback.
            try {
                showSongInfo(context, audioInfo1, viewOnClickListener);
            }catch (Throwable e){
                HibyMusicSdk.printStackTrace(e);
            }
        });

        dialog.show(context.getString(R.string.choose_lyric_encoding),metaEncoding);
    }

    /**
     * The one track-info dialog reference. Each showSongInfo replaces it, and the renderers,
     * onConfigurationChanged and dismisSongInfoDialog all work on it.
     */
    static CommonDialog mSongInfoDialog;
    public void dismisSongInfoDialog(){
        if(mSongInfoDialog!=null && mSongInfoDialog.isShowing()){
            mSongInfoDialog.dismiss();
        }
    }

    /**
     * Fills every row with its label and the loading text, hides the comment row and shows 0
     * plays, so the dialog has content while details are fetched. Each label's content description
     * is set without ideographic spaces.
     */
    private static void showDefaultInfo(Context mContext, CommonDialog mSongInfoDialog) {
        Resources resources = mContext.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.listview_load_data);//null状态显示
        TextView nameV = (TextView) view.findViewById(R.id.name_text);
        nameV.setText(resources.getString(R.string.songname) + ":");
        setContentDescriptionWithoutWhiteSymbol(nameV);

        TextView nameVV = (TextView) view.findViewById(R.id.name);
        nameVV.setText(nullString);
        TextView albumV = (TextView) view.findViewById(R.id.album_text);
        albumV.setText(resources.getString(R.string._album) + ":");
        setContentDescriptionWithoutWhiteSymbol(albumV);
        TextView albumVV = (TextView) view.findViewById(R.id.album);
        albumVV.setText(nullString);
        TextView artistV = (TextView) view.findViewById(R.id.artist_text);
        artistV.setText(resources.getString(R.string._artist) + ":");
        setContentDescriptionWithoutWhiteSymbol(artistV);
        TextView artistVV = (TextView) view.findViewById(R.id.artist);
        artistVV.setText(nullString);
        TextView yearV = (TextView) view.findViewById(R.id.year_text);
        yearV.setText(resources.getString(R.string._year) + ":");
        setContentDescriptionWithoutWhiteSymbol(yearV);
        TextView yearVV = (TextView) view.findViewById(R.id.year);
        yearVV.setText(nullString);
        TextView styleV = (TextView) view.findViewById(R.id.style_text);
        styleV.setText(resources.getString(R.string._style) + ":");
        setContentDescriptionWithoutWhiteSymbol(styleV);
        TextView styleVV = (TextView) view.findViewById(R.id.style);
        styleVV.setText(nullString);
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        setContentDescriptionWithoutWhiteSymbol(durationV);
        TextView durationVV = (TextView) view.findViewById(R.id.length);
        durationVV.setText(nullString);
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        setContentDescriptionWithoutWhiteSymbol(sizeV);
        TextView sizeVV = (TextView) view.findViewById(R.id.size);
        sizeVV.setText(nullString);
        TextView bitrateV = (TextView) view.findViewById(R.id.bitrate_text);
        bitrateV.setText(resources.getString(R.string.bitrate) + ":");
        setContentDescriptionWithoutWhiteSymbol(bitrateV);
        TextView bitrateVV = (TextView) view.findViewById(R.id.bitrate);
        bitrateVV.setText(nullString);
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        setContentDescriptionWithoutWhiteSymbol(sampleSizeV);
        TextView sampleSizeVV = (TextView) view.findViewById(R.id.samplesize);
        sampleSizeVV.setText(nullString);
        TextView channelsV = (TextView) view.findViewById(R.id.channel_text);
        channelsV.setText(resources.getString(R.string._channel) + ":");
        setContentDescriptionWithoutWhiteSymbol(channelsV);
        TextView channelsVV = (TextView) view.findViewById(R.id.channel);
        channelsVV.setText(nullString);
        TextView formatV = (TextView) view.findViewById(R.id.format_text);
        formatV.setText(resources.getString(R.string.format) + ":");
        setContentDescriptionWithoutWhiteSymbol(formatV);
        TextView formatVV = (TextView) view.findViewById(R.id.format);
        formatVV.setText(nullString);
        TextView pathV = (TextView) view.findViewById(R.id.path_head);
        pathV.setText(resources.getString(R.string._path) + ":");
        setContentDescriptionWithoutWhiteSymbol(pathV);
        TextView pathVV = (TextView) view.findViewById(R.id.path);
        pathVV.setText(nullString);
        TextView asNumberV = (TextView) view.findViewById(R.id.comment);
        asNumberV.setVisibility(View.GONE);
        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        setContentDescriptionWithoutWhiteSymbol(trackNoV);

        TextView trackNoVV = (TextView) view.findViewById(R.id.trackno);
        trackNoVV.setText(nullString);

        TextView diskNoV = (TextView) view.findViewById(R.id.diskno_text);
        diskNoV.setText(resources.getString(R.string.diskon) + ":");
        setContentDescriptionWithoutWhiteSymbol(diskNoV);

        TextView diskNoVV = (TextView) view.findViewById(R.id.diskno);
        diskNoVV.setText(nullString);

        TextView playCountV = (TextView) view.findViewById(R.id.play_count_text);
        playCountV.setText(resources.getString(R.string.numberofplays) + ":");
        setContentDescriptionWithoutWhiteSymbol(playCountV);

        TextView playCountVV = (TextView) view.findViewById(R.id.am_play_count);
        playCountVV.setText("0");

        TextView startLocationV = (TextView) view.findViewById(R.id.startlocation_text);
        startLocationV.setText(resources.getString(R.string.startLocation) + ":");
        setContentDescriptionWithoutWhiteSymbol(startLocationV);

        TextView startLocationVV = (TextView) view.findViewById(R.id.startlocation);
        startLocationVV.setText(nullString);

        TextView audiofileV= (TextView) view.findViewById(R.id.quality_text);
        audiofileV.setText(resources.getString(R.string.quality) + ":");
        setContentDescriptionWithoutWhiteSymbol(audiofileV);

        TextView audiofileVV = (TextView) view.findViewById(R.id.quality);
        audiofileVV.setText(nullString);

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.albumArtist) + ":");
        setContentDescriptionWithoutWhiteSymbol(aaV);

        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        aaVV.setText(nullString);
    }

    /**
     * Fills the dialog from a cooked AudioDetail. Empty values, and album, artist or style values
     * equal to the database's default names, show the unknown text. Size, bit rate and sample size
     * are formatted from raw numbers, and http paths are hidden unless they are local proxy URLs.
     */
    static void showAudioInfo(Context context, CommonDialog mSongInfoDialog, AudioDetail audioDetail, int playCount) {
        Resources resources = context.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.unknow);//null状态显示

        // Runs first, because it binds the format and sample-rate views that later updates write
        // to.
        initSampleRateShow(context,mSongInfoDialog,view,audioDetail.path, audioDetail.saformat,audioDetail.sampleRate);

        TextView title = (TextView) view.findViewById(R.id.name_text);
        title.setText(resources.getString(R.string.songname) + ":");
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(audioDetail.name);
        textViewCopyListener(name, context);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        album.setText(resources.getString(R.string._album) + ":");
        TextView albumName = (TextView) view.findViewById(R.id.album);
        String albumNameStr = null;
        if (audioDetail.album != null) {
            albumNameStr = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(audioDetail.album);
            // The raw album is checked for empty, but the filtered name is what is compared with
            // the default album name and shown.
            if (audioDetail.album.equals("")
                    || AudioItem.GetDeafultDbName(context, DefaultDbName.AlbumDBName).equals(albumNameStr)) {
                albumName.setText(nullString);
            } else {
                albumName.setText(albumNameStr);
            }
        } else {
            albumName.setText(nullString);
        }
        textViewCopyListener(albumName, context);

        TextView artist = (TextView) view.findViewById(R.id.artist_text);
        artist.setText(resources.getString(R.string._artist) + ":");
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        if (audioDetail.artist != null) {
            if (audioDetail.artist.equals("")
                    || AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName).equals(audioDetail.artist)) {
                artistName.setText(nullString);
            } else {
                artistName.setText(audioDetail.artist);
            }
        } else {
            artistName.setText(nullString);
        }

        TextView year = (TextView) view.findViewById(R.id.year_text);
        year.setText(resources.getString(R.string._year) + ":");
        TextView yearName = (TextView) view.findViewById(R.id.year);
        if (audioDetail.year != null) {
            if (audioDetail.year.equals("")) {
                yearName.setText(nullString);
            } else {
                yearName.setText(audioDetail.year);
            }
        } else {
            yearName.setText(nullString);
        }

        // Style info
        TextView style = (TextView) view.findViewById(R.id.style_text);
        style.setText(resources.getString(R.string._style) + ":");
        TextView styleName = (TextView) view.findViewById(R.id.style);
        if (audioDetail.style != null) {
            if (audioDetail.style.equals("")
                    || AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME).equals(audioDetail.style)) {
                styleName.setText(nullString);
            } else {
                styleName.setText(audioDetail.style);
            }
        } else {
            styleName.setText(nullString);
        }

        // Duration info
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        TextView durationName = (TextView) view.findViewById(R.id.length);
        durationName.setText(MusicUtils.makeTimeString(audioDetail.length));

        // Size info
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        TextView sizeName = (TextView) view.findViewById(R.id.size);

        NumberFormat nf = new DecimalFormat("#0.00");
        long size = audioDetail.size;
        // A size of 0 shows unknown. Otherwise bytes go to MB in two steps: 10485760 / 1024 =
        // 10240, then / 1024 = 10, shown as "10.00 MB".
        if (size == 0) {
            sizeName.setText(nullString);
        } else {
            float sizef = size / 1024f;
            float sizes = sizef / 1024f;
            sizeName.setText(nf.format(sizes) + " MB");
        }

        // BitRate info
        TextView brV = (TextView) view.findViewById(R.id.bitrate_text);
        brV.setText(resources.getString(R.string.bitrate) + ":");
        TextView br = (TextView) view.findViewById(R.id.bitrate);
        // Integer division, so 1411200 becomes "1411 kbps".
        br.setText((audioDetail.bitRate / 1000L) + " kbps");

        // Sample Size info
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        TextView sampleSize = (TextView) view.findViewById(R.id.samplesize);
        // Singular only for 0 and 1: 16 gives "16 bits", and 1 gives "1 bit".
        sampleSize.setText(audioDetail.sampleSize
                + (audioDetail.sampleSize > 1 ? " bits" : " bit")
        );

        // Channel info
        TextView channelV = (TextView) view.findViewById(R.id.channel_text);
        channelV.setText(resources.getString(R.string._channel) + ":");
        TextView channel = (TextView) view.findViewById(R.id.channel);
        channel.setText(audioDetail.channel + "");

        // Path info
        TextView nateV = (TextView) view.findViewById(R.id.path_head);
        nateV.setText(resources.getString(R.string._path) + ":");
        TextView path = (TextView) view.findViewById(R.id.path);
        String pString = audioDetail.path;
        if((TextUtils.isEmpty(pString) || !pString.startsWith("http://127.0.0.1") || !pString.contains("?path="))
                && !TextUtils.isEmpty(pString) && pString.startsWith("http")){
            pString = nullString;
        }
        // checkShowPath also turns an empty path into the unknown text and strips SMB credentials.
        path.setText(checkShowPath(pString,nullString));
        textViewCopyListener(path, context);

        TextView asNumberV = (TextView) view.findViewById(R.id.comment);
        asNumberV.setVisibility(View.GONE);

        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        TextView trackNo = (TextView) view.findViewById(R.id.trackno);
        trackNo.setText(audioDetail.trackno + "");

        TextView diskNoV = (TextView) view.findViewById(R.id.diskno_text);
        diskNoV.setText(resources.getString(R.string.diskon) + ":");
        TextView diskNo = (TextView) view.findViewById(R.id.diskno);
        diskNo.setText(audioDetail.diskno + "");

        TextView playCountV = (TextView) view.findViewById(R.id.play_count_text);
        playCountV.setText(resources.getString(R.string.numberofplays) + ":");
        setContentDescriptionWithoutWhiteSymbol(playCountV);

        TextView playCount_ = (TextView) view.findViewById(R.id.am_play_count);
        playCount_.setText(String.valueOf(playCount));

        TextView startLocationV = (TextView) view.findViewById(R.id.startlocation_text);
        startLocationV.setText(resources.getString(R.string.startLocation) + ":");

        TextView startLocation = (TextView) view.findViewById(R.id.startlocation);
        startLocation.setText(MusicUtils.makeTimeString(audioDetail.startLocation));

        TextView audiofileV= (TextView) view.findViewById(R.id.quality_text);
        audiofileV.setText(resources.getString(R.string.quality) + ":");

        TextView audiofile = (TextView) view.findViewById(R.id.quality);
        audiofile.setText(readableAudioQuality(audioDetail.quality));

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.albumArtist) + ":");

        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        String albumArtistStr = audioDetail.albumArtist;
        // A literal sentinel value is replaced by the unknown text; any other value, null
        // included, is set as it is.
        if (!"sDefaultsAlbumArtistName".equals(albumArtistStr)) {
            aaVV.setText(albumArtistStr);
        } else {
            aaVV.setText(nullString);
        }
    }

    /**
     * Looks the quality up in a four-entry table, so quality must be 0 to 3; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String readableAudioQuality(int quality){
        return (new String[]{"0", "1", "2 ", "3"})[quality];
    }

    /**
     * Makes a path fit for display. Null or empty gives packString, and an SMB proxy URL goes
     * through SmbUtils.stripPath. A [common] path loses that prefix and any user part before the
     * last @ of its SMB host segment, and SmbManager then removes the remaining credentials. Other
     * paths are returned unchanged.
     */
    public static String checkShowPath(String path,String packString){

        if (path == null || path.equals("")) {
            return packString;
        }

        /**
         * 判断是否smb协议，若是则去除user字段
         */
        if(SmbUtils.isSmbProxyUrl(path)){
            path = SmbUtils.stripPath(path);
        }else if (path.startsWith("[common]")) {
            // 8 is the length of "[common]".
            String path1 = path.substring(8);
            if(path1.startsWith(SmbManager.SMB_START_STRING)){
                // head is the text between the SMB prefix and the position getCharacterPosition
                // returns, and suffix is the rest; a head of user@host becomes host.
                int index = NameString.getCharacterPosition(path1);
                String head = path1.substring(SmbManager.SMB_START_STRING.length(),index);
                String suffix = path1.substring(index);
                int userIndex = head.lastIndexOf("@");
                if(userIndex != -1){
                    head = head.substring(userIndex+1);
                }
                path1  = SmbManager.SMB_START_STRING + head + suffix;
            }
            path = SmbManager.removeCredentialsString(path1);
        }

        return path;
    }

    /**
     * Makes the text selectable and copies all of it to the clipboard on long press. The listener
     * returns false, so the long press is not consumed and the view's own handling still runs.
     */
    public static void textViewCopyListener(TextView textView, final Context context){
        textView.setTextIsSelectable(true);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboardManager= (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(textView.getText().toString());
                return false;
            }
        });
    }

    /**
     * Decides how the format and sample-rate rows are driven. When this path is the track
     * MmqStateTools reports as playing and the MMQ function is on, the shared live listener takes
     * over and is paused on dismiss. Otherwise the rows are filled once: with MMQ labels when
     * mTrueMmq is set, and with the decoded sample format otherwise.
     */
    private static void initSampleRateShow(Context context, CommonDialog mSongInfoDialog, View view, String path,
                                           int saFormat , long sampleRate) {
        initUI(context, view,mSongInfoDialog);
        mSaFramat = saFormat;

        if(MmqStateTools.getInstance().selectMusicIsplaying(path) && com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()){
            initSampleRateChangeListener(path);
            // Setting this replaces any earlier dismiss listener on the dialog, and it pauses the
            // helper when the dialog goes.
            mSongInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityPause();
                }
            });
        }else{
            if(mTrueMmq) {
                updataFormateValueAndSampleName(context.getResources().getString(R.string.mmq), context.getResources().getString(R.string.orfs_te));
                updataSmplerateValuesShow(sampleRate);
            }else {
                updataFormateValueAndSampleName(MediaInfo.saFormatToString(saFormat,context.getResources().getString(R.string.unknow_media_name)), context.getResources().getString(R.string.sampleRate));
                updataSmplerateValuesShow(sampleRate);
            }
        }
    }

    /**
     * Binds the shared format and sample-rate views to this dialog, and makes cancelling it
     * unregister the live listener.
     */
    private static void initUI(Context context, View view, CommonDialog mSongInfoDialog) {
        mSamplerate_name = (TextView) view.findViewById(R.id.samplerate_text);
        mSamplerate_values = (TextView) view.findViewById(R.id.samplerate);

        TextView formatV = (TextView) view.findViewById(R.id.format_text);
        formatV.setText(context.getResources().getString(R.string.format) + ":");
        mFormatV = (TextView) view.findViewById(R.id.format);

        mSongInfoDialog.setCancelListener(new CommonDialog.CancelDialogListener() {
            @Override
            public void cancelDialog() {
                SamplerateDateGetHelper.getInstance().getCurrentHelper().removeOnMmqUIUpdateListener(mOnSampleRateUpdateListener);
            }
        });
    }

    /**
     * Points the shared listener at path, creating it on first use, then registers it with the
     * current helper and resumes it. Strings come from the SDK-wide context, since the listener
     * outlives any one dialog.
     */
    private static void initSampleRateChangeListener(String path){

        mPath = path;
        final Context context = HibyMusicSdk.context();
        if(mOnSampleRateUpdateListener == null){
            mOnSampleRateUpdateListener = new SamplerateDateGetHelper.OnSampleRateUpdateListener() {
                @Override
                public void onSampleRateUpdate(boolean isMmqMusic ,float samplerate ,String strSampleRate) {
                    // Updates are ignored unless mPath is the URI currently playing, so a dialog
                    // for a track that stopped playing keeps its last values.
                    if (mPath.equals(SydaVik.getInstance().getCurrentPlayingUri())) {
                        // For MMQ music the helper's ready-made string is used when present;
                        // otherwise the numeric rate is formatted.
                        if (isMmqMusic) {
                            if(!TextUtils.isEmpty(strSampleRate)) {
                                updataSmplerateValuesShow(strSampleRate);
                            }else {
                                updataSmplerateValuesShow(samplerate);
                            }
                        } else {
                            updataFormateValueAndSampleName(MediaInfo.saFormatToString(mSaFramat,context.getResources().getString(R.string.unknow_media_name)), context.getString(R.string.sampleRate));
                            updataSmplerateValuesShow(samplerate);
                        }
                    }
                }

                @Override
                public void isMmqMusic(boolean isOpen) {
                    // Only the switch-off case is handled here; the MMQ labels come through
                    // onMmqUIUpdateForMeta.
                    if(!isOpen){
                        updataFormateValueAndSampleName(MediaInfo.saFormatToString(mSaFramat, context.getResources().getString(R.string.unknow_media_name)), context.getString(R.string.sampleRate));
                    }
                }

                @Override
                public void onMmqUIUpdateForMeta(int mmqState) {
                    if (mPath.equals(SydaVik.getInstance().getCurrentPlayingUri())) {
                        // State 1 picks R.string.mmq and state 2 picks R.string.mmq_studio. Any
                        // other state restores the decoded sample format and the plain sample-rate
                        // label.
                        if (mmqState == 1) {
                            updataFormateValueAndSampleName(context.getResources().getString(R.string.mmq), "  " + context.getResources().getString(R.string.orfs_te));
                        } else if (mmqState == 2) {
                            updataFormateValueAndSampleName(context.getResources().getString(R.string.mmq_studio), "  " + context.getResources().getString(R.string.orfs_te));
                        } else {
                            updataFormateValueAndSampleName(MediaInfo.saFormatToString(mSaFramat, context.getResources().getString(R.string.unknow_media_name)), context.getString(R.string.sampleRate));
                        }
                    }
                }

                @Override
                public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {

                }

            };
        }

        SamplerateDateGetHelper.getInstance().getCurrentHelper().setOnMmqUIUpdateListener(mOnSampleRateUpdateListener);
        SamplerateDateGetHelper.getInstance().getCurrentHelper().onActivityResume();
    }

    /**
     * Writes the format value, and the sample-rate label with a trailing colon and space.
     */
    private static void updataFormateValueAndSampleName(String formatle, String sample) {
        mFormatV.setText(formatle);
        mSamplerate_name.setText(sample + ": ");
    }

    /**
     * Converts Hz to kHz; 44100 gives "44.1 kHz" and 96000 gives "96.0 kHz".
     */
    private static void updataSmplerateValuesShow(float values) {
        mSamplerate_values.setText(values / 1000.0 + " kHz");
    }

    private static void updataSmplerateValuesShow(String values) {
        mSamplerate_values.setText(values);
    }

    /**
     * Fetches metadata for an online track through OnlineAudioMetaHelper and renders it on the UI
     * thread. A null result shows a server-error toast, logs the track's display name and closes
     * the dialog.
     */
    private static void showAudioInfoForMediaInfo(final AudioInfo audioInfo, CookedAudioInfo cookedInfo, final Context mContext, final CommonDialog mSongInfoDialog, int playCount) {

        OnlineAudioMetaHelper.getInstance().getOnlineAudioMeta(audioInfo, cookedInfo, new OnlineAudioMetaHelper.OnlineAudioMetaListener() {
            @Override
            public void onlineAudioMetaPrepare(MediaInfo item) {

                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (item != null) {
                            showAudioInfoForMediaInfo(mContext, mSongInfoDialog, item, audioInfo, playCount);
                        } else {
                            ToastTool.showToast(mContext, R.string.err_server_error);
                            logger.error("Get audio detail failed, Server error. ( " + audioInfo.displayName() + " )");

                            if(mSongInfoDialog != null && mSongInfoDialog.isShowing()){
                                mSongInfoDialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Renders online metadata after filling gaps in item from audioInfo. A null name, or one
     * starting with "universal", becomes the display name. Null album, artist, album-artist or
     * style values, or values equal to the matching database default string, take audioInfo's
     * values. item is changed in place.
     */
    private static void showAudioInfoForMediaInfo(Context mContext, CommonDialog mSongInfoDialog, MediaInfo item, AudioInfo audioInfo, int playCount) {
        String itemName = item.name;
        if (itemName == null || itemName.startsWith("universal")) {
            item.name = audioInfo.displayName();
        }
        if (item.album == null || item.album.equals(mContext.getString(R.string.db_album_name))) {
            item.album = audioInfo.album();
        }
        if (item.artist == null || item.artist.equals(mContext.getString(R.string.db_artist_name))) {
            item.artist = audioInfo.artist();
        }
        if (item.albumArtist == null || item.albumArtist.equals(mContext.getString(R.string.db_album_artist_name))) {
            item.albumArtist = audioInfo.albumArtist();
        }
        if (item.style == null || item.style.equals(mContext.getString(R.string.db_style_name))) {
            item.style = audioInfo.style();
        }
        Resources resources = mContext.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.unknow);//null状态显示
        initSampleRateShow(mContext, mSongInfoDialog, view, item.path, item.saFormat, item.sampleRate);

        TextView title = (TextView) view.findViewById(R.id.name_text);
        title.setText(resources.getString(R.string.songname) + ":");
        setContentDescriptionWithoutWhiteSymbol(title);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(item.name);
        textViewCopyListener(name, mContext);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        album.setText(resources.getString(R.string._album) + ":");
        setContentDescriptionWithoutWhiteSymbol(album);
        TextView albumName = (TextView) view.findViewById(R.id.album);
        String albumNameStr = null;
        if (item.album != null) {
            albumNameStr = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(item.album);
            if (item.album.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName).equals(albumNameStr)) {
                albumName.setText(nullString);
            } else {
                albumName.setText(albumNameStr);
            }
        } else {
            albumName.setText(nullString);
        }
        textViewCopyListener(albumName, mContext);
        TextView artist = (TextView) view.findViewById(R.id.artist_text);
        artist.setText(resources.getString(R.string._artist) + ":");
        setContentDescriptionWithoutWhiteSymbol(artist);
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        artistName.setText(item.artist != null && !item.artist.equals("")
                && !AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(item.artist) ? item.artist : nullString);

        TextView year = (TextView) view.findViewById(R.id.year_text);
        year.setText(resources.getString(R.string._year) + ":");
        setContentDescriptionWithoutWhiteSymbol(year);
        TextView yearName = (TextView) view.findViewById(R.id.year);
        yearName.setText(item.year != null && !item.year.equals("") ? item.year : nullString);

        // Style info
        TextView style = (TextView) view.findViewById(R.id.style_text);
        style.setText(resources.getString(R.string._style) + ":");
        setContentDescriptionWithoutWhiteSymbol(style);
        TextView styleName = (TextView) view.findViewById(R.id.style);
        styleName.setText(item.style != null && !item.style.equals("")
                && !AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME).equals(item.style) ? item.style : nullString);

        // Duration info
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        setContentDescriptionWithoutWhiteSymbol(durationV);
        TextView durationName = (TextView) view.findViewById(R.id.length);
        durationName.setText(MusicUtils.makeTimeString(item.length));

        // Size info
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        setContentDescriptionWithoutWhiteSymbol(sizeV);
        TextView sizeName = (TextView) view.findViewById(R.id.size);
        NumberFormat nf = new DecimalFormat("#0.00");
        long size = item.size;
        sizeName.setText(size == 0 ? nullString : nf.format(size / 1024f / 1024f) + " MB");

        // BitRate info
        TextView brV = (TextView) view.findViewById(R.id.bitrate_text);
        brV.setText(resources.getString(R.string.bitrate) + ":");
        setContentDescriptionWithoutWhiteSymbol(brV);
        TextView br = (TextView) view.findViewById(R.id.bitrate);
        br.setText((item.bitRate / 1000L) + " kbps");

        // Sample Size info
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        setContentDescriptionWithoutWhiteSymbol(sampleSizeV);
        TextView sampleSize = (TextView) view.findViewById(R.id.samplesize);
        sampleSize.setText(item.sampleSize + (item.sampleSize > 1 ? " bits" : " bit"));

        // Channel info
        TextView channelV = (TextView) view.findViewById(R.id.channel_text);
        channelV.setText(resources.getString(R.string._channel) + ":");
        setContentDescriptionWithoutWhiteSymbol(channelV);
        TextView channel = (TextView) view.findViewById(R.id.channel);
        channel.setText(item.channel + "");

        // Path info
        TextView pathV = (TextView) view.findViewById(R.id.path_head);
        pathV.setText(resources.getString(R.string._path) + ":");
        setContentDescriptionWithoutWhiteSymbol(pathV);
        TextView path = (TextView) view.findViewById(R.id.path);
        String pString = item.path;
        // Every http path is shown as unknown here; unlike showAudioInfo, there is no exception
        // for local proxy URLs.
        path.setText(checkShowPath(!TextUtils.isEmpty(pString) && pString.startsWith("http") ? nullString : pString, nullString));
        textViewCopyListener(path, mContext);

        ((TextView) view.findViewById(R.id.comment)).setVisibility(View.GONE);

        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        setContentDescriptionWithoutWhiteSymbol(trackNoV);
        TextView trackNo = (TextView) view.findViewById(R.id.trackno);
        trackNo.setText(item.trackNo + "");

        TextView diskNoV = (TextView) view.findViewById(R.id.diskno_text);
        diskNoV.setText(resources.getString(R.string.diskon) + ":");
        setContentDescriptionWithoutWhiteSymbol(diskNoV);
        TextView diskNo = (TextView) view.findViewById(R.id.diskno);
        diskNo.setText(item.diskNo + "");

        TextView playCountV = (TextView) view.findViewById(R.id.play_count_text);
        playCountV.setText(resources.getString(R.string.numberofplays) + ":");
        setContentDescriptionWithoutWhiteSymbol(playCountV);
        TextView playCountVV = (TextView) view.findViewById(R.id.am_play_count);
        // A negative play count is shown as 0.
        playCountVV.setText(String.valueOf(playCount < 0 ? 0 : playCount));

        TextView startLocationV = (TextView) view.findViewById(R.id.startlocation_text);
        startLocationV.setText(resources.getString(R.string.startLocation) + ":");
        setContentDescriptionWithoutWhiteSymbol(startLocationV);
        TextView startLocation = (TextView) view.findViewById(R.id.startlocation);
        startLocation.setText(MusicUtils.makeTimeString(item.startLocationMilli));

        TextView audiofileV = (TextView) view.findViewById(R.id.quality_text);
        audiofileV.setText(resources.getString(R.string.quality) + ":");
        setContentDescriptionWithoutWhiteSymbol(audiofileV);
        TextView audiofile = (TextView) view.findViewById(R.id.quality);
        audiofile.setText(readableAudioQuality(item.quality));

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.albumArtist) + ":");
        setContentDescriptionWithoutWhiteSymbol(aaV);
        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        String albumArtistStr = item.albumArtist;
        // A null album artist shows the unknown text.
        aaVV.setText(albumArtistStr != null ? albumArtistStr : nullString);
    }

    /**
     * Renders a QobuzAudioInfo. Name, album and artist come from that object and the other values
     * from item, while the year, path, disc and start-location rows are hidden. audioInfo must
     * really be a QobuzAudioInfo, or the cast throws ClassCastException.
     */
    private static void showAudioInfoForQobuz(final Context mContext, final CommonDialog mSongInfoDialog ,final AudioInfo audioInfo ,final MediaInfo item) {
        Resources resources = mContext.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.unknow);//null状态显示
        OnlineSourceAudioInfo qobuzAudioInfo = (QobuzAudioInfo) audioInfo;
        initSampleRateShow(mContext , mSongInfoDialog,view,item.path, item.saFormat ,item.sampleRate);
        TextView title = (TextView) view.findViewById(R.id.name_text);
        title.setText(resources.getString(R.string.songname) + ":");
        setContentDescriptionWithoutWhiteSymbol(title);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(qobuzAudioInfo.name);
        textViewCopyListener(name, mContext);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        album.setText(resources.getString(R.string._album) + ":");
        TextView albumName = (TextView) view.findViewById(R.id.album);
        String albumNameStr = null;
        if (audioInfo.album() != null) {
            albumNameStr = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(qobuzAudioInfo.album);
            if (qobuzAudioInfo.album.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName).equals(albumNameStr)) {
                albumName.setText(nullString);
            } else {
                albumName.setText(albumNameStr);
            }
        } else {
            albumName.setText(nullString);
        }
        textViewCopyListener(albumName, mContext);
        TextView artist = (TextView) view.findViewById(R.id.artist_text);
        artist.setText(resources.getString(R.string._artist) + ":");
        setContentDescriptionWithoutWhiteSymbol(artist);
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        if (qobuzAudioInfo.artist != null) {
            if (qobuzAudioInfo.artist.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(audioInfo.artist())) {
                artistName.setText(nullString);
            } else {
                artistName.setText(qobuzAudioInfo.artist);
            }
        } else {
            artistName.setText(nullString);
        }
        //不需要year
        TextView year = (TextView) view.findViewById(R.id.year_text);
        ((View)year.getParent()).setVisibility(View.GONE);
        year.setText(resources.getString(R.string._year) + ":");
        setContentDescriptionWithoutWhiteSymbol(year);
        TextView yearName = (TextView) view.findViewById(R.id.year);

        // Style info
        TextView style = (TextView) view.findViewById(R.id.style_text);
        style.setText(resources.getString(R.string._style) + ":");
        setContentDescriptionWithoutWhiteSymbol(style);
        TextView styleName = (TextView) view.findViewById(R.id.style);
        if (item.style != null) {
            if (item.style.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME).equals(item.style)) {
                styleName.setText(nullString);
            } else {
                styleName.setText(item.style);
            }
        } else {
            styleName.setText(nullString);
        }

        // Duration info
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        setContentDescriptionWithoutWhiteSymbol(durationV);
        TextView durationName = (TextView) view.findViewById(R.id.length);
        durationName.setText(MusicUtils.makeTimeString(item.length));

        // Size info
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        setContentDescriptionWithoutWhiteSymbol(sizeV);
        TextView sizeName = (TextView) view.findViewById(R.id.size);

        NumberFormat nf = new DecimalFormat("#0.00");
        long size = item.size;
        if (size == 0) {
            sizeName.setText(nullString);
        } else {
            float sizef = size / 1024f;// 小数 转换成KB
            float sizes = sizef / 1024f;
            sizeName.setText(nf.format(sizes) + " MB");
        }

        // BitRate info
        TextView brV = (TextView) view.findViewById(R.id.bitrate_text);
        brV.setText(resources.getString(R.string.bitrate) + ":");
        setContentDescriptionWithoutWhiteSymbol(brV);
        TextView br = (TextView) view.findViewById(R.id.bitrate);
        br.setText((item.bitRate / 1000L) + " kbps");

        // Sample Size info
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        setContentDescriptionWithoutWhiteSymbol(sampleSizeV);
        TextView sampleSize = (TextView) view.findViewById(R.id.samplesize);
        sampleSize.setText(item.sampleSize
                + (item.sampleSize > 1 ? " bits" : " bit")
        );

        // Channel info
        TextView channelV = (TextView) view.findViewById(R.id.channel_text);
        channelV.setText(resources.getString(R.string._channel) + ":");
        setContentDescriptionWithoutWhiteSymbol(channelV);
        TextView channel = (TextView) view.findViewById(R.id.channel);
        channel.setText(item.channel + "");

        // 隐藏路径
        ((View)((TextView)view.findViewById(R.id.path_head)).getParent()).setVisibility(View.GONE);

        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        setContentDescriptionWithoutWhiteSymbol(trackNoV);
        TextView trackNo = (TextView) view.findViewById(R.id.trackno);
        trackNo.setText(item.trackNo + "");
        setContentDescriptionWithoutWhiteSymbol(trackNo);

        ((View)((TextView)view.findViewById(R.id.diskno_text)).getParent()).setVisibility(View.GONE);
        ((View)((TextView)view.findViewById(R.id.startlocation_text)).getParent()).setVisibility(View.GONE);

        TextView audiofileV= (TextView) view.findViewById(R.id.quality_text);
        audiofileV.setText(resources.getString(R.string.quality) + ":");
        setContentDescriptionWithoutWhiteSymbol(audiofileV);
        TextView audiofile = (TextView) view.findViewById(R.id.quality);
        audiofile.setText(readableAudioQuality(item.quality));

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.albumArtist) + ":");
        setContentDescriptionWithoutWhiteSymbol(aaV);
        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        String albumArtistStr = item.albumArtist;
        if (!"sDefaultsAlbumArtistName".equals(albumArtistStr)) {
            aaVV.setText(albumArtistStr);
        } else {
            aaVV.setText(nullString);
        }
    }

    /**
     * Same layout as showAudioInfoForQobuz, for a TidalAudioInfo. It is also called with a newly
     * constructed MediaInfo when cooking fails, so every item-based row then shows whatever that
     * object holds by default.
     */
    static void showAudioInfoForTidal(final Context mContext, final CommonDialog mSongInfoDialog ,final AudioInfo audioInfo ,final MediaInfo item) {
        Resources resources = mContext.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.unknow);//null状态显示
        OnlineSourceAudioInfo tidalAudioInfo = (TidalAudioInfo) audioInfo;
        initSampleRateShow(mContext , mSongInfoDialog,view,item.path, item.saFormat ,item.sampleRate);
        TextView title = (TextView) view.findViewById(R.id.name_text);
        title.setText(resources.getString(R.string.songname) + ":");
        setContentDescriptionWithoutWhiteSymbol(title);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(tidalAudioInfo.name);
        textViewCopyListener(name, mContext);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        album.setText(resources.getString(R.string._album) + ":");
        TextView albumName = (TextView) view.findViewById(R.id.album);
        String albumNameStr = null;
        if (audioInfo.album() != null) {
            albumNameStr = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(tidalAudioInfo.album);
            if (tidalAudioInfo.album.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName).equals(albumNameStr)) {
                albumName.setText(nullString);
            } else {
                albumName.setText(albumNameStr);
            }
        } else {
            albumName.setText(nullString);
        }
        textViewCopyListener(albumName, mContext);
        TextView artist = (TextView) view.findViewById(R.id.artist_text);
        artist.setText(resources.getString(R.string._artist) + ":");
        setContentDescriptionWithoutWhiteSymbol(artist);
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        if (tidalAudioInfo.artist != null) {
            if (tidalAudioInfo.artist.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(audioInfo.artist())) {
                artistName.setText(nullString);
            } else {
                artistName.setText(tidalAudioInfo.artist);
            }
        } else {
            artistName.setText(nullString);
        }
        //不需要year
        TextView year = (TextView) view.findViewById(R.id.year_text);
        ((View)year.getParent()).setVisibility(View.GONE);
        year.setText(resources.getString(R.string._year) + ":");
        setContentDescriptionWithoutWhiteSymbol(year);
        TextView yearName = (TextView) view.findViewById(R.id.year);

        // Style info
        TextView style = (TextView) view.findViewById(R.id.style_text);
        style.setText(resources.getString(R.string._style) + ":");
        setContentDescriptionWithoutWhiteSymbol(style);
        TextView styleName = (TextView) view.findViewById(R.id.style);
        if (item.style != null) {
            if (item.style.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.StyleDBNAME).equals(item.style)) {
                styleName.setText(nullString);
            } else {
                styleName.setText(item.style);
            }
        } else {
            styleName.setText(nullString);
        }

        // Duration info
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        setContentDescriptionWithoutWhiteSymbol(durationV);
        TextView durationName = (TextView) view.findViewById(R.id.length);
        durationName.setText(MusicUtils.makeTimeString(item.length));

        // Size info
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        setContentDescriptionWithoutWhiteSymbol(sizeV);
        TextView sizeName = (TextView) view.findViewById(R.id.size);

        NumberFormat nf = new DecimalFormat("#0.00");
        long size = item.size;
        if (size == 0) {
            sizeName.setText(nullString);
        } else {
            float sizef = size / 1024f;// 小数 转换成KB
            float sizes = sizef / 1024f;
            sizeName.setText(nf.format(sizes) + " MB");
        }

        // BitRate info
        TextView brV = (TextView) view.findViewById(R.id.bitrate_text);
        brV.setText(resources.getString(R.string.bitrate) + ":");
        setContentDescriptionWithoutWhiteSymbol(brV);
        TextView br = (TextView) view.findViewById(R.id.bitrate);
        br.setText((item.bitRate / 1000L) + " kbps");

        // Sample Size info
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        setContentDescriptionWithoutWhiteSymbol(sampleSizeV);
        TextView sampleSize = (TextView) view.findViewById(R.id.samplesize);
        sampleSize.setText(item.sampleSize
                + (item.sampleSize > 1 ? " bits" : " bit")
        );

        // Channel info
        TextView channelV = (TextView) view.findViewById(R.id.channel_text);
        channelV.setText(resources.getString(R.string._channel) + ":");
        setContentDescriptionWithoutWhiteSymbol(channelV);
        TextView channel = (TextView) view.findViewById(R.id.channel);
        channel.setText(item.channel + "");

        // 隐藏路径
        ((View)((TextView)view.findViewById(R.id.path_head)).getParent()).setVisibility(View.GONE);

        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        setContentDescriptionWithoutWhiteSymbol(trackNoV);
        TextView trackNo = (TextView) view.findViewById(R.id.trackno);
        trackNo.setText(item.trackNo + "");
        setContentDescriptionWithoutWhiteSymbol(trackNo);

        ((View)((TextView)view.findViewById(R.id.diskno_text)).getParent()).setVisibility(View.GONE);
        ((View)((TextView)view.findViewById(R.id.startlocation_text)).getParent()).setVisibility(View.GONE);

        TextView audiofileV= (TextView) view.findViewById(R.id.quality_text);
        audiofileV.setText(resources.getString(R.string.quality) + ":");
        setContentDescriptionWithoutWhiteSymbol(audiofileV);
        TextView audiofile = (TextView) view.findViewById(R.id.quality);
        audiofile.setText(readableAudioQuality(item.quality));

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.albumArtist) + ":");
        setContentDescriptionWithoutWhiteSymbol(aaV);
        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        String albumArtistStr = item.albumArtist;
        if (!"sDefaultsAlbumArtistName".equals(albumArtistStr)) {
            aaVV.setText(albumArtistStr);
        } else {
            aaVV.setText(nullString);
        }
    }

    /**
     * Renders a SonyAudioInfo straight from its fields, without cooking or the live sample-rate
     * listener. The artist label uses the sony_artist string, the style row shows the work name
     * and the album-artist row shows the composer. Channels are always "2", and the quality row is
     * hidden.
     */
    static void showAudioInfoForSonyAudioInfo(AudioInfo audioInfo, Context mContext, CommonDialog mSongInfoDialog) {
        Resources resources = mContext.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.unknow);//null状态显示

        SonyAudioInfo sonyAudioInfo= (SonyAudioInfo) audioInfo;
        TextView title = (TextView) view.findViewById(R.id.name_text);
        title.setText(resources.getString(R.string.songname) + ":");
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText((String)audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME));
        textViewCopyListener(name, mContext);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        album.setText(resources.getString(R.string._album) + ":");
        TextView albumName = (TextView) view.findViewById(R.id.album);
        String albumNameStr = null;
        if (sonyAudioInfo.album != null) {
            albumNameStr = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(sonyAudioInfo.album);
            if (sonyAudioInfo.album.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName).equals(albumNameStr)) {
                albumName.setText(nullString);
            } else {
                albumName.setText(albumNameStr);
            }
        } else {
            albumName.setText(nullString);
        }
        textViewCopyListener(albumName, mContext);
        TextView artist = (TextView) view.findViewById(R.id.artist_text);
        artist.setText(mContext.getString(R.string.sony_artist) + ":");
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        if (sonyAudioInfo.artist != null) {
            if (sonyAudioInfo.artist.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(sonyAudioInfo.artist)) {
                artistName.setText(nullString);
            } else {
                artistName.setText(sonyAudioInfo.artist);
            }
        } else {
            artistName.setText(nullString);
        }

        //不需要year
        ((View)((TextView) view.findViewById(R.id.year_text)).getParent()).setVisibility(View.GONE);

        // Style info
        TextView style = (TextView) view.findViewById(R.id.style_text);
        // The style row is relabelled to show the work name.
        style.setText(resources.getString(R.string.work_name) + ":");
        TextView styleName = (TextView) view.findViewById(R.id.style);
        if (sonyAudioInfo.workName != null) {
            if (sonyAudioInfo.workName.equals("")) {
                styleName.setText(nullString);
            } else {
                styleName.setText(sonyAudioInfo.workName);
            }
        } else {
            styleName.setText(nullString);
        }

        // Duration info
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        TextView durationName = (TextView) view.findViewById(R.id.length);
        durationName.setText(MusicUtils.makeTimeString(sonyAudioInfo.duration));

        // Size info
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        TextView sizeName = (TextView) view.findViewById(R.id.size);

        NumberFormat nf = new DecimalFormat("#0.00");
        if (sonyAudioInfo.length() == 0) {
            sizeName.setText(nullString);
        } else {
            // Size in MB from size; 5242880 gives "5.00 MB".
            float sizef = sonyAudioInfo.size.longValue() / 1024f;// 小数 转换成KB
            float sizes = sizef / 1024f;
            sizeName.setText(nf.format(sizes) + " MB");
        }

        // BitRate info
        TextView brV = (TextView) view.findViewById(R.id.bitrate_text);
        brV.setText(resources.getString(R.string.bitrate) + ":");
        TextView br = (TextView) view.findViewById(R.id.bitrate);
        // Bit rate is size × 8 / duration in long arithmetic, so 10000000 and 250000 give 320; a
        // duration of 0 throws ArithmeticException.
        long bitRate = sonyAudioInfo.size.longValue() * 8L / sonyAudioInfo.duration;
        br.setText((bitRate) + " kbps");

        // Sample Rate info
        TextView sampleRateV = (TextView) view.findViewById(R.id.samplerate_text);
        sampleRateV.setText(resources.getString(R.string.sampleRate) + ":");
        TextView sampleRate = (TextView) view.findViewById(R.id.samplerate);
        // The sample rate is written directly, since initSampleRateShow is not used for this type.
        sampleRate.setText(sonyAudioInfo.sampleRate/1000.0 + " kHz");

        // Sample Size info
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        TextView sampleSize = (TextView) view.findViewById(R.id.samplesize);
        sampleSize.setText(sonyAudioInfo.sampleSize
                + " bits"
        );

        // Channel info
        TextView channelV = (TextView) view.findViewById(R.id.channel_text);
        channelV.setText(resources.getString(R.string._channel) + ":");
        TextView channel = (TextView) view.findViewById(R.id.channel);
        channel.setText("2");

        // Format info
        TextView formateV = (TextView) view.findViewById(R.id.format_text);
        formateV.setText(resources.getString(R.string.format) + ":");
        TextView formeat = (TextView) view.findViewById(R.id.format);
        formeat.setText(sonyAudioInfo.format != null && !sonyAudioInfo.format.equals("") ? sonyAudioInfo.format : nullString);

        ((View)((TextView)view.findViewById(R.id.path_head)).getParent()).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.comment)).setVisibility(View.GONE);

        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        TextView trackNo = (TextView) view.findViewById(R.id.trackno);
        trackNo.setText(sonyAudioInfo.trackNumber+"");

        TextView diskNoV = (TextView) view.findViewById(R.id.diskno_text);
        diskNoV.setText(resources.getString(R.string.diskon) + ":");
        TextView diskNo = (TextView) view.findViewById(R.id.diskno);
        diskNo.setText(sonyAudioInfo.cdNo+"");

        ((View)((TextView)view.findViewById(R.id.startlocation_text)).getParent()).setVisibility(View.GONE);

        TextView audiofileV= (TextView) view.findViewById(R.id.quality_text);
        ((View)audiofileV.getParent()).setVisibility(View.GONE);
        audiofileV.setText("HiRes:");
        TextView audiofile = (TextView) view.findViewById(R.id.quality);
        audiofile.setText(sonyAudioInfo.hiresFlag? "true": "false");

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.composer) + ":");
        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        String createdString = sonyAudioInfo.composer;
        if (createdString != null && !createdString.equals("")) {
            aaVV.setText(sonyAudioInfo.composer);
        } else {
            aaVV.setText(nullString);
        }
    }

    /**
     * Fetches online metadata and renders it. A TidalAudioInfo goes to showAudioInfoForTidal, and
     * any other type to showAudioInfoForQobuz, which casts to QobuzAudioInfo. A null result gives
     * the same error toast, log line and dismissal as showAudioInfoForMediaInfo.
     */
    static void showAudioInfoForTidalAudioInfo(AudioInfo audioInfo, CookedAudioInfo cookedInfo, Context mContext, CommonDialog mSongInfoDialog) {
        OnlineAudioMetaHelper.getInstance().getOnlineAudioMeta(audioInfo, cookedInfo, new OnlineAudioMetaHelper.OnlineAudioMetaListener() {
            @Override
            public void onlineAudioMetaPrepare(MediaInfo item) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (item != null) {
                            if(audioInfo instanceof TidalAudioInfo) {
                                showAudioInfoForTidal(mContext, mSongInfoDialog, audioInfo, item);
                            }else {
                                showAudioInfoForQobuz(mContext, mSongInfoDialog, audioInfo, item);
                            }
                        } else {
                            ToastTool.showToast(mContext, R.string.err_server_error);
                            logger.error("Get audio detail failed, Server error. ( " + audioInfo.displayName() + " )");
                            if(mSongInfoDialog != null && mSongInfoDialog.isShowing()){
                                mSongInfoDialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Renders a SonyLocalAudioInfo. Its size is a numeric string treated as megabytes. Sample rate
     * and bit depth come from a rate/size string when present and from the cooked detail
     * otherwise. The path, track, disc, start-location and quality rows are hidden.
     */
    static void showAudioInfoForSonyLocalAudioInfo(AudioInfo audioInfo, Context mContext, CookedAudioInfo cookedInfo, CommonDialog mSongInfoDialog, int playCount) {
        Resources resources = mContext.getResources();
        View view = mSongInfoDialog.getCustomView();
        String nullString = resources.getString(R.string.unknow);//null状态显示

        SonyLocalAudioInfo sonyAudioInfo= (SonyLocalAudioInfo) audioInfo;
        TextView title = (TextView) view.findViewById(R.id.name_text);
        title.setText(resources.getString(R.string.songname) + ":");
        setContentDescriptionWithoutWhiteSymbol(title);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText((String)audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME));
        textViewCopyListener(name, mContext);
        TextView album = (TextView) view.findViewById(R.id.album_text);
        album.setText(resources.getString(R.string._album) + ":");
        setContentDescriptionWithoutWhiteSymbol(album);
        TextView albumName = (TextView) view.findViewById(R.id.album);
        String albumNameStr = null;
        if (sonyAudioInfo.album != null) {
            albumNameStr = com.zalvira.music.sydavik.utils.Util.filterAlbumSign(sonyAudioInfo.album);
            if (sonyAudioInfo.album.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.AlbumDBName).equals(albumNameStr)) {
                albumName.setText(nullString);
            } else {
                albumName.setText(albumNameStr);
            }
        } else {
            albumName.setText(nullString);
        }
        textViewCopyListener(albumName, mContext);
        TextView artist = (TextView) view.findViewById(R.id.artist_text);
        artist.setText(mContext.getString(R.string.sony_artist) + ":");
        setContentDescriptionWithoutWhiteSymbol(artist);
        TextView artistName = (TextView) view.findViewById(R.id.artist);
        if (sonyAudioInfo.artist != null) {
            if (sonyAudioInfo.artist.equals("")
                    || AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(sonyAudioInfo.artist)) {
                artistName.setText(nullString);
            } else {
                artistName.setText(sonyAudioInfo.artist);
            }
        } else {
            artistName.setText(nullString);
        }
        setContentDescriptionWithoutWhiteSymbol(artistName);

        //不需要year
        TextView year = (TextView) view.findViewById(R.id.year_text);
        ((View)year.getParent()).setVisibility(View.GONE);

        // Style info
        TextView style = (TextView) view.findViewById(R.id.style_text);
        style.setText(resources.getString(R.string.work_name) + ":");
        setContentDescriptionWithoutWhiteSymbol(style);
        TextView styleName = (TextView) view.findViewById(R.id.style);
        if (sonyAudioInfo.workName != null) {
            if (sonyAudioInfo.workName.equals("")) {
                styleName.setText(nullString);
            } else {
                styleName.setText(sonyAudioInfo.workName);
            }
        } else {
            styleName.setText(nullString);
        }

        // Duration info
        TextView durationV = (TextView) view.findViewById(R.id.length_text);
        durationV.setText(resources.getString(R.string._timelength) + ":");
        setContentDescriptionWithoutWhiteSymbol(durationV);
        TextView durationName = (TextView) view.findViewById(R.id.length);
        durationName.setText(MusicUtils.makeTimeString(sonyAudioInfo.duration));

        // Size info
        TextView sizeV = (TextView) view.findViewById(R.id.size_text);
        sizeV.setText(resources.getString(R.string._size) + ":");
        setContentDescriptionWithoutWhiteSymbol(sizeV);
        TextView sizeName = (TextView) view.findViewById(R.id.size);

        new DecimalFormat("#0.00");
        // Shows the raw size string with " MB" appended, so "100" gives "100 MB"; a zero duration
        // shows unknown instead.
        sizeName.setText(sonyAudioInfo.duration == 0 ? nullString : sonyAudioInfo.size + " MB");

        // BitRate info
        TextView brV = (TextView) view.findViewById(R.id.bitrate_text);
        brV.setText(resources.getString(R.string.bitrate) + ":");
        setContentDescriptionWithoutWhiteSymbol(brV);
        TextView br = (TextView) view.findViewById(R.id.bitrate);
        // The MB string is turned back into bits: 100 × 1024 × 1024 × 8 / 2621440 = 320. A
        // non-numeric size throws NumberFormatException.
        long bitRate = (long)(Double.parseDouble(sonyAudioInfo.size)*1024.0*1024.0*8.0/sonyAudioInfo.duration);
        br.setText((bitRate) + " kbps");

        String rate, size_;
        // A value containing a slash splits into rate and size, so "96kHz/24bits" gives "96kHz"
        // and "24bits". "96kHz/" splits into one part, because trailing empty strings are dropped,
        // so the fixed defaults are used.
        if(sonyAudioInfo.sampleRate!= null && sonyAudioInfo.sampleRate.contains("/")){
            String[] strings = sonyAudioInfo.sampleRate.split("/");
            if(strings.length >= 2){
                rate = strings[0];
                size_ = strings[1];
            }else{
                rate = "44.1kHz";
                size_ = "24bits";
            }
        }else{
            // Without a slash, the cooked detail supplies both; 96000 and 24 give "96.0 kHz" and
            // "24 bits".
            rate = cookedInfo.detail().sampleRate/1000.0 + " kHz";
            size_ = cookedInfo.detail().sampleSize + " bits";
        }
        // Sample Rate info
        TextView sampleRateV = (TextView) view.findViewById(R.id.samplerate_text);
        // One specific format string gets its own sample-rate label.
        if("MQA".equals(sonyAudioInfo.format)){
            sampleRateV.setText("QRFS:");
        }else {
            sampleRateV.setText(resources.getString(R.string.sampleRate) + ":");
        }
        TextView sampleRate = (TextView) view.findViewById(R.id.samplerate);
        sampleRate.setText(rate);

        // Sample Size info
        TextView sampleSizeV = (TextView) view.findViewById(R.id.samplesize_text);
        sampleSizeV.setText(resources.getString(R.string._bitdepth) + ":");
        setContentDescriptionWithoutWhiteSymbol(sampleSizeV);
        TextView sampleSize = (TextView) view.findViewById(R.id.samplesize);
        sampleSize.setText(size_);

        // Channel info
        TextView channelV = (TextView) view.findViewById(R.id.channel_text);
        channelV.setText(resources.getString(R.string._channel) + ":");
        setContentDescriptionWithoutWhiteSymbol(channelV);
        TextView channel = (TextView) view.findViewById(R.id.channel);
        channel.setText("2");

        // Format info
        TextView formateV = (TextView) view.findViewById(R.id.format_text);
        formateV.setText(resources.getString(R.string.format) + ":");
        setContentDescriptionWithoutWhiteSymbol(formateV);
        TextView formeat = (TextView) view.findViewById(R.id.format);
        formeat.setText(sonyAudioInfo.format != null && !sonyAudioInfo.format.equals("") ? sonyAudioInfo.format : nullString);

        ((View)((TextView)view.findViewById(R.id.path_head)).getParent()).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.comment)).setVisibility(View.GONE);

        TextView trackNoV = (TextView) view.findViewById(R.id.trackno_text);
        ((View)trackNoV.getParent()).setVisibility(View.GONE);
        trackNoV.setText(resources.getString(R.string.trackno) + ":");
        setContentDescriptionWithoutWhiteSymbol(trackNoV);
        TextView trackNo = (TextView) view.findViewById(R.id.trackno);
        trackNo.setText(nullString);

        TextView diskNoV = (TextView) view.findViewById(R.id.diskno_text);
        ((View)diskNoV.getParent()).setVisibility(View.GONE);
        diskNoV.setText(resources.getString(R.string.diskon) + ":");
        setContentDescriptionWithoutWhiteSymbol(diskNoV);
        TextView diskNo = (TextView) view.findViewById(R.id.diskno);
        diskNo.setText(nullString);

        TextView playCountV = (TextView) view.findViewById(R.id.play_count_text);
        playCountV.setText(resources.getString(R.string.numberofplays) + ":");
        setContentDescriptionWithoutWhiteSymbol(playCountV);

        TextView playCountVV = (TextView) view.findViewById(R.id.am_play_count);
        playCountVV.setText(String.valueOf(playCount < 0 ? 0 : playCount));

        ((View) ((TextView)view.findViewById(R.id.startlocation_text)).getParent()).setVisibility(View.GONE);

        TextView audiofileV= (TextView) view.findViewById(R.id.quality_text);
        ((View)audiofileV.getParent()).setVisibility(View.GONE);
        audiofileV.setText("HiRes:");
        TextView audiofile = (TextView) view.findViewById(R.id.quality);
        audiofile.setText("是");

        TextView aaV = (TextView) view.findViewById(R.id.albumArtist_text);
        aaV.setText(resources.getString(R.string.composer) + ":");
        TextView aaVV = (TextView) view.findViewById(R.id.albumArtist);
        String createdString = sonyAudioInfo.composer;
        if (createdString != null && !createdString.equals("")) {
            aaVV.setText(sonyAudioInfo.composer);
        } else {
            aaVV.setText(nullString);
        }
    }

    /**
     * Downloads one remote file on a new thread. The network check is skipped for internal-IP
     * hosts, an already downloaded name only gets a toast, and the new downloader refuses a task
     * it already has. Otherwise the request starts with the URL's Authorization as a header, the
     * finished file is queued for the library prompt, and a .cue also pulls its audio file.
     * Without the new downloader a legacy DownloadTask is used.
     */
    public static void downloadSong(Context context , String urlString ,String songName,String displayName, MediaPath mediaPath){
        new Thread(() -> {
            try {
                // Hosts with an internal IP are tried even when NetworkUtil reports no network.
                if (!IPUtil.isInternalIp(Uri.parse(urlString).getHost())
                        && !NetworkUtil.isNetworkAvailable(context)) {
                    return;
                }
                if (FileTools.getInstance().downloadFileIsExist(songName, context)) {
                    ToastTool.setToast(context, NameString.getResoucesString(context, R.string.file_exit));
                    return;
                }
                //使用新的下载模块,根据具体需求进行判断
                if (com.zalvira.music.sydavik.utils.Util.checkIsUseNewDownloadManagerForDingFan()) {
                    DownloadQueryHelper.getDownloadPathForNetDisk(songName);
                    // Files go into DownloadManager2's memory download path plus a trailing slash.
                    String saveDir = DownloadManager2.getMemoryDownloadPath(HibyMusicSdk.context()) +"/";

                    // checkExists is given a comparator that decides when an already known URL is
                    // the same download as this one.
                    boolean exists = Downloader.getInstance().checkExists(urlString, saveDir, songName,(url1, url2) -> {
                        // For URLs under the first host prefix, two URLs match when their path
                        // query parameters are equal, whatever the other parameters are. If either
                        // URL lacks that parameter, the later checks decide.
                        if(url1.startsWith("https://pcs.baidu.com")){
                            Object o = BdNetDiskUtil.parseParamsFromUrl(url1).get("path");
                            Object o1 = BdNetDiskUtil.parseParamsFromUrl(url2).get("path");
                            if(o != null && o1 != null){
                                return o.equals(o1);
                            }
                        }

                        // For the second host pattern, only exact URL equality counts.
                        if(url1.contains(".sharepoint.com")){
                            return url1.equals(url2);
                        }

                        // Everything else uses the downloader's default path comparison.
                        return Downloader.getInstance().defaultUrlPathCompare.isSamePth(url1,url2);
                    });

                    if (exists) {
                        ToastTool.setToast(context, NameString.getResoucesString(context, R.string.download_task_or_file_exists));
                        return;
                    }

                    String authorizationFromUrl = UrlUtil.getAuthorizationFromUrl(urlString);
                    DownloadRequestBuilder builder = Downloader.getInstance().download(urlString, saveDir, songName);
                    if (!TextUtils.isEmpty(authorizationFromUrl)) {
                        builder.setHeader("Authorization", authorizationFromUrl);
                    }
                    builder.build().start(new Downloader.SimpleOnDownloadListener() {
                        @Override
                        public void onDownloadComplete(int id, String path, String fileName, String url) {
                            // A finished file is queued for the add-to-library prompt by its full
                            // path.
                            addSongListToDBInBackground(path + File.separator + fileName);
                        }
                    });

                    // A .cue display name also triggers a download of the audio file beside it,
                    // with the same Authorization header.
                    if(displayName != null && displayName.toLowerCase().endsWith(".cue")){
                        Map<String,String> header = new HashMap<>();
                        if(!TextUtils.isEmpty(authorizationFromUrl)){
                            header.put("Authorization",authorizationFromUrl);
                        }
                        downloadMainAudioFile(displayName,mediaPath,saveDir,header );
                    }

                    ToastTool.setToast(context, NameString.getResoucesString(context, R.string.song_downing));
                } else {
                    DownloadTask task = new DownloadTask();
                    task.startDownload(task, context, urlString, songName);
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }).start();
    }

    /**
     * Deprecated wrapper that runs downloadSongImpl on the calling thread.
     */
    @Deprecated
    public static void downloadSong(Context context, MediaList<MediaFile> dataSource, List<Integer> delIndexs){
        downloadSongImpl(context,dataSource,delIndexs);
    }

    /**
     * Deprecated wrapper that runs downloadSongForComeFromImpl on a new thread.
     */
    @Deprecated
    public static void downloadSong(final Context context, final MediaList<MediaFile> dataSource, final List<Integer> delIndexs, final ComeFrom comeFrom){
        new Thread(()->downloadSongForComeFromImpl(context,dataSource,delIndexs,comeFrom)).start();
    }

    @Deprecated
    private static void downloadSongImpl(Context context, MediaList<MediaFile> dataSource, List<Integer> delIndexs) {
        if (!IPUtil.isInternalIp(Uri.parse(dataSource.get(delIndexs.get(0)).downloadUrl()).getHost())
                && !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        int total = delIndexs.size();
        int exitSize = 0;
        for (int ii : delIndexs) {
            // Entries that are not MediaFile are skipped without changing either count.
            if (dataSource.get(ii) instanceof MediaFile) {
                MediaFile item = (MediaFile) dataSource.get(ii);
                try {
                    if (FileTools.getInstance().downloadFileIsExist(item.name(), context)) {
                        total--;
                        exitSize++;
                    } else {
                        if (com.zalvira.music.sydavik.utils.Util.checkIsUseNewDownloadManagerForDingFan()) {
                            String path = DownloadQueryHelper.getDownloadPathForNetDisk(item.name());
                            DownloadClient.getInstance(context).addDownloadTask(
                                    path, item.downloadUrl(), item.name(), "OnlineDisk");
                        } else {
                            DownloadTask task = new DownloadTask();
                            task.startDownload(task, context, item.downloadUrl(), item.name());
                        }
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

            }
        }
        // A total of 0 with every entry present gives the already-exists toast; a total of 0 for
        // any other reason gives the error toast.
        if (total == 0) {
            if (exitSize == delIndexs.size()) {
                //已经全部下载过
                ToastTool.setToast(context, NameString.getResoucesString(context,R.string.download_task_or_file_exists));
            } else {
                ToastTool.setToast(context,NameString.getResoucesString(context,R.string.download_error));
            }
        } else {
            String tips = NameString.getResoucesString(context, R.string.song_downing);
            if (total < delIndexs.size()) {
                tips += "("+NameString.getResoucesString(context,R.string.part_of_file_exist)+")";
            }
            ToastTool.setToast(context, tips);
        }
    }

    @Deprecated
    private static void downloadSongForComeFromImpl(final Context context, MediaList<MediaFile> dataSource, List<Integer> delIndexs, ComeFrom comeFrom) {

        if (!IPUtil.isInternalIp(Uri.parse(dataSource.get(delIndexs.get(0)).downloadUrl()).getHost())
                && !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        int total = delIndexs.size();
        int exitSize = 0;

        List<DownloadWaitList> waits = new ArrayList<DownloadWaitList>();

        for (int ii : delIndexs) {
            MediaFile item = dataSource.get(ii);
            // Null entries are skipped without changing either count.
            if (item == null) {
                continue;
            }
            try {
                if (FileTools.getInstance().downloadFileIsExist(item.name(), context)) {
                    total--;
                    exitSize++;
                } else {
                    String path = DownloadQueryHelper.getDownloadPathForNetDisk(item.name());
                    String url = item.downloadUrl();
                    DownloadWaitList wait = DownloadClient.getInstance(context).addDownloadTask(
                            path, url, item.name(), "OnlineDisk", "dlna");
                    if(wait != null){
                        waits.add(wait);
                    }
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        // Downloads start only with a non-zero total and at least one queued task.
        if((total != 0) && !waits.isEmpty()){
            //开启下载
            DownloadClient.getInstance(context).tryStartDownloadForComeFrom();

            String tips = NameString.getResoucesString(context, R.string.song_downing);
            if (total < delIndexs.size()) {
                tips += "("+NameString.getResoucesString(context,R.string.part_of_file_exist)+")";
            }

            ToastTool.setToast(context, tips);
            return;
        }

        if (exitSize == delIndexs.size()) {
            //已经全部下载过
            ToastTool.setToast(context, NameString.getResoucesString(context,R.string.download_task_or_file_exists));
        } else {
            ToastTool.setToast(context,NameString.getResoucesString(context,R.string.download_error));
        }
    }

    /**
     * Runs the download synchronously and returns the values start() gave for each request begun,
     * including 0 for a cue's audio file that was not found.
     */
    public static List<Integer> downloadSong2(Context context, MediaList<MediaFile> dataSource, List<Integer> delIndexs, ComeFrom comeFrom) {
        return downloadSongForComeFromImpl2(context ,dataSource, delIndexs, comeFrom);
    }

    /**
     * Runs downloadSong2 on a new thread; its returned list is not kept.
     */
    public static void downloadSong(final Context context, final MediaList<MediaFile> dataSource, final List<Integer> delIndexs, final ComeFrom comeFrom, Downloader.OnDownloadListener listener){
        new Thread(()->downloadSong2(context,dataSource,delIndexs,comeFrom)).start();
    }

    /**
     * Downloads each path-based track, named after its URL, on the calling thread. total ends as
     * the number of downloads started: it drops for every track already on disk or already known
     * to the new downloader. A total of 0 gives the error toast, and a total below the selection
     * count adds the part-exists suffix.
     */
    public static void downloadSongForPathBaseAudioInfo(Context context, MediaList<PathbaseAudioInfo> dataSource, List<Integer> delIndexs) {
        int total = delIndexs.size();
        for (Integer index : delIndexs) {
            PathbaseAudioInfo item = dataSource.get(index);
            String urlString = item.uri();
            String fileName;
            // For URLs containing the host fragment checked here, the name is taken from the
            // URL-decoded string; for others, from the raw string.
            if (urlString.contains("baidu.com")) {
                fileName = Util.getFileName(URLDecoder.decode(urlString));
            } else {
                fileName = Util.getFileName(urlString);
            }
            // The [common] prefix is removed before the URL is used for downloading.
            if (urlString.startsWith("[common]")) {
                urlString = Util.deleteString(urlString, "[common]");
            }
            try {
                if (!FileTools.getInstance().downloadFileIsExist(item.displayName(), context)) {
                    if (!com.zalvira.music.sydavik.utils.Util.checkIsUseNewDownloadManagerForDingFan()) {
                        DownloadTask task = new DownloadTask();
                        task.startDownload(task, context, urlString, fileName);
                        continue;
                    }
                    String path = DownloadQueryHelper.getDownloadPathForNetDisk(fileName);
                    if (!Downloader.getInstance().checkExists(urlString, path, fileName)) {
                        Downloader.getInstance().download(urlString, path, fileName).build()
                                .start(new Downloader.SimpleOnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete(int id, String path, String fileName, String url) {
                                        addSongListToDBInBackground(path + File.separator + fileName);
                                    }
                                });
                        continue;
                    }
                }
                // Reached when the file is already on disk or the new downloader already has it.
                total--;
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        if (total == 0) {
            ToastTool.setToast(context, NameString.getResoucesString(context, R.string.download_error));
        } else {
            String tips = NameString.getResoucesString(context, R.string.song_downing);
            if (total < delIndexs.size()) {
                tips += "(" + NameString.getResoucesString(context, R.string.part_of_file_exist) + ")";
            }
            ToastTool.setToast(context, tips);
        }
    }

    /**
     * For a .cue on WebDAV, downloads the audio file that shares its base name. Each supported
     * extension is tried in array order against the server, and the first existing file is
     * downloaded. Returns what start() returned, or 0 when nothing matched, the path is not
     * WebDAV, or anything throws.
     */
    private static int downloadMainAudioFile(String displayName, MediaPath mediaPath, String saveDir, Map<String, String> header) {
        try {
            if (displayName.toLowerCase().endsWith(".cue") && mediaPath instanceof WebdavMediaPath) {
                for (String audioext : RecorderL.supportTypeArray_AudioFile) {
                    WebDavClient webDavClient = WebdavManager.getInstance().getWebDavClient();
                    // Swaps the extension, so album/disc.cue with flac gives album/disc.flac.
                    String remoteAudiofilepath = displayName.substring(0, displayName.lastIndexOf("."))
                            + "." + audioext;
                    if (webDavClient.exists(webDavClient.getConfig().getBaseUrl() + remoteAudiofilepath)) {
                        String urlString = webDavClient.getConfig().getBaseUrl() + remoteAudiofilepath;

                        String authorization = "";
                        // Picks the Authorization value out of the header map, if there is one.
                        for(Map.Entry<String, String> headerentry : header.entrySet()){
                            if ("Authorization".equals(headerentry.getKey())) {
                                authorization = headerentry.getValue();
                            }
                        }

                        //附加Authorization
                        if (!TextUtils.isEmpty(authorization)) {
                            // The value is appended to the URL as a query parameter, in addition
                            // to the header set below.
                            urlString += "?Authorization=" + authorization;
                        }

                        // The local file name is the URL-decoded last segment of the remote path.
                        String filename = URLDecoder.decode(Util.getFileName(remoteAudiofilepath));

                        DownloadRequestBuilder builder = Downloader.getInstance().download(urlString, saveDir, filename);

                        if (!header.isEmpty()) {
                            for (Map.Entry<String, String> entry : header.entrySet()) {
                                // Entries with an empty key are skipped.
                                if (TextUtils.isEmpty(entry.getKey())) {
                                    continue;
                                }
                                builder.setHeader(entry.getKey(), entry.getValue());
                            }
                        }

                        return builder.build().start(new Downloader.SimpleOnDownloadListener() {
                            @Override
                            public void onDownloadComplete(int id, String path, String fileName, String q) {
                                addSongListToDBInBackground(path + File.separator + fileName);
                            }
                        });
                    }
                }
            }
        }catch (Throwable e){
            HibyMusicSdk.printStackTrace(e);
        }

        return 0;
    }

    /**
     * Synchronous worker behind downloadSong2. For each missing file it checks the downloader for
     * a matching task, starts a new request if there is none, and fetches a cue's audio file when
     * the path ends in .cue, collecting start() results. Anything already on disk or already
     * queued counts as existing, and the toast is posted to the UI thread.
     */
    private static List<Integer> downloadSongForComeFromImpl2(final Context context,MediaList<MediaFile> dataSource, List<Integer> delIndexs, final ComeFrom comeFrom) {
        List<Integer> res = new ArrayList<>();
        if (!IPUtil.isInternalIp(Uri.parse(dataSource.get(delIndexs.get(0)).downloadUrl()).getHost())
                && !NetworkUtil.isNetworkAvailable(context)) {
            return res;
        }

        int total = delIndexs.size();
        int exitSize = 0;

        for (int ii : delIndexs) {
            MediaFile item = dataSource.get(ii);
            if (item == null) {
                continue;
            }
            try {
                if (!FileTools.getInstance().downloadFileIsExist(item.name(), context)) {

                    String dirnameInternal = DownloadManager2.getMemoryDownloadPath(SydaVikApplication.getInstance());
                    String urlString = item.downloadUrl();

                    boolean exists = Downloader.getInstance().checkExists(urlString, dirnameInternal, item.name(),(url1, url2) -> {
                        if(url1.startsWith("https://pcs.baidu.com")){
                            Object o = BdNetDiskUtil.parseParamsFromUrl(url1).get("path");
                            Object o1 = BdNetDiskUtil.parseParamsFromUrl(url2).get("path");
                            if(o != null && o1 != null){
                                return o.equals(o1);
                            }
                        }

                        if(url1.contains(".sharepoint.com")){
                           return url1.equals(url2);
                        }

                        // For the ComeFrom value checked, two URLs match when everything from the
                        // first question mark on is equal, as in a/x?id=7 and b/y?id=7. If either
                        // URL has no query part, they never match.
                        if(comeFrom != null && comeFrom == ComeFrom.OneDrive2){
                            int i = url1.indexOf("?");
                            if(i != -1) {
                                int i1 = url2.indexOf("?");
                                if ( i1 != -1) {
                                    return url1.substring(i).equals(url2.substring(i1));
                                }
                            }

                            return false;
                        }

                        return Downloader.getInstance().defaultUrlPathCompare.isSamePth(url1,url2);
                    });

                    if (!exists) {
                        String authorization = UrlUtil.getAuthorizationFromUrl(urlString);

                        DownloadRequestBuilder builder = Downloader.getInstance().download(urlString, dirnameInternal, item.name());
                        if (!TextUtils.isEmpty(authorization)) {
                            builder.setHeader("Authorization", authorization);
                        }
                        // The value start() returns is collected for the caller.
                        res.add(builder.build()
                                .start(new Downloader.SimpleOnDownloadListener() {
                            @Override
                            public void onDownloadComplete(int id, String path, String fileName, String q) {
                                addSongListToDBInBackground(path + File.separator + fileName);
                            }
                        }));

                        try {
                            String displayName = item.path();
                            if (displayName.toLowerCase().endsWith(".cue")) {
                                Map<String, String> header = new HashMap<>();
                                if (!TextUtils.isEmpty(authorization)) {
                                    header.put("Authorization", authorization);
                                }

                                // May add 0 when downloadMainAudioFile finds no audio file.
                                res.add(downloadMainAudioFile(displayName, item.mediaPath(), dirnameInternal, header));
                            }
                        }catch (Throwable e){
                            HibyMusicSdk.printStackTrace(e);
                        }
                        // A started download skips the existing-file counting below.
                        continue;
                    }
                }
                // Reached for a file on disk or a download the downloader already has.
                total--;
                exitSize++;
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        // Same toast rules as downloadSongImpl, but each toast is posted to the UI thread because
        // this runs on a worker.
        if (total == 0) {
            if (exitSize == delIndexs.size()) {
                //已经全部下载过
                SydaVikApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.setToast(context, NameString.getResoucesString(context,R.string.download_task_or_file_exists));
                    }
                });
            } else {
                SydaVikApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.setToast(context,NameString.getResoucesString(context,R.string.download_error));
                    }
                });
            }
            return res;
        }
        StringBuilder sb = new StringBuilder(NameString.getResoucesString(context, R.string.song_downing));
        if (total < delIndexs.size()) {
            sb.append("("+NameString.getResoucesString(context,R.string.part_of_file_exist)+")");
        }
        SydaVikApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastTool.setToast(context, sb.toString());
            }
        });
        return res;
    }

    /**
     * Entry point for a finished or re-chosen file. The path is queued once; then, on the UI
     * thread, either the open prompt's count is rewritten or a new prompt is shown. While a batch
     * is being processed the path only waits, and the batch thread prompts again when it ends. A
     * second download finishing while the prompt shows 1 changes it to 2.
     */
    public static void addSongListToDBInBackground(String needScannedPath) {
        synchronized (pendingAddQueue) {
            // Duplicate paths are dropped, so downloading the same file twice before confirming
            // counts once.
            if (!pendingAddQueue.contains(needScannedPath)) {
                pendingAddQueue.add(needScannedPath);
            }
        }

        SydaVikApplication.runOnUiThread(() -> {

            // 弹窗已显示时只更新其中的数量
            if (isAddPromptShowing && !isBatchProcessing &&
                    mAddToDbDialog != null && mAddToDbDialog.isShowing()) {
                int currentSize;
                synchronized (pendingAddQueue) {
                    currentSize = pendingAddQueue.size();
                }
                try {
                    TextView msg = (TextView) mAddToDbDialog.getCustomView().findViewById(R.id.tvTitle);
                    if (msg != null) {
                        // The plural text comes from the top activity's resources, or from the
                        // dialog's own context when there is no live top activity.
                        Activity topActivity = SydaVikApplication.getTopActivity();
                        Context context = topActivity;
                        if (context == null || topActivity.isFinishing()) {
                            context = mAddToDbDialog.getContext();
                        }
                        String text = context.getResources().getQuantityString(R.plurals.add_to_local_db_prompt, currentSize, currentSize);
                        msg.setText(text);
                    }
                } catch (Throwable ignored) {
                }
                // Returning here keeps a visible prompt from being rebuilt; any failure while
                // rewriting the text above is ignored.
                return;
            }
            // Nothing is shown while a batch runs; showAddConfirmDialogIfNeeded runs again when
            // the batch ends.
            if (!isAddPromptShowing && !isBatchProcessing) {
                showAddConfirmDialogIfNeeded();
            }

        });

    }

    /**
     * True when MetaFileDao already holds the absolute path. A lookup failure is logged and counts
     * as not scanned, so the file is scanned again.
     */
    private static boolean isExistsMetaed(File file) {
        try {
            MetaFileModel exist = MetaFileDao.getInstance().findByPath(file.getAbsolutePath());
            if (exist != null) {
                return true;
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }

        return false;
    }

    /**
     * Scans one confirmed path into AudioItem entries on the batch worker; missing or
     * already-scanned files are skipped. An ISO image gives one item per entry, and a CUE sheet
     * gives its tracks or is parked until its audio arrives. Any other file first resolves parked
     * sheets, then tries an embedded cue, then plain tags. Non-empty results are recorded as
     * scanned, added to the recently added list and queued for the debounced sort.
     */
    private static void addSongListToDB(String needScannedPath) {
        File file = new File(needScannedPath);
        if (!file.exists()) {
            return;
        }

        if (isExistsMetaed(file)) {
            return;
        }

        List<AudioItem> audioItemList = new ArrayList<>();
        // Lowercased only for the extension tests; lookups use the path as given.
        final String absolutePath = file.getPath().toLowerCase();

        if (absolutePath.endsWith(".iso")) {
            final List<MediaInfo> isoMediaInfoList =
                    MetaDataProviderService.getProvider().getIsoMediaInfoList(file.getPath());
            if (null != isoMediaInfoList) {
                for (int i = 0; i < isoMediaInfoList.size(); i++) {
                    if (null != isoMediaInfoList.get(i)) {
                        AudioItem item = AudioItem.from(isoMediaInfoList.get(i));
                        audioItemList.add(item);
                    }
                }
            }
        } else if(absolutePath.endsWith(".cue")){
            // The sheet gives tracks only when its audio file can be resolved.
            MediaInfo cueAudioFileMediaInfo = MetaDataProviderService.getProvider().getCueAudioFileMediaInfo(file.getPath());
            if(cueAudioFileMediaInfo != null) {
                List<AudioItem> items = MetaDataProviderService.getProvider().getCueAudioList(file.getPath());
                if (items != null) {
                    audioItemList.addAll(items);
                }
            }else {
                LogPlus.d("cue has no audio file yet");

                // Expired parked entries are cleared, then this sheet is parked unless it already
                // is.
                CueFileDao.getInstance().removeExpired();

                CueFile cueFile = new CueFile();
                cueFile.path = file.getPath();

                CueFileDao.getInstance().insertIfAbsent(cueFile);

                // Nothing is recorded as scanned, so the sheet can be scanned again later.
                return;
            }
        }else {
            boolean needFindEmbeddedCueinfo = true;

            List<CueFile> cueFiles;
            // Only the first 1000 parked sheets are checked on each scan.
            cueFiles = CueFileDao.getInstance().listPage(0, 1000);
            // Example: a.cue downloaded before a.flac is parked. When a.flac arrives the sheet now
            // resolves, so it is removed from the parked table and its tracks are added. If it
            // resolves to this exact path, the plain scan of a.flac is skipped.
            for (CueFile cueFile : cueFiles) {
                MediaInfo cueAudioFileMediaInfo = MetaDataProviderService.getProvider().getCueAudioFileMediaInfo(cueFile.path);

                if(cueAudioFileMediaInfo != null){
                    // A sheet that resolves is unparked whether or not it points at this file.
                    CueFileDao.getInstance().deleteById(cueFile.id);

                    if(cueAudioFileMediaInfo.path.equals(file.getPath())){
                        needFindEmbeddedCueinfo = false;
                    }

                    List<AudioItem> items = MetaDataProviderService.getProvider().getCueAudioList(cueFile.path);
                    if(items != null){
                        audioItemList.addAll(items);
                    }

                }

            }

            if(needFindEmbeddedCueinfo){
                // An embedded cue sheet, if present, splits the file into its tracks; a parse
                // failure leaves cueSheet null, and it is passed on as is.
                String nativeGetEmbeddedCue = SmartAv.getInstance().native_getEmbeddedCue(file.getAbsolutePath());
                if(!TextUtils.isEmpty(nativeGetEmbeddedCue)){
                    CueSheet cueSheet = null;
                    try {
                        cueSheet = EncodingDetector.parse(nativeGetEmbeddedCue);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    List<AudioItem> items = MetaDataProviderService.getProvider().getCueAudioList(cueSheet, file,true);
                    if(items != null){
                        audioItemList.addAll(items);
                    }
                }else {
                    MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfoSync(file.getPath());
                    if (null != mediaInfo){
                        // Any existing rows for this path are deleted before the new item is
                        // built.
                        new Delete().from(AudioItem.class).where("Path=?", mediaInfo.path).execute();
                        AudioItem item = AudioItem.from(mediaInfo);
                        item.lastmodified = file.lastModified();
                        // Both timestamps are the file's last-modified time.
                        item.createTime = file.lastModified();
                        audioItemList.add(item);
                    }
                }
            }
        }

        // Only files that produced items are recorded as scanned.
        if (!audioItemList.isEmpty()) {
            saveFilePathToMetaed(file);

            //记录最新添加列表
            LatestAddedPlaylist.addNewRecentAddFile(audioItemList);
        }

        if (!audioItemList.isEmpty()) {
            // 延时合并触发（每次调用都重置定时器）
            // 将扫描结果加入待排序列表
            synchronized (pendingSortList) {
                pendingSortList.addAll(audioItemList);
            }

            // During a multi-file batch the sort is held back and triggered once when the batch
            // ends.
            if (!suspendTriggerSort) triggerSort();

        }
    }

    /**
     * Shows the add-to-library prompt for everything queued, unless a prompt or batch is already
     * active, no live top activity exists, or the queue is empty. OK takes a snapshot of the
     * queue, clears it and scans the snapshot on a new thread. Cancel clears the queue. An
     * outside-touch dismiss only resets the prompt state, leaving the queue for the next prompt.
     */
    private static void showAddConfirmDialogIfNeeded() {

        if (isAddPromptShowing || isBatchProcessing) return;

        Activity activity = SydaVikApplication.getTopActivity();
        if (activity == null || activity.isFinishing()) return;

        int pendingCount;
        synchronized (pendingAddQueue) {
            pendingCount = pendingAddQueue.size();
        }
        if (pendingCount == 0) return;

        // Set before the dialog is built, so calls arriving in the meantime return early.
        isAddPromptShowing = true;

        CommonDialog dialog = new CommonDialog(activity, R.style.MyDialogStyle, 99);
        // Kept so addSongListToDBInBackground can rewrite the count while the prompt shows.
        mAddToDbDialog = dialog;
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_content_with_buttons);
        View view = dialog.getCustomView();

        TextView msgTextView = (TextView) view.findViewById(R.id.tvTitle);
        String msg = activity.getResources().getQuantityString(R.plurals.add_to_local_db_prompt, pendingCount, pendingCount);
        msgTextView.setText(msg);

        TextView positiveButton = (TextView) view.findViewById(R.id.tvAction1);
        TextView negativeButton = (TextView) view.findViewById(R.id.tvAction2);
        positiveButton.setText(R.string.ok);
        negativeButton.setText(R.string.cancle);

        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            mAddToDbDialog = null;
            isAddPromptShowing = false;

            List<String> batch;
            synchronized (pendingAddQueue) {
                // The snapshot is taken and the queue cleared under the lock, so paths arriving
                // during the scan start a new queue.
                batch = new ArrayList<>(pendingAddQueue);
                pendingAddQueue.clear();
            }

            // Set on the UI thread before the worker starts, so a path arriving now only queues.
            isBatchProcessing = true;
            new Thread(() -> {
                // With a single path, addSongListToDB triggers the sort itself; with several, that
                // is suspended and one sort runs at the end.
                boolean isBatch = batch.size() > 1;
                if (isBatch) suspendTriggerSort = true;

                for (String path : batch) {
                    try {
                        // A failure for one path is ignored, so the rest of the batch still runs.
                        addSongListToDB(path);
                    } catch (Throwable ignored) {
                    }
                }

                if (isBatch) {
                    suspendTriggerSort = false;
                    try {
                        triggerSort(); // 一次性触发排序
                    } catch (Throwable ignored) {
                    }
                }

                // Cleared before the re-check, so the follow-up prompt is allowed.
                isBatchProcessing = false;

                // 检查是否有新积压，如果有则再弹窗
                SydaVikApplication.runOnUiThread(() -> showAddConfirmDialogIfNeeded());
            }).start();

        });

        negativeButton.setOnClickListener(v -> {
            dialog.dismiss();
            mAddToDbDialog = null;
            isAddPromptShowing = false;

            // Cancelling discards every queued path; those files are not scanned unless they are
            // queued again.
            synchronized (pendingAddQueue) {
                pendingAddQueue.clear();
            }
        });

        dialog.setOnDismissListener(d -> {
            // State is reset only if this dialog is still the current prompt; after OK or cancel,
            // mAddToDbDialog is already null or a newer dialog.
            if (mAddToDbDialog == dialog) {
                mAddToDbDialog = null;
                isAddPromptShowing = false;
            }
        });

        dialog.show();
    }

    /**
     * Records the absolute path as scanned, so isExistsMetaed skips it next time; a failure is
     * only logged.
     */
    private static void saveFilePathToMetaed(File file) {
        try {
            MetaFileModel item = new MetaFileModel();
            item.filePath = file.getAbsolutePath();
            MetaFileDao.getInstance().insertOrUpdate(item);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    /**
     * Sets the content description to the text with every U+3000 ideographic space removed, so a
     * label with one before its colon is read without it.
     */
    private static void setContentDescriptionWithoutWhiteSymbol(TextView textView){
        CharSequence text = textView.getText();
        String process = text.toString().replaceAll("\u3000","");
        textView.setContentDescription(process);
    }

    /**
     * True only for entries that came from a CUE sheet; deleteFromList removes those by
     * removeAllByIndex instead of deleting them.
     */
    private static boolean checkCueFile(IPlaylist.PlaylistItemInfo.FromWhere from){
        return from == IPlaylist.PlaylistItemInfo.FromWhere.CUE;
    }

    /**
     * Shows the shared loading dialog or, if it is already up, only changes its text. The dialog
     * is created with the first caller's context and reused until dismissLoaddingDialog clears it.
     * It is shown, and screen rotation locked, only if it has an owner activity that is not
     * finishing.
     */
    public static void showLoaddingDialog(Context context, String str, boolean cancelable) {
        if (mLoaddingDialog == null) {
            mLoaddingDialog = TipDialog.createLoadingDialog(context, str);
        }

        if (mLoaddingDialog.isShowing()) {
            TextView tipTextView = (TextView) mLoaddingDialog.findViewById(R.id.tvLoad);// 提示文字
            if (tipTextView != null) {
                tipTextView.setText(str);
            }
            return;
        }
        // cancelable applies only on a fresh show; an update to a visible dialog keeps the earlier
        // setting.
        mLoaddingDialog.setCancelable(cancelable);
        final Activity ownerActivity = mLoaddingDialog.getOwnerActivity();

        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            mLoaddingDialog.show();
            AudioOptionTool.getInstance().forbindScreenRotate(ownerActivity);
        }
    }

    /**
     * Closes the loading dialog if it is showing and its owner is alive, then restores screen
     * rotation one second later on the main handler. Whenever the dialog was showing, the field is
     * cleared, so one whose owner was destroyed is dropped without being dismissed.
     */
    public static void dismissLoaddingDialog() {
        if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
            final Activity ownerActivity = mLoaddingDialog.getOwnerActivity();

            if (ownerActivity != null && !ownerActivity.isDestroyed()) {
                mLoaddingDialog.dismiss();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioOptionTool.getInstance().openScreenRotate(ownerActivity);
                    }
                }, 1000);
            }

            mLoaddingDialog = null;
        }
    }

    /**
     * Paths waiting for the add-to-library prompt, without duplicates; every access synchronizes
     * on the list.
     */
    private static final List<String> pendingAddQueue = new ArrayList<>();  // 待处理的添加队列
    /**
     * True while the prompt is on screen; read and written on the UI thread.
     */
    private static boolean isAddPromptShowing = false;  // 是否正在显示弹窗
    /**
     * True from an OK click until the batch worker finishes; new paths only queue in the meantime.
     */
    private static boolean isBatchProcessing = false;   // 是否正在批量处理

    private static Map<Integer, ItemModel> mMap_ItemModel = new HashMap<>();

    private static boolean mOpenItemModelCache = false;

    /**
     * List size the current shuffle was built for; a different size makes
     * calculateAudioFilePosition build a new one.
     */
    private static int currentMediaListCount = 0;

    /**
     * Shuffled indexes still to be used, consumed from the front.
     */
    private static final List<Integer> randomIndexList = new ArrayList<>();

    // 使用线程安全的 List
    private static final List<AudioItem> pendingSortList = Collections.synchronizedList(new ArrayList<>());

    // 防抖控制
    private static HandlerThread sortThread;
    /**
     * Handler on the AudioSortThread looper, created along with that thread on the first
     * triggerSort and reused afterwards.
     */
    private static Handler sortHandler;

    /**
     * Runs on the sort thread. It takes a snapshot of pendingSortList, clears the list and sorts
     * the snapshot with a progress dialog on the UI thread. It then invalidates the cached item
     * count, closes the dialog and schedules the DOWNLOAD_COMPLETED event one second later.
     */
    private static final Runnable sortRunnable = new Runnable() {
        @Override
        public void run() {
            // 拷贝一个快照避免长时间持锁
            final List<AudioItem> items;
            // The lock is held only for the copy, so scans can keep adding items while sorting
            // runs.
            synchronized (pendingSortList) {
                if (pendingSortList.isEmpty()) return;
                items = new ArrayList<>(pendingSortList);
                pendingSortList.clear();
            }
            if (!items.isEmpty()) {
                // Progress is forwarded to the UI thread for the dialog; the listener is removed
                // once sorting returns.
                ScanFiles.setOnSortListener((position, count) -> {
                    SydaVikApplication.runOnUiThread(() -> {
                        showSortDialog(position, count);
                    });
                });

                // 批量排序
                ScanFiles.sortAudiosFromDownload(SydaVikApplication.getInstance(), items);
                ScanFiles.setOnSortListener(null);

                // 使缓存失效
                IoManager.getInstance().invalidCountOfAudioItems();

                SydaVikApplication.runOnUiThread(() -> dismissSortDialog());

                // 通知 UI 更新
                SydaVikApplication.getInstance().getMainHandler().removeCallbacks(updateUIMessageRunnable);
                // The pending event is removed before this one is posted, so sorts finishing
                // within a second of each other produce a single event.
                SydaVikApplication.getInstance().getMainHandler().postDelayed(updateUIMessageRunnable, 1000);

            }
        }
    };

    /**
     * Restarts a one-second timer on each call, so the sort runs once a second has passed since
     * the last trigger. Files found at 0, 0.5 and 0.8 s are sorted together at 1.8 s. Synchronized
     * so two callers cannot each create the thread.
     */
    private static synchronized void triggerSort() {
        if (sortThread == null) {
            sortThread = new HandlerThread("AudioSortThread");
            sortThread.start();
            sortHandler = new Handler(sortThread.getLooper());
        }

        // 重置延时任务
        sortHandler.removeCallbacks(sortRunnable);
        sortHandler.postDelayed(sortRunnable, 1000); // 1 秒无新文件再触发排序
    }

    private static long lastUpdateSortDialogTime = 0;

    private static ProgressDialogHelper mSortDialog;

    /**
     * While true, addSongListToDB queues items without triggering the sort.
     */
    private static volatile boolean suspendTriggerSort = false;

    /**
     * Shows or updates the sort progress dialog on the top activity, redrawing at most once per
     * 200 ms except for the final update. With 100 items, updates at 0, 50, 150 and 250 ms redraw
     * at 0 and 250 ms; current equal to total always redraws.
     */
    public static void showSortDialog(int current, int total) {
        long now = System.currentTimeMillis();
        // 限制 UI 刷新频率，避免被高频回调阻塞
        if (now - lastUpdateSortDialogTime < 200 && current < total) return;

        lastUpdateSortDialogTime = now;

        Activity context = SydaVikApplication.getTopActivity();
        // Without a usable top activity, this update shows no dialog.
        if (context == null || context.isFinishing() || context.isDestroyed()) return;

        // 如果 Activity 已经变更，销毁旧 Dialog
        if (mSortDialog != null) {
            Activity oldActivity = (mDialogActivityRef != null) ? mDialogActivityRef.get() : null;
            // A dialog built for another activity is dismissed and rebuilt on the current one.
            if (oldActivity != context) {
                try {
                    mSortDialog.dismissDialog();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                mSortDialog = null;
            }
        }

        // Dialog 不存在则创建
        if (mSortDialog == null) {
            mSortDialog = new ProgressDialogHelper(context);
            mDialogActivityRef = new WeakReference<>(context);
        }

        mSortDialog.setTitle(R.string.database_sorting);

        // 显示/更新进度
        mSortDialog.show();
        mSortDialog.setMax(total);
        mSortDialog.setProgress(current);
    }

    /**
     * 关闭排序对话框
     */
    public static void dismissSortDialog() {
        // The dialog object is kept, so the next sort reuses it when the top activity has not
        // changed.
        if (mSortDialog == null) return;
        try {
            mSortDialog.dismissDialog();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Event telling subscribers that downloaded files are in the library; the -1 argument is
     * passed as it stands.
     */
    private static final Runnable updateUIMessageRunnable = () -> {
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.DOWNLOAD_COMPLETED, -1));
    };

    public static void deleteFromList(Context context, MediaList dataSource, int id) {
        List<Integer> delIndexs = new ArrayList<>();
        delIndexs.add(id);
        deleteFromList(context, dataSource, delIndexs);
    }

    /**
     * Resolves the selected entries, then splits them on a new thread. Entries from a CUE sheet go
     * to removeAllByIndex, and all others, including unresolved ones, go to deleteAllByIndex. When
     * the AudioItem table ends up empty, the scanned-file records are cleared too, so later
     * downloads are scanned again.
     */
    public static void deleteFromList(Context context, MediaList dataSource, List<Integer> delIndexs) {
        MediaListTool.getAudioMapInMediaList(dataSource,delIndexs,new MediaListTool.AudioMapCallBack(){
            @Override
            public void callback(SparseArray<AudioInfo> sparseArray) {
                new Thread(() -> {
                    List<Integer> cueIndexs = new ArrayList<>();
                    List<Integer> normalIndexs = new ArrayList<>();

                    // A sorted copy, so the caller's list keeps its order.
                    List<Integer> delIndexs1 = new ArrayList<Integer>(delIndexs);
                    Collections.sort(delIndexs1);

                    for (Integer index: delIndexs1) {
                        AudioInfo audioInfo = sparseArray.get(index.intValue());
                        if(audioInfo != null){
                            if(checkCueFile(audioInfo.fromWhere())){
                                cueIndexs.add(index);
                            }else {
                                normalIndexs.add(index);
                            }
                        }else{
                            normalIndexs.add(index);
                        }
                    }

                    if(normalIndexs.size()> 0) {
                        dataSource.deleteAllByIndex(normalIndexs);
                    }

                    if(cueIndexs.size() > 0){
                        dataSource.removeAllByIndex(cueIndexs);
                    }

                    try {
                        if(new Select().from(AudioItem.class).count() == 0){
                            MetaFileDao.getInstance().clearAll();
                        }
                    }catch (Throwable throwable){
                        HibyMusicSdk.printStackTrace(throwable);
                    }
                }).start();
            }
        });
    }

    /**
     * Counts songs by the type of the first entry only. MediaFile lists count non-null entries
     * that are not directories, AudioInfo lists count every entry, and any other type gives 0. A
     * list of one folder and two files gives 2.
     */
    public static int getSongCount(MediaList mediaList) {
        int i = 0;
        if (mediaList == null || mediaList.size() == 0) {
            return i;
        }
        System.currentTimeMillis();
        IMediaInfo mediaInfo = mediaList.get(0);
        if (mediaInfo instanceof MediaFile) {
            try {
                for(MediaFile item : (MediaList<MediaFile>)mediaList){
                    if(item != null && !item.isDirectory()){
                        i++;
                    }
                }
            }catch (Exception e){
                // On failure, the count reached so far is returned.
                HibyMusicSdk.printStackTrace(e);
            }
        } else if (mediaInfo instanceof AudioInfo) {
            i = mediaList.size();
        }
        return i;
    }

    /**
     * Downloads the MediaFile at id, passing its path as the display name so a .cue also fetches
     * its audio file; other entry types are ignored.
     */
    public static void downloadSong(Context context, MediaList mediaList, int id) {
        if(mediaList.get(id) instanceof MediaFile) {
            MediaFile file = (MediaFile)mediaList.get(id);
            new Thread(() -> downloadSong(context, file.downloadUrl(), file.name(), file.path(),file.mediaPath())).start();
        }
    }

    /**
     * Shows the non-cancelable deleting dialog and removes the entry on a new thread, then
     * dismisses the dialog through mHandler on the main thread.
     */
    public static void removeFromList(Context context, MediaList dataSource, int index) {
        showLoaddingDialog(context, context.getResources().getString(R.string.deleting), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataSource.remove(index);
                AudioOptionTool.cancelDialog();
            }
        }).start();
    }

    /**
     * Removes several entries on a new thread behind the deleting dialog. If the library is empty
     * afterwards, the scanned-file records are cleared, the current playing item is set to null
     * and playback stops.
     */
    public static void removeFromList(Context context, MediaList dataSource, List<Integer> removeIndexs, boolean removefmDB){
        showLoaddingDialog(context, context.getResources().getString(R.string.deleting), false);
        new Thread(new Runnable() {
            public void run() {
                if(removeIndexs!=null&&!removeIndexs.isEmpty()){
                    for(Integer index : removeIndexs){
                        IMediaInfo mediaInfo = dataSource.get(index);
                        if(mediaInfo instanceof AudioInfo){
                            String audioPath = (String) ((AudioInfo) mediaInfo).getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                            if(!TextUtils.isEmpty(audioPath)){
                                MetaFileDao.getInstance().findValidByPath(audioPath);
                            }
                        }
                    }
                }

                dataSource.removeAllByIndex(removeIndexs);
                // The loading dialog is dismissed before the empty-library check runs.
                AudioOptionTool.cancelDialog();

                try {
                    if(new Select().from(AudioItem.class).count() == 0){
                        MetaFileDao.getInstance().clearAll();
                        SydaVik.getInstance().setCurrentPlayingAudioInfo(null);
                        PlayerManager.getInstance().stop();
                    }
                }catch (Throwable throwable){
                    HibyMusicSdk.printStackTrace(throwable);
                }
            }
        }).start();
    }

    /**
     * Sends arg1 = 1 to mHandler, whose only action for that value is dismissLoaddingDialog on the
     * main thread.
     */
    private static void cancelDialog() {
        Message msg = new Message();
        msg.arg1 = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * Asks the system media scanner to scan one file by broadcasting MEDIA_SCANNER_SCAN_FILE with
     * the file's URI.
     */
    public static void notifySystemToScan(String filePath, Context context) {
        System.out.println("filePath===" + filePath);
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }

    /**
     * True only for PlayMode.RANDOM.
     */
    private static boolean isRandomMode() {
        PlayMode currentPlayingMode = SydaVik.getInstance().getCurrentPlayingMode();
        switch (currentPlayingMode) {
            case RANDOM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Picks a start position and plays it. Type 1 treats entries as files and plays through
     * explorer, while type 2 plays the track from the list. Any other type, a null explorer or an
     * empty list returns -1 without playing.
     */
    public static int playRamdomForFile(MediaExplorer explorer, MediaList mediaList, int type) {
        int position = -1;
        if (explorer != null && mediaList != null && mediaList.size() > 0) {
            if (type == 1) {
                position = calculateAudioFilePosition(mediaList);
                if (position != -1) {
                    explorer.play(position);
                }
            } else if (type == 2) {
                position = calculateAudioInfoPosition(mediaList);
                if (position != -1) {
                    explorer.playTrack(mediaList, position);
                }
            }
        }
        return position;
    }

    /**
     * The first entry's type chooses the path: MediaFile lists go through the provider's explorer,
     * PlayableMedia lists play the entry itself, and anything else does nothing.
     */
    public static void playRandomAllSongs(MediaList mediaList) {
        if (mediaList == null || mediaList.size() <= 0) {
            return;
        }
        IMediaInfo mediaInfo = mediaList.get(0);
        if (!(mediaInfo instanceof PlayableMedia) && !(mediaInfo instanceof MediaFile)) {
            return;
        }
        if (mediaInfo instanceof MediaFile) {
            playRandomForMediaFile(mediaList);
        } else {
            playRandomForNormal(mediaList);
        }
    }

    private static void playRandomForMediaFile(MediaList mediaList) {
        int position = calculateAudioFilePosition(mediaList);
        if (position != -1) {
            // Plays only if the current provider has the media_explorer feature.
            MediaProvider provider = MediaProviderManager.getInstance().currentProvider();
            if (provider.hasFeature("media_explorer")) {
                ((MediaExplorer) provider.feature("media_explorer").func()).play(position);
            }
        }
    }

    private static void playRandomForNormal(MediaList mediaList) {
        int position = calculateAudioInfoPosition(mediaList);
        if (position != -1) {
            IMediaInfo mediaInfo = mediaList.get(position);
            if (mediaInfo != null) {
                mediaInfo.play();
            }
        }
    }

    /**
     * Returns the position to start playing, or -1 if the list has no audio file. It finds the
     * first audio file; a one-entry list gives 0, and outside random mode the first audio index is
     * returned. In random mode the next index of the stored shuffle is used if it is an audio
     * file, and otherwise the first audio index. With [dir, dir, a, b, c] and a shuffle starting
     * [3, 0], the first call gives 3 and the second gives 2.
     */
    private static int calculateAudioFilePosition(MediaList mediaList) {
        int position = -1;
        if (mediaList == null) {
            return -1;
        }
        boolean randomMode = isRandomMode();
        int index = 0;
        while (index < mediaList.size()) {
            // 找到第一个音频文件
            if (!OptionMenuUtils.checkIsAudioFile(mediaList, index)) {
                index++;
                continue;
            }
            int lastIndex = mediaList.size() - 1;
            // lastIndex 0 means a single entry, which is the audio file found, so the position is
            // 0.
            if (lastIndex == 0) {
                position = 0;
            } else {
                if (!randomMode) {
                    return index;
                }
                try {
                    int size = mediaList.size();
                    // A new shuffle is built when the list size has changed or the previous
                    // shuffle is used up.
                    if (currentMediaListCount != size || randomIndexList.isEmpty()) {
                        currentMediaListCount = size;
                        randomIndexList.clear();
                        randomIndexList.addAll(generateRandomIndexList(size));
                    }
                    int randomIndex = randomIndexList.get(0);
                    randomIndexList.remove(0);
                    if (OptionMenuUtils.checkIsAudioFile(mediaList, randomIndex)) {
                        index = randomIndex;
                    }
                    position = index;
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                    // Used when the shuffle step throws: nextInt(lastIndex) % (lastIndex − index +
                    // 1) + index stays between index and lastIndex, so lastIndex 4 and index 2
                    // give 2 to 4. A pick that is not an audio file falls back to index.
                    position = new Random().nextInt(lastIndex) % (lastIndex - index + 1) + index;
                    if (!OptionMenuUtils.checkIsAudioFile(mediaList, position)) {
                        position = index;
                    }
                }
                com.zalvira.music.sdk.util.LogPlus.d("###random playPosition:" + position);
            }
            break;
        }
        return position;
    }

    /**
     * Returns -1 for a null or empty list, and 0 for a single entry or outside random mode. In
     * random mode nextInt(size - 1) gives 0 to size − 2, and % size leaves that unchanged, so size
     * 5 gives 0 to 3.
     */
    private static int calculateAudioInfoPosition(MediaList mediaList) {
        if (mediaList != null && mediaList.size() > 0) {
            int position = 0;
            if (mediaList.size() != 1) {
                if (!isRandomMode()) {
                    return 0;
                }
                int size = mediaList.size();
                position = new Random().nextInt(size - 1) % size;
            }
            return position;
        }
        return -1;
    }

    // 生成不含当前播放位置的随机播放顺序
    private static List<Integer> generateRandomIndexList(int count) {
        // Builds count − 1 shuffled indexes. With a current item, skipIndex is the queue's
        // position and the pool holds every index except that one; count 5 and position 2 give a
        // pool of [0, 1, 3, 4]. With no current item, the pool has count slots, and one index from
        // 0 to count − 1 is left out at random.
        AudioItem currentPlayingItem = SydaVik.getInstance().getCurrentPlayingItem();
        int skipIndex;
        int poolSize;
        if (currentPlayingItem != null) {
            skipIndex = JiShiHouBo.get().getPosition();
            System.out.println("mindex:" + skipIndex);
            poolSize = count - 1;
        } else {
            System.out.println("Audi null");
            skipIndex = 0;
            poolSize = count;
        }
        int[] pool = new int[poolSize];
        int resultSize = count - 1;
        int value = 0;
        for (int i = 0; i < resultSize; i++) {
            if (i == skipIndex) {
                value++;
            }
            pool[i] = value;
            value++;
        }
        int[] shuffled = new int[resultSize];
        Random random = new Random();
        // Draws without replacement: a random slot is taken, the last live slot is moved into it,
        // and the pool shrinks by one, so each index appears at most once. Math.abs of nextInt %
        // poolSize is always in 0 to poolSize − 1.
        for (int i = 0; i < resultSize; i++) {
            int nextInt = random.nextInt();
            int newSize = poolSize - 1;
            int picked = Math.abs(nextInt % poolSize);
            shuffled[i] = pool[picked];
            pool[picked] = pool[newSize];
            poolSize = newSize;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < resultSize; i++) {
            list.add(shuffled[i]);
        }
        return list;
    }

    /**
     * Filters the text with stringFilterInCreatePlaylist and cuts it to mCount characters. If that
     * changes the text, it is replaced and the cursor placed one before the old selection end,
     * capped at mCount and at the new length. Typing "ab!" with the cursor at 3 leaves "ab" with
     * the cursor at 2.
     */
    public static void onEditTextTextChangeInCreatePlaylist(EditText mEditText,int mCount) {
        String str = mEditText.getText().toString();
        String newStr = stringFilterInCreatePlaylist(str);
        if (newStr.length() > mCount) {
            newStr = newStr.substring(0, mCount);
        }
        if (!str.equals(newStr)) {
            int selEndIndex = mEditText.getSelectionEnd() - 1;
            if (selEndIndex > mCount) {
                selEndIndex = mCount;
            }
            if (selEndIndex > newStr.length()) {
                selEndIndex = newStr.length();
            }
            mEditText.setText(newStr);
            mEditText.setSelection(selEndIndex);
        }
    }

    /**
     * Same as the create-playlist version, but with stringFilter, which also removes the at sign.
     */
    public static void onEditTextTextChange(EditText mEditText,int mCount) {
        String str = mEditText.getText().toString();
        String newStr = stringFilter(str);
        if (newStr.length() > mCount) {
            newStr = newStr.substring(0, mCount);
        }
        if (!str.equals(newStr)) {
            int selEndIndex = mEditText.getSelectionEnd() - 1;
            if (selEndIndex > mCount) {
                selEndIndex = mCount;
            }
            if (selEndIndex > newStr.length()) {
                selEndIndex = newStr.length();
            }
            mEditText.setText(newStr);
            mEditText.setSelection(selEndIndex);
        }
    }

}
