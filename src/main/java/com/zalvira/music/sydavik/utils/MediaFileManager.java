/*
 * Turns a media file into AudioItems through the metadata provider, choosing the route by file
 * extension without regard to case. "iso" expands to the disc's MediaInfo entries, "cue" asks the
 * provider for its track list, and any other extension gives a single item from getMetaInfo.
 * getAudioItemOfFile is the single-item form: it returns the first ISO entry, null for cue files,
 * or the one item.
 */
package com.zalvira.music.sydavik.utils;

import android.text.TextUtils;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileManager {
    public static List<AudioItem> getAudioItemListofFile(File file) {
        List<AudioItem> audioItems = new ArrayList<>();
        // A file with no extension takes none of the branches and yields an empty list.
        String name = Util.getExtension(file.getPath());
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().equals("iso")) {
                List<MediaInfo> infoList = getIsoInfo(file.getAbsolutePath());
                if (infoList != null && infoList.size() > 0) {
                    for (int i = 0; i < infoList.size(); i++) {
                        audioItems.add(AudioItem.from(infoList.get(i)));
                    }
                }
            } else if (name.toLowerCase().equals("cue")) {
                List<AudioItem> audioItems2 = MetaDataProviderService.getProvider().getCueAudioList(file.getAbsolutePath());
                if (audioItems2 != null) {
                    audioItems.addAll(audioItems2);
                }
            } else {
                MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfo(file.getAbsolutePath());
                if (mediaInfo != null) {
                    audioItems.add(AudioItem.from(mediaInfo));
                }
            }
        }
        return audioItems;
    }

    public static AudioItem getAudioItemOfFile(String filePath) {
        String name = Util.getExtension(filePath);
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().equals("iso")) {
                List<MediaInfo> infoList = getIsoInfo(filePath);
                if (infoList != null && infoList.size() > 0) {
                    return AudioItem.from(infoList.get(0));
                }
            } else if (name.toLowerCase().equals("cue")) {
                // Cue sheets give no single item here. getAudioItemListofFile returns their
                // tracks.
                return null;
            } else {
                MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfo(filePath);
                if (mediaInfo != null) {
                    return AudioItem.from(mediaInfo);
                }
            }
        }
        return null;
    }

    private static List<MediaInfo> getIsoInfo(String path) {
        return MetaDataProviderService.getProvider().getIsoMediaInfoList(path);
    }
}
