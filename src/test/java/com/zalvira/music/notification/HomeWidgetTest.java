package com.zalvira.music.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.widget.MusicWidgetProvider2;
import com.zalvira.music.widget.MusicWidgetProvider3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.time.Duration;

/** Both home widgets show the playing track, and their buttons drive the player. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Run.storage("home-widget-test");
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void bothWidgetsShowTheTrackAndTheirButtonsDriveThePlayer() throws Exception {
        File first = Run.wav(storage, "North.wav", 30), second = Run.wav(storage, "South.wav", 30);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int small = widgets.createWidget(MusicWidgetProvider2.class, R.layout.widget_normal_2x2);
        int large = widgets.createWidget(MusicWidgetProvider3.class, R.layout.widget_normal_3x3);
        Run.startPlaying(first, second);
        Run.idle(Duration.ofMillis(100));

        assertEquals("North", text(widgets.getViewFor(small), R.id.tv_name));
        assertEquals("North", text(widgets.getViewFor(large), R.id.tv_name));
        widgets.getViewFor(large).findViewById(R.id.btn_next).performClick();
        Run.playing(second);
        Run.idle(Duration.ofMillis(100));
        assertEquals("South", text(widgets.getViewFor(small), R.id.tv_name));
        widgets.getViewFor(small).findViewById(R.id.btn_play).performClick();
        Run.idle(Duration.ZERO);
        assertEquals(MediaPlayer.PlayerState.PAUSE, PlayerManager.getInstance().currentPlayState());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
