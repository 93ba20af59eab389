package com.zalvira.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Host;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.broadcast.LineCtrl;
import com.zalvira.music.broadcast.MediaButtonIntentReceiver;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.Util;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import app.media2.MediaSessionManager;
import playbar.PlayBarNotifier;

/** Playback in the background, its media session, audio focus, headset and media buttons. */
@RunWith(RobolectricTestRunner.class)
public class HiByMusicServiceTest {
    private Application app;
    private PlayerManager player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startPlaying(app);
        player = PlayerManager.getInstance();
        assertTrue(player.isPlaying());
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void aBrowserClientReachesTheSessionThatPausesAndPlays() throws Exception {
        boolean[] connected = {false};
        MediaBrowser browser = new MediaBrowser(app, new ComponentName(app, HiByMusicService.class), new MediaBrowser.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        browser.connect();
        idle();
        assertTrue(connected[0]);
        assertEquals("_ROOT_", browser.getRoot());
        MediaSession session = MediaSessionManager.getInstance().mediaSession;
        assertEquals(session.getSessionToken(), browser.getSessionToken());
        List<MediaBrowser.MediaItem> categories = new ArrayList<>();
        browser.subscribe(browser.getRoot(), new MediaBrowser.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
                categories.addAll(children);
            }
        });
        idle();
        assertEquals(6, categories.size());
        assertTrue(categories.get(0).isBrowsable());

        // the system hands a controller's commands to the session's callback stub
        Object stub = field(MediaSession.class, "mCbStub").get(session);
        stub.getClass().getMethod("onPause", String.class, int.class, int.class).invoke(stub, "client", 1, 1);
        idle();
        assertFalse(player.isPlaying());
        stub.getClass().getMethod("onPlay", String.class, int.class, int.class).invoke(stub, "client", 1, 1);
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void playingStartsThePlayServiceInTheForegroundUnderThePlayBar() {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !HibyService.class.getName().equals(started.getComponent().getClassName()));
        HibyService service = Robolectric.buildService(HibyService.class, started).create().startCommand(0, 1).get();
        assertEquals(PlayBarNotifier.notificationId, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void mediaButtonsToggle() throws Exception {
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, button -> app.sendBroadcast(button.setComponent(new ComponentName(app, LineCtrl.class))));
        assertFalse(player.isPlaying());
        // while the session is active, the system hands the key to the session
        Object stub = field(MediaSession.class, "mCbStub").get(MediaSessionManager.getInstance().mediaSession);
        Method onMediaButton = stub.getClass().getMethod("onMediaButton", String.class, int.class, int.class, Intent.class, int.class, ResultReceiver.class);
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, button -> onMediaButton.invoke(stub, "system", 1, 1, button, 0, null));
        assertTrue(player.isPlaying());
        // the one-button headset: a single click counts once the click window closes
        pressKey(KeyEvent.KEYCODE_HEADSETHOOK, button -> app.sendBroadcast(button.setComponent(new ComponentName(app, LineCtrl.class))));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(player.isPlaying());
        // the play bar's play button
        Intent button = new Intent(PlayBarNotifier.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaButtonIntentReceiver.class));
        PlayBarNotifier.getInstance().createPendingIntent(app, 1, button).send();
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aCallTakesFocusAndPausesUntilItGivesItBack() {
        AudioManager am = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(player.isPlaying());
        // what the user paused stays paused after the call
        player.playOrPause(false);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void theDestroyedServiceGivesTheFocusBack() throws Exception {
        AudioManager am = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest held = shadowOf(am).getLastAudioFocusRequest();
        HiByMusicService service = (HiByMusicService) field(held.listener.getClass(), "this$0").get(held.listener);
        service.onDestroy();
        assertEquals(held.audioFocusRequest, shadowOf(am).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void losingTheHeadphonesPauses() {
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(player.isPlaying());

        player.playOrPause(true);
        idle();
        assertTrue(player.isPlaying());
        // Bluetooth headphones (an audio device with an A2DP sink) disconnect
        BluetoothDevice headphones = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        Parcel deviceClass = Parcel.obtain();
        deviceClass.writeInt(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED);
        deviceClass.setDataPosition(0);
        shadowOf(headphones).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(deviceClass));
        shadowOf(headphones).setUuids(new ParcelUuid[]{ParcelUuid.fromString("0000110b-0000-1000-8000-00805f9b34fb")});
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headphones).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        idle();
        assertFalse(player.isPlaying());
    }

    interface Deliver {
        void to(Intent button) throws Exception;
    }

    private static void pressKey(int code, Deliver deliver) throws Exception {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            deliver.to(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, code, 0)));
            idle();
        }
    }

    /** The user agreed to the policy earlier and granted Bluetooth; another app asks to play a WAV file. */
    static void startPlaying(Application app) throws Exception {
        File storage = new File("target/service-test/sdcard");
        storage.mkdirs();
        Host.prepare(storage);
        File song = writeWav(new File(storage, "night.wav").getAbsoluteFile(), 30 * 60);
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        Activity start = Robolectric.buildActivity(StartActivity.class, new Intent("action.play.music").putExtra("path", song.getPath())).setup().get();
        idle();
        Robolectric.buildActivity(StartSecondActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        Robolectric.buildActivity(Main3Activity.class).setup();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void reset() throws Exception {
        // the next test's application starts the app's parts again, as a new process would
        field(APPSettingTool.class, "isInit").set(null, false);
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A silent mono 16-bit WAV file of the given length. */
    static File writeWav(File file, int seconds) throws Exception {
        int rate = 1000, bytes = rate * 2 * seconds;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeInt(Integer.reverseBytes(1 | 1 << 16));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeInt(Integer.reverseBytes(2 | 16 << 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            out.setLength(44 + bytes);
        }
        return file;
    }
}
