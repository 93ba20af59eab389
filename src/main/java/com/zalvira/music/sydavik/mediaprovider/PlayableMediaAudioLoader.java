/*
 * Connects PlaylistAsyncCreator's loading hook to PlayableMedia.getAudioInfos. It passes on the
 * task's media, query result and cancellable, so an asynchronous playlist build can stop early.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

class PlayableMediaAudioLoader implements PlaylistAsyncCreator.ILoadAudioInfosFromAll {
    final PlayableMedia owner;

    public PlayableMediaAudioLoader(PlayableMedia myowner) {
        owner = myowner;
    }

    @Override
    public List<AudioInfo> loadAudioInfos(PlaylistAsyncCreator.Task task, PlaylistAsyncCreator.Cancellable cancellable) {
        return PlayableMedia.getAudioInfos(task.playableMedia, task.listQueryResult, cancellable);
    }
}
