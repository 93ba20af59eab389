/*
 * Registers a call-state listener with TelephonyManager on each broadcast. The listener releases
 * USB output while the phone rings, if the UAC render is enabled, and resumes native playback once
 * the call goes idle. The pending-resume flag lives on the receiver and is shared by every
 * listener it registers.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.usb.SmartUsb;

public class BootBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "BootBroadcastReceiver";

    public WindowManager windowManager;
    public View overlayView;
    public Context context;
    public boolean overlayAdded = false;
    /**
     * Set when a ringing call released the active USB audio device. Cleared on the next idle
     * state, whether or not a resume happened.
     */
    public boolean resumePending = false;

    public final class CallStateListener extends PhoneStateListener {
        public Context context;

        public CallStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING: {
                        boolean onUacRender = MediaPlayer.getInstance().isUACRenderEnable();
                        // Acts only with the UAC render enabled and an active USB audio device. It
                        // disconnects USB, refreshes the render and marks a resume as pending.
                        if (onUacRender && SmartUsb.get().getActiveAudioDevice() != null) {
                            SmartUsb.get().usbDisconnected();
                            MediaPlayer.getInstance().updateRender();

                            resumePending = true;
                        }
                    }
                    break;
                    case TelephonyManager.CALL_STATE_IDLE: {
                        // Resumes only after an earlier ring released USB. The flag is then
                        // cleared so a later idle state does not resume again.
                        if (MediaPlayer.getInstance().isUACRenderEnable() &&
                                resumePending) {
                            SmartAv.getInstance().native_resume();
                        }
                        resumePending = false;
                    }
                    case TelephonyManager.CALL_STATE_OFFHOOK: //接电话
                        break;
                }
            } catch (IllegalStateException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

    }

    /**
     * receive boot broadcast of system
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        try {
            TelephonyManager telephonyService = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A new listener is added on every onReceive call. Any failure, such as a missing
            // telephony service, is only printed.
            telephonyService.listen(new CallStateListener(context),
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
