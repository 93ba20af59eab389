/*
 * Connects the app's media browsing interface to a remote SmartLink controller. Request methods
 * send commands through MediaControlService or MediaListInfoService, and the registered listener
 * receives the replies and fills the cached lists. Every list is named by a uri string built from
 * the constants below, often followed by names. That uri is the key in the provider's maps and,
 * with StartUri in front, the key passed to Playlist.get. Each kind of action request keeps one
 * pending callback field that the listener calls once and then clears, so a second request of the
 * same kind made before the reply replaces the first callback. The constructor registers the
 * listener on the controller singleton, and OnDestory removes it.
 */
package com.zalvira.music.sydavik.contentprovider;

import android.content.Context;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.controller.MediaControlService;
import com.zalvira.music.smartlink.controller.MediaListInfoService;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefTrackInfo;
import com.zalvira.music.smartlink.source.MediaListInfo;
import com.zalvira.music.smartlink.source.ScanInfo;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.contentprovider.filescan.SmartLinkScanFile;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraDirectoryAudioQueryResult;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraDirectoryQueryResult;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraMediaPath;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraQueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.utils.ListMenuSettingsTool;
import com.zalvira.music.sydavik.utils.LocalAudioMenuSettingsTool;
import com.zalvira.music.sydavik.utils.OnlineSourceMenuListSettingsTool;
import com.zalvira.music.sydavik.utils.PluginMenuSettingsTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Getter methods answer at once through their callback with a cached or newly created object,
 * while the contents of those objects arrive later through the listener.
 */
public class SmartLinkContentProvider implements IContentProviderRealize {

    /**
     * Prefix put in front of a uri when a playlist is looked up with Playlist.get; the uri passed
     * to Playlist.createSmartLink in this class never carries it.
     */
    public final static String StartUri = "[SmartLink]";
    //allsong
    public final static String allsongUri = "1#1@[01]";
    /**
     * Separator placed after the search text in the all-songs search uri, e.g. the text rock gives
     * 3#1@[07]rock@[01].
     */
    public final static String innerAllSongUri = "@[01]";

    //artist
    public final static String artistUri = "1#0@[03]";
    /**
     * Prefix for the song list of one artist; getPlaylistForArtist appends the artist name
     * directly, and deletePlaylist puts it before an ArtistInfo name.
     */
    public final static String artistChildUri = "2#1@[03]";
    /**
     * Prefix for the album list of one artist; the artist name and innerAlbumUri follow, e.g.
     * artist A gives 3#0@[03]A@[05]. This prefix, like the others here, is eight characters long,
     * which is why getArtistNameInAlbum, getStyleNameInAlbum and createPlaylistName cut names with
     * substring(8).
     */
    public final static String artistAlbumUri = "3#0@[03]";
    /**
     * Prefix for one album of one artist: artist name, innerAlbumUri, then album name, e.g. artist
     * A and album B give 4#1@[03]A@[05]B.
     */
    public final static String artistChildAlbumUri = "4#1@[03]";
    public final static String innerArtistUri = "@[03]";

    //album
    public final static String albumUri = "1#0@[05]";
    /**
     * Prefix for the song list of one album; deletePlaylist also puts it before an AlbumInfo name.
     */
    public final static String albumChildUri = "2#1@[05]";
    /**
     * Separator between an artist or style name and an album name; getArtistNameInAlbum and
     * getStyleNameInAlbum look for it to find where the first name ends.
     */
    public final static String innerAlbumUri = "@[05]";

    //style
    public final static String styleUri = "1#0@[04]";
    /**
     * The style uris follow the artist pattern above: child list, album list and child album list,
     * built by the style methods in the same order of parts.
     */
    public final static String styleChildUri = "2#1@[04]";
    public final static String styleAlbumUri = "3#0@[04]";
    public final static String styleChildAlbumUri = "4#1@[04]";
    public final static String innerStyleUri = "@[04]";

    //playlist
    public final static String playlistUri = "1#0@[02]";
    /**
     * Prefix for one user playlist; createPlaylist, getSongListPlaylist and the add, remove,
     * delete and reset cases of the listener all match on it.
     */
    public final static String playlistChildUri = "2#1@[02]";

    //current
    public final static String curSongUri = "1#1@[00]";

    //file
    public final static String filelistUri = "2#0@[06]";

    //search
    public final static String searchUri = "2#1@[07]";
    /**
     * Prefix for typed search results; searchTypePlaylist appends the text and a type suffix, e.g.
     * rock with filter 2 gives 3#0@[07]rock@[04].
     */
    public final static String searchTypeUri = "3#0@[07]";
    /**
     * Prefix for the all-songs search result, completed by getSearchAllSongPlaylistName.
     */
    public final static String searchAllSongUri = "3#1@[07]";

    //my favorite
    public final static String myfavUri = "1#1@[08]";

    //Recently played
    public final static String recentUri = "1#1@[09]";

    //statistics
    public final static String statisticsUri = "1#1@[10]";


    //recently added
    public final static String recentaddUri = "1#1@[07]";

    /**
     * key是name
     */
    private HashMap<String, MultiPlaylistImpl> mName2MultiPlaylistImpl = new HashMap<String, MultiPlaylistImpl>();
    /**
     * Typed search lists keyed by their full search uri; checkLastSearch empties this map whenever
     * the search text changes, so it holds lists for the current text only.
     */
    private HashMap<String, MultiPlaylistImpl> mSearchName2MultiPlaylistImpl = new HashMap<String, MultiPlaylistImpl>();
    /**
     * key是name
     */
    private HashMap<String, MultiFileImpl> mName2MultiFileImpl = new HashMap<String, MultiFileImpl>();
    /**
     * Saved position per storage root, keyed by the root's path(); filled by
     * savePositionCacheForStorage and emptied on any file list reset.
     */
    private HashMap<String, MediaPath> mSdcard2MemoryPath = new HashMap<String, MediaPath>();
    private Context mContext;
    /**
     * Created in the constructor, destroyed and set to null by OnDestory, and created again on
     * demand by getScanFile.
     */
    private IScanFile mScanFile;
    /**
     * This field and those below each hold the single pending request of one kind: the request
     * method overwrites it, and the matching listener case calls it once and sets it back to null.
     */
    private AddToPlaylistCallBack mAddToPlaylistCallBack;
    private CreatePlaylistCallBack mCreatePlaylistCallBack;
    /**
     * Cleared only when a track reply holds at least one track, so a reply with no tracks leaves
     * it waiting.
     */
    private TrackInfoCallBack mTrackInfoCallBack;
    private RemoveFromPlaylistCallBack mRemoveFromPlaylistCallBack;
    private DeleteFromPlaylistCallBack mDeleteFromPlaylistCallBack;
    private DeletePlaylistCallBack mDeletePlaylistCallBack;
    private ReNamePlaylistCallBack mReNamePlaylistCallBack;

    /**
     * Keyed by playlistChildUri plus the name given to createPlaylist. A true value moves the
     * reset of the root playlist list from the ui_createplaylist reply to a later ui_addtoplaylist
     * reply for that playlist. Nothing here removes entries, so a name keeps its last flag.
     */
    private HashMap<String,Boolean> mName2createForAdd = new HashMap<>();
    /**
     * Controller singleton shared with other code; it carries the listener and supplies the scan
     * info for getLocalAudioMenuList.
     */
    private ControllerModelImpl mCtrl;
    /**
     * Text of the latest search, null until searchTypePlaylist or searchAllSongPlaylist runs;
     * every search uri and the all-songs search name are built from it.
     */
    private String mSearchText;

