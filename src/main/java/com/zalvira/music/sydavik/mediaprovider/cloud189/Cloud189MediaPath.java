/*
 * A MediaPath for cloud drive entries whose data lives in the mMetas map: path, full path, name,
 * directory flag, fs id and optionally a parent path. One constructor builds a folder from a path
 * and id; the other builds a file or folder from a CommonFileInfo and nests a parent path when a
 * parent id exists. downloadUrl turns the fs id into a stream path through Cloud189Manager.
 * audioList queries PathbaseAudioInfo items for this path from the owning provider.
 * equals(AudioInfo) matches an audio item whose COMMENT meta starts with this path's full path.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import android.text.TextUtils;

import com.zalvira.cloudpan189.entity.action.ActionInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseCookedAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.HashMap;

public class Cloud189MediaPath extends MediaPath {

    public static final String META_FS_ID = "meta_fs_id";

    public static final String META_PATH_FULL = "meta_path_full";

    public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";

    public Cloud189MediaPath(String parentPath, String fs_id) {
        super((MediaProvider) MediaProviderManager
                        .getInstance().getProvider(Cloud189MediaProvider.MY_ID),
                new HashMap<String, Object>());
        // The same string serves as both meta_path and META_PATH_FULL, and the name is derived
        // from it.
        mMetas.put("meta_path", parentPath);
        String name = Util.getFileName(parentPath);
        mMetas.put("meta_name", name);
        // 2 marks a directory
        mMetas.put("meta_is_directory", 2);
        setMeta(META_FS_ID, fs_id);
        mMetas.put(META_PATH_FULL, parentPath);
    }

    public Cloud189MediaPath(ActionInfo.CommonFileInfo commonFileInfo) {
        super((MediaProvider) MediaProviderManager
                        .getInstance().getProvider(Cloud189MediaProvider.MY_ID),
                new HashMap<String, Object>());

        String parentPath = commonFileInfo.path;
        mMetas.put("meta_path", parentPath);
        mMetas.put(META_PATH_FULL, commonFileInfo.fullPath);
        String name = Util.getFileName(parentPath);
        mMetas.put("meta_name", name);

        String parentId = commonFileInfo.parentId;
        // A parent is nested only for a non-empty parent id, and its path is cut from the full
        // path rather than from path.
        if (!TextUtils.isEmpty(parentId)) {
            mMetas.put("meta_parent", new Cloud189MediaPath(parentOf(commonFileInfo.fullPath), parentId));
        }
        // 2 marks a directory, 1 a file
        if (commonFileInfo.isDir) {
            mMetas.put("meta_is_directory", 2);
        } else {
            mMetas.put("meta_is_directory", 1);
            mMetas.put("meta_size", commonFileInfo.size);
        }
        setMeta(META_FS_ID, commonFileInfo.fsId);
    }

    private static String parentOf(String path) {
        // Example: "/a/b/c.mp3" gives "/a/b". Both "/a" (slash at index 0) and a path with no
        // slash give "/".
        int index = path.lastIndexOf('/');
        return index > 0 ? path.substring(0, index) : "/";
    }

    @Override
    public MediaPath parent() {
        // Returns null unless a meta_parent entry was stored, either by the info constructor or
        // later through setMeta.
        return (MediaPath) mMetas.get("meta_parent");
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        IMediaProvider mediaProvider = (MediaProvider) belongto();

        return new MediaList<AudioInfo>(mediaProvider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", this)
                .done());
    }

    public Cloud189MediaPath setEmbeddedCueString(String str) {
        mMetas.put(META_EMBEDDED_CUE_STRING, str);
        return this;
    }

    @Override
    public boolean equals(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }

        if (audioInfo.getCookedAudioInfo() instanceof PathbaseCookedAudioInfo) {
            PathbaseCookedAudioInfo cookedAudioInfo = (PathbaseCookedAudioInfo) audioInfo.getCookedAudioInfo();
        }

        // The item must carry an AUDIO_PATH meta, although only its presence is checked.
        String audioPathMeta = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (audioPathMeta == null) {
            return false;
        }

        String filepath = (String) meta(META_PATH_FULL);

        String comment = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COMMENT);

        if (comment == null) {
            return false;
        }
        // Example: a full path "/music/album" does not prefix the comment "music/album/01.flac",
        // but it does prefix "/music/album/01.flac" once the leading slash is added.
        if (comment.startsWith(filepath)) {
            return true;
        }

        String absolutePath = "/" + comment;
        if (absolutePath.startsWith(filepath)) {
            return true;
        }

        return false;
    }

    @Override
    public String downloadUrl() {
        String fs_id = (String) meta(META_FS_ID);
        // With no fs id the result is an empty string instead of a stream path.
        if (!TextUtils.isEmpty(fs_id)) {
            return Cloud189Manager.getInstance().getStreamPath(fs_id);
        }

        return "";
    }
}
