package com.zalvira.music.output;

import static com.zalvira.music.output.DeviceBuildsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import app.cover2.AudioCoverFragment;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.DAP17CoverShowActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.time.Duration;

/** The DAP17's cover screen, with the play bar whose cover checks for that model. */
@RunWith(RobolectricTestRunner.class)
public class Dap17CoverTest {
    private File storage;

    @Before
    public void setUp() {
        storage = DeviceBuildsTest.prepareStorage();
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theDap17CoverScreenShowsThePlayingCover() throws Exception {
        // nothing in the program starts this screen but itself: its play bar's cover checks for the DAP17
        ShadowBuild.setModel("DAP17");
        PlaybackTest.mainScreenPlaying(PlaybackTest.wav(storage, "dap17.wav", 3));
        DAP17CoverShowActivity coverScreen = Robolectric.buildActivity(DAP17CoverShowActivity.class).setup().get();
        PlaybackTest.idle(Duration.ofMillis(100));
        AudioCoverFragment cover = (AudioCoverFragment) find(coverScreen, AudioCoverFragment.class);
        assertTrue(cover.isResumed());
        View image = cover.getView().findViewById(R.id.top_cover);
        assertTrue(image.getHeight() > 0);
        // held on a DAP17, the cover would open this screen: it is open already, so it does not open twice
        while (shadowOf(coverScreen).getNextStartedActivity() != null) {
            // the start's screens, started before
        }
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        PlaybackTest.idle(Duration.ofMillis(1000));
        assertEquals(0, cover.tapCount);
        assertNull(shadowOf(coverScreen).getNextStartedActivity());
    }
}
