package com.zalvira.music.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.DrarorenPowerModeActivity;
import com.zalvira.music.Activity.Activity3.DrarorenVolMeterModeActivity;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.DraroRenActivity;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The USB-HID amplifier's screens, from the now-playing screen while it plays through USB. */
@RunWith(RobolectricTestRunner.class)
public class DraroRenTest {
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
    public void theAmplifiersModesAreSetWhileItIsPluggedIn() throws Exception {
        PlaybackTest.mainScreenPlaying(PlaybackTest.wav(storage, "amp.wav", 3));
        MediaPlayer.getInstance().enableUACRender(true); // exclusive USB output, as the settings turn it on
        UsbDevice amp = UsbDacTest.usbDevice("HID AMP", UsbConstants.USB_CLASS_AUDIO, UsbConstants.USB_CLASS_HID);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(amp, true);
        Robolectric.buildActivity(StartActivity.class, UsbDacTest.attached(amp)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the now-playing screen names the amplifier, and a tap on it opens the amplifier's settings
        AudioPlayActivity nowPlaying = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        View ampBar = nowPlaying.findViewById(R.id.content_usb_dac_info);
        assertEquals(View.VISIBLE, ampBar.getVisibility());
        assertEquals("HID AMP", ((TextView) nowPlaying.findViewById(R.id.tv_usb_dac_info_tips)).getText().toString());
        ampBar.performClick();
        Activity settings = follow(nowPlaying, DraroRenActivity.class);
        ListView items = settings.findViewById(R.id.draroren_list);

        items.performItemClick(null, 0, 0);
        DrarorenPowerModeActivity power = (DrarorenPowerModeActivity) follow(settings, DrarorenPowerModeActivity.class);
        pick(power.listView, DrarorenPowerModeActivity.MODE_EXTENDED);
        assertEquals(DrarorenPowerModeActivity.MODE_EXTENDED, power.mode);
        ImageView mark = power.listView.getChildAt(DrarorenPowerModeActivity.MODE_EXTENDED).findViewById(R.id.check_image);
        assertTrue(mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null);

        items.performItemClick(null, 1, 1);
        DrarorenVolMeterModeActivity meter = (DrarorenVolMeterModeActivity) follow(settings, DrarorenVolMeterModeActivity.class);
        pick(meter.listView, DrarorenVolMeterModeActivity.MODE_ALTERNATE);
        assertEquals(DrarorenVolMeterModeActivity.MODE_ALTERNATE, meter.mode);

        items.performItemClick(null, 2, 2);
        Intent peq = shadowOf(settings).getNextStartedActivity();
        assertEquals(PEQActivity.class.getName(), peq.getComponent().getClassName());
        assertTrue(peq.getBooleanExtra(PEQActivity.EXTRA_FOR_USB_HID, false));

        // unplugged, the amplifier takes no command: the mode stays as it was
        shadowOf(usb).removeUsbDevice(amp);
        pick(power.listView, DrarorenPowerModeActivity.MODE_NORMAL);
        assertEquals(DrarorenPowerModeActivity.MODE_EXTENDED, power.mode);
    }

    private static void pick(ListView list, int row) {
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
