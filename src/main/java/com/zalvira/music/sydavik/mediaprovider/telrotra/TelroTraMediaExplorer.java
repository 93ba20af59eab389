/*
 * Navigates TelroTra directories through MediaList objects built from queries on the current
 * provider. go stores mCurrentPath and rebuilds mCurrentFileList, registering this explorer as its
 * listener so that changes reach notifyListener. audioListInPosition builds an audio list for a
 * file-list position and caches it with that position as offset. play and playTrack then send
 * playlist names ending in a backslash to MediaControlService. Deletion sends uuids to
 * ContentProvider and reports the outcome through DeleteEvent. go must run before any method that
 * reads mCurrentFileList or mCurrentPath.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.controller.MediaControlService;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Browses TelroTra directories by querying the current provider. It listens to the current file
 * list and forwards its changes to its own listeners.
 */
public class TelroTraMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener {
    private static final Logger logger = Logger.getLogger(TelroTraMediaExplorer.class);

    public TelroTraMediaExplorer(MediaProvider provider) {
        super(provider);
    }

    /**
     * Audio list last built by audioListInPosition; it is reused while the directory and the
     * position stay the same. It is null until the first call.
     */
    protected MediaList<TelroTraAudioInfo> mCurrentAudioList;

    /**
     * File list of mCurrentPath, replaced on every go; null until the first go.
     */
    protected MediaList<MediaFile> mCurrentFileList;

