package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import app.config.CoverManager;
import app.cover2.AudioPlayCoverFragment;
import app.cover2.CustomCoverFragment;
import app.media.MusicUtils2;
import app.musicdb.MusicInfoStore;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.adapters.CoverListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import standin.LyricCoverServer;

/** Job 26: a long press on the now-playing cover opens the chooser, which lists the cover sites' covers of the track; one is picked. */
@RunWith(RobolectricTestRunner.class)
public class CoverChooserTest {
    private File storage;
    private LyricCoverServer server;

    @Before
    public void setUp() throws Exception {
        storage = new File("target/cover-chooser-test/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        server = new LyricCoverServer();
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
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void theChooserListsTheSitesCoversAndOneIsPicked() throws Exception {
        server.addSong("Theta", "Tom", "Tides", null, png(40, 40));
        File song = tagged(PlaybackTest.wav(storage, "Theta.wav", 4), "Theta", "Tom", "Tides");
        PlaybackTest.mainScreenPlaying(song);
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        AudioPlayCoverFragment cover = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioPlayCoverFragment) {
                cover = (AudioPlayCoverFragment) f;
            }
        }
        // the app has the vendor's list of the sites' addresses, which it loads at its start
        LyricPanelTest.await(() -> CoverManager.config != null && !CoverManager.config.isConfigEmpty());
        cover.onLongClick(cover.getView());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseCoverAndLrcActivity.class.getName(), chooser.getComponent().getClassName());
        ChooseCoverAndLrcActivity choose = Robolectric.buildActivity(ChooseCoverAndLrcActivity.class, chooser).setup().get();
        CustomCoverFragment covers = choose.pagerAdapter.getCustomCoverFragment();
        String found = server.baseUrl() + "img/1";
        LyricPanelTest.await(() -> urls(covers).contains(found));
        // the default cover first, then only the cover the sites hold for the track (Apple's at its size)
        List<String> urls = urls(covers);
        assertEquals("defaultImg", urls.get(0));
        for (String url : urls.subList(1, urls.size())) {
            assertTrue(url, url.startsWith(found));
        }

        // the user picks it and goes back: it is kept as the track's cover
        covers.onItemClick(urls.indexOf(found));
        choose.findViewById(R.id.btn_back).performClick();
        MusicInfo info = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(PlayerManager.getInstance().currentPlayingAudio()));
        LyricPanelTest.await(choose::isFinishing);
        assertEquals(found, MusicInfoStore.getInstance().queryById(info.getMusicId()).getImgUrl());
    }

    private static List<String> urls(CustomCoverFragment covers) {
        List<String> urls = new ArrayList<>();
        for (CoverListAdapter.CoverBean bean : covers.adapter.getDatas()) {
            urls.add(bean.url);
        }
        return urls;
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

    /** A blue PNG image of the given size. */
    static byte[] png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFF3060C0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
