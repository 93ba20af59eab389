/*
 * Two-page pager for one track: page 0 edits the cover for musicInfo, and page 1 shows lyrics for
 * musicInfo and uuid. getItem remembers the fragments it creates so callers can reach them
 * directly. Those getters return null until the pager has asked for that page.
 */
package com.zalvira.music.ui.adapters;

import app.cover2.CustomCoverFragment;
import app.cover2.LyricsPagerFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

public class CoverAndLrcPagerAdapter extends FragmentPagerAdapter {
    private MusicInfo musicInfo;
    private String uuid;
    private FragmentManager fm;
    private CustomCoverFragment customCoverFragment;
    private LyricsPagerFragment customLrcContainerFragment;

    public CoverAndLrcPagerAdapter(FragmentManager fm, MusicInfo musicInfo, String uuid) {
        super(fm);
        this.fm = fm;
        this.musicInfo = musicInfo;
        this.uuid = uuid;
    }

    public Fragment getFragmentByPosition(int position) {
        return fm.getFragments().get(position);
    }

    /**
     * FragmentPagerAdapter calls this only when the manager has no fragment for the page, so pages
     * restored from saved state leave the cached fields unset.
     */
    public Fragment getItem(int position) {
        if (position == 0) {
            customCoverFragment = CustomCoverFragment.newInstance(musicInfo);
            return customCoverFragment;
        } else {
            customLrcContainerFragment = LyricsPagerFragment.newInstance(musicInfo, uuid);
            return customLrcContainerFragment;
        }
    }

    public int getCount() {
        // Fixed at 2, so only page 0 builds the cover fragment and page 1 builds the lyrics
        // fragment.
        return 2;
    }

    public CustomCoverFragment getCustomCoverFragment(){
        return customCoverFragment;
    }

    public LyricsPagerFragment getCustomLrcContainerFragment(){
        return customLrcContainerFragment;
    }

}
