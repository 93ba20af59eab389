/*
 * Keeps a playlist as entries in a PlaylistFile and plays an entry only after cooking it into
 * playable information. Every read and write goes through MyController's read and write channels.
 * MyController also tells each open GenenicCursor when the content changes and schedules a delayed
 * playlist refresh after adds. The playIndex, playNext and playPrevious methods check the
 * position, mark entries as played and queue the request on the shared Cooker. execCook picks a
 * cooker by entry type, cooks the entry synchronously or asynchronously and reports through a
 * CookCallback; PlayIndexCookCallback then calls playInternal, which sets mPosition, renders and
 * counts statistics. Cook errors first go to the OnErrorListener, which can refresh a cloud-drive
 * URL once and cook again. The editing methods wrap entries as containers and shift mPosition so
 * it follows the current entry.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cloud.CloudAuthManager;

import webdav.impl.AppExecutors;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager;
import com.zalvira.music.sydavik.ErrorPlay;
import com.zalvira.music.sydavik.HibyPlayerErrorCodes;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.CookErrorEvent;
import com.zalvira.music.sydavik.event.OnAudioPlayComplete;
import com.zalvira.music.sydavik.event.OnPlayAfterCookEvent;
import com.zalvira.music.sydavik.event.PlaylistPreviousEvent;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.local.StatisticsPlayList;
import com.zalvira.music.sydavik.mediarender.IMediaRender;
import com.zalvira.music.sydavik.mediarender.local.RenderManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.BasePlaylist;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyQuery;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.online.sony.LogUtil;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyLocalAudioCooker;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.queue.Cooker;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mPosition is used as both the list position and the original index, because this list has no
 * separate ordering view; getPositionOrigIndex and originalIndex2RealIndex return their argument
 * unchanged when it is in range.
 */
public class GenenicPlaylist extends BasePlaylist  {
    private final static String TAG = "GenenicPlaylist";
    /**
     * rename keeps this name in step with the file, but only when the file rename succeeds;
     * setName changes this field alone.
     */
    protected String mName;

    /**
     * 播放指定索引时携带的参数
     */
    public class PlayIndexArg {
        int index;
        /**
         * Passed to the render as the start point of playback; 0 starts from the beginning.
         */
        int startLocation;
        /**
         * Holds the JSON string from the play methods, such as the playNextFromUser tag, or null
         * for seeking plays.
         */
        String playExtra;
        public PlayIndexArg(int index, int startLocation, String playExtra) {
            this.index = index;
            this.startLocation = startLocation;
            this.playExtra = playExtra;
        }

    }

    /**
     * execCook reports through these methods: onComplete once the entry holds usable cooked info,
     * otherwise onError with 0, -1 or the cooker's result code.
     */
    public interface CookCallback {
        public void onComplete();
        public void onError(int errorCode);
    }
    /**
     * Returning true means the error is handled and default handling must be skipped.
     */
    public interface OnErrorListener {
        /**
         * cook出错时的处理，返回true表示已经处理
         */
        boolean onError(AudioInfo audio, int errorCode, int index, CookCallback playIndexCallback, boolean isPlayNext, IAudioCooker.PrepareAudioPlayCallback audioPlayCallback);
    }
    /**
     * Both constructors set this through initOnErrorListener. execCook asks it before its default
     * error handling, and a null value skips that step.
     */
    private OnErrorListener onErrorListener;
    /**
     * Holds the last callback that got a refreshed URL. It is volatile so that the write made when
     * a retry starts is visible to the check on whichever thread reports the next failure.
     */
    private volatile CookCallback mRetriedCallback;

    /**
     * 播放指定索引的cook回调，cook完成后开始播放
     */
    public class PlayIndexCookCallback implements CookCallback {
        PlayIndexArg mArg;
        public PlayIndexCookCallback(PlayIndexArg arg) {
            mArg = arg;
        }

        @Override
        public void onComplete() {
            // Runs on the thread that calls onComplete: the caller's thread for cooked or
            // synchronous cooks, and the thread that delivers onResult for asynchronous ones.
            playInternal(mArg.index, mArg.startLocation, mArg.playExtra);
        }

        @Override
        public void onError(int errorCode) {
            // A failed play cook only releases the SMB session manager here; on the asynchronous
            // path execCook itself posts CookErrorEvent and shows the dialog.
            SmbSessionFileManager.getInstance().release();
        }
    }

    /**
     * GenenicPlaylist里的曲目信息如果只有路径等核心信息，可能通过CookCallback.onComplete来把曲目信息填充出来（标签等）
     */
    public class FillAudioArg {
        int index;
        public FillAudioArg(int index) {
            this.index = index;
        }
    }

    /**
     * fillAudioInfo uses this callback. The cook has already stored the cooked info on the entry
     * before onComplete runs, so get(index) can return it afterwards.
     */
    public class FillAudioInfoCallback implements CookCallback {
        FillAudioArg mArg;
        public FillAudioInfoCallback(FillAudioArg arg) {
            mArg = arg;
        }

        @Override
        public void onComplete() {
            AudioInfo audioItem = getInfo(mArg.index);
            CookedAudioInfo cookedAudioInfo = audioItem.getCookedAudioInfo();
            AudioItem item = cookedAudioInfo.toAudioItem();

        }

        @Override
        public void onError(int errorCode) {
            LogPlus.e(TAG, "FillAudioInfoCallback error");
        }
    }

    private static final long serialVersionUID = 4746235869190472334L;
    /**
     * playInternal sets this index of the current entry; insert, insertAll, move, remove(int) and
     * remove(int[]) shift it to follow the entry, and clear resets it to 0.
     */
    protected int mPosition = 0;
    /**
     * Lets saveStatisticsData count one play of an entry only once; playInternal clears it before
     * counting the new entry.
     */
    private boolean mStatisticsSaved = false;

    /**
     * playIndex and playNext raise this for first plays, playPrevoiusInternal lowers it, and
     * cleanPlayedAudioCount resets it. isAllAudioBeenPlayed compares it with the list size.
     */
    protected int mPlayedAudioCount = 0;
    /**
     * Set to 1001 when the list is created with persist true and 1002 otherwise, or taken from the
     * file when the list is opened. copy tests it against 1001 to make the same kind of list.
     */
    protected int mPersistType;

    protected PlaylistFile mFile;
    /**
     * Wraps mFile; delete, rename and getPlaylistFile touch mFile, and every other access goes
     * through this controller's channels.
     */
    protected IController mController;

    public static final String COL_DB_ID = "_id";
    public static final String COL_DISPLAYNAME = "display_name";
    public static final String COL_ALBUM = "album";
    public static final String COL_ARTIST = "artist";
    public static final String COL_SAMPLE_SIZE = "sample_size";
    public static final String COL_TYPE = "type";
    public static final String COL_QUALITY = "quality";
    public static final String COL_SEQ = "seq";

    public static final String COL_EXTRA_TYPE = "extra_type";
    public static final String COL_EXTRA_ID = "extra_id";
    public static final String COL_UUID = "uuid";
    public static final String COL_ALIANAME = "alia_name";
    public static final String COL_LAST_PLAYED = "last_played";
    public static final String COL_PLAYCOUNT = "play_count";

    public static final String COL_PAGE = "page";
    public static final String COL_ALBUMARTIST = "AlbumArtist";
    public static final String COL_INDEX_VALUE = "index_value";
    public static final String COL_ISMMQECODING = "IsMmqEncoding";

    /**
     * getColumnIndex, getColumnName and the getters use the *_INDEX constants below, not positions
     * in this array. COL_ISMMQECODING has no index constant, so no getter can reach it.
     */
    public static final String[]    COLUMN_NAMES = {COL_DB_ID, COL_DISPLAYNAME, COL_ALBUM, COL_ARTIST, COL_SAMPLE_SIZE, COL_TYPE, COL_QUALITY, COL_SEQ, COL_UUID, COL_EXTRA_TYPE, COL_EXTRA_ID, COL_INDEX_VALUE, COL_ALIANAME, COL_PAGE, COL_ISMMQECODING, COL_PLAYCOUNT};

