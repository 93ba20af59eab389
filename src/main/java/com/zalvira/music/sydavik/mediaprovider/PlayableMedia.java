/*
 * Plays a query result by turning it into the shared JiShiHouBo playlist and then starting a
 * player at the chosen index. The heavy part runs on a single-thread executor held by each
 * instance, which calls acquirePlaylist and then positions and plays the list. Static fields
 * remember the last result and several modify counts, so playing the same unchanged list again
 * reuses JiShiHouBo instead of rebuilding it. Audio infos come either straight from the result or,
 * for sliding-window local results, in pages of 3000 from MediaListManager. For the local
 * provider, the query's data class and where clause choose a folder or album media list provider
 * to activate, or else disable it.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduProvider;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.dingfang.DingFangMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaProvider;
import com.zalvira.music.sydavik.mediaprovider.dropbox.DropBoxProvider;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraQueryResult;
import com.zalvira.music.sydavik.mediaprovider.local.AlbumMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.DepthFirstFolderMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.IoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalQuery;
import com.zalvira.music.sydavik.mediaprovider.local.LocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.SlidingWindowLocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbProvider;
import com.zalvira.music.sydavik.mediaprovider.sony.SonyMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.stream.StreamMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 可以真实被SmartPlayer播放的Media。一首歌曲，一个专辑，一个Artist等
 */
public abstract class PlayableMedia extends MediaInfoBase {
    private static final Logger logger = Logger
            .getLogger(PlayableMedia.class);
    private static final String TAG = "PlayableMedia";
    /**
     * One executor per instance, so several play calls on the same media run one after another, in
     * the order they were made.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public PlayableMedia(IMediaProvider belongto) {
        super(belongto);
    }

    /**
     * The result that JiShiHouBo was last built from. It is compared by identity, not by equals,
     * both in acquirePlaylist and in playlist().
     */
    private static QueryResult<? extends MediaInfoBase> sCurrentMediaList;
    /**
     * The result's modifyCount taken when JiShiHouBo was last built. invalidCurrentList sets it to
     * -1, so the next reuse check fails unless modifyCount itself reports -1.
     */
    private static int sExpectModCount = 0;
    /**
     * JiShiHouBo's size just after the last build, used to notice songs added to or removed from
     * it since then.
     */
    private static int sExpectJiShiHouBoSize = 0;
    /**
     * JiShiHouBo.getModifyCount() taken at the last build, used to notice inserts or moves made
     * after it.
     */
    private static int sInsertOrMoveModCount = 0;

    public static final void invalidCurrentList() {
        sExpectModCount = -1;
    }

    /**
     * True only when the owner type is 2 and the owner name equals JiShiHouBo's name. A null owner
     * name gives false, not an exception.
     */
    private static boolean Am_I_Belongto_JiShiHouBo(PlayableMedia playableMedia) {
        return playableMedia.ownerType() == 2
                && playableMedia.ownerName() != null
                 && playableMedia.ownerName().equals(JiShiHouBo.get().name());

    }

