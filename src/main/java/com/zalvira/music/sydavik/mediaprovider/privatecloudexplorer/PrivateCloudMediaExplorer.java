/*
 * Base for explorers that browse a private cloud folder. It keeps the current path, the current
 * file list and a lazily built audio list, and leaves listing, audio expansion, position mapping,
 * root path and deletion to subclasses. go records the path and calls update, which signals the
 * start of loading and asks the subclass to refresh the file list. When a list this explorer
 * listens to changes or fails, listeners are notified and the cached audio list is dropped, so the
 * next currentAudioList call rebuilds it for the new path. play and audioListInPosition wait for
 * the audio list through one-shot listeners that unregister themselves, and deletions run on the
 * io scheduler with their outcome reported on the main thread.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public abstract class PrivateCloudMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener {
    private static final Logger logger         = Logger.getLogger(PrivateCloudMediaExplorer.class);
    protected            MediaList<MediaFile> mCurrentFileList;
    /**
     * Built on first use by currentAudioList and reset to null by onChanged and onError, so it
     * always belongs to the path last loaded.
     */
    protected            MediaList<OnlineSourceAudioInfo> mCurrentAudioList;

    private boolean isRoot = true;

    public PrivateCloudMediaExplorer(MediaProvider mediaProvider) {
        super(mediaProvider);
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return this.mCurrentFileList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int i) {
        return null;
    }

    @Override
    public abstract MediaList<MediaFile> fileList(MediaPath mediaPath);

    @Override
    public MediaFile resolvePathInfo(MediaPath mediaPath) {
        return null;
    }

    /**
     * A negative mapped position means the file position has no playable track, for example a
     * directory or a skipped playlist, and nothing plays.
     */
    private void playWhileReady(MediaList mediaList, int position) {

        if(filePositionToAudioPosition(mediaList,position) >= 0){
            int index = filePositionToAudioPosition(mediaList,position);
            logger.debug("tag-n play position="+position+", index="+index);
            IMediaInfo p =  mediaList.get(index);
            if (p != null) {
                p.play();
            }
        }
    }

    @Override
    public void play(final int position) {
        // Playback waits for the audio list's next change notification, then the listener removes
        // itself so it fires only once.
        MediaListOnChangeListener listener = new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                if (list == null)
                    return;
                    playWhileReady(list, position);
                list.removeOnChangedListener(this);
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        currentAudioList().registerOnChangedListener(listener);
    }

    @Override
    public void refresh() {
        update();
    }

    /**
     * Moves up one level by cutting the path at its last "/", so "root/a/b" goes to "root/a".
     * Returns false at the root or when there is no "/" to cut at.
     */
    @Override
    public boolean back() {
        if (mCurrentPath == null) {
            return false;
        } else {
            String path = mCurrentPath.path();
            if (path == null || path.length() < 0|| path.equalsIgnoreCase(getRootPath()) ||
                    !path.contains("/"))
                return false;
            go(initPath(path.substring(0, path.lastIndexOf("/"))));
        }
        return true;
    }

    /**
     * The cast relies on subclasses returning a list of OnlineSourceAudioInfo from audioList.
     */
    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if(mCurrentAudioList == null)
            mCurrentAudioList = (MediaList<OnlineSourceAudioInfo>) audioList(mCurrentPath);
        return mCurrentAudioList;
    }

    /**
     * Returns a window over the current audio list that covers the tracks of one file position:
     * the start comes from filePositionToAudioPosition and the length from audioListAtPosition.
     * For example, a cue with 3 tracks starting at play position 4 gives the window (4, 3). If the
     * list is not ready, the window starts as (0, 0) and is filled on the list's next change.
     */
    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(final int position) {
        final MediaList<? extends PlayableMedia> mediaList = currentAudioList();
        final SubListOfMediaList result = new SubListOfMediaList(mediaList, 0, 0);

        if (mediaList.ready()) {
            int position1 = filePositionToAudioPosition(mediaList, position);
            List<OnlineSourceAudioInfo> audioInfoList1 = (audioListAtPosition(mediaList, position));
            int len1 = audioInfoList1 != null ? audioInfoList1.size() : 0;
            result.setData(position1, len1);
            return result;
        } else {
            mediaList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
                    if (list == null)
                        return;

                    int position1 = filePositionToAudioPosition(list, position);
                    List<OnlineSourceAudioInfo> audioInfoList = audioListAtPosition(list, position);
                    int len = audioInfoList != null ? audioInfoList.size() : 0;
                    result.setData(position1, len);
                    list.removeOnChangedListener(this);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
            return result;
        }
    }

    /**
     * Only sublists are played, and position is relative to the sublist, not to the full audio
     * list.
     */
    @Override
    public void playTrack(MediaList mediaList, int position) {
        if (mediaList != null) {
            if (mediaList instanceof SubListOfMediaList) {
                IMediaInfo p = mediaList.get(position);
                if (p != null) {
                    p.play();
                }
            }
        }
    }

    /**
     * Resumes at the last visited path, or at the root when none has been visited.
     */
    public void readHistoryPath() {
        if (mCurrentPath == null)
            go(initPath(getRootPath()));
        else
            go(mCurrentPath);
    }

    @Override
    public void go(MediaPath mediaPath) {
        // A null path, or a path with null text, is ignored and the current location is kept.
        if (mediaPath == null) {
            return;
        }

        String path = mediaPath.path();
        if (path == null) {
            return;
        }

        mCurrentPath = mediaPath;

        if (path.equalsIgnoreCase(getRootPath()))
            isRoot = true;
        else
            isRoot = false;

        update();
    }

    private void update() {
        // The load-start signal goes out before the subclass refresh, so observers see the start
        // before the matching change and completion.
        notifyLoadStart();
        updateFileMediaList();
    }

    @Override
    public abstract MediaList<? extends PlayableMedia> audioList(MediaPath mediaPath);
    public abstract List <OnlineSourceAudioInfo> audioListAtPosition(MediaList mediaList, int position);
    public abstract String getRootPath();
    public abstract int filePositionToAudioPosition(MediaList mList, int position);
    public abstract MediaPath initPath(String rootPath);

    public abstract void updateFileMediaList();

    public abstract ComeFrom getComeFrom();
    public abstract void cleanCache();
    @Override
    public void delete(MediaPath mPath) {
        List<MediaPath> paths = new ArrayList<>();
        paths.add(mPath);
        delete(paths);
    }
    @Override
    public void delete(final List<MediaPath> src) {
        Observable.just(src)
                .map(new Function<List<MediaPath>, Boolean>() {
                    @Override
                    public Boolean apply(List<MediaPath> mediaPaths) throws Exception {
                        return deleteFiles(mediaPaths);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        DeleteEvent.stopBatchMode();
                        DeleteEvent.setDeleteEnd(getComeFrom(), src.size(), success);
                    }
                });
    }

    public abstract boolean deleteFiles(List<MediaPath> mPaths);

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {
    }

    /**
     * Clearing the old audio list's listeners discards any pending one-shot play or window
     * listeners on it. Nulling the field makes the next currentAudioList call build a list for the
     * current path.
     */
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        notifyListener();
        if(mCurrentAudioList != null) mCurrentAudioList.clearOnChangedListeners();
        mCurrentAudioList = null;
        notifyLoadCompleted();
    }

    /**
     * Resets the audio list the same way as onChanged, but reports the failure instead of
     * notifying listeners of a change.
     */
    @Override
    public void onError(Throwable e) {
        notifyChangedFailed(e);
        if(mCurrentAudioList != null) mCurrentAudioList.clearOnChangedListeners();
        mCurrentAudioList = null;
        notifyLoadCompleted();
    }
}
