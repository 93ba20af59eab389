package com.zalvira.music.output;

import static com.zalvira.music.output.DeviceBuildsTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayN6Activity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The Cayin and Roon Cayin builds' now-playing screen (N6), where the app's product checks send them. */
@RunWith(RobolectricTestRunner.class)
public class N6BuildTest {
    private File storage;

    @Before
    public void setUp() {
        storage = DeviceBuildsTest.prepareStorage();
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theCayinBuildsOpenTheN6NowPlayingScreen() throws Exception {
        Util.setProductname("CAYIN");
        Main3Activity main = PlaybackTest.mainScreenPlaying(PlaybackTest.wav(storage, "n6.wav", 3));
        main.startAudioPlayActivityImpl();
        AudioPlayN6Activity n6 = (AudioPlayN6Activity) follow(main, AudioPlayN6Activity.class);
        assertEquals(View.VISIBLE, n6.switchStyleImage.getVisibility());
        // laid out, the cover pages and the style's controls share the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(n6.findViewById(R.id.pager_overlay).getHeight() > 0 && n6.findViewById(R.id.button_play_n_pause).getHeight() > 0);
        // the Roon Cayin build starts there, in its one style
        Util.setProductname("ROONCAYIN");
        n6 = (AudioPlayN6Activity) follow(Robolectric.buildActivity(StartActivity.class).setup().get(), AudioPlayN6Activity.class);
        assertEquals(View.GONE, n6.switchStyleImage.getVisibility());
    }
}
