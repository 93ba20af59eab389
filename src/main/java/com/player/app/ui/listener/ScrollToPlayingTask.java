package com.player.app.ui.listener;

import com.zalvira.music.ui.fragment.StylePlaylistFragment;

/**
 * Run on the UI thread when the style page resumes: redraws the rows for the current play state
 * and scrolls the list to the playing style.
 */
public class ScrollToPlayingTask implements Runnable {
    private final StylePlaylistFragment fragment;

    public ScrollToPlayingTask(StylePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StylePlaylistFragment.getAdapter(fragment).notifyDataSetChanged();
        StylePlaylistFragment.scrollToPlaying(fragment);
    }
}
