package com.player.app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.ui.fragment.StylePlaylistFragment;

/**
 * A long press on a style row goes to the page's presenter (batch mode). Returning true consumes
 * the press, so the item click listener does not also fire.
 */
public class PlaylistItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final StylePlaylistFragment fragment;

    public PlaylistItemLongClickListener(StylePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        StylePlaylistFragment.getPresenter(fragment).onItemLongClick(parent, view, position, id);
        return true;
    }
}
