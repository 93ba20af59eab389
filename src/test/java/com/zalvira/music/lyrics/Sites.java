package com.zalvira.music.lyrics;

import android.app.Application;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Host;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import standin.LyricCoverServer;

/** What the lyric and cover site tests share: the sites' stand-in that the debug switch names to the app, and the now-playing screen. */
@RunWith(RobolectricTestRunner.class)
abstract class Sites {
    File storage;
    LyricCoverServer server;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/" + getClass().getSimpleName() + "/sdcard").getAbsoluteFile());
        server = new LyricCoverServer();
        // the vendor's server, which names the lyric sites, is the stand-in, read once the debug switch is on
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\nhiby_server=" + server.baseUrl() + "\n");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, app);
        DebugConfig.setDebugMode(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.resetBus();
    }

    /** The now-playing screen, opened once the main screen plays the songs. */
    static AudioPlayActivity nowPlaying(File... songs) throws Exception {
        PlaybackTest.mainScreenPlaying(songs);
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        return screen;
    }

    /** The screen's fragment of that type. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        T found = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** Gives the file its title, artist and album tags. */
    static File tagged(File file, String title, String artist, String album) throws Exception {
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
        return file;
    }
}
