/*
 * Media path of the TelroTra provider, storing path, name, directory flag and uuid as meta values.
 * The String constructor removes a fixed prefix before storing the path. equals(AudioInfo) decides
 * whether an audio item belongs to this path. For a directory it uses a prefix match on
 * separator-normalised paths; for a file it uses the uuid without its trailing "<name>" part, or
 * suffix and equality checks on the path. size and freeSize read a "total-free" pair of GB values
 * out of the uuid.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;

/**
 * MediaPath of the TelroTra provider. Path, name and directory flag live in meta keys; the uuid is
 * in meta_id.
 */
public class TelroTraMediaPath extends MediaPath {
    /**
     * Meta key that holds the uuid; uuid() reads the same literal.
     */
    public static final String META_ID = "meta_id";

    /**
     * Sets no meta, so path and uuid start out absent; uuid() then returns "".
     */
    public TelroTraMediaPath() {
        super(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID));
    }

    public TelroTraMediaPath(String name) {
        super(MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID));
        if (name.startsWith("2#0@[06]")) {
            name = name.substring("2#0@[06]".length());//8
        }
        setMeta("meta_path", name);
        setMeta("meta_is_directory", 2);
        // The display name is derived from the path after the prefix has been removed.
        setMeta("meta_name", Util.getFileName(name));
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        // Queries this path's own provider, not the provider that is current at call time.
        IMediaProvider provider = (MediaProvider) this.belongto();
        MediaList<AudioInfo> mediaList = new MediaList<AudioInfo>(provider.query(TelroTraAudioInfo.class).where().equalTo("path", this).done());
        return mediaList;
    }

    @Override
    public boolean equals(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        if (audioInfo instanceof TelroTraAudioInfo) {
            String audio_path = ((TelroTraAudioInfo) audioInfo).path();
            // An audio item without a path never matches.
            if (TextUtils.isEmpty(audio_path)) {
                return false;
            }
            String mediapath = path();
            if (isDirectory()) {
                if (TextUtils.isEmpty(mediapath)) {
                    return false;
                }
                // Both sides use the platform separator, so on Android a directory "\a\b" matches
                // the audio path "/a/b/c.flac".
                mediapath = mediapath.replace("\\", File.separator);
                audio_path = audio_path.replace("\\", File.separator);
                if (audio_path.startsWith(mediapath)) {
                    return true;
                } else {
                    // Second try without a leading "/": the directory "/Music" and the audio path
                    // "Music/x.flac" give path2 "Music", which matches.
                    if (mediapath.length() > 1) {
                        String substring = mediapath.substring(0, 1);
                        String path2;
                        if (substring.equals("/")) {
                            path2 = mediapath.substring(substring.length(), mediapath.length());
                        } else {
                            path2 = mediapath;
                        }
                        if (audio_path.startsWith(path2)) {
                            return true;
                        }
                    }
                }
            } else {
                // CUE items are compared by their .cue path, so "a/b.flac" becomes "a/b.cue".
                if (audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                    int index = audio_path.lastIndexOf(".");
                    if (index != -1) {
                        audio_path = audio_path.substring(0, index) + ".cue";
                    }
                }
                String audioUuid = ((TelroTraAudioInfo) audioInfo).uuid();
                // Matching uuids, after cutting the "<name>" part off both, decide the match
                // before any path check.
                if (audioUuid != null && !audioUuid.equals("")) {
                    if (deleteExtraUuid(audioUuid).equals(deleteExtraUuid(uuid()))) {
                        return true;
                    }
                }
                // Only this path is normalised here; audio_path keeps its separators.
                mediapath = mediapath.replace("\\", File.separator);
                String substring;
                // The placeholder "a" makes the suffix test fail. A suffix match therefore needs
                // this path to be longer than the audio path and to start with "/". For example,
                // "/Music/a.flac" (13 characters) against "Music/a.flac" (12) matches.
                if (mediapath.length() >= audio_path.length() + 1) {
                    substring = mediapath.substring(0, 1);
                } else {
                    substring = "a";
                }

                if (substring.equals("/") && mediapath.endsWith(audio_path)) {
                    return true;
                } else if (mediapath.equals(audio_path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final String extraUuid = "<name>";

    //去除uuid中最后一个<name>及其后面的部分
    private String deleteExtraUuid(String uuid) {
        // For example, "abc<name>x" gives "abc", and a uuid without the marker comes back
        // unchanged.
        int extra = uuid.lastIndexOf(extraUuid);
        if (extra != -1) {
            uuid = uuid.substring(0, extra);
            return uuid;
        }
        return uuid;
    }

    public String uuid() {
        // Returns "" when no id is stored; a stored value that is not a String throws on the cast.
        Object id = meta("meta_id");
        return id != null ? (String) id : "";
    }


    /**
     * Parses the free size (in GB, after the '-') from the uuid.
     */
    @Override
    public long freeSize() {

        // Takes the text after the first '-' and multiplies it in float by 1024 three times. For
        // example, "64-12.5" gives 13421772800. A missing '-' or text that does not parse gives 0.
        String uuid = uuid();
        //uuid 以 "总空间大小-可用空间大小" 的形式表示，单位 GB
        if (uuid != null && !uuid.equals("")) {
            int size = uuid.indexOf('-');
            if (size != -1) {
                size++;
                float value = 0;
                try {
                    value = Float.parseFloat(uuid.substring(size, uuid.length()));
                } catch (Exception e) {
                    return 0;
                }
                return (long) (value * 1024 * 1024 * 1024);
            }
        }
        return 0;
    }

    @Override
    public long size() {

        // Takes the text before the first '-', so "64-12.5" gives 64 × 1024³ = 68719476736. A
        // missing '-' or text that does not parse gives 0.
        String uuid = uuid();
        //uuid 以 "总空间大小-可用空间大小" 的形式表示，单位 GB
        if (uuid != null && !uuid.equals("")) {
            int size = uuid.indexOf('-');
            if (size != -1) {
                float value = 0;
                try {
                    value = Float.parseFloat(uuid.substring(0, size));
                } catch (Exception e) {
                    return 0;
                }
                return (long) (value * 1024 * 1024 * 1024);
            }
        }
        return 0;
    }

}
