package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.MediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The way to the sound screens that the sound tests share: a song playing and its now-playing screen. */
final class Sound {
    static File storage(String name) {
        File storage = new File("target/" + name + "/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        return storage;
    }

    /** The main screen plays a short WAV file and its play bar opens the now-playing screen. */
    static AudioPlayActivity nowPlaying(File storage) throws Exception {
        PlaybackTest.mainScreenPlaying(PlaybackTest.wav(storage, "song.wav", 60));
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ofMillis(500));
        return screen;
    }

    /** Taps the entry of the now-playing screen's "more" menu with the given text, and returns the screen it starts. */
    static <T extends Activity> T menu(AudioPlayActivity screen, int text, Class<T> started) {
        screen.findViewById(R.id.more).performClick();
        PlaybackTest.idle(Duration.ZERO);
        ListView list = ShadowDialog.getLatestDialog().findViewById(2131296829);
        String wanted = screen.getString(text);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wanted.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        return open(screen, started);
    }

    /** The screen that the given one started last, created as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> started) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(started, intent).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        return next;
    }

    /** What the engine stand-in holds: it keeps the values as the native engine would, without getters. */
    static Object held(String name) throws Exception {
        Field field = MediaPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MediaPlayer.getInstance());
    }
}
