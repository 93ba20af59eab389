package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import app.cover2.HomeTabFragment;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.Test;

import java.util.Arrays;

/** The smart lists of the main screen's playlists tab. */
public class SmartListTest extends Library {
    /** The recently added list of the playlists tab lists what the scan added, newest file first. */
    @Test
    public void theRecentlyAddedListShowsTheScannedFilesNewestFirst() throws Exception {
        LocalFragment local = mainScreen();
        // newest file first
        assertEquals(Arrays.asList("plain", "Delta", "Gamma", "Beta", "Alpha"), titles(listPage(local, R.string.menu_recent_add_file)));
    }

    /** The recently added list, its page built again, lists the scanned files again. */
    @Test
    public void theRecentlyAddedListBuildsItsPageAgain() throws Exception {
        LocalFragment local = mainScreen();
        listPage(local, R.string.menu_recent_add_file);
        HomeTabFragment lists = (HomeTabFragment) local.getParentFragmentManager().findFragmentByTag("main3_list");
        Fragment recent = lists.fragments.get(lists.viewPager.getCurrentItem());
        recent.getParentFragmentManager().beginTransaction().detach(recent).commitNow();
        recent.getParentFragmentManager().beginTransaction().attach(recent).commitNow();
        idle();
        assertEquals(Arrays.asList("plain", "Delta", "Gamma", "Beta", "Alpha"), titles(recent.getView()));
    }
}
