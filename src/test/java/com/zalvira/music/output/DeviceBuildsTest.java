package com.zalvira.music.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Cayin.CayinLocaSongInfoActivity;
import com.zalvira.music.Cayin.OutputSwitchActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment.AppInstalledListFragment;
import com.zalvira.music.ui.fragment3.LocalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The Cayin build's screens (its output switch, and the app's own library screen from its list of streaming apps). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBuildsTest {
    @Before
    public void setUp() {
        prepareStorage();
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theCayinScreensSwitchTheOutputAndShowTheLibrary() {
        Util.setProductname("CAYIN");
        ShareprefenceTool.getInstance().setBooleanSharedPreference(com.zalvira.music.tools.Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        // the output type: the screen shows what the audio system reports, and follows its changes
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), OutputSwitchActivity.DIGITAL_OUTPUT_KEY, "spidf/iis");
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), OutputSwitchActivity.IIS_SPDIF_KEY, "iis");
        OutputSwitchActivity output = Robolectric.buildActivity(OutputSwitchActivity.class).setup().get();
        assertTrue(((ViewGroup) output.findViewById(R.id.iis_layout)).getChildAt(0).isEnabled());
        assertFalse(((ViewGroup) output.findViewById(R.id.analog_layout)).getChildAt(0).isEnabled());
        Settings.Global.putString(output.getContentResolver(), OutputSwitchActivity.DIGITAL_OUTPUT_KEY, "analog");
        output.sendBroadcast(new Intent("com.android.systemui.spdif_iis_value_change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) output.findViewById(R.id.analog_layout)).getChildAt(0).isEnabled());
        assertFalse(((ViewGroup) output.findViewById(R.id.iis_layout)).getChildAt(0).isEnabled());

        // the app itself, launched from the list of streaming apps, opens its own library screen
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppInstalledListFragment apps = new AppInstalledListFragment();
        host.getSupportFragmentManager().beginTransaction().add(apps, "apps").commitNow();
        apps.launchApp(host, host.getPackageName());
        CayinLocaSongInfoActivity library = (CayinLocaSongInfoActivity) follow(host, CayinLocaSongInfoActivity.class);
        assertTrue(find(library, LocalFragment.class).isAdded());
    }

    static Fragment find(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            if (fragment.isAdded()) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child;
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Activity follow(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The host's storage, the same folder for each output test. */
    static File prepareStorage() {
        File storage = new File("target/output-test/sdcard");
        storage.mkdirs();
        Host.prepare(storage);
        return storage;
    }

}
