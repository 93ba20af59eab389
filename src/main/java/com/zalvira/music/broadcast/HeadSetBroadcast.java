/*
 * Handles wired headset, earpiece, HDMI audio and analog dock plug broadcasts for the shared
 * SydaVik player. On a headset or earpiece unplug with no Bluetooth audio profile connected, it
 * pauses and refreshes the render. If a profile is still connected, it moves output to a Bluetooth
 * render instead. A plug on a Hiby audio device selects render 228, while HDMI and dock unplugs
 * only pause. isSpecialRenderDevice is also used by BluetoothConnectStateReceiver to leave renders
 * 227 and 230 untouched.
 */
package com.zalvira.music.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class HeadSetBroadcast extends BroadcastReceiver {


    /**
     * True for render 227 or 230. The plug paths here and the Bluetooth disconnect path return
     * early on it.
     */
    public static boolean isSpecialRenderDevice() {
        int devices = SydaVik.getInstance().getCurrentRender().devices();
        return devices == 227
                || devices == 230;
    }

    public final boolean isLhdcRenderDevice() {
        int devices = SydaVik.getInstance().getCurrentRender().devices();
        return devices == 231;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SydaVik player = SydaVik.getInstance();
        String action = intent.getAction();

        if (Intent.ACTION_HEADSET_PLUG.equals(action)
                || ("android.intent.action.EARPIECE_PLUG".equals(action))) {
            // A missing state extra reads as 0, so such a broadcast is handled as an unplug.
            if (intent.getIntExtra("state", 0) == 0) {
                //headset is deactive
                if (BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothAdapter.STATE_CONNECTED &&
                        BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothAdapter.STATE_CONNECTED) {

                    // Reached with no Bluetooth adapter or when neither profile is connected.
                    // Otherwise the render is switched to 232, 231 or 223, in that priority.
                    boolean isUsbConnected = ShareprefenceTool.getInstance().getBooleanShareprefence(
                            "isUsbConnected",
                            context,
                            true);
                    // Returns before both the pause and updateRender while render 227 or 230 is
                    // active.
                    if (isSpecialRenderDevice()) {
                        return;
                    }
                    // The stored flag defaults to true. Roon audio focus causes a pause even when
                    // nothing is playing or the flag is false.
                    if ((isUsbConnected && (SydaVik.getInstance().isPlaying()))||SydaVik.getInstance().isRoonFocusAudio()) {
                        //played
                        player.pause();
                    }
                    MediaPlayer.getInstance().updateRender();
                } else {
                    if (SmartUAT.isUATDevice()) {
                        player.changeRender(232);
                        return;
                    }
                    if (SmartLHDC.isLHDCDevice()) {
                        player.changeRender(231);
                        return;
                    }
                    player.changeRender(223);

                }

            } else {
                if (MediaPlayer.isHibyAudioDevice()) {
                    if (isSpecialRenderDevice()) {
                        return;
                    }
                    // Plugging in leaves renders 227, 230 and 231 unchanged. Any other current
                    // render on a Hiby audio device is switched to 228.
                    if (isLhdcRenderDevice()) {
                        return;
                    }
                    player.changeRender(228);
                }
            }
        } else if ("android.intent.action.HDMI_AUDIO_PLUG".equals(action)
                || "android.intent.action.ANALOG_AUDIO_DOCK_PLUG".equals(action)) {
            if (intent.getIntExtra("state", 0) == 0) {
                //headset is deactive
                boolean isUsbConnected = ShareprefenceTool.getInstance().getBooleanShareprefence(
                        "isUsbConnected",
                        context,
                        true);
                // Operator precedence makes this (flag and playing) or Roon focus, the same rule
                // as the headset branch. No render refresh follows.
                if (isUsbConnected && (SydaVik.getInstance().isPlaying())||SydaVik.getInstance().isRoonFocusAudio()) {
                    //played
                    player.pause();
                }
            }
        }
    }
}
