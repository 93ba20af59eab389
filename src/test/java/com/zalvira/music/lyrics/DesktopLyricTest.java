package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.seltabex.SeltaBexWindow;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** With the app in the background, the desktop lyric window shows the playing line and the next one. */
@RunWith(RobolectricTestRunner.class)
public class DesktopLyricTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Host.prepare(new File("target/desktop-lyric-test/sdcard").getAbsoluteFile());
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theDesktopLyricFollowsTheTrackOnceTheAppLeavesTheForeground() throws Exception {
        // the desktop lyric was turned on, and drawing over other apps allowed, in an earlier session
        ShareprefenceTool.getInstance().setBooleanSharedPreference(SeltaBexWindow.KEY_ENABLED, true, RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
        File song = PlaybackTest.wav(storage, "Delta.wav", 4);
        Files.write(new File(storage, "Delta.lrc").toPath(),
                "[00:00.00]Open road\n[00:02.00]Closing time\n".getBytes(StandardCharsets.UTF_8));
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        ActivityController<Main3Activity> main = Robolectric.buildActivity(Main3Activity.class).setup();
        JiShiHouBo.insertAndPlay(song.getPath());
        PlaybackTest.playing(song);

        // the user goes to another app: a second later the window shows the line playing and the next
        main.pause().stop();
        PlaybackTest.idle(Duration.ofMillis(1000));
        SeltaBexWindow desktop = SeltaBexWindow.getInstance();
        assertTrue(desktop.window.isShowing());
        LyricPanelTest.await(() -> "Open road".equals(text(desktop, R.id.fl_lyric_text)));
        assertEquals("Closing time", text(desktop, R.id.fl_lyric_text_2));

        // two seconds on, it moves to the second line
        PlaybackTest.idle(Duration.ofMillis(2200));
        LyricPanelTest.await(() -> "Closing time".equals(text(desktop, R.id.fl_lyric_text)));
        assertEquals("", text(desktop, R.id.fl_lyric_text_2));

        // a tap on the window shows its controls; left alone while its timer ticks, they hide five seconds on
        ((ViewGroup) desktop.window.getDecorView()).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, desktop.window.findViewById(R.id.fl_controls_panel).getVisibility());
        PlaybackTest.idle(Duration.ofMillis(3000));
        Thread.sleep(600);
        PlaybackTest.idle(Duration.ofMillis(2500));
        assertEquals(View.GONE, desktop.window.findViewById(R.id.fl_controls_panel).getVisibility());
    }

    private static String text(SeltaBexWindow desktop, int id) {
        return ((TextView) desktop.window.findViewById(id)).getText().toString();
    }
}
