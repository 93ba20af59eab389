package com.zalvira.music.ui.adapters3;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of plug-in pages that remembers the fragment shown at each position, whether the pager
 * created it or restored it, so the host can reach the pages' fragments.
 */
public abstract class BasePluginPagerAdapter extends FragmentPagerAdapter {
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    public BasePluginPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment at the position, or null while the pager has not set that page up.
     */
    public Fragment getFragmentByPosition(int position) {
        return mFragments.get(position);
    }

    /**
     * The page fragments in page order; an entry is null for a page not set up yet.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < getCount(); i++) {
            fragments.add(mFragments.get(i));
        }
        return fragments;
    }
}
