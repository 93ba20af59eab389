/*
 * Represents one OneDrive item as a MediaPath whose state lives entirely in its metadata map. It
 * is built either from a folder name and item id, used when navigating, or from a DriveItem
 * returned by a listing. Folders carry meta_is_directory 2, while files carry 1 along with their
 * size and download URL. downloadUrl() turns the stored URL into a stream path, and parent()
 * returns meta_parent as written by the explorer's go().
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import onedrivemodel.ListResponse.DriveItem;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;

import java.util.HashMap;

public class OneDrive2MediaPath extends MediaPath {
    public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";
    public static final String META_ITEM_ID = "meta_item_id";
    public static final String META_ITEM_URL = "meta_item_url";
    public static final String META_PATH_FULL = "meta_path_full";
    public static final String ONEDRIVE_PATH_PREFIX = "[onedrive]";

    /**
     * Builds a directory entry; meta_path and meta_path_full both start as the given path, and
     * OneDrive2MediaExplorer.go() later overwrites meta_path with the joined stack.
     */
    public OneDrive2MediaPath(String path, String itemId) {
        super(MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID), new HashMap());
        mMetas.put("meta_path", path);
        mMetas.put("meta_name", Util.getFileName(path));
        mMetas.put("meta_is_directory", 2);
        setMeta("meta_item_id", itemId);
        mMetas.put("meta_path_full", path);
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        IMediaProvider provider = (MediaProvider) belongto();
        return new MediaList<>(provider.query(PathbaseAudioInfo.class).where().equalTo("path", this).done());
    }

    @Override
    public String downloadUrl() {
        String itemUrl = (String) meta("meta_item_url");
        if (!TextUtils.isEmpty(itemUrl)) {
            return OneDrive2Manager.getInstance().getStreamPath(itemUrl);
        }
        return "";
    }

    @Override
    public boolean equals(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        String audioPath = (String) audioInfo.getMeta(PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (audioPath == null) {
            return false;
        }
        String comment = (String) audioInfo.getMeta(PlaylistItemInfo.MetaKey.COMMENT);
        if (comment != null && comment.startsWith(ONEDRIVE_PATH_PREFIX)) {
            String fileFullPath = comment.substring(10);
            String fullPath = (String) meta("meta_path_full");
            LogPlus.d("###fullPath:" + fullPath + " audioPath:" + audioPath + ", fileFullPath:" + fileFullPath);
            if (TextUtils.isEmpty(fullPath)) {
                return false;
            }
            return fileFullPath.startsWith(fullPath);
        }
        return false;
    }

    @Override
    public MediaPath parent() {
        return (MediaPath) mMetas.get("meta_parent");
    }

    public OneDrive2MediaPath setEmbeddedCueString(String cueString) {
        mMetas.put("meta_embedded_cue_string", cueString);
        return this;
    }

    /**
     * Builds an entry from a listing result, a folder when getFolder() is non-null and a file
     * otherwise; getParentReference() must be non-null since it is dereferenced.
     */
    public OneDrive2MediaPath(DriveItem driveItem) {
        super(MediaProviderManager.getInstance().getProvider(OneDrive2MediaProvider.MY_ID), new HashMap());
        mMetas.put("meta_path", driveItem.getName());
        mMetas.put("meta_path_full", driveItem.getFullPath());
        mMetas.put("meta_name", driveItem.getName());
        TextUtils.isEmpty(driveItem.getParentReference().getPath());
        if (driveItem.getFolder() != null) {
            mMetas.put("meta_is_directory", 2);
        } else {
            mMetas.put("meta_is_directory", 1);
            mMetas.put("meta_size", driveItem.getSize());
            mMetas.put("meta_item_url", driveItem.getDownloadUrl());
        }
        setMeta("meta_item_id", driveItem.getId());
    }
}
