package com.zalvira.music.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.HiByScreenActivity;
import com.zalvira.music.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

/** When the screen goes off during playback, the screen-off player opens and skips tracks. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffPlayerTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Run.storage("screen-off-player-test");
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theScreenOffPlayerOpensWhileATrackPlaysAndSkipsIt() throws Exception {
        File first = Run.wav(storage, "Dawn.wav", 30), second = Run.wav(storage, "Dusk.wav", 30);
        // the user let the app draw over other apps, which the screen-off player needs
        ShadowSettings.setCanDrawOverlays(true);
        Run.startPlaying(first, second);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Run.idle(Duration.ZERO);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HiByScreenActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(HiByScreenActivity.class, open).setup().get();
        Run.idle(Duration.ZERO);
        assertEquals("Dawn", ((TextView) screen.findViewById(R.id.tv_song)).getText().toString());
        screen.findViewById(R.id.imgb_play_next).performClick();
        Run.playing(second);
        assertEquals("Dusk", ((TextView) screen.findViewById(R.id.tv_song)).getText().toString());

        // a swipe to the right across the title closes the player
        View title = screen.findViewById(R.id.tv_song), decor = screen.getWindow().getDecorView();
        int[] at = new int[2];
        title.getLocationInWindow(at);
        float x = at[0] + 10, y = at[1] + title.getHeight() / 2f, to = x + decor.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        assertTrue(screen.isFinishing());
    }
}
