/*
 * Tracks, for each pager position, the tag of the fragment that FragmentStatePagerAdapter placed
 * there, so callers can reach a live page through the FragmentManager. instantiateItem records the
 * tag, getFragment looks it up, and removePageTag drops it and refreshes the pager.
 * getItemPosition then reports any fragment whose tag is no longer recorded as gone, so the pager
 * discards that page.
 */
package com.zalvira.music.ui.adapters3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    // page position -> fragment tag
    public SparseArray<String> pageTags = new SparseArray<String>();

    public FragmentManager mFragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        this.mFragmentManager = fragmentManager;
    }

    /**
     * get fragment by page
     * @param page position
     * @return fragment
     */
    public Fragment getFragment(int page) {
        // A position that was never instantiated, or whose tag was removed, has no entry here, so
        // the lookup runs with a null tag.
        String tag = pageTags.get(page);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        return fragment;
    }

    public void removePageTag(int position){
        pageTags.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        if (pageTags.indexOfValue(fragment.getTag()) > -1)
            return super.getItemPosition(object);

        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        String tag = fragment.getTag();
        // Overwrites any tag already stored for this position, so the map follows the most recent
        // instance.
        pageTags.put(position, tag);
        return fragment;
    }

    public List<Fragment> getFragments(){
        return mFragmentManager.getFragments();
    }
}
