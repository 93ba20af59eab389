/*
 * Watches Bluetooth adapter, A2DP and headset connection broadcasts and moves the shared SydaVik
 * player between render devices, ignoring every broadcast on car builds and car devices. Profile
 * states are first mapped onto adapter connection states, so one switch handles connect and
 * disconnect. A device is used only if its class is not one of the two excluded constants and it
 * advertises one of four audio service UUIDs. On connect the render is picked in this order: 232
 * if UAT, else 231 if LHDC, else 223. Disconnects are debounced through lastDisconnectTime, may
 * pause playback while render 223 is current, and usually end with a MediaPlayer render refresh.
 */
package com.zalvira.music.broadcast;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sdk.util.AudioUtils;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.BluetoothUtil;
import com.zalvira.music.tools.OsBuildTool;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BluetoothConnectStateReceiver extends BroadcastReceiver {
    public static final String TAG = "BluetoothConnectState";
    public static int updateRenderMessage = 1;
    /**
     * Created lazily on the first adapter state change and kept afterwards, so a pending update
     * can be found and replaced.
     */
    public RenderUpdateHandler renderHandler;
    public static final long DISCONNECT_DEBOUNCE_MS = 1000L; // 1秒防抖
    /**
     * Time in ms of the last accepted disconnect. Starting at 0 lets the first disconnect through.
     */
    public long lastDisconnectTime = 0;
    public static final int DEVICE_CLASS_HEADSET = 0x540;
    public static final int DEVICE_CLASS_PERIPHERAL = 0x50C;
    /**
     * A static nested class, so it holds no reference to the receiver. Every message, whatever its
     * what value, just refreshes the MediaPlayer render.
     */
    public static class RenderUpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            MediaPlayer.getInstance().updateRender();
        }
    }

    /**
     * 辅助方法：获取设备的 Bluetooth Class（Android 版本兼容）
     */

    public final int getDeviceClass2(Context context, BluetoothDevice device) {
        // Returns 0 for a null device, for a missing BLUETOOTH_CONNECT grant on Android 12 and
        // later, for a null BluetoothClass, or when reading the class throws.
        if (device == null) {
            return 0;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Android 12+，先检查权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {
                if (device.getBluetoothClass() != null) {
                    try {
                        return device.getBluetoothClass().getDeviceClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Android 11 及以下直接调用
            if (device.getBluetoothClass() != null) {
                try {
                    return device.getBluetoothClass().getDeviceClass();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * 定义：验证设备是否支持音频（基于 UUID）
     */
    public final boolean hasAudioServiceUuid(Context context, BluetoothDevice device) {
        // 常见的音频服务 UUID
        Set<UUID> audioUuids = new HashSet<>();
        // A received UUID matches only if it is one of these four. The set is built again on every
        // call.
        audioUuids.add(UUID.fromString("0000110a-0000-1000-8000-00805f9b34fb")); // A2DP Source
        audioUuids.add(UUID.fromString("0000110b-0000-1000-8000-00805f9b34fb")); // A2DP Sink
        audioUuids.add(UUID.fromString("00001108-0000-1000-8000-00805f9b34fb")); // HSP
        audioUuids.add(UUID.fromString("0000111e-0000-1000-8000-00805f9b34fb")); // Handsfree

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Android 12+，先检查权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Without the grant on Android 12 and later the UUIDs are never read, and the
                // device is treated as non-audio.
                return false;
            }
            android.os.ParcelUuid[] uuids = device.getUuids();

            LogWriter.getInstance().recordErrorLog("###uuids:"+ Arrays.toString(uuids));
            // A null UUID array gives false. Otherwise the method returns true at the first
            // advertised UUID found in the set.
            if (uuids == null) return false;
            for (android.os.ParcelUuid uuid : uuids) {
                if (audioUuids.contains(uuid.getUuid())) {
                    return true;
                }
            }

        } else {
            // Android 11 及以下直接获取
            android.os.ParcelUuid[] uuids = device.getUuids();
            if (uuids == null) return false;
            for (android.os.ParcelUuid uuid : uuids) {
                if (audioUuids.contains(uuid.getUuid())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 定义：过滤非音频设备
     */
    public final boolean isAudioDevice(Context context, BluetoothDevice device) {
        int deviceClass = getDeviceClass2(context, device);
        LogPlus.d("###deviceClass:"+deviceClass);
        LogWriter.getInstance().recordErrorLog("###deviceClass:"+deviceClass);
        // Only an uncategorized or audio output audio/video class that also advertises an audio
        // UUID counts. Every other class, including 0, gives false.
        if (deviceClass == DEVICE_CLASS_HEADSET) {
            return false;
        }
        if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO) {
            boolean isAudioDevice =hasAudioServiceUuid(context, device);
            LogWriter.getInstance().recordErrorLog("###isAudioDevice:"+isAudioDevice);
            return isAudioDevice;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Car builds and car devices drop every broadcast this receiver gets before any state is
        // read or changed.
        if(Util.checkIsXiaopengCar() || Util.checkIsHarmonyCar() || Util.checkAppIsProductCar() || Util.isCarDevice(context)) {
            return;
        }

        SydaVik player = SydaVik.getInstance();
        // Without a player instance there is nothing to pause or re-route, so the broadcast is
        // dropped.
        if (player == null) {
            return;
        }
        String action = intent.getAction();

        LogWriter.getInstance().recordErrorLog("action   :  "+action);

        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Adapter on/off matters only while render 223 is active on a Hiby audio device.
            // Playback is paused in both SydaVik and AudioUtils, then a render refresh is posted
            // for 200 ms later.
            if (MediaPlayer.isHibyAudioDevice() && player.getCurrentRender().devices() == 223) {
                if (player.isPlaying()) {
                    player.pause();
                    AudioUtils.pause();
                }
                if (renderHandler == null) {
                    renderHandler = new RenderUpdateHandler();
                }
                // Removing the pending update first collapses rapid toggles into one updateRender
                // call. For example, off then on within 200 ms gives a single refresh, 200 ms
                // after the last event.
                if (renderHandler.hasMessages(updateRenderMessage)) {
                    renderHandler.removeMessages(updateRenderMessage);
                }
                renderHandler.sendEmptyMessageDelayed(updateRenderMessage, 200);
            }
            // Returning here keeps adapter state broadcasts out of the connection switch below.
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Stays -1 for any other action or an unknown profile state. Since -1 matches no case
        // below, such broadcasts are only logged.
        int blueconState = -1;
        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // An adapter-level broadcast without the extra is handled as a disconnect.
            blueconState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action) ||
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

            LogWriter.getInstance().recordErrorLog("profileState   :  "+profileState);

            // Mapping the profile constants onto the adapter ones lets A2DP, headset and adapter
            // events share one switch.
            if (profileState == BluetoothProfile.STATE_CONNECTED) {
                blueconState = BluetoothAdapter.STATE_CONNECTED;
            } else if (profileState == BluetoothProfile.STATE_CONNECTING) {
                blueconState = BluetoothAdapter.STATE_CONNECTING;
            } else if (profileState == BluetoothProfile.STATE_DISCONNECTING) {
                blueconState = BluetoothAdapter.STATE_DISCONNECTING;
            } else if (profileState == BluetoothProfile.STATE_DISCONNECTED) {
                blueconState = BluetoothAdapter.STATE_DISCONNECTED;
            }
        }

        LogWriter.getInstance().recordErrorLog("blueconState   :  "+blueconState);

        // Read once before the switch because both the connect path and the disconnect path filter
        // on it.
        int deviceClass = getDeviceClass2(context, device);
        switch (blueconState) {
            case BluetoothAdapter.STATE_CONNECTING:
                break;
            case BluetoothAdapter.STATE_CONNECTED:
                LogWriter.getInstance().recordErrorLog("STATE_CONNECTED : -----");
                // Recorded before any filter runs, so even an excluded device becomes the current
                // device in BluetoothUtil.
                BluetoothUtil.currentConnectDivice=device;
                if (deviceClass == DEVICE_CLASS_HEADSET
                        || deviceClass == DEVICE_CLASS_PERIPHERAL) {
                    return;
                }
                if (!hasAudioServiceUuid(context, device)) {
                    return;
                }
                if (SmartUAT.isUATDevice()) {
                    player.changeRender(232);
                    return;
                }
                if ( SmartLHDC.isLHDCDevice()) {
                    player.changeRender(231);
                    return;
                }
                player.changeRender(223);
                break;
            case BluetoothAdapter.STATE_DISCONNECTING:
                break;
            case BluetoothAdapter.STATE_DISCONNECTED:
                LogWriter.getInstance().recordErrorLog("STATE_DISCONNECTED : -----");
                long currentTime = System.currentTimeMillis();
                // Debounce example: with a disconnect accepted at 10000 ms, one at 10600 ms gives
                // 600 < 1000 and is dropped without moving lastDisconnectTime. One at 11000 ms
                // gives 1000, which is not below the limit, so it is accepted.
                if (currentTime - lastDisconnectTime < DISCONNECT_DEBOUNCE_MS) {
                    return;
                }
                lastDisconnectTime = currentTime;
                BluetoothUtil.currentConnectDivice=null;
                // On render 227 or 230 this break leaves the switch before updateRender, so the
                // current render is kept.
                if (HeadSetBroadcast.isSpecialRenderDevice()) {
                    break;
                }
                int devices = SydaVik.getInstance().getCurrentRender().devices();
                // Only with render 223 active can a disconnect pause playback. For products where
                // checkAppProduct is true, car UI mode returns early and also skips updateRender.
                if (devices == 223) {
                    //此时是Ui ,不能暂停
                    if (com.zalvira.music.sdk.Util.checkAppProduct()) {
                        if (OsBuildTool.isCarUiMode(context)) {
                            return;
                        }
                    }
                    if (SydaVik.getInstance().isPlaying()) {
                        // The same filters as on connect. isAudioDevice then limits the pause to
                        // uncategorized or audio output audio/video devices, so others keep playing.
                        if (deviceClass == DEVICE_CLASS_HEADSET ||
                                deviceClass == DEVICE_CLASS_PERIPHERAL
                        ) {
                            // These returns, like the car UI one, leave the switch before
                            // updateRender, so a filtered device causes no render refresh.
                            return;
                        }
                        if (!hasAudioServiceUuid(context, device)) {
                            return;
                        }
                        if (isAudioDevice(context,device)) {
                            player.pause();
                            AudioUtils.pause();
                        }
                        // The name is read only for the log entry, and only when the
                        // BLUETOOTH_CONNECT grant is present.
                        String name = "";
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            if (device != null) {
                                name = device.getName();
                                LogWriter.getInstance().recordErrorLog("Disconnect blue device: " + name);
                            }
                        }
                    }
                }
                // Reached by any accepted disconnect not filtered above, whether or not playback
                // was paused.
                MediaPlayer.getInstance().updateRender();
                break;
        }
    }
}
