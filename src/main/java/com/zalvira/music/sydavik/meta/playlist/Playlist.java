/*
 * Gives lightweight, name-keyed handles onto playlists that the PlaylistManager component actually
 * stores. The static factories ask the manager to build or find a list first, and only on success
 * take a handle from a small recycling pool, set its name and usually cache it in sName2Playlist.
 * Nearly every instance method looks the PlaylistModel up again by name on each call and forwards
 * to it, returning null, 0, -1 or false when the model has gone. Smart-link lists are also tracked
 * in their own list so they can be dropped together.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.PlaylistNextEvent;
import com.zalvira.music.sydavik.event.PlaylistPlayCompleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.PlaylistMediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlaylistModel;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v3.GenenicPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v3.PlaylistManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 播放列表类
 */
public final class Playlist extends PlaylistMediaInfoBase implements Serializable {
    public enum PlaylistState {
        STATE_READY, STATE_SORTING, STATE_SAVING, STATE_DESTROYED, STATE_BUSY
    }

    private static final Logger logger = Logger.getLogger(Playlist.class);
    /**
     * When signSplit is used as a regular expression it matches the literal text of sign, because
     * [$] is a character class holding only the dollar sign, whereas a bare $ would act as an
     * end-of-input anchor.
     */
    public static String sign = "~!@#$%";
    public static String signSplit = "~!@#[$]%";

    /**
     * Cache of handles by list name, filled by create, the net-list factories and getAllPlaylist;
     * copy, get, restoreTmpPlaylist and getAllPersist can hand out handles that are not put here.
     * Only clearAllSmartLink touches it while holding a lock.
     */
    private static HashMap<String, Playlist> sName2Playlist = new HashMap<String, Playlist>();
    /**
     * Because this is a CopyOnWriteArrayList, its iterators walk a snapshot, so entries can be
     * removed while a loop over it is running.
     */
    private static List<Playlist> mSmartLinkPlaylists = new CopyOnWriteArrayList();

    /**
     * Upper bound on pooled handles; recycle drops a handle instead of pooling it once this many
     * are held.
     */
    private static final int MAX_RECYCLED = 100;

    private String name;//列表名

    /**
     * Link to the next free handle while this instance sits in the recycling pool; obtain resets
     * it to null when the handle is handed out.
     */
    private Playlist mNext;//链表指针

    /**
     * Guards gRecyclerTop and gRecyclerUsed together, so the stack top and its count never drift
     * apart.
     */
    private static final Object gRecyclerLock = new Object();

    /**
     * Number of handles currently in the pool, kept in the range 0 to MAX_RECYCLED.
     */
    private static int gRecyclerUsed = 0;

    /**
     * Top of the singly linked stack of free handles; null means the pool is empty and obtain
     * allocates a new instance.
     */
    private static Playlist gRecyclerTop = null;

    /**
     * Query-backed item list cached by audioList and audioOrderList, and cleared by
     * prepareForReuse.
     */
    private MediaList<PlaylistItem> mMyItemList;

    /**
     * True from recycle until the handle is taken out of the pool again by obtain.
     */
    protected boolean mRecycled;

    public static final int PL_EVENT_SORT = 1;

    public static final int PL_EVENT_SAVE = 2;

    public Playlist() {
        super(null);
    }

    public Playlist(IMediaProvider provider) {
        super(provider);
    }

    /**
     * Every static factory and every instance method goes through this lookup of the component
     * registered under the "PlaylistManager" key; it is done anew on each call.
     */
    private static PlaylistManager getPlaylistManager() {
        return (PlaylistManager) ComponentManager.staticFindComponent("PlaylistManager");
    }

    /**
     * 从回收池取出实例，池为空时新建
     */
    private static Playlist obtain() {
        Playlist playlist;
        // Pops the top of the free stack under the lock; the count is lowered only when a pooled
        // instance is taken, not when a fresh one is built.
        synchronized (gRecyclerLock) {
            playlist = gRecyclerTop;
            if (playlist == null) {
                return new Playlist();
            }
            gRecyclerTop = playlist.mNext;
            gRecyclerUsed--;
        }
        // Done outside the lock, since the instance can no longer be reached from the pool once
        // gRecyclerTop has moved past it.
        playlist.mNext = null;
        playlist.prepareForReuse();
        return playlist;
    }

    /**
     * Drops the cached item list, so a reused handle will not return the query results of the list
     * it served before.
     */
    public void prepareForReuse() {
        mRecycled = false;
        mMyItemList = null;
    }