    /**
     * Builds or reuses JiShiHouBo for currentList. The class lock makes the cache check, the cache
     * update and the rebuild one atomic step, so two threads cannot interleave rebuilds of the
     * shared playlist. playAt is not read here.
     */
    private static Playlist acquirePlaylist(final PlayableMedia media, QueryResult<? extends MediaInfoBase> currentList, final int playAt) {
        synchronized (PlayableMedia.class) {
            // A PlaylistItem whose query's Songlist value is "|.JiShiHouBo.|" is already being
            // listed from JiShiHouBo, so that playlist is returned as it is, without a rebuild.
            if (PlaylistItem.class.isAssignableFrom(media.getClass())) {
                Where.OneValueSqlStatement songListStatement = (Where.OneValueSqlStatement) (currentList.myWhere().getElement("Songlist"));
                String songListName = (String) songListStatement.value();

                if (!TextUtils.isEmpty(songListName)) {
                    if (songListName.equals("|.JiShiHouBo.|")) {
                        return JiShiHouBo.get();
                    }
                }
            }

            // Reuse needs all four to match: the same result object, the same modifyCount, and
            // unchanged JiShiHouBo size and modify count. If any one of them changed, the code
            // falls through to a full rebuild.
            if (sCurrentMediaList == currentList) {
                if (sExpectModCount == currentList.modifyCount() && sExpectJiShiHouBoSize == JiShiHouBo.get().size() && sInsertOrMoveModCount == JiShiHouBo.getModifyCount()) {
                    return JiShiHouBo.get();
                }
            }

            // The cache is recorded before building. sExpectJiShiHouBoSize is only set at the end,
            // from the size that was actually built.
            sCurrentMediaList = currentList;
            sExpectModCount = currentList.modifyCount();
            sInsertOrMoveModCount = JiShiHouBo.getModifyCount();

            List<AudioInfo> audioInfos = null;
            // Below 30000 entries every info is gathered first and handed to JiShiHouBo.acquire at
            // once; otherwise they are streamed in batches. For example, 25000 songs go in one
            // list, while 40000 go through beginAcquire/add/endAcquire.
            if (currentList.size() < 30000) {
                audioInfos = loadAudioInfos(currentList);
            }

            // Only for the local provider. PathbaseAudioInfo queries activate the depth-first
            // folder provider, configured with the "path" element's path. AudioInfo queries
            // activate the album provider or disable the manager. Any other data class disables
            // it.
            if (MediaProviderManager.getInstance().currentProvider().myId().equals(LocalProvider.MY_ID)) {
                Class<?> queryClz = currentList.query().getDataClass();
                if (PathbaseAudioInfo.class == queryClz) {
                    MediaListProvider provider = MediaListProviderManager.getInstance().getProvider(DepthFirstFolderMediaListProvider.MY_ID);
                    Where.OneValueSqlStatement pathStatement = (Where.OneValueSqlStatement) (currentList.myWhere().getElement("path"));
                    MediaPath mediaPath = ((MediaPath) pathStatement.value());
                    mediaPath.resolveMetaFromHibyUri();
                    provider.active(provider.configure(mediaPath.path()));
                } else if (AudioInfo.class == queryClz) {
                    MediaListProvider provider = MediaListProviderManager.getInstance().getProvider(AlbumMediaListProvider.MY_ID);
                    List<Where.QueryElement> elements = currentList.myWhere().elements();
                    // An Album element on its own activates the album provider. A where clause
                    // with one element that is not Album disables the manager instead.
                    if (elements.size() == 1) {
                        Where.QueryElement aElement = currentList.myWhere().getElement("Album");
                        if (aElement != null) {
                            logger.debug("tag-f nice active album medialist");
                            provider.active(provider.configure((String) ((Where.OneValueSqlStatement) aElement).value()));
                        } else {
                            MediaListProviderManager.getInstance().disable();
                        }
                    } else if (elements.size() == 2) {
                        boolean haveOrderBy = false;
                        Where.QueryElement aElement = currentList.myWhere().getElement("Album");
                        List<Where.QueryElement> elements1 = currentList.myWhere().elements();
                        for (Where.QueryElement element : elements1) {
                            if (element instanceof Where.OrderBy) {
                                haveOrderBy = true;
                            }
                        }

                        if (aElement != null && haveOrderBy) {
                            logger.debug("tag-f nice active album medialist");
                            provider.active(provider.configure((String) ((Where.OneValueSqlStatement) aElement).value()));
                        } else {
                            MediaListProviderManager.getInstance().disable();
                        }
                    } else {
                        MediaListProviderManager.getInstance().disable();
                    }
                } else {
                    LogPlus.e("known queryClz clz " + queryClz.getName());
                    MediaListProviderManager.getInstance().disable();
                }
            }

            Playlist index = null;
            // Cancels the pending async playlist task before JiShiHouBo is rebuilt. A task still
            // running could otherwise complete and, through a callback such as
            // PlayableMediaTaskCallback, install its own playlist over this one.
            PlaylistAsyncCreator.getInstance().cancelCurrentTask();
            if (audioInfos != null) {
                index = JiShiHouBo.acquire(audioInfos);
                audioInfos.clear();
            } else {
                // The large-list path brackets the batched JiShiHouBo.add calls with beginAcquire
                // and endAcquire. After that, JiShiHouBo.get() returns the filled list.
                JiShiHouBo.beginAcquire();
                loadAndAddAudioInfosToJiShiHouBo(currentList);
                JiShiHouBo.endAcquire();
                index = JiShiHouBo.get();
            }

            // Stored so that the next reuse check can detect a size change made outside this
            // method.
            sExpectJiShiHouBoSize = index.size();
            return index;
        }
    }

