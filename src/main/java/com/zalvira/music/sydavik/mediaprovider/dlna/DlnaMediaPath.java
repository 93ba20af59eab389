/*
 * Represents a DLNA directory or file as a MediaPath whose metadata map holds the DlnaItem plus
 * its name, path, directory flag and embedded CUE string. parent walks up through
 * DlnaItem.getParentItem, building a new directory path each time. audioList queries the owning
 * provider for PathbaseAudioInfo entries under this path. equals(AudioInfo) matches playlist
 * entries by the item's file URL.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.util.HashMap;

public class DlnaMediaPath extends MediaPath {
    public static final String META_DLNA = "meta_dlna";
    public static final String META_EMBEDDED_CUE_STRING = "meta_embedded_cue_string";

    /**
     * Leaves the metadata empty; initParentPath fills it afterwards with setMeta.
     */
    public DlnaMediaPath() {
        super(MediaProviderManager.getInstance().getProvider(DlnaProvider.MY_ID),
                new HashMap<String, Object>());
    }

    public DlnaMediaPath(DlnaItem dlnaItem) {
        super(MediaProviderManager.getInstance().getProvider(DlnaProvider.MY_ID),
                new HashMap<String, Object>());
        this.mMetas.put(META_DLNA, dlnaItem);
        this.mMetas.put("meta_name", dlnaItem.name());
        this.mMetas.put("meta_path", dlnaItem.path());
        // meta_is_directory uses 2 for directories and 1 for files.
        if (dlnaItem.isDir()) {
            this.mMetas.put("meta_is_directory", 2);
        } else {
            this.mMetas.put("meta_is_directory", 1);
        }
        // Embedded CUE string of the DLNA item
        this.mMetas.put(META_EMBEDDED_CUE_STRING, dlnaItem.getEmbeddedCueString());
    }

    /**
     * Returns null when the path was built with the no-argument constructor and never given
     * META_DLNA.
     */
    public DlnaItem dlnaItem() {
        return (DlnaItem) mMetas.get(META_DLNA);
    }

    @Override
    public MediaPath parent() {
        DlnaItem item = (DlnaItem) this.mMetas.get(META_DLNA);
        if (item != null) {
            DlnaItem parentItem = item.getParentItem();
            return initParentPath(parentItem);
        } else {
            return null;
        }
    }

    /**
     * Parents are always marked as directories (2) and carry no embedded CUE string.
     */
    private DlnaMediaPath initParentPath(DlnaItem parentItem) {
        DlnaMediaPath path = null;
        if (parentItem != null) {
            path = new DlnaMediaPath();
            path.setMeta(META_DLNA, parentItem);
            path.setMeta("meta_name", parentItem.name());
            path.setMeta("meta_is_directory", 2);
            path.setMeta("meta_path", parentItem.path());
        }
        return path;
    }


    @Override
    public String downloadUrl() {
        // Requires a stored DlnaItem; without one this throws NullPointerException.
        return dlnaItem().fileUrl();
    }


    @Override
    public MediaList<AudioInfo> audioList() {
        // Each call builds a new list whose load starts asynchronously in DlnaQuery.done.
        IMediaProvider provider = (MediaProvider) belongto();
        Query sql = provider.query(PathbaseAudioInfo.class);
        return new MediaList<AudioInfo>(sql.where().equalTo("path", this).done());
    }

    @Override
    public boolean equals(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        String infoPath = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (infoPath == null) {
            return false;
        }
        // An entry matches when its AUDIO_PATH starts with "[common]" followed by this item's file
        // URL, so for a file URL U, both "[common]U" and "[common]U" plus any suffix match.
        String myPath = new StringBuilder("[common]").append(dlnaItem().fileUrl()).toString();
        if (myPath == null) {
            return false;
        } else {
            if (infoPath.startsWith(myPath)) {
                return true;
            } else {
                String embeddedCueString = (String) meta(META_EMBEDDED_CUE_STRING);
                // The case-insensitive comparison is used only for items that carry a non-empty
                // embedded CUE string.
                if (!TextUtils.isEmpty(embeddedCueString) && infoPath.equalsIgnoreCase(myPath)) {
                    return true;
                } else {
                    return false;
                }
            }


        }
    }
}
