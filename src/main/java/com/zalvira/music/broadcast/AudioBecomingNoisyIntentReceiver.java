/*
 * Reacts to audio-becoming-noisy, headset, sound-card-change and stop-playback broadcasts by
 * pausing the shared SydaVik player or making it re-select its SPDIF device. A pause happens at
 * once or through a delayed MSG_PAUSE, which messageHandler checks again when it fires. Every
 * SPDIF refresh is posted as a delayed MSG_SPDIF. Two of the three branches that post it first
 * drop any pending one, so a burst of broadcasts collapses into one refresh.
 */
package com.zalvira.music.broadcast;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalvira.music.sdk.Util;
import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class AudioBecomingNoisyIntentReceiver extends BroadcastReceiver {
    public final int MSG_PAUSE = 111;
    public final int MSG_SPDIF = 112;
    public SydaVik player;
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int messageType = msg.what;
            switch (messageType) {
                case MSG_PAUSE:
                    // Checked again 2000 ms after the broadcast. A player paused in the meantime
                    // is left alone, and on an LHDC device only Roon audio focus still causes a
                    // pause.
                    if ((!SmartLHDC.isLHDCDevice() && SydaVik.getInstance().isPlaying())||SydaVik.getInstance().isRoonFocusAudio()) {
                        SydaVik.getInstance().pause();
                    }
                    break;

                case MSG_SPDIF:
                    SydaVik.getInstance().setHibySpdifDevice();
                    break;
            }
        }
    };

    /**
     * True when the A2DP or the headset profile is connected, and false when there is no Bluetooth
     * adapter.
     */
    public final boolean checkIsBluetoothConnected() {
        //蓝牙连接状态
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        int bluetoothA2DPState = BluetoothAdapter. getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
        boolean isBluetoothConnected = (bluetoothA2DPState == BluetoothAdapter.STATE_CONNECTED)
                || (BluetoothAdapter. getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothAdapter.STATE_CONNECTED);
        System.out.println("tag-n debug 12-28 checkIsBluetoothConnected : " + isBluetoothConnected);
        return isBluetoothConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        LogWriter.getInstance().recordErrorLog("AudioBecomingNoisyIntentReceiver onReceive " + action);

        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {

            // Defaults to true when the flag was never stored, so only an explicit false blocks
            // the pause.
            boolean isUsbConnected = ShareprefenceTool.getInstance().getBooleanShareprefence(
                    "isUsbConnected",
                    context,
                    true);
            if (isUsbConnected&&SydaVik.getInstance()!=null&&((SydaVik.getInstance().isPlaying()&&!SydaVik.getInstance().isUsbConnected)||SydaVik.getInstance().isRoonFocusAudio())) {
                //played
                int devices = SydaVik.getInstance().getCurrentRender().devices();
                // With render 223 playback stops through PlayerManager. Otherwise a connected
                // Bluetooth profile defers the pause by 2000 ms, and without one the pause happens
                // now.
                if (devices == 223) {
                    PlayerManager.getInstance().playOrPause(false);
                } else {
                    if (checkIsBluetoothConnected()) {
                        messageHandler.sendEmptyMessageDelayed(MSG_PAUSE, 2000);
                    } else {
                        SydaVik.getInstance().pause();
                    }
                }
            }

            if ("RS8II".equals(Build.MODEL)) {
                // Dropping the pending MSG_SPDIF means several broadcasts within 600 ms end in one
                // refresh, 600 ms after the last one.
                if (messageHandler.hasMessages(MSG_SPDIF)) {
                    messageHandler.removeMessages(MSG_SPDIF);
                }
                messageHandler.sendEmptyMessageDelayed(MSG_SPDIF, 600);
            }

        }else if("broadcast_headset".equals(action)||"broadcast_headset_settings".equals(action)) {

            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
                // Same 600 ms collapse, only for builds where checkAppIsProductCAYIN returns true.
                if (messageHandler.hasMessages(this.MSG_SPDIF)) {
                    messageHandler.removeMessages(this.MSG_SPDIF);
                }
                messageHandler.sendEmptyMessageDelayed(this.MSG_SPDIF, 600);
            }

        }else if("android.media.CARD_CHANGED_ACTION".equals(action)) {

            Util.updateDevicesMmqRate();

            // Pending MSG_SPDIF messages are kept here, so each card change queues its own refresh
            // 200 ms after the rate update.
            messageHandler.sendEmptyMessageDelayed(this.MSG_SPDIF, 200);
        } else if ("stop_play_music_from_windomanger".equals(action)) {
            boolean isPlaying = SydaVik.getInstance().isPlaying();
            Log.d("", "onReceive: stop_play_music_from_windomanger playing " + isPlaying);
            if (isPlaying) {
                SydaVik.getInstance().pause();
            }
        }
    }
}
