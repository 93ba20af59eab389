package com.zalvira.music.ui.adapters3;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments for a ViewPager. The current (primary) fragment is tracked, and the change
 * listener hears each time the pager sets it. A new fragment list replaces all pages.
 */
public class PlaylistFragmentAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public Fragment currentFragment;
    public FragmentChangeListener changeListener;

    public interface FragmentChangeListener {
        void FragmentHasChange();
    }

    public PlaylistFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is copied, so later changes to it do not alter the pages.
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    public void setFragments(List<Fragment> fragmentList) {
        fragments.clear();
        if (fragmentList != null) {
            fragments.addAll(fragmentList);
        }
        notifyDataSetChanged();
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        setFragments(fragmentList);
    }

    public void updateFragments(List<Fragment> fragmentList) {
        setFragments(fragmentList);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setFragmentChangeListener(FragmentChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnFragmentChangeListener(FragmentChangeListener listener) {
        setFragmentChangeListener(listener);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if (f != null) {
            currentFragment = f;
            if (changeListener != null) {
                changeListener.FragmentHasChange();
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Saved pages may not match the current list; the adapter keeps its own list then.
            super.restoreState(state, loader);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged rebuilds the pages, so a new list replaces the shown ones.
        return POSITION_NONE;
    }
}