    private void update() {
        // Queries the provider that is current at call time, not the provider passed to the
        // constructor.
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        if (mCurrentPath.path() != null) {
            QueryResult result = provider.query(MediaFile.class).where().equalTo("path", mCurrentPath).done();
            mCurrentFileList = new MediaList<>(result);
            // The new list reports its changes to onChanged, which forwards them to this
            // explorer's listeners.
            mCurrentFileList.registerOnChangedListener(this);
        } else {
            logger.error("can't not navigate to null path");
        }
    }


    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath mediaPath) {
        // A new list is built on every call, and its loading runs asynchronously.
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        MediaList<TelroTraAudioInfo> audioInfoMediaList = new MediaList<>(
                provider.query(TelroTraAudioInfo.class).where().equalTo("path", mediaPath).done());
        return audioInfoMediaList;
    }

    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int position) {
        // The position indexes mCurrentFileList, and the directory is read from that entry's
        // meta_path.
        MediaFile mediaFile = mCurrentFileList.get(position);
        String path = (String) mediaFile.mediaPath().meta("meta_path");
        if (path == null) {
            logger.error("can't not list file in null path.");
            return null;
        }

        // 初始化mCurrentAudioList并设置播放位置offset
        if (mCurrentAudioList == null) {
            // The cast holds because TelroTraDirectoryQuery.done() returns
            // TelroTraDirectoryAudioQueryResult for TelroTraAudioInfo queries.
            mCurrentAudioList = (MediaList<TelroTraAudioInfo>) audioList(mediaFile.mediaPath());
            ((TelroTraDirectoryAudioQueryResult) mCurrentAudioList.myResult()).setOffset(position);
        } else {
            TelroTraDirectoryAudioQueryResult currentQueryResult = ((TelroTraDirectoryAudioQueryResult) mCurrentAudioList.myResult());
            // The directory that the cached audio list was built for, read back from its query's
            // where clause.
            MediaPath mediaPath = ((TelroTraDirectoryQuery) currentQueryResult.query()).getPath();

            // 防止每次都获取音频列表
            if (mediaPath == null || !mediaPath.path().equals(path)||position!=currentQueryResult.offset()) {

                // Rebuilt when the cached query has no path, points to another directory, or was
                // built for another position. For example, the same folder at position 3 and then
                // at position 5 gives a new list with offset 5.
                mCurrentAudioList = (MediaList<TelroTraAudioInfo>) audioList(mediaFile.mediaPath());
                ((TelroTraDirectoryAudioQueryResult) mCurrentAudioList.myResult()).setOffset(position);

            }
        }
        return mCurrentAudioList;
    }

    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        return mCurrentAudioList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int MediaIndex) {
        // Returns null for every index.
        return null;
    }


    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }

    @Override
    public MediaList<MediaFile> fileList(MediaPath path) {
        // Does not depend on or change the explorer's current path.
        IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        return new MediaList<>(provider.query(MediaFile.class).where().equalTo("path", path).done());
    }

    @Override
    public void go(MediaPath path) {
        // The path is stored before update because update reads mCurrentPath.
        this.mCurrentPath = path;
        update();
    }

    @Override
    public void go(MediaPath path, boolean discoveryMode, boolean origin) {
        // The two flags are ignored.
        go(path);
    }

    @Override
    public boolean back() {
        // Returns false when no path is set or the path has no parent; otherwise it moves to the
        // parent.
        MediaPath currentPath = this.mCurrentPath;
        if (currentPath == null) {
            return false;
        } else {
            MediaPath parent = currentPath.parent();
            if (parent != null) {
                go(parent);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean back(boolean discoveryMode, boolean origin) {
        return back();
    }

    @Override
    public void play(int index) {
        // Only non-directory entries start playback. The index is passed on unchanged as the
        // position in the current file list.
        MediaFile mediaFile = mCurrentFileList.get(index);
        if (mediaFile != null && (!mediaFile.isDirectory())) {
            MediaPath parentPath = mediaFile.mediaPath();
            if (parentPath instanceof TelroTraMediaPath) {
                TelroTraMediaPath linkMediaPath = (TelroTraMediaPath) parentPath;
                // Same prefix that TelroTraMediaPath(String) strips. The parent path is forced to
                // end with a backslash.
                String playlistName = "2#0@[06]" + linkMediaPath.parent().path();
                // The playlist name is the prefix plus the parent path, always ending in a
                // backslash. For example, a parent path "Music" gives the prefix followed by
                // "Music\".
                if (!playlistName.endsWith("\\")) {
                    playlistName += "\\";
                }
                MediaControlService.setPlayIndexFromRemote(playlistName, index, linkMediaPath.uuid());
            }
        }
    }

    @Override
    public void playTrack(MediaList mediaList, int index) {
        // Only the upper bound is checked; results of any type other than
        // TelroTraDirectoryAudioQueryResult are ignored.
        if (mediaList != null && index < mediaList.size()) {
            QueryResult result = mediaList.myResult();
            if (result instanceof TelroTraDirectoryAudioQueryResult) {
                TelroTraDirectoryAudioQueryResult queryResult = (TelroTraDirectoryAudioQueryResult) result;
                // The offset is the file-list position that audioListInPosition stored, sent as
                // the start index next to the track index.
                int startIndex = queryResult.offset();
                TelroTraMediaPath linkMediaPath = (TelroTraMediaPath) queryResult.getCurMediaPath();

                TelroTraAudioInfo telroTraAudioInfo = (TelroTraAudioInfo) mediaList.get(index);
                if (telroTraAudioInfo != null) {
                    // The playlist name comes from the audio item itself, not from mCurrentPath,
                    // and a backslash is added at the end if missing.
                    String playlistName = telroTraAudioInfo.getParentPlaylistName();
                    if (!playlistName.endsWith("\\")) {
                        playlistName += "\\";
                    }
                    MediaControlService.setPlayTrackIndex(playlistName, startIndex, index, linkMediaPath.uuid(), telroTraAudioInfo.uuid());
                }
            }
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void delete(MediaPath mediaPath) {
        List<MediaPath> paths = new ArrayList<>();
        paths.add(mediaPath);
        delete(paths);
    }

    @Override
    public void delete(List<MediaPath> paths) {
        List<String> uuids = new ArrayList<>();
        // Every path must be a TelroTraMediaPath, or the cast throws.
        for (MediaPath path : paths) {
            TelroTraMediaPath hiby = (TelroTraMediaPath) path;
            uuids.add(hiby.uuid());
        }
        // The playlist is named after the current directory, whatever the parents of the deleted
        // paths are.
        String name = "2#0@[06]" + mCurrentPath.path();
        ContentProvider.getInstance().deleteFromPlaylist(name, uuids, new IContentProviderRealize.DeleteFromPlaylistCallBack() {
            @Override
            public void callback(String s, List<String> list, List<String> list2) {
                boolean result = false;
                int count = 0;
                // Same outcome rule as in TelroTraDirectoryQueryResult.deleteAll: equal-length
                // lists give success with list2's size.
                if (list != null && list2 != null //
                        && list.size() == list2.size()) {
                    count = list2.size();
                    result = true;
                }

                // Unlike TelroTraDirectoryQueryResult.deleteAll, no query result is reset here;
                // only the delete event is reported.
                DeleteEvent.stopBatchMode();
                DeleteEvent.setDeleteEnd(ComeFrom.File, count, result);
            }
        });
    }

    @Override
    public void copyTo(List<MediaPath> paths, MediaPath target, ResultCallback callback) {
    }

    @Override
    public void moveTo(List<MediaPath> paths, MediaPath target, ResultCallback callback) {
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        notifyListener();
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath mediaPath) {
        // Blocks the calling thread until the query result reports loaded. On interruption it
        // prints the trace and returns null, and it returns null for an empty result; otherwise it
        // returns the first entry.
        QueryResult queryResult =
                MediaProviderManager.getInstance().currentProvider().query(MediaFile.class).where().equalTo("path", mediaPath).done();
        try {
            queryResult.waitForLoaded();
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }

        return !queryResult.isEmpty() ? (MediaFile) queryResult.get(0) : null;
    }


}
