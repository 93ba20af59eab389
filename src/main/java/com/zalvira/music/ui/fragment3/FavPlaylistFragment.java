/*
 * Reuses SinglePlaylistFragment's view building and only sets sourceType to 2 beforehand, so the
 * superclass's onCreateView sees that value.
 */
package com.zalvira.music.ui.fragment3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FavPlaylistFragment extends SinglePlaylistFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        sourceType= 2;
        return super.onCreateView(inflater,container,savedInstanceState);
    }
}
