package com.zalvira.music.ui.adapters3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The fragment pages of a search screen, one for each result type.
 */
public class SearchPagerAdapter extends PlaylistFragmentAdapter {
    public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
