/*
 * Browses SMB shares and starts playback from them. go() sets the current path and update()
 * queries the SMB provider for MediaFile entries, with this explorer as the list's listener;
 * onChanged() then notifies listeners and drops the cached audio list. currentAudioList() lazily
 * builds a PathbaseAudioInfo list for the same path, which audioListInPosition() and
 * playWhileReady() index by mapping file positions to audio positions through SmbAudioQueryResult.
 * play() loads one file's audio info on ThreadTaskExecutor, plays its first track, then queues a
 * PlaylistAsyncCreator task that builds the folder's playlist through loadAudioInfos() and aligns
 * it with the playing track via findPlayingPosition().
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.core.ThreadTaskExecutor;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Future;

public class SmbMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener, PlaylistAsyncCreator.ILoadAudioInfos
{
    /**
     * File list for mCurrentPath, replaced on every update() and indexed directly by
     * play(position).
     */
    protected MediaList<MediaFile> mCurrentFileList;
    /**
     * Audio list for mCurrentPath, built on first use and set back to null in onChanged() so the
     * next currentAudioList() call queries the folder just loaded.
     */
    protected MediaList<PathbaseAudioInfo> mCurrentAudioList;
    /**
     * Handle of the one loadAudioInfoAsync() job kept at a time; each new call cancels it before
     * submitting another.
     */
    private Future<?> loadAudioInfoAsyncFuture;

    public SmbMediaExplorer(MediaProvider provider) {
        super(provider);
    }

    /**
     * Returns the playlist index of the track now playing, or 0 when the playlist is null, no
     * current audio info exists, or nothing matches. The playing track's path is URL-decoded and
     * stripped of the 8-character "[common]" prefix and the SMB path and domain parts, and each
     * playlist entry is normalized the same way before comparison. For example, a playing path
     * "[common]%2Fshare%2Fa.flac" decodes to "[common]/share/a.flac", and the prefix is then
     * removed.
     */
    public static int findPlayingPosition(Playlist playlist) {
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        AudioInfoBase currentPlayingAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        if (playlist != null && (audioItem != null || currentPlayingAudioInfo != null)) {
            // A current AudioItem without matching audio info yields 0 without scanning, because
            // the CUE/M3U/ISO check below needs the audio info.
            if (currentPlayingAudioInfo == null) {
                return 0;
            }
            String audioName = "";
            String audioPath = "";
            // Name and path from the AudioItem take priority over the audio info's metadata.
            if (audioItem != null) {
                audioName = audioItem.name;
                audioPath = audioItem.path;
            } else {
                audioName = (String) currentPlayingAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                audioPath = (String) currentPlayingAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            }
            // A decoding failure is only logged; the comparison then uses the path as far as it
            // had been normalized.
            try {
                audioPath = URLDecoder.decode(audioPath, "UTF-8");
                if (audioPath.startsWith("[common]")) {
                    audioPath = audioPath.substring(8);
                }
                audioPath = SmbUtils.stripDomain(SmbUtils.stripPath(audioPath));
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
            boolean contentBoolean = currentPlayingAudioInfo.fromWhere() != null && currentPlayingAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE;
            boolean playlistBoolean = currentPlayingAudioInfo.fromWhere() != null && currentPlayingAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U;
            boolean isoFlag = currentPlayingAudioInfo.fromWhere() != null && currentPlayingAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO;
            // Tracks taken from CUE, M3U or ISO sources share one path, so the name must match too
            boolean finder = contentBoolean || playlistBoolean || isoFlag;
            // The first matching index wins, so with duplicate entries the earliest is chosen;
            // entries with null item info are skipped.
            for (int i = 0; i < playlist.size(); i++) {
                IPlaylist.PlaylistItemInfo itemInfo = playlist.getItemInfo(i);
                if (itemInfo != null) {
                    String _audioPath = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                    try {
                        if (_audioPath.startsWith("[common]")) {
                            _audioPath = _audioPath.substring(8);
                        }
                        _audioPath = URLDecoder.decode(_audioPath, "UTF-8");
                        _audioPath = SmbUtils.stripDomain(_audioPath);
                    } catch (Exception ex) {
                        HibyMusicSdk.printStackTrace(ex);
                    }
                    // Here both name and path must equal; otherwise the path alone decides.
                    if (finder) {
                        String _audioName = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
                        if (audioName.equals(_audioName) && audioPath.equals(_audioPath)) {
                            return i;
                        }
                    } else {
                        if (audioPath.equals(_audioPath)) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Plays in two stages. First, the chosen file's audio info is loaded off the calling thread
     * and its first track starts immediately through PlayFirst. Second, a playlist for the whole
     * current folder is built in the background from mCurrentFileList, installed as the player's
     * playlist, and positioned on the track already playing, so the list and playback agree. A
     * null or empty mIndex2Audio stops before either stage.
     */
    private void loadAudioInfoAndPlay(MediaFile mediaFile) {
        loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                if (mediaFileAudioInfo.mIndex2Audio == null || mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                    LogPlus.d("mediaFileAudioInfo.mIndex2Audio is null or size 0");
                    return;
                }
                PlayFirst.play(mediaFileAudioInfo.mIndex2Audio.get(0));
                // currentPath() and mCurrentFileList are read when this callback runs, not when
                // play() was called. This explorer is passed as the task's ILoadAudioInfos loader,
                // whose loadAudioInfos() queries by the task's path.
                PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(currentPath(), mCurrentFileList, null, false, SmbMediaExplorer.this, new PlaylistAsyncCreator.Task.ITaskCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfoList, Playlist playlist) {
                        if (playlist == null) {
                            LogPlus.d("playlist is null");
                            return;
                        }
                        SydaVik.getInstance().setPlaylist(playlist);
                        int playingPosition = SmbMediaExplorer.findPlayingPosition(playlist);
                        playlist.setPosition(playingPosition);
                        MediaListProviderManager.getInstance().disable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogPlus.d("error," + e);
                    }
                }));
            }

            @Override
            public void onError(Throwable throwable) {
                LogPlus.d("onError:" + throwable);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Maps a file position to an audio position through the list's SmbAudioQueryResult and plays
     * that entry. A negative result means the file has no audio, and nothing plays. The list's
     * myResult() must be an SmbAudioQueryResult, or the cast throws. PlayWhenReadyListener calls
     * this once the list has loaded.
     */
    final void playWhileReady(MediaList mediaList, int position)
    {
        SmbAudioQueryResult audioQueryResult = (SmbAudioQueryResult) mediaList.myResult();

        int audioListPosition = audioQueryResult.filePositionToAudioPosition(position);
        if (audioListPosition >= 0)
        {
            IMediaInfo iMediaInfo = mediaList.get(audioListPosition);
            if (iMediaInfo == null) {
                return;
            }
            iMediaInfo.play();
        }
    }

    /**
     * notifyLoadStart() runs before the query, so listeners see the start before onChanged() or
     * onError() reports completion. The new list's listener is this explorer.
     */
    private void update() {
        LogPlus.e("###update,mCurrentPath:" + mCurrentPath);
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID);
        notifyLoadStart();
        QueryResult queryResult = provider.query(MediaFile.class)
                .where()
                .equalTo("path", mCurrentPath)
                .done();
        mCurrentFileList = new MediaList<>(queryResult);
        mCurrentFileList.registerOnChangedListener(this);
    }

    /**
     * Builds a new, uncached list on every call; currentAudioList() is the cached form for the
     * current path.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath p) {
        LogPlus.e("###audioList MediaPath path=" + p);
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID);
        QueryResult queryResult = provider
                .query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", p)
                .done();
        return new MediaList<>(queryResult);
    }

    /**
     * Returns a view over the current audio list covering the tracks of the file at position. The
     * view starts at offset 0 with length 0. If the list is ready, its bounds are set now;
     * otherwise a one-shot listener sets them after loading and removes itself. For example, if
     * file 3 maps to audio position 5 and has 2 tracks, the view covers offset 5 and length 2. The
     * local named filePosition holds the audio position.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(final int position) {
        final MediaList<? extends PlayableMedia> mediaList
                = currentAudioList();

        final SubListOfMediaList subList = new SubListOfMediaList<>(mediaList, 0, 0);

        if (mediaList.ready()) {
            SmbAudioQueryResult audioQueryResult = (SmbAudioQueryResult) mediaList.myResult();
            int filePosition = audioQueryResult.filePositionToAudioPosition(position);
            List<PathbaseAudioInfo> audioListAtPosition = audioQueryResult.audioListAtPosition(position);
            subList.setData(filePosition, audioListAtPosition != null ? audioListAtPosition.size() : 0);
        } else {
            mediaList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    if (mediaList == null) {
                        return;
                    }
                    SmbAudioQueryResult audioQueryResult = (SmbAudioQueryResult) mediaList.myResult();
                    int filePosition = audioQueryResult.filePositionToAudioPosition(position);
                    List<PathbaseAudioInfo> audioListAtPosition = audioQueryResult.audioListAtPosition(position);
                    subList.setData(filePosition, audioListAtPosition != null ? audioListAtPosition.size() : 0);
                    mediaList.removeOnChangedListener(this);
                }
            });
        }
        return subList;
    }

    @Override
    public boolean back() {
        if (mCurrentPath == null)
            return false;
        final MediaPath backPath = mCurrentPath.parent();
        if (backPath != null) {
            go(backPath);
            return true;
        } else
            return false;
    }

    /**
     * Makes the same check as back() without navigating.
     */
    public boolean canBack() {
        if (mCurrentPath == null)
            return false;
        final MediaPath backPath = mCurrentPath.parent();
        if (backPath != null) {
            return true;
        } else
            return false;
    }

    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if (mCurrentAudioList == null) {
            mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
        }
        LogPlus.e("###mCurrentAudioList->" + mCurrentAudioList);
        return mCurrentAudioList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int position) {
        return null;
    }

    @Override
    public MediaList<MediaFile> fileList(MediaPath mediaPath) {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID);
        QueryResult queryResult = provider.query(MediaFile.class).where().equalTo("path", mediaPath).done();
        return new MediaList<>(queryResult);
    }

    /**
     * A null path, or one whose path() is null, is ignored and leaves the current folder
     * unchanged.
     */
    @Override
    public void go(MediaPath path) {
        if (path == null) return;
        if (path.path()==null) return;
        mCurrentPath = path;
        update();
    }

    @Override
    public void play(int position) {
        loadAudioInfoAndPlay(mCurrentFileList.get(position));
    }

    /**
     * Only lists of type SubListOfMediaList, as returned by audioListInPosition(), are played; any
     * other list or a null entry is ignored.
     */
    @Override
    public void playTrack(MediaList aList, int position) {
        if (aList == null || !(aList instanceof SubListOfMediaList)) {
            return;
        }
        IMediaInfo iMediaInfo = aList.get(position);
        if (iMediaInfo == null) {
            return;
        }
        iMediaInfo.play();
    }

    /**
     * Does nothing when SmbManager has no root path.
     */
    public void readRootPath() {
        MediaPath mediaPath = SmbManager.getInstance().getRootPath();
        if (mediaPath != null) {
            go(mediaPath);
        }
    }

    @Override
    public void refresh() {
        update();
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath path) {
        return null;
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

    }

    /**
     * The file list has finished loading. Listeners are notified, the cached audio list is
     * detached from its listeners and dropped so it is rebuilt for the new folder, and then
     * completion is signaled.
     */
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        notifyListener();
        if (mCurrentAudioList != null) {
            mCurrentAudioList.clearOnChangedListeners();
        }
        mCurrentAudioList = null;
        notifyLoadCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        notifyLoadCompleted();
    }

    /**
     * Runs the load on ThreadTaskExecutor and keeps one job at a time. If the previous job has not
     * finished, the whole pool is shut down before that job is cancelled with interruption.
     * onStart() runs on the worker thread before the SmbManager load, and onCompleted() runs there
     * afterward with its result.
     */
    public void loadAudioInfoAsync(final MediaFile mediaFile, final ILoadAudioInfoCallback loadAudioInfoCallback) {
        if (loadAudioInfoAsyncFuture != null) {
            LogPlus.d("loadAudioInfoAsyncFuture is done:" + loadAudioInfoAsyncFuture.isDone());
            if (!loadAudioInfoAsyncFuture.isDone()) {
                ThreadTaskExecutor.getInstance().shutdownPool();
            }
            loadAudioInfoAsyncFuture.cancel(true);
            loadAudioInfoAsyncFuture = null;
        }
        loadAudioInfoAsyncFuture = ThreadTaskExecutor.getInstance().submit(new ThreadTaskExecutor.LoadRunnable(System.currentTimeMillis(), () -> {
            LogPlus.d("loadAudioInfoAsync, mediaFile:" + mediaFile);
            // The query is built without done() and handed to SmbManager as an SmbQuery, so the
            // provider must return SmbQuery instances.
            Query query = MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID).query(PathbaseAudioInfo.class)
                    .where()
                    .equalTo("path", mediaFile.mediaPath());
            if (loadAudioInfoCallback != null) {
                loadAudioInfoCallback.onStart();
            }
            MediaFileAudioInfo mediaFileAudioInfo = SmbManager.getInstance().loadAudioInfo((SmbQuery) query);
            LogPlus.d("loadAudioInfoAsync, mediaFileAudioInfo:" + mediaFileAudioInfo);
            if (loadAudioInfoCallback != null) {
                loadAudioInfoCallback.onCompleted(mediaFileAudioInfo);
            }
        }));
    }

    @Override
    public MediaFileAudioInfo loadAudioInfos(PlaylistAsyncCreator.Task task, PlaylistAsyncCreator.Cancellable canceller) {
        Query query = MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID).query(MediaFile.class)
                .where()
                .equalTo("path", task.path);
        return SmbManager.getInstance().loadAudioInfo((SmbQuery) query, canceller);
    }
}
