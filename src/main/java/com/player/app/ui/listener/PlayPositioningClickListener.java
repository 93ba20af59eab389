package com.player.app.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.StylePlaylistFragment;

/** The style page's positioning button: scrolls the list to the playing style. */
public class PlayPositioningClickListener implements View.OnClickListener {
    private final StylePlaylistFragment fragment;

    public PlayPositioningClickListener(StylePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StylePlaylistFragment.scrollToPlaying(fragment);
    }
}
