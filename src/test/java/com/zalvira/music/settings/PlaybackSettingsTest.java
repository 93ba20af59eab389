package com.zalvira.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.ReplayGainSettingActivity;
import com.zalvira.music.Activity.Activity3.TransitionBetweenSongsSettingActivity;
import com.zalvira.music.Activity.SamplingFrequencyActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ReplayGainUtil;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.AdavabcedItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** The transition, ReplayGain and forced sample-rate screens hand their values to the engine. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSettingsTest {
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/settings-test/sdcard"));
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void eachScreenSetsItsValueOnTheEngine() throws Exception {
        // fade in and out was chosen in an earlier session: the start hands it to the engine
        ShareprefenceTool.getInstance().setStringSharedPreference(TransitionBetweenSongsSettingActivity.KEY_TRANSITION_BETWEEN_SONGS,
                TransitionBetweenSongsSettingActivity.FADE_IN_MODE, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, held("fadeInFadeOut"));
        String path = playWav("gain.wav");

        ListView modes = Robolectric.buildActivity(TransitionBetweenSongsSettingActivity.class).setup().get().findViewById(R.id.list_common);
        modes.performItemClick(null, 0, 0);
        assertEquals(true, held("seamless"));
        modes.performItemClick(null, 2, 2);
        assertEquals(false, held("seamless"));
        assertEquals(false, held("fadeInFadeOut"));

        ReplayGainSettingActivity gain = Robolectric.buildActivity(ReplayGainSettingActivity.class).setup().get();
        ListView gainModes = gain.findViewById(R.id.settingListView);
        gainModes.performItemClick(null, 0, 0);
        ((SeekBar) gain.findViewById(R.id.gain_seek_bar)).setProgress(8);
        // the engine holds the gain for the track that plays
        assertEquals(ReplayGainUtil.REPLAY_GAIN_AUDIO_TRACK, ((Map<?, ?>) held("replayGainModes")).get(path));
        assertEquals(-4, ((Map<?, ?>) held("replayGainDefaults")).get(path));

        SamplingFrequencyActivity rate = Robolectric.buildActivity(SamplingFrequencyActivity.class).setup().get();
        CheckBox force = ((AdavabcedItem) rate.findViewById(R.id.enableforekate)).getCheckBox();
        force.performClick();
        ListView rates = rate.findViewById(R.id.sampling_frequency_list);
        rates.performItemClick(null, 3, 3);
        MediaPlayer.MediaRender render = MediaPlayer.getInstance().getCurrentRender();
        assertTrue(render.isForceRateEnable());
        assertEquals(96000, render.getForceRate());
    }

    /** Plays a WAV file of a second's silence from the shared storage, as a path opened from the main screen is played. */
    private String playWav(String name) throws Exception {
        File song = new File(storage, name).getAbsoluteFile();
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        Files.write(song.toPath(), wav.array());
        Playlist playlist = Playlist.createPath(Recorder.getPlaylistName(song.getPath()), Collections.singletonList(song.getPath()));
        PlayerManager.getInstance().playIndex(playlist, 0);
        for (int i = 0; i < 200 && !song.getPath().equals(MediaPlayer.getInstance().getCurrentPlayingUri()); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return song.getPath();
    }

    /** What the engine stand-in holds: it keeps the values as the native engine would, without getters. */
    private static Object held(String name) throws Exception {
        Field field = MediaPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MediaPlayer.getInstance());
    }
}
