package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.Activity.PrameticEqualizerActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.PluginStoreServer;

/** The DSP chain from the settings page: plug-ins downloaded from the store's stand-in, added, ordered, switched and removed. */
@RunWith(RobolectricTestRunner.class)
public class DspTest {
    private PluginStoreServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.resetBus();
    }

    @Test
    public void pluginsFromTheStoreAreAddedOrderedSwitchedAndRemoved() throws Exception {
        Sound.storage("dsp-test");
        server = new PluginStoreServer();
        server.addPlugin("reverb", "Reverb", "1.0", "Room reverb", Build.CPU_ABI, new byte[]{1, 2, 3, 4});
        // a plug-in file that holds its parameter layout: a switch, for crossfeed; the PEQ's page binds a switch and a slider
        String onOff = "{\"type\":\"CheckBox\",\"name\":\"enable\",\"title\":\"On\",\"link\":\"\",\"width\":200}";
        server.addPlugin("crossfeed", "Crossfeed", "1.2", "Headphone crossfeed", Build.CPU_ABI, ("{\"item\":[" + onOff + "]}").getBytes());
        server.addPlugin("peq", "PEQ", "1.0", "Parametric EQ", Build.CPU_ABI, ("{\"item\":[" + onOff + ",{\"type\":\"HScroll\",\"name\":\"boost\",\"data_type\":\"float\",\"min\":-12,\"max\":12,\"step\":0.5}]}").getBytes());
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
        await(() -> manager.allPlugins.size() == 3);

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

        // crossfeed switched on from its settings dialog
        manager.dspListView.performItemClick(null, 0, 0);
        PlaybackTest.idle(Duration.ZERO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        checkBox(dialog.getWindow().getDecorView()).performClick();
        assertEquals(1, DspUtil.getInstance().GetDspInfoInt(0, "enable"));
        dialog.dismiss();

        // the PEQ plug-in opens its parameter page, whose switch and slider reach the engine
        download(manager, "PEQ");
        manager.onResume();
        manager.dspListView.performItemClick(null, 1, 1);
        PrameticEqualizerActivity peq = Sound.open(manager, PrameticEqualizerActivity.class);
        peq.checkBoxOne.performClick();
        peq.boostSeekBar.setValue(3.5);
        assertEquals(1, DspUtil.getInstance().GetDspInfoInt(1, "enable"));
        assertEquals(3.5f, DspUtil.getInstance().GetDspInfoFloat(1, "boost"), 0f);
        assertEquals("3.5dB", peq.boostValueText.getText().toString());
        assertEquals("Gain", ((TextView) ((ViewGroup) peq.boostSeekBar.getParent()).getChildAt(0)).getText().toString());
    }

    private static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The add button opens the plug-in list: the store's entry is downloaded, then added from the local list. */
    private static void download(DspManagerActivity manager, String showName) throws Exception {
        manager.findViewById(R.id.id_title_bar_for_setting).performClick();
        DspPluginListActivity list = Sound.open(manager, DspPluginListActivity.class);
        list.findViewById(R.id.id_online_plugin_list_tab).performClick();
        PlaybackTest.idle(Duration.ZERO);
        PluginListFragment store = list.onlineFragment;
        await(() -> store.pluginAdapter.getCount() == 3);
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
