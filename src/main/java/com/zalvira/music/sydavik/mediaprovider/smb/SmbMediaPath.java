/*
 * Represents an SMB file or folder as a MediaPath whose metadata map, filled from an SmbFileInfo,
 * holds the root name, real path, display path, name, root flag, a folder/file code and any
 * embedded CUE text. equals(AudioInfo) decides whether a playlist track lies at or under this path
 * by first normalizing CUE, M3U and SMB proxy URL forms to a path prefixed with "[common]".
 * parent() and audioList() derive new paths and queries from these stored values through the SMB
 * provider.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import android.text.TextUtils;

import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.net.URLDecoder;
import java.util.HashMap;

public class SmbMediaPath extends MediaPath
{
    public static final String META_ROOTNAME = "meta_rootname";
    public static final String META_REALPATH = "meta_realpath";
    public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";

    /**
     * Null when the no-argument constructor was used.
     */
    private SmbFileInfo fileInfo;

    /**
     * Leaves fileInfo null and the metadata map empty.
     */
    public SmbMediaPath() {
        super(MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID), new HashMap<String, Object>());
    }

    public SmbMediaPath(SmbFileInfo fileInfo) {
        super(MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID), new HashMap<String, Object>());
        this.fileInfo = fileInfo;
        mMetas.put(META_ROOTNAME, fileInfo.getRootName());
        mMetas.put(META_REALPATH, fileInfo.getPath());
        mMetas.put("meta_path", fileInfo.getDisplayPath());
        mMetas.put("meta_name", fileInfo.getName());
        mMetas.put("meta_isroot", fileInfo.isRoot());
        // 2 marks a folder, 1 a file
        if (fileInfo.isDirectory()) {
            mMetas.put("meta_is_directory", 2);
        } else {
            mMetas.put("meta_is_directory", 1);
        }
        mMetas.put(META_EMBEDDED_CUE_STRING, fileInfo.getEmbeddedCueString());
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        MediaProvider provider = (MediaProvider) belongto();
        QueryResult queryResult = provider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo("path", this)
                .done();
        return new MediaList<>(queryResult);
    }

    @Override
    public String downloadUrl() {
        return realPath();
    }

    @Override
    public boolean equals(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        String path = ((String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
        path = SmbManager.getInstance().fileterCredentialsString(path);
        if (path == null) {
            return false;
        }
        String thisPath = "[common]" + realPath();
        // For CUE tracks, the extension is replaced with .cue, so ".../album.flac" becomes
        // ".../album.cue". A case-insensitive match with this path returns true, and a file with
        // embedded CUE text also matches its own path ignoring case.
        if (audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
            int index = path.lastIndexOf(".");
            String cuePath = path;
            if (index != -1) {
                cuePath = path.substring(0, index) + ".cue";
            }
            String ss = cuePath;
            String lengh = ss.length() >= (thisPath.length()  + 1) ? ss.substring(thisPath.length() - 1, thisPath.length()) : "";
            boolean isCueFolder = lengh.equals("/") && path.startsWith(thisPath);
            if (isCueFolder || cuePath.equalsIgnoreCase(thisPath)) {
                return true;
            }
            if (!TextUtils.isEmpty((String)meta(META_EMBEDDED_CUE_STRING)) && path.equalsIgnoreCase(thisPath)) {
                return true;
            }
        } else if (audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U) {
            // For M3U tracks, the playlist's main file replaces the track path when one is
            // present.
            if (audioInfo instanceof PathbaseAudioInfo) {
                String mainFile = ((PathbaseAudioInfo)audioInfo).mainFile();
                if (mainFile != null) {
                    path = mainFile;
                }
            }
        } else if (audioInfo.fromWhere() != null
                && (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO  || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO)) {

        }
        // A proxy URL is decoded, and the text between "?path=" and the last "[Domain" becomes the
        // path, prefixed with "[common]"; both markers must be present.
        if (SmbUtils.isSmbProxyUrl(path)) {
            path = URLDecoder.decode(path);
            String startWith = "?path=";
            String endWith = "[Domain";
            int urlStart = path.indexOf(startWith);
            int urlEnd = path.lastIndexOf(endWith);
            path = "[common]" + path.substring(urlStart + startWith.length(), urlEnd);
        }

        if (path.startsWith(thisPath + "/") || path.equals(thisPath)) {
            return true;
        }
        return false;
    }

    public SmbFileInfo getSmbFileInfo() {
        return fileInfo;
    }

    @Override
    public MediaPath parent() {
        if (isRoot()) {
            return null;
        }

        String meta = (String)mMetas.get("meta_path");
        SmbFileInfo tempFile = new SmbFileInfo(realPath(), path(), rootName());
        return new SmbMediaPath(tempFile);
    }

    /**
     * Removes credentials on every call rather than storing a cleaned value.
     */
    public String realPath() {
        return SmbManager.removeCredentialsString((String) mMetas.get(META_REALPATH));
    }
    public String rootName() {
        return (String) mMetas.get(META_ROOTNAME);
    }

    @Override
    public String toString() {
        return "SmbMediaPath{" +
                "fileInfo=" + fileInfo +
                '}';
    }
}
