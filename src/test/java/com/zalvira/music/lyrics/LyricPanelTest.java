package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.cover2.LyricFragment;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.ui.lyric.PlayLyricView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The now-playing screen's lyric page shows the .lrc beside the track and follows the position; a long press opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class LyricPanelTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Host.prepare(new File("target/lyric-test/sdcard").getAbsoluteFile());
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theLyricPageShowsTheLrcBesideTheTrackAndFollowsThePosition() throws Exception {
        File song = PlaybackTest.wav(storage, "Gamma.wav", 4);
        Files.write(new File(storage, "Gamma.lrc").toPath(),
                "[00:00.00]First light\n[00:02.00]Second wind\n".getBytes(StandardCharsets.UTF_8));
        PlaybackTest.mainScreenPlaying(song);
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        // the user swipes to the lyric page
        screen.viewPager.setCurrentItem(1);
        LyricFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LyricFragment) {
                page = (LyricFragment) f;
            }
        }
        assertNotNull(page);
        PlayLyricView view = page.lyricView.lyricPanel.getLyricView();
        await(() -> view.hasLyrics);
        assertEquals(2, view.lyricLines.size());
        assertEquals("First light", view.lyricLines.get(view.currentIndex).text);

        // two seconds on, the panel's timer moves the lyric to the second line
        PlaybackTest.idle(Duration.ofMillis(2200));
        await(() -> view.currentIndex == 1);
        assertEquals("Second wind", view.lyricLines.get(view.currentIndex).text);

        // a finger held on the lyrics opens their settings, whose encoding button opens the charset chooser
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 1000, 0));
        PlaybackTest.idle(Duration.ofMillis(300));
        page.lyricView.popup.getContentView().findViewById(R.id.btn_encoding).performClick();
        PlaybackTest.idle(Duration.ZERO);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits up to ten seconds for the loader's thread, the sites' answers and the panel's one-second timer. */
    static void await(BooleanSupplier state) throws InterruptedException {
        for (int i = 0; i < 1000 && !state.getAsBoolean(); i++) {
            Thread.sleep(10);
            PlaybackTest.idle(Duration.ZERO);
        }
        assertTrue(state.getAsBoolean());
    }
}
