package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.dialog.PeqImportDialog;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.DspFileSelectActivity;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The PEQ editor from the settings page: a band edited, exported to a .peq file, read back, and a malformed file refused. */
@RunWith(RobolectricTestRunner.class)
public class PeqTest {
    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void aBandExportedToAPeqFileIsImportedBackAndAMalformedFileIsRefused() throws Exception {
        Sound.storage("peq-test");
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        settings.findViewById(R.id.player_settings_peq).performClick();
        PEQActivity peq = Sound.open(settings, PEQActivity.class);

        // band 3 (250 Hz) raised to +4.5 dB: the engine gets it and the PEQ is on
        ((LinearLayout) peq.findViewById(R.id.rootView)).getChildAt(3).performClick();
        PlaybackTest.idle(Duration.ofMillis(1100));
        SeekBar gain = peq.findViewById(R.id.gainSeekBar);
        shadowOf(gain).getOnSeekBarChangeListener().onProgressChanged(gain, 45000, true);
        gain.setProgress(45000);
        PlaybackTest.idle(Duration.ofMillis(100));
        assertEquals(3f, peqValue("index"), 0f);
        assertEquals(4.5f, peqValue("boost"), 0f);
        assertEquals(1f, peqValue("enable"), 0f);

        // exported to a file under a name
        peq.findViewById(R.id.btn_drilldown_import_export).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        PlaybackTest.idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_to_file).performClick();
        PlaybackTest.idle(Duration.ZERO);
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        PlaybackTest.idle(Duration.ZERO);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.settings_name)).setText("Bright");
        name.findViewById(R.id.ensure).performClick();
        PlaybackTest.idle(Duration.ZERO);
        File file = new File(PeqImportDialog.loadSavePath(peq), "Bright.peq");
        assertTrue(file.getPath(), file.length() > 0);

        // the band goes back to 0 dB, then the file is picked and its values return
        gain.setProgress(0);
        PlaybackTest.idle(Duration.ofMillis(100));
        assertEquals(0f, peqValue("boost"), 0f);
        pick(peq, "Bright.peq");
        assertEquals(4.5, peq.getPeqList().get(3).getGain(), 0.001);
        assertEquals(1f, peqValue("enable"), 0f);
        assertEquals(1, PluginDataManager.getInstance().getDataItemsFromLocal(PluginDataManager.KEY_PEQ).size());
        assertEquals("Bright", SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig().getName());

        // a file that holds no PEQ data is refused and changes nothing
        Files.write(new File(file.getParentFile(), "broken.peq").toPath(), "{\"name\": [1, 2".getBytes());
        pick(peq, "broken.peq");
        assertEquals(peq.getString(R.string.peq_file_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Bright", SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig().getName());
        assertEquals(1, PluginDataManager.getInstance().getDataItemsFromLocal(PluginDataManager.KEY_PEQ).size());

        // under the miku skin the screen lays out the same worded controls and its filter list
        SkinManager.changeTheme(peq, "miku");
        PEQActivity miku = Robolectric.buildActivity(PEQActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        TextView importExport = miku.findViewById(R.id.btn_drilldown_import_export);
        assertTrue(importExport.getHeight() > 0 && importExport.getText().length() > 0);
        assertTrue(((Spinner) miku.findViewById(R.id.filter_spinner)).getSelectedView() instanceof TextView);
    }

    /** Import from the import/export menu: the file picker opens in the PEQ folder and the file is tapped. */
    private static void pick(PEQActivity peq, String fileName) throws InterruptedException {
        peq.findViewById(R.id.btn_drilldown_import_export).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        PlaybackTest.idle(Duration.ZERO);
        DspFileSelectActivity picker = Sound.open(peq, DspFileSelectActivity.class);
        ListView files = picker.findViewById(R.id.sub_list);
        // the folder is listed on a worker thread
        for (int i = 0; i < 200 && picker.adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            PlaybackTest.idle(Duration.ZERO);
        }
        for (int i = 0; i < picker.adapter.getCount(); i++) {
            if (fileName.equals(picker.adapter.mData.get(i).getName())) {
                files.performItemClick(null, i, i);
            }
        }
        PlaybackTest.idle(Duration.ofMillis(100));
    }

    private static float peqValue(String key) throws Exception {
        Field field = SmartAv.class.getDeclaredField("peqValues");
        field.setAccessible(true);
        return ((Map<String, Float>) field.get(SmartAv.getInstance())).get(key);
    }
}
