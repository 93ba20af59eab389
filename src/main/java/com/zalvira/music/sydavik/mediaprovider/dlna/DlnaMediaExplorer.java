/*
 * Browses a DLNA server's directory tree and plays audio from it, using the provider registered
 * under DlnaProvider.MY_ID. go stores the new current path, and update issues a MediaFile query
 * for that path. When that file list reports a change, onChanged forwards it to listeners and
 * drops the cached audio list, so currentAudioList lazily re-queries PathbaseAudioInfo for the new
 * path. play and audioListInPosition wait for the audio list through one-shot change listeners
 * that unregister themselves. They then map a file-list position to an audio-list position through
 * DlnaAudioQueryResult.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.util.List;

import org.apache.log4j.Logger;

public class DlnaMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener {
    private static final Logger logger = Logger.getLogger(DlnaMediaExplorer.class);

    /**
     * Replaced on every update, and this explorer registers itself as its change listener.
     */
    protected MediaList<MediaFile> mCurrentFileList;//目录路径下的MediaFile列表
    /**
     * Built lazily by currentAudioList and reset to null whenever the file list changes, so the
     * next access queries the current path again.
     */
    protected MediaList<PathbaseAudioInfo> mCurrentAudioList;//目录下的音频Info
    public DlnaMediaExplorer(MediaProvider provider) {
        super(provider);
    }

    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath path) {
        // Builds a new, uncached list on every call; DlnaQuery.done starts the load
        // asynchronously, so the list may not be ready when returned.
        Query sql = MediaProviderManager.getInstance().getProvider(DlnaProvider.MY_ID)
                .query(PathbaseAudioInfo.class);
        return new MediaList<PathbaseAudioInfo>(sql
                .where().equalTo("path", path).done());

    }

    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int position) {
        MediaList<? extends PlayableMedia> audio = currentAudioList();
        // The sub-list starts empty (0, 0) and is filled once the audio result is known, so
        // callers get an object at once and see its contents later.
        final SubListOfMediaList<PathbaseAudioInfo> sub = new SubListOfMediaList<PathbaseAudioInfo>((MediaList<PathbaseAudioInfo>) audio,0,0);
        if(audio.ready()){
            DlnaAudioQueryResult result = (DlnaAudioQueryResult) audio.myResult();
            // Example: if file position 5 maps to audio index 3 and that entry holds 2 audio
            // infos, setData receives 3 and 2; a null info list gives a count of 0.
            int audioPosition = result.filePositionToAudioPosition(position);
            List<PathbaseAudioInfo> infos = result.audioListAtPosition(position);
            sub.setData(audioPosition,infos!=null ? infos.size():0);
        }else{
            // Not ready yet: wait for the next change notification, fill the sub-list, then
            // unregister so later reloads do not reset it.
            audio.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> target) {
                    if(target ==null)
                        return;
                    DlnaAudioQueryResult result = (DlnaAudioQueryResult) target.myResult();
                    int audioPosition = result.filePositionToAudioPosition(position);
                    List<PathbaseAudioInfo> infos = result.audioListAtPosition(position);
                    sub.setData(audioPosition,infos!=null ? infos.size():0);
                    target.removeOnChangedListener(this);
                }
            });
        }

        return sub;
    }

    @Override
    public MediaList<MediaFile> fileList(MediaPath path) {
        Query sql = MediaProviderManager.getInstance().getProvider(DlnaProvider.MY_ID)
                .query(MediaFile.class);
        return new MediaList<MediaFile>(sql
                .where().equalTo("path", path)
                .done());
    }

    @Override
    public boolean back() {
        // Returns false before any path has been opened or at the root, where parent() is null.
        if (mCurrentPath == null) return false;
        MediaPath parent = mCurrentPath.parent();
        if (parent != null) {
            go(parent);
            return true;
        }else {
            return false;
        }
    }

    public boolean canBack() {
        if (mCurrentPath == null) {
            return false;
        }else{
            return mCurrentPath.parent() != null;
        }
    }

    @Override
    public void go(MediaPath path) {
        // Null paths, or paths whose path() is null, are ignored and leave the current directory
        // unchanged.
        if (path == null) return;
        if (path.path() == null) return;
        DlnaManager.getInstance().stopReceivedCallback();
        mCurrentPath = path;
        update();
    }

    /**
     * Opens the server root if DlnaManager has one; otherwise nothing changes.
     */
    public void readRootPath() {
        MediaPath ioi = DlnaManager.getInstance().getRootPath();
        if (ioi != null) {
            go(ioi);
        }
    }

    @Override
    public void play(final int position) {
        // Playback happens only on the next change notification of the current audio list; the
        // listener removes itself after one call.
        currentAudioList().registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> target) {
                if (target == null) return;
                playWhileReady(target, position);
                target.removeOnChangedListener(this);
            }
        });

    }

    @Override
    public void playTrack(MediaList audios, int position) {
        if (audios == null) {
            return;
        }
        // Only sub-lists such as those from audioListInPosition are played, and position indexes
        // the sub-list itself; other list types are ignored.
        if (audios instanceof SubListOfMediaList) {
            IMediaInfo audioInfo = audios.get(position);
            if (audioInfo != null) {
                audioInfo.play();
            }
        }
    }

    private void playWhileReady(MediaList target, final int position) {
        DlnaAudioQueryResult result = (DlnaAudioQueryResult) target.myResult();
        // A negative audio index skips playback.
        int audioposition = result.filePositionToAudioPosition(position);//定位到音频列表的位置
        if (audioposition >= 0) {
            audioposition = result.filePositionToAudioPosition(position);
            logger.debug("tag-n play position=" +position+ ", index="+audioposition);
            IMediaInfo audioInfo = target.get(audioposition);
            if (audioInfo != null) {
                audioInfo.play();
            }
        }
    }

    /**
     * Signals load start, then queries MediaFile entries for mCurrentPath; the loading state ends
     * in onChanged or onError, which both call notifyLoadCompleted.
     */
    private void update() {
        IMediaProvider provider = MediaProviderManager.getInstance().getProvider(DlnaProvider.MY_ID);
        notifyLoadStart();
        Query sql = provider.query(MediaFile.class);
        QueryResult result = sql
                .where().equalTo("path", mCurrentPath)
                .done();
        mCurrentFileList = new MediaList<MediaFile>(result);
        mCurrentFileList.registerOnChangedListener(this);
    }

    @Override
    public void refresh() {
        update();
    }

    @Override
    public MediaFile resolvePathInfo(MediaPath poi) {
        return null;
    }

    @Override
    public MediaList<MediaFile> currentFileList() {
        return mCurrentFileList;
    }

    @Override
    public MediaList<MediaFile> currentFileList(int maxListSize) {
        return null;
    }

    @Override
    public MediaList<? extends PlayableMedia> currentAudioList() {
        if (mCurrentAudioList == null) {
            mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
        }
        return mCurrentAudioList;
    }

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> target) {
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> target) {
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
}