    /**
     * 放回回收池，池满时丢弃
     */
    public final void recycle() {
        // The flag is set even when the pool is full and the handle is not kept.
        mRecycled = true;
        synchronized (gRecyclerLock) {
            // Example: with 100 handles already pooled the test fails and this instance is simply
            // left for the garbage collector; with 99 it becomes the new top and the count goes to
            // 100.
            if (gRecyclerUsed < MAX_RECYCLED) {
                gRecyclerUsed++;
                mNext = gRecyclerTop;
                gRecyclerTop = this;
            }
        }
    }

    /**
     * Removes every cached handle whose name is not among the persisted lists, deleting its model
     * from the manager first, so only persisted lists stay cached.
     */
    public static void clearAllPlaylist() {
        List<Playlist> PlaylistInFolder = null;
        // These handles are compared only by name here; getAllPersist takes a fresh pooled handle
        // for each persisted model.
        PlaylistInFolder = getAllPersist();
        Iterator<String> namelist = sName2Playlist.keySet().iterator();
        while (namelist.hasNext()) {
            String name = namelist.next();
            boolean failedDelete = true;
            // Linear scan; example: cached names {A, B} with persisted {A} leaves A and removes B.
            for (Playlist temp : PlaylistInFolder) {
                if (name.equals(temp.name)) {
                    failedDelete = false;
                    break;
                }
            }
            if (failedDelete) {
                if (getPlaylistManager().get(name) != null) {
                    getPlaylistManager().deletePlaylist(name);
                }
                // Removing through the key iterator keeps the HashMap from throwing
                // ConcurrentModificationException during the loop.
                namelist.remove();
            }
        }
        // Smart-link tracking is reset even for smart-link lists that were persisted and therefore
        // kept in the cache.
        mSmartLinkPlaylists.clear();
    }

    public static void clearAllSmartLink() {
        // The iterator is taken before the lock is held, and it reads the snapshot that existed at
        // that moment.
        Iterator<Playlist> smartLinksPlaylist = mSmartLinkPlaylists.iterator();

        synchronized (Playlist.class) {
            while (smartLinksPlaylist.hasNext()) {
                Playlist temp = smartLinksPlaylist.next();
                // Null entries are skipped and left in the list.
                if (temp == null) {
                    continue;
                }

                String smartLinkNameTag = temp.name;

                // Manager deletion and cache removal happen only when the name is still cached;
                // the entry is dropped from the smart-link list either way.
                if (sName2Playlist.containsKey(smartLinkNameTag)) {
                    if (getPlaylistManager().get(smartLinkNameTag) != null) {
                        getPlaylistManager().deletePlaylist(smartLinkNameTag);
                    }
                    sName2Playlist.remove(smartLinkNameTag);
                }

                mSmartLinkPlaylists.remove(temp);
            }
        }
    }

    /**
     * 拷贝列表
     *
     * @param dstName 目标列表名
     */
    public static Playlist copy(Playlist src, String dstName) {
        // The manager does the actual copy and returns non-null on success; here only a handle for
        // the destination name is produced.
        if (getPlaylistManager().copy(src.name(), dstName) != null) {
            Playlist playlist = sName2Playlist.get(dstName);
            // A fresh handle made here is not added to sName2Playlist, so a later copy or get for
            // the same name yields another instance, though equals still matches it by name.
            if (playlist == null) {
                playlist = Playlist.obtain();
                playlist.name = dstName;
            }

            return playlist;
        }

        return null;
    }