    /**
     * Entry point for asynchronous playlist creation, called through PlayableMediaAudioLoader. It
     * gathers the result's audio infos and checks the cancellable before each page and each item.
     * The media argument is not read here.
     */
    static List<AudioInfo> getAudioInfos(PlayableMedia media, QueryResult<? extends MediaInfoBase> mResult, PlaylistAsyncCreator.Cancellable cancellable) {
        List<AudioInfo> infos = null;
        boolean isSlidingWindowLocalQueryResult = (mResult instanceof SlidingWindowLocalQueryResult);
        // For sliding-window results the size comes from IoManager's count of all audio items, not
        // from the result.
        int size = isSlidingWindowLocalQueryResult ?
                IoManager.getInstance().getCountOfAudioItems() : mResult.size();
        infos = new ArrayList<AudioInfo>(size);

        if (isSlidingWindowLocalQueryResult) {
            int pre_count = 3000;
            int total = IoManager.getInstance().getCountOfAudioItems();
            // Ceiling division gives the page count, with pages numbered from 1. For example,
            // total 7500 gives 7500/3000 = 2 plus 1 for the remainder of 1500, so 3 pages.
            int group_count = total / pre_count + ((total % pre_count) == 0 ? 0 : 1);
            for (int i = 1; i <= group_count; ++i) {
                if (cancellable != null && cancellable.isCanceled()) {
                    // On the sliding path, cancellation returns the partial list gathered so far,
                    // and the provider activation below is skipped.
                    return infos;
                }

                MediaList mediaList = MediaListManager.getInstance().getAudios(i, pre_count);
                // A missing page ends loading early and returns what was collected so far.
                if (null == mediaList) {
                    return infos;
                }

                try {
                    mediaList.waitForLoaded();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before returning the partial list, so callers
                    // further up can still see the interrupt.
                    Thread.currentThread().interrupt();
                    return infos;
                }

                for (int index = 0; index < mediaList.size(); ++index) {
                    if (cancellable != null && cancellable.isCanceled()) {
                        return infos;
                    }
                    MediaInfoBase mediaInfo = (MediaInfoBase) mediaList.get(index);
                    if (null == mediaInfo) {
                        continue;
                    }
                    if (AudioInfo.class.isAssignableFrom(mediaInfo.getClass())) {
                        AudioInfo ai = (AudioInfo) mediaInfo;
                        if (ai instanceof PathbaseAudioInfo) {
                            ((PathbaseAudioInfo) ai).audioItem = null;
                        }
                        infos.add(ai);
                    } else {
                        // Entries that are not AudioInfo are cast to PlaylistItem and unwrapped,
                        // so any other type would throw ClassCastException.
                        AudioInfo ai = ((PlaylistItem) mediaInfo).audioInfo();
                        if (ai instanceof PathbaseAudioInfo) {
                            ((PathbaseAudioInfo) ai).audioItem = null;
                        }
                        infos.add(ai);
                    }
                }

                // Each page is released once its entries are copied, and before the next page is
                // fetched. A LocalQueryResult behind it also has its audio items cleared.
                mediaList.release();
                if (isSlidingWindowLocalQueryResult) {
                    QueryResult query = mediaList.myResult();
                    if ((null != query) && (query instanceof LocalQueryResult)) {
                        ((LocalQueryResult) query).clearAudioItems();
                    }
                }
            }
        } else {
            for (int i = 0; i < mResult.size(); ++i) {
                if (cancellable != null && cancellable.isCanceled()) {
                    // Unlike the sliding path, cancellation here returns null rather than a
                    // partial list.
                    return null;
                }
                MediaInfoBase mediaInfo = mResult.get(i);
                if (mediaInfo == null) continue;
                if (AudioInfo.class.isAssignableFrom(mediaInfo.getClass())) {
                    infos.add((AudioInfo) mediaInfo);
                } else {
                    infos.add(((PlaylistItem) mediaInfo).audioInfo());
                }
            }
        }

        // Same media-list-provider selection as in acquirePlaylist. It is reached only when
        // gathering finished without an early return.
        if (MediaProviderManager.getInstance().currentProvider().myId().equals(LocalProvider.MY_ID)) {
            Class<?> queryClz = mResult.query().getDataClass();
            if (PathbaseAudioInfo.class == queryClz) {
                MediaListProvider provider = MediaListProviderManager.getInstance().getProvider(DepthFirstFolderMediaListProvider.MY_ID);
                Where.OneValueSqlStatement pathStatement = (Where.OneValueSqlStatement) (mResult.myWhere().getElement("path"));
                MediaPath mediaPath = ((MediaPath) pathStatement.value());
                mediaPath.resolveMetaFromHibyUri();
                provider.active(provider.configure(mediaPath.path()));
            } else if (AudioInfo.class == queryClz) {
                MediaListProvider provider = MediaListProviderManager.getInstance().getProvider(AlbumMediaListProvider.MY_ID);
                List<Where.QueryElement> elements = mResult.myWhere().elements();
                if (elements.size() == 1) {
                    Where.QueryElement aElement = mResult.myWhere().getElement("Album");
                    if (aElement != null) {
                        logger.debug("tag-f nice active album medialist");
                        provider.active(provider.configure((String) ((Where.OneValueSqlStatement) aElement).value()));
                    } else {
                        MediaListProviderManager.getInstance().disable();
                    }
                } else if (elements.size() == 2) {
                    boolean haveOrderBy = false;
                    Where.QueryElement aElement = mResult.myWhere().getElement("Album");
                    List<Where.QueryElement> elements1 = mResult.myWhere().elements();
                    for (Where.QueryElement element : elements1) {
                        if (element instanceof Where.OrderBy) {
                            haveOrderBy = true;
                        }
                    }

                    if (aElement != null && haveOrderBy) {
                        logger.debug("tag-f nice active album medialist");
                        provider.active(provider.configure((String) ((Where.OneValueSqlStatement) aElement).value()));
                    } else {
                        MediaListProviderManager.getInstance().disable();
                    }
                } else {
                    MediaListProviderManager.getInstance().disable();
                }
            } else {
                LogPlus.e("known queryClz clz " + queryClz.getName());
                MediaListProviderManager.getInstance().disable();
            }
        }

        return infos;
    }

