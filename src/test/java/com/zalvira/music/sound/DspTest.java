package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PluginListFragment;
import com.zalvira.music.ui.fragment.PluginManagerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.PluginStoreServer;

/** Job 19: the DSP chain from the settings page: plug-ins downloaded from the store's stand-in, added, ordered and removed. */
@RunWith(RobolectricTestRunner.class)
public class DspTest {
    private PluginStoreServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        Sound.resetBus();
    }

    @Test
    public void pluginsFromTheStoreAreAddedOrderedAndRemoved() throws Exception {
        Sound.storage("dsp-test");
        server = new PluginStoreServer();
        server.addPlugin("reverb", "Reverb", "1.0", "Room reverb", Build.CPU_ABI, new byte[]{1, 2, 3, 4});
        server.addPlugin("crossfeed", "Crossfeed", "1.2", "Headphone crossfeed", Build.CPU_ABI, new byte[]{5, 6, 7});
        server.addPlugin("other_cpu", "Other", "1.0", "Another CPU's build", "mips", new byte[]{8});
        // the pay server that lists and serves the plug-ins, named in hiby_test_env once the debug switch is on
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\npay_server=" + server.baseUrl() + "\n");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, app);
        DebugConfig.setDebugMode(app);
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        Robolectric.buildActivity(StartActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        settings.findViewById(R.id.player_settings_dsp).performClick();
        DspManagerActivity manager = Sound.open(settings, DspManagerActivity.class);
        await(() -> manager.allPlugins.size() == 2);

        download(manager, "Reverb");
        download(manager, "Crossfeed");
        assertEquals(Arrays.asList("reverb.so", "crossfeed.so"), DspUtil.getInstance().activatedDsp);

        // crossfeed dragged above reverb, then reverb taken out of the chain
        manager.onResume();
        manager.dropListener.drop(1, 0);
        assertEquals(Arrays.asList("crossfeed.so", "reverb.so"), DspUtil.getInstance().activatedDsp);
        manager.removeListener.remove(1);
        PlaybackTest.idle(Duration.ofMillis(600));
        assertEquals(Arrays.asList("crossfeed.so"), DspUtil.getInstance().activatedDsp);
        assertEquals(1, manager.dspListView.getAdapter().getCount());
    }

    /** The add button opens the plug-in list: the store's entry is downloaded, then added from the local list. */
    private static void download(DspManagerActivity manager, String showName) throws Exception {
        manager.findViewById(R.id.id_title_bar_for_setting).performClick();
        DspPluginListActivity list = Sound.open(manager, DspPluginListActivity.class);
        list.findViewById(R.id.id_online_plugin_list_tab).performClick();
        PlaybackTest.idle(Duration.ZERO);
        PluginListFragment store = list.onlineFragment;
        await(() -> store.pluginAdapter.getCount() == 2);
        ListView offered = store.listView;
        int loaded = DspUtil.getInstance().list.size();
        for (int i = 0; i < store.pluginAdapter.getCount(); i++) {
            if (showName.equals(((com.zalvira.music.tools.DspPluginItemInfo) store.pluginAdapter.getItem(i)).getShowName())) {
                offered.performItemClick(null, i + 1, i + 1);
            }
        }
        await(() -> DspUtil.getInstance().list.size() > loaded);
        list.findViewById(R.id.id_local_plugin_list_tab).performClick();
        PlaybackTest.idle(Duration.ZERO);
        PluginManagerFragment local = list.localFragment;
        local.pluginListView.performItemClick(null, loaded, loaded);
        assertTrue(list.isFinishing());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            PlaybackTest.idle(Duration.ZERO);
        }
        assertTrue(condition.getAsBoolean());
    }
}
