/*
 * Represents a OneDrive location as a MediaPath of the OneDrive provider, with its facts kept in
 * mMetas under keys such as meta_name, meta_path, meta_is_directory and META_ITEM_ID. Paths built
 * from an IPrivateCloudItem also store the item itself. downloadUrl, parent and the last branch of
 * equals depend on that item, while paths built from a bare string carry none. equals(AudioInfo)
 * decides whether an audio entry lies under this path by prefix matching. The paths it compares
 * come from the entry's virtual path, from cue data in its uuid, or from its stored audio path.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.IPrivateCloudItem;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.HashMap;

public class OneDriveMediaPath extends MediaPath {
    public static final String    META_ITEM = "meta_item";
    public static final String    META_ITEM_ID = "meta_item_id";
    public static final String    META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";

    /**
     * Starts with an empty meta map, which initParentPath fills through setMeta.
     */
    public OneDriveMediaPath () {
        super(MediaProviderManager.getInstance().getProvider(OneDriveMediaProvider.MY_ID), new HashMap<String, Object>());
    }

    public OneDriveMediaPath (String path) {
        super(MediaProviderManager.getInstance().getProvider(OneDriveMediaProvider.MY_ID), new HashMap<String, Object>());

        // The name is the text after the last slash, or "unknown" when there is no slash. For
        // example, "/root/Music" gives "Music" and "/root" gives "root". The same name is stored
        // as the item id.
        String name = "unknown";
        if (path.contains("/")) {
            int last = path.lastIndexOf("/");
            name = path.substring(last + 1, path.length());
        }

        // initial meta
        mMetas.put("meta_name", name);
        mMetas.put("meta_path", path);
        // Marked as a directory with the value 2; the item constructor uses 1 for files.
        mMetas.put("meta_is_directory", 2);
        mMetas.put(META_ITEM_ID, name);
    }

    /**
     * Copies the name, path, directory flag, embedded cue string and id from the item and keeps
     * the item under META_ITEM, so item must not be null.
     */
    public OneDriveMediaPath(IPrivateCloudItem item) {
        super(MediaProviderManager.getInstance().getProvider(OneDriveMediaProvider.MY_ID), new HashMap<String, Object>());

        mMetas.put(META_ITEM, item);
        mMetas.put("meta_name", item.nameWithExtension());
        mMetas.put("meta_path", item.path());
        if (item.isDir()) {
            mMetas.put("meta_is_directory", 2);
        } else {
            mMetas.put("meta_is_directory", 1);
        }
        mMetas.put(META_EMBEDDED_CUE_STRING, item.getEmbeddedCueString());
        mMetas.put(META_ITEM_ID, item.getId());
    }

    /**
     * True only when the uuid encodes a from-where name equal to CUE's name. An empty name or any
     * other name gives false.
     */
    private boolean checkIsCueAudio(String audioUuid) {
        String fromWhereName = Util.getFromWhereNameInUuid(audioUuid);
        if (TextUtils.isEmpty(fromWhereName) || !fromWhereName.equals(IPlaylist.PlaylistItemInfo.FromWhere.CUE.name())) {
            return false;
        }

        return true;
    }

    private boolean checkIsOneDriveType(AudioInfo audioInfo) {
        if (audioInfo.type() == 105) {
            return true;
        }

        return false;
    }

    /**
     * Builds a directory path for a parent item. Unlike the item constructor, it always marks a
     * directory and stores no embedded cue string. A null item gives null.
     */
    private OneDriveMediaPath initParentPath(IPrivateCloudItem item) {
        if (item != null) {
            OneDriveMediaPath ret = new OneDriveMediaPath();
            ret.setMeta(META_ITEM, item);
            ret.setMeta("meta_name", item.nameWithExtension());
            ret.setMeta("meta_is_directory", 2);
            ret.setMeta("meta_path", item.path());
            ret.setMeta(META_ITEM_ID, item.getId());
            return ret;
        }

        return null;
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        IMediaProvider provider = (MediaProvider) belongto();
        // The cast through a raw QueryResult converts the query's generic result to
        // QueryResult<AudioInfo>.
        QueryResult<AudioInfo>  queryResult = (QueryResult<AudioInfo>) (QueryResult) provider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", this)
                .done();

        MediaList<AudioInfo> audioInfoMediaList = new MediaList<AudioInfo>(queryResult);
        return audioInfoMediaList;

    }

    @Override
    public String downloadUrl() {
        // Needs META_ITEM to be set, so this works only for a path built with an item.
        IPrivateCloudItem item = item();
        return item.fileUrl();
    }

    @Override
    public boolean equals(AudioInfo audioInfo) {
        // Null audio, audio without an AUDIO_PATH meta, or a path with no path string give false.
        // After these checks, the test depends on the kind of audio.
        if (audioInfo == null) {
            return false;
        }

        String audioInfoPath = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (audioInfoPath == null) {
            return false;
        }

        String myPath = path();
        if (myPath == null) {
            return false;
        }

        // Online audio matches when its virtual path starts with this path; for CUE audio, the cue
        // path held in its uuid is tested instead. For example, "/root/Music/a.flac" matches
        // "/root/Music".
        if (audioInfo instanceof OnlineSourceAudioInfo) {
            String audioPath = ((OnlineSourceAudioInfo) audioInfo).getVirtualPath();
            String audioInfoFromWhereName = audioInfo.fromWhere() == null?"":audioInfo.fromWhere().name();
            if (audioInfoFromWhereName.equals(IPlaylist.PlaylistItemInfo.FromWhere.CUE.name())) {
                audioPath = Util.getCuePathNameInUuid(audioInfo.uuid());
            }

            if (audioPath.startsWith(myPath)) {
                return true;
            }

            return false;

        } else if (audioInfo instanceof AudioInfoContainer && checkIsOneDriveType(audioInfo)) {
            if (checkIsCueAudio(audioInfo.uuid())) {
                String audioInfoCuePath = Util.getCuePathNameInUuid(audioInfo.uuid());
                if (TextUtils.isEmpty(audioInfoCuePath)) {
                    return false;
                }

                if (audioInfoCuePath.startsWith(myPath)) {
                    return true;
                }

            } else {
                String audioFilePath = Util.getPropertyInUuid(audioInfo.uuid(), "VirtualPath");
                if (audioFilePath.startsWith(myPath)) {
                    return true;
                }
            }

            return false;
        }

        // Any other audio is compared with the item's download URL, so this branch needs an item.
        // A prefix match succeeds. Past that, an exact case-insensitive match is accepted only
        // when this path has an embedded cue string.
        IPrivateCloudItem item = item();
        String downloadUrl = item.fileUrl();
        if (downloadUrl == null) {
            return false;
        }

        if (audioInfoPath.startsWith(downloadUrl)) {
            return true;
        }

        String embeddedCueString = (String) meta(META_EMBEDDED_CUE_STRING);
        if (TextUtils.isEmpty(embeddedCueString)) {
            return false;
        }

        if (audioInfoPath.equalsIgnoreCase(downloadUrl)) {
            return true;
        }

        return false;
    }

    /**
     * Null when the path was built without an item.
     */
    public IPrivateCloudItem item() {
        return (IPrivateCloudItem) mMetas.get(META_ITEM);
    }

    @Override
    public MediaPath parent() {
        // Returns null when this path has no item, or when the item's parent is null, because
        // initParentPath returns null for a null item.
        IPrivateCloudItem thisItem = item();

        if (thisItem != null) {
            IPrivateCloudItem parentItem = thisItem.getParentItem();
            OneDriveMediaPath parentPath = initParentPath(parentItem);
            return parentPath;
        }

        return null;
    }
}