    /**
     * Index constants start at 1 and form the cursor's column contract. When adding a column, keep
     * getInt, getLong, getString, getColumnIndex and getColumnName in step.
     */
    public static final int COLUMN_DB_ID_INDEX = 1;
    public static final int COLUMN_DISPLAY_NAME_INDEX = 2;
    public static final int COLUMN_ALBUM_INDEX = 3;
    public static final int COLUMN_ARTIST_INDEX = 4;
    public static final int COLUMN_SAMPLE_SIZE = 5;
    public static final int COLUMN_TYPE_INDEX = 6;
    public static final int COLUMN_QUALITY_INDEX = 7;
    public static final int COLUMN_SEQ_INDEX = 8;
    public static final int COLUMN_UUID_INDEX = 9;
    public static final int COLUMN_EXTRA_TYPE_INDEX = 10;
    public static final int COLUMN_EXTRA_ID_INDEX = 11;
    public static final int COLUMN_INDEX_VALUE_INDEX = 12;
    public static final int COLUMN_ALIANAME_INDEX = 13;
    public static final int COLUMN_PAGE_INDEX = 14;
    public static final int COLUMN_PLAYCOUNT_INDEX = 15;

    /** 构造函数，适用于创建。 */
    private GenenicPlaylist(String name, List<AudioInfo> audios, boolean persist) throws IOException {
        // The steps run in this order: open the file, build the controller, write the initial
        // entries, then apply the version 3 store policy and the error listener.
        mName = name;
        if (persist) {
            mPersistType = 1001;
        } else {
            mPersistType = 1002;
        }
        // Only this create path passes the trailing 1; restore opens the file with name and type
        // alone.
        mFile = PlaylistFileSystem.open(name, mPersistType, 1);
        if (mFile == null) {
            // create, createByAudioItem and createByAudioInfo pass this IOException on, and copy
            // turns it into a null result.
            throw new IOException("wtf?! PlaylistFileSystem open file " + mName + " failed.");
        }
        // The controller must exist before the write, because addAll goes through its write
        // channel.
        mController = new MyController(mFile);

        // A null or empty list leaves the new file without entries.
        if (audios != null && !audios.isEmpty()) {
            AudioInfo info1 = audios.get(0);
            String name1 = info1.displayName();
            mController.writeChannel().addAll(audios);
        }
        // The manager comes from the component registry under the name PlaylistManager. Both
        // constructors apply its version 3 store policy.
        PlaylistManager playlistManager = getPlaylistManager();
        setStorePolicy(playlistManager.getStorePolicyByVersion(3));
        initOnErrorListener();
    }

