/*
 * Browses OneDrive folders for the private-cloud explorer by turning media paths into queries
 * against the provider registered under OneDriveMediaProvider.MY_ID. File and audio listings wrap
 * those query results in MediaList objects. The position lookups cast a list's result back to
 * OneDriveAudioQueryResult, so they accept only lists built from a PathbaseAudioInfo query.
 * Navigation keeps its state in the inherited mCurrentPath, mCurrentFileList and
 * mCurrentAudioList, which back, updateFileMediaList and cleanCache read or reset.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.IPrivateCloudItem;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.PrivateCloudMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

import java.util.ArrayList;
import java.util.List;

public class OneDriveMediaExplorer extends PrivateCloudMediaExplorer {
    public static final String rootPath = "/root";
    public static final String rootItemId = "root";

    public OneDriveMediaExplorer(MediaProvider owner) {
        super(owner);
    }

    @Override
    public MediaList<? extends PlayableMedia> audioList(MediaPath path) {
        // The provider is looked up by id through the manager, so a provider must already be
        // registered under MY_ID.
        MediaProviderManager manager = MediaProviderManager.getInstance();
        IMediaProvider mediaProvider = manager.getProvider(OneDriveMediaProvider.MY_ID);
        QueryResult<AudioInfo> queryResult =
                mediaProvider.query(PathbaseAudioInfo.class)
                        .where()
                        .equalTo("path", path)
                        .done();

        // The wrapped result is still loading in the background when this list is returned.
        MediaList<AudioInfo> audioInfoMediaList = new MediaList<>(queryResult);
        return audioInfoMediaList;
    }

    @Override
    public List<OnlineSourceAudioInfo> audioListAtPosition(MediaList audioList, int position) {
        // The list's result must be an OneDriveAudioQueryResult, or the cast throws
        // ClassCastException. The method returns null when no audio is known for that file
        // position.
        OneDriveAudioQueryResult audioQueryResult = (OneDriveAudioQueryResult) audioList.myResult();
        List<OnlineSourceAudioInfo> onlineSourceAudioInfoList = audioQueryResult.audioListAtPosition(position);
        return onlineSourceAudioInfoList;
    }

    /**
     * Moves up one folder. Returns false when there is no current path, when its string is empty,
     * when it equals the root path ignoring case, or when it lies outside the root. For example,
     * "/root/Music" goes to its parent, while "/root" and "/other" return false.
     */
    @Override
    public boolean back() {
        if (mCurrentPath == null) {
            return false;
        }

        String currentPathStr = mCurrentPath.path();
        if (currentPathStr == null || currentPathStr.length() == 0
                || currentPathStr.equalsIgnoreCase(getRootPath())
                || !currentPathStr.startsWith(getRootPath())) {

            return false;
        }

        // The current path must carry an item under META_ITEM. The parent path is rebuilt from
        // that item's parent, not by trimming the path string.
        IPrivateCloudItem parentItem = ((IPrivateCloudItem) mCurrentPath.meta(OneDriveMediaPath.META_ITEM)).getParentItem();
        OneDriveMediaPath parentPath = new OneDriveMediaPath(parentItem);

        go(parentPath);

        return true;
    }

    @Override
    public void cleanCache() {
        // Drops the cached path and lists so that later navigation starts from nothing.
        mCurrentPath = null;
        mCurrentFileList = null;
        mCurrentAudioList = null;
    }

    @Override
    public boolean deleteFiles(List<MediaPath> paths) {
        List<IPrivateCloudItem> items = new ArrayList<>();
        for (MediaPath path : paths) {
            OneDriveMediaPath onedrivePath = (OneDriveMediaPath) path;
            IPrivateCloudItem privateCloudItem = onedrivePath.item();
        }

        return false;
    }

    @Override
    public ComeFrom getComeFrom() {
        return ComeFrom.OneDrive;
    }

    @Override
    public MediaList<MediaFile> fileList(MediaPath path) {
        MediaProviderManager manager = MediaProviderManager.getInstance();
        IMediaProvider mediaProvider = manager.getProvider(OneDriveMediaProvider.MY_ID);
        QueryResult<MediaFile> queryResult =
                mediaProvider.query(MediaFile.class)
                        .where()
                        .equalTo("path", path)
                        .done();

        MediaList<MediaFile> mediaFileMediaList = new MediaList<>(queryResult);
        return mediaFileMediaList;
    }

    @Override
    public int filePositionToAudioPosition(MediaList audioList, int position) {
        // Has the same cast requirement as audioListAtPosition. A result of -1 means there is no
        // audio index for that file position, or nothing has loaded yet.
        OneDriveAudioQueryResult audioQueryResult = (OneDriveAudioQueryResult) audioList.myResult();
        int audioPosition = audioQueryResult.filePositionToAudioPosition(position);
        return audioPosition;
    }

    @Override
    public String getRootPath() {
        return rootPath;
    }

    @Override
    public MediaPath initPath(String path) {
        // A path built from a string has no item, so back() cannot climb from it.
        return new OneDriveMediaPath(path);
    }


    @Override
    public void updateFileMediaList() {
        MediaProviderManager manager = MediaProviderManager.getInstance();
        IMediaProvider mediaProvider = manager.getProvider(OneDriveMediaProvider.MY_ID);
        // Queries again for the folder held in mCurrentPath, so that field must be set first.
        QueryResult<MediaFile> queryResult = mediaProvider.query(MediaFile.class)
                .where()
                .equalTo("path", mCurrentPath)
                .done();

        mCurrentFileList = new MediaList<MediaFile>(queryResult);
        // Registers this explorer as a change listener so it is told when the loaded result
        // changes.
        mCurrentFileList.registerOnChangedListener(this);
    }
}
