/*
 * Serves pager pages from its own copy of a fragment list and remembers which fragment is
 * currently primary. setFragments swaps the list and notifies the pager; because getItemPosition
 * always answers POSITION_NONE, each notifyDataSetChanged makes the pager drop and re-request
 * every page from the new list. setPrimaryItem stores the shown fragment for getCurrentFragment
 * and alerts an optional listener. resetFragments swaps the list without notifying, so the caller
 * must trigger the refresh.
 */
package com.zalvira.music.ui.adapters3;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public FragmentManager mFragmentManager;

    public Fragment currentFragment;
    public Fragment primaryFragment;
    public FragmentChangeListener changeListener;
    public String tag;

    public interface FragmentChangeListener {
        void FragmentHasChange();
    }
    /**
     * Owned by the adapter; the constructor and setters copy into it, so later edits to the
     * caller's list do not change the pages.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    public HashMap<Integer,Boolean> positionFlags = new HashMap<Integer, Boolean>();
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragmentManager = fm;
        positionFlags.clear();
        this.fragments.clear();
        if(fragments != null){
            this.fragments.addAll(fragments);
        }

    }

    public void setFragments(List<Fragment> fragmentlist){
        positionFlags.clear();
        fragments.clear();
        if(fragmentlist != null){
            fragments.addAll(fragmentlist);
        }
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments(){
        return fragments;
    }

    @Override
    public void finishUpdate(ViewGroup container){
        try {
            // A NullPointerException while finishing the pending fragment update is printed to
            // standard output and any other exception is dropped, so this call never throws.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when position is beyond size; for example, with three fragments,
        // position 4 yields null.
        if (fragments.size()<position){
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        try{
            // Any exception while restoring saved page state is swallowed and not rethrown.
            super.restoreState(arg0, arg1);
        }catch(Exception e){

        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if(f!=null){
            setCurrentFragment(f);
            // Fires on every call with a non-null object, including repeated calls for the same
            // page.
            if(changeListener!=null)
                changeListener.FragmentHasChange();
        }
        super.setPrimaryItem(container, position, object);
    }

    public void resetFragments(List<Fragment> fragments){
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        positionFlags.clear();
        // Marks each index of the new list true; for example, three fragments give keys 0, 1 and
        // 2.
        for (int i = 0;i < this.fragments.size();i++) {
            positionFlags.put(i,true);
        }
    }

    private void setCurrentFragment(Fragment f){
        this.currentFragment = f;
    }

    public Fragment getCurrentFragment(){
        return currentFragment;
    }

    public void setFragmentChangeListener(FragmentChangeListener listener){
        this.changeListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
