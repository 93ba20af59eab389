package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import app.cover2.LyricFragment;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.lyric.PlayLyricView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

import standin.LyricCoverServer;

/** Job 25: with auto matching on, a track without an .lrc gets its lyric from the lyric sites; one they don't know shows none. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLyricTest {
    private File storage;
    private LyricCoverServer server;

    @Before
    public void setUp() throws Exception {
        storage = new File("target/online-lyric-test/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        server = new LyricCoverServer();
        // the vendor's server, which names the lyric sites, is the stand-in, read once the debug switch is on
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\nhiby_server=" + server.baseUrl() + "\n");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, app);
        DebugConfig.setDebugMode(app);
        // lyrics and covers are matched online on any network
        ShareprefenceTool.getInstance().setIntSharedPreference(NameString.AUTO_MATCH, 0, app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void aTrackWithoutAnLrcGetsTheSitesLyric() throws Exception {
        server.addSong("Epsilon", "Eve", "Night", "[00:00.00]Far across the water line\n[00:02.00]Lights are coming home\n", null);
        server.addSong("Omega", "Otto", "Night", "[00:00.00]Nothing to see here at all\n[00:02.00]Nothing more\n", null);
        File known = PlaybackTest.wav(storage, "Epsilon.wav", 4);
        File unknown = PlaybackTest.wav(storage, "Zeta.wav", 4);
        PlaybackTest.mainScreenPlaying(known, unknown);
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        screen.viewPager.setCurrentItem(1);
        LyricFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LyricFragment) {
                page = (LyricFragment) f;
            }
        }
        PlayLyricView view = page.lyricView.lyricPanel.getLyricView();
        LyricPanelTest.await(() -> view.hasLyrics);
        assertEquals("Far across the water line", view.lyricLines.get(0).text);
        assertEquals("Lights are coming home", view.lyricLines.get(1).text);

        // the next track is one the sites don't know: the page shows no lyric
        screen.findViewById(R.id.next).performClick();
        PlaybackTest.playing(unknown);
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            PlaybackTest.idle(Duration.ZERO);
        }
        assertFalse(view.hasLyrics);
    }
}
