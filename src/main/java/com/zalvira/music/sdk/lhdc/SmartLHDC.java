/*
 * Connects an LHDC Bluetooth audio library to native playback code and to the player's render
 * choice. A single instance registers itself for the library's events and keeps the link state in
 * static fields. A Connected event stores the device, sets a native sample rate and opens a
 * session. SessionOpened queries device info and starts copying system music volume to the device.
 * During streaming the library asks for data with RequestData events, and each is answered with
 * bytes from native_lhdc_read. The public wrappers return 0 when the library is present and -1
 * when it is not.
 */
package com.zalvira.music.sdk.lhdc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.syrafen.lhdclib.LHDCConf;
import com.syrafen.lhdclib.LHDCDevice;
import com.syrafen.lhdclib.LHDCLib;

public class SmartLHDC implements LHDCLib.LHDCLibEventNotify {
    private static SmartLHDC instance = null;
    private static LHDCDevice localDev = null;
    private static Context mContext;
    /**
     * Boxed flag: null means the preference has not been read yet. Once setOpenLHDC assigns it,
     * the preference is no longer consulted.
     */
    private static Object isOpenLHDC = null;
    /**
     * Last status applied by StatusChanged. A repeated status is dropped, and isLHDCDevice reads
     * this field.
     */
    private static LHDCLib.LHDCStatus currentSate = LHDCLib.LHDCStatus.Disconnected;
    /**
     * Copied into DataRate of every stream configuration that formatConv builds.
     */
    private int encRate = 500;
    /**
     * Hardware volume last reported by a VolumeUpdated event; -1 until the first report.
     */
    private int localVolume = -1;
    /**
     * Music stream maximum, cached on the first volume broadcast; -1 until then.
     */
    private int max = -1;
    /**
     * Each rate is one bit, so 15 (1|2|4|8) in initLhdcSample selects all four.
     */
    private final int LHDC_SAMPLE_44100 = 1;
    private final int LHDC_SAMPLE_48000 = 2;
    private final int LHDC_SAMPLE_88200 = 4;
    private final int LHDC_SAMPLE_96000 = 8;
    /**
     * ButtonNotify events are rebroadcast with this action, carrying the button code in the
     * LHDC_BUTTON_VALUE extra.
     */
    public static final String LHDC_BUTTON_ACTION = "UPDATE_LHDC_BUTTON";
    public static final String LHDC_BUTTON_VALUE = "button_value";

    private static LHDCLib lhdcLib = null;
    private AudioManager audioManager;
    private VolumeChange volumeChange;

    /**
     * Codes passed to native_notify_status_changed and updateRender.
     */
    public static final int LHDC_DISCONNECTED = 0, LHDC_CONNECTED = 1, LHDC_SESSION_OPENED = 2, LHDC_STREAM_STARTED = 3;

    /**
     * Always stores the context; builds the instance only when the preference is on and the
     * product name matches. getInstance skips both checks.
     */
    public static void Initialization(Context context) {
        mContext = context;
        if(instance == null) {
            if(isOpenLhdc(context) && hasLhdc()) {
                instance = new SmartLHDC();
            }
        }
    }

    /**
     * LHDCLib.init uses mContext, so the context must be stored before the first construction.
     * Without a shared library the callback is not set and every wrapper returns -1.
     */
    private SmartLHDC() {
        LHDCLib.init(mContext);
        lhdcLib = LHDCLib.sharedLib();
        if (lhdcLib != null) {
            lhdcLib.setEventCallback(this);
        }
    }

    /**
     * Creates the instance lazily, without the preference or product checks that Initialization
     * applies.
     */
    public static SmartLHDC getInstance() {
        if(instance == null) {
            synchronized(SmartLHDC.class) {
                if(instance == null) {
                    instance = new SmartLHDC();
                }
            }
        }
        return instance;
    }

    private static boolean hasLhdc() {
        String productName = SmartUAT.getProductName();
        return productName.equals("app") ||
                productName.equals("APP");
    }

    /**
     * Picks one rate flag by device name. A null or unlisted name keeps 15, and the native call is
     * made either way.
     */
    private void initLhdcSample(LHDCDevice dev) {
        int sample = 15;
        String devName = dev.getDeviceName();
        if (devName != null) {
            switch (devName) {
                case "FiiO BTR3":
                    sample = LHDC_SAMPLE_44100;
                    break;
                case "TempoTec-61f3":
                    sample = LHDC_SAMPLE_48000;
                    break;
                case "SAVI-9911-4715-53de":
                    sample = LHDC_SAMPLE_96000;
                    break;
                default:
                    Log.d("LHDC", "unKnow HWA Device: " + devName);
            }
        }
        native_lhdc_set_sample_rate(sample);
    }

