package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** The statistics list (its own JVM: the playlists outlive a test in static singletons). */
public class StatisticsTest extends Library {
    /** A song played from the songs page shows in the playlists tab's statistics list. */
    @Test
    public void aSongPlayedFromTheSongsPageShowsInStatistics() throws Exception {
        LocalFragment local = mainScreen();
        click(page(local, R.string.menu_all), "Beta");
        PlaybackTest.playing(new File(Environment.getExternalStorageDirectory(), "Music/02.wav"));
        assertEquals(Arrays.asList("Beta"), titles(listPage(local, R.string.menu_statistics)));
    }
}
