package com.zalvira.music.output;

import static com.zalvira.music.output.DeviceBuildsTest.follow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The TV build's now-playing screen, where the app's product check sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TvBuildTest {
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
    public void theTvBuildOpensTheTvNowPlayingScreen() throws Exception {
        Util.setProductname("TV");
        Main3Activity main = PlaybackTest.mainScreenPlaying(PlaybackTest.wav(storage, "tv.wav", 3));
        main.startAudioPlayActivityImpl();
        Activity tv = follow(main, AudioPlayTVActivity.class);
        // laid out on the TV's landscape screen, its song list shows beside the cover
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tv.findViewById(R.id.main_now_playing_song_list).getGlobalVisibleRect(new Rect()));
    }
}
