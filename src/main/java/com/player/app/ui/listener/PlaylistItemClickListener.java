package com.player.app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.ui.fragment.StylePlaylistFragment;

/** A tap on a style row goes to the page's presenter (batch selection or the style's songs). */
public class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    private final StylePlaylistFragment fragment;

    public PlaylistItemClickListener(StylePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StylePlaylistFragment.getPresenter(fragment).onItemClick(parent, view, position, id);
    }
}