    /**
     * Handles cook errors only for container-wrapped, path-based items whose path matches the
     * cloud-drive host check. It fetches a fresh download URL on a background executor and reruns
     * execCook with the same index and callbacks.
     */
    private void initOnErrorListener() {
        setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(AudioInfo audio, int errorCode, int index, CookCallback playIndexCallback, boolean isPlayNext, IAudioCooker.PrepareAudioPlayCallback audioPlayCallback) {
                // Only entries whose AUDIO_PATH meta is set are considered; any other entry falls
                // through to the final return false.
                Object pathObj = audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                if (pathObj != null) {
                    String path = (String) pathObj;
                    try {
                        if (audio instanceof AudioInfoContainer) {
                            AudioInfoContainer container = (AudioInfoContainer) audio;
                            AudioInfo audioInfo = container.audio();
                            if (audioInfo instanceof PathbaseAudioInfo) {
                                PathbaseAudioInfo info = (PathbaseAudioInfo) audioInfo;
                                if (path.contains("alicloudccp.com")) { //阿里云云盘
                                    // A path with no file id returns false, which leaves the error
                                    // to the default handling.
                                    String fileId = AliyunpanManager.getInstance().getFileId(path);
                                    if (fileId != null) {
                                        // Each cook request gets one refreshed URL; a second failure takes the default handling.
                                        if (playIndexCallback == mRetriedCallback) {
                                            return false;
                                        }
                                        // The callback is recorded before the task is submitted,
                                        // so a failure of the retried cook matches it and stops a
                                        // second retry, even when that failure is reported
                                        // quickly.
                                        mRetriedCallback = playIndexCallback;
                                        LogPlus.d("###alicloudccp fileId:" + fileId);
                                        try {
                                            // True means a retry was submitted and its outcome
                                            // arrives later. A failure inside the task reaches
                                            // playIndexCallback.onError with the original error
                                            // code.
                                            AppExecutors.getInstance().getExecutor().forBackgroundTasks().execute(() -> {
                                                try {
                                                    // The URL is fetched on the background executor,
                                                    // away from the thread that reported the error. The
                                                    // new URI is stored on the path-based entry first so
                                                    // that the rerun cook uses it.
                                                    String uri = CloudAuthManager.getInstance().getDownloadUrl(fileId);
                                                    info.setmUri(uri);
                                                    // The four-argument execCook asks this listener
                                                    // again if the retry fails; the mRetriedCallback
                                                    // check then ends the chain.
                                                    execCook(index, playIndexCallback, isPlayNext, audioPlayCallback);
                                                } catch (Exception ex) {
                                                    HibyMusicSdk.printStackTrace(ex);
                                                    if (playIndexCallback != null) {
                                                        playIndexCallback.onError(errorCode);
                                                    }
                                                }
                                            });
                                        } catch (Exception ex) {
                                            HibyMusicSdk.printStackTrace(ex);
                                            // A failed submit returns false so the caller falls
                                            // back to its own error handling. The same holds for
                                            // every other path that does not submit.
                                            return false;
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any throwable from the checks, the id lookup or the submit is logged and
                        // ends in false.
                        HibyMusicSdk.printStackTrace(throwable);
                    }
                }
                return false;
            }
        });
    }

    public void setOnErrorListener(OnErrorListener listener) {
        // Replaces the listener set in the constructor. A null listener makes execCook go straight
        // to callback.onError and, on the asynchronous path, to the event and dialog.
        onErrorListener = listener;
    }

    /** 构造函数，适用于打开。 */
    public GenenicPlaylist(PlaylistFile file) {
        // Opening takes the name and persist type from the file and writes nothing.
        mName = file.name();
        mPersistType = file.persistType();
        mFile = file;
        mController = new MyController(mFile);
        PlaylistManager playlistManager = getPlaylistManager();
        setStorePolicy(playlistManager.getStorePolicyByVersion(3));
        initOnErrorListener();
    }

    private PlaylistManager getPlaylistManager() {
        // The cast assumes that the component registered under this name is a PlaylistManager.
        return (PlaylistManager) ComponentManager.staticFindComponent("PlaylistManager");
    }

    public static GenenicPlaylist create(String name) throws IOException {
        return create(name, true);
    }

    public static GenenicPlaylist create(String name, boolean persist) throws IOException {
        return new GenenicPlaylist(name, null, persist);
    }

    /**
     * Returns null, rather than throwing, when the file cannot be opened.
     */
    public static GenenicPlaylist restore(String name, int persistType) {
        PlaylistFile file = PlaylistFileSystem.open(name, persistType);
        if (file == null) {
            return null;
        }
        return new GenenicPlaylist(file);
    }


    /**
     * Unlike create(name), which persists, item lists default to non-persistent.
     */
    public static GenenicPlaylist createByAudioItem(String name, List<AudioItem> items) throws IOException {
        return createByAudioItem(name, items, false);
    }

    public static GenenicPlaylist createByAudioItem(String name, List<AudioItem> items, boolean persist) throws IOException {
        List<AudioInfo> list = new ArrayList<>();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                AudioItem item = items.get(i);
                PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(item);
                // Every item is wrapped in a local-provider container with db id -1. playIndex,
                // playNext and the cursor's db-id and extra-id columns all cast entries to
                // AudioInfoContainer.
                AudioInfoContainer infoContainer = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID), -1L, pathbaseAudioInfo);
                list.add(infoContainer);
            }
        }
        // A null items list gives an empty, non-persistent playlist.
        return new GenenicPlaylist(name, list, persist);
    }

    public static GenenicPlaylist createByAudioInfo(String name, List<AudioInfo> audios) throws IOException {
        List<AudioInfo> list = new ArrayList<>();
        if (audios != null) {
            int size = audios.size();
            for (int i = 0; i < size; i++) {
                AudioInfo audioInfo = audios.get(i);
                // Entries that are already containers are kept as they are, so they are not
                // wrapped twice.
                if (audioInfo instanceof AudioInfoContainer) {
                    list.add(audioInfo);
                } else {
                    AudioInfoContainer infoContainer = new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID), -1L, audioInfo);
                    list.add(infoContainer);
                }
            }
        }
        // Always non-persistent.
        return new GenenicPlaylist(name, list, false);
    }

    @Override
    public void initIfNeeded() {
    }

    private AudioInfo getInfo(int pos) {
        // No range check is made here. get, getItemInfo and execCook check the upper bound first,
        // and other callers test the result for null.
        return mController.readChannel().read(pos);
    }

    /** 在[from, to)范围内查找第一个可以播放的位置，找不到返回-1 */
    private static int getPlayPosition(PlaylistFile.IReadChannel channel, int from, int to) {
        for (int i = from; i < to; i++) {
            AudioInfo info = channel.read(i);
            if (info != null) {
                // Cloud entries count as playable without a reachability check; checkHasFileExists
                // tests the network before it searches.
                if (info.isCloudAudio() || Util.checkIsCloudPlay(info)) {
                    return i;
                }
                String path = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                // A local entry counts only when its file exists at the time of the call; a path
                // whose file was deleted is skipped.
                if (path != null && new File(path).exists()) {
                    return i;
                }
            }
        }
        return -1;
    }


    @Override
    public int size() throws IllegalStateException {
        return mController.readChannel().size();
    }


    @Override
    public void delete() {
        mFile.close();
        mFile.delete();
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public boolean rename(String name) {
        // mName changes only when the file rename succeeds. The controller reopens its channels in
        // either case.
        boolean ret = mController.rename(name);
        if (ret) {
            mName = name;
        }
        return ret;
    }

    /**
     * 当前播放的曲目index.
     * 索引从0开始
     */
    @Override
    public int getCurrentPositionOrigIndex() throws UnsupportedOperationException {
        return mPosition;
    }

    /**
     * position到originalIndex的映射，越界返回-1
     * 索引从0开始
     */
    @Override
    public int getPositionOrigIndex(int position) throws UnsupportedOperationException {
        // Position and original index are the same in this list. For example, with 4 entries,
        // position 2 maps to 2 and position 4 maps to -1.
        if (position >= 0 && position < mController.readChannel().size()) {
            return position;
        }

        return -1;
    }

    /**
     * 根据originalIndex获取曲目列表
     * 索引从0开始
     */
    @Override
    public List<AudioItem> getAudioListByOriginalIndex(int originalIndex)
            throws UnsupportedOperationException {
        // The result is empty when the index is out of range or the item is not cooked.
        List<AudioItem> list = new ArrayList<>();
        if (get(originalIndex) != null)
            list.add(get(originalIndex));

        return list;
    }

    /**
     * 将originalIndex转化为真实索引，越界返回-1
     */
    @Override
    public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException {
        // Same identity mapping as getPositionOrigIndex: a negative index or one at or past the
        // size gives -1.
        if (originalIndex >= 0 && originalIndex < mController.readChannel().size()) {
            return originalIndex;
        }

        return -1;
    }
    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] orderby) {
        Cursor c = mController.createCursor(uri, columns, selection, orderby);
        return c;
    }

    @Override
    public AudioItem get(int index) {
        // Only the upper bound is checked here. Uncooked items return null; this method does not
        // start a cook.
        if (index >= mController.readChannel().size()) {
            return null;
        }

        AudioInfo audioInfo = getInfo(index);
        // Both a null entry and an uncooked entry give null, so callers cannot tell them apart
        // from the result.
        if (audioInfo == null || (!audioInfo.isCooked())) {
            LogPlus.w(TAG, "get index " + index + " that not been cooked.");
            return null;
        }

        CookedAudioInfo cooked = audioInfo.getCookedAudioInfo();
        if (cooked != null) {
            return cooked.toAudioItem();
        }

        return null;
    }

    @Override
    public IPlaylist.PlaylistItemInfo getItemInfo(int index) {
        // The size check and the read happen under this playlist's lock; other methods here read
        // the channel without it.
        synchronized (this) {
            if (index < mController.readChannel().size()) {
                AudioInfo audioInfo = getInfo(index);
                return audioInfo;
            }
            return null;
        }


    }

    @Override
    public AudioInfo getAudioInfo(int index) {
        return getInfo(index);
    }

    @Override
    public List<AudioItem> items() throws UnsupportedOperationException {
        // Entries may be uncooked AudioInfo, so no list of AudioItem exists; get(index) returns
        // one cooked item at a time.
        throw new UnsupportedOperationException("GenenicPlaylist don't support items()");
    }

    @Override
    public Iterator<AudioItem> iterator() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("GenenicPlaylist don't support Iterator<AudioItem> iterator()");
    }

    @Override
    public int index(AudioItem item) throws IllegalStateException {
        throw new UnsupportedOperationException("GenenicPlaylist don't support index(AudioItem item).");
    }

    @Override
    public int indexOf(AudioInfo audioInfo) {
        if (audioInfo == null) {
            LogPlus.e(TAG, "indexOf receive null audio.");
            return -1;
        }
        // The uuid lookup returns a long that is narrowed to int.
        int index = (int) (mController.readChannel().position(audioInfo.uuid()));
        // No range check is made on the lookup result. remove(AudioInfo) treats a negative value
        // as not found.
        return index;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(int position) {
        // The index is stored without a range check and without marking any entry as played.
        mPosition = position;
    }

    @Override
    public int getPlayedAudioCount() {
        return mPlayedAudioCount;
    }

    public void cleanPlayedAudioCount() {
        // Only the counter is reset. The hasBeenPlayed flags on the entries stay set, so playIndex
        // and playNext do not count those entries again.
        mPlayedAudioCount = 0;
    }

    /**
     * 判断当前列表曲目是否已经播放完
     */
    @Override
    public boolean isAllAudioBeenPlayed() {
        // 如果不是随机模式，当前播放索引为最后一首则返回true
        int size = mController.readChannel().size();

        // Outside random mode the last index ends the list. For example, with 10 entries, position
        // 9 returns true however many entries were counted.
        PlayMode playMode = SydaVik.getInstance().getCurrentPlayingMode();
        if (playMode != PlayMode.RANDOM && mPosition == (size - 1)) {
            return true;
        }


        // In random mode, or before the last index, the counter must equal the size. With 10
        // entries and 9 counted the result is false, and an empty list returns true because both
        // values are 0.
        if (mPlayedAudioCount != size) {
            return false;
        }

        return true;
    }


    @Override
    public void clearPlayedState() {
        cleanPlayedAudioCount();
    }

    /**
     * Owns the two channels of one PlaylistFile and receives its change callbacks. Each kind of
     * change gives every open cursor onChange(false).
     */
    public class MyController implements IController, ContentChangedCallback {
        private PlaylistFile.IReadChannel mReadChannel;
        private PlaylistFile.IWriteChannel mWriteChannel;

        /**
         * Copy-on-write lists are iterated over a snapshot. A cursor removed through destroyCursor
         * during onChange does not disturb the notify loops.
         */
        protected List<HibyPlaylistCursor> mOpenedCursorList
                = new CopyOnWriteArrayList<>();

        /**
         * If creating a channel throws, that channel stays null, and readChannel() or
         * writeChannel() then return null.
         */
        public MyController(PlaylistFile file) {
            try {
                mReadChannel = file.createReadChannel();
            } catch (Exception e) {
            }

            try {
                mWriteChannel = file.createWriteChannel();
            } catch (Exception e) {
            }

            // The controller registers last, so change callbacks can arrive only after both
            // channels have been created or have failed.
            file.registerContentChangedCallback(this);
        }

        @Override
        public Cursor createCursor(Uri uri, String[] columns, String selection, String[] orderby) {
            // uri, columns, selection and orderby are not used; every cursor sees the whole list.
            // It stays registered for change notifications until destroyCursor is called.
            GenenicCursor cursor = new GenenicCursor(this, null);
            try {
                mOpenedCursorList.add(cursor);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            return cursor;
        }

        @Override
        public void destroyCursor(Cursor cursor) {
            try {
                mOpenedCursorList.remove(cursor);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public PlaylistFile.IReadChannel readChannel() {
            return mReadChannel;
        }

        @Override
        public PlaylistFile.IWriteChannel writeChannel() {
            return mWriteChannel;
        }

        @Override
        public boolean rename(String newName) {
            // Both channels are closed before the file is renamed and reopened afterwards even if
            // the rename fails. They then point at the file under whichever name it ends up with.
            if (mReadChannel != null) {
                mReadChannel.close();
            }

            if (mWriteChannel != null) {
                mWriteChannel.close();
            }

            boolean ret = mFile.rename(newName);

            try {
                mReadChannel = mFile.createReadChannel();
            } catch (Exception e) {
            }

            try {
                mWriteChannel = mFile.createWriteChannel();
            } catch (Exception e) {
            }

            return ret;
        }

        @Override
        public void onInserted() {
            // onInserted, onRemove, onMove and onClear only refresh the cursors; onAdd also
            // schedules the delayed playlist update.
            Iterator<HibyPlaylistCursor> iterator = mOpenedCursorList.iterator();
            while (iterator.hasNext()) {
                HibyPlaylistCursor cursor = iterator.next();
                cursor.onChange(false);
            }
        }

        @Override
        public void onAdd() {
            Iterator<HibyPlaylistCursor> iterator = mOpenedCursorList.iterator();
            while (iterator.hasNext()) {
                HibyPlaylistCursor cursor = iterator.next();
                cursor.onChange(false);
            }
            // Debounce: each add cancels the pending refresh and schedules it 300 ms later. A
            // burst of adds therefore causes one updatePlaylist on the main looper, 300 ms after
            // the last add. The handler field is initialised before any constructor body runs, so
            // it is set when the controller registers.
            handler.removeCallbacks(updatePlaylistRunnable);
            handler.postDelayed(updatePlaylistRunnable,300);

        }
        /**
         * Posted through the playlist's main-looper handler, so updatePlaylist runs on the main
         * thread and handleMessage is not involved.
         */
        private Runnable updatePlaylistRunnable = () -> {
            SydaVik.getInstance().updatePlaylist();
        };

        @Override
        public void onRemove() {
            Iterator<HibyPlaylistCursor> iterator = mOpenedCursorList.iterator();
            while (iterator.hasNext()) {
                HibyPlaylistCursor cursor = iterator.next();
                cursor.onChange(false);
            }
        }

        @Override
        public void onMove() {
            Iterator<HibyPlaylistCursor> iterator = mOpenedCursorList.iterator();
            while (iterator.hasNext()) {
                HibyPlaylistCursor cursor = iterator.next();
                cursor.onChange(false);
            }

        }

        @Override
        public void onClear() {
            Iterator<HibyPlaylistCursor> iterator = mOpenedCursorList.iterator();
            while (iterator.hasNext()) {
                HibyPlaylistCursor cursor = iterator.next();
                cursor.onChange(false);
            }
        }
    }

    ;

    /**
     * 该类提供的查询接口：
     * unique_id				int
     displayName				string
     album					string
     artist					string
     sampleSize				int
     type					int
     quality					int
     extraId					string
     */
    public class GenenicCursor extends HibyPlaylistCursor {

        /**
         * A null query makes the cursor cover every entry. Each getter reads the entry at the
         * cursor position from the read channel at call time, so a row reflects the file as it is
         * at that moment.
         */
        public GenenicCursor(IController controller, HibyQuery query) {
            super(controller, query);
        }

        @Override
        public String[] getColumnNames() {
            return COLUMN_NAMES;
        }

        @Override
        public int getColumnCount() {
            // Counts all 16 names, including the ones that have no index constant.
            return COLUMN_NAMES.length;
        }

        @Override
        public double getDouble(int columnIndex) {
            // No column holds a floating-point value, so getDouble and getFloat both return 0.
            return 0;
        }

        @Override
        public float getFloat(int columnIndex) {
            return 0;
        }

        /**
         * Unlisted columns return 0 instead of throwing.
         */
        @Override
        public int getInt(int columnIndex) {
            checkPosition();
            switch (columnIndex) {
                case COLUMN_SEQ_INDEX:
                    // The numeric getters read the entry again on each call instead of caching the
                    // row.
                    return ((AudioInfo) mController.readChannel().read(mPos)).seq();
                case COLUMN_TYPE_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).type();
                case COLUMN_QUALITY_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).quality();
                case COLUMN_SAMPLE_SIZE:
                    return ((AudioInfo) mController.readChannel().read(mPos)).sampleSize();
                case COLUMN_PLAYCOUNT_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).playCount();
                default:
                    return 0;

            }
        }
        @Override
        public short getShort(int columnIndex) {

            // No column is read as a short.
            return 0;
        }

        @Override
        public long getLong(int columnIndex) {
            checkPosition();
            switch (columnIndex) {
                case COLUMN_DB_ID_INDEX:
                    // Requires the entry to be an AudioInfoContainer. The factory methods
                    // guarantee this for lists they create.
                    return ((AudioInfoContainer) mController.readChannel().read(mPos)).dbId();
                default:
                    return 0;
            }
        }

        @Override
        public String getString(int columnIndex) {
            checkPosition();
            switch (columnIndex) {
                case COLUMN_DB_ID_INDEX:
                    // Returning dbId as text needs the same container cast as getLong.
                    return String.valueOf(((AudioInfoContainer) mController.readChannel().read(mPos)).dbId());
                case COLUMN_DISPLAY_NAME_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).displayName();
                case COLUMN_ALBUM_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).album();
                case COLUMN_ARTIST_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).artist();
                // TYPE, QUALITY and SEQ all return type() as text.
                case COLUMN_TYPE_INDEX:
                case COLUMN_QUALITY_INDEX:
                case COLUMN_SEQ_INDEX:
                    return String.valueOf(((AudioInfo) mController.readChannel().read(mPos)).type());
                case COLUMN_UUID_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).uuid();
                case COLUMN_EXTRA_ID_INDEX:
                    // extraId also needs the entry to be a container.
                    return ((AudioInfoContainer) mController.readChannel().read(mPos)).extraId();
                case COLUMN_ALIANAME_INDEX:
                    return ((AudioInfo) mController.readChannel().read(mPos)).aliaName();

                default:
                    // Columns with no case here, such as SAMPLE_SIZE, EXTRA_TYPE, INDEX_VALUE,
                    // PAGE and PLAYCOUNT, give null as text.
                    return null;
            }
        }

        @Override
        public int getColumnIndex(String columnName) {
            // Names are compared case-sensitively, and equals is called on columnName, so the name
            // must not be null. Names without an index constant, such as index_value or page, give
            // -1.
            if (columnName.equals(COL_DISPLAYNAME)) {
                return COLUMN_DISPLAY_NAME_INDEX;
            } else if (columnName.equals(COL_ALBUM)) {
                return COLUMN_ALBUM_INDEX;
            } else if (columnName.equals(COL_ARTIST)) {
                return COLUMN_ARTIST_INDEX;
            } else if (columnName.equals(COL_TYPE)) {
                return COLUMN_TYPE_INDEX;
            } else if (columnName.equals(COL_QUALITY)) {
                return COLUMN_QUALITY_INDEX;
            } else if (columnName.equals(COL_SEQ)) {
                return COLUMN_SEQ_INDEX;
            } else if (columnName.equals(COL_UUID)) {
                return COLUMN_UUID_INDEX;
            } else if (columnName.equals(COL_EXTRA_TYPE)) {
                return COLUMN_EXTRA_TYPE_INDEX;
            } else if (columnName.equals(COL_EXTRA_ID)) {
                return COLUMN_EXTRA_ID_INDEX;
            } else if (columnName.equals(COL_DB_ID)) {
                return COLUMN_DB_ID_INDEX;
            } else if (columnName.equals(COL_SAMPLE_SIZE)) {
                return COLUMN_SAMPLE_SIZE;
            } else if (columnName.equals(COL_ALIANAME)) {
                return COLUMN_ALIANAME_INDEX;
            }else if (columnName.equals(COL_PLAYCOUNT)) {
                return COLUMN_PLAYCOUNT_INDEX;
            }else {
                return -1;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            String ret = null;
            switch (columnIndex) {
                case COLUMN_DISPLAY_NAME_INDEX:
                    ret = COL_DISPLAYNAME;
                    break;
                case COLUMN_ALBUM_INDEX:
                    ret = COL_ALBUM;
                    break;
                case COLUMN_ARTIST_INDEX:
                    ret = COL_ARTIST;
                    break;
                case COLUMN_TYPE_INDEX:
                    ret = COL_TYPE;
                    break;
                case COLUMN_QUALITY_INDEX:
                    ret = COL_QUALITY;
                    break;
                case COLUMN_SEQ_INDEX:
                    ret = COL_SEQ;
                    break;
                case COLUMN_UUID_INDEX:
                    ret = COL_UUID;
                    break;
                case COLUMN_EXTRA_TYPE_INDEX:
                    ret = COL_EXTRA_TYPE;
                    break;
                case COLUMN_EXTRA_ID_INDEX:
                    ret = COL_EXTRA_ID;
                    break;
                case COLUMN_DB_ID_INDEX:
                    ret = COL_DB_ID;
                    break;
                case COLUMN_SAMPLE_SIZE:
                    ret = COL_SAMPLE_SIZE;
                    break;
                case COLUMN_ALIANAME_INDEX:
                    ret = COL_ALIANAME;
                    break;
                case COLUMN_PLAYCOUNT_INDEX:
                    ret = COL_PLAYCOUNT;
                    break;
                default:
                    // An unknown index is logged, and null is returned.
                    LogPlus.e(TAG, "unknow columnIndex : " + columnIndex);
                    break;
            }
            return ret;
        }
    }

    /**
     * Flushes pending writes and always reports success.
     */
    @Override
    public boolean save() throws UnsupportedOperationException, IllegalStateException {
        mController.writeChannel().flush();
        return true;
    }

    /**
     * 播放指定位置的曲目
     */
    @Override
    public boolean playIndex(int index) {
        return playIndex(index, null);
    }

    /**
     * A track is counted once, the first time it is played; replaying it does not raise
     * mPlayedAudioCount. This overload always tags the play as user-initiated.
     */
    @Override
    public boolean playIndex(int index, IAudioCooker.PrepareAudioPlayCallback playCallback) {
        // The entry is marked before the request is queued, so it counts as played even if its
        // cook fails later.
        AudioInfoContainer info = (AudioInfoContainer) getInfo(index);
        if (info != null) {
            if (!info.isHasBeenPlayed()) {
                info.setHasBeenPlayed(true);
                mPlayedAudioCount++;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The extra becomes the string {"playNextFromUser":1} and goes to the Cooker with the
            // request as playExtra.
            jsonObject.put("playNextFromUser", 1);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return playIndex(index, 0, jsonObject.toString(), playCallback);
    }

    /**
     * Real index and position coincide in this list, so both overloads go to playIndex.
     */
    @Override
    public boolean playRealIndex(int position) {
        return playIndex(position, null);
    }

    @Override
    public boolean playRealIndex(int position, IAudioCooker.PrepareAudioPlayCallback callback) {
        return playIndex(position, callback);
    }

    /**
     * 定位播放
     */
    @Override
    public boolean playRealIndex(int postion, int startPosition) {
        // The three-argument playIndex passes null as playExtra. Seeking plays therefore carry no
        // playNextFromUser tag and do not mark the entry as played.
        return playIndex(postion,startPosition,null);
    }

    @Override
    public boolean playRealIndex(int postion, int startPosition, IAudioCooker.PrepareAudioPlayCallback callback) {
        return playIndex(postion, startPosition, null, callback);
    }

    @Override
    public boolean playNext(IPlayMode playMode, boolean isClickNext) throws IllegalStateException {
        LogUtil.d(TAG, "playNext");
        if (playMode != null) {

            // The play mode's position is what gets played. checkHasFileExists only gates on -1,
            // meaning nothing is playable or a network is required and absent.
            int postion = playMode.next(this, isClickNext);
            int realPlayPosition = checkHasFileExists(mController.readChannel(), postion);
            // For example, in a list of 5 where the mode returns 2 and only entry 4 exists on
            // disk, checkHasFileExists returns 4, and entry 2 is still the one requested.
            if (realPlayPosition != -1) {
                // This bound check comes after the existence check, so an out-of-range mode
                // position still returns false here.
                if (postion >= mController.readChannel().size())
                    return false;
                AudioInfoContainer info = (AudioInfoContainer) getInfo(postion);
                if (info != null) {
                    if (!info.isHasBeenPlayed()) {
                        info.setHasBeenPlayed(true);
                        mPlayedAudioCount++;
                    }
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only user-clicked skips are tagged as user-initiated; automatic advances get
                    // 0.
                    jsonObject.put("playNextFromUser", isClickNext == true ? 1 : 0);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                // This goes through the three-argument overload, so no prepare callback is
                // attached.
                return playIndex(postion, 0, jsonObject.toString());
            }
        }
        return false;

    }

    /**
     * Returns the first playable index, searching from currentPlayPosition to the end and then
     * wrapping to the start. Returns -1 if nothing is playable. For example, with size 5, current
     * 3 and only index 1 present, 3..4 fails and 0..2 yields 1.
     */
    public static int checkHasFileExists(PlaylistFile.IReadChannel channel, int currentPlayPosition) {
        long currentMs = System.currentTimeMillis();
        if (channel == null) {
            return -1;
        }
        // 播放前判断网络：云端歌曲在没有网络的时候不进行播放
        int size = channel.size();
        // Only entry 0 decides whether the list needs a network. If it is cloud audio or a cloud
        // play and no network is present, the search ends with -1 unless checkAppIsProductCar is
        // true; later entries are not tested for this.
        if (size != 0) {
            AudioInfo info = channel.read(0);
            if (info != null && (info.isCloudAudio())) {
                //网络是否正常
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Util.isNetworkNormalForAndroidM(InitUtil.getApplicationContext()) && !Util.checkAppIsProductCar()) {
                        return -1;
                    }
                } else {
                    if (!Util.isNetworkNormal(InitUtil.getApplicationContext()) && !Util.checkAppIsProductCar()) {
                        return -1;
                    }
                }
            } else if (info != null && (Util.checkIsCloudPlay(info))) {
                //网络是否正常
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Util.isNetworkNormalForAndroidM(InitUtil.getApplicationContext()) && !Util.checkAppIsProductCar()) {
                        return -1;
                    }
                } else {
                    if (!Util.isNetworkNormal(InitUtil.getApplicationContext()) && !Util.checkAppIsProductCar()) {
                        return -1;
                    }
                }
            }
        }
        // The first search covers [currentPlayPosition, size) and the second covers [0,
        // currentPlayPosition), so the entry at currentPlayPosition is checked first.
        int canPlayPosition = getPlayPosition(channel, currentPlayPosition, channel.size());

        if (canPlayPosition == -1)
            canPlayPosition = getPlayPosition(channel, 0, currentPlayPosition);

        Log.i("PlayModelImpl", "checkHasFileExists currentPlayPosition:" + currentPlayPosition + " - canPlayPosition:" + canPlayPosition);
        return canPlayPosition;
    }

    @Override
    public boolean playPrevious(IPlayMode playMode, boolean isClickNext) throws IllegalStateException {
        LogUtil.d(TAG, "playPrevious");
        // Statistics are saved before any branch, so they are recorded even when no previous track
        // is played.
        saveStatisticsData();
        boolean continuePlay = true;
        // With exactly one track played, random mode has no earlier track. It posts
        // PlaylistPreviousEvent and returns false. Modes not listed by name stop at position 0 the
        // same way.
        if (mPlayedAudioCount == 1) {
            switch (playMode.type()) {
                case RANDOM:
                    continuePlay = false;
                    //只播放过一首，没有上一首
                    EventBus.getDefault().post(new PlaylistPreviousEvent(Playlist.get(mName)));
                    break;
                // ORDER, LIST_LOOP and SINGLE go back even when only one track was played; the
                // mode chooses the target.
                case ORDER:
                case LIST_LOOP:
                case SINGLE:
                    continuePlay = playPrevoiusInternal(playMode, isClickNext);
                    break;
                default:
                    if (mPosition != 0) {
                        continuePlay = playPrevoiusInternal(playMode, isClickNext);
                    } else {
                        continuePlay = false;
                        //列表到顶
                        EventBus.getDefault().post(new PlaylistPreviousEvent(Playlist.get(mName)));
                    }
                    break;
            }
        } else {
            switch (playMode.type()) {
                // When the counter is not 1, random mode also uses the mode's previous position.
                case RANDOM:
                case ORDER:
                case LIST_LOOP:
                case SINGLE:
                    continuePlay = playPrevoiusInternal(playMode, isClickNext);
                    break;
                default:
                    // For example, in an unlisted mode at position 0 with 3 tracks played, the
                    // event is posted and false is returned without asking the mode.
                    if (mPosition != 0) {
                        continuePlay = playPrevoiusInternal(playMode, isClickNext);
                    } else {
                        continuePlay = false;
                        //列表到顶
                        EventBus.getDefault().post(new PlaylistPreviousEvent(Playlist.get(mName)));
                    }
                    break;
            }

        }

        return continuePlay;
    }

    /**
     * Un-marks the track at mPosition before moving back, and clamps the played count at 0. This
     * method does not mark the target track as played.
     */
    public boolean playPrevoiusInternal(IPlayMode playMode, boolean isClickNext) {
        LogUtil.d(TAG, "playPrevoiusInternal");
        if (playMode != null) {
            int size = mController.readChannel().size();

            // The mode is asked for the target before the current entry loses its played mark.
            int postion = playMode.previous(this, isClickNext);
            // A previous position outside [0, size) plays nothing and returns false.
            if (postion < 0 || postion >= size)  //播放位置越界了
                return false;

            // This reads the entry being left, not the target. For example, with the count at 3,
            // position 4 and target 3, entry 4 loses its mark and the count drops to 2. The count
            // drops even if entry 4 was not marked.
            AudioInfoContainer info = (AudioInfoContainer) getInfo(mPosition);
            if (info != null) {
                info.setHasBeenPlayed(false);
                mPlayedAudioCount--;
                if (mPlayedAudioCount < 0) {
                    mPlayedAudioCount = 0;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("playNextFromUser", isClickNext == true ? 1 : 0);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // Like playNext, this uses the three-argument overload with no prepare callback.
            return playIndex(postion, 0, jsonObject.toString());

        }
        return false;
    }

    private boolean isNetwork_Normal2(Context context) {
        // Both isConnected and the CONNECTED state of the active network are required; with no
        // active network the result is false. optimizeErrorReason and optimizeError use it.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // 当前网络是连接的
            return info.getState() == NetworkInfo.State.CONNECTED;
        }
        return false; // 没有网络
    }

    private boolean isCloudAudio(AudioInfo audioInfo) {
        // The test looks only at AUDIO_PATH prefixes. For example, an https path counts as cloud
        // and a /sdcard path does not. AudioInfo.isCloudAudio, which checkHasFileExists uses, is a
        // separate test.
        Object pathObj = audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (pathObj != null) {
            String path = (String) pathObj;
            if (path.startsWith("[common]")
                    || path.startsWith("http://")
                    || path.startsWith("smb://")
                    || path.startsWith("https://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Time in ms of the last counted error, 0 before the first one; optimizeError keeps the count
     * in post.
     */
    private long lastTime = 0;
    private int post = 0;  //出错的计数

    /**
     * Runs on the main looper. MESSAGE_NOTIFY_ON_STOP stops playback. Any other message plays
     * arg1, lowered to the last index when it is past the end of the current playlist.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_NOTIFY_ON_STOP) {
                PlayerManager.getInstance().stop();
                return;
            }
            int nextPosition = msg.arg1;
            // This is the player's current playlist, which may be a different list from this one.
            Playlist playlist = PlayerManager.getInstance().currentPlaylist();
            if (playlist != null) {
                // An empty current playlist clears the current audio info, but playIndex is still
                // called with the unchanged position.
                if (playlist.size() == 0) {
                    SydaVik.getInstance().setCurrentPlayingAudioInfo(null);
                } else if (nextPosition >= playlist.size()) {
                    //越界时播放最后一首
                    nextPosition = playlist.size() - 1;
                }
            }

            // For example, arg1 of 7 on a 3-entry list plays index 2. With no current playlist,
            // arg1 is used as it is.
            PlayerManager.getInstance().playIndex(nextPosition);
        }
    };
    /**
     * These are the what codes for the handler. getRemoveMessage builds MESSAGE_PLAY_DELAY, and
     * handleMessage treats it like any code other than MESSAGE_NOTIFY_ON_STOP.
     */
    final int MESSAGE_PLAY_DELAY = 101;
    final int MESSAGE_NOTIFY_ON_STOP = 102;
    Message mRemoveMessage;

    /**
     * Builds a MESSAGE_PLAY_DELAY message carrying the position in arg1 and keeps a reference to
     * it in mRemoveMessage.
     */
    private Message getRemoveMessage(int position) {
        mRemoveMessage = new Message();
        mRemoveMessage.what = MESSAGE_PLAY_DELAY;
        mRemoveMessage.arg1 = position;
        return mRemoveMessage;
    }

    /**
     * Refines the cook error code from the item's path. A cloud path with a matching prefix and no
     * active network maps to 263. A local path whose file is missing maps to 257. Everything else
     * keeps the original code.
     */
    private int optimizeErrorReason(AudioInfo audioInfo, int originalErroCode) {
        Context context = HibyMusicSdk.context();
        if (audioInfo == null)
            return originalErroCode;

        int errorCode = originalErroCode;
        Object pathObj = audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (pathObj == null) {
            return originalErroCode;
        }
        String path = (String) pathObj;

        if (isCloudAudio(audioInfo)) {
            if (path.startsWith("[common]http")) {
                if (!isNetwork_Normal2(context)) {
                    errorCode = 263;
                }
            } else if (path.startsWith("[common]smb") ||
                    path.startsWith("http://127.0.0.1")) {
                if (!isNetwork_Normal2(context)) {
                    errorCode = 263;
                }
            }
        } else {
            // For example, a missing /sdcard/a.flac gives 257 whatever the original code was.
            File file = new File(path);
            if (!file.exists()) {
                errorCode = 257;
            }
        }

        return errorCode;
    }

    /**
     * Counts errors that arrive more than 1000 ms after the previous one; an error within 1000 ms
     * of the last resets the count to 0. For example, errors at 0 s, 1.5 s, 3 s, 4.5 s and 6 s
     * reach a count of 5. The fifth one posts a single sticky message and returns true. An error
     * 0.5 s after another starts the count over.
     */
    private boolean optimizeError(int position, int errorResaon) {
        if (lastTime == 0 || System.currentTimeMillis() - lastTime > 1000) {
            lastTime = System.currentTimeMillis();
            post++;
        } else if (System.currentTimeMillis() - lastTime > 1000) {
            lastTime = System.currentTimeMillis();
            post++;
        } else {
            post = 0;
        }

        // The message is chosen in this order: no active network first, then the reason codes.
        // After posting, the count restarts, so the next message needs another five spaced errors.
        if (post >= 5) {
            Context context = HibyMusicSdk.context();
            if (isNetwork_Normal2(context) == false) {
                EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("networkError", position));
            } else if (errorResaon == 272 ||
                    errorResaon == 273) {
                EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("sonyMember", position));
            } else if (errorResaon == 263) {
                EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("networkError", position));
            } else if (errorResaon == 275) {
                EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("loginError", position));
            } else {
                EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("playError", position));
            }

            post = 0;
            return true;
        }

        return false;

    }

    /**
     * Queues the cook on the shared Cooker with no prepare callback.
     */
    public void execCook(int index, final CookCallback callback, final boolean isPlayNext) {
        Cooker.getInstance().put(this, index, callback, isPlayNext, null);
    }

    /**
     * Cooks only to fill in tag information. isPlayNext is passed as true.
     */
    public void fillAudioInfo(int index) {
        execCook(index, new FillAudioInfoCallback(new FillAudioArg(index)), true);
    }

    /**
     * Runs once; each break leaves the block. An index out of [0, size) reports onError(0), so
     * callback must be non-null. A null entry logs only and calls neither callback method. Cooked,
     * unexpired info completes at once on the calling thread.
     */
    public void execCook(int index, final CookCallback callback, final boolean isPlayNext, final IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback) {
        do {
            if (index >= mController.readChannel().size() || index < 0) {
                callback.onError(0);
                break;
            }
            final AudioInfo audio = this.getInfo(index);
            if (audio == null) {
                LogPlus.e(TAG, "can't not get audioinfo with index " + index + " for list " + this.name());
                break;
            }
            CookedAudioInfo cookedAudioInfo = audio.getCookedAudioInfo();
            LogPlus.d("cookedAudioInfo:" + cookedAudioInfo);
            // An expired or absent cooked info falls through to a fresh cook with the entry's
            // cooker.
            if (audio.isCooked() && cookedAudioInfo != null) {
                if (!cookedAudioInfo.isExpired()) {
                    callback.onComplete();
                    break;
                }
            }

            // The cooker is looked up by the item's type. No cooker for that type is reported the
            // same way as an out-of-range index, with onError(0).
            IAudioCooker cooker = AudioInfoCooker.findCooker(audio.type());
            if (cooker == null) {
                LogPlus.e(TAG, "playIndex error, can't find cooker for type : " + audio.type());
                callback.onError(0);
                break;
            }
            LogPlus.d("cooker:" + cooker);
            // Bit 1 asks for a synchronous cook and bit 2 for an asynchronous one, and both may be
            // set. For example, flags 3 tries cook first and calls cookAsyn if cook returns null,
            // while flags 0 goes straight to the -1 error.
            int flags = cooker.cookMode(audio.type());
            // 同步cook
            if ((flags & 1) != 0) {
                // Only play requests set the preparing index and flag; fill requests leave them as
                // they are.
                if (callback instanceof PlayIndexCookCallback) {
                    mPreparingPositison = index;
                    mIsPreparing = true;
                }
                // This runs on the calling thread, so a synchronous cooker blocks the caller until
                // it returns.
                CookedAudioInfo cookedAudio = cooker.cook(audio);
                if (cookedAudio != null) {
                    audio.setCookedAudioInfo(cookedAudio);
                    mIsPreparing = false;
                    callback.onComplete();
                    break;
                }
            }
            // 异步cook
            if ((flags & 2) != 0) {
                if (callback instanceof PlayIndexCookCallback) {
                    mPreparingPositison = index;
                    mIsPreparing = true;
                }
                cooker.cookAsyn(audio, new HibyCookCallback() {
                    @Override
                    public void onResult(int ret, AudioInfo origin, CookedAudioInfo cooked) {
                        // The flag is cleared before the result is checked, so a failed cook also
                        // ends the preparing state.
                        mIsPreparing = false;
                        if (ret == 0 && cooked != null) {
                            origin.setCookedAudioInfo(cooked);
                            callback.onComplete();
                        } else if (onErrorListener == null
                                || !onErrorListener.onError(origin, ret, index, callback, isPlayNext, prepareAudioPlayCallback)) {
                            callback.onError(ret);
                            EventBus.getDefault().post(new CookErrorEvent(origin, ret));
                            // The dialog always shows ERR_AUDIO_NOT_EXIT; ret reaches only the
                            // callback and the event.
                            ErrorPlay.getInstance().showErrorPlayDialog(HibyPlayerErrorCodes.ERR_AUDIO_NOT_EXIT, true, isPlayNext);
                        }
                    }
                }, prepareAudioPlayCallback);
                // The method returns without waiting, and the outcome arrives later in onResult.
                break;
            }
            // Reached when the flags allow no cook, or when the synchronous cook returned null and
            // bit 2 is not set. The listener gets -1 in place of a cooker code.
            mIsPreparing = false;
            LogPlus.e(TAG, "can't cook audio " + audio);
            if (onErrorListener == null || !onErrorListener.onError(audio, -1, index, callback, isPlayNext, prepareAudioPlayCallback)) {
                callback.onError(-1);
            }
        } while (false);
    }

    public PlayIndexArg newPlayIndexArg(int index, int startLocation, String playExtra) {
        // Together with newPlayIndexCookCallback, this builds the callback that plays an entry
        // once its cook completes.
        return new PlayIndexArg(index, startLocation, playExtra);
    }

    public CookCallback newPlayIndexCookCallback(PlayIndexArg arg) {
        // In this file, playInternal is reached only through the onComplete of the callback made
        // here.
        return new PlayIndexCookCallback(arg);
    }

    @Override
    public boolean playIndex(int index, int startLocation, String playExtra) {
        return playIndex(index, startLocation, playExtra, null);
    }

    /**
     * Cooks the entry at index on the shared Cooker, then plays it from startLocation; playExtra
     * goes to the render with it.
     */
    @Override
    public boolean playIndex(int index, int startLocation, String playExtra, IAudioCooker.PrepareAudioPlayCallback callback) {
        // The range is checked before queueing. A true result means the request was queued, not
        // that playback started.
        if (index < 0 || index >= mController.readChannel().size()) {
            return false;
        }
        Cooker.getInstance().put(this, index, startLocation, playExtra, callback);
        return true;
    }

    /**
     * Plays the cooked entry at index: it becomes the list's position and the player's current
     * track, and is counted in the play statistics.
     */
    private boolean playInternal(int index, int startLocation, String playExtra) {
        // Entries without cooked info are refused, so this must run after a successful cook.
        AudioInfo audio = getInfo(index);
        if (audio == null || audio.getCookedAudioInfo() == null) {
            LogPlus.e(TAG, "playInternal error, no cooked audio at index " + index);
            return false;
        }
        // The position is set before rendering, so the statistics and OnPlayAfterCookEvent
        // listeners see the new index.
        mPosition = index;
        // Cleared so that saveStatisticsData below counts this new entry once.
        mStatisticsSaved = false;
        SydaVik.getInstance().setCurrentPlayingAudioInfo(audio);
        // The render receives the cooked info, not the playlist entry.
        RenderManager.getInstance().currentRender().render(audio.getCookedAudioInfo(), startLocation, playExtra);
        EventBus.getDefault().post(new OnPlayAfterCookEvent(audio));
        saveStatisticsData();
        return true;
    }

    /**
     * Counts the playing entry once in the play statistics (most played).
     */
    private void saveStatisticsData() {
        // Later calls for the same entry, such as the one from playPrevious, do nothing until
        // playInternal clears the flag.
        if (mStatisticsSaved) {
            return;
        }
        AudioInfo audio = getInfo(mPosition);
        // A missing entry leaves the flag unset, so a later call tries again.
        if (audio != null) {
            mStatisticsSaved = true;
            StatisticsPlayList.getInstance().insertOrUpdateCount(audio);
        }
    }

    @Override
    public void clear() throws IllegalStateException {
        mController.readChannel().invalidate();
        mController.writeChannel().clear();
        // The position returns to 0 although the list is now empty; the played counter and flags
        // are left as they were.
        mPosition = 0;
    }

    @Override
    public void setName(String name) {
        // Only the in-memory name changes; the file keeps its name, unlike with rename.
        mName = name;
    }

    public PlaylistFile getPlaylistFile() {
        return mFile;
    }

    /**
     * Changes made until commitModify are written as one batch.
     */
    public void cacheModify() {
        mController.writeChannel().beginBatchUpdate();
    }

    public void commitModify() {
        // Must follow cacheModify on the same write channel. A rename in between replaces that
        // channel.
        mController.writeChannel().endBatchUpdate();
    }

    /**
     * A new list named newName with the same entries, kept the same way (stored or in memory);
     * null when it cannot be made.
     */
    public GenenicPlaylist copy(String newName) {
        // The new list gets its own file, and the entries read here are written into it through
        // its own write channel.
        List<AudioInfo> audios = new ArrayList<>();
        int size = mController.readChannel().size();
        for (int i = 0; i < size; i++) {
            audios.add((AudioInfo) mController.readChannel().read(i));
        }
        try {
            // Comparing with 1001 keeps the kind of list: a stored list copies to a stored list,
            // and any other type gives a non-persistent copy.
            return new GenenicPlaylist(newName, audios, mPersistType == 1001);
        } catch (IOException e) {
            LogPlus.e(TAG, "copy " + mName + " to " + newName + " failed: " + e);
            return null;
        }
    }

    /**
     * Entries are kept as local-provider containers, as the factory methods make them.
     */
    private static AudioInfo contain(AudioInfo audio) {
        if (audio instanceof AudioInfoContainer) {
            return audio;
        }
        return new AudioInfoContainer(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID), -1L, audio);
    }

    private static List<AudioInfo> contain(List<AudioInfo> audios) {
        List<AudioInfo> list = new ArrayList<>();
        // A null list is not accepted here; addAudioInfoList returns 0 for a null or empty list
        // before calling this.
        for (AudioInfo audio : audios) {
            list.add(contain(audio));
        }
        return list;
    }

    @Override
    public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
        // Each AudioItem becomes a path-based entry inside a container, the same way
        // createByAudioItem builds entries.
        return mController.writeChannel().add(contain(new PathbaseAudioInfo(item)));
    }

    @Override
    public boolean add(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        if (items == null || items.isEmpty()) {
            return true;
        }
        List<AudioInfo> list = new ArrayList<>();
        for (AudioItem item : items) {
            list.add(contain(new PathbaseAudioInfo(item)));
        }
        // True only when the channel added every item. For example, 3 items with 2 added gives
        // false.
        return mController.writeChannel().addAll(list) == items.size();
    }

    @Override
    public boolean addAudioInfo(AudioInfo audio) {
        return mController.writeChannel().add(contain(audio));
    }

    @Override
    public int addAudioInfoList(List<AudioInfo> audios) {
        if (audios == null || audios.isEmpty()) {
            return 0;
        }
        return mController.writeChannel().addAll(contain(audios));
    }

    @Override
    public boolean insert(AudioInfo audio, int index) {
        boolean ok = mController.writeChannel().insert(contain(audio), index);
        // An insert at or before the current entry pushes it down by one. For example, with
        // mPosition 4, inserting at 2 moves it to 5, and inserting at 6 leaves it at 4.
        if (ok && index <= mPosition) {
            mPosition++;
        }
        return ok;
    }

    @Override
    public int insertAll(List<AudioInfo> audios, int index) {
        int count = mController.writeChannel().insertAll(contain(audios), index);
        // For example, with mPosition 4, inserting 3 entries at 4 gives 7.
        if (count > 0 && index <= mPosition) {
            mPosition += count;
        }
        return count;
    }

    @Override
    public boolean insertOrMove(AudioInfo audio, int index) {
        // A one-element list goes through insertOrMoveAll, and the result is true if the channel
        // reports at least one entry.
        return insertOrMoveAll(java.util.Collections.singletonList(audio), index) > 0;
    }

    @Override
    public int insertOrMoveAll(List<AudioInfo> audios, int index) {
        // mPosition is not adjusted for the inserts or moves made here.
        return mController.writeChannel().insertOrMoveAll(contain(audios), index);
    }

    @Override
    public boolean insertOrUpdateCount(AudioInfo audio, int addValue) {
        // The entry is wrapped like any other before the channel adds addValue to its play count;
        // true means the channel returned more than 0.
        return mController.writeChannel().addPlayCount(addValue, contain(audio)) > 0;
    }

    @Override
    public boolean move(int from, int to) {
        boolean ok = mController.writeChannel().move(from, to);
        if (ok) {
            // The position follows the same entry. For example, with mPosition 3: moving 3 to 0
            // gives 0, moving 1 to 5 gives 2, moving 6 to 2 gives 4, and moving 5 to 6 leaves 3.
            if (from == mPosition) {
                mPosition = to;
            } else if (from < mPosition && to >= mPosition) {
                mPosition--;
            } else if (from > mPosition && to <= mPosition) {
                mPosition++;
            }
        }
        return ok;
    }

    /**
     * Removing the entry that plays stops the player when this list is playing; the position stays
     * on the same entry.
     */
    @Override
    public AudioItem remove(int index) {
        // The AudioItem is read before removal. It is null for an uncooked entry, so a null result
        // does not by itself mean the removal failed.
        AudioItem item = get(index);
        if (!mController.writeChannel().remove(index)) {
            return null;
        }
        int old = mPosition;
        // For example, with mPosition 4: removing 2 gives 3; removing 4 gives 3 and stops the
        // player if this list is current; removing 6 leaves 4. At position 0, removing 0 keeps 0.
        if (index <= old && mPosition > 0) {
            mPosition--;
        }
        if (index == old) {
            Playlist current = SydaVik.getInstance().getCurrentPlayingList();
            // The lists are compared by name, so any current list with the same name stops the
            // player.
            if (current != null && name().equals(current.name())) {
                SydaVik.getInstance().stop();
            }
        }
        return item;
    }

    @Override
    public boolean remove(AudioInfo audio) {
        int index = indexOf(audio);
        // The index is found by uuid through indexOf, and a negative index means not found.
        return index >= 0 && remove(index) != null;
    }

    @Override
    public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
        // The channel matches the entry by the item's path field, and mPosition is not adjusted.
        return item != null && mController.writeChannel().remove(item.path);
    }

    @Override
    public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        boolean all = true;
        for (AudioItem item : items) {
            // The &= operator keeps going after a failure, so every item is tried; the result is
            // true only if all of them were removed.
            all &= remove(item);
        }
        return all;
    }

    /**
     * Removes the entries at the indexes; returns how many it removed.
     */
    @Override
    public int remove(int[] indexes) {
        // The array is cloned so the caller's order is kept. Removal runs from the highest index
        // down so that earlier removals do not shift the indexes still to come. For example,
        // {1,5,3} with mPosition 4 removes 5, then 3, then 1; 3 and 1 lie below the position,
        // which ends at 2.
        int[] sorted = indexes.clone();
        java.util.Arrays.sort(sorted);
        int count = 0;
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (mController.writeChannel().remove(sorted[i])) {
                count++;
                if (sorted[i] < mPosition) {
                    mPosition--;
                }
            }
        }
        return count;
    }
}