    /**
     * Receives every controller reply and dispatches on ui. List replies fill the cached
     * MultiPlaylistImpl or MultiFileImpl whose key equals getPlaylistName(), and a reply for a uri
     * with no cached entry is dropped. Action replies refresh the affected caches first and then
     * fire the pending callback.
     */
    private ControllerModelImpl.OnSmartLinkSimpleListener mSmartLinkListener = new ControllerModelImpl.OnSmartLinkSimpleListener() {
        @Override
        public void onMediaListInfoUpdate(MediaListInfo mediaListInfo, SmartLinkUI ui) {
            switch (ui) {
                case ui_audiotrackInfo: {
                    // Handled only when the reply names a file list and getFileTrackList has left
                    // a callback waiting; other track replies are ignored.
                    String uri = mediaListInfo.getPlaylistName();
                    if (uri != null && uri.startsWith(filelistUri) && mTrackInfoCallBack != null) {
                        List<BriefTrackInfo> trackInfos = mediaListInfo.getTrackList();
                        if (trackInfos != null && trackInfos.size() > 0) {
                            List<AudioInfo> audioInfos = new ArrayList<AudioInfo>();
                            for (BriefTrackInfo briefTrackInfo : trackInfos) {
                                String name = briefTrackInfo.getTrackName();
                                int index = briefTrackInfo.getNumber();
                                String id = briefTrackInfo.getUuid();
                                // Each track becomes an audio info tied to the file list uri,
                                // keeping the remote uuid that add and remove requests later send
                                // back.
                                audioInfos.add(new TelroTraAudioInfo(uri, id, index, name));
                            }
                            // Fired once and then cleared, so a later track reply with no request
                            // behind it does nothing.
                            mTrackInfoCallBack.callback(audioInfos);
                            mTrackInfoCallBack = null;
                        }
                    }
                }
                break;

                // One page of entries for a list. The three branches differ only in which map they
                // read and which update method they call.
                case ui_playlistlists: {
                    String uri = mediaListInfo.getPlaylistName();
                    if (uri != null) {
                        // File lists are checked first, then typed search results; any other uri
                        // is looked up among the browse lists.
                        if (uri.startsWith(filelistUri)) {
                            MultiFileImpl multiFileImpl = mName2MultiFileImpl.get(uri);
                            if (multiFileImpl != null) {
                                List<BriefListInfo> briefListInfos = mediaListInfo.getPlayList();
                                MediaPath parent = multiFileImpl.self();
                                if (briefListInfos != null && briefListInfos.size() > 0) {

                                    // The page's range is taken from the indexes of its first and
                                    // last entries, e.g. entries indexed 40 to 59 give start 40
                                    // and end 59; a page of one entry gives start equal to end.
                                    List<MediaPath> mediaPaths = new ArrayList<MediaPath>();
                                    int i = 0;
                                    int start = 0, end = 0;
                                    for (BriefListInfo briefListInfo : briefListInfos) {
                                        if (i == 0) {
                                            start = briefListInfo.getIndex();
                                        }

                                        if (i == briefListInfos.size() - 1) {
                                            end = briefListInfo.getIndex();
                                        }

                                        // A data value of 0 gives the entry a trailing backslash
                                        // and meta_is_directory 2, so its path can serve as the
                                        // next folder key in getFileList; any other value gives 1.
                                        boolean isFilePath = (briefListInfo.getData() == 0);
                                        // createPlaylistName drops the file list prefix, so the
                                        // stored path is the folder path plus the name, e.g. uri
                                        // 2#0@[06]\Music\ and name Pop give \Music\Pop, then
                                        // \Music\Pop\ for a folder entry.
                                        String newUri = createPlaylistName(uri, briefListInfo.getName());
                                        if (isFilePath) {
                                            newUri = newUri + "\\";
                                        }
                                        TelroTraMediaPath path = new TelroTraMediaPath();
                                        path.setMeta("meta_name", briefListInfo.getName());
                                        // Each entry points back to the folder being filled.
                                        path.setMeta("meta_parent", parent);
                                        path.setMeta("meta_path", newUri);
                                        path.setMeta("meta_data", briefListInfo.getData());
                                        // 2 = directory, 1 = file
                                        path.setMeta("meta_is_directory", isFilePath ? 2 : 1);
                                        path.setMeta("meta_size", 0);
                                        path.setMeta("meta_index", briefListInfo.getIndex());
                                        path.setMeta("meta_id", briefListInfo.getUuid());
                                        mediaPaths.add(path);
                                        i++;
                                    }
                                    // With false the range of this page is recorded rather than a
                                    // total; totals come from the ui_playlistsize case, which
                                    // passes true.
                                    multiFileImpl.setSize(false, 0, start, end);
                                    multiFileImpl.addItems(start, end, mediaPaths);
                                    // Passes the updated list to the callback stored on it by
                                    // getFileList.
                                    updateFilelist(uri, multiFileImpl);
                                }
                            }
                        } else if(uri.startsWith(searchTypeUri)){
                            // Search result lists live in their own map, filled by getSearchImpl.
                            MultiPlaylistImpl playlistImpl = mSearchName2MultiPlaylistImpl.get(uri);
                            if (playlistImpl != null) {
                                List<BriefListInfo> briefListInfos = mediaListInfo.getPlayList();
                                if (briefListInfos != null && briefListInfos.size() > 0) {

                                    List<Playlist> playlists = new ArrayList<Playlist>();
                                    int i = 0;
                                    int start = 0, end = 0;
                                    for (BriefListInfo briefListInfo : briefListInfos) {
                                        if (i == 0) {
                                            start = briefListInfo.getIndex();
                                        }

                                        if (i == briefListInfos.size() - 1) {
                                            end = briefListInfo.getIndex();
                                        }

                                        // For a search uri the child prefix comes from the type
                                        // suffix, e.g. 3#0@[07]rock@[04] and name Jazz give
                                        // 2#1@[04]Jazz, the same uri a style browse would give.
                                        String newUri = createPlaylistName(uri, briefListInfo.getName());

                                        // getPlaylist creates the child playlist when missing, so
                                        // every entry of the page has a Playlist object before its
                                        // songs are loaded.
                                        Playlist playlist = getPlaylist(newUri);
                                        // A positive data value is used as the child's song count;
                                        // zero or less leaves its size as it was.
                                        if(briefListInfo.getData() > 0){
                                            playlist.setRealSize((int)briefListInfo.getData());
                                        }
                                        playlists.add(playlist);
                                        i++;
                                    }
                                    playlistImpl.setSize(false, 0, start, end);
                                    playlistImpl.addItems(start, end, playlists);
                                    updateSearchList(uri, playlistImpl);
                                }
                            }
                        } else {
                            // Browse lists such as all artists, all albums, all styles, the user
                            // playlists, or the albums of one artist or style.
                            MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(uri);
                            if (playlistImpl != null) {
                                List<BriefListInfo> briefListInfos = mediaListInfo.getPlayList();
                                if (briefListInfos != null && briefListInfos.size() > 0) {

                                    List<Playlist> playlists = new ArrayList<Playlist>();
                                    int i = 0;
                                    int start = 0, end = 0;
                                    for (BriefListInfo briefListInfo : briefListInfos) {
                                        if (i == 0) {
                                            start = briefListInfo.getIndex();
                                        }

                                        if (i == briefListInfos.size() - 1) {
                                            end = briefListInfo.getIndex();
                                        }

                                        // Example: uri 3#0@[03]A@[05] and name B give
                                        // 4#1@[03]A@[05]B, the same uri getAlbumPlaylistForArtist
                                        // builds for artist A and album B.
                                        String newUri = createPlaylistName(uri, briefListInfo.getName());

                                        Playlist playlist = getPlaylist(newUri);
                                        if(briefListInfo.getData() > 0){
                                            playlist.setRealSize((int)briefListInfo.getData());
                                        }
                                        playlists.add(playlist);
                                        i++;
                                    }
                                    playlistImpl.setSize(false, 0, start, end);
                                    playlistImpl.addItems(start, end, playlists);
                                    updatePlaylist(uri, playlistImpl);
                                }
                            }
                        }

                    }
                }
                break;

                // Size replies set the total with setSize(true, size, 0, 0) and go through the
                // same three maps as page replies.
                case ui_playlistsize: {
                    String uri = mediaListInfo.getPlaylistName();
                    if (uri != null){
                        if (uri.startsWith(filelistUri)) {
                            MultiFileImpl multiFileImpl = mName2MultiFileImpl.get(uri);
                            if(multiFileImpl != null) {
                                multiFileImpl.setSize(true, mediaListInfo.getPlaylistSize(), 0, 0);
                                updateFilelist(uri, multiFileImpl);
                            }
                        } else if(uri.startsWith(searchTypeUri)) {
                            MultiPlaylistImpl multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(uri);
                            if(multiPlaylistImpl != null) {
                                multiPlaylistImpl.setSize(true, mediaListInfo.getPlaylistSize(), 0, 0);
                                updateSearchList(uri, multiPlaylistImpl);
                            }
                        } else {
                            MultiPlaylistImpl multiPlaylistImpl = mName2MultiPlaylistImpl.get(uri);
                            if(multiPlaylistImpl != null) {
                                multiPlaylistImpl.setSize(true, mediaListInfo.getPlaylistSize(), 0, 0);
                                updatePlaylist(uri, multiPlaylistImpl);
                            }
                        }
                    }
                }
                break;

                case ui_addtoplaylist: {
                    // The target is toName; the lookup in mName2createForAdd only matches when
                    // toName equals the key createPlaylist stored, playlistChildUri plus the
                    // created name.
                    String uri = mediaListInfo.toName;
                    if(uri != null){
                        Boolean create = mName2createForAdd.get(uri);
                        // A playlist created with initPlaylist true had the reset of the root
                        // playlist list left to this point.
                        if (create != null && create) {
                            MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(playlistUri);
                            if (playlistImpl != null) {
                                playlistImpl.reset();
                            }
                        }
                        // The cached target playlist is cleared so its songs are fetched again,
                        // and a new size is requested from the remote.
                        Playlist playlist = Playlist.get(StartUri + uri);
                        if(playlist == null){
                            playlist = Playlist.createSmartLink(uri);
                        }
                        if(playlist != null) {
                            playlist.clear();
                        }

                        MediaListInfoService.getPlaylistSizeFromRemote(uri);
                        // Only Playlist-class data in MediaListManager is reset here, unlike the
                        // full resetData used for local audio changes.
                        MediaListManager.getInstance().resetDataByClass(Playlist.class);
                    }

                    // Called with resultSize even when toName is null and no cache was touched.
                    if (mAddToPlaylistCallBack != null) {
                        mAddToPlaylistCallBack.callback(mediaListInfo.resultSize);
                        mAddToPlaylistCallBack = null;
                    }
                }
                break;

                case ui_removefromplaylist: {
                    // For favorites, recently played and user playlists only that playlist's cache
                    // is dropped. For a file list the folder, its subfolders and its parent
                    // folders are refreshed along with local audio data. Any other source resets
                    // local audio data. Each path then tells MediaListManager.
                    if(mediaListInfo.fromName != null && (mediaListInfo.fromName.equals(myfavUri) ||
                            mediaListInfo.fromName.equals(recentUri) || mediaListInfo.fromName.startsWith(playlistChildUri))){
                        Playlist playlist = Playlist.get(StartUri + mediaListInfo.fromName);
                        if(playlist != null){
                            playlist.clear();
                        }
                        MediaListManager.getInstance().resetDataByClass(Playlist.class);
                    } else if(mediaListInfo.fromName != null && mediaListInfo.fromName.startsWith(filelistUri)){
                        resetFileData(false, mediaListInfo.fromName);
                        resetLocalAudioData();
                        MediaListManager.getInstance().resetData();
                    } else {
                        resetLocalAudioData();
                        MediaListManager.getInstance().resetData();
                    }

                    if (mRemoveFromPlaylistCallBack != null) {
                        // fromName and both id lists are passed through from the reply as
                        // received.
                        mRemoveFromPlaylistCallBack.callback(mediaListInfo.fromName, mediaListInfo.actionIds, mediaListInfo.resultIds);
                        mRemoveFromPlaylistCallBack = null;
                    }
                }
                break;

                case ui_deletefromplaylist: {
                    // Same refresh rules as ui_removefromplaylist; only the callback fired
                    // afterwards differs.
                    if(mediaListInfo.fromName != null && (mediaListInfo.fromName.equals(myfavUri) ||
                            mediaListInfo.fromName.equals(recentUri) || mediaListInfo.fromName.startsWith(playlistChildUri))){
                        Playlist playlist = Playlist.get(StartUri + mediaListInfo.fromName);
                        if(playlist != null){
                            playlist.clear();
                        }
                        MediaListManager.getInstance().resetDataByClass(Playlist.class);
                    } else if(mediaListInfo.fromName != null && mediaListInfo.fromName.startsWith(filelistUri)){
                        resetFileData(false, mediaListInfo.fromName);
                        resetLocalAudioData();
                        MediaListManager.getInstance().resetData();
                    } else {
                        resetLocalAudioData();
                        MediaListManager.getInstance().resetData();
                    }

                    if (mDeleteFromPlaylistCallBack != null) {
                        mDeleteFromPlaylistCallBack.callback(mediaListInfo.fromName, mediaListInfo.actionIds, mediaListInfo.resultIds);
                        mDeleteFromPlaylistCallBack = null;
                    }
                }
                break;

                case ui_createplaylist: {
                    if (mCreatePlaylistCallBack != null) {
                        // The whole case, including any cache reset, runs only while a create
                        // callback is pending; without one the reply does nothing.
                        switch (mediaListInfo.msg) {
                            case Success:
                                // fromName is the created name as the remote reports it; null
                                // becomes an empty string so the map lookup and Playlist.get still
                                // get a key.
                                String name = mediaListInfo.fromName != null ? mediaListInfo.fromName : "";
                                Boolean create = mName2createForAdd.get(name);
                                // A missing or false flag resets the root playlist list now; true
                                // leaves that reset to the ui_addtoplaylist case.
                                if (create == null || !create){
                                    MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(playlistUri);
                                    if (playlistImpl != null) {
                                        playlistImpl.reset();
                                    }
                                    MediaListManager.getInstance().resetDataByClass(Playlist.class);
                                }

                                // The callback receives a Playlist object, created here when none
                                // was cached.
                                Playlist playlist = Playlist.get(StartUri + name);
                                if(playlist == null){
                                    playlist = Playlist.createSmartLink(name);
                                }
                                mCreatePlaylistCallBack.onSuccess(name, playlist);
                                break;

                            default:
                                mCreatePlaylistCallBack.onError(mediaListInfo.msg);
                                break;
                        }
                        mCreatePlaylistCallBack = null;
                    }
                }
                break;

                case ui_deleteplaylist: {
                    if (mDeletePlaylistCallBack != null) {
                        switch (mediaListInfo.msg) {
                            case Success:
                                // The deleted name is taken from the first action id and written
                                // back into fromName; with several ids only the first decides
                                // which cache is reset, and no ids give an empty name.
                                if(mediaListInfo.actionIds != null && mediaListInfo.actionIds.size() > 0){
                                    mediaListInfo.fromName = mediaListInfo.actionIds.get(0);
                                    // contains is used, so any id holding playlistChildUri counts
                                    // as a user playlist; album, artist and style deletions fall
                                    // to the local audio reset.
                                    if(mediaListInfo.fromName.contains(playlistChildUri)){
                                        MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(playlistUri);
                                        if (playlistImpl != null) {
                                            playlistImpl.reset();
                                        }
                                        MediaListManager.getInstance().resetDataByClass(Playlist.class);
                                    } else {
                                        resetLocalAudioData();
                                        MediaListManager.getInstance().resetData();
                                    }
                                } else {
                                    mediaListInfo.fromName = "";
                                }
                                // The second argument is false on this path.
                                mDeletePlaylistCallBack.onSuccess(mediaListInfo.fromName, false);
                                break;

                            default:
                                mDeletePlaylistCallBack.onError(mediaListInfo.fromName, mediaListInfo.msg);
                                break;
                        }
                        mDeletePlaylistCallBack = null;
                    }
                }
                break;

                case ui_renameplaylist: {
                    if (mReNamePlaylistCallBack != null) {
                        switch (mediaListInfo.msg) {
                            case Success:
                                // A rename resets the root playlist list only; the cached playlist
                                // under the old name is not touched here.
                                MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(playlistUri);
                                if (playlistImpl != null) {
                                    playlistImpl.reset();
                                }
                                MediaListManager.getInstance().resetDataByClass(Playlist.class);

                                mReNamePlaylistCallBack.onSuccess(mediaListInfo.fromName, mediaListInfo.toName);
                                break;

                            default:
                                mReNamePlaylistCallBack.onError(mediaListInfo.msg);
                                break;
                        }
                        mReNamePlaylistCallBack = null;
                    }
                }
                break;

                case ui_reset:
                    // Replies with a negative result are ignored. The uri picks how much is reset,
                    // and the value all resets every cache.
                    if(mediaListInfo.getResult() >= 0){
                        String uri = mediaListInfo.getPlaylistName();
                        if(uri != null){
                            if (uri.equals("all")) {
                                resetAll();
                            } else if (uri.equals(curSongUri)) {
                                // Only the current song list is cleared; no size is requested
                                // again.
                                Playlist pl = Playlist.get(StartUri + curSongUri);
                                if (pl != null) {
                                    pl.clear();
                                }
                            } else if (uri.equals(allsongUri)) {
                                resetLocalAudioData();
                                MediaListManager.getInstance().resetData();
                            } else if (uri.equals(myfavUri) || uri.equals(recentUri) || uri.startsWith(playlistChildUri)) {
                                Playlist playlist = Playlist.get(StartUri + uri);
                                if(playlist != null){
                                    playlist.clear();
                                }

                                MediaListInfoService.getPlaylistSizeFromRemote(uri);
                                MediaListManager.getInstance().resetDataByClass(Playlist.class);
                            } else if (uri.startsWith(playlistUri)) {
                                MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(playlistUri);
                                if (playlistImpl != null) {
                                    playlistImpl.reset();
                                }
                                MediaListManager.getInstance().resetDataByClass(Playlist.class);
                            } else if (uri.startsWith(filelistUri)) {
                                // Any file list reset drops all saved storage positions, refreshes
                                // that folder tree and local audio data, and reports the deletion
                                // as finished through DeleteEvent with ComeFrom.Server.
                                mSdcard2MemoryPath.clear();
                                resetFileData(false, uri);
                                resetLocalAudioData();
                                MediaListManager.getInstance().resetData();
                                DeleteEvent.setDeleteEnd(ComeFrom.Server, 0, true);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registers the listener on the controller singleton; OnDestory must be called to remove it.
     * The clear calls run on maps that are already empty at this point.
     */
    public SmartLinkContentProvider(Context context){
        mContext = context;
        mScanFile = new SmartLinkScanFile(mContext);
        mName2MultiPlaylistImpl.clear();
        mName2MultiFileImpl.clear();
        mSdcard2MemoryPath.clear();
        mSearchText = null;
        mSearchName2MultiPlaylistImpl.clear();
        mCtrl = ControllerModelImpl.getInstance();
        mCtrl.addOnStateEventListener(mSmartLinkListener);
    }

    /**
     * Lets checkTagWithName report which kind of cached object a tag refers to; only the method
     * for the kind found is called.
     */
    public interface SmartLinkTagCallBack{
        public void OnSongList(Playlist playlist);
        public void OnPlaylist(MultiPlaylistImpl multiPlaylistImpl);
        public void OnFileList(MultiFileImpl multiFileImpl);
    }

    /**
     * Maps a list tag and its arguments to a cached object and hands it to the callback.
     * Collection and file lists are only looked up, so nothing is reported if they were never
     * opened, while most song lists are created on demand by the static getters. Unknown tags
     * report nothing.
     */
    private void checkTagWithName(int tag, List<String> args, SmartLinkTagCallBack smartLinkTagCallBack) {
        Playlist playlist = null;
        MultiFileImpl fileList = null;
        MultiPlaylistImpl multiPlaylistImpl = null;
        switch (tag) {
            case 0://artist
                // With no arguments the tag means the whole collection, with one argument one
                // entry by name; any other count reports nothing.
                if (args == null || args.size() == 0) {
                    multiPlaylistImpl = mName2MultiPlaylistImpl.get(artistUri);
                } else if (args.size() == 1) {
                    playlist = getPlaylistForArtist(args.get(0));
                }
                break;
            case 1://album
                if (args == null || args.size() == 0) {
                    multiPlaylistImpl = mName2MultiPlaylistImpl.get(albumUri);
                } else if (args.size() == 1) {
                    playlist = getPlaylistForAlbum(args.get(0));
                }
                break;
            case 2://style
                if (args == null || args.size() == 0) {
                    multiPlaylistImpl = mName2MultiPlaylistImpl.get(styleUri);
                } else if (args.size() == 1) {
                    playlist = getPlaylistForStyle(args.get(0));
                }
                break;
            case 3://playlist
                if (args == null || args.size() == 0) {
                    multiPlaylistImpl = mName2MultiPlaylistImpl.get(playlistUri);
                } else if (args.size() == 1) {
                    playlist = getPlaylist(playlistChildUri + args.get(0));
                }
                break;
            case 4://all songs
                playlist = getAllSongPlaylist();
                break;
            case 5://file list
                if (args == null || args.size() == 0) {
                    // The root folder key is the file list prefix plus one backslash, matching
                    // what getFileList stores for the root path.
                    String uri = "\\";
                    uri = filelistUri + uri;
                    fileList = mName2MultiFileImpl.get(uri);
                } else if (args.size() == 1) {
                    // The argument is a folder path without the prefix and must end in a backslash
                    // to match a key stored by getFileList.
                    fileList = mName2MultiFileImpl.get(filelistUri + args.get(0));
                }
                break;
            case 13://search
                // Search tags need a search to have run and one argument giving the type; types 0,
                // 1 and 2 add the same suffixes as searchTypePlaylist, and 4 gives the all-songs
                // search playlist.
                if (mSearchText != null && args != null && args.size() == 1) {
                    String type = args.get(0);
                    String uri = searchTypeUri + mSearchText;
                    if(type.equals("4")){//allsong
                        playlist = getPlaylist(getSearchAllSongPlaylistName());
                    } else if(type.equals("1")){//album
                        uri = uri + "@[05]";
                        multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(uri);
                    } else if(type.equals("0")){//artist
                        uri = uri + "@[03]";
                        multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(uri);
                    } else if(type.equals("2")){//genre
                        uri = uri + "@[04]";
                        multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(uri);
                    }
                }
                break;
            case 15://favorite
                playlist = getFavPlaylist();
                break;
            case 17://recently played
                playlist = getRecentlyPlaylist();
                break;
            case 21://albums of an artist
                if (args != null && args.size() == 1) {
                    // One argument names the artist and finds its album list; two name the artist
                    // and the album and give that album's songs.
                    String uri = artistAlbumUri + args.get(0) + innerAlbumUri;
                    multiPlaylistImpl = mName2MultiPlaylistImpl.get(uri);
                } else if (args != null && args.size() == 2) {
                    playlist = getAlbumPlaylistForArtist(args.get(0), args.get(1));
                }
                break;
            case 22://albums of a style
                if (args != null && args.size() == 1) {
                    String uri = styleAlbumUri + args.get(0) + innerAlbumUri;
                    multiPlaylistImpl = mName2MultiPlaylistImpl.get(uri);
                } else if (args != null && args.size() == 2) {
                    playlist = getAlbumPlaylistForStyle(args.get(0), args.get(1));
                }
                break;
            case 23://file list or playlist by full name
                if (args != null && args.size() == 1) {
                    // Takes a full uri: file list uris go to the file map, and any other name is
                    // looked up among existing playlists without creating one.
                    String uri = args.get(0);
                    if (uri != null && !uri.equals("")) {
                        if(uri.startsWith(filelistUri)) {
                            fileList = mName2MultiFileImpl.get(uri);
                        } else {
                            playlist = Playlist.get(StartUri + uri);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Each case sets at most one of the three variables, so at most one callback method runs.
        if (playlist != null) {
            smartLinkTagCallBack.OnSongList(playlist);
        }

        if (multiPlaylistImpl != null) {
            smartLinkTagCallBack.OnPlaylist(multiPlaylistImpl);
        }

        if (fileList != null) {
            smartLinkTagCallBack.OnFileList(fileList);
        }
    }

    @Override
    public void getAllArtistPlaylist(MultiPlaylistCallback multiPlaylistCallback) {
        // Returns the shared artist list at once; the callback is also stored on the list, so
        // updatePlaylist can call it again when pages or a size arrive.
        multiPlaylistCallback.callback(getPlaylistImpl(artistUri, multiPlaylistCallback));
    }

    @Override
    public void getAllAlbumPlaylist(MultiPlaylistCallback multiPlaylistCallback) {
        multiPlaylistCallback.callback(getPlaylistImpl(albumUri, multiPlaylistCallback));
    }

    @Override
    public void getAllStylePlaylist(MultiPlaylistCallback multiPlaylistCallback) {
        multiPlaylistCallback.callback(getPlaylistImpl(styleUri, multiPlaylistCallback));
    }


    /**
     * One artist's song list, created on demand if it is not cached.
     */
    @Override
    public void getArtistPlaylist(String s, SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getPlaylistForArtist(s);
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getStylePlaylist(String s, SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getPlaylistForStyle(s);
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getAlbumPlaylist(String s, SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getPlaylistForAlbum(s);
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getAllSongPlaylist(SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getAllSongPlaylist();
        singlePlaylistCallback.callback(playlist);
    }

    /**
     * checkLastSearch must run before mSearchText is replaced, because it compares the old text
     * with the new one to drop the previous results.
     */
    @Override
    public void searchTypePlaylist(String text, int filter, MultiPlaylistCallback multiPlaylistCallback) {
        checkLastSearch(text);
        mSearchText = text;

        String uri = searchTypeUri + text;
        // Filters 0, 1 and 2 add the artist, album and genre suffix; any other filter keeps the
        // bare uri, for which createPlaylistName later returns entry names unchanged.
        switch (filter) {
            case 0://artist
                uri = uri + "@[03]";
                break;

            case 1://album
                uri = uri + "@[05]";
                break;

            case 2://genre
                uri = uri + "@[04]";
                break;

            default:
                break;
        }
        multiPlaylistCallback.callback(getSearchImpl(uri, multiPlaylistCallback));
    }


    @Override
    public void searchAllSongPlaylist(String text, SinglePlaylistCallback singlePlaylistCallback) {
        checkLastSearch(text);
        mSearchText = text;

        // The all-songs search result is a single playlist whose name depends on mSearchText, so
        // it must be built after the assignment above.
        Playlist playlist = getPlaylist(getSearchAllSongPlaylistName());
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getAlbumPlaylistForArtist(String s, String s1, SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getAlbumPlaylistForArtist(s, s1);
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getAlbumPlaylistForStyle(String s, String s1, SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getAlbumPlaylistForStyle(s, s1);
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getAlbumPlaylistListForStyle(String s, MultiPlaylistCallback multiPlaylistCallback) {
        // The uri has the form 3#0@[04], style name, @[05]; the listener later fills it and
        // createPlaylistName reads the style name back out of it.
        String uri = styleAlbumUri + s + innerAlbumUri;
        multiPlaylistCallback.callback(getPlaylistImpl(uri, multiPlaylistCallback));
    }

    @Override
    public void getAlbumPlaylistListForArtist(String s, MultiPlaylistCallback multiPlaylistCallback) {
        String uri = artistAlbumUri + s + innerAlbumUri;
        multiPlaylistCallback.callback(getPlaylistImpl(uri, multiPlaylistCallback));
    }

    @Override
    public void getAllPlaylistPersist(MultiPlaylistCallback multiPlaylistCallback) {
        // The root list of user playlists, the list several listener cases reset.
        multiPlaylistCallback.callback(getPlaylistImpl(playlistUri, multiPlaylistCallback));
    }

    @Override
    public void createPlaylist(String name, boolean initPlaylist, CreatePlaylistCallBack createPlaylistCallBack) {
        mCreatePlaylistCallBack = createPlaylistCallBack;

        // Only sends the request; the result arrives in the ui_createplaylist case. The
        // initPlaylist flag is stored under the child uri for that case and for ui_addtoplaylist.
        String uri = playlistChildUri + name;
        mName2createForAdd.put(uri, initPlaylist);
        MediaControlService.createPlaylist(uri);
    }

    @Override
    public void addToPlaylist(String fromName, AudioInfo audioInfo, Playlist toPlaylist, AddToPlaylistCallBack addToPlaylistCallBack) {
        // Missing input is answered at once with -1, and no request is sent.
        if(fromName == null || audioInfo == null || toPlaylist == null){
            addToPlaylistCallBack.callback(-1);
            return;
        }

        mAddToPlaylistCallBack = addToPlaylistCallBack;
        List<String> ids = new ArrayList<String>();
        // Only the track's uuid is sent; the index list is null.
        ids.add(audioInfo.uuid());
        MediaControlService.addToPlaylist(fromName, toPlaylist.name(), null, ids);
    }

    @Override
    public void addToPlaylist(MediaList list, Playlist toPlaylist, List<Integer> fromIndexs, AddToPlaylistCallBack addToPlaylistCallBack) {
        if(list == null || toPlaylist == null || fromIndexs == null || fromIndexs.size() == 0) {
            addToPlaylistCallBack.callback(-1);
            return;
        }

        mAddToPlaylistCallBack = addToPlaylistCallBack;
        QueryResult queryResult = list.myResult();
        String fromName = "";
        String toName = toPlaylist.name();
        List<String> ids = new ArrayList<String>();
        if (queryResult instanceof TelroTraQueryResult) {
            TelroTraQueryResult result = (TelroTraQueryResult) list.myResult();
            fromName = result.name();
            // For a song list the ids are track uuids; indexes with no track are skipped, so ids
            // can be shorter than fromIndexs.
            if (result.isSongList()) {
                Playlist srcPlaylist = result.getPlaylist();
                for (Integer i : fromIndexs) {
                    TelroTraAudioInfo audioInfo = (TelroTraAudioInfo)srcPlaylist.getAudioInfo(i.intValue());
                    if (audioInfo != null) {
                        ids.add(audioInfo.uuid());
                    }
                }
                MediaControlService.addToPlaylist(fromName, toName, fromIndexs, ids);
            } else if (result.isFileList()) {
                List telroTraMediaPaths = result.getFileAudioList();
                for (Integer i : fromIndexs) {
                    // Indexes past the end of the file list and directory entries are skipped.
                    if (i.intValue() < telroTraMediaPaths.size()) {
                        TelroTraMediaPath path = (TelroTraMediaPath) telroTraMediaPaths.get(i.intValue());
                        if (path != null && !path.isDirectory()) {
                            ids.add(path.uuid());
                        }
                    }
                }
                MediaControlService.addToPlaylist(fromName, toName, fromIndexs, ids);
            } else {
                // Otherwise the source is a list of playlists, and each selected playlist's full
                // name is sent as its id.
                MultiPlaylistImpl srcMultiPlaylist = result.getMultiPlaylist();
                for (Integer i : fromIndexs) {
                    if (i.intValue() <  srcMultiPlaylist.getSize()) {
                        Playlist playlist = srcMultiPlaylist.getPlaylist(i.intValue());
                        if (playlist != null) {
                            System.out.println("tag-s id : " + playlist.name());
                            ids.add(playlist.name());
                        }
                    }
                }
                System.out.println("tag-s fromName : " + fromName + ", toName : " + toName + ", size : " + ids.size());
                MediaControlService.addToPlaylist(fromName, toName, fromIndexs, ids);
            }
        } else if(queryResult instanceof TelroTraDirectoryQueryResult) {
            MultiFileImpl fileImpl = ((TelroTraDirectoryQueryResult) list.myResult()).getMultiFileImpl();
            fromName = fileImpl.name();
            for (Integer i : fromIndexs) {
                TelroTraMediaPath path = (TelroTraMediaPath)fileImpl.getMediaPath(i.intValue());
                if (path != null && !path.isDirectory()) {
                    ids.add(path.uuid());
                }
            }
            // When only folders were selected nothing is sent and -2 is returned at once.
            if(ids.size() == 0){
                addToPlaylistCallBack.callback(-2);
            } else {
                MediaControlService.addToPlaylist(fromName, toName, fromIndexs, ids);
            }
        } else if(queryResult instanceof TelroTraDirectoryAudioQueryResult){
            TelroTraDirectoryAudioQueryResult result = (TelroTraDirectoryAudioQueryResult) list.myResult();
            // Here fromName is the folder path instead of a list uri.
            fromName = result.getFilePath();
            for(Integer i : fromIndexs){
                TelroTraAudioInfo audioInfo = result.get(i.intValue());
                if (audioInfo != null) {
                    ids.add(audioInfo.uuid());
                }
            }
            MediaControlService.addToPlaylist(fromName, toName, fromIndexs, ids);
        } else {
            addToPlaylistCallBack.callback(-1);
        }
    }

    @Override
    public void addToPlaylist(MediaList list, Playlist toPlaylist, List<Integer> fromIndexs, String s, ComeFrom from, AddToPlaylistCallBack addToPlaylistCallBack) {
        // The extra name and origin arguments are not used; the call behaves like the
        // four-argument form.
        addToPlaylist(list, toPlaylist, fromIndexs, addToPlaylistCallBack);
    }

    @Override
    public void deletePlaylist(MediaList list, int index, DeletePlaylistCallBack deletePlaylistCallBack) {
        if(list == null){
            deletePlaylistCallBack.onError("", ActionMsg.UnknowError);
            return;
        }
        mDeletePlaylistCallBack = deletePlaylistCallBack;

        // Turns the item at index into a remote name: playlists keep their full name, and album,
        // style and artist entries get the matching child prefix. Any other item kind or an empty
        // slot is answered at once with UnknowError.
        IMediaInfo fromInfo = list.get(index);
        String name = null;
        if(fromInfo != null){
            if(fromInfo instanceof Playlist){
                name = ((Playlist)fromInfo).name();
            } else if(fromInfo instanceof AlbumInfo){
                name = albumChildUri + ((AlbumInfo)fromInfo).name();
            } else if(fromInfo instanceof StyleInfo){
                name = styleChildUri + ((StyleInfo)fromInfo).name();
            } else if(fromInfo instanceof ArtistInfo){
                name = artistChildUri + ((ArtistInfo)fromInfo).name();
            }
        }

        if(name != null) {
            List<String> names = new ArrayList<String>();
            names.add(name);
            MediaControlService.deletePlaylist(names);
        } else {
            deletePlaylistCallBack.onError("", ActionMsg.UnknowError);
        }
    }

    @Override
    public void deletePlaylists(MediaList list, List<Integer> fromIndexs, DeletePlaylistCallBack deletePlaylistCallBack) {
        if(list == null || fromIndexs == null || fromIndexs.size() <= 0){
            deletePlaylistCallBack.onError("", ActionMsg.UnknowError);
            return;
        }
        mDeletePlaylistCallBack = deletePlaylistCallBack;

        // Same name mapping for several items; unmatched items are skipped, and the request is
        // sent even when no name was collected.
        List<String> names = new ArrayList<String>();
        String name;
        for(Integer i : fromIndexs){
            IMediaInfo fromInfo = list.get(i.intValue());
            if(fromInfo != null) {
                if (fromInfo instanceof Playlist) {
                    name = ((Playlist) fromInfo).name();
                    names.add(name);
                } else if(fromInfo instanceof AlbumInfo){
                    name = albumChildUri + ((AlbumInfo)fromInfo).name();
                    names.add(name);
                } else if(fromInfo instanceof StyleInfo){
                    name = styleChildUri + ((StyleInfo)fromInfo).name();
                    names.add(name);
                } else if(fromInfo instanceof ArtistInfo){
                    name = artistChildUri + ((ArtistInfo)fromInfo).name();
                    names.add(name);
                }
            }
        }
        MediaControlService.deletePlaylist(names);
    }

    @Override
    public void deleteFromPlaylist(String fromName, List<String> actionIds, DeleteFromPlaylistCallBack deleteFromPlaylistCallBack) {
        mDeleteFromPlaylistCallBack = deleteFromPlaylistCallBack;
        // fromName is sent as given and the index list is null, so only the action ids choose the
        // tracks.
        MediaControlService.deleteFromPlaylist(fromName, null, actionIds);
    }

    @Override
    public void removeFromPlaylist(String fromName, List<String> actionIds, RemoveFromPlaylistCallBack removeFromPlaylistCallBack) {
        mRemoveFromPlaylistCallBack = removeFromPlaylistCallBack;
        MediaControlService.removeFromPlaylist(fromName, null, actionIds);
    }

    @Override
    public void renamePlaylist(Playlist playlist, String newname, ReNamePlaylistCallBack reNamePlaylistCallBack) {
        if (playlist == null) {
            reNamePlaylistCallBack.onError(ActionMsg.UnknowError);
            return;
        }

        mReNamePlaylistCallBack = reNamePlaylistCallBack;
        // Sends the playlist's full name with the new name; the reply resets the root playlist
        // list.
        MediaControlService.renamePlaylist(playlist.name(), newname);
    }

    @Override
    public void getFileList(MediaPath fatherPath, MultiFileCallBack multiFileCallBack) {
        // Pauses every cached folder before opening this one.
        pausedAllFileList();

        // The key is the prefix plus the folder path with a trailing backslash, e.g. path \Music
        // gives 2#0@[06]\Music\; an existing list is reused so earlier pages are kept.
        String uri = filelistUri + fatherPath.path();
        if (!uri.endsWith("\\")) {
            uri = uri + "\\";
        }
        MultiFileImpl filelist = mName2MultiFileImpl.get(uri);
        if (filelist == null) {
            filelist = new MultiFileImpl(uri, fatherPath);
            mName2MultiFileImpl.put(uri, filelist);
        }
        // The callback is stored on the list for updateFilelist and also runs at once.
        filelist.setCallBack(multiFileCallBack);
        multiFileCallBack.callback(filelist);
    }

    @Override
    public void getFileTrackList(MediaPath selectPath, TrackInfoCallBack trackInfoCallBack) {
        if (selectPath instanceof TelroTraMediaPath){
            // The request uses the parent folder's uri with the entry's index and uuid, and the
            // reply comes through ui_audiotrackInfo. With no parent the callback is stored but no
            // request is sent.
            mTrackInfoCallBack = trackInfoCallBack;
            TelroTraMediaPath parent = (TelroTraMediaPath)selectPath.parent();
            if(parent != null) {
                String uri = filelistUri + parent.path();
                MediaListInfoService.getTrackInfoFromRemote(uri, selectPath.index(), ((TelroTraMediaPath) selectPath).uuid());
            }
        } else {
            // Paths of other kinds cannot be resolved and get null at once.
            trackInfoCallBack.callback(null);
        }
    }

    @Override
    public List<String> getPlaylistNameForList(List<Playlist> playlist) {
        // Returns an empty list for any input.
        List<String> strings = new ArrayList<>();
        return strings;
    }

    @Override
    public void getFavPlaylistPersist(SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getFavPlaylist();
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getStatisticsPlayList(SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getStatisticsPlaylist();
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getRecentlyPlaylist(SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getRecentlyPlaylist();
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getRecentlyAddFilePlaylist(SinglePlaylistCallback singlePlaylistCallback) {
        Playlist playlist = getRecentlyAddFilePlaylist();
        singlePlaylistCallback.callback(playlist);
    }

    @Override
    public void getSongListPlaylist(String s, SinglePlaylistCallback singlePlaylistCallback) {
        // Favorites and recently played are matched by their full uri; any other name is treated
        // as a user playlist name and gets playlistChildUri in front.
        if(s.equals(getFavPlaylistName())){
            getFavPlaylistPersist(singlePlaylistCallback);
        } else if(s.equals(getRecentPlaylistName())){
            getRecentlyPlaylist(singlePlaylistCallback);
        } else {
            Playlist playlist = getSongListPlaylist(s);
            singlePlaylistCallback.callback(playlist);
        }
    }

    @Override
    public void saveListMenuList(List<String> relist) {
        ListMenuSettingsTool.saveTelroTraListMenuList(mContext, relist);
    }

    @Override
    public void getListMenuList(MenuListCallback menuListCallback) {
        menuListCallback.callback(ListMenuSettingsTool.getTelroTraListMenuList(mContext));
    }

    @Override
    public void getOnlineSourceMenuDefaultList(MenuListCallback menuListCallback) {
        menuListCallback.callback(OnlineSourceMenuListSettingsTool.getTelroTraDefaultMenuSettingsList());
    }

    @Override
    public void saveOnlieSrouceMenuList(List<String> relist) {
        OnlineSourceMenuListSettingsTool.saveTelroTraMenuList(mContext, relist);
    }

    @Override
    public void getOnlineSourceMenuList(MenuListCallback menuListCallback) {
        menuListCallback.callback(OnlineSourceMenuListSettingsTool.getTelroTraMenuList(mContext));
    }

    @Override
    public void getPluginMenuList(MenuListCallback menuListCallback) {
        menuListCallback.callback(PluginMenuSettingsTool.getTelroTraListMenuList(mContext));
    }

    @Override
    public void savePluginMenuList(List<String> reList) {
        PluginMenuSettingsTool.saveTelroTraListMenuList(mContext, reList);
    }

    @Override
    public void saveLocalAudioMenuList(List<String> reList) {
        LocalAudioMenuSettingsTool.saveTelroTraAudioMenuList(mContext, reList);
    }

    @Override
    public void getLocalAudioMenuList(MenuListCallback menuListCallback) {
        ScanInfo scanInfo = mCtrl.getScanInfo();
        // True only when scan info exists and its scan count is zero or less; with no scan info
        // the flag is false.
        boolean hasdirPlugin = (scanInfo != null && scanInfo.getScanCount() <= 0);
        menuListCallback.callback(LocalAudioMenuSettingsTool.getTelroTraAudioMenuList(mContext, hasdirPlugin));
    }

    @Override
    public void getRootStoragePath(RootStoragePathCallBack pathCallBack) {
        // The root folder is a single backslash with an empty name, marked as a directory with 2
        // as in the listener.
        MediaPath mediaPath = new TelroTraMediaPath();
        mediaPath.setMeta("meta_path", "\\");
        mediaPath.setMeta("meta_name", "");
        mediaPath.setMeta("meta_is_directory", 2);
        getFileList(mediaPath, new MultiFileCallBack() {
            @Override
            public void callback(MultiFileImpl mFile) {
                // Runs at once with whatever is cached for the root and again whenever
                // updateFilelist sends the root list; each path is paired with false in the second
                // list.
                List<MediaPath> myPaths = mFile.loadAllFromCache();
                List<Boolean> myphone_bools = new ArrayList<Boolean>();
                for (MediaPath mediaPath : myPaths) {
                    myphone_bools.add(false);
                }
                pathCallBack.callback(myPaths, myphone_bools, true);
            }
        });
    }

    @Override
    public IScanFile getScanFile() {
        // Builds a new scanner after OnDestory has released the old one.
        if (mScanFile == null) {
            mScanFile = new SmartLinkScanFile(mContext);
        }
        return mScanFile;
    }

    @Override
    public void savePositionCacheForStorage(MediaPath sdcard, MediaPath memoryPath) {
        // Keyed by the root's path string, so different MediaPath objects with the same path share
        // one entry.
        mSdcard2MemoryPath.put(sdcard.path(), memoryPath);
    }

    @Override
    public MediaPath getPositionCacheForStorage(MediaPath sdcard) {
        // With nothing saved the root itself is returned, so callers start at the top of that
        // storage.
        MediaPath mediaPath = mSdcard2MemoryPath.get(sdcard.path());
        if (mediaPath == null) {
            return sdcard;
        }
        return mediaPath;
    }

    @Override
    public String getPlaylistDisplayName(String name) {
        // Names starting with 1 or 3, and null, are returned unchanged. Names starting with 2 or 4
        // keep only what follows the last @[..] group, e.g. 2#1@[03]A gives A and 4#1@[03]A@[05]B
        // gives B. Other names, or names without such a group, come back as given.
        if(name == null || name.startsWith("1") || name.startsWith("3")){
            return name;
        } else if(name.startsWith("2") || name.startsWith("4")){
            int index = name.lastIndexOf("@[");
            if(index != -1 && index < name.length()) {
                String tail = name.substring(index);
                index = tail.indexOf("]");
                if(index != -1 && index < tail.length()){
                    name = tail.substring(index+1);
                }
            }
        }
        return name;
    }

    @Override
    public String getFavPlaylistName() {
        return myfavUri;
    }

    @Override
    public String getStatisticsPlayListName() {
        return statisticsUri;
    }

    @Override
    public String getRecentPlaylistName() {
        return recentUri;
    }

    @Override
    public String getRecentlyAddFilePlaylistName() {
        return recentaddUri;
    }

    @Override
    public void resetAllPlaylist() {
        // Only the root list of user playlists is reset; the single playlists keep their songs.
        MultiPlaylistImpl playlistImpl = mName2MultiPlaylistImpl.get(playlistUri);
        if (playlistImpl != null) {
            playlistImpl.reset();
        }
    }

    @Override
    public void OnResume(int kType, List<String> list) {
        // Resumes loading for whatever the tag names; unknown tags do nothing.
        checkTagWithName(kType, list, new SmartLinkTagCallBack() {
            @Override
            public void OnSongList(Playlist playlist) {
                playlist.resumeGetItems();
            }

            @Override
            public void OnPlaylist(MultiPlaylistImpl multiPlaylistImpl) {
                multiPlaylistImpl.resumeGetItems();
            }

            @Override
            public void OnFileList(MultiFileImpl multiFileImpl) {
                multiFileImpl.resumeGetItems();
            }
        });
    }

    @Override
    public void OnPauseAll() {
        // Pauses loading in every SmartLink playlist and in every list of the three maps.
        List<Playlist> playlists = Playlist.getAllSmartLink();
        for (Playlist playlist : playlists) {
            if (playlist != null) {
                playlist.pauseGetItems();
            }
        }

        Iterator iter = mName2MultiPlaylistImpl.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            MultiPlaylistImpl multiPlaylistImpl = mName2MultiPlaylistImpl.get(key);
            if (multiPlaylistImpl != null) {
                multiPlaylistImpl.pauseGetItems();
            }
        }

        iter = mName2MultiFileImpl.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            MultiFileImpl multiFileImpl = mName2MultiFileImpl.get(key);
            if (multiFileImpl != null) {
                multiFileImpl.pauseGetItems();
            }
        }

        iter = mSearchName2MultiPlaylistImpl.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            MultiPlaylistImpl multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(key);
            if (multiPlaylistImpl != null) {
                multiPlaylistImpl.pauseGetItems();
            }
        }
    }


    @Override
    public void OnClearAll() {
        // Drops every SmartLink playlist and all cached lists and positions; the listener stays
        // registered.
        Playlist.clearAllSmartLink();
        mName2MultiPlaylistImpl.clear();
        mName2MultiFileImpl.clear();
        mSdcard2MemoryPath.clear();
        mSearchName2MultiPlaylistImpl.clear();
    }

    @Override
    public void OnClear(int kType, List<String> list) {
        // Clears the song list or resets the list object the tag names; the objects stay in their
        // maps.
        checkTagWithName(kType, list, new SmartLinkTagCallBack() {
            @Override
            public void OnSongList(Playlist playlist) {
                playlist.clear();
            }

            @Override
            public void OnPlaylist(MultiPlaylistImpl multiPlaylistImpl) {
                multiPlaylistImpl.reset();
            }

            @Override
            public void OnFileList(MultiFileImpl multiFileImpl) {
                multiFileImpl.reset();
            }
        });
    }

    @Override
    public void OnDestory() {
        // Caches are emptied and the scanner released before the listener is removed; a later
        // getScanFile builds a new scanner.
        OnClearAll();
        if (mScanFile != null) {
            mScanFile.onDestory();
            mScanFile = null;
        }

        mCtrl.removeOnStateEventListener(mSmartLinkListener);
    }

    /**
     * Gets or creates the list for uri and stores the given callback on it, which updatePlaylist
     * later reads back with getCallBack.
     */
    public MultiPlaylistImpl getPlaylistImpl(String uri, MultiPlaylistCallback callback) {
        MultiPlaylistImpl multiPlaylistImpl = mName2MultiPlaylistImpl.get(uri);
        if (multiPlaylistImpl == null) {
            multiPlaylistImpl = new MultiPlaylistImpl(uri);
            mName2MultiPlaylistImpl.put(uri, multiPlaylistImpl);
        }
        multiPlaylistImpl.setCallBack(callback);
        return multiPlaylistImpl;
    }

    /**
     * Same as getPlaylistImpl, but in the search map read by the search branches of the listener.
     */
    public MultiPlaylistImpl getSearchImpl(String uri, MultiPlaylistCallback callback) {
        MultiPlaylistImpl multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(uri);
        if (multiPlaylistImpl == null) {
            multiPlaylistImpl = new MultiPlaylistImpl(uri);
            mSearchName2MultiPlaylistImpl.put(uri, multiPlaylistImpl);
        }
        multiPlaylistImpl.setCallBack(callback);

        return multiPlaylistImpl;
    }

    /**
     * Does nothing on the first search or when the text is unchanged; otherwise deletes the
     * previous all-songs search playlist and forgets every typed search list.
     */
    private void checkLastSearch(String text) {
        if(mSearchText != null && !mSearchText.equals(text)){
            String lastSearch = searchAllSongUri + mSearchText + innerAllSongUri;
            Playlist playlist = Playlist.get(StartUri + lastSearch);
            if(playlist != null){
                playlist.delete();
            }
            mSearchName2MultiPlaylistImpl.clear();
        }
    }

    /**
     * The static getters below share one pattern: look up StartUri plus the uri, and create the
     * SmartLink playlist from the bare uri when none is cached.
     */
    public static Playlist getSongListPlaylist(String s) {
        Playlist playlist = Playlist.get(StartUri + playlistChildUri + s);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(playlistChildUri + s);
        }
        return playlist;
    }

    public static Playlist getRecentlyPlaylist() {
        Playlist playlist = Playlist.get(StartUri + recentUri);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(recentUri);
        }
        return playlist;
    }

    public static Playlist getRecentlyAddFilePlaylist() {
        Playlist playlist = Playlist.get(StartUri + recentaddUri);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(recentaddUri);
        }
        return playlist;
    }

    public static Playlist getStatisticsPlaylist() {
        Playlist playlist = Playlist.get(StartUri + statisticsUri);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(statisticsUri);
        }
        return playlist;
    }

    @Override
    public Playlist getFavPlaylist() {
        Playlist playlist = Playlist.get(StartUri + myfavUri);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(myfavUri);
        }
        return playlist;
    }

    public static Playlist getAlbumPlaylistForStyle(String s, String s1) {
        // The uri is 4#1@[04], style name, @[05], album name, e.g. style R and album B give
        // 4#1@[04]R@[05]B.
        Playlist playlist = Playlist.get(StartUri + styleChildAlbumUri + s + innerAlbumUri + s1);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(styleChildAlbumUri + s + innerAlbumUri + s1);
        }
        return playlist;
    }

    public static Playlist getAlbumPlaylistForArtist(String s, String s1) {
        Playlist playlist = Playlist.get(StartUri + artistChildAlbumUri + s + innerAlbumUri + s1);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(artistChildAlbumUri + s + innerAlbumUri + s1);
        }
        return playlist;
    }

    public static Playlist getPlaylistForAlbum(String s) {
        Playlist playlist = Playlist.get(StartUri + albumChildUri + s);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(albumChildUri + s);
        }
        return playlist;
    }

    public static Playlist getPlaylistForStyle(String s) {
        Playlist playlist = Playlist.get(StartUri + styleChildUri + s);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(styleChildUri + s);
        }
        return playlist;
    }

    public static Playlist getPlaylistForArtist(String s) {
        Playlist playlist = Playlist.get(StartUri + artistChildUri + s);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(artistChildUri + s);
        }
        return playlist;
    }

    public static Playlist getPlaylist(String uri) {
        // Generic form for uris built elsewhere, such as the children named by createPlaylistName
        // and the search names.
        Playlist playlist = Playlist.get(StartUri + uri);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(uri);
        }
        return playlist;
    }

    public static Playlist getAllSongPlaylist() {
        Playlist playlist = Playlist.get(StartUri + allsongUri);
        if (playlist == null) {
            playlist = Playlist.createSmartLink(allsongUri);
        }
        return playlist;
    }

    /**
     * Values here are not null, because getFileList is the only place that puts into this map and
     * it puts new instances.
     */
    private void pausedAllFileList() {
        //全部暂停..所有的
        Iterator iter = mName2MultiFileImpl.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            MultiFileImpl value = mName2MultiFileImpl.get(key);
            value.pauseGetItems();
        }
    }

    /**
     * Clears favorites and recently played and resets the root playlist list; single user
     * playlists are not cleared here.
     */
    private void resetListAudioData(){
        Playlist favplaylist = getFavPlaylist();
        if(favplaylist != null){
            favplaylist.clear();
        }

        Playlist recentplaylist = getRecentlyPlaylist();
        if(recentplaylist != null) {
            recentplaylist.clear();
        }

        MultiPlaylistImpl multiPlaylistImpl = mName2MultiPlaylistImpl.get(playlistUri);
        if(multiPlaylistImpl != null) {
            multiPlaylistImpl.reset();
        }
    }

    /**
     * Used for an all reset: MediaListManager first, then each group of caches, with file lists
     * and storage positions dropped entirely.
     */
    private void resetAll(){
        MediaListManager.getInstance().resetData();
        resetLocalAudioData();
        resetListAudioData();
        resetFileData(true, null);
    }

    /**
     * Clears all songs and resets every browse list except keys starting with playlistUri;
     * per-artist and per-style album lists are deleted instead of reset. Search lists are reset
     * only while a search text is set.
     */
    private void resetLocalAudioData(){
        Playlist allSonglist = getAllSongPlaylist();
        if(allSonglist != null){
            allSonglist.clear();
        }

        Iterator iter = mName2MultiPlaylistImpl.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            // The lists of user playlists are skipped here; resetListAudioData covers them.
            if(key.startsWith(playlistUri)){
                continue;
            }
            MultiPlaylistImpl multiPlaylistImpl = mName2MultiPlaylistImpl.get(key);
            if(multiPlaylistImpl != null) {
                if(key.startsWith(artistAlbumUri) || key.startsWith(styleAlbumUri)){
                    multiPlaylistImpl.delete();
                } else {
                    multiPlaylistImpl.reset();
                }
            }
        }

        //search data
        if(mSearchText != null){
            String uri = getSearchAllSongPlaylistName();
            Playlist playlist = Playlist.get(StartUri + uri);
            if(playlist != null){
                playlist.clear();
            }

            iter = mSearchName2MultiPlaylistImpl.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                MultiPlaylistImpl multiPlaylistImpl = mSearchName2MultiPlaylistImpl.get(key);
                if(multiPlaylistImpl != null) {
                    multiPlaylistImpl.reset();
                }
            }
        }
    }

    private String getSearchAllSongPlaylistName(){
        // Example: the text rock gives 3#1@[07]rock@[01].
        return searchAllSongUri + mSearchText + innerAllSongUri;
    }

    /**
     * With isAll every file list and saved position is dropped. Otherwise the list named exactly
     * by the root is reset, lists below it are deleted and removed from the map, and lists above
     * it are reset; a null root does nothing. Example for root 2#0@[06]\Music\:
     * 2#0@[06]\Music\Pop\ is deleted and 2#0@[06]\ is reset.
     */
    private void resetFileData(boolean isAll, String rootFileList){
        if (isAll){
            mName2MultiFileImpl.clear();
            mSdcard2MemoryPath.clear();
        } else {
            if(rootFileList == null){
                return;
            }

            // Keys are gathered and removed after the loop, because removing from a HashMap while
            // iterating its key set throws ConcurrentModificationException.
            List<String> keys = new ArrayList<String>();
            Iterator iter = mName2MultiFileImpl.keySet().iterator();
            while (iter.hasNext()) {
                String uri = (String) iter.next();
                MultiFileImpl multiFileImpl = mName2MultiFileImpl.get(uri);
                if(multiFileImpl != null) {
                    if(multiFileImpl.name().equals(rootFileList)){
                        multiFileImpl.reset();
                    } else if(multiFileImpl.name().startsWith(rootFileList)){
                        multiFileImpl.delete();
                        // Removal goes by name(), so it drops the map entry only where name()
                        // equals the key.
                        keys.add(multiFileImpl.name());
                    } else if(rootFileList.startsWith(multiFileImpl.name())){
                        multiFileImpl.reset();
                    }
                }
            }

            for (String key:keys){
                mName2MultiFileImpl.remove(key);
            }
        }
    }

    private void updatePlaylist(String uri, MultiPlaylistImpl multiPlaylistImpl) {
        // Sends the list again to the callback stored by getPlaylistImpl; with none stored nothing
        // happens.
        MultiPlaylistCallback callback = multiPlaylistImpl.getCallBack();
        if (callback != null) {
            callback.callback(multiPlaylistImpl);
        }
    }

    private void updateSearchList(String s, MultiPlaylistImpl multiPlaylistImpl) {
        // Same as updatePlaylist, for lists created by getSearchImpl.
        MultiPlaylistCallback callback = multiPlaylistImpl.getCallBack();
        if (callback != null) {
            callback.callback(multiPlaylistImpl);
        }
    }

    private void updateFilelist(String uri, MultiFileImpl mMultiFileImpl) {
        MultiFileCallBack callback = mMultiFileImpl.getCallBack();
        if (callback != null) {
            callback.callback(mMultiFileImpl);
        }
    }

    private String getStyleNameInAlbum(String name) {
        // Drops the eight-character prefix and cuts at @[05]; e.g. 3#0@[04]R@[05] gives R, and a
        // uri without @[05] keeps everything after the prefix.
        String styleUri = name.substring(8);
        int index = styleUri.indexOf(innerAlbumUri);
        String styleName;
        if(index != -1){
            styleName = styleUri.substring(0, index);
        } else {
            styleName = styleUri;
        }
        return styleName;
    }

    private String getArtistNameInAlbum(String name) {
        // Same cut as getStyleNameInAlbum, e.g. 3#0@[03]A@[05] gives A.
        String artistUri = name.substring(8);
        int index = artistUri.indexOf(innerAlbumUri);
        String artistName;
        if(index != -1){
            artistName = artistUri.substring(0, index);
        } else {
            artistName = artistUri;
        }
        return artistName;
    }

    public String createPlaylistName(String curUri, String appendName){
        // Builds a child uri from a parent list uri and an entry name, picking the child prefix
        // from the parent's prefix. File list parents give a bare path, search parents pick by
        // their type suffix, and an unmatched parent returns the name unchanged.
        if(curUri.startsWith(playlistUri)){
            return playlistChildUri + appendName;
        } else if(curUri.startsWith(artistUri)){
            return artistChildUri + appendName;
        } else if(curUri.startsWith(styleUri)){
            return styleChildUri + appendName;
        } else if(curUri.startsWith(albumUri)){
            return albumChildUri + appendName;
        } else if(curUri.startsWith(artistAlbumUri)){
            String artistName = getArtistNameInAlbum(curUri);
            return artistChildAlbumUri + artistName + innerAlbumUri + appendName;
        } else if(curUri.startsWith(styleAlbumUri)){
            String styleName = getStyleNameInAlbum(curUri);
            return styleChildAlbumUri + styleName + innerAlbumUri + appendName;
        } else if(curUri.startsWith(filelistUri)){
            // Drops the file list prefix, so the result is a folder path plus name with no prefix,
            // the form getFileList expects from path().
            String fatherUri = curUri.substring(8);
            if(!fatherUri.endsWith("\\")){
                fatherUri = fatherUri + "\\";
            }
            fatherUri = fatherUri + appendName;
            return fatherUri;
        } else if(curUri.startsWith(searchTypeUri)){
            // The last @ starts the type suffix; an untyped search finds an earlier @ instead,
            // matches none of the three and falls through to return the bare name.
            int index = curUri.lastIndexOf("@");
            if(index != -1){
                String type = curUri.substring(index);
                if(type.equals("@[05]")){
                    return albumChildUri + appendName;
                } else if(type.equals("@[03]")){
                    return artistChildUri + appendName;
                } else if(type.equals("@[04]")){
                    return styleChildUri + appendName;
                }
            }
        }
        return appendName;
    }
}
