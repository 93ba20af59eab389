/*
 * Builds the audio-play pages from an ordered list of page keys. getCount follows the list size,
 * and getItem maps the key at a position to a new fragment; for example, ["plugin_lyric",
 * "plugin_audio_cover"] gives a lyric page at 0 and a cover page at 1.
 */
package com.zalvira.music.ui.adapters3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import app.cover2.AudioPlayCoverFragment;
import com.zalvira.music.ui.fragment3.AudioPlayLyricFragment;
import com.zalvira.music.ui.fragment3.AudioPlayPlugInManagerFragment;
import com.zalvira.music.ui.fragment3.AudioPlaySongInfoFragment;

import java.util.List;

public class AudioPlayPagerAdapter extends BaseFragmentPagerAdapter {

    public List<String> fragmentTitles;

    public AudioPlayPagerAdapter(FragmentManager fragmentManager, List<String> fragmentTitles) {
        super(fragmentManager);
        this.fragmentTitles = fragmentTitles;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions from the base finishUpdate are printed instead of being propagated.
        try{
            super.finishUpdate(container);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fragmentTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty key list yields no fragment.
        if(fragmentTitles==null || fragmentTitles.size()==0){
            return null;
        }
        // The position must be below the list size, or get throws IndexOutOfBoundsException.
        String fragmentName = fragmentTitles.get(position);
        switch (fragmentName){
            case "plugin_manager":
                return new AudioPlayPlugInManagerFragment();
            case "plugin_audio_info":
                return new AudioPlaySongInfoFragment();
            case "plugin_audio_cover":
                return new AudioPlayCoverFragment();
            case "plugin_lyric":
                return new AudioPlayLyricFragment();
        }
        // A key outside the four cases also yields null.
        return null;
    }
}
