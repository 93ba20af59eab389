package com.zalvira.music.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.CommonDialog;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.DopOutputSettingActivity;
import com.zalvira.music.Activity.Activity3.UsbAudioDataSettingActivity;
import com.zalvira.music.Activity.Activity3.UsbAudioLockSettingActivity;
import com.zalvira.music.Activity.Activity3.UsbSampleBitSettingActivity;
import com.zalvira.music.Activity.Activity3.UsbSpeedSettingActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.UsbAudioSettingActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;


/** A USB DAC plugged in through the USB manager, its tip, the USB audio settings, and unplugging it. */
@RunWith(RobolectricTestRunner.class)
public class UsbDacTest {
    private Context app;

    @Before
    public void setUp() {
        DeviceBuildsTest.prepareStorage();
        app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        // the user keeps the app out of battery optimization, so exclusive USB output turns on at once
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void aPluggedDacIsSetUpAndUnpluggingFallsBack() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        UsbDevice dac = usbDevice("DAC", UsbConstants.USB_CLASS_AUDIO);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(dac, true);
        Robolectric.buildActivity(StartActivity.class, attached(dac)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the tip offers the USB audio settings
        CommonDialog tip = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.uac_setting), tip.firstText.getText().toString());
        tip.firstText.performClick();
        Activity settings = follow(main, SettingActivity.class);
        Intent usbSettings = shadowOf(settings).getNextStartedActivity();
        assertEquals(UsbAudioSettingActivity.class.getName(), usbSettings.getComponent().getClassName());

        // exclusive USB output on, and the DAC comes in again: SmartUsb holds it and the engine plays to it
        AdavabcedItem3 exclusive = settings.findViewById(R.id.usb_audio_access);
        exclusive.getCheckBox().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        assertTrue(MediaPlayer.getInstance().isUACRenderEnable());
        Activity usbPage = Robolectric.buildActivity(UsbAudioSettingActivity.class, usbSettings).setup().get();
        UserInfoItem3 speed = usbPage.findViewById(R.id.item_speed);
        assertEquals(app.getString(R.string.usb_speed), speed.valueText.getText().toString());
        // the DSD row opens its compensation dialog, laid out with its words
        usbPage.findViewById(R.id.item_dsd_compensate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dsd = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dsd_compensate), ((TextView) dsd.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(dsd.findViewById(R.id.tv_cancel).getWidth() > 0);
        dsd.findViewById(R.id.tv_cancel).performClick();
        Robolectric.buildActivity(StartActivity.class, attached(dac)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaPlayer.RENDER_USB_UAC, MediaPlayer.getInstance().getCurrentRender().devices());
        app.sendBroadcast(new Intent("com.zalvira.music.sdk.USB_PERMISSION_GRANTED").setPackage(app.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, dac).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true)
                .putExtra(SmartUsb.KEY_USB_DEVICE_TYPE, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x1048, SmartUsb.get().getActiveAudioDevice().getPid());

        // speed, bit depth, volume lock, DSD output and the DAC's data offset
        pick(Robolectric.buildActivity(UsbSpeedSettingActivity.class).setup().get(), 2);
        assertEquals(3, held("uacBusSpeed"));
        pick(Robolectric.buildActivity(UsbSampleBitSettingActivity.class).setup().get(), 1);
        assertEquals(16, held("uacSampleBit"));
        UsbAudioLockSettingActivity lock = Robolectric.buildActivity(UsbAudioLockSettingActivity.class).setup().get();
        lock.applyLockMode(0);
        assertFalse(MediaPlayer.getInstance().getRender(MediaPlayer.RENDER_USB_UAC).isVolCtrlEnable());
        Activity dop = Robolectric.buildActivity(DopOutputSettingActivity.class).setup().get();
        pick(dop, 0);
        assertEquals(1, held("dsdMode"));
        UsbAudioDataSettingActivity data = Robolectric.buildActivity(UsbAudioDataSettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.submit), ((TextView) data.findViewById(R.id.btn_submit)).getText().toString());
        ((EditText) data.findViewById(R.id.usb_data_edit)).setText("12");
        data.findViewById(R.id.btn_submit).performClick();
        assertEquals(12, ShareprefenceTool.getInstance().getIntShareprefence("4168_9770", app, 0));
        assertEquals(12, (int) ReflectionHelpers.<Integer>getField(SmartAv.getInstance(), "uacPackageAdjust"));

        // unplugged: SmartUsb lets the DAC go, the sound falls back to the phone, and a new offset has no device to key it
        shadowOf(usb).removeUsbDevice(dac);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, dac));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SmartUsb.get().getActiveDevices().isEmpty());
        assertEquals(MediaPlayer.RENDER_AUDIO_TRACK, MediaPlayer.getInstance().getCurrentRender().devices());
        data = Robolectric.buildActivity(UsbAudioDataSettingActivity.class).setup().get();
        ((EditText) data.findViewById(R.id.usb_data_edit)).setText("-5");
        data.findViewById(R.id.btn_submit).performClick();
        assertEquals(-5, ShareprefenceTool.getInstance().getIntShareprefence(SmartUsb.USBDATA, app, 0));
    }

    /** A USB device (vendor 0x262a, product 0x1048) with one interface of each class given, a DAC when one is audio. */
    static UsbDevice usbDevice(String product, int... interfaceClasses) {
        Parcelable[] interfaces = new Parcelable[interfaceClasses.length];
        for (int i = 0; i < interfaces.length; i++) {
            UsbInterface iface = new UsbInterface(i, 0, product, interfaceClasses[i], 2, 0);
            iface.setEndpoints(new Parcelable[0]);
            interfaces[i] = iface;
        }
        UsbConfiguration config = new UsbConfiguration(1, product, 0x80, 250);
        config.setInterfaces(interfaces);
        return ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ClassParameter.from(int.class, 0x262a),
                ClassParameter.from(int.class, 0x1048), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "Maker"), ClassParameter.from(String.class, product),
                ClassParameter.from(String.class, "1.00"), ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[]{config}),
                ClassParameter.from(IUsbSerialReader.class, new IUsbSerialReader.Default()), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false));
    }

    /** The intent the system starts the app with when the device is plugged in (its filter in the manifest). */
    static Intent attached(UsbDevice device) {
        return new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
    }

    private static void pick(Activity screen, int row) {
        ListView list = findList(screen.getWindow().getDecorView());
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** What the engine stand-in holds: it keeps the values as the native engine would, without getters. */
    private static Object held(String name) {
        return ReflectionHelpers.<Object>getField(MediaPlayer.getInstance(), name);
    }
}
