package com.zalvira.music.library;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zalvira.music.Activity.Activity3.MusicRankActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** The play-time ranking (its own JVM: the player and its records outlive a test). */
public class MusicRankTest extends Library {
    /** Songs played from the songs page are ranked by how often they played. */
    @Test
    public void songsPlayedFromTheSongsPageAreRankedByPlays() throws Exception {
        LocalFragment local = mainScreen();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        View songs = page(local, R.string.menu_all);
        for (String title : new String[]{"Beta", "Alpha", "Beta"}) {
            click(songs, title);
            PlaybackTest.playing(new File(music, title.equals("Beta") ? "02.wav" : "01.wav"));
        }
        // the records are written on the app's worker threads
        for (int wait = 0; wait < 40; wait++) {
            Thread.sleep(50);
            idle();
        }
        MusicRankActivity rank = Robolectric.buildActivity(MusicRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicRankActivity.class)).setup().get();
        idle();
        // a header, then one row a song: its title and plays, most played first
        assertEquals(Arrays.asList("", "Beta|2", "Alpha|1"), rows(rank.getWindow().getDecorView()));
    }
}
