/*
 * Keeps every playlist in three name-keyed maps: all known records (loaded from the database in
 * onInit), records already restored into memory, and records tracked as persistent. Lookups try
 * the restored map first, then restore a known record on demand and promote it. create, copy and
 * createNetPlaylist build new models and register them in these maps. memoryPlaySave and
 * memoryPlayRestore record the last playing list's name, implementation class and position in the
 * "playlist_pref" preferences, and rebuild that list later. onInit must run before the other
 * calls, since it loads the records, the resource names, the default player and the store policy.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlaylistModel;
import com.zalvira.music.sydavik.meta.playlist.BasePlaylist;
import com.zalvira.music.sydavik.meta.playlist.Component;
import com.zalvira.music.sydavik.meta.playlist.CursorOftenPlaylist;
import com.zalvira.music.sydavik.meta.playlist.CursorPlaylist;
import com.zalvira.music.sydavik.meta.playlist.DefaultTaskExecutor;
import com.zalvira.music.sydavik.meta.playlist.DepthFirstDirPlaylist;
import com.zalvira.music.sydavik.meta.playlist.HttpPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IStorePolicy;
import com.zalvira.music.sydavik.meta.playlist.ITaskExecutor;
import com.zalvira.music.sydavik.meta.playlist.JumpAblumPlaylist;
import com.zalvira.music.sydavik.meta.playlist.LocalPathPlaylist;
import com.zalvira.music.sydavik.meta.playlist.SerializableStorePolicy;
import com.zalvira.music.sydavik.meta.playlist.SmbPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;

/**
 * 播放列表管理器
 * 负责播放列表的创建、查找、删除，以及播放记忆列表的存储、读取等。
 */
public class PlaylistManager extends Component {
    private static final Logger logger = Logger.getLogger(PlaylistModel.class);
    public static final String MY_NAME = "PlaylistManager";

    /**
     * Stamped on models made by create and copy and returned by version(); onUpdate restores every
     * known model whose mVersion is below this value.
     */
    public static final int CURRENT_PLAYLIST_VERSION = 3;

    /**
     * 播放列表持久化反序列化策略列表
     */
    private static SparseArray<IStorePolicy> mStorePolicyList = new SparseArray<>();

    /**
     * 默认的播放器实例，将SmartPlayer中的播放方法和接口做了简单的封装
     */
    private IPlaylist.IPlayer mDefaultPlayer;

    /**
     * Created in onInit as a DefaultTaskExecutor and handed out by getDefaultTaskExecutor; null
     * until onInit has run.
     */
    private ITaskExecutor mTaskExecutor;

    /**
     * 收藏列表的名字
     */
    private String mFavName;
    /**
     * Read from resources in onInit; get() recreates a missing list of this name, as it does for
     * the favourites name.
     */
    private String mRecentAddName;

    /**
     * Cached result of memoryPlayRestore; once set, later calls return it without reading
     * preferences again, and memoryPlaySave does not change it.
     */
    private PlaylistModel mMemoryPlaylist;
    /**
     * Held only by getAll and prepareForAllPlaylist; the other methods read and write the maps
     * without taking it.
     */
    private Object mLock = new Object();

    /**
     * 我的收藏列表
     */
    private PlaylistModel mFavList;
    /**
     * Set in onInit from the database row named mRecentAddName, or by get() when that row is
     * absent; get() throws if asked to recreate it while this is still set.
     */
    private PlaylistModel mRecentAddFileList;

    /**
     * 已加载到内存中的播放列表、需要持久化的播放列表、所有已知的播放列表
     */
    private HashMap<String, PlaylistModel> mName2PlaylistAvail;
    /**
     * Filled by create (persist true only), copy, get, renamePlaylist, onUpdate, memoryPlayRestore
     * and, for persist type 1001 only, prepareForAllPlaylist; getAllPersist returns a copy of its
     * values.
     */
    private HashMap<String, PlaylistModel> mName2PlaylistPersist;
    /**
     * Filled in onInit with every database row, unrestored; a name present here but not in
     * mName2PlaylistAvail is restored lazily by get, getAll, renamePlaylist or
     * prepareForAllPlaylist.
     */
    private HashMap<String, PlaylistModel> mName2Playlist;

    /**
     * Only creates the empty maps; no records are read until onInit.
     */
    public PlaylistManager(){
        super(MY_NAME);
        mName2PlaylistAvail = new HashMap<>();
        mName2PlaylistPersist = new HashMap<>();
        mName2Playlist = new HashMap<>();
    }