    /**
     * 创建列表实例
     *
     * @param name 列表名
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist create(String name) {
        // The last four arguments are sort, distribute, respond and do_not_return; this overload
        // passes true, false, true, false, and the sort overload below differs only in the sort
        // flag.
        return create(PlaylistManager.PlaylistType.COMMON_PLAYLIST, name, null, null, null, null, null, null, true, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name 列表名
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist create(String name, boolean sort) {
        return create(PlaylistManager.PlaylistType.COMMON_PLAYLIST, name, null, null, null, null, null, null, sort, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name 列表名
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist createPath(String name, CursorInfo cursorInfo) {
        // Cursor-backed list with sorting turned off; the CursorInfo supplies the contents.
        return create(PlaylistManager.PlaylistType.CURSOR_PLAYLIST, name, null, cursorInfo, null, null, null, null, false, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name 列表名
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist createAblumJump(String name, CursorInfo cursorInfo) {
        return create(PlaylistManager.PlaylistType.ABLUMJUMP_PLAYLIST, name, null, cursorInfo, null, null, null, null, false, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name 列表名
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist createOftenPlayListPath(String name, CursorInfo cursorInfo) {
        return create(PlaylistManager.PlaylistType.CURSOR_OFENPLAYLIST, name, null, cursorInfo, null, null, null, null, false, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name      列表名
     * @param pathsList 播放路径列表
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist createPath(String name, List<String> pathsList) {
        // The paths go in the slot of the private create named paths; no cursor, items or
        // directory are given.
        return create(PlaylistManager.PlaylistType.PATH_PLAYLIST, name, null, null, null, null, pathsList, null, false, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name 列表名
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist createSmartLink(String name) {
        // The stored name gets the "[SmartLink]" prefix, and both distribute and do_not_return are
        // true, unlike the other factories; deleteSmartLink and clearAllSmartLink look it up by
        // that same prefixed name.
        Playlist playlist = create(PlaylistManager.PlaylistType.CURSOR_PLAYLIST, "[SmartLink]" + name, null, null, null, null, null, null, false, true, true, true);
        if (playlist != null) {
            // Only a successful creation is tracked, so a null result never enters the smart-link
            // list.
            mSmartLinkPlaylists.add(playlist);
        }
        return playlist;
    }

    public static void deleteSmartLink(String name) {
        // Callers pass the bare name; the prefix must match the one added in createSmartLink, or
        // nothing is found.
        String smartLinkNameTag = "[SmartLink]" + name;

        if (sName2Playlist.containsKey(smartLinkNameTag)) {
            if (getPlaylistManager().get(smartLinkNameTag) != null) {
                getPlaylistManager().deletePlaylist(smartLinkNameTag);
            }
            // The handle removed from the cache is the one dropped from the smart-link list, which
            // relies on createSmartLink having cached and tracked the same instance.
            Playlist temp = sName2Playlist.remove(smartLinkNameTag);
            mSmartLinkPlaylists.remove(temp);
        }
    }

    /**
     * 创建列表实例
     *
     * @param name  列表名
     * @param items 音频播放条目列表
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist create(String name, List<AudioItem> items) {
        return create(PlaylistManager.PlaylistType.COMMON_PLAYLIST, name, null, null, items, null, null, null, true, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name   列表名
     * @param dirUri 音频资源目录
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist create(String name, String dirUri) {
        return create(PlaylistManager.PlaylistType.DIR_PLAYLIST, name, null, null, null, null, null, dirUri, false, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name      列表名
     * @param dirUri    音频资源目录
     * @param ignoreDir 忽略列表
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist create(String name, String dirUri, List<File> ignoreDir) {
        // ignoreDir goes in the ignore slot and dirUri in the directory slot; sorting is off.
        return create(PlaylistManager.PlaylistType.DIR_PLAYLIST, name, null, null, null, ignoreDir, null, dirUri, false, false, true, false);
    }

    /**
     * 创建列表实例
     *
     * @param name      列表名
     * @param dirUri    音频资源目录
     * @param ignoreDir 忽略列表
     * @param save      是否持久化
     * @return 成功返回新建的列表实例，失败返回null
     */
    public static Playlist create(String name, String dirUri, List<File> ignoreDir, boolean save) {
        // The save flag fills the position the private create calls respond, which the other
        // overloads always set to true.
        return create(PlaylistManager.PlaylistType.DIR_PLAYLIST, name, null, null, null, ignoreDir, null, dirUri, false, false, save, false);
    }

    public static Playlist createNetPlaylist(String name, List<String> urls) {
        Playlist playlist = null;
        // Each net overload differs only in which manager overload it calls; on success the handle
        // is cached, but the recently-played provider rule of create is not applied here.
        if (getPlaylistManager().createNetPlaylist(name, urls) != null) {
            playlist = Playlist.obtain();
            playlist.name = name;
            sName2Playlist.put(name, playlist);
        }
        return playlist;
    }

    public static Playlist createNetPlaylist(String name, List<String> urls, List<String> titles) {
        Playlist playlist = null;
        if (getPlaylistManager().createNetPlaylist(name, urls, titles) != null) {
            playlist = Playlist.obtain();
            playlist.name = name;
            sName2Playlist.put(name, playlist);
        }
        return playlist;
    }

