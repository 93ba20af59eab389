/*
 * Starts one track at once: it loads the track alone into a playlist named _playfirst_, plays
 * index 0 and records that item and the info as current in SydaVik.
 */
package com.zalvira.music.sydavik.mediaprovider.core;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v3.GenenicPlaylist;

public class PlayFirst {
    public static AudioItem play(AudioInfo audioMediaFile) {
        GenenicPlaylist playlist = null;

        try {
            playlist = GenenicPlaylist.create("_playfirst_", false);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // If the playlist cannot be created, the error is printed and null is returned, so
            // callers must handle a null item.
            return null;
        }
        playlist.clear();
        playlist.addAudioInfo(audioMediaFile);
        playlist.playIndex(0);

        SydaVik.getInstance().setCurrentPlayingItem(playlist.get(0));
        SydaVik.getInstance().setCurrentPlayingAudioInfo(audioMediaFile);
        return playlist.get(0);
    }
}
