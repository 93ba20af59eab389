package com.zalvira.music.playback;

import static com.zalvira.music.playback.PlaybackTest.idle;
import static com.zalvira.music.playback.PlaybackTest.mainScreenPlaying;
import static com.zalvira.music.playback.PlaybackTest.playing;
import static com.zalvira.music.playback.PlaybackTest.wav;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The play modes at the end of a track, the rule that the play queue rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Host.prepare(new File("target/playmode-test/sdcard").getAbsoluteFile());
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theEndOfATrackLeadsWhereThePlayModeSays() throws Exception {
        File a = wav(storage, "a.wav", 1), b = wav(storage, "b.wav", 1), c = wav(storage, "c.wav", 1);
        View bar = mainScreenPlaying(a, b, c).findViewById(R.id.main3_play_bar);
        PlayerManager player = PlayerManager.getInstance();
        View mode = bar.findViewById(R.id.ibtn_loop_model);

        // shuffle takes another track
        mode.performClick();
        mode.performClick();
        assertEquals(PlayMode.RANDOM, player.currentPlayMode());
        idle(Duration.ofMillis(1100));
        for (int i = 0; i < 1000 && JiShiHouBo.get().getPosition() == 0; i++) {
            Thread.sleep(5);
        }
        playing(JiShiHouBo.get().getPosition() == 1 ? b : c);

        // repeat all starts the queue again after its last track
        mode.performClick();
        assertEquals(PlayMode.LIST_LOOP, player.currentPlayMode());
        if (JiShiHouBo.get().getPosition() == 1) {
            bar.findViewById(R.id.next).performClick();
            playing(c);
        }
        idle(Duration.ofMillis(1100));
        playing(a);

        // in order, playback ends with the queue
        mode.performClick();
        assertEquals(PlayMode.ORDER, player.currentPlayMode());
        bar.findViewById(R.id.next).performClick();
        playing(b);
        bar.findViewById(R.id.next).performClick();
        playing(c);
        idle(Duration.ofMillis(1100));
        assertEquals(MediaPlayer.PlayerState.STOP, player.currentPlayState());
    }
}
