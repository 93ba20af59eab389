package com.zalvira.music.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelor.sydavik.ui.widgets.BezierCurveChart;
import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.QrcodeActivity;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.EqActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** The equalizer from the now-playing screen: enable, move bands, save a preset, share it as a QR code and read it back. */
@RunWith(RobolectricTestRunner.class)
public class EqTest {
    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void bandsReachTheEngineAndAPresetSharedAsQrCodeReadsBackTheSameGains() throws Exception {
        File storage = Sound.storage("eq-test");
        AudioPlayActivity screen = Sound.nowPlaying(storage);
        EqActivity eq = Sound.menu(screen, R.string.setting_equalizer, EqActivity.class);

        eq.findViewById(R.id.share_switch2).performClick();
        assertEquals(true, Sound.held("eqEnable"));
        eq.findViewById(R.id.r31_1_plus).performClick();
        eq.findViewById(R.id.r31_1_plus).performClick();
        eq.findViewById(R.id.r4k_1_minus).performClick();
        float[] gains = eq.currentGains.clone();
        assertEquals(1.0f, gains[1], 0f);
        assertEquals(-0.5f, gains[8], 0f);
        assertArrayEquals(gains, ((Map<String, float[]>) Sound.held("equalizerGains")).get("crruntent"), 0f);

        // saved as a new preset under a name
        eq.findViewById(R.id.tvSave).performClick();
        PlaybackTest.idle(Duration.ZERO);
        TextView newPreset = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals(eq.getString(R.string.new_preset), newPreset.getText().toString());
        assertTrue(newPreset.getHeight() > 0);
        newPreset.performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals(eq.getString(R.string.save), ((TextView) save.findViewById(R.id.bt_sound_config_save_save)).getText().toString());
        ((EditText) save.findViewById(R.id.et_sound_config_save_name)).setText("Warm");
        save.findViewById(R.id.cb_sound_config_save_save_to_server).performClick();
        save.findViewById(R.id.bt_sound_config_save_save).performClick();
        SoundEffectConfig selected = SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
        assertEquals("Warm", selected.getName());

        // shared as a QR code, saved as a picture, and imported from that picture after the bands moved on
        eq.findViewById(R.id.tvShare).performClick();
        QrcodeActivity qr = Sound.open(eq, QrcodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_user_cover)).getDrawable()).getBitmap();
        File picture = new File(storage, "warm.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        eq.findViewById(R.id.r31_1_minus).performClick();
        eq.findViewById(R.id.tvToImport).performClick();
        PlaybackTest.idle(Duration.ZERO);
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < sources.getAdapter().getCount(); i++) {
            if (eq.getString(R.string.import_from_photo).equals(sources.getAdapter().getItem(i))) {
                sources.performItemClick(null, i, i);
            }
        }
        Intent pick = shadowOf(eq).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(eq).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the name is taken: the save dialog asks for another one, then the read gains apply
        Dialog rename = null;
        for (int i = 0; i < 500 && rename == ShadowDialog.getLatestDialog(); i++) {
            Thread.sleep(10);
            PlaybackTest.idle(Duration.ZERO);
        }
        rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_sound_config_save_name);
        assertEquals("Warm", name.getText().toString());
        name.setText("Warm again");
        rename.findViewById(R.id.bt_sound_config_save_save).performClick();
        PlaybackTest.idle(Duration.ofMillis(200));
        assertArrayEquals(gains, eq.currentGains, 0f);
        assertArrayEquals(gains, ((Map<String, float[]>) Sound.held("equalizerGains")).get("preset"), 0f);

        // the export button offers the export choices and the screen stays
        eq.findViewById(R.id.btn_add).performClick();
        PlaybackTest.idle(Duration.ZERO);
        assertFalse(eq.isFinishing());
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(eq.getString(R.string.export_to_qrcode), choices.getAdapter().getItem(1));
    }

    @Test
    public void theEqCurveDrawsWithOneLabelRow() {
        BezierCurveChart chart = new BezierCurveChart(RuntimeEnvironment.getApplication());
        chart.setDataWithLabels(Arrays.asList(new BezierCurveChart.ChartPoint(0, 24), new BezierCurveChart.ChartPoint(1, 30)),
                new String[]{"31", "62"}, "Flat");
        chart.layout(0, 0, 200, 100);
        chart.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }
}