    public static Playlist createNetPlaylist(String name, List<String> urls, List<String> titles, boolean save) {
        Playlist playlist = null;
        if (getPlaylistManager().createNetPlaylist(name, urls, titles, save) != null) {
            playlist = Playlist.obtain();
            playlist.name = name;
            sName2Playlist.put(name, playlist);
        }
        return playlist;
    }

    public static IStorePolicy getDefaultStorePolicy() {
        return getPlaylistManager().getDefaultStorePolicy();
    }

    public static ITaskExecutor getDefaultTaskExecutor() {
        return getPlaylistManager().getDefaultTaskExecutor();
    }

    public static IPlaylist.IPlayer getDefaultPlayer() {
        return getPlaylistManager().getDefaultPlayer();
    }

    public static String getFavPlaylistName() {
        return getPlaylistManager().getFavPlaylistName();
    }

    /**
     * Shared worker behind most factories; the manager builds the model, and a handle exists only
     * when that returns non-null, otherwise null comes back and nothing is cached.
     */
    private static Playlist create(PlaylistManager.PlaylistType type, final String name, JSONArray metaCatch, final CursorInfo cs, final List<AudioItem> items,
                                   List<File> ignoreDir, List<String> paths, String dirUri, boolean sort, boolean distribute, boolean respond, boolean do_not_return) {
        Playlist playlist = null;

        if (getPlaylistManager().create(type, name, metaCatch, cs, items, ignoreDir, paths, dirUri, sort, distribute, respond, do_not_return) != null) {
            playlist = Playlist.obtain();
            playlist.name = name;
            // A later create with the same name replaces the cached handle, so an earlier instance
            // for that name is no longer the one in the cache.
            sName2Playlist.put(name, playlist);
            // Only the exact name "|.RecentlyPlaylist.|" is bound to the local provider; every
            // other list keeps the provider given to the constructor, which is null for pooled
            // handles.
            if (name.equals("|.RecentlyPlaylist.|")) {
                //最近播放列表和本地设备资源同源
                playlist.mProvider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
            }
        }

        return playlist;
    }

    public static Playlist createDingFingPlaylistInSearchResult(String name, JSONArray metaCatch) {
        // A search-result list whose metadata comes from the given JSON array; sorting is off.
        return create(PlaylistManager.PlaylistType.DF_SEARCH_AUDIO, name, metaCatch, null, null, null, null, null, false, false, true, false);
    }

    public static Playlist createDingFingPlaylistInAlbum(String name, JSONArray metaCatch) {
        return create(PlaylistManager.PlaylistType.DF_ALBUM_DETAIL, name, metaCatch, null, null, null, null, null, false, false, true, false);
    }

    /**
     * Succeeds only if the manager still holds a model for this handle's name; the manager keeps
     * the in-memory copy.
     */
    public static boolean saveTmpPlaylist(Context context, Playlist playlist) {
        PlaylistModel model = getPlaylistManager().get(playlist.name);
        if (model == null)
            return false;
        PlaylistManager manager = getPlaylistManager();
        return manager.memoryPlaySave(model);
    }

    public static Playlist restoreTmpPlaylist(Context context) {
        // The restored handle takes its name from the model and is not added to sName2Playlist.
        PlaylistModel playlistModel = getPlaylistManager().memoryPlayRestore();
        if (playlistModel == null)
            return null;
        Playlist playlist = Playlist.obtain();
        playlist.name = playlistModel.name();
        return playlist;
    }

    public static Playlist get(String name) {
        // Returns a handle only when the manager knows the name; a cached handle is reused,
        // otherwise a fresh one is made but not cached.
        if (getPlaylistManager().get(name) != null) {
            Playlist playlist = sName2Playlist.get(name);

            if (playlist == null) {
                playlist = Playlist.obtain();
                playlist.name = name;
            }

            // The recently-played binding is applied again on every lookup, so even a cached
            // handle is re-pointed to the local provider.
            if (name.equals("|.RecentlyPlaylist.|")) {
                //最近播放列表和本地设备资源同源
                playlist.mProvider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
            }

            return playlist;
        }

        return null;
    }

    public static boolean isFavorite() {
        return isFavorite(PlayerManager.getInstance().currentPlayingAudio());
    }

    /**
     * Passing through to the manager; the no-argument form checks whatever the player is playing
     * right now.
     */
    public static boolean isFavorite(AudioInfo item) {
        return getPlaylistManager().isFavorite(item);
    }