    /**
     * Streams the result into JiShiHouBo for lists too large to gather at once. The caller must
     * wrap it in beginAcquire and endAcquire. Sliding-window results are added one page of up to
     * 3000 at a time. Other results are flushed every 30000 entries and then the remainder, so
     * 70000 entries give adds of 30000, 30000 and 10000. There is no cancellation check.
     */
    private static void loadAndAddAudioInfosToJiShiHouBo(QueryResult<? extends MediaInfoBase> mResult) {
        boolean isSlidingWindowLocalQueryResult = (mResult instanceof SlidingWindowLocalQueryResult);
        int size = isSlidingWindowLocalQueryResult ?
                IoManager.getInstance().getCountOfAudioItems() : mResult.size();
        List<AudioInfo> infos = new ArrayList<AudioInfo>(3000);

        if (isSlidingWindowLocalQueryResult) {
            int pre_count = 3000;
            int total = IoManager.getInstance().getCountOfAudioItems();
            int group_count = total / pre_count + ((total % pre_count) == 0 ? 0 : 1);
            for (int i = 1; i <= group_count; ++i) {
                MediaList<AudioInfo> mediaList = MediaListManager.getInstance().getAudios(i, pre_count);
                // A missing page stops streaming. Pages already added stay in JiShiHouBo.
                if (null == mediaList) {
                    return;
                }

                try {
                    mediaList.waitForLoaded();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }

                for (int index = 0; index < mediaList.size(); ++index) {
                    MediaInfoBase mediaInfo = mediaList.get(index);
                    if (null == mediaInfo) {
                        continue;
                    }
                    if (AudioInfo.class.isAssignableFrom(mediaInfo.getClass())) {
                        AudioInfo ai = (AudioInfo) mediaInfo;
                        if (ai instanceof PathbaseAudioInfo) {
                            ((PathbaseAudioInfo) ai).audioItem = null;
                        }
                        infos.add(ai);
                    } else {
                        AudioInfo ai = ((PlaylistItem) mediaInfo).audioInfo();
                        if (ai instanceof PathbaseAudioInfo) {
                            ((PathbaseAudioInfo) ai).audioItem = null;
                        }
                        infos.add(ai);
                    }
                }
                // One add per page, and the buffer is emptied before the next page reuses it.
                JiShiHouBo.add(infos);
                infos.clear();

                mediaList.release();
            }
        } else {
            for (int i = 0; i < size; ++i) {
                MediaInfoBase mediaInfo = (MediaInfoBase) mResult.get(i);
                if (mediaInfo == null) continue;
                if (AudioInfo.class.isAssignableFrom(mediaInfo.getClass())) {
                    infos.add((AudioInfo) mediaInfo);
                } else {
                    infos.add(((PlaylistItem) mediaInfo).audioInfo());
                }

                if (infos.size() >= 30000) {
                    JiShiHouBo.add(infos);
                    infos.clear();
                }
            }

            // Flushes the last partial batch, so no entries smaller than a full batch are lost.
            if (!infos.isEmpty()) {
                JiShiHouBo.add(infos);
                infos.clear();
            }
        }
    }

