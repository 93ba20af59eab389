package com.zalvira.music.ui.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.cover2.CustomLrcFragment;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One CustomLrcFragment page for each fetched lyric of one track. Lyrics arrive in batches through
 * addDatas and are appended in order; the fragments of the pages that exist are kept by position.
 */
public class CustomLrcPagerAdapter extends FragmentStatePagerAdapter {
    private MusicInfo musicInfo;
    private String uuid;
    private List<String> lrcs = new ArrayList<>();
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public CustomLrcPagerAdapter(FragmentManager fm, MusicInfo musicInfo, String uuid) {
        super(fm);
        this.musicInfo = musicInfo;
        this.uuid = uuid;
    }

    @Override
    public Fragment getItem(int position) {
        return CustomLrcFragment.newInstance(musicInfo, lrcs.get(position), position, uuid);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return lrcs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return fragments.indexOfValue((Fragment) object) < 0 ? POSITION_NONE : POSITION_UNCHANGED;
    }

    /**
     * Null while the page at this position has not been created.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * The lyrics come as plain text, so the text itself identifies the page's lyric.
     */
    public String getLrcUrl(int position) {
        return lrcs.get(position);
    }

    public void addDatas(List<String> lyrics) {
        lrcs.addAll(lyrics);
        notifyDataSetChanged();
    }

    public void removeAll() {
        lrcs.clear();
        fragments.clear();
        notifyDataSetChanged();
    }
}
