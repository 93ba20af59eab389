/*
 * Two-page pager: position 0 shows a fresh cover data-source management page, and any other
 * position shows a lyrics source management page. refresh walks the fragments the FragmentManager
 * currently holds and asks each page of those two types to reload its data sources.
 */
package com.zalvira.music.ui.adapters;

import app.cover2.CoverDataSourceManageFragment;
import app.cover2.LrcSourceManageFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CoverAndLrcDatasourceManagePagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;

    public CoverAndLrcDatasourceManagePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public Fragment getFragmentByPosition(int position) {
        // Indexes the FragmentManager's own fragment list, so the result depends on what that
        // manager holds and fails if it holds fewer fragments than position.
        return fm.getFragments().get(position);
    }

    public Fragment getItem(int position) {
        if (position == 0) {
            return CoverDataSourceManageFragment.newInstance();
        } else {
            return LrcSourceManageFragment.newInstance();
        }
    }

    public int getCount() {
        // Fixed at 2, so getItem is only asked for 0 and 1.
        return 2;
    }

    public void refresh(){
        if (fm == null){
            return;
        }
        for (Fragment fragment : fm.getFragments()){
            if (fragment instanceof CoverDataSourceManageFragment){
                ((CoverDataSourceManageFragment) fragment).loadDataSources();
            } else if (fragment instanceof LrcSourceManageFragment){
                ((LrcSourceManageFragment) fragment).loadDataSources();
            }
        }
    }
}
