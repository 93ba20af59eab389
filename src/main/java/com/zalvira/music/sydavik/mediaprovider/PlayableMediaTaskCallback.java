/*
 * Handles the end of an asynchronous playlist build started through PlaylistAsyncCreator. On
 * completion it installs the playlist on SydaVik, positions it where LocalMediaExplorer2 finds the
 * playing item, and disables the media list provider manager. A null playlist is only logged, and
 * the start and error callbacks do nothing.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.List;

class PlayableMediaTaskCallback implements PlaylistAsyncCreator.Task.ITaskCallback {

    final PlayableMedia owner;

    public PlayableMediaTaskCallback(PlayableMedia o) {
        owner = o;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfos, Playlist playlist) {
        if (playlist == null) {
            LogPlus.d("playlist is null");
            return;
        }

        SydaVik.getInstance().setPlaylist(playlist);
        playlist.setPosition(LocalMediaExplorer2.findPlayingPosition(playlist));
        MediaListProviderManager.getInstance().disable();
    }

    @Override
    public void onError(Throwable e) {
    }
}
