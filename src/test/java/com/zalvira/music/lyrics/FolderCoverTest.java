package com.zalvira.music.lyrics;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.cover2.AudioPlayCoverFragment;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The now-playing screen shows the cover image that lies in the track's folder. */
@RunWith(RobolectricTestRunner.class)
public class FolderCoverTest {
    private File storage;

    @Before
    public void setUp() {
        storage = Host.prepare(new File("target/folder-cover-test/sdcard").getAbsoluteFile());
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theNowPlayingScreenShowsTheFolderCover() throws Exception {
        File album = new File(storage, "Kappa");
        album.mkdirs();
        File song = PlaybackTest.wav(album, "Kappa.wav", 4);
        Files.write(new File(album, "cover.png").toPath(), CoverChooserTest.png(12, 7));
        PlaybackTest.mainScreenPlaying(song);
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        AudioPlayCoverFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioPlayCoverFragment) {
                page = (AudioPlayCoverFragment) f;
            }
        }
        ImageView cover = page.getView().findViewById(R.id.image_view);
        // the cover page draws the folder's 12 x 7 image
        LyricPanelTest.await(() -> cover.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription().contains("with width 12 and height 7"));
    }
}