    /**
     * Gathers all audio infos for the under-30000 path of acquirePlaylist. Paging and unwrapping
     * work as in getAudioInfos, but there is no cancellation and no provider activation.
     */
    private static List<AudioInfo> loadAudioInfos(QueryResult<? extends MediaInfoBase> mResult) {
        List<AudioInfo> infos;
        boolean isSlidingWindowLocalQueryResult = (mResult instanceof SlidingWindowLocalQueryResult);
        int size = isSlidingWindowLocalQueryResult ?
                IoManager.getInstance().getCountOfAudioItems() : mResult.size();
        infos = new ArrayList<AudioInfo>(size);

        if (isSlidingWindowLocalQueryResult) {
            int pre_count = 3000;
            int total = IoManager.getInstance().getCountOfAudioItems();
            // Same ceiling division as the other loaders. For example, total 3000 gives exactly 1
            // page, and total 0 gives none, so the list stays empty.
            int group_count = total / pre_count + ((total % pre_count) == 0 ? 0 : 1);
            for (int i = 1; i <= group_count; ++i) {
                MediaList mediaList = MediaListManager.getInstance().getAudios(i, pre_count);
                if (null == mediaList) {
                    return infos;
                }

                try {
                    mediaList.waitForLoaded();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return infos;
                }

                for (int index = 0; index < mediaList.size(); ++index) {
                    MediaInfoBase mediaInfo = (MediaInfoBase) mediaList.get(index);
                    if (null == mediaInfo) {
                        continue;
                    }
                    if (AudioInfo.class.isAssignableFrom(mediaInfo.getClass())) {
                        AudioInfo ai = (AudioInfo) mediaInfo;
                        if (ai instanceof PathbaseAudioInfo) {
                            ((PathbaseAudioInfo) ai).audioItem = null;
                        }
                        infos.add(ai);
                    } else {
                        AudioInfo ai = ((PlaylistItem) mediaInfo).audioInfo();
                        if (ai instanceof PathbaseAudioInfo) {
                            ((PathbaseAudioInfo) ai).audioItem = null;
                        }
                        infos.add(ai);
                    }
                }

                mediaList.release();
                if (isSlidingWindowLocalQueryResult) {
                    QueryResult query = mediaList.myResult();
                    if ((null != query) && (query instanceof LocalQueryResult)) {
                        ((LocalQueryResult) query).clearAudioItems();
                    }
                }
            }
        } else {
            for (int i = 0; i < mResult.size(); ++i) {
                MediaInfoBase mediaInfo = (MediaInfoBase) mResult.get(i);
                if (mediaInfo == null) continue;
                if (AudioInfo.class.isAssignableFrom(mediaInfo.getClass())) {
                    infos.add((AudioInfo) mediaInfo);
                } else {
                    infos.add(((PlaylistItem) mediaInfo).audioInfo());
                }
            }
        }

        return infos;
    }

