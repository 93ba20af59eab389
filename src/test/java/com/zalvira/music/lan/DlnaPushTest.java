package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.dlna.dlnaserver.service.DMCService;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.media.dlna.DlnaManager;
import com.zalvira.music.playback.PlaybackTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.RendererServer;
import uievent.DmcPlayEvent;

/** Pushing the playing local track to a renderer on the LAN (the renderer stand-in found by SSDP). */
@RunWith(RobolectricTestRunner.class)
public class DlnaPushTest {
    private File storage;
    private RendererServer renderer;

    @Before
    public void setUp() throws Exception {
        storage = new File("target/dlna-push-test/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        renderer = new RendererServer();
        renderer.start();
    }

    @After
    public void tearDown() throws Exception {
        renderer.stop();
        Host.resetBus();
    }

    @Test
    public void thePlayingTrackIsPushedToTheRendererPickedInTheDialog() throws Exception {
        // the host runs the DMC service that the app binds
        Application app = RuntimeEnvironment.getApplication();
        Intent dmc = new Intent(app, DMCService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(dmc, new ComponentName(app, DMCService.class),
                Robolectric.buildService(DMCService.class, dmc).create().get().onBind(dmc));
        File song = PlaybackTest.wav(storage, "push.wav", 3);
        PlaybackTest.mainScreenPlaying(song);
        Robolectric.buildActivity(AudioPlayActivity.class).setup();
        // the now-playing menu's DLNA item posts this event; the screen starts the controller and searches
        EventBus.getDefault().post(new DmcPlayEvent());
        await(() -> !DlnaManager.getInstance().getDmrDevices().isEmpty());
        // the renderer's row in the device dialog is picked
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        await(() -> rows.getChildCount() > 0);
        assertEquals("Renderer", ((TextView) rows.getChildAt(0).findViewById(R.id.udn)).getText().toString());
        rows.getChildAt(0).performClick();
        await(() -> "PLAYING".equals(renderer.state()));
        assertTrue(renderer.uri(), renderer.uri().endsWith("/file/get?path=" + Uri.encode(song.getPath())));
        assertEquals("PLAYING", renderer.state());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            PlaybackTest.idle(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
