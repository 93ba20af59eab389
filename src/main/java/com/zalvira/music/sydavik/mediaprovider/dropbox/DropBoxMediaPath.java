/*
 * Wraps a DropBox path as a MediaPath by storing its values in the metas map under meta_path,
 * meta_name, meta_is_directory and, for SDK entries, meta_parent. Paths built from a plain string
 * are always marked as directories. Paths built from SDK Metadata take the lower-case path and a
 * directory flag chosen by the entry type. Audio lookups, parent navigation and matching of audio
 * items all work on the stored path string.
 */
package com.zalvira.music.sydavik.mediaprovider.dropbox;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.HashMap;

public class DropBoxMediaPath extends MediaPath {

    /**
     * The empty string stands for the root and is named "/"; any other string is named by
     * Util.getFileName. meta_is_directory is set to 2, the same value used for folder entries.
     */
    public DropBoxMediaPath(String path) {
        super(MediaProviderManager.getInstance().getProvider(DropBoxProvider.MY_ID), new HashMap());
        mMetas.put("meta_path", path);
        String name = "";
        if(path.equals("")){
            name = "/";
        }else {
            name = Util.getFileName(path);
        }
        mMetas.put("meta_name", name);

        mMetas.put("meta_is_directory", 2);
    }

    /**
     * meta_is_directory is 2 for a folder, 1 for a file and -1 for any other entry type. The
     * parent is built from a plain string path, so it is always flagged as a directory.
     */
    public DropBoxMediaPath(Metadata entry) {
        super(MediaProviderManager.getInstance().getProvider(DropBoxProvider.MY_ID), new HashMap());
        String pathStr = entry.getPathLower();
        mMetas.put("meta_path", pathStr);
        String name = entry.getName();
        mMetas.put("meta_name", name);

        String parentPath = Util.getParentPath(pathStr);
        DropBoxMediaPath parent = new DropBoxMediaPath(parentPath);
        mMetas.put("meta_parent", parent);

        if (entry instanceof FolderMetadata){
            mMetas.put("meta_is_directory", 2);
        }else if (entry instanceof FileMetadata){
            mMetas.put("meta_is_directory", 1);
        }else {
            mMetas.put("meta_is_directory", -1);
        }
    }


    @Override
    public MediaList<AudioInfo> audioList() {
        MediaProvider provider = (MediaProvider) belongto();
        MediaList<AudioInfo> audioList = new MediaList(provider.query(HttpAudioInfo.class).where()
                .equalTo("path", this)
                .done());
        return audioList;
    }

    /**
     * True when the audio item lies inside this path, or when the item's path with its "?locale="
     * suffix dropped equals this path ignoring case. For a CUE item the extension is first swapped
     * for .cue. With this path "/music", "/music/a.mp3" matches because the next character is a
     * slash, while "/musicx/a.mp3" does not. "/music/a.flac?locale=en" matches the path
     * "/music/a.flac".
     */
    @Override
    public boolean equals(AudioInfo info) {
        boolean rst = false;
        if (info == null) {
            return false;
        }

        String desPath = (String) info.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (desPath == null) {
            return false;
        }

        String srcPath = this.path();
        if (srcPath == null) {
            return false;
        }

        if (info.fromWhere() != null
                && info.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
            int dotIdx = desPath.lastIndexOf(".");
            if (dotIdx != -1) {
                desPath = desPath.substring(0, dotIdx) + ".cue";
            }
        }

        // Defaults to a non-slash character so that a destination no longer than this path fails
        // the prefix test.
        String next = "a";
        if (desPath.length() >= srcPath.length() + 1) {
            next = desPath.substring(srcPath.length(), srcPath.length() + 1);
        }

        int paramIdx = desPath.lastIndexOf("?locale=");
        String desTmp = "";
        if (paramIdx != -1
                && desPath.length() > paramIdx) {
            desTmp = desPath.substring(0, paramIdx);
        }

        rst = (next.equals("/") && desPath.startsWith(srcPath))
                || desTmp.equalsIgnoreCase(srcPath);
        return rst;
    }

    /**
     * The stored path itself is returned as the download location.
     */
    @Override
    public String downloadUrl() {
        return path();
    }

    /**
     * Cuts at the last slash: "/a/b" gives "/a", "/a" gives the root "", and a path without a
     * slash returns itself. path() must be non-null.
     */
    @Override
    public MediaPath parent() {
        String path = path();
        String parentPath = path;
        int idx = path.lastIndexOf("/");
        if(idx != -1){
            parentPath = path.substring(0, idx);
        }
        DropBoxMediaPath parent = new DropBoxMediaPath(parentPath);
        return parent;
    }
}
