/*
 * Builds one fragment per plugin id in pluginIds, in list order, as pages of a pager. The four
 * known ids map to the plugin menu, audio info, cover and lyric fragments. Any other id gives
 * null, as does a null or empty list. Exceptions from finishUpdate are printed instead of thrown.
 */
package com.zalvira.music.ui.adapters3;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cover2.AudioInfoFragment;
import app.cover2.AudioPlayCoverFragment;
import app.cover2.LyricFragment;
import app.cover2.PluginMenuFragment;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.List;

public class PluginPagerAdapter extends BasePluginPagerAdapter {
    public List<String> pluginIds;

    public PluginPagerAdapter(FragmentManager fm,List<String> pluginIds) {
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

        // Ids must match exactly, and a new fragment is created on every call.
        switch (pluginId){
            case "plugin_manager":
                fragment=new PluginMenuFragment();

                break;
            case "plugin_audio_info":
                fragment=new AudioInfoFragment();
                break;
            case "plugin_audio_cover":
                fragment=new AudioPlayCoverFragment();
                break;
            case "plugin_lyric":
                fragment=new LyricFragment();
                break;
        }

        return fragment;
    }


}
