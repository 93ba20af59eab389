/*
 * Gives one pager page per plugin id. Each of the four known ids yields a new AudioCoverFragment,
 * so every page shows the same fragment type. An unknown id, a null list or an empty list gives
 * null. Exceptions thrown by finishUpdate are printed and not rethrown.
 */
package com.zalvira.music.ui.adapters3;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cover2.AudioCoverFragment;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.List;

public class SinglePluginPagerAdapter extends BasePluginPagerAdapter {
    public AudioCoverFragment pluginFragment;
    public List<String> pluginIds;


    public SinglePluginPagerAdapter(FragmentManager fm,List<String> pluginIds) {
        super(fm);
        this.pluginIds=pluginIds;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public int getCount() {
        // Requires pluginIds to be non-null.
        return pluginIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (pluginIds==null||pluginIds.size()==0){
            return null;
        }
        Fragment fragment=null;

        String pluginId=pluginIds.get(position);

        // The id only decides whether a fragment is made at all; every match builds the same type.
        switch (pluginId){
            case "plugin_manager":
                fragment=new AudioCoverFragment();
                break;
            case "plugin_audio_info":
                fragment=new AudioCoverFragment();
                break;
            case "plugin_audio_cover":
                fragment=new AudioCoverFragment();
                break;
            case "plugin_lyric":
                fragment=new AudioCoverFragment();
                break;
        }

        return fragment;
    }
}