    private static boolean isOpenLhdc(Context context) {
        if (isOpenLHDC == null) {
            isOpenLHDC = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).getBoolean("LHDC_SEETTING", false);
        }
        return (boolean) isOpenLHDC;
    }

    /**
     * Enabling creates the instance. If a session is already open or streaming, it also opens a
     * session, notifies native code and switches render to 231. Disabling acts only while render
     * 231 is current: it switches to 223 and reports a disconnect.
     */
    public static void setOpenLHDC(boolean open) {
        isOpenLHDC = open;
        if (open) {
            SmartLHDC.getInstance();
            if (isLHDCDevice()) {
                SmartLHDC.getInstance().openSession();
                native_notify_status_changed(LHDC_SESSION_OPENED);
                MediaPlayer.getInstance().changeRender(231);
            }
        } else {
            if (MediaPlayer.getInstance().getCurrentRender().devices() == 231) {
                MediaPlayer.getInstance().changeRender(223);
                native_notify_status_changed(LHDC_DISCONNECTED);
            }
        }
    }

    /**
     * Creates the receiver only once, but registers it with the context on every call.
     */
    private void initVolume() {
        if (volumeChange == null){
            volumeChange = new VolumeChange();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        Util.registerReceiver(mContext, volumeChange, mFilter);
    }

    /**
     * Nulling the receiver lets the next initVolume create a new one.
     */
    private void unInitVolume() {
        if (volumeChange != null) {
            mContext.unregisterReceiver(volumeChange);
            volumeChange = null;
        }
    }

    public static native byte[] native_lhdc_read(int size);
    public static native int native_lhdc_set_sample_rate(int sample);
    public static native int native_notify_status_changed(int state);

    /**
     * Builds the library's stream format from the caller's PCM parameters plus the fixed encRate.
     */
    private LHDCConf formatConv(int samplerate, int channel, int bitlen) {
        LHDCConf outFormat = new LHDCConf();
        outFormat.Channels = channel;
        outFormat.SampleRate = samplerate;
        outFormat.BitsPerSample = bitlen;
        outFormat.DataRate = encRate;
        outFormat.QualityTable = null;
        return outFormat;
    }

    @Override
    public void StreamEventNotify(LHDCLib.Events events, Bundle info) {
        synchronized (this) {
            switch (events) {
                case VolumeUpdated:
                    localVolume = info.getInt(LHDCLib.Keys.VolumeValue.toString());
                    Log.d("HWA", "hardVolume: " + localVolume);
                    break;
                case StatusChanged:
                    LHDCDevice changeDev = info.getParcelable(LHDCLib.Keys.BTDevice.toString());
                    LHDCLib.LHDCStatus newState = (LHDCLib.LHDCStatus) info.getSerializable(LHDCLib.Keys.StreamState.toString());
                    if (newState != null) {
                        // Returns before any side effect, so a repeated status neither reopens a
                        // session nor re-notifies native code.
                        if (currentSate == newState) {
                            return;
                        }
                        // -1 means no native notification for this transition.
                        int sendstate = -1;
                        switch (newState) {
                            case Disconnected:
                                if (changeDev != null) {
                                    // Only the tracked device, compared by reference, is reported
                                    // as disconnected. The volume receiver is removed for any
                                    // non-null device.
                                    if (localDev != null && localDev == changeDev) {
                                        sendstate = LHDC_DISCONNECTED;
                                        localDev = null;
                                    }
                                    unInitVolume();
                                }
                                break;
                            case Connected:
                                if (changeDev != null) {
                                    sendstate = LHDC_CONNECTED;
                                    localDev = changeDev;
                                    initLhdcSample(localDev);
                                    if (lhdcLib != null) {
                                        lhdcLib.openSession("com.savitech-ic.bt00");
                                    }
                                } else {
                                    break;
                                }
                                break;
                            case SessionOpened:
                                // When LHDC is disabled nothing is sent, yet currentSate still
                                // becomes SessionOpened. A later setOpenLHDC(true) then sees an
                                // LHDC device and opens the session.
                                if (lhdcLib != null && isOpenLhdc(mContext)) {
                                    sendstate = LHDC_SESSION_OPENED;
                                    lhdcLib.queryDeviceInfo();
                                    initVolume();
                                } else {
                                    break;
                                }
                                break;
                            case StreamStarted:
                                sendstate = LHDC_STREAM_STARTED;
                                break;
                        }
                        // Recorded even when sendstate stays -1.
                        currentSate = newState;

						/* ----------- start : Set Render ---------- */
						if (sendstate != -1) {
							native_notify_status_changed(sendstate);
						}
						// updateRender acts only on SESSION_OPENED and DISCONNECTED; other values,
						// including -1, do nothing.
						updateRender(sendstate);
                        /* ----------- end : Set Render ---------- */
                    }
                    break;
                case DeviceInfoUpdated:
                    changeDev = info.getParcelable(LHDCLib.Keys.BTDevice.toString());
                    if (changeDev != null) {
                        localDev = changeDev;
                    }
                    break;
                case RequestData:
                    // The library gives the byte count it wants. An empty result writes nothing
                    // for this request.
                    byte[] lhdc_data = native_lhdc_read(info.getInt(LHDCLib.Keys.DataSize.toString()));
                    if (lhdcLib != null) {
                        if (lhdc_data.length > 0) {
                            lhdcLib.writeStream(lhdc_data, lhdc_data.length);
                        }
                    }
                    break;
                case ButtonNotify:
                    int buttonValue = info.getInt(LHDCLib.Keys.ButtonCode.toString());
                    Intent intent = new Intent(LHDC_BUTTON_ACTION);
                    intent.putExtra(LHDC_BUTTON_VALUE, buttonValue);
                    // Any other event, or an unlisted event, falls through without action.
                    mContext.sendBroadcast(intent);
            }
        }

    }

    /**
     * Moves playback to render 231 when a session opens while LHDC is enabled. On disconnect it
     * lets MediaPlayer pick its render again.
     */
    private void updateRender(int sendstate) {
        if (sendstate == LHDC_SESSION_OPENED && isOpenLhdc(mContext)) {
            MediaPlayer.getInstance().changeRender(231);
        } else if(sendstate == LHDC_DISCONNECTED) {
            MediaPlayer.getInstance().updateRender();
        }
    }

    public int closeSession() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.closeSession();
                return 0;
            }
            return -1;
        }
    }

    public int getDeviceInfo() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.queryDeviceInfo();
                return 0;
            }
            return -1;
        }

    }

    public int getVolume() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.getVolume();
                return 0;
            }
            return -1;
        }

    }

    public int openSession() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.openSession("com.savitech-ic.bt00");
                return 0;
            }
            return -1;
        }

    }

    public int setVolume(int value) {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.setVolume(value);
                return 0;
            }
            return -1;
        }

    }

    /**
     * The 0 result only means the request reached the library; stream progress comes back as
     * StatusChanged events.
     */
    public int startStream(int samplerate, int channel, int bitlen) {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.startStream(formatConv(samplerate, channel, bitlen));
                return 0;
            }
            return -1;
        }

    }

    public int stopStream() {
        synchronized (this) {
            if (lhdcLib != null) {
                lhdcLib.stopStream();
                return 0;
            }
            return -1;
        }
    }

    public static boolean isLHDCDevice() {
        // True only in the SessionOpened or StreamStarted state; setOpenLHDC uses it to decide
        // whether to open a session right away.
        return (currentSate == LHDCLib.LHDCStatus.SessionOpened || currentSate == LHDCLib.LHDCStatus.StreamStarted) ? true : false;
    }

    /**
     * Unlike the wrappers, this is not synchronized, and the static instance and lhdcLib remain
     * set afterwards.
     */
    public void Destroy() {
        if (lhdcLib != null) {
            lhdcLib.stopStream();
            lhdcLib.closeSession();
            lhdcLib.removeEventCallback(this);
        }
    }

    /**
     * Mirrors system music volume changes to the device on a 0–100 scale.
     */
    public class VolumeChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (audioManager == null) {
                audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            if (max > 0) {
                int softVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Skips the push when the system level equals the last hardware report, so echoed
                // updates are not sent back.
                if (softVolume != localVolume) {
                    // For example, level 7 with max 15 sends 700 / 15 = 46 (integer division).
                    setVolume(softVolume * 100 / max);
                }
            }
        }
    }
}
