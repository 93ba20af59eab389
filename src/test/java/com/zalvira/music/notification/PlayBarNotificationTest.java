package com.zalvira.music.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import playbar.PlayBarNotifier;

/** The play bar notification shows the playing track, and its buttons drive the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnapshotPendingIntent.class)
public class PlayBarNotificationTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Run.storage("play-bar-notification-test");
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theNotificationShowsTheTrackAndItsButtonsDriveThePlayer() throws Exception {
        File first = Run.wav(storage, "First.wav", 30), second = Run.wav(storage, "Second.wav", 30);
        Run.startPlaying(first, second);

        Notification bar = notification();
        assertEquals("First", bar.extras.getString(Notification.EXTRA_TITLE));
        // favourite, previous, play/pause, next, close
        assertEquals(5, bar.actions.length);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_prev), bar.actions[1].title.toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_next), bar.actions[3].title.toString());
        bar.actions[3].actionIntent.send();
        Run.playing(second);
        bar = notification();
        assertEquals("Second", bar.extras.getString(Notification.EXTRA_TITLE));
        bar.actions[1].actionIntent.send();
        Run.playing(first);
        notification().actions[0].actionIntent.send();
        // the play bar is redrawn when the favourites list has taken the track
        for (int i = 0; i < 200 && notification().actions[0].getIcon().getResId() != R.drawable.play_favorite; i++) {
            Thread.sleep(10);
        }
        assertEquals(R.drawable.play_favorite, notification().actions[0].getIcon().getResId());
        assertTrue(Playlist.isFavorite());
        notification().actions[2].actionIntent.send();
        Run.idle(Duration.ZERO);
        assertEquals(MediaPlayer.PlayerState.PAUSE, PlayerManager.getInstance().currentPlayState());
        String play = RuntimeEnvironment.getApplication().getString(R.string.btn_play);
        // the bar is redrawn when the player's pause has reached it
        for (int i = 0; i < 200 && !play.equals(notification().actions[2].title.toString()); i++) {
            Thread.sleep(10);
        }
        assertEquals(play, notification().actions[2].title.toString());
    }

    private static Notification notification() {
        Run.idle(Duration.ZERO);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bar = shadowOf(manager).getNotification(PlayBarNotifier.notificationId);
        assertNotNull(bar);
        return bar;
    }
}