    /**
     * 获取全部播放列表实例
     */
    public static List<Playlist> getAllPlaylist() {
        // Makes sure every model the manager reports has a cached handle, then returns a new list
        // of all cached handles, which may also contain handles whose model no longer exists.
        List<PlaylistModel> models = getPlaylistManager().getAll();
        if (models != null && !models.isEmpty()) {
            for (PlaylistModel model : models) {
                boolean failedFind = true;
                // Matching is by name over the cached values; example: models {A, B} with only A
                // cached adds a handle for B.
                for (Playlist temp : sName2Playlist.values()) {
                    if (temp.name.equals(model.name())) {
                        failedFind = false;
                        break;
                    }
                }
                if (failedFind) {
                    Playlist newPlaylist = Playlist.obtain();
                    newPlaylist.name = model.name();
                    sName2Playlist.put(model.name(), newPlaylist);
                }
            }
        }
        return new ArrayList<Playlist>(sName2Playlist.values());
    }

    public int getPlayedAudioCount() {
        // Dereferences the model directly, so this list must still exist in the manager when it is
        // called.
        return getPlaylistManager().get(name).getPlayedAudioCount();
    }

    public static List<Playlist> getAllPersist() {
        // A null model list gives an empty result; every entry is a freshly obtained handle that
        // is not put in the cache.
        List<PlaylistModel> models = getPlaylistManager().getAllPersist();
        List<Playlist> list = new ArrayList<Playlist>();
        if (models != null) {
            for (PlaylistModel model : models) {
                Playlist playlist = Playlist.obtain();
                playlist.name = model.name();
                list.add(playlist);
            }
        }
        return list;
    }

    public static List<Playlist> getAllSmartLink() {
        // Returns the tracking list itself rather than a copy, so changes made through it affect
        // smart-link tracking.
        return mSmartLinkPlaylists;
    }

    /**
     * Runs a new query each call and overwrites the cached list; the items are those whose
     * "Songlist" column equals this list's name, and the query is tagged with the same name.
     */
    public MediaList<PlaylistItem> audioList(MediaProvider provider) {
        MediaProvider ownerProvider = (MediaProvider) belongto();
        if (provider == null) {
            logger.error("no provider found.");
            return null;
        }
        // name() reads the name back from the model, so if the model is gone the filter and tag
        // get null.
        return mMyItemList = new MediaList<>(provider.query(PlaylistItem.class).where().equalTo("Songlist", name())
                .queryTag(name()).done());
    }

    public MediaList<PlaylistItem> audioOrderList(MediaProvider provider) {
        if (provider == null) {
            logger.error("no provider found.");
            return null;
        }
        // Unlike audioList, this builds the play_count-ordered query only once; a later call
        // returns whatever list is cached, including one set by audioList.
        if (mMyItemList == null) {
            mMyItemList = new MediaList<>(provider.query(PlaylistItem.class).where().equalTo("Songlist", name())
                    .orderBy("play_count").queryTag(name()).done());
        }
        return mMyItemList;
    }

    /**
     * 列表名
     */
    public String name() {
        // The name comes from the model, not from the field, so it is null once the list has been
        // deleted from the manager even though the field still holds it.
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.name() : null;
    }

    /**
     * 列表大小
     */
    public int size() {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.size() : 0;
    }

