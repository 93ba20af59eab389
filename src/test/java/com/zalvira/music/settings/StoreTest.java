package com.zalvira.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.musicdb.MusicRecordContract;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.AppStoreActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.R;
import com.zalvira.music.contentprovider.MusicRecordContentProvider;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AppOnlineInfo;
import com.zalvira.music.ui.fragment.AppOlineListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import standin.StoreServer;

/** The app store and the update check against the stand-in store, and the play records. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /** One server a JVM: the app keeps its update client for the process. */
    private static StoreServer server;
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/store-test/sdcard").getAbsoluteFile());
        if (server == null) {
            server = new StoreServer();
        }
        // the app store and the update server named in hiby_test_env, read once the debug switch is on
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\nhiby_server=" + server.baseUrl() + "\nota_https_server=" + server.baseUrl() + "\n");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, app);
        DebugConfig.setDebugMode(app);
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theAppStoreListsTheStoresAppsThatAreNotInstalledAtTheirVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        server.addApp("cayin", "Tuner", "org.example.tuner", 3, new byte[]{1, 2, 3, 4});
        server.addApp("cayin", "Player", app.getPackageName(), installed, new byte[]{5, 6});

        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.main3_menu).performClick();
        main.findViewById(R.id.setting_menu_settings).performClick();
        Activity settings = SettingsTest.follow(main, SettingActivity.class);
        settings.findViewById(R.id.player_settings_app_store).performClick();
        AppStoreActivity store = (AppStoreActivity) SettingsTest.follow(settings, AppStoreActivity.class);
        AppOlineListFragment online = SettingsTest.onlineList(store);
        AppOlineListFragment list = online;
        await(() -> list.adapter.getCount() > 0);

        // the app already installed at the store's version is left out
        assertEquals(1, list.adapter.getCount());
        AppOnlineInfo tuner = (AppOnlineInfo) list.adapter.getItem(0);
        assertEquals("org.example.tuner", tuner.getPackage_name());
        assertEquals(4, tuner.getApkSize());
        assertEquals("08d6c05a21512a79a1dfeb9d2a8f262f", tuner.getMd5());
        assertEquals(android.view.View.VISIBLE, list.listView.getVisibility());
    }

    @Test
    public void theMainScreensUpdateCheckOffersTheNewerRelease() throws Exception {
        server.addRelease(5773, "fixes", false, new byte[3 * 1024 * 1024]);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Main3Activity.class).setup();
        // the answer is held a second on the io thread before it comes to the main screen
        await(() -> ShadowDialog.getLatestDialog() != null);

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.update_found_new_version), dialog.titleView.getText().toString());
        String version = ((TextView) dialog.findViewById(R.id.version)).getText().toString();
        assertTrue(version, version.endsWith(" 5773"));
        assertEquals("3MB", ((TextView) dialog.findViewById(R.id.size)).getText().toString());
        assertEquals("5773", ShareprefenceTool.getInstance().getStringShareprefence("newVersion", app, ""));
    }

    @Test
    public void aTrackPlayedIsCountedInThePlayRecordsThatOtherAppsRead() throws Exception {
        File song = PlaybackTest.wav(storage, "record.wav", 2);
        PlaybackTest.mainScreenPlaying(song);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MusicRecordContentProvider.class, MusicRecordContentProvider.authority);

        int[] count = {0};
        await(() -> {
            try (Cursor c = app.getContentResolver().query(MusicRecordContentProvider.contentUri, null,
                    MusicRecordContract.COLUMN_NAME + " = ?", new String[]{"record"}, null)) {
                count[0] = c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(MusicRecordContract.COLUMN_PLAY_COUNT)) : 0;
            }
            return count[0] > 0;
        });
        assertEquals(1, count[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
