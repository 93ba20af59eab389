package com.zalvira.music.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cover2.AudioPlayCoverFragment;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Play, pause, seek, next and previous, the play modes and the queue, from the main screen's play bar. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Host.prepare(new File("target/playback-test/sdcard").getAbsoluteFile());
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void thePlayBarPlaysSeeksSkipsByPlayModeAndEditsTheQueue() throws Exception {
        File a = wav(storage, "a.wav", 3), b = wav(storage, "b.wav", 2), c = wav(storage, "c.wav", 2);
        AudioFile tagged = AudioFileIO.read(a);
        Tag tag = tagged.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ALBUM, "First Light");
        tagged.commit();
        Main3Activity main = mainScreenPlaying(a, b, c);
        View bar = main.findViewById(R.id.main3_play_bar);
        PlayerManager player = PlayerManager.getInstance();
        assertEquals(a.getPath(), MediaPlayer.getInstance().getCurrentPlayingUri());
        assertEquals(3000, player.currentAudioDuration());
        assertEquals("0:03", text(bar, R.id.tv_total_time_play_bar));

        // the position moves with the clock (the bar shows it each second), and stands while paused
        idle(Duration.ofMillis(2000));
        // (the player's thread may move the clock by another half second while it prepares the track)
        String shown = text(bar, R.id.tv_time_play_bar);
        assertTrue(shown, shown.equals("0:01") || shown.equals("0:02"));
        bar.findViewById(R.id.play).performClick();
        int paused = player.currentPosition();
        idle(Duration.ofMillis(1000));
        assertEquals(MediaPlayer.PlayerState.PAUSE, player.currentPlayState());
        assertEquals(paused, player.currentPosition());
        bar.findViewById(R.id.play).performClick();
        idle(Duration.ZERO);
        assertTrue(player.isPlaying());

        // dragging the seek bar to its middle puts the position at half the track
        SeekBar seekBar = bar.findViewById(R.id.sb_play_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 500, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(1500, player.currentPosition());

        // next and previous
        bar.findViewById(R.id.next).performClick();
        playing(b);
        bar.findViewById(R.id.prev).performClick();
        playing(a);

        // repeat one plays the same track again at its end
        assertEquals(PlayMode.ORDER, player.currentPlayMode());
        bar.findViewById(R.id.ibtn_loop_model).performClick();
        assertEquals(PlayMode.SINGLE, player.currentPlayMode());
        idle(Duration.ofMillis(3100));
        playing(a);

        // the queue: c is dragged to the front, then b is taken out
        bar.findViewById(R.id.ibtn_queue).performClick();
        idle(Duration.ZERO);
        DragSortListView list = ShadowDialog.getLatestDialog().findViewById(R.id.id_listview_playlist);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0), last = list.getChildAt(2);
        assertTrue(list.startDrag(2, last.getTop() + 1));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, first.getTop() + 1, 0));
        list.removeItem(2);
        idle(Duration.ZERO);
        Playlist queue = JiShiHouBo.get();
        assertEquals(2, queue.size());
        assertEquals("c", queue.getAudioInfo(0).displayName());
        assertEquals("a", queue.getAudioInfo(1).displayName());
        assertEquals(1, queue.getPosition());
        assertEquals(2, list.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // a tap on the cover page of the bar opens the now-playing screen: the track, its cover and position
        Fragment barFragment = main.getSupportFragmentManager().findFragmentById(R.id.main3_play_bar);
        AudioPlayCoverFragment coverPage = null;
        for (Fragment page : barFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof AudioPlayCoverFragment) {
                coverPage = (AudioPlayCoverFragment) page;
            }
        }
        // its album line shows the album's name, not the library's key (name, sign and folder)
        assertEquals("First Light", text(coverPage.getView(), R.id.music_album));
        View cover = coverPage.getView().findViewById(R.id.image_view);
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent nowPlaying = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), nowPlaying.getComponent().getClassName());
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class, nowPlaying).setup().get();
        idle(Duration.ofMillis(1000));
        assertEquals("a", text(screen.getWindow().getDecorView(), R.id.play_title));
        assertEquals("0:03", text(screen.getWindow().getDecorView(), R.id.tv_total_time_play_bar));
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_cover_background)).getDrawable());
    }

    /** The main screen, with the files queued as a list page queues them and the first one playing. */
    public static Main3Activity mainScreenPlaying(File... songs) throws InterruptedException {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        for (int i = songs.length - 1; i >= 0; i--) {
            JiShiHouBo.insertAndPlay(songs[i].getPath());
        }
        playing(songs[0]);
        return main;
    }

    /**
     * Waits until the cooker thread has handed the track to the player and gone idle (its pause
     * after each track moves the clock), then lets the player start it.
     */
    public static void playing(File song) throws InterruptedException {
        Thread cooker = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("cooker_thread".equals(thread.getName())) {
                cooker = thread;
            }
        }
        for (int i = 0; i < 1000; i++) {
            if (cooker.getState() == Thread.State.WAITING && song.getPath().equals(MediaPlayer.getInstance().getCurrentPlayingUri())) {
                idle(Duration.ZERO);
                if (MediaPlayer.getInstance().isPlaying()) {
                    break;
                }
            }
            Thread.sleep(5);
        }
        assertEquals(song.getPath(), MediaPlayer.getInstance().getCurrentPlayingUri());
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A silent WAV file of the given seconds: 8 kHz, 8 bits, mono. */
    public static File wav(File storage, String name, int seconds) throws Exception {
        File file = new File(storage, name);
        int data = 8000 * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            out.write(new byte[data]);
        }
        return file;
    }

}
