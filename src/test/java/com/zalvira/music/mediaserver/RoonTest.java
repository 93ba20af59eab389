package com.zalvira.music.mediaserver;

import static com.zalvira.music.mediaserver.SubsonicTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.RoonSettingsActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.roon.RoonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

/** The Roon Ready page starts the Roon output endpoint, which stops when the page closes. */
@RunWith(RobolectricTestRunner.class)
public class RoonTest {
    @Before
    public void setUp() {
        Host.prepare(new File("target/roon-test/sdcard"));
        Application app = RuntimeEnvironment.getApplication();
        // the device: on Wi-Fi, with Roon Ready turned on in its system settings
        Settings.Global.putString(app.getContentResolver(), "is_open_roon_server_from_user", "yes");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theRoonPageStartsAndStopsTheEndpoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        SubsonicTest.mainScreen();
        ActivityController<RoonSettingsActivity> page = Robolectric.buildActivity(RoonSettingsActivity.class,
                new Intent(app, RoonSettingsActivity.class)).setup();
        until(() -> RoonServer.getInstance().isRoonStart());
        assertEquals(app.getString(R.string.roon_ready_connect), ((TextView) page.get().findViewById(R.id.titleView)).getText().toString());

        page.pause().stop().destroy();
        until(() -> !RoonServer.getInstance().isRoonStart());
        assertFalse(RoonServer.getInstance().isRoonStart());
    }

    @Test
    public void thePageLeftWhileItWaitsForThePlayerToStopStartsNoEndpoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a song plays, so the page stops it and waits 1.5 s before it starts the endpoint
        PlaybackTest.mainScreenPlaying(PlaybackTest.wav(new File("target/roon-test/sdcard"), "Omega.wav", 4));

        Robolectric.buildActivity(RoonSettingsActivity.class, new Intent(app, RoonSettingsActivity.class))
                .setup().pause().stop().destroy();
        for (int i = 0; i < 250; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(RoonServer.getInstance().isRoonStart());
    }
}