    /**
     * Runs on executorService. It builds or reuses JiShiHouBo, installs it on SydaVik and
     * positions it, then starts playback at mIndexInList.
     */
    private void acquirePlaylistToPlay(IPlayer player, MediaProvider belongto, QueryResult<? extends MediaInfoBase> mResult, int mIndexInList, IAudioCooker.PrepareAudioPlayCallback callback) {

        // Exceptions from inspecting the local query are only printed. They never prevent the
        // playlist from being built and played.
        try {
            if (mResult instanceof LocalQueryResult) {
                Query queryx = ((LocalQueryResult) mResult).query();
                if (queryx instanceof LocalQuery) {
                    LocalQuery lix = ((LocalQuery) queryx);
                    String queryResult = lix.sqlWithArgs() + Arrays.toString(lix.sqlArgs());
                    if (lix.sqlArgs().length==0){
                        boolean isQueryAll = "SELECT * FROM AudioItem".equals(lix.sqlWithArgs());
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        //RECOMMEND 尽量异步执行花时间的处理
        Playlist playlist = acquirePlaylist(this, mResult, mIndexInList);
        // The playlist is installed and positioned before playback starts, so SydaVik already has
        // it when playIndex runs.
        SydaVik.getInstance().setPlaylist(playlist);
        playlist.setPosition(mIndexInList);
        AudioInfo ai = playlist.getAudioInfo(mIndexInList);
        if (ai != null) {
            // The audio info is tagged with the provider that started this play.
            ai.setProvider(belongto);
            // When SydaVik reports a change to stop for this uuid, the playlist stays
            // installed and positioned, but playback is not started.
            if (SydaVik.getInstance().isChangeToStop(ai.uuid())) {
                return;
            }
        }
        player.playIndex(playlist, mIndexInList, callback);
    }

    /**
     * 播放HibyLink查询结果中指定位置的歌曲.
     */
    public static void checkPlayTelroTraAudio(QueryResult<? extends MediaInfoBase> mResult, IPlayer player, int mIndexInList) {

        TelroTraQueryResult<? extends MediaInfoBase> telroTraQueryResult = (TelroTraQueryResult) mResult;
        synchronized (PlayableMedia.class) {
            IMediaInfo mediaInfo = telroTraQueryResult.get(mIndexInList);
            if (mediaInfo != null) {
                if (mediaInfo instanceof AudioInfo) {
                    player.playAudio((AudioInfo) mediaInfo);
                } else if (mediaInfo instanceof PlaylistItem) {
                    player.playAudio(((PlaylistItem) mediaInfo).audioInfo());
                }
            } else {
                Log.e(TAG, "checkPlayTelroTraAudio  mediaInfo == null");
            }
        }
    }

    @Override
    public void play(final IPlayer player) {
        play(player, null);
    }

    public Playlist playlist() {
        // JiShiHouBo is returned only when this media's result is the cached one. Modify counts
        // are not compared here.
        if (sCurrentMediaList == mResult) return JiShiHouBo.get();
        return null;
    }

    @Override
    public void play(final IPlayer player, IAudioCooker.PrepareAudioPlayCallback callback) {
        // A null player or a null result makes the call do nothing, and so does a missing
        // provider.
        if (player != null && mResult != null) {
            final MediaProvider belongto = (MediaProvider) belongto();
            if (belongto == null) return;

            // Only these providers go through the playlist path. TelroTra plays its single item
            // directly, and any other provider is only logged.
            if (!(belongto.myId().equals(LocalProvider.MY_ID) ||  belongto.myId().equals(BaiduProvider.MY_ID)
                    || belongto.myId().equals(Cloud189MediaProvider.MY_ID)
                    || belongto.myId().equals(WebdavMediaProvider.MY_ID)
                    || belongto.myId().equals(DlnaProvider.MY_ID)
                    || belongto.myId().equals(SmbProvider.MY_ID)
                    || belongto.myId().equals(DropBoxProvider.MY_ID)
                    || belongto.myId().equals(DingFangMediaProvider.MY_ID)
                    || belongto.myId().equals(TidalMediaProvider.MY_ID)
                    || belongto.myId().equals(OneDriveMediaProvider.MY_ID)
                    || belongto.myId().equals(OneDrive2MediaProvider.MY_ID)
                    || belongto.myId().equals(SonyMediaProvider.MY_ID)
                    || belongto.myId().equals(StreamMediaProvider.MY_ID)
                    )) {
                if(belongto.myId().equals(TelroTraProvider.MY_ID)){
                    checkPlayTelroTraAudio(mResult,player, mIndexInList);
                    return;
                }
                LogPlus.e(TAG,"unknown provider : + belongto.displayName()");
                return;
            }

            // Building the playlist can take long, so it runs on the executor and this method
            // returns at once. The callback is passed on to playIndex.
            executorService.execute(() -> acquirePlaylistToPlay(player, belongto, mResult, mIndexInList, callback));
        }
    }

    @Override
    public void play() {
        // Uses whatever player PlayerManager reports as current at the time of the call.
        play(PlayerManager.getInstance().currentPlayer());
    }

    @Override
    public void play(IAudioCooker.PrepareAudioPlayCallback callback) {
        play(PlayerManager.getInstance().currentPlayer(), callback);
    }

    @Override
    public boolean canPlay(IPlayer player) {
        // Reports every player as able to play this media.
        return true;
    }
}
