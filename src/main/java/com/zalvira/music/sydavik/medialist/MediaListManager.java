/*
 * Serves media lists (albums, album artists, artists, styles, songs, playlists and playlist items)
 * from whichever provider MediaProviderManager currently reports, wrapping each provider
 * QueryResult in a MediaList. The get-all methods and the songlist lookups keep their lists in
 * instance fields and two maps, filled with double-checked locking on the class object. The paged,
 * search, "2" and WithoutCache variants query afresh on every call. A cached list stays until
 * resetData, resetDataByClass or resetFavData clears it, or, for the song list only, until the
 * registered listener sees a switch between providers with different ids. Methods that check for a
 * missing provider log an error and return null.
 */
package com.zalvira.music.sydavik.medialist;

import com.zalvira.music.sydavik.Config;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalQuery;
import com.zalvira.music.sydavik.mediaprovider.local.LocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.local.RecentlyPlaylist;
import com.zalvira.music.sydavik.mediaprovider.local.SlidingWindowLocalQueryResult;
import com.zalvira.music.sydavik.mediaprovider.local.StatisticsPlayList;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.xmodule.IXModule;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class MediaListManager {
    private static final String                               TAG          = "MediaListManager";

    /**
     * Created lazily by getInstance. The lock that getInstance takes on the class object is the
     * same lock every cache fill below synchronizes on.
     */
    private static MediaListManager sInstance = null;

    /**
     * Double-checked: the outer test skips locking once the instance exists. The inner test stops
     * two threads that both saw null from each building a manager, which would register the
     * provider listener twice.
     */
    public static MediaListManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaListManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaListManager();
                }
            }
        }
        return sInstance;
    }

    //log
    private static final Logger logger = Logger.getLogger(MediaListManager.class);

    /**
     * Whole-collection caches, each null until its get-all method first fills it. Null means the
     * next call queries the current provider again.
     */
    private                                                    MediaList<Playlist> mAllPersist = null;
    private                                                    MediaList<AlbumInfo> mAllAlbum = null;
    private                                                    MediaList<AlbumArtistInfo> mAllAlbumArtist  = null;
    private                                                    MediaList<ArtistInfo> mAllArtist  = null;
    /**
     * Shared by getAllMusic and getAllMusicWithPaging, so whichever fills it first decides what
     * kind of QueryResult later callers of both receive. The provider listener also clears it.
     */
    private                                                    MediaList<AudioInfo> mAllMusic  = null;
    private                                                    MediaList<StyleInfo> mAllStyle  = null;
    /**
     * Maps a songlist id to its item list. Both getPlaylistItem and getOrderPlaylistItem fill it,
     * so an entry stored by one is returned by the other for the same id.
     */
    private HashMap<String, MediaList<PlaylistItem>> mName2Items = new HashMap<String, MediaList<PlaylistItem>>();
    /**
     * Favourites cache, keyed by the name ContentProvider gives for the favourites list. Only
     * getFavPlaylist fills it, and resetFavData clears just this map.
     */
    private HashMap<String, MediaList<PlaylistItem>> mName3Items = new HashMap<String, MediaList<PlaylistItem>>();

    /**
     * Private, so getInstance is the only way to build the manager. Construction registers the
     * provider-change listener exactly once per manager.
     */
    private MediaListManager() {
        // Drop the cached music list when the current provider switches to a different one
        MediaProviderManager.getInstance().registerMediaProviderEventListener((MediaProvider newProvider, MediaProvider oldProvider) -> {
            // If either provider is null, for example when no provider was current before, the
            // cached songs are kept. Only a change between two providers with different ids clears
            // mAllMusic; the album, artist, style and playlist caches are not touched here.
            if (newProvider != null && oldProvider != null) {
                if (newProvider.myId().equals(oldProvider.myId())) {
                    return;
                }
                mAllMusic = null;
            }
        });
    }

    /**
     * Drops every cache so each getter queries the current provider again on its next call. The
     * two maps are emptied in place rather than replaced.
     */
    public void resetData() {
        mAllPersist = null;
        mAllAlbum = null;
        mAllAlbumArtist = null;
        mAllArtist = null;
        mAllMusic = null;
        mAllStyle = null;
        mName2Items.clear();
        mName3Items.clear();
    }

    /**
     * Only Playlist has an effect: it drops the playlist cache and both songlist maps. Any other
     * class leaves all caches as they are.
     */
    public void resetDataByClass(Class<?> clazz) {
        if (clazz == Playlist.class) {
            mAllPersist = null;
            if(mName2Items != null)
                mName2Items.clear();
            if(mName3Items != null)
                mName3Items.clear();
        }
    }

    /**
     * Clears only the favourites map, leaving the general songlist map and the whole-collection
     * caches in place.
     */
    public void resetFavData() {
        if(mName3Items != null)
            mName3Items.clear();
    }

    /**
     * Builds a new, uncached list of every album artist from the current provider on each call.
     */
    public MediaList<AlbumArtistInfo> getAlbumArtists(int offset, int limit) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        QueryResult result = provider.query(AlbumArtistInfo.class).done();
        return new MediaList<AlbumArtistInfo>(result);
    }

    /**
     * Uncached album query; each call returns a separate MediaList from the cached one that
     * getAllAlbum keeps.
     */
    public MediaList<AlbumInfo> getAlbums(int offset, int limit) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        QueryResult result = provider.query(AlbumInfo.class).done();
        return new MediaList<AlbumInfo>(result);
    }

    public AlbumInfo getAlbum(String id) {

        return null;
    }

    /**
     * Fills mAllAlbum once under the class lock and returns that same list afterwards. With no
     * provider it returns null without caching, so the next call tries again.
     */
    public MediaList<AlbumInfo> getAllAlbum() {
        if (mAllAlbum == null) {
            synchronized (MediaListManager.class) {
                if (mAllAlbum == null) {
                    // The provider is read only inside the lock, so the list is built from
                    // whichever provider is current at the moment of the fill.
                    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(AlbumInfo.class).done();
                    mAllAlbum = new MediaList<AlbumInfo>(result);
                }
            }
        }
        return mAllAlbum;
    }

    /**
     * Same lazy fill as getAllAlbum, for album artists in mAllAlbumArtist.
     */
    public MediaList<AlbumArtistInfo> getAllAlbumArtist() {
        if (mAllAlbumArtist == null) {
            synchronized (MediaListManager.class) {
                if (mAllAlbumArtist == null) {
                    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(AlbumArtistInfo.class).done();
                    mAllAlbumArtist = new MediaList<AlbumArtistInfo>(result);
                }
            }
        }
        return mAllAlbumArtist;
    }

    /**
     * Same lazy fill as getAllAlbum, for artists in mAllArtist.
     */
    public MediaList<ArtistInfo> getAllArtist() {
        if (mAllArtist == null) {
            synchronized (MediaListManager.class) {
                if (mAllArtist == null) {

                    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(ArtistInfo.class).done();
                    mAllArtist = new MediaList<ArtistInfo>(result);
                }
            }
        }
        return mAllArtist;
    }

    /**
     * Returns the cached song list. It first discards that list when the current provider is
     * TelroTra and the cache holds a sliding-window result; only getAllMusicWithPaging creates
     * such a result, and only for non-TelroTra providers.
     */
    public MediaList<AudioInfo> getAllMusic() {
        IXModule myModule = MediaProviderManager.getInstance().currentProvider();
        boolean isTelroTraProvider = false;
        // The id is compared with equals here, so any provider whose id matches
        // TelroTraProvider.MY_ID by value counts.
        if (myModule != null && myModule.myId().equals(TelroTraProvider.MY_ID)) {
            isTelroTraProvider = true;
        }

        // This clears the cache even where the provider listener did not, for instance when the
        // switch was reported with a null old provider, so the fill below runs a plain provider
        // query.
        if (isTelroTraProvider && mAllMusic != null && mAllMusic.myResult() instanceof SlidingWindowLocalQueryResult) {
            mAllMusic = null;
        }

        if (mAllMusic == null) {
            synchronized (MediaListManager.class) {
                if (mAllMusic == null) {
                    // A null provider returns null but leaves mAllMusic empty, so the next call
                    // retries.
                    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(AudioInfo.class).done();
                    mAllMusic = new MediaList<AudioInfo>(result);
                }
            }
        }
        return mAllMusic;
    }

    /**
     * Page is 1-based: page 3 with limit 20 gives offset (3 - 1) * 20 = 40. The arguments only
     * matter while mAllMusic is empty. Once it is filled, any page and limit return that same
     * cached list until a reset or a provider switch.
     */
    public MediaList<AudioInfo> getAllMusicWithPaging(int page, int limit) {
        if (mAllMusic == null) {
            synchronized (MediaListManager.class) {
                if (mAllMusic == null) {
                    MediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    Query     query  = provider.query(AudioInfo.class);
                    // Only a LocalQuery takes a limit and offset; any other query type runs
                    // without them.
                    if (query instanceof LocalQuery) {
                        ((LocalQuery) query).setLimit(limit);
                        ((LocalQuery) query).setOffset((page- 1) * limit);
                    }
                    QueryResult result = null;
                    // There are three ways to build the result. TelroTra always runs the query
                    // directly. With sliding window enabled the query is wrapped and loaded
                    // through loadAsync. Otherwise the query runs and a LocalQueryResult loads the
                    // requested page.
                    if (TelroTraProvider.MY_ID.equals(provider.myId())) {
                        result = query.done();
                    } else if (Config.isSlidingWindowEnabled()) {
                        // The window wraps the query before it has run, instead of calling done().
                        // getAllMusic later throws such a cache away when TelroTra is current.
                        SlidingWindowLocalQueryResult queryResult = new SlidingWindowLocalQueryResult<AudioInfo>(query);
                        result = queryResult;
                        queryResult.loadAsync();
                    } else {
                        result = query.done();
                        // loadPage receives the same 1-based page that was used for the offset
                        // above.
                        if(result instanceof LocalQueryResult) {
                            ((LocalQueryResult) result).loadPage(page);
                        }
                    }

                    mAllMusic = new MediaList<AudioInfo>(result);
                }
            }
        }
        return mAllMusic;
    }

    /**
     * Same query as getAllMusic, but it never reads or writes mAllMusic, so it neither sees nor
     * changes the cache.
     */
    public MediaList<AudioInfo> getAllMusicWithoutCache() {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        QueryResult result = provider.query(AudioInfo.class).done();
        return new MediaList<AudioInfo>(result);
    }

    /**
     * Lazy, cached fill of all persisted playlists. resetDataByClass(Playlist.class) and resetData
     * clear it.
     */
    public MediaList<Playlist> getAllPlaylistPersist() {
        if (mAllPersist == null) {
            synchronized (MediaListManager.class) {
                if (mAllPersist == null) {
                    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult queryResult = provider.query(Playlist.class).done();
                    mAllPersist = new MediaList<Playlist>(queryResult);
                }
            }
        }
        return mAllPersist;
    }

    /**
     * Same lazy fill as getAllAlbum, for styles in mAllStyle.
     */
    public MediaList<StyleInfo> getAllStyle() {
        if (mAllStyle == null) {
            synchronized (MediaListManager.class) {
                if (mAllStyle == null) {
                    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(StyleInfo.class).done();
                    mAllStyle = new MediaList<StyleInfo>(result);
                }
            }
        }
        return mAllStyle;
    }

    /**
     * Uncached artist query; the cached list comes from getAllArtist.
     */
    public MediaList<ArtistInfo> getArtists(int offset, int limit) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        QueryResult result = provider.query(ArtistInfo.class).done();
        return new MediaList<ArtistInfo>(result);
    }

    /**
     * Uncached paged songs with the same offset rule as getAllMusicWithPaging; for example page 1,
     * limit 50 gives offset 0. A LocalQueryResult additionally loads that page.
     */
    public MediaList<AudioInfo> getAudios(int page, int limit) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        Query query = provider.query(AudioInfo.class);
        if (query instanceof LocalQuery) {
            LocalQuery query1 = (LocalQuery) query;
            query1.setLimit(limit);
            query1.setOffset((page- 1) * limit);
        }
        QueryResult result = query.done();
        if(result instanceof LocalQueryResult) {
            ((LocalQueryResult) result).loadPage(page);
        }
        return new MediaList<AudioInfo>(result);
    }

    /**
     * Picks the source by provider id. The local provider reads the queue songlist through the
     * cached getPlaylistItem. TelroTra asks the current player for its playlist name and queries
     * items whose CurrentList equals it. Returns null for any other provider, when no player is
     * current, or when the player reports no playlist name.
     */
    public MediaList<PlaylistItem> getCurrentPlaylist() {
        MediaProvider   provider  = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        MediaList<PlaylistItem> mediaList = null;
        if(provider.myId() == LocalProvider.MY_ID) {
            mediaList = getPlaylistItem("|.JiShiHouBo.|");
        }else if(provider.myId() == TelroTraProvider.MY_ID) {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if(player != null) {
                String currentPlaylistName = player.currentPlaylistName();
                if(currentPlaylistName != null) {
                    // This TelroTra list is built anew on each call and is not stored in either
                    // map.
                    mediaList = new MediaList<PlaylistItem>(provider.query(PlaylistItem.class)
                                    .where().equalTo("CurrentList", currentPlaylistName)
                                    .done());
                }
            }

        }
        return mediaList;
    }

    /**
     * Reads the same songlist id as the local branch of getCurrentPlaylist, but through
     * getPlaylistItem2, so each call runs a fresh query and nothing is cached.
     */
    public MediaList<PlaylistItem> getCurrentQueue(int offset, int limit) {
        return getPlaylistItem2("|.JiShiHouBo.|");
    }

    /**
     * Cached per favourites name. If ContentProvider later reports a different name, a separate
     * entry is built, and the old one stays in the map until cleared.
     */
    public MediaList<PlaylistItem> getFavPlaylist() {
        String favListName = ContentProvider.getInstance().getFavPlaylistName();
        MediaList<PlaylistItem> list = null;

        // Recreates the map if it is ever null, so the put below always has a map to store into.
        if(mName3Items != null) {
            list = mName3Items.get(favListName);
        }else {
            mName3Items = new HashMap<>();
        }

        if (list == null) {
            synchronized (MediaListManager.class) {
                // A second lookup under the lock lets a thread that waited here reuse the list
                // another thread has just built instead of querying again.
                if(mName3Items != null) {
                    list = mName3Items.get(favListName);
                }
                if (list == null) {
                    IMediaProvider provider = MediaProviderManager
                            .getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(PlaylistItem.class)
                                .where().equalTo("Songlist", favListName)
                                .done();
                    list = new MediaList<PlaylistItem> (result);
                    mName3Items.put(favListName, list);
                }
            }
        }

        return list;
    }

    /**
     * Like getPlaylistItem, but orders the items by play_count. Both methods use mName2Items, so
     * whichever first caches an id decides whether later calls for that id get ordered items.
     */
    public MediaList<PlaylistItem> getOrderPlaylistItem(String id) {
        MediaList<PlaylistItem> list = mName2Items.get(id);
        if (list == null) {
            synchronized (MediaListManager.class) {
                list = mName2Items.get(id);
                if (list == null) {

                    IMediaProvider provider = MediaProviderManager
                            .getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(PlaylistItem.class)
                            .where().equalTo("Songlist", id)
                            .orderBy("play_count")
                            .done();
                    list = new MediaList<PlaylistItem> (result);
                    mName2Items.put(id, list);
                }
            }
        }
        return list;
    }

    /**
     * Cached songlist lookup. It returns null without caching when no provider is current, so a
     * later call retries.
     */
    public MediaList<PlaylistItem> getPlaylistItem(String id) {
        MediaList<PlaylistItem> list = mName2Items.get(id);
        if (list == null) {
            synchronized (MediaListManager.class) {
                list = mName2Items.get(id);
                if (list == null) {

                    IMediaProvider provider = MediaProviderManager
                            .getInstance().currentProvider();
                    if (provider == null) {
                        logger.error("!!! no media provider !!!");
                        return null;
                    }
                    QueryResult result = provider.query(PlaylistItem.class)
                            .where().equalTo("Songlist", id)
                            .done();
                    list = new MediaList<PlaylistItem> (result);
                    mName2Items.put(id, list);
                }
            }
        }
        return list;
    }

    /**
     * Uncached twin of getPlaylistItem: each call builds a new MediaList and leaves mName2Items
     * untouched.
     */
    public MediaList<PlaylistItem> getPlaylistItem2(String id) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        QueryResult result = provider.query(PlaylistItem.class)
                .where().equalTo("Songlist", id)
                .done();
        return new MediaList<PlaylistItem> (result);
    }

    /**
     * Cached list of the RecentAddFile songlist, stored in mName2Items alongside the other
     * songlist lookups.
     */
    public MediaList<PlaylistItem> getRecentlyAddFilePlaylist() {
        return getPlaylistItem("RecentAddFile");
    }

    /**
     * Always a fresh query of the same songlist, through getPlaylistItem2.
     */
    public MediaList<PlaylistItem> getRecentlyAddFilePlaylist(int page, int limit) {
        return getPlaylistItem2("RecentAddFile");
    }

    /**
     * The local provider takes its recently played list from the RecentlyPlaylist singleton.
     * TelroTra uses the cached songlist that ContentProvider names as recent. Any other provider
     * yields null.
     */
    public MediaList<PlaylistItem> getRecentPlaylist() {

        MediaProvider   provider  = MediaProviderManager.getInstance().currentProvider();
        MediaList<PlaylistItem> mediaList = null;
        if(provider.myId() == LocalProvider.MY_ID) {
            mediaList = RecentlyPlaylist.getInstance().audioList(provider);
        }else if(provider.myId() == TelroTraProvider.MY_ID) {
            mediaList = getPlaylistItem(ContentProvider.getInstance().getRecentPlaylistName());
        }
        return mediaList;
    }

    /**
     * Runs the same two provider branches as getRecentPlaylist().
     */
    public MediaList<PlaylistItem> getRecentPlaylist(int page, int limit) {

        MediaProvider   provider  = MediaProviderManager.getInstance().currentProvider();
        MediaList<PlaylistItem> mediaList = null;
        if(provider.myId() == LocalProvider.MY_ID) {
            mediaList = RecentlyPlaylist.getInstance().audioList(provider);
        }else if(provider.myId() == TelroTraProvider.MY_ID) {
            mediaList = getPlaylistItem(ContentProvider.getInstance().getRecentPlaylistName());
        }
        return mediaList;
    }

    /**
     * The local provider takes its list from the StatisticsPlayList singleton. TelroTra gets the
     * songlist ContentProvider names for statistics, ordered by play_count and cached through
     * getOrderPlaylistItem. Any other provider yields null.
     */
    public MediaList<PlaylistItem> getStatisticsList() {

        MediaProvider   provider  = MediaProviderManager.getInstance().currentProvider();
        MediaList<PlaylistItem> mediaList = null;
        if(provider.myId() == LocalProvider.MY_ID) {
            mediaList = StatisticsPlayList.getInstance().audioList(provider);
        }else if(provider.myId() == TelroTraProvider.MY_ID) {
            mediaList = getOrderPlaylistItem(ContentProvider.getInstance().getStatisticsPlayListName());
        }
        return mediaList;
    }

    /**
     * Runs the same two provider branches as getStatisticsList().
     */
    public MediaList<PlaylistItem> getStatisticsList(int page, int limit) {

        MediaProvider   provider  = MediaProviderManager.getInstance().currentProvider();
        MediaList<PlaylistItem> mediaList = null;
        if(provider.myId() == LocalProvider.MY_ID) {
            mediaList = StatisticsPlayList.getInstance().audioList(provider);
        }else if(provider.myId() == TelroTraProvider.MY_ID) {
            mediaList = getOrderPlaylistItem(ContentProvider.getInstance().getStatisticsPlayListName());
        }
        return mediaList;
    }

    //收藏列表
    public MediaList<PlaylistItem> getFavPlaylist(int page, int limit) {
        // Uncached favourites lookup: unlike getFavPlaylist(), it bypasses mName3Items and runs a
        // new query on each call.
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        String id = ContentProvider.getInstance().getFavPlaylistName();

        QueryResult result = provider.query(PlaylistItem.class)
                .where().equalTo("Songlist", id)
                .done();
        return new MediaList<PlaylistItem> (result);
    }

    public StyleInfo getStyle(String styleId) {
        return null;
    }

    public ArtistInfo getArtist(String artistId) {

        return null;
    }

    /**
     * Uncached style query; the cached list comes from getAllStyle.
     */
    public MediaList<StyleInfo> getStyles(int offset, int limit) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider == null) {
            logger.error("!!! no media provider !!!");
            return null;
        }
        QueryResult result = provider.query(StyleInfo.class).done();
        return new MediaList<StyleInfo>(result);
    }

    /**
     * Substring match on the Name field of songs. With no current provider it returns null without
     * logging.
     */
    public MediaList<AudioInfo> rawQuery(String key) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider != null) {
            return new MediaList<AudioInfo>(provider
                    .query(AudioInfo.class)
                    .where()
                    .contains("Name", key)
                    .done());
        }
        return null;
    }

    /**
     * Exact match on the album Name, unlike searchAlbumForContains, which matches substrings.
     */
    public MediaList<AlbumInfo> searchAlbum(String key) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider != null) {
            return new MediaList<AlbumInfo>(provider
                    .query(AlbumInfo.class)
                    .where()
                    .equalTo("Name", key)
                    .done());
        }
        return null;
    }

    /**
     * Substring match on the album Name; returns null without logging when no provider is current.
     */
    public MediaList<AlbumInfo> searchAlbumForContains(String key) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider != null) {
            return new MediaList<AlbumInfo>(provider
                    .query(AlbumInfo.class)
                    .where()
                    .contains("Name", key)
                    .done());
        }
        return null;
    }

    /**
     * Substring match on the artist Name; returns null without logging when no provider is
     * current.
     */
    public MediaList<ArtistInfo> searchArtist(String key) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider != null) {
            return new MediaList<ArtistInfo>(provider
                    .query(ArtistInfo.class)
                    .where()
                    .contains("Name", key)
                    .done());
        }
        return null;
    }

    /**
     * Substring match on the style Name; returns null without logging when no provider is current.
     */
    public MediaList<StyleInfo> searchStyle(String key) {
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (provider != null) {
            return new MediaList<StyleInfo>(provider
                    .query(StyleInfo.class)
                    .where()
                    .contains("Name", key)
                    .done());
        }
        return null;
    }

    public void test() {

    }

    /**
     * Works on the list getAllAlbum caches, so the listener registration and the removal affect
     * the same mAllAlbum that every other caller receives.
     */
    public void testAlbum() {
        MediaList<AlbumInfo> albums = getAllAlbum();
        albums.registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onChanged(MediaList adapter) {
            }
        });
        AlbumInfo first = albums.get(1);
        albums.remove(first);
    }

    /**
     * Registers a change listener whose callbacks do nothing on the shared cached song list from
     * getAllMusic.
     */
    public void testAudio() {
        MediaList<AudioInfo> audios = getAllMusic();
        audios.registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> iMediaInfos) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onChanged(MediaList adapter) {
            }
        });
    }

    /**
     * Looks up the local provider by id rather than the current one. The feature is cast to
     * MediaExplorer only after hasFeature confirms that it exists.
     */
    public void testFileExplorer() {
        MediaProvider   provider  = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
        if (provider.hasFeature("media_explorer")) {
            MediaExplorer   explorer  = (MediaExplorer) provider.feature("media_explorer").func();
            explorer.fileList(new LocalMediaPath("/mnt/sdcard/Music"));
        }
    }
}
