package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.Test;

import java.util.Arrays;

/** Job 6: the smart lists of the main screen's playlists tab. */
public class SmartListTest extends Library {
    /** Job 6: the recently added list of the playlists tab lists what the scan added, newest file first. */
    @Test
    public void theRecentlyAddedListShowsTheScannedFilesNewestFirst() throws Exception {
        LocalFragment local = mainScreen();
        // newest file first
        assertEquals(Arrays.asList("plain", "Delta", "Gamma", "Beta", "Alpha"), titles(listPage(local, R.string.menu_recent_add_file)));
    }
}
