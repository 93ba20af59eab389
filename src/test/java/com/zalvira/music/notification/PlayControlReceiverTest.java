package com.zalvira.music.notification;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;

import com.zalvira.music.Host;
import com.zalvira.music.broadcast.PlayControlReceiver;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The widget app's commands, sent to PlayControlReceiver, drive the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayControlReceiverTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Run.storage("play-control-receiver-test");
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void anotherAppsCommandsDriveThePlayer() throws Exception {
        File first = Run.wav(storage, "East.wav", 30), second = Run.wav(storage, "West.wav", 30);
        Run.startPlaying(first, second);

        // the widget app names the receiver as any other app must
        Intent command = new Intent().setComponent(new ComponentName("com.zalvira.music", "com.zalvira.music.broadcast.PlayControlReceiver"));
        send(new Intent(command).putExtra("action", PlayControlReceiver.ACTION_NEXT));
        Run.playing(second);
        send(new Intent(command).putExtra("action", PlayControlReceiver.ACTION_PLAY_PAUSE).putExtra("isPlay", false));
        assertEquals(MediaPlayer.PlayerState.PAUSE, PlayerManager.getInstance().currentPlayState());
        send(new Intent(command).putExtra("action", PlayControlReceiver.ACTION_PREV));
        Run.playing(first);
    }

    private static void send(Intent command) {
        RuntimeEnvironment.getApplication().sendBroadcast(command);
        Run.idle(Duration.ZERO);
    }
}
