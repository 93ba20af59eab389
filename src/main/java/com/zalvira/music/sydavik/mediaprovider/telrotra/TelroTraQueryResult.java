/*
 * Adapts a media source reached through ContentProvider to the QueryResult list interface.
 * loadAsync picks a list mode from the query's data class, and one of the load methods asks
 * ContentProvider, by callback, for a song playlist, a multi-playlist or a file list. Each
 * callback reaches a check method that stores the source, stages its sizes in mSizeData and calls
 * updateData, which publishes the sizes on the Android main thread and calls notifyChanged. get
 * builds items lazily from the stored source and caches them by index, while removal and deletion
 * go through ContentProvider and report through DeleteEvent.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import android.util.SparseArray;

import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.MultiFileImpl;
import com.zalvira.music.sydavik.contentprovider.MultiPlaylistImpl;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * E is the element type handed out by get. mListType decides which of mSonglist, mPlaylist or
 * mFileList backs the list, and get, clear, release and the removal methods read only the source
 * that matches it.
 */
public class TelroTraQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    private static final Logger logger = Logger.getLogger(TelroTraQueryResult.class);
    /**
     * Starts in song mode; loadAsync sets it from the data class, and the CurrentList branch of
     * loadAudioInfo can switch it to file mode.
     */
    private int mListType = ListType_Songlist;
    /**
     * Name of the last source given to a check method; name() returns "" while it is null, and
     * file-mode deletions send it as the target list.
     */
    private String mPlaylistName;
    private Playlist mSonglist;
    private MultiPlaylistImpl mPlaylist;

    private MultiFileImpl mFileList;
    /**
     * Published sizes, written by updateData's main-thread subscriber and set back to -1 by reset
     * and release; -1 means nothing has been published yet, and size() and realSize() report it as
     * 0.
     */
    private int mCurSize = -1;
    private int mRealSize = -1;
    /**
     * Staging pair that the loader and size callbacks write before updateData copies it into
     * mCurSize and mRealSize.
     */
    private TelroTraQueryResult.SizeData mSizeData = new TelroTraQueryResult.SizeData();
    /**
     * Gets the value of each filter a load branch used, such as the artist and then the album for
     * a two-filter query, or the digit string of the kind searched for a Name search.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * File entries kept by checkFileList after filtering; in file mode get, indexOf(String) and
     * the file deletions all index into this list.
     */
    private List<MediaPath> mFileAudioList = new ArrayList<>();
    /**
     * Set by each load branch to a number tied to the query shape; every Name search sets 13,
     * whatever kind it searches.
     */
    private int tag;

    private static final int ListType_Songlist = 0;
    private static final int ListType_Playlist = 1;    //歌单列表
    private static final int ListType_Filelist = 2;

    /**
     * Cache of items already built by get, keyed by list index. loadAsync, reset, release and
     * clear empty it, and so does updateData when the staged current size is zero or less.
     */
    protected SparseArray<E> mMediaInfos = new SparseArray<E>();

    public TelroTraQueryResult(Query query) {
        super(query);
    }

    /**
     * A null playlist is ignored. Otherwise it becomes the song source, its current and real sizes
     * are staged and published, and a size callback is registered so each later size change
     * publishes again. Each call registers another callback on the playlist it is given.
     */
    private void checkAudioInfo(Playlist playlist) {
        if (playlist != null) {
            mPlaylistName = playlist.name();
            mSonglist = playlist;
            mSizeData.curSize = playlist.size();
            // Reads the real size from mSonglist, which was set to the same playlist two lines
            // above.
            mSizeData.realSize = mSonglist.getRealSize();
            updateData();

            // The name argument is ignored; every reported change runs updateData, so observers
            // see the list grow while the source keeps loading.
            playlist.setSizeChangeCallBack(new IPlaylist.SizeChangeCallBack() {
                @Override
                public void onSizeChange(String name, int size, int realSz) {
                    mSizeData.curSize = size;
                    mSizeData.realSize = realSz;
                    updateData();
                }
            });
        }
    }

    /**
     * A null source is ignored. Sizes are read once per delivery because no size callback is
     * registered here, so a later change only shows after another delivery or a reset.
     */
    private void checkListInfo(MultiPlaylistImpl multiPlaylist) {
        if (multiPlaylist != null) {
            mPlaylistName = multiPlaylist.name();
            mPlaylist = multiPlaylist;
            mSizeData.curSize = multiPlaylist.getSize();
            mSizeData.realSize = multiPlaylist.getRealSize();
            updateData();
        }
    }

    /**
     * A null source is ignored. The entries come from the source's cache; folders and entries with
     * an m3u or m3u8 extension, in any letter case, are dropped. Both staged sizes equal the kept
     * count: five cached entries with one folder and one "list.M3U8" give curSize = realSize = 3,
     * so checkIfLoaded is true once the sizes are published.
     */
    private void checkFileList(MultiFileImpl multiFileImpl) {
        if (multiFileImpl != null) {
            mPlaylistName = multiFileImpl.name();
            mFileList = multiFileImpl;
            // Emptied first so that a second delivery replaces the entries instead of adding a
            // second copy of them.
            mFileAudioList.clear();
            List<MediaPath> mediaPaths = mFileList.loadAllFromCache();
            for (int i = 0; i < mediaPaths.size(); i++) {
                MediaPath mediaPath = mediaPaths.get(i);
                String extension = Util.getExtension(mediaPath.path());
                if (!mediaPath.isDirectory() &&
                        !extension.equalsIgnoreCase("m3u") &&
                        !extension.equalsIgnoreCase("m3u8")) {
                    mFileAudioList.add(mediaPath);
                }
            }
            mSizeData.curSize = mFileAudioList.size();
            mSizeData.realSize = mFileAudioList.size();
            updateData();
        }
    }

    /**
     * count is the number of success codes, or 0 when that list is null. status is true only when
     * both lists are non-null and have the same size: four codes sent and three succeeded gives
     * count 3 and status false. The event source is picked from the action's prefix.
     */
    private void checkDeleteAudioResult(String action, List<String> allCodes, List<String> successCodes) {
        int count = 0;
        boolean status = false;
        if (successCodes != null) {
            count = successCodes.size();
        }

        if ((allCodes != null && successCodes != null) && (allCodes.size() == successCodes.size())) {
            status = true;
        }

        ComeFrom comeFrom = ComeFrom.LocalAudio;
        // The prefixes in this group give LocalAudio, the same as the default, so only the group
        // below changes the source; any other prefix keeps LocalAudio.
        if (action.startsWith("1#1@[01]") ||
                action.startsWith("2#1@[05]") ||
                action.startsWith("2#1@[03]") ||
                action.startsWith("2#1@[04]") ||
                action.startsWith("4#1@[03]") ||
                action.startsWith("4#1@[04]")
        ) {
            comeFrom = ComeFrom.LocalAudio;
        } else if (action.startsWith("1#1@[08]") ||
                action.startsWith("1#1@[09]") ||
                action.startsWith("2#1@[02]")
        ) {
            comeFrom = ComeFrom.PlayListAudio;
        }

        DeleteEvent.setDeleteEnd(comeFrom, count, status);
    }

    /**
     * Matches substrings anywhere in the action, not prefixes. The tests run in order and the
     * first match wins, an action with none of them is reported as Playlist, and the reported
     * count is always 0.
     */
    private void checkDeletePlaylistResult(String action, boolean status) {
        ComeFrom comeFrom = ComeFrom.Playlist;
        if (action.contains("1#0@[02]")) {
            comeFrom = ComeFrom.Playlist;
        } else if (action.contains("1#0@[05]")) {
            comeFrom = ComeFrom.Album;
        } else if (action.contains("1#0@[03]")) {
            comeFrom = ComeFrom.Artist;
        } else if (action.contains("1#0@[04]")) {
            comeFrom = ComeFrom.Style;
        } else if (action.contains("2#0@[06]")) {
            comeFrom = ComeFrom.File;
        }

        DeleteEvent.setDeleteEnd(comeFrom, 0, status);
    }

    /**
     * An empty filter loads every artist list. A single Contains on "Name" searches with kind 0.
     * Any other filter shape starts no request, so no callback arrives and the sizes stay at -1.
     */
    private void loadArtist() {
        TelroTraQuery telroTraQuery = (TelroTraQuery) mQuery;
        if (telroTraQuery.isWhereEmpty()) {
            tag = 0;
            ContentProvider.getInstance().getAllArtistPlaylist(new IContentProviderRealize.MultiPlaylistCallback() {
                @Override
                public void callback(MultiPlaylistImpl pl) {
                    checkListInfo(pl);
                }
            });
        } else if (telroTraQuery.getWhereSize() == 1) {
            // The first element is taken only when the filter has exactly one element; its
            // concrete class then chooses the branch.
            Where.QueryElement queryElement = (Where.QueryElement) telroTraQuery.elements().get(0);
            if (queryElement instanceof Where.Contains) {
                Where.OneValueSqlStatement contains = (Where.Contains) queryElement;
                String columnName = contains.key();
                if (columnName.equals("Name")) {
                    String value = (String) contains.value();
                    tag = 13;
                    nameList.add("0");
                    ContentProvider.getInstance().searchTypePlaylist(value, 0, new IContentProviderRealize.MultiPlaylistCallback() {
                        @Override
                        public void callback(MultiPlaylistImpl pl) {
                            checkListInfo(pl);
                        }
                    });
                }
            }
        }
    }

    /**
     * An empty filter loads every album list. One EqualsTo on "Artist" or "Style" lists the albums
     * for that value. One Contains on "Name" searches with kind 1. Any other shape starts no
     * request.
     */
    private void loadAlbum() {
        TelroTraQuery telroTraQuery = (TelroTraQuery) mQuery;
        if (telroTraQuery.isWhereEmpty()) {
            tag = 1;
            ContentProvider.getInstance().getAllAlbumPlaylist(new IContentProviderRealize.MultiPlaylistCallback() {
                @Override
                public void callback(MultiPlaylistImpl pl) {
                    checkListInfo(pl);
                }
            });
        } else if (telroTraQuery.getWhereSize() == 1) {
            Where.QueryElement queryElement = (Where.QueryElement) telroTraQuery.elements().get(0);
            if (queryElement instanceof Where.EqualsTo) {
                Where.OneValueSqlStatement equalsTo = (Where.EqualsTo) queryElement;
                String columnName = equalsTo.key();
                if (columnName.equals("Artist")) {
                    String artistName = (String) equalsTo.value();
                    tag = 21;
                    nameList.add(artistName);
                    ContentProvider.getInstance().getAlbumPlaylistListForArtist(artistName, new IContentProviderRealize.MultiPlaylistCallback() {
                        @Override
                        public void callback(MultiPlaylistImpl pl) {
                            checkListInfo(pl);
                        }
                    });
                } else if (columnName.equals("Style")) {
                    String styleName = (String) equalsTo.value();
                    tag = 22;
                    nameList.add(styleName);
                    ContentProvider.getInstance().getAlbumPlaylistListForStyle(styleName, new IContentProviderRealize.MultiPlaylistCallback() {
                        @Override
                        public void callback(MultiPlaylistImpl pl) {
                            checkListInfo(pl);
                        }
                    });
                }
            } else if (queryElement instanceof Where.Contains) {
                Where.OneValueSqlStatement contains = (Where.Contains) queryElement;
                String columnName = contains.key();
                if (columnName.equals("Name")) {
                    String value = (String) contains.value();
                    tag = 13;
                    nameList.add("1");
                    ContentProvider.getInstance().searchTypePlaylist(value, 1, new IContentProviderRealize.MultiPlaylistCallback() {
                        @Override
                        public void callback(MultiPlaylistImpl pl) {
                            checkListInfo(pl);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same shape as loadArtist, but an empty filter loads every style list and a Name search uses
     * kind 2.
     */
    private void loadStyle() {
        TelroTraQuery telroTraQuery = (TelroTraQuery) mQuery;
        if (telroTraQuery.isWhereEmpty()) {
            tag = 2;
            ContentProvider.getInstance().getAllStylePlaylist(new IContentProviderRealize.MultiPlaylistCallback() {
                @Override
                public void callback(MultiPlaylistImpl pl) {
                    checkListInfo(pl);
                }
            });
        } else if (telroTraQuery.getWhereSize() == 1) {
            Where.QueryElement queryElement = (Where.QueryElement) telroTraQuery.elements().get(0);
            if (queryElement instanceof Where.Contains) {
                Where.OneValueSqlStatement contains = (Where.Contains) queryElement;
                String columnName = contains.key();
                if (columnName.equals("Name")) {
                    String value = (String) contains.value();
                    tag = 13;
                    nameList.add("2");
                    ContentProvider.getInstance().searchTypePlaylist(value, 2, new IContentProviderRealize.MultiPlaylistCallback() {
                        @Override
                        public void callback(MultiPlaylistImpl pl) {
                            checkListInfo(pl);
                        }
                    });
                }
            }
        }
    }

    /**
     * Only an empty filter loads anything; a query with any filter starts no request and leaves
     * the sizes unpublished.
     */
    private void loadPlaylist() {
        TelroTraQuery telroTraQuery = (TelroTraQuery) mQuery;
        if (telroTraQuery.isWhereEmpty()) {
            tag = 3;
            ContentProvider.getInstance().getAllPlaylistPersist(new IContentProviderRealize.MultiPlaylistCallback() {
                @Override
                public void callback(MultiPlaylistImpl pl) {
                    checkListInfo(pl);
                }
            });
        }
    }

    /**
     * Song mode loader. An empty filter loads every song. One EqualsTo on Album, Artist, Style,
     * Songlist or CurrentList loads the matching playlist, and one Contains on Name searches every
     * song. Two filters pick an album within an artist or a style, or an artist alone.
     */
    private void loadAudioInfo() {
        TelroTraQuery telroTraQuery = (TelroTraQuery) mQuery;
        if (telroTraQuery.isWhereEmpty()) {
            tag = 4;
            ContentProvider.getInstance().getAllSongPlaylist(new IContentProviderRealize.SinglePlaylistCallback() {
                @Override
                public void callback(Playlist pl) {
                    checkAudioInfo(pl);
                }
            });
        } else if (telroTraQuery.getWhereSize() == 1) {
            Where.QueryElement queryElement = (Where.QueryElement) telroTraQuery.elements().get(0);
            if (queryElement instanceof Where.EqualsTo) {
                Where.OneValueSqlStatement equalsTo = (Where.EqualsTo) queryElement;
                // The column key is read from the element itself; the cast variable is used only
                // for its value.
                String columnName = queryElement.key();
                if (columnName.equals("Album")) {
                    tag = 1;
                    String albumName = (String) equalsTo.value();
                    nameList.add(albumName);
                    ContentProvider.getInstance().getAlbumPlaylist(albumName, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                } else if (columnName.equals("Artist")) {
                    String artistName = (String) equalsTo.value();
                    tag = 0;
                    nameList.add(artistName);
                    ContentProvider.getInstance().getArtistPlaylist(artistName, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                } else if (columnName.equals("Style")) {
                    String styleName = (String) equalsTo.value();
                    tag = 2;
                    nameList.add(styleName);
                    ContentProvider.getInstance().getStylePlaylist(styleName, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                } else if (columnName.equals("Songlist")) {
                    String songListName = (String) equalsTo.value();
                    tag = 3;
                    nameList.add(songListName);
                    ContentProvider.getInstance().getSongListPlaylist(songListName, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                } else if (columnName.equals("CurrentList")) {
                    // A null or empty value returns without loading, so the sizes stay at -1.
                    String hibyDevicesName = (String) equalsTo.value();
                    if (hibyDevicesName == null || hibyDevicesName.equals("")) {
                        return;
                    }
                    if (hibyDevicesName.startsWith("2#0@[06]")) {
                        // The mode is switched before the request is sent, so once the callback
                        // arrives get and the removal methods read mFileList and mFileAudioList.
                        mListType = ListType_Filelist;
                        TelroTraMediaPath mod = new TelroTraMediaPath(hibyDevicesName);
                        ContentProvider.getInstance().getFileList(mod, new IContentProviderRealize.MultiFileCallBack() {
                            @Override
                            public void callback(MultiFileImpl multiFileImpl) {
                                checkFileList(multiFileImpl);
                            }
                        });
                    } else {
                        Playlist playlist = null;
                        // The lookup adds the "[SmartLink]" prefix but creation gets the bare
                        // value, the same pairing reset uses. This path calls checkAudioInfo
                        // directly, with no ContentProvider callback.
                        playlist = Playlist.get("[SmartLink]" + hibyDevicesName);
                        if (null == playlist) playlist = Playlist.createSmartLink(hibyDevicesName);
                        checkAudioInfo(playlist);
                    }
                }
            } else if (queryElement instanceof Where.Contains) {
                Where.OneValueSqlStatement contains = (Where.Contains) queryElement;
                String columnName = queryElement.key();
                String value = (String) contains.value();
                if (columnName.equals("Name")) {
                    tag = 13;
                    nameList.add("4");
                    ContentProvider.getInstance().searchAllSongPlaylist(value, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                }
            }
        } else if (telroTraQuery.getWhereSize() == 2) {
            // Filters are looked up by key here, so their order in the query does not matter.
            // Album with Artist, Album with Style and Artist with another key each load something;
            // other pairs start no request.
            Where.QueryElement albumElement = telroTraQuery.getElement("Album");
            Where.QueryElement artistElement = telroTraQuery.getElement("Artist");
            Where.QueryElement styleElement = telroTraQuery.getElement("Style");
            if (albumElement != null) {
                // The cast assumes the Album filter is an equality test, as the one-filter branch
                // checks with instanceof.
                String name = (String) ((Where.EqualsTo) albumElement).value();
                if (artistElement != null) {
                    String artistName = (String) ((Where.EqualsTo) artistElement).value();
                    tag = 21;
                    nameList.add(artistName);
                    nameList.add(name);
                    ContentProvider.getInstance().getAlbumPlaylistForArtist(artistName, name, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                } else if (styleElement != null) {
                    String styleName = (String) ((Where.EqualsTo) styleElement).value();
                    tag = 22;
                    nameList.add(styleName);
                    nameList.add(name);
                    ContentProvider.getInstance().getAlbumPlaylistForStyle(styleName, name, new IContentProviderRealize.SinglePlaylistCallback() {
                        @Override
                        public void callback(Playlist pl) {
                            checkAudioInfo(pl);
                        }
                    });
                }
            } else if (artistElement != null) {
                String artistName = (String) ((Where.EqualsTo) artistElement).value();
                tag = 0;
                nameList.add(artistName);
                ContentProvider.getInstance().getArtistPlaylist(artistName, new IContentProviderRealize.SinglePlaylistCallback() {
                    @Override
                    public void callback(Playlist pl) {
                        checkAudioInfo(pl);
                    }
                });
            }
        }
    }

    //初始化播放列表
    private void reset(String actionCode) {
        // Both the staged and the published sizes go back to -1, so checkIfLoaded is false until
        // the next publication. In song mode the action code names the SmartLink playlist that
        // becomes the new source; it is cleared, rebound through checkAudioInfo, and then asked to
        // resume fetching items. The other modes reset their existing source if there is one.
        mSizeData.curSize = mCurSize = -1;
        mSizeData.realSize = mRealSize = -1;
        mMediaInfos.clear();
        if (mListType == ListType_Songlist) {
            mSonglist = Playlist.get("[SmartLink]" + actionCode);
            if (mSonglist == null) {
                mSonglist = Playlist.createSmartLink(actionCode);
            }
            mSonglist.clear();
            // Publishes the cleared list's size and adds one more size callback, so the items that
            // resumeGetItems brings in are reported as they arrive.
            checkAudioInfo(mSonglist);
            mSonglist.resumeGetItems();
        } else if (mListType == ListType_Playlist) {
            if (mPlaylist != null) {
                mPlaylist.reset();
            }
        } else if (mListType == ListType_Filelist) {
            if (mFileList != null) {
                mFileList.reset();
            }
        }
    }

    /**
     * Returns at once; results arrive later through the ContentProvider callbacks and
     * notifyChanged. An AudioInfo or PlaylistItem data class selects song mode, the four list
     * classes select playlist mode, and any other class throws UnsupportedOperationException.
     */
    public void loadAsync() {
        Class dataClass = mQuery.getDataClass();
        mMediaInfos.clear();
        if (dataClass == AudioInfo.class || dataClass == PlaylistItem.class) {
            mListType = ListType_Songlist;
            loadAudioInfo();
        } else if (dataClass == AlbumInfo.class) {
            mListType = ListType_Playlist;
            loadAlbum();
        } else if (dataClass == ArtistInfo.class) {
            mListType = ListType_Playlist;
            loadArtist();
        } else if (dataClass == StyleInfo.class) {
            mListType = ListType_Playlist;
            loadStyle();
        } else if (dataClass == Playlist.class) {
            mListType = ListType_Playlist;
            loadPlaylist();
        } else {
            throw new UnsupportedOperationException("wtf?!");
        }
    }

    /**
     * When the staged size is zero or less the cache is dropped first. The io-thread step sets the
     * base class's loaded flag and wakes threads waiting on its lock. The main-thread step then
     * copies the staged sizes, so published sizes change only on the main thread. Values are read
     * when accept runs, so if several updates are queued each one publishes the latest staged
     * pair.
     */
    private void updateData() {
        if (mSizeData.curSize <= 0) {
            mMediaInfos.clear();
        }
        Observable.just(mQuery)
                .map(new Function<Query, Object>() {
                    @Override
                    public Object apply(Query query) throws Exception {
                        logger.debug("loading audio in thread..." + Thread.currentThread().getName());
                        // Waiters are released before the main thread has copied the sizes, so
                        // right after waking they may still see the old published sizes.
                        synchronized (mLoadLock) {
                            mLoaded = true;
                            mLoadLock.notifyAll();
                        }
                        return new Object();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        logger.debug("load audio complete. Accept in thread..." + Thread.currentThread().getName());
                        mCurSize = mSizeData.curSize;
                        mRealSize = mSizeData.realSize;
                        notifyChanged();
                    }
                });
    }

    /**
     * Loaded means both sizes were published and are equal: 120 of 300 gives false and 300 of 300
     * gives true. The unpublished state of -1 for both gives false, and so does -1 against any
     * other value.
     */
    @Override
    public boolean checkIfLoaded() {
        if (mCurSize == -1 && mRealSize == -1) {
            return false;
        }
        if (mCurSize == mRealSize) {
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Sizes and cache are cleared before the source for the current mode is deleted; the field
        // still refers to the deleted source afterwards.
        mSizeData.curSize = mCurSize = -1;
        mSizeData.realSize = mRealSize = -1;
        mMediaInfos.clear();
        if (mListType == ListType_Songlist) {
            if (mSonglist != null) {
                mSonglist.delete();
            }
        } else if (mListType == ListType_Playlist) {
            if (mPlaylist != null) {
                mPlaylist.delete();
            }
        } else if (mListType == ListType_Filelist) {
            if (mFileList != null) {
                mFileList.delete();
            }
        }
    }

    @Override
    public void clear() {
        // Unlike reset and release, the published sizes are left as they are, so size() keeps its
        // last value until the source reports a change.
        mMediaInfos.clear();
        if (mListType == ListType_Songlist) {
            if (mSonglist != null) {
                mSonglist.clear();
            }
        } else if (mListType == ListType_Playlist) {
            if (mPlaylist != null) {
                mPlaylist.reset();
            }
        } else if (mListType == ListType_Filelist) {
            if (mFileList != null) {
                mFileList.reset();
            }
        }
    }

    @Override
    public int size() {
        // Clamps the unpublished value -1 to 0.
        return mCurSize < 0 ? 0 : mCurSize;
    }

    /**
     * Same clamping as size().
     */
    @Override
    public int realSize() {
        return mRealSize < 0 ? 0 : mRealSize;
    }

    @Override
    public E get(int i) {
        // A cache hit is returned without a bound check. On a miss the item is built from the
        // source for the current mode, and only in range of that source: song mode against the
        // playlist size, playlist mode against the multi-playlist size, file mode against
        // mFileAudioList. Out-of-range indexes return null.
        IMediaInfo r = null;
        Class dataClass = mQuery.getDataClass();
        r = mMediaInfos.get(i);
        if (r == null) {
            if (mListType == ListType_Songlist) {
                if (mSonglist != null && mSonglist.size() > i) {
                    if (dataClass == AudioInfo.class) {
                        r = mSonglist.getAudioInfo(i);
                        // A null from the source returns at once, so nothing is cached or attached
                        // and the next call tries again.
                        if (r == null) return null;
                        ((AudioInfo) r).setProvider(mQuery.belongto());
                        mMediaInfos.put(i, (E) r);
                    } else if (dataClass == PlaylistItem.class) {
                        AudioInfo audioInfo = mSonglist.getAudioInfo(i);
                        if (audioInfo == null) return null;
                        audioInfo.setProvider(mQuery.belongto());
                        // PlaylistItem wraps the same AudioInfo together with its source playlist.
                        r = new PlaylistItem(mQuery.belongto(), audioInfo, mSonglist);
                        mMediaInfos.put(i, (E) r);
                    }
                }
            } else if (mListType == ListType_Playlist) {
                if (mPlaylist != null && mPlaylist.getSize() > i) {
                    Playlist playlist = mPlaylist.getPlaylist(i);
                    if (playlist == null) return null;
                    String playlistName = playlist.name();
                    // The item gets the display name from ContentProvider instead of the raw
                    // playlist name, and its count is the playlist's real size, not its current
                    // size.
                    String displayName = ContentProvider.getInstance().getPlaylistDisplayName(playlistName);
                    int realSize = playlist.getRealSize();
                    if (dataClass == AlbumInfo.class) {
                        r = new AlbumInfo(displayName, null, null, realSize, mQuery.belongto());
                    } else if (dataClass == ArtistInfo.class) {
                        r = new ArtistInfo(displayName, realSize, mQuery.belongto());
                    } else if (dataClass == StyleInfo.class) {
                        r = new StyleInfo(displayName, realSize, mQuery.belongto());
                    } else if (dataClass == Playlist.class) {
                        r = playlist;
                    }
                    mMediaInfos.put(i, (E) r);
                }
            } else if (mListType == ListType_Filelist) {
                if (mFileAudioList.size() > 0 && mFileAudioList.size() > i) {
                    // File mode builds only PlaylistItem entries, each from the path at index i
                    // with no source playlist.
                    if (dataClass == PlaylistItem.class) {
                        TelroTraAudioInfo telroTraAudioInfo = new TelroTraAudioInfo(mFileAudioList.get(i), mQuery.belongto());
                        r = new PlaylistItem(mQuery.belongto(), telroTraAudioInfo, null);
                    }
                    mMediaInfos.put(i, (E) r);
                }
            }
        }
        // Every returned item, cached or new, is attached to this list at index i on each call.
        if (r != null) {
            ((MediaInfoBase) r).attach(this, i);
        }
        return (E) r;
    }

    @Override
    public boolean removeAll(List<Integer> indexs) {
        // Song mode collects the uuids of the given indexes, skipping any index whose AudioInfo is
        // null. Each mode finishes asynchronously, so the return value shows only which mode ran:
        // true for song mode, false for playlist and file modes.
        List<String> uuids = new ArrayList<>();
        if (mListType == ListType_Songlist) {
            for (Integer i : indexs) {
                AudioInfo audioInfo = mSonglist.getAudioInfo((int) i);
                if (audioInfo != null)
                    uuids.add(audioInfo.uuid());
            }
            ContentProvider.getInstance().removeFromPlaylist(mSonglist.name(), uuids, new IContentProviderRealize.RemoveFromPlaylistCallBack() {
                @Override
                public void callback(String action, List<String> allCodes, List<String> successCodes) {
                    // The first two codes are compared exactly and the third as a prefix; they
                    // match the codes checkDeleteAudioResult maps to PlayListAudio. For them the
                    // callback returns before reporting, resetting or republishing.
                    if (action.equals("1#1@[08]") ||
                            action.equals("1#1@[09]") ||
                            action.startsWith("2#1@[02]")) {
                        return;
                    }
                    checkDeleteAudioResult(action, allCodes, successCodes);
                    // The action code is passed to reset, which in song mode names the SmartLink
                    // playlist to reload.
                    reset(action);
                    updateData();
                }
            });
        } else if (mListType == ListType_Playlist) {
            // The list is handed over wrapped in a new MediaList, and the chosen indexes refer to
            // it. onSuccess ignores its boolean and skips actions containing the given code;
            // otherwise it reports success, resets and republishes. onError reports failure and
            // republishes without a reset.
            ContentProvider.getInstance().deletePlaylists(new MediaList<>(this), indexs, new IContentProviderRealize.DeletePlaylistCallBack() {
                @Override
                public void onSuccess(String action, boolean b) {
                    if (action.contains("2#1@[02]")) {
                        return;
                    }

                    checkDeletePlaylistResult(action, true);
                    reset(action);
                    updateData();
                }

                @Override
                public void onError(String action, ActionMsg err) {
                    checkDeletePlaylistResult(action, false);
                    updateData();
                }
            });
            return false;
        } else if (mListType == ListType_Filelist) {
            // Indexes past the end of mFileAudioList are skipped. Each kept entry is cast to
            // TelroTraMediaPath for its uuid.
            List<String> filePaths = new ArrayList<>();
            for (Integer i : indexs) {
                if (i < mFileAudioList.size()) {
                    filePaths.add(((TelroTraMediaPath) mFileAudioList.get(i)).uuid());
                }
            }
            ContentProvider.getInstance().deleteFromPlaylist(mPlaylistName, filePaths, new IContentProviderRealize.DeleteFromPlaylistCallBack() {
                @Override
                public void callback(String action, List<String> allCodes, List<String> successCodes) {
                    int count = 0;
                    boolean status = false;
                    // The count is reported only when every code succeeded: five sent and five
                    // succeeded gives 5 and true, while five sent and four succeeded gives 0 and
                    // false. Batch mode stops before the report, and this callback neither resets
                    // nor republishes.
                    if ((allCodes != null && successCodes != null) && (allCodes.size() == successCodes.size())) {
                        count = successCodes.size();
                        status = true;
                    }
                    DeleteEvent.stopBatchMode();
                    DeleteEvent.setDeleteEnd(ComeFrom.File, count, status);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // Both ends are included: fromIndex 2 and toIndex 4 give the indexes 2, 3 and 4.
        List<Integer> indexs = new ArrayList<>();
        for (int i = fromIndex; i <= toIndex; ++i) {
            indexs.add(i);
        }
        removeAll(indexs);
    }

    @Override
    public boolean remove(Object o) {
        // indexOf finds only items already cached by get, and the result is true only when the
        // item at that index is non-null.
        if (!(o instanceof MediaInfoBase)) return false;
        int index = indexOf(o);
        return remove(index) != null;
    }

    @Override
    public E remove(int index) {
        // The cached item is read before removal starts, so it is null for an index get has not
        // yet built, though the removal is still requested.
        E r = mMediaInfos.get(index);
        List<Integer> indexs = new ArrayList<>();
        indexs.add(index);
        removeAll(indexs);
        return r;
    }

    @Override
    public E delete(int index) {
        // Same as remove(int) but goes through deleteAll.
        E r = mMediaInfos.get(index);
        List<Integer> indexs = new ArrayList<>();
        indexs.add(index);
        deleteAll(indexs);
        return r;
    }

    @Override
    public boolean deleteAll(List<Integer> indexs) {
        // Matches removeAll, except that song mode calls deleteFromPlaylist and its callback skips
        // no action codes: it always reports, resets and republishes. It returns true for song and
        // playlist modes and false for file mode.
        if (mListType == ListType_Songlist) {
            List<String> uuids = new ArrayList<>();
            for (Integer i : indexs) {
                AudioInfo audioInfo = mSonglist.getAudioInfo((int) i);
                if (audioInfo != null) {
                    uuids.add(audioInfo.uuid());
                }
            }
            ContentProvider.getInstance().deleteFromPlaylist(mSonglist.name(), uuids, new IContentProviderRealize.DeleteFromPlaylistCallBack() {
                @Override
                public void callback(String action, List<String> allCodes, List<String> successCodes) {
                    checkDeleteAudioResult(action, allCodes, successCodes);
                    reset(action);
                    updateData();
                }
            });
        } else if (mListType == ListType_Playlist) {
            // Same playlist handling as removeAll, but this method then returns true.
            ContentProvider.getInstance().deletePlaylists(new MediaList<>(this), indexs, new IContentProviderRealize.DeletePlaylistCallBack() {
                @Override
                public void onSuccess(String action, boolean b) {
                    if (action.contains("2#1@[02]")) {
                        return;
                    }

                    checkDeletePlaylistResult(action, true);
                    reset(action);
                    updateData();
                }

                @Override
                public void onError(String action, ActionMsg err) {
                    checkDeletePlaylistResult(action, false);
                    updateData();
                }
            });
        } else if (mListType == ListType_Filelist) {
            List<String> filePaths = new ArrayList<>();
            for (Integer i : indexs) {
                if (i < mFileAudioList.size()) {
                    filePaths.add(((TelroTraMediaPath) mFileAudioList.get(i)).uuid());
                }
            }
            ContentProvider.getInstance().deleteFromPlaylist(mPlaylistName, filePaths, new IContentProviderRealize.DeleteFromPlaylistCallBack() {
                @Override
                public void callback(String action, List<String> allCodes, List<String> successCodes) {
                    int count = 0;
                    boolean status = false;
                    if ((allCodes != null && successCodes != null) && (allCodes.size() == successCodes.size())) {
                        count = successCodes.size();
                        status = true;
                    }
                    DeleteEvent.stopBatchMode();
                    DeleteEvent.setDeleteEnd(ComeFrom.File, count, status);
                }
            });
            return false;
        }
        return true;
    }

    public String name() {
        return mPlaylistName != null ? mPlaylistName : "";
    }

    @Override
    public int indexOf(Object o) {
        // Compares by identity against cached entries below size() only, and stores the found
        // index on the object. The first match is returned; lastIndexOf returns the last one.
        if (o == null) return -1;
        if (o instanceof MediaInfoBase) {
            for (int i = 0; i < size(); ++i) {
                if (o == mMediaInfos.get(i)) {
                    ((MediaInfoBase) o).setIndex(i);
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        if (o == null) return -1;
        int index = -1;
        if (o instanceof MediaInfoBase) {
            for (int i = 0; i < size(); ++i) {
                if (o == mMediaInfos.get(i)) {
                    ((MediaInfoBase) o).setIndex(i);
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Returns the field itself, so a caller sees each later refill by checkFileList.
     */
    public List<MediaPath> getFileAudioList() {
        return mFileAudioList;
    }

    public boolean isSongList() {
        return mListType == ListType_Songlist;
    }

    /**
     * Searches only in song-list and file-list modes. Playlist mode, a null uuid or an empty uuid
     * gives -1. File entries are cast to TelroTraMediaPath.
     */
    @Override
    public int indexOf(String uuid) {
        // Walks the source rather than the cache, so it finds items get has never built; uuids are
        // compared with equals and the first match wins.
        if (uuid == null || uuid.equals("")) return -1;
        if (mListType == ListType_Songlist) {
            if (mSonglist != null) {
                for (int i = 0; i < mSonglist.size(); ++i) {
                    AudioInfo audioInfo = mSonglist.getAudioInfo(i);
                    if (audioInfo != null && audioInfo.uuid().equals(uuid)) {
                        return i;
                    }
                }
            }
        } else if (mListType == ListType_Filelist) {
            if (mFileAudioList != null) {
                for (int i = 0; i < mFileAudioList.size(); ++i) {
                    TelroTraMediaPath path = (TelroTraMediaPath) mFileAudioList.get(i);
                    if (path != null && path.uuid().equals(uuid)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Each getter returns the stored source even when another mode is active; it is null until
     * that kind of source has been delivered.
     */
    public Playlist getPlaylist() {
        return mSonglist;
    }

    public MultiPlaylistImpl getMultiPlaylist() {
        return mPlaylist;
    }

    public MultiFileImpl getMultiFileImpl() {
        return mFileList;
    }

    public boolean isFileList() {
        return mListType == ListType_Filelist;
    }

    /**
     * Inner staging holder whose fields the source callbacks write before updateData's main-thread
     * subscriber reads them.
     */
    public class SizeData {
        public int curSize;
        public int realSize;
    }
}
