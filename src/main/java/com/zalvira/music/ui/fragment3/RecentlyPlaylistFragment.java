/*
 * Reuses SinglePlaylistFragment, setting sourceType to 3 before the parent's onCreateView runs.
 */
package com.zalvira.music.ui.fragment3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecentlyPlaylistFragment extends SinglePlaylistFragment {
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before calling the parent, so the value is already in place while the parent
        // creates the view.
        this.sourceType = 3;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
