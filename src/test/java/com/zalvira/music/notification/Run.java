package com.zalvira.music.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Host;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The steps these tests share: the app started as a user who agreed before, two tracks queued, the clock moved. */
final class Run {
    static File storage(String test) {
        File storage = new File("target/" + test + "/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        return storage;
    }

    static Activity start() {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        idle(Duration.ZERO);
        return main;
    }

    /** Starts the app and plays first, with second after it in the play queue. */
    static Activity startPlaying(File first, File second) throws InterruptedException {
        Activity main = start();
        JiShiHouBo.insertAndPlay(second.getPath());
        playing(second);
        JiShiHouBo.insertAndPlay(first.getPath());
        playing(first);
        return main;
    }

    /** Waits until the cooker thread has handed the track to the player, then lets the player start it. */
    static void playing(File song) throws InterruptedException {
        for (int i = 0; i < 2000 && !(song.getPath().equals(MediaPlayer.getInstance().getCurrentPlayingUri()) && PlayerManager.getInstance().isPlaying()); i++) {
            idle(Duration.ZERO);
            Thread.sleep(5);
        }
        Thread.sleep(50);
        idle(Duration.ZERO);
        assertEquals(song.getPath(), MediaPlayer.getInstance().getCurrentPlayingUri());
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    static void idle(Duration time) {
        PlaybackTest.idle(time);
    }

    /** A silent WAV file of the given seconds, as the playback tests write it. */
    static File wav(File dir, String name, int seconds) throws Exception {
        return PlaybackTest.wav(dir, name, seconds);
    }
}
