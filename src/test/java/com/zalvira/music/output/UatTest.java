package com.zalvira.music.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.dialog.CommonDialog;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.UatQualitySettingActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.uatlib.UATlibService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** UAT turned on in the settings, a UAT earphone connecting over Bluetooth, its quality choice, and its leaving; LHDC beside it. */
@RunWith(RobolectricTestRunner.class)
public class UatTest {
    private Application app;
    private ServiceController<UATlibService> uatService;

    @Before
    public void setUp() {
        DeviceBuildsTest.prepareStorage();
        app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // the UAT library's service, handed to whoever binds it as the system would
        Intent uat = new Intent(app, UATlibService.class);
        uatService = Robolectric.buildService(UATlibService.class, uat);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(uat, uat.getComponent(), uatService.get().onBind(uat));
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theQualityChoiceReachesTheUatLibraryAndALeavingEarphoneIsReported() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AdavabcedItem3) settings.findViewById(R.id.uat_switch)).getCheckBox().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ok), confirm.firstText.getText().toString());
        confirm.firstText.performClick();
        assertTrue(SmartUAT.isOpenUAT(app));
        uatService.create(); // the system creates the service that the library binds
        assertEquals(350, kbps()); // the connection quality until a device opens a session

        // a UAT earphone connects while Bluetooth is on: the library opens a session and the sound goes to it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice earphone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        // the host's RFCOMM socket to it (Robolectric hands one socket to every request and leaves its device unset)
        ReflectionHelpers.setField(earphone.createRfcommSocketToServiceRecord(UUID.randomUUID()), "mDevice", earphone);
        app.sendBroadcast(a2dp(earphone, BluetoothProfile.STATE_CONNECTED));
        waitFor(SmartUAT::isUATDevice);
        waitFor(() -> MediaPlayer.getInstance().getCurrentRender().devices() == MediaPlayer.RENDER_UAT);

        Activity quality = Robolectric.buildActivity(UatQualitySettingActivity.class).setup().get();
        ListView rows = quality.findViewById(R.id.list_common);
        rows.performItemClick(null, SmartUAT.QUALITY_AUDIO, SmartUAT.QUALITY_AUDIO);
        assertEquals(SmartUAT.QUALITY_AUDIO, SmartUAT.getUatQualityValue(app));
        assertEquals(600, kbps());

        // another Bluetooth device leaving does not end the earphone's session
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:CC:DD");
        app.sendBroadcast(a2dp(other, BluetoothProfile.STATE_DISCONNECTED));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(SmartUAT.isUATDevice());
        assertEquals(MediaPlayer.RENDER_UAT, MediaPlayer.getInstance().getCurrentRender().devices());

        // it leaves: UAT reports no device and the sound falls back to the phone
        app.sendBroadcast(a2dp(earphone, BluetoothProfile.STATE_DISCONNECTED));
        waitFor(() -> !SmartUAT.isUATDevice() && !SmartUAT.isUATConnect());
        waitFor(() -> MediaPlayer.getInstance().getCurrentRender().devices() == MediaPlayer.RENDER_AUDIO_TRACK);

        // LHDC turned on finds no LHDC device, so the output stays where it is
        SmartLHDC.setOpenLHDC(true);
        assertFalse(SmartLHDC.isLHDCDevice());
        assertEquals(MediaPlayer.RENDER_AUDIO_TRACK, MediaPlayer.getInstance().getCurrentRender().devices());
    }

    private static Intent a2dp(BluetoothDevice device, int state) {
        return new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, state);
    }

    /** The bit-rate ceiling that the UAT library's stand-in was given. */
    private static int kbps() throws Exception {
        return ReflectionHelpers.<Integer>getStaticField(Class.forName("com.zalvira.uatlib.UATlibNative"), "maxKbps");
    }

    /** The library answers on its own threads and the service on the main one; the service's clock moves on meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