    /**
     * Restores every known list that is not yet in memory, adding each success to the restored map
     * and, when its persist type is 1001, to the persistent map. Does nothing while a file scan is
     * running.
     */
    private void prepareForAllPlaylist() {
        synchronized (mLock) {
            // Names already in memory are matched against this copy taken before the loop, so
            // lists restored during this pass are not in it.
            List<PlaylistModel> copyPlayListShallow = new ArrayList<>(mName2PlaylistAvail.values());

            IScanFile iScanFile = ContentProvider.getInstance().getScanFile();

            // Runs only when there is no scanner or it is idle; during a scan no list is restored.
            if(iScanFile == null || iScanFile.isScan() == false) {
                final Collection<PlaylistModel> setPlaylist = mName2Playlist.values();

                for (PlaylistModel aSetPlaylistModel : setPlaylist) {
                    boolean isExist = false;
                    // Linear name search per known list: with 3 restored and 10 known lists this
                    // is up to 30 comparisons.
                    for (PlaylistModel aCopyPlayListShallow : copyPlayListShallow) {
                        if (aCopyPlayListShallow.name.equals(aSetPlaylistModel.name)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (isExist) {
                        continue;
                    }

                    // A failed restore leaves the model in mName2Playlist and out of the restored
                    // map, so the next call tries it again.
                    if (aSetPlaylistModel.restore()) {
                        mName2PlaylistAvail.put(aSetPlaylistModel.name, aSetPlaylistModel);

                        if (aSetPlaylistModel.mPersistType == 1001) {
                            logger.debug("1 mName2PlaylistPersist, name " + aSetPlaylistModel.name);

                            mName2PlaylistPersist.put(aSetPlaylistModel.name, aSetPlaylistModel);
                        }
                    } else {
                        logger.error("getAll playlist " + aSetPlaylistModel.name + " initFromDb failed.");
                    }
                }
            }
        }
    }

    /**
     * Looks up a no-argument method named memoryPlayRestore declared directly on clz through
     * reflection; inherited methods are not found, and null is returned after logging when absent.
     */
    private Method getMemoryPlayRestoreMethod(Class<?> clz) {
        Method m = null;

        try {
            m = clz.getDeclaredMethod("memoryPlayRestore");
        } catch (NoSuchMethodException e) {
            logger.error("clz " + clz.getName() + " have no method called : memoryPlaySave");
        }

        return m;
    }

    /**
     * Same reflective lookup for a declared no-argument memoryPlaySave; returns null when clz does
     * not declare it.
     */
    private Method getMemoryPlaySaveMethod(Class<?> clz) {
        Method m = null;

        try {
            m = clz.getDeclaredMethod("memoryPlaySave");
        } catch (NoSuchMethodException e) {
            logger.error("clz " + clz.getName() + " have no method called : memoryPlaySave");
        }

        return m;
    }

    /**
     * Each call goes to the SydaVik singleton at call time, and this class holds no state.
     */
    public static class DefaultPlayer implements IPlaylist.IPlayer {

        @Override
        public boolean play(AudioItem audioItem) {
            return SydaVik.getInstance().play(audioItem);
        }

        @Override
        public void stop() {
            SydaVik.getInstance().stop();
        }

        @Override
        public boolean play(AudioItem audioItem, int startTime) {
            return SydaVik.getInstance().play(audioItem, startTime);
        }

        @Override
        public boolean play(String filePath, int startTime, int maxRetryTimes, int netControlVersion, SydaVik.GetMetaCallback getMetaCallback) {
            return SydaVik.getInstance().play(filePath, startTime, maxRetryTimes, netControlVersion, getMetaCallback);
        }
    }

    /**
     * Copies only lists whose implementation is a GenenicPlaylist, fetched through get so an
     * unrestored source is restored first; any other source, or an unknown name, gives null. The
     * copy keeps the source's class name, persist type and playlist type, gets the current
     * version, is saved at once and is put in all three maps, replacing any entry already under
     * newName.
     */
    public PlaylistModel copy(String origin, String newName) {
        PlaylistModel playlistModel = get(origin);

        if (playlistModel != null &&
                playlistModel.mPlaylistImpl instanceof GenenicPlaylist) {

            GenenicPlaylist genenicPlaylist = (GenenicPlaylist) playlistModel.mPlaylistImpl;

            GenenicPlaylist newGenenicPlaylist = genenicPlaylist.copy(newName);

            PlaylistModel listModel = new PlaylistModel(newGenenicPlaylist);

            listModel.name = newName;
            listModel.implClassName = playlistModel.implClassName;
            listModel.saveFile = null;
            listModel.mVersion = CURRENT_PLAYLIST_VERSION;
            listModel.mPersistType = playlistModel.mPersistType;
            listModel.mType = playlistModel.mType;

            // Saved before being registered, so the maps never hold a copy that has no database
            // row.
            listModel.save();

            mName2PlaylistAvail.put(newName, listModel);

            mName2Playlist.put(newName, listModel);
            mName2PlaylistPersist.put(newName, listModel);

            return listModel;
        }

        return null;
    }

    /**
     * Builds an empty COMMON_PLAYLIST through the nine-argument overload, which passes persist
     * true; an existing name therefore makes this return null rather than replace it.
     */
    public PlaylistModel create(String playlistName) {
        return create(PlaylistType.COMMON_PLAYLIST, playlistName, null, null, null, null, null, null, true);
    }

    /**
     * Chooses the implementation from the prefix of the first URL only: "[common]smb…" gives
     * SmbPlaylist, "[common]http…" (which also matches "[common]https…") gives HttpPlaylist,
     * anything else gives null. A null or empty list also gives null.
     */
    public PlaylistModel createNetPlaylist(String name, List<String> netUrls) {
        PlaylistModel playlistModel = null;

        if(netUrls!=null && !netUrls.isEmpty()) {

            if(netUrls.get(0).startsWith("[common]smb")) {

                playlistModel = new PlaylistModel(new SmbPlaylist(name, netUrls));

                playlistModel.name = name;
                playlistModel.implClassName = SmbPlaylist.class.getCanonicalName();
                playlistModel.saveFile = null;

            } else if (netUrls.get(0).startsWith("[common]http")) {
                playlistModel = new PlaylistModel(new HttpPlaylist(name, netUrls));

                playlistModel.name = name;
                playlistModel.implClassName = HttpPlaylist.class.getCanonicalName();
                playlistModel.saveFile = null;
            } else {
                //TODO 其他网络协议播放列表
                logger.error("unknown uri.");
            }

            // Registered as known and restored but not as persistent, and neither saved nor
            // stamped with a version here; an entry of the same name is replaced.
            if (playlistModel != null) {
                mName2PlaylistAvail.put(name, playlistModel);

                mName2Playlist.put(name, playlistModel);
            }
        }

        return playlistModel;
    }

    /**
     * A restored list is removed from all three maps and deleted. Otherwise the row is read from
     * the database by name, restored and deleted, and only then dropped from the maps; if restore
     * fails nothing is removed.
     */
    public void deletePlaylist(String name) {
        PlaylistModel playlistModel = mName2PlaylistAvail.remove(name);

        if (playlistModel != null) {
            mName2PlaylistPersist.remove(name);

            mName2Playlist.remove(name);

            playlistModel.delete();
        } else {
            // Queries the table directly rather than mName2Playlist, so a row absent from the maps
            // is still found; a null result means no row of that name exists.
            playlistModel = new Select().from(PlaylistModel.class).where("Name=?", name).executeSingle();

            if (playlistModel != null) {
                boolean ret = playlistModel.restore();

                if(ret == true){
                    playlistModel.delete();
                    mName2Playlist.remove(name);
                    mName2PlaylistPersist.remove(name);
                }else{
                    logger.error("deletePlaylist " + name + " initFromDb failed");
                }

            } else {
                logger.error("deletePlaylist " + name + " restore from db failed");
            }
        }
    }

    /**
     * Returns the restored model when present. Otherwise restores the known record and promotes it
     * into both the restored and persistent maps, whatever its persist type, or returns null if
     * restore fails. An unknown name gives null, except the favourites and recently-added names,
     * which are created and saved on demand.
     */
    public PlaylistModel get(String name) {
        PlaylistModel pl = mName2PlaylistAvail.get(name);

        if(pl==null) {
            pl = mName2Playlist.get(name);
            if(pl!=null){

                boolean ret = pl.restore();

                if(ret == true){
                    mName2PlaylistAvail.put(name, pl);

                    mName2PlaylistPersist.put(name, pl);

                    return pl;
                }

                logger.error("Playlist " + name + " initFromDb failed.");

                return null;
            }

            //参数传递错误，或者这个播放列表已经被删除了
            if (name.equals(mContext.getResources().getString(R.string.myfavourite))) {
                //默认收藏播放列表未创建，重新创建
                if (mFavList != null) {
                    // Reached when mFavList is set yet the name is in neither map, for example
                    // after deletePlaylist removed the favourites, since that leaves mFavList set.
                    throw new IllegalArgumentException("recreate fav playlist");
                }

                // create here uses persist true; the name was just found in neither map, so the
                // duplicate checks pass.
                mFavList = create(name);
                mFavList.save();

                pl = mFavList;
            }

            if (name.equals(mContext.getResources().getString(R.string.recently_add_file))) {
                //最近添加播放列表未创建，重新创建
                if (mRecentAddFileList != null) {
                    // Reached when mRecentAddFileList is set yet its name is in neither map, as
                    // after the list was deleted.
                    throw new IllegalArgumentException("recreate recent Add File");
                }

                mRecentAddFileList = create(name);
                mRecentAddFileList.save();

                pl = mRecentAddFileList;
            }
        }

        return pl;
    }

    /**
     * Same restore pass as prepareForAllPlaylist, but restored lists are not added to the
     * persistent map. While a scan is running it skips restoring and returns only the lists
     * already in memory.
     */
    public List<PlaylistModel> getAll() {
        synchronized (mLock) {
            List<PlaylistModel> copyPlayListShallow = new ArrayList<>(mName2PlaylistAvail.values());
            IScanFile iScanFile = ContentProvider.getInstance().getScanFile();
            if(iScanFile == null || iScanFile.isScan() == false) {

                final Collection<PlaylistModel> setPlaylist = mName2Playlist.values();

                for (PlaylistModel aSetPlaylistModel : setPlaylist) {
                    boolean isExist = false;
                    for (PlaylistModel aCopyPlayListShallow : copyPlayListShallow) {
                        if (aCopyPlayListShallow.name.equals(aSetPlaylistModel.name)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (isExist) {
                        continue;
                    }

                    if (aSetPlaylistModel.restore()) {
                        mName2PlaylistAvail.put(aSetPlaylistModel.name, aSetPlaylistModel);
                    } else {
                        logger.error("getAll playlist " + aSetPlaylistModel.name + " initFromDb failed.");
                    }
                }

                // A new list, so callers can change it without touching the map.
                return new ArrayList<>(mName2PlaylistAvail.values());
            }else{
                return copyPlayListShallow;
            }
        }
    }

    /**
     * Runs the restore pass first so lists of persist type 1001 that were only known become part
     * of the result.
     */
    public List<PlaylistModel> getAllPersist() {

        prepareForAllPlaylist();

        return new ArrayList<>(mName2PlaylistPersist.values());
    }

    public IPlaylist.IPlayer getDefaultPlayer() {
        return mDefaultPlayer;
    }

    /**
     * The policy registered under key 1 in onInit; SparseArray.get gives null if that key was
     * never put, as when construction failed or before onInit.
     */
    public IStorePolicy getDefaultStorePolicy() {
        return getStorePolicyByVersion(1);
    }

    public ITaskExecutor getDefaultTaskExecutor() {
        return mTaskExecutor;
    }

    /**
     * Resource string read in onInit; null before it runs.
     */
    public String getFavPlaylistName() {
        return mFavName;
    }

    public String getRecentAddlistName() {
        return mRecentAddName;
    }

    /**
     * The policy table is static, so every PlaylistManager shares it; onInit puts only key 1.
     */
    public IStorePolicy getStorePolicyByVersion(int versionCode) {
        return mStorePolicyList.get(versionCode);
    }

    /**
     * False for null input or when no favourites model is set; otherwise decided by
     * mFavList.indexOf, where any index of zero or more counts as a match.
     */
    public boolean isFavorite(AudioInfo audioInfo) {
        boolean result = false;

        if (audioInfo != null) {
            if (mFavList != null &&
                    mFavList.indexOf(audioInfo) >= 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the cached list if one exists. Otherwise reads the saved name, class and position
     * and rebuilds the list by class: a GenenicPlaylist from a snapshot (persist type 1002) or
     * through get; a CommonPlaylist gives null; any other class is looked up among persistent
     * lists, or else restored from the fixed save name. A failed branch returns null and caches
     * nothing.
     */
    public PlaylistModel memoryPlayRestore() {
        PlaylistModel result = null;

        if(mMemoryPlaylist!=null){
            return mMemoryPlaylist;
        }

        SharedPreferences sp = mContext.getSharedPreferences("playlist_pref", Context.MODE_PRIVATE);

        if (sp != null) {
            //结束时候应该拿到上次结束的播放列表
            String name = sp.getString("tmp_pl_name", null);
            String clzimpl = sp.getString("tmp_pl_clzimpl", null);
            // Position defaults to 0 when never saved.
            int position = sp.getInt("tmp_pl_position", 0);

            if (name != null) {
                // The class is read whenever a name exists; memoryPlaySave always writes both keys
                // together.
                if (clzimpl.equals(GenenicPlaylist.class.getCanonicalName())) {
                    // Written only by memoryPlaySave for GenenicPlaylist; an absent key gives 0
                    // and so takes the database branch below.
                    int persistType = sp.getInt("mp_pl_persist_type", 0);
                    if (persistType == 1002) {
                        String snapshotsId = sp.getString("mp_snapshots_id", null);
                        if (snapshotsId == null) {
                            return null;
                        }

                        // The snapshot ID stored by memoryPlaySave; a missing ID or snapshot
                        // returns null before anything is cached.
                        PlaylistFile playlistFile = PlaylistFileSystem.restoreFromSnapshots(snapshotsId);
                        if (playlistFile == null) {
                            return null;
                        }

                        GenenicPlaylist genenicPlaylist = new GenenicPlaylist(playlistFile);

                        PlaylistModel playlistModel = new PlaylistModel();

                        playlistModel.implClassName = clzimpl;
                        // Same fixed string that memoryPlaySave uses as the temporary save name.
                        playlistModel.saveFile = "1a2bppppppppp888";
                        playlistModel.mPlaylistImpl = genenicPlaylist;
                        playlistModel.name = name;
                        genenicPlaylist.setName(name);
                        // Initialised before setPosition, so the position is applied to a loaded
                        // list.
                        playlistModel.mPlaylistImpl.initIfNeeded();

                        playlistModel.setPosition(position);
                        result = playlistModel;
                        mMemoryPlaylist = result;
                        // Registered as known and restored but not as persistent, so getAllPersist
                        // does not list it.
                        mName2PlaylistAvail.put(name, result);

                        mName2Playlist.put(name, mMemoryPlaylist);
                    } else {
                        //从数据库中读取出来
                        PlaylistModel playlistModel = get(name);
                        // get may restore the record, or create the favourites or recently-added
                        // list when the name is one of those.
                        if (playlistModel == null) {
                            return null;
                        }
                        playlistModel.setPosition(position);

                        result = playlistModel;
                        mMemoryPlaylist = playlistModel;
                        mName2PlaylistAvail.put(name, mMemoryPlaylist);

                        // get already does this for a restored list; a list found directly in
                        // memory is added here as well.
                        mName2PlaylistPersist.put(name, mMemoryPlaylist);
                    }
                } else if (clzimpl.equals(CommonPlaylist.class.getCanonicalName())) {
                    //TODO Ablum or Jump
                } else {

                    // getAllPersist below runs this pass again; the loop keeps the last list whose
                    // name matches.
                    prepareForAllPlaylist();

                    //查找已有的播放列表，找不到时新建一个
                    PlaylistModel playlistModel = null;
                    for (PlaylistModel existedPlaylist : getAllPersist()) {
                        if (existedPlaylist.name.equals(name)) {
                            playlistModel = existedPlaylist;
                        }
                    }

                    if (playlistModel == null) {
                        playlistModel = new PlaylistModel();

                        playlistModel.implClassName = clzimpl;
                        playlistModel.saveFile = "1a2bppppppppp888";
                        // Reads the list that memoryPlaySave's non-generic branch saved under the
                        // fixed name through the version-1 policy, then renames it to the
                        // remembered name.
                        IPlaylist iPlaylist = getDefaultStorePolicy().restore("1a2bppppppppp888");
                        playlistModel.mPlaylistImpl = iPlaylist;
                        if (playlistModel.mPlaylistImpl == null) {
                            return null;
                        }
                        playlistModel.name = name;
                        playlistModel.mPlaylistImpl.setName(name);
                    }

                    // Applies to both a found list and a newly restored one, before the position
                    // is set.
                    playlistModel.mPlaylistImpl.initIfNeeded();

                    playlistModel.setPosition(position);

                    result = playlistModel;

                    mMemoryPlaylist = result;
                    mName2PlaylistAvail.put(name, mMemoryPlaylist);

                    mName2Playlist.put(name, mMemoryPlaylist);
                }

            }
        }

        return result;
    }

    /**
     * Writes the name, class and position through one editor. For a GenenicPlaylist with persist
     * type 1002 it also stores a new snapshot and drops the old one; other implementations are
     * saved under a fixed name, then renamed back. Returns the result of commit, or false if the
     * snapshot fails.
     */
    public boolean memoryPlaySave(PlaylistModel playlistModel) {
        boolean success = false;

        SharedPreferences sp = mContext.getSharedPreferences("playlist_pref", Context.MODE_PRIVATE);
        if (sp != null) {
            //开始播放的时候记录下播放列表的名称和类名即可
            SharedPreferences.Editor editor = sp.edit();

            editor.putString("tmp_pl_name", playlistModel.name);
            editor.putString("tmp_pl_clzimpl", playlistModel.implClassName);
            // Read back as "tmp_pl_position" by memoryPlayRestore, which defaults it to 0.
            editor.putInt("tmp_pl_position", playlistModel.getPosition());

            logger.debug("memoryPlaySave 1");

            if (playlistModel.mPlaylistImpl instanceof GenenicPlaylist) {
                logger.debug("memoryPlaySave 2");

                GenenicPlaylist genenicPlaylist = (GenenicPlaylist) playlistModel.mPlaylistImpl;

                if (playlistModel.mPersistType == 1002) {
                    logger.debug("memoryPlaySave 3");

                    //一个内存中的播放列表
                    String snapshotsId = PlaylistFileSystem.snapshots(genenicPlaylist.getPlaylistFile());
                    if (snapshotsId == null) {
                        // Returning before commit leaves all keys, including the old snapshot ID,
                        // unchanged.
                        return false;
                    }
                    logger.debug("memoryPlaySave 4");

                    String oldSwapId = sp.getString("mp_snapshots_id", null);

                    if (oldSwapId != null) {
                        logger.debug("memoryPlaySave 5");

                        // The old snapshot is deleted only after the new one exists, so a failure
                        // above keeps the previous snapshot usable.
                        PlaylistFileSystem.deleteSnapshots(oldSwapId);
                    }

                    editor.putString("mp_snapshots_id", snapshotsId);
                }

                // Read back by memoryPlayRestore to choose the snapshot branch (1002) or the
                // database branch.
                editor.putInt("mp_pl_persist_type", genenicPlaylist.mPersistType);
            } else {
                //其他播放列表：以临时名字保存后恢复原名

                String mprealName = playlistModel.mPlaylistImpl.name();

                String memoryplayName = "1a2bppppppppp888";
                playlistModel.mPlaylistImpl.setName(memoryplayName);

                playlistModel.mPlaylistImpl.save();

                playlistModel.mPlaylistImpl.setName(mprealName);

                playlistModel.name = mprealName;
            }

            // commit writes synchronously and reports whether the values reached storage.
            success = editor.commit();
        }

        return success;
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);

        mFavName = mContext.getResources().getString(R.string.myfavourite);

        mRecentAddName = mContext.getResources().getString(R.string.recently_add_file);

        //添加持久化策略
        try {
            // On FileNotFoundException the stack is printed and no policy is registered, so
            // getDefaultStorePolicy returns null.
            mStorePolicyList.put(1, new SerializableStorePolicy(mContext));
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        mDefaultPlayer = new DefaultPlayer();
        mTaskExecutor = new DefaultTaskExecutor();

        // Rows sharing a name overwrite one another, so the last row read wins in the map.
        List<PlaylistModel> playlists = new Select().from(PlaylistModel.class).execute();
        for (PlaylistModel playlist : playlists) {
            mName2Playlist.put(playlist.name, playlist);

            // The favourites and recently-added models are matched by exact name with the resource
            // strings read above.
            if (playlist.name.equals(mFavName)) {
                mFavList = playlist;

            }

            if (playlist.name.equals(mRecentAddName)) {
                mRecentAddFileList = playlist;
            }
        }
    }

    @Override
    public boolean isAvailable() {return true;}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUpdate(int oldVersion, int reqVerCode, UpdateCallback callback) {
        logger.debug("============ Start Playlist update ============");

        PlaylistUpdateInfo updateInfo = new PlaylistUpdateInfo();
        Collection<PlaylistModel> playlistCollection = mName2Playlist.values();

        int needToUpdate = 0;
        for (PlaylistModel playlistModel : playlistCollection) {
            if (playlistModel.mVersion < CURRENT_PLAYLIST_VERSION) {
                ++needToUpdate;
            }
        }

        updateInfo.countNeedToUpdate = needToUpdate;
        updateInfo.currentCount = 0;

        notifyUpdateStart(callback);

        for (PlaylistModel playlistModel : playlistCollection) {
            if (playlistModel.mVersion < CURRENT_PLAYLIST_VERSION) {
                logger.info("start update playlist : " + playlistModel.name);

                updateInfo.currentCount++;
                updateInfo.stage = 0;
                updateInfo.currentUpdatingPlaylist = playlistModel.name;

                notifyUpdateProgress(callback, updateInfo);

                boolean ret = playlistModel.restore();

                updateInfo.stage = 1;

                if (ret) {
                    logger.info("update playlist " + playlistModel.name + " success.");

                    mName2PlaylistPersist.put(playlistModel.name, playlistModel);

                    mName2PlaylistAvail.put(playlistModel.name, playlistModel);
                } else {
                    logger.error("update playlist " + playlistModel.name + " failed, delete it.");

                    playlistModel.delete();
                }

                // Integer percent: the third of seven lists gives 300 / 7 = 42. This only runs
                // inside the loop, where the count is at least 1.
                updateInfo.progress = updateInfo.currentCount * 100 / updateInfo.countNeedToUpdate;

                notifyUpdateProgress(callback, updateInfo);
            }
        }

        //一个为了提示更新完成而100%
        updateInfo.progress = 100;
        // Sent even when no list needed updating, so the callback always sees 100 before
        // completion.
        notifyUpdateProgress(callback, updateInfo);

        notifyUpdateComplete(callback);

        logger.debug("============ End Playlist update ============");
    }

    /**
     * renamePlaylist 先修改播放列表的名字，成功后再更新数据库
     * @param target 根据当前名字搜索需要修改名字的播放列表
     * @param name 需要修改成的播放列表名字
     * @return boolean类型
     */
    public boolean renamePlaylist(String target, String name) {
        // Looks in memory first, then restores a known record; an unknown name or a failed restore
        // gives false.
        PlaylistModel playlistModel = mName2PlaylistAvail.get(target);

        if (playlistModel == null) {
            playlistModel = mName2Playlist.get(target);

            if (playlistModel == null) {
                return false;
            } else {
                //不在内存中，加载到内存中
                if (playlistModel.restore() == false) {
                    logger.error("renamePlaylist " + target + " initFromDb failed.");

                    return false;
                }
            }
        }

        // The model's new name is taken from the implementation afterwards, so it follows whatever
        // rename produced.
        boolean success = playlistModel.mPlaylistImpl.rename(name);

        if (success) {
            // Old keys are removed from all three maps before the model is saved and put back
            // under its new name, replacing any entry already there.
            mName2PlaylistAvail.remove(target);
            mName2Playlist.remove(target);
            mName2PlaylistPersist.remove(target);

            playlistModel.name = playlistModel.mPlaylistImpl.name();
            playlistModel.save();//数据库需要保存播放列表的新名字

            mName2PlaylistAvail.put(playlistModel.name, playlistModel);

            mName2Playlist.put(playlistModel.name, playlistModel);
            mName2PlaylistPersist.put(playlistModel.name, playlistModel);
        }

        return success;
    }

    @Override
    public int version() {return CURRENT_PLAYLIST_VERSION;}

    @Override
    public String componentName() {
        return MY_NAME;
    }

    /**
     * create maps CUE, M3U, SMBDIR and DF_ALBUM_DETAIL to one JSON path, and DIR_PLAYLIST to
     * either a folder or a file list.
     */
    public static enum PlaylistType {
        DIR_PLAYLIST,
        CUE_PLAYLIST,
        M3U_PLAYLIST,
        SMBDIR_PLAYLIST,
        COMMON_PLAYLIST,
        PATH_PLAYLIST,
        CURSOR_PLAYLIST,
        CURSOR_OFENPLAYLIST,        /* 最常听 */
        DF_ALBUM_DETAIL,
        DF_SEARCH_AUDIO,
        ABLUMJUMP_PLAYLIST
    }

    /**
     * Passes persist true, needSort false and usingCommonPlaylist false, so an existing name makes
     * it return null.
     */
    public PlaylistModel create(PlaylistType type, String playlistName, JSONArray array, CursorInfo cursorInfo, List<AudioItem> audioItems, List<File> files, List<String> strings, String folderPath, boolean useMulti) {
        return create(type, playlistName, array, cursorInfo, audioItems, files, strings, folderPath, true, false, useMulti, false);
    }

    /**
     * Builds the implementation chosen by type and registers the model in memory and as known, and
     * as persistent only when persist is true. Persistent creation refuses a name already in use;
     * non-persistent creation deletes and replaces it. The model is not saved here, so callers
     * such as get() save it themselves.
     */
    public PlaylistModel create(PlaylistType type, String playlistName, JSONArray array, CursorInfo cursorInfo, List<AudioItem> audioItems, List<File> files, List<String> strings, String folderPath, boolean persist, boolean needSort, boolean useMulti, boolean usingCommonPlaylist) {
        PlaylistModel playlistModel = null;
        BasePlaylist basePlaylist = null;

        String implClassName = null;
        // persist false turns on replacement, e.g. a temporary folder list reusing its name.
        boolean isReplace = persist ? false : true;
        // Every branch except COMMON_PLAYLIST keeps 1002; only COMMON_PLAYLIST sets 1001.
        int persisType = 1002;

        logger.debug("create playlist, name " + playlistName + ", type " + type + ", persist " + persist);

        //检查内存中是否存在同名播放列表
        playlistModel = mName2PlaylistAvail.get(playlistName);
        if (playlistModel != null) {
            if (isReplace == false) {
                logger.error("Playlist " + playlistName + " already exist.");
                return null;
            } else {
                // The existing model's record is deleted and it is dropped from all maps before a
                // new one is built.
                playlistModel.delete();
                mName2PlaylistAvail.remove(playlistName);
                mName2Playlist.remove(playlistName);
                mName2PlaylistPersist.remove(playlistName);
                playlistModel = null;
            }
        }

        //检查数据库中是否存在同名播放列表
        playlistModel = mName2Playlist.get(playlistName);
        if (playlistModel != null) {
            if (isReplace) {
                boolean success = playlistModel.restore();
                if (success) {
                    playlistModel.delete();
                } else {
                    logger.error("Playlist " + playlistName + " already exist.");
                    return null;
                }
            } else {
                logger.error("Playlist " + playlistName + " already exist.");
                return null;
            }
        }

        //不存在同名，创建播放列表
        switch (type) {
            case COMMON_PLAYLIST:
                try {
                    // An IOException leaves basePlaylist null, so create returns null at the check
                    // below.
                    basePlaylist = GenenicPlaylist.createByAudioItem(playlistName, audioItems, persist);
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                implClassName = GenenicPlaylist.class.getCanonicalName();
                persisType = 1001;

                break;

            case CURSOR_OFENPLAYLIST:
                basePlaylist = new CursorOftenPlaylist(playlistName, cursorInfo);//cursorInfo 记录的是单曲Cursor

                implClassName = CursorOftenPlaylist.class.getCanonicalName();
                persisType = 1002;

                break;

            case DIR_PLAYLIST:
                // Without a file list it walks folderPath depth first; with one it stores each
                // file's absolute path.
                if (files == null) {
                    DepthFirstDirPlaylist dirPlaylist = new DepthFirstDirPlaylist(playlistName, folderPath, useMulti);

                    basePlaylist = dirPlaylist;

                    implClassName = DepthFirstDirPlaylist.class.getCanonicalName();
                    persisType = 1002;
                } else {
                    List<String> paths = new ArrayList<>();
                    for (File file : files) {
                        paths.add(file.getAbsolutePath());
                    }

                    LocalPathPlaylist localPathPlaylist = new LocalPathPlaylist(playlistName, paths);
                    basePlaylist = localPathPlaylist;

                    implClassName = LocalPathPlaylist.class.getCanonicalName();
                    persisType = 1002;
                }

                break;

            case PATH_PLAYLIST:
                LocalPathPlaylist pathPlaylist = new LocalPathPlaylist(playlistName, strings);
                basePlaylist = pathPlaylist;

                implClassName = LocalPathPlaylist.class.getCanonicalName();
                persisType = 1002;

                break;

            case CURSOR_PLAYLIST:

                try {
                    // When true, cursorInfo is not used and a CommonPlaylist is built instead.
                    if (usingCommonPlaylist) {
                        basePlaylist = CommonPlaylist.create(playlistName, true);
                        implClassName = CommonPlaylist.class.getCanonicalName();
                        persisType = 1002;
                    } else {
                        basePlaylist = new CursorPlaylist(playlistName, cursorInfo);
                        implClassName = CursorPlaylist.class.getCanonicalName();
                        persisType = 1002;
                    }

                } catch (IOException e) {
                    // An IOException leaves basePlaylist null, so the method returns null below.
                    e.printStackTrace();
                    implClassName = null;
                }
                break;
            case ABLUMJUMP_PLAYLIST:
                basePlaylist = new JumpAblumPlaylist(playlistName, cursorInfo);
                implClassName = JumpAblumPlaylist.class.getCanonicalName();
                persisType = 1002;
                break;
            case CUE_PLAYLIST:
            case M3U_PLAYLIST:
            case SMBDIR_PLAYLIST:
            case DF_ALBUM_DETAIL:
                //使用JSON数组创建播放列表
                try {
                    // All four types parse the JSON array as album entries; DF_SEARCH_AUDIO below
                    // parses it as search entries.
                    basePlaylist = GenenicPlaylist.createByAudioInfo(playlistName, DingFingAlbumAudioInfo.createFromJSONArray(array));
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                implClassName = GenenicPlaylist.class.getCanonicalName();
                persisType = 1002;
                break;

            case DF_SEARCH_AUDIO:
                try {
                    basePlaylist = GenenicPlaylist.createByAudioInfo(playlistName, DingFingSearchAudioInfo.createFromJSONArray(array));
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                implClassName = GenenicPlaylist.class.getCanonicalName();
                persisType = 1002;
                break;

            default:
                logger.error("Unsupported PlaylistType : " + type);
        }

        //创建播放列表失败
        if (basePlaylist == null) {
            return null;
        }

        // Stamped with version(), the persist type chosen above and the requested type.
        playlistModel = new PlaylistModel(basePlaylist);
        playlistModel.name = playlistName;
        playlistModel.implClassName = implClassName;
        playlistModel.saveFile = null;
        playlistModel.mVersion = version();
        playlistModel.mPersistType = persisType;
        playlistModel.mType = type;

        mName2PlaylistAvail.put(playlistName, playlistModel);

        mName2Playlist.put(playlistName, playlistModel);

        // Only persistent creations go into the persistent map, so getAllPersist omits temporary
        // lists.
        if (persist) {
            logger.debug("2 mName2PlaylistPersist, name " + playlistName);

            mName2PlaylistPersist.put(playlistName, playlistModel);
        }

        return playlistModel;
    }

    /**
     * Same prefix dispatch as the two-argument overload, with titles passed to the implementation
     * alongside the URLs.
     */
    public PlaylistModel createNetPlaylist(String playlistName, List<String> netUrls, List<String> titles) {
        PlaylistModel playlistModel = null;

        if (netUrls != null && !netUrls.isEmpty()) {
            if (netUrls.get(0).startsWith("[common]smb")) {
                playlistModel = new PlaylistModel(new SmbPlaylist(playlistName, netUrls, titles));

                playlistModel.name = playlistName;
                playlistModel.implClassName = SmbPlaylist.class.getCanonicalName();
                playlistModel.saveFile = null;
            } else if (netUrls.get(0).startsWith("[common]http")) {
                playlistModel = new PlaylistModel(new HttpPlaylist(playlistName, netUrls, titles));

                playlistModel.name = playlistName;
                playlistModel.implClassName = HttpPlaylist.class.getCanonicalName();
                playlistModel.saveFile = null;
            } else {
                //TODO 其他网络协议播放列表
                logger.error("unknown uri.");
            }

            if (playlistModel != null) {
                mName2PlaylistAvail.put(playlistName, playlistModel);

                mName2Playlist.put(playlistName, playlistModel);
            }
        }
        return playlistModel;
    }

    /**
     * The SMB branch matches the titled overload; HTTP lists use the four-argument HttpPlaylist
     * constructor with true as the last argument.
     */
    public PlaylistModel createNetPlaylist(String playlistName, List<String> netUrls, List<String> titles, boolean isMix) {
        PlaylistModel playlistModel = null;

        if (netUrls != null && !netUrls.isEmpty()) {
            if (netUrls.get(0).startsWith("[common]smb")) {
                playlistModel = new PlaylistModel(new SmbPlaylist(playlistName, netUrls, titles));

                playlistModel.name = playlistName;
                playlistModel.implClassName = SmbPlaylist.class.getCanonicalName();
                playlistModel.saveFile = null;
            } else if (netUrls.get(0).startsWith("[common]http")) {
                playlistModel = new PlaylistModel(new HttpPlaylist(playlistName, netUrls, titles, true));

                playlistModel.name = playlistName;
                playlistModel.implClassName = HttpPlaylist.class.getCanonicalName();
                playlistModel.saveFile = null;
            } else {
                //TODO 其他网络协议播放列表
                logger.error("unknown uri.");
            }

            if (playlistModel != null) {
                mName2PlaylistAvail.put(playlistName, playlistModel);

                mName2Playlist.put(playlistName, playlistModel);
            }
        }
        return playlistModel;
    }

    /**
     * Delegates onComplete unchanged to the listener given at construction.
     */
    public static class PlaylistSaveEventWrapper implements IPlaylist.OnPlaylistSaveListener {
        IPlaylist.OnPlaylistSaveListener wrappedListener;

        public PlaylistSaveEventWrapper(IPlaylist.OnPlaylistSaveListener wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        @Override
        public void onComplete(IPlaylist iPlaylist) {
            wrappedListener.onComplete(iPlaylist);
        }
    }

    /**
     * Filled by onUpdate and passed to each progress event; being an inner class, it keeps a
     * reference to its manager.
     */
    public class PlaylistUpdateInfo extends UpdateInfo {
        String currentUpdatingPlaylist;
        /**
         * Number of lists below the current version, counted before any restore; the divisor of
         * the progress figure.
         */
        int countNeedToUpdate;
        /**
         * One-based index of the list in progress, raised before its stage-0 event.
         */
        int currentCount;
        /**
         * 0 when the progress event comes before the list's restore, 1 when it comes after.
         */
        int stage;
    }
}
