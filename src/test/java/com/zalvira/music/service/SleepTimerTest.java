package com.zalvira.music.service;

import static com.zalvira.music.service.HiByMusicServiceTest.field;
import static com.zalvira.music.service.HiByMusicServiceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.ui.widgets.SleepTimingSettingsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import app.harmony.SleepTimerManager;
import app.media2.MediaSessionManager;

/** The sleep timer pauses playback when its time has run. */
@RunWith(RobolectricTestRunner.class)
// the timer reads the wall clock: instrumented, its clock is the one the test moves
@Config(instrumentedPackages = "app.harmony")
public class SleepTimerTest {
    private Application app;
    private PlayerManager player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HiByMusicServiceTest.startPlaying(app);
        player = PlayerManager.getInstance();
        assertTrue(player.isPlaying());
    }

    @After
    public void tearDown() throws Exception {
        HiByMusicServiceTest.reset();
    }

    @Test
    public void theSessionsTimerButtonPausesAfterFifteenMinutes() throws Exception {
        // a controller (notification, car) presses the session's sleep-timer action once: 15 minutes
        MediaSession session = MediaSessionManager.getInstance().mediaSession;
        Object stub = field(MediaSession.class, "mCbStub").get(session);
        stub.getClass().getMethod("onCustomAction", String.class, int.class, int.class, String.class, Bundle.class)
                .invoke(stub, "client", 1, 1, MediaSessionManager.TIMING_STOP_ACTION, null);
        idle();
        assertTrue(SleepTimerManager.isTimerEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(player.isPlaying());
        assertEquals(1, SleepTimerManager.getRemainingMinutes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        assertFalse(player.isPlaying());
        assertFalse(SleepTimerManager.isTimerEnabled());
    }

    @Test
    public void theDialogsAlarmPausesAtItsTime() {
        Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        SleepTimingSettingsDialog settings = new SleepTimingSettingsDialog(main);
        settings.getDialog().show();
        idle();
        ((SeekBar) settings.getDialog().getContentView().findViewById(R.id.seekbar)).setProgress(20);
        settings.getDialog().getContentView().findViewById(R.id.btn_ensure).performClick();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(20 * 60 * 1000, alarm.getTriggerAtMs() - SystemClock.elapsedRealtime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertTrue(player.isPlaying());
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        assertFalse(player.isPlaying());
    }
}
