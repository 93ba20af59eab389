package com.zalvira.music.sydavik;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

/**
 * The engine's callbacks to the screens.
 */
public class UISydaVikActor {

    public interface OnPlayerListReadyListener {
        void onListReady(Playlist list);
    }
}
