/*
 * Wraps a path string or a FileItem as a MediaPath of the Aliyunpan provider, storing its
 * attributes in mMetas under "meta_*" keys. Each constructor eagerly builds the chain of ancestors
 * through "meta_parent", which parent returns. A path can list its tracks through a
 * PathbaseAudioInfo query, produce a download URL, and test whether an AudioInfo belongs to it.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import android.text.TextUtils;

import cloud.CloudAuthManager;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import app.filemodel.FileItem;

import java.io.File;
import java.util.HashMap;

public class AliyunpanMediaPath extends MediaPath {

    public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";

    /**
     * Always marks the path as a directory (value 2). Parents come from java.io.File, and the
     * recursion stops where getParentFile returns null. For example, "/root/Music" stores parent
     * "/root", which stores parent "/", which stores none.
     */
    public AliyunpanMediaPath(String path) {
        super(MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID), new HashMap<String, Object>());
        mMetas.put("meta_path", path);
        mMetas.put("meta_name", Util.getFileName(path));
        mMetas.put("meta_is_directory", 2);
        File parent = new File(path).getParentFile();
        if (parent != null) {
            mMetas.put("meta_parent", new AliyunpanMediaPath(parent.getAbsolutePath()));
        }
    }

    /**
     * Folders get meta_is_directory 2, while files get 1 plus meta_size. The name is taken from
     * the item's name rather than its path.
     */
    public AliyunpanMediaPath(FileItem fileModel) {
        super(MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID), new HashMap<String, Object>());
        String path = fileModel.getPath();
        mMetas.put("meta_path", path);
        mMetas.put("meta_name", Util.getFileName(fileModel.getName()));
        File parent = new File(fileModel.getPath()).getParentFile();
        if (parent != null) {
            mMetas.put("meta_parent", new AliyunpanMediaPath(parent.getAbsolutePath()));
        }
        if (fileModel.isFolder()) {
            mMetas.put("meta_is_directory", 2);
        } else {
            mMetas.put("meta_is_directory", 1);
            mMetas.put("meta_size", fileModel.getSize());
        }
    }

    @Override
    public MediaPath parent() {
        return (MediaPath) mMetas.get("meta_parent");
    }

    /**
     * Returns this so that calls can be chained.
     */
    public AliyunpanMediaPath setEmbeddedCueString(String cueString) {
        mMetas.put(META_EMBEDDED_CUE_STRING, cueString);
        return this;
    }

    /**
     * Queries the provider this path belongs to, rather than looking one up by MY_ID as the
     * explorer does.
     */
    @Override
    public MediaList<AudioInfo> audioList() {
        IMediaProvider provider = (MediaProvider)belongto();
        QueryResult queryPathbaseAudioInfos = provider.query(PathbaseAudioInfo.class).where().equalTo("path", this).done();
        return new MediaList<AudioInfo>(queryPathbaseAudioInfos);
    }

    /**
     * Only the last path segment goes to CloudAuthManager, and a path without "/" leaves it empty.
     * For example, "/root/Music/a.flac" sends "a.flac". A null or empty path, or any exception,
     * gives "".
     */
    @Override
    public String downloadUrl() {
        String path = (String)meta("meta_path");

        if (TextUtils.isEmpty(path))
            return "";

        String fileName = "";
        try {
            if( path.contains("/")){
                fileName = path.substring(path.lastIndexOf("/") + 1 );
            }

            return CloudAuthManager.getInstance().getDownloadUrl(fileName);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return "";
        }
    }

    /**
     * The comment is read only from a PathbaseAudioInfo; otherwise it stays empty and the result
     * is false. For a ".cue" path, both paths lose their extension and are compared by prefix, so
     * "/m/album.cue" matches "/m/album.flac". If that comparison throws, for example on a path
     * without a dot, the check falls back to testing whether the comment starts with this path.
     */
    @Override
    public boolean equals(AudioInfo audio) {
        if (audio == null) return false;

        String anotherPath = (String)audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);

        if (anotherPath == null) return false;

        String myPath = (String)meta("meta_path");

        String comment = audio instanceof PathbaseAudioInfo ? (String)((PathbaseAudioInfo)audio).getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COMMENT) : "";
        if (TextUtils.isEmpty(myPath)) {
            return false;
        } else
        {   // 如果comment不存在，认为无效
            if (TextUtils.isEmpty(comment)) {
                return false;
            }

            if (myPath.endsWith(".cue")) {
                try {
                    String removeCueName = myPath.substring(0, myPath.lastIndexOf("."));
                    String removeAnotherPath = anotherPath.substring(0,anotherPath.lastIndexOf("."));
                    return removeAnotherPath.startsWith(removeCueName);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return  comment.startsWith(myPath);
        }

    }
}