    public int getRealSize() {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model == null) {
            return 0;
        } else
            return model.getRealSize();
    }

    public void setRealSize(int i) {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model == null) {
            return;
        }
        model.setRealSize(i);
    }

    public void setPosition(int position) {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            model.setPosition(position);
        }
    }

    public int getPosition() {
        PlaylistModel model = getPlaylistManager().get(name);
        // -1 stands for "no model"; a list that exists reports whatever position its model holds.
        return model != null ? model.getPosition() : -1;
    }

    /**
     * 列表内容
     */
    public List<AudioItem> items() {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.items() : null;
    }

    /**
     * 播放列表条目
     *
     * @param index 条目位置
     */
    public AudioItem get(int index) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.get(index) : null;
    }

    /**
     * 获取索引对应的元数据信息
     *
     * @param index 索引
     */
    public IPlaylist.PlaylistItemInfo getItemInfo(int index) {
        PlaylistModel model = getPlaylistManager().get(name);
        // Passing through to the model; null when the list no longer exists.
        return model != null ? model.getItemInfo(index) : null;
    }

    /**
     * 列表类型
     */
    public PlaylistManager.PlaylistType getPlaylistType() {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.getPlaylistType() : null;
    }

    /**
     * 重命名列表
     *
     * @param newName
     */
    public boolean rename(String newName) {
        // Both this handle and the handle cached in sName2Playlist are given the new name.
        boolean ret = getPlaylistManager().renamePlaylist(name, newName);

        // The cache entry is taken out under the old name before the field changes, otherwise it
        // could not be found; example: renaming "a" to "b" moves the cached handle from key "a" to
        // key "b".
        if (ret) {
            Playlist playlist = sName2Playlist.remove(name);
            name = newName;
            if (playlist != null) {
                playlist.name = newName;
                sName2Playlist.put(newName, playlist);
            }
        }

        return ret;
    }

    /**
     * 删除列表
     */
    public void delete() {
        // The manager delete is skipped when it has no model, but the cache entry is removed in
        // both cases; the handle itself is not recycled here.
        if (getPlaylistManager().get(name) != null) {
            getPlaylistManager().deletePlaylist(name);
        }
        sName2Playlist.remove(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match; a subclass instance never equals a Playlist.
        if (obj == null || Playlist.class != obj.getClass()) {
            return false;
        }
        Playlist other = (Playlist) obj;
        // Identity rests on the name alone, so two handles obtained separately for the same list
        // are equal.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Keeps equal handles in the same hash bucket; a null name hashes to 31, and "a" hashes to
        // 31 + 97 = 128.
        return 31 + (name == null ? 0 : name.hashCode());
    }

    /**
     * 获取列表元数据
     *
     * @param index 索引
     */
    public void getGenenicPlaylistMetaInfo(int index, GenenicPlaylist.CookCallback callback) {
        // Requires the model to exist; the callback receives the metadata for the given index when
        // the model supplies it.
        getPlaylistManager().get(name).getMetaInfo(index, callback);
    }

    /**
     * 播放列表当前播放音频
     */
    public boolean playIndex(int index) {
        return playIndex(index, null);
    }

    /**
     * 播放列表当前播放音频
     */
    public boolean playIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback) {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            // This handle becomes the current player's playlist before the model is asked to play,
            // and it stays set even if the model then returns false.
            PlayerManager.getInstance().currentPlayer().setCurrentPlaylist(this);
            return model.playIndex(index, callback);
        }
        return false;
    }

    /**
     * 播放列表内部index audio
     */
    public boolean playIndex(int index, int listeningTime) {
        return playIndex(index, listeningTime, null);
    }

    /**
     * 播放列表内部index audio
     */
    public boolean playIndex(int index, int listeningTime, IAudioCooker.PrepareAudioPlayCallback callback) {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            // Same order as the other playIndex form, with the listening time passed through to
            // the model.
            PlayerManager.getInstance().currentPlayer().setCurrentPlaylist(this);
            return model.playIndex(index, listeningTime, callback);
        }
        return false;
    }

    /**
     * 根据index获取对应的所有音频
     *
     * @param origIndex 播放列表当前播放index
     */
    public List<AudioItem> getAudioListByOriginalIndex(int origIndex) throws UnsupportedOperationException {
        // Returns null when the model is missing; an UnsupportedOperationException thrown by the
        // model passes through.
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.getAudioListByOriginalIndex(origIndex) : null;
    }

    /**
     * 获取播放列表当前播放index的原始索引
     */
    public int getCurrentPositionOrigIndex() {
        PlaylistModel model = getPlaylistManager().get(name);
        // Unlike the other index lookups, a missing model yields 0 here rather than -1.
        return model != null ? model.getCurrentPositionOrigIndex() : 0;
    }

    /**
     * 原始索引转换为对应的位置index[0,size)
     *
     * @param origIndex
     */
    public int getPositionOrigIndex(int origIndex) throws UnsupportedOperationException {
        PlaylistModel model = getPlaylistManager().get(name);
        // -1 is returned when there is no model; otherwise the model maps the original index into
        // the range 0 to size.
        return model != null ? model.getPositionOrigIndex(origIndex) : -1;
    }

    /**
     * 原始索引转换成对应的实际索引
     *
     * @param index
     */
    public int originalIndex2RealIndex(int index) throws UnsupportedOperationException {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.originalIndex2RealIndex(index) : -1;
    }


    /**
     * Every list broadcasts its events, so there is nothing to switch on.
     */
    public void enableEventBrocast(boolean enable) {
    }

    /**
     * 清除列表已播放状态
     */
    public void clearPlayedState() {
        // Dereferences the model directly, so the list must still exist in the manager.
        getPlaylistManager().get(name).clearPlayedState();
    }

    /**
     * 对列表索引index的条目移动到新位置toIndex
     *
     * @param index   旧索引
     * @param toIndex 新索引
     * @return 移动成功返回true，否则返回false
     */
    public boolean move(int index, int toIndex) {
        PlaylistModel model = getPlaylistManager().get(name);
        // Returns false both when there is no model and when the model refuses the move.
        return model != null ? model.move(index, toIndex) : false;
    }

    /**
     * 添加一个音频条目至播放列表
     *
     * @param item 音频条目
     */
    public boolean add(AudioItem item) throws UnsupportedOperationException {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.add(item) : false;
    }

    /**
     * 获取AudioInfo
     *
     * @param index 索引
     * @return 索引对应的音频信息
     */
    public AudioInfo getAudioInfo(int index) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.getAudioInfo(index) : null;
    }

    /**
     * 移除播放列表指定索引位置的条目
     *
     * @param index 需要删除的条目索引位置
     * @return 返回删除的条目
     */
    public AudioItem remove(int index) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.remove(index) : null;
    }

    /**
     * 移除播放列表指定音频
     */
    public void remove(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return;
        }

        // A null argument is ignored, but a missing model is not checked before the call.
        getPlaylistManager().get(name).remove(audioInfo);
    }

    /**
     * 移除播放列表指定音频条目
     *
     * @param item 待删除的音频条目
     */
    public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.remove(item) : false;
    }

    /**
     * 移除播放列表指定索引的条目
     *
     * @param items 待删除的条目索引集合
     */
    public int remove(int[] items) {
        PlaylistModel model = getPlaylistManager().get(name);
        // Returns how many entries the model reports as removed, and 0 when there is no model.
        return model != null ? model.remove(items) : 0;
    }

    /**
     * index播放
     *
     * @param index 播放索引
     * @return 播放成功，返回true; 播放失败, 返回false
     */
    public boolean playRealIndex(int index) {
        return playRealIndex(index, null);
    }

    /**
     * index播放
     *
     * @param index 播放索引
     * @return 播放成功，返回true; 播放失败, 返回false
     */
    public boolean playRealIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback) {
        PlaylistModel model = getPlaylistManager().get(name);
        // Unlike playIndex, the real-index forms do not register this handle as the player's
        // current playlist.
        return model != null ? model.playRealIndex(index, callback) : false;
    }

    /**
     * index播放
     *
     * @param index 播放索引
     * @return 播放成功，返回true; 播放失败, 返回false
     */
    public boolean playRealIndex(int index, int listeningTime) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.playRealIndex(index, listeningTime) : false;
    }

    /**
     * index播放
     *
     * @param index 播放索引
     * @return 播放成功，返回true; 播放失败, 返回false
     */
    public boolean playRealIndex(int index, int listeningTime, IAudioCooker.PrepareAudioPlayCallback callback) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.playRealIndex(index, listeningTime, callback) : false;
    }

    /**
     * 播放后一首
     */
    public boolean playNext(IPlayMode playMode, boolean changeState) {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            // Playback is stopped before advancing when changeState is set, and this handle is
            // registered with the player before the model moves on.
            if (changeState) {
                SydaVik.getInstance().stop();
            }
            PlayerManager.getInstance().currentPlayer().setCurrentPlaylist(this);
            boolean next = model.playNext(playMode, changeState);
            // The events are posted only when advancing failed and every item has been played,
            // completion first and then the next-list event; a failure with unplayed items posts
            // nothing.
            if (!next) {
                if (model.isAllAudioBeenPlayed()) {
                    EventBus.getDefault().post(new PlaylistPlayCompleteEvent(this));
                    EventBus.getDefault().post(new PlaylistNextEvent(this));
                }
            }
            return next;
        }

        return false;
    }

    public boolean playPrevious(IPlayMode playMode, boolean changeState) {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            // Same stop-and-register order as playNext, but a failure here never posts any event.
            if (changeState) {
                SydaVik.getInstance().stop();
            }
            PlayerManager.getInstance().currentPlayer().setCurrentPlaylist(this);
            boolean playPrevious = model.playPrevious(playMode, changeState);

            return playPrevious;
        }

        return false;
    }

    /**
     * 列表是否全部音频已经播放过
     *
     * @return 音频已经播放过返回true, 没有全部播放过则返回false
     */
    public boolean isAllAudioBeenPlayed() {
        // Requires the model to exist.
        return getPlaylistManager().get(name).isAllAudioBeenPlayed();
    }

    /**
     * 是否包含指定项
     *
     * @param item
     * @return true包含
     * false没有包含
     */
    public boolean contains(AudioInfo item) {
        // Delegates to indexOf, so a missing model or an unknown item both report false.
        return indexOf(item) >= 0;
    }

    /**
     * 添加音频条目列表至播放列表
     *
     * @param items 音频条目列表
     */
    public boolean add(List<AudioItem> items)
            throws UnsupportedOperationException {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.add(items) : false;
    }

    public boolean insert(AudioInfo info, int index) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.insert(info, index) : false;
    }

    public int insertAll(List<AudioInfo> items, int position) {
        PlaylistModel model = getPlaylistManager().get(name);
        // -1 means no model; otherwise the model's own result is returned.
        return model != null ? model.insertAll(items, position) : -1;
    }

    public boolean insertOrMove(AudioInfo info, int index) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.insertOrMove(info, index) : false;
    }

    public int insertOrMoveAll(List<AudioInfo> items, int position) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.insertOrMoveAll(items, position) : -1;
    }

    public boolean insertOrUpdateCount(AudioInfo info, int counts) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.insertOrUpdateCount(info, counts) : false;
    }

    public boolean addAudioInfo(AudioInfo audioInfo) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.addAudioInfo(audioInfo) : false;
    }

    public int addAudioInfoList(List<AudioInfo> audioInfoList) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.addAudioInfoList(audioInfoList) : 0;
    }

    public void remove(List<AudioInfo> volist) {
        // Null or empty input is a no-op.
        if (volist == null || volist.isEmpty()) {
            return;
        }

        // Indexes are gathered first and removed in one call, so removing one entry cannot shift
        // the indexes of those found later.
        int[] tmpIntArr = new int[volist.size()];
        int count = 0;
        for (AudioInfo vo : volist) {
            int index = indexOf(vo);
            if (index >= 0) {
                tmpIntArr[count] = index;
                count++;
            }
        }

        if (count > 0) {
            // Trims unused slots; example: three infos with the middle one not found give [i0, i2,
            // 0] with count 2, and the array passed on is [i0, i2].
            tmpIntArr = Arrays.copyOf(tmpIntArr, count);
            remove(tmpIntArr);
        }
    }

    public int index(AudioItem item) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.index(item) : -1;
    }

    public int indexOf(AudioInfo info) {
        PlaylistModel model = getPlaylistManager().get(name);
        return model != null ? model.indexOf(info) : -1;
    }

    public void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack callback) {
        PlaylistModel model = getPlaylistManager().get(name);
        // When no model exists the callback is silently not registered.
        if (model == null) return;
        model.setSizeChangeCallBack(callback);
    }

    public void commitModify() {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model == null) return;
        model.commitModify();
    }

    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs) {
        PlaylistModel model = getPlaylistManager().get(name);
        // Returns null when there is no model; otherwise the model answers the query.
        return model != null ? model.query(uri, projection, selection, selectionArgs) : null;
    }

    public void cacheModify() {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model == null) return;
        model.cacheModify();
    }

    public void save() {
        // The synchronous save does nothing when the model is gone, while saveAsync below requires
        // it.
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            model.save();
        }
    }

    public void saveAsync(IPlaylist.OnPlaylistSaveListener listener) {
        // The listener is wrapped for the model, and the override adds nothing beyond the
        // wrapper's own onComplete.
        getPlaylistManager().get(name).saveAsync(new PlaylistManager.PlaylistSaveEventWrapper(listener) {
            @Override
            public void onComplete(IPlaylist playlist) {
                super.onComplete(playlist);
            }
        });
    }

    public void pauseGetItems() {
        // pauseGetItems and resumeGetItems pass through to the model and are skipped when no model
        // exists.
        PlaylistModel model = getPlaylistManager().get(name);
        if (model == null) return;
        model.pauseGetItems();
    }

    public void resumeGetItems() {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model == null) return;
        model.resumeGetItems();
    }

    public void clear() {
        PlaylistModel model = getPlaylistManager().get(name);
        if (model != null) {
            model.clear();
        }
    }

    public static Playlist createSearchPlaylist(String listname, List<AudioItem> items) {
        // Same as create(name, items) except that sorting is off.
        return create(PlaylistManager.PlaylistType.COMMON_PLAYLIST, listname, null, null, items, null, null, null, false, false, true, false);
    }
}
