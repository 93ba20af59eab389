/*
 * Bridges the app to a playback service driven through RoonOtHbTrackUtils, reached through a
 * lazily created singleton. startRaatService saves the JSON config and starts the service only
 * when the network is up and the user setting is "yes". A handler then probes the service every 30
 * seconds, and any failing control call restarts it from the saved config. A broadcast receiver
 * starts or stops the service on Wi-Fi and settings changes. Output events, the balance setting
 * and the attached output device are combined into a signal-path JSON array that is pushed to the
 * service and fanned out to registered callbacks.
 */
package com.zalvira.music.roon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.roon.util.RoonHiByAudioOutPutCallBack;
import com.zalvira.music.roon.util.RoonOtHbTrackUtils;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.roon.util.UsbDacDelayTimeGetCallBack;
import com.zalvira.music.roon.util.VolumeUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.Util;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoonServer {
    /**
     * Delay in milliseconds between health probes of the running service, and before the first
     * probe after each start.
     */
    private static final int CHECK_ROON_SERVER_TIME = 30000;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RoonServer server;
    /**
     * Last config passed to startRaatService; every later restart (probe failure, Wi-Fi reconnect,
     * settings toggle) reuses it.
     */
    public String JSonSring = null;
    private static final String SYS_AUDIO_HW_LRBALANCE = "vendor.audio.hiby.hw.lrbalance";
    private static final String Seek_Mode_1 = "absolute";
    private static final String Seek_Mode_2 = "relative";
    private static final String TAG = "RoonServer";
    private Context mContext;
    /**
     * The no-arg Handler binds to the looper of the thread that first calls getInstance, so the
     * probe and the delayed Wi-Fi restart run on that thread.
     */
    private Handler handler = new Handler();
    private RoonMmqEventListener mRoonMmqListener;
    /**
     * Set true as soon as a start is launched, not when the background start finishes; cleared
     * only by a stop that returns 0 or by a failed network check.
     */
    private boolean mRoonIsRun = false;
    private WifiStateBroadCastReceiver mWifiStateBroadCastReceiver;
    private CopyOnWriteArrayList<RoonHiByAudioOutPutCallBack> mHiByAudioCallBackListener = new CopyOnWriteArrayList<>();
    private int mRoonSample_rate;
    private int mLight;
    /**
     * Set by every stopRoon call so that the next checkRoonServer call absorbs the stop instead of
     * restarting; the error paths clear it first so they always restart.
     */
    private boolean isDestoryBySelf = false;
    private RoonServerCheckRunnable roonServerCheckRunnable;

    /**
     * Joined into a string by getMmqFlag and used as the "type" of the quality entry in the signal
     * path.
     */
    private char[] message = {'m', 'q', 'a'};
    private UsbDacDelayTimeGetCallBack mCallBack;

    /**
     * Re-sends the signal path whenever the balance setting changes, so its "balance" entry stays
     * current.
     */
    private ContentObserver mBalanceValueServer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateSingepath();
        }
    };



    /**
     * Restarts the service unless the last stop came from stopRoon. In that case it only clears
     * the flag, so exactly one call is absorbed per self-stop. The pending probe is dropped here,
     * and startRoon schedules a new one.
     */
    private void checkRoonServer() {
        if (!isDestoryBySelf) {
            handler.removeCallbacks(roonServerCheckRunnable);
            roonServerCheckRunnable = null;
            startRoonJNI(JSonSring);
        } else {
            isDestoryBySelf = false;
        }
    }

    private RoonServer() {

    }

    public static RoonServer getInstance() {
        if (server == null) {
            synchronized (RoonServer.class) {
                if (server == null) {
                    server = new RoonServer();
                }
            }
        }
        return server;
    }


    /**
     * 负值表示偏向左声道 (L + 绝对值)
     * 0     表示左右均衡
     * 正值表示偏向右声道 (R + 绝对值)
     */
    private String getLRBalance() {
        // Reads the balance from global settings (default 0) and formats it: -3 gives "L3", 0
        // gives "0", 5 gives "R5".
        int roonReadeValue = android.provider.Settings.Global.getInt(mContext.getContentResolver(), SYS_AUDIO_HW_LRBALANCE, 0);
        String reString = null;
        if (roonReadeValue < 0) {
            reString = "L" + Math.abs(roonReadeValue);
        } else if (roonReadeValue == 0) {
            reString = "" + 0;
        } else {
            reString = "R" + Math.abs(roonReadeValue);
        }
        return reString;
    }

    /**
     * Must run before startRaatService: it stores the context that the network check (through
     * VolumeUtils.mContext) and the receiver registration rely on. It also subscribes to quality
     * events and watches the balance setting.
     */
    public void initRoonServer(Context mContext) {
        if (!isHiBySdkSupportRoon()) {
            return;
        }
        RoonOtHbTrackUtils.getInstance().initRoonUtils();
        initMmqStateLisenter();

        //监听左右声道平衡值的变化
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(SYS_AUDIO_HW_LRBALANCE), false, mBalanceValueServer);
        this.mContext = mContext;
        VolumeUtils.mContext = mContext;
    }

    /**
     * 是否有网络
     *
     * @param paramContext 上下文
     * @return true 有网络  false 无网络
     */
    public static boolean isNetConnected(Context paramContext) {
        // On API 23+ the active network counts as connected when it has Wi-Fi, cellular or
        // Ethernet transport. On older releases only a connected Wi-Fi or Ethernet network counts,
        // so cellular alone returns false there.
        boolean netWorkisCheck = false;
        ConnectivityManager connectivity = (ConnectivityManager) paramContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
                if (networkCapabilities != null) {
                    // 检查是否有WiFi、移动网络或以太网
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    ) {
                        netWorkisCheck = true;
                    }
                }
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        netWorkisCheck = true;
                    }
                }
            }
        }
        if (!netWorkisCheck) Log.d(TAG, "isNetConnected: " + netWorkisCheck + ",neetwork check failed !!!");
        return netWorkisCheck;
    }

    /**
     * 是否启动了Roon服务
     *
     * @return true 服务启动 false 服务未启动
     */
    public boolean isRoonStart() {
        return mRoonIsRun;
    }

    /**
     * 用户是否有开启Roon服务
     */
    public boolean isRoonServicesOn(Context context) {
        // True only when the global setting holds exactly "yes"; a missing setting counts as off.
        return "yes".equals(Settings.Global.getString(context.getContentResolver(), "is_open_roon_server_from_user"));
    }





    /**
     * Sends {"reason": reason} to the service; a JSON error is only logged.
     */
    public void roonOutputForceTeadown(String reason) {
        try {
            JSONObject reasonObject = new JSONObject();
            reasonObject.put("reason", reason);
            RoonOtHbTrackUtils.getInstance().roonOutputForceTeadown(reasonObject.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /***
     * 开启Roon服务
     */
    public void startRaatService(final String jsonString) {
        if (!isHiBySdkSupportRoon()) {
            return;
        }
        JSonSring = jsonString;
        startRoonJNI(jsonString);
        initBroadcast();
    }


    /**
     * Network gate in front of startRoon. Without a network the service is marked not running and
     * no probe is scheduled. Uses VolumeUtils.mContext, which initRoonServer sets.
     */
    private void startRoonJNI(String jsonString) {
        boolean isNetOn = isNetConnected(VolumeUtils.mContext);
        Log.d(TAG, "startRaatService: netConnected: " + isNetOn);
        if (!isNetOn) {
            mRoonIsRun = false;
            Log.d(TAG, "startRaatService: Failed, network error");
            return;
        } else {
            startRoon(jsonString);
        }
    }


    /**
     * Reuses the existing receiver object and does nothing without a context, so call
     * initRoonServer first.
     */
    private void initBroadcast() {
        if (null == mWifiStateBroadCastReceiver) {
            mWifiStateBroadCastReceiver = new WifiStateBroadCastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("roon_service_check_on_off_from_audio_setting");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.media.EXTRA_VOLUME_STREAM_TYPE");
        intentFilter.addAction("hiby_audio_server_mute_state_change");
        if(mContext!=null){
            Util.registerReceiver(mContext, mWifiStateBroadCastReceiver, intentFilter);
        }
    }

    /**
     * Replaces the field each time. Calling initRoonServer twice adds a second listener, and
     * stopRaatService removes only the latest one.
     */
    private void initMmqStateLisenter() {
        mRoonMmqListener = new RoonMmqEventListener();
        SmartAv.getInstance().addMmqEventListener(mRoonMmqListener);
    }

    /**
     * Receives output events from SmartAv and forwards them through the singleton. Sample rate and
     * light level are cached for the signal path, and the rest is relayed to the registered
     * callbacks.
     */
    public static class RoonMmqEventListener implements SmartAv.SmartAvMmqEventListener {
        private RoonMmqEventListener() {
        }

        @Override
        public void onFsChanged(int roonSampleRate) {
            Log.d(TAG, "onFsChanged: roonSampleRate: " + roonSampleRate);
        }

        @Override
        public void onOrfsChanged(int orfs, String qualityStr) {
            Log.d(TAG, "onOrfsChanged: orfs: " + orfs);
            // An empty quality string carries a numeric rate: it is cached, the signal path is
            // resent and listeners get rate and bit depth. Otherwise only the string is relayed.
            if (TextUtils.isEmpty(qualityStr)) {
                RoonServer.getInstance().mRoonSample_rate = orfs;
                RoonServer.getInstance().updateSingepath();
                RoonServer.getInstance().notifyOutPutStreamFormat(orfs, SmartAv.getInstance().getOutputBits());
            } else {
                RoonServer.getInstance().notifyUpdataOrfsStringValue(qualityStr);
            }
        }

        @Override
        public void onOrfsStringChanged(String qualityStr) {
            RoonServer.getInstance().notifyUpdataOrfsStringValue(qualityStr);
        }

        @Override
        public void onActivedChanged(int active) {
            // A value of 1 means active; any other value is relayed as inactive.
            RoonServer.getInstance().notifyUpdataMqMesActive(active == 1 ? true : false);
        }

        @Override
        public void onLightChanged(int light) {
            // Cached before updateSingepath so the new light level decides whether the quality
            // entry is included.
            RoonServer.getInstance().mLight = light;
            RoonServer.getInstance().updateSingepath();
            RoonServer.getInstance().notifyUpdataLightValue(light);
        }
    }


    /**
     * Only a stop result of 0 marks the service stopped and releases it. The self-stop flag is set
     * either way, so the next checkRoonServer call does not restart.
     */
    private boolean stopRoon() {
        boolean isStop = RoonOtHbTrackUtils.getInstance().stop() == 0 ? true : false;
        if (isStop) {
            mRoonIsRun = false;
            RoonOtHbTrackUtils.getInstance().release();
        }
        isDestoryBySelf = true;
        return isStop;
    }

    /**
     * Requires the user setting to be on but does not check the network; the Wi-Fi path calls it
     * directly for that reason. The blocking start runs on a new thread, and the probe is
     * rescheduled 30 s out so repeated starts keep a single pending probe.
     */
    private void startRoon(String jsongString) {
        if (!isRoonServicesOn(mContext)) {
            Log.d(TAG, "startRaatService: Failed, off by user");
            return;
        } else {
            mRoonIsRun = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RoonOtHbTrackUtils.getInstance().start(jsongString);
                }
            }).start();
            if (roonServerCheckRunnable == null) {
                roonServerCheckRunnable = new RoonServerCheckRunnable();
            }
            handler.removeCallbacks(roonServerCheckRunnable);
            handler.postDelayed(roonServerCheckRunnable, CHECK_ROON_SERVER_TIME);
        }
    }


    /**
     * Any nonzero probe result counts as a failure. The self-stop flag is cleared so
     * checkRoonServer always restarts.
     */
    public void checkRoonServerJni() {
        int serCheck = RoonOtHbTrackUtils.getInstance().roonServerCheck();
        if (serCheck != 0) {
            isDestoryBySelf = false;
            checkRoonServer();
        }
    }

    /**
     * Reposts itself before probing, so probing continues every 30 s. On a failure checkRoonServer
     * removes that repost, and startRoon schedules a fresh one.
     */
    public class RoonServerCheckRunnable implements Runnable {
        private RoonServerCheckRunnable() {
        }

        @Override
        public void run() {
            handler.postDelayed(this, CHECK_ROON_SERVER_TIME);
            checkRoonServerJni();
        }
    }

    public class WifiStateBroadCastReceiver extends BroadcastReceiver {
        private WifiStateBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to Wi-Fi state, the settings toggle, volume and mute; other registered
            // actions fall through with no effect.
            switch (intent.getAction()) {
                // Wifi网络连接状态变化的广播
                case "android.net.wifi.STATE_CHANGE":
                    NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                    if (null != networkInfo) {
                        NetworkInfo.State state = networkInfo.getState();
                        Log.d(TAG, "onReceive: isRoonStart " + isRoonStart());
                        // After a Wi-Fi connection, waits 2000 ms and then starts through
                        // startRoon, skipping the network check. On disconnect, stops the service
                        // if it was marked running.
                        if (state == NetworkInfo.State.CONNECTED) {
                            if (!isRoonStart()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startRoon(JSonSring);
                                    }
                                }, 2000L);
                            }
                        } else if (state == NetworkInfo.State.DISCONNECTED) {
                            if (isRoonStart()) {
                                stopRoon();
                            }
                        }
                    }
                    break;
                // 监听Roon服务开启关闭的广播
                case "roon_service_check_on_off_from_audio_setting":
                    // Follows the user setting: on starts through the network-checked path when
                    // not running, off stops it when running.
                    if (isRoonServicesOn(mContext)) {
                        if (!isRoonStart()) {
                            startRoonJNI(JSonSring);
                        }
                    } else {
                        if (isRoonStart()) {
                            stopRoon();
                        }
                    }
                    break;
                case "android.media.VOLUME_CHANGED_ACTION":
                    updataVolumeUI();
                    break;
                case "hiby_audio_server_mute_state_change":
                    updataVolumeUI();
                    break;

            }
        }
    }

    /**
     * Pushes the volume state to the service; a nonzero result is treated as a dead service and
     * forces a restart.
     */
    private void updataVolumeUI() {
        int updateFlag = RoonOtHbTrackUtils.getInstance().updataRoonVolumUI();
        if (updateFlag != 0) {
            isDestoryBySelf = false;
            checkRoonServer();
        }
    }


    /**
     * Clears the field after unregistering so a second call is a no-op; initBroadcast then creates
     * a new receiver.
     */
    private void unregisterReceiver() {
        if (null != mContext) {
            if (null != mWifiStateBroadCastReceiver) {
                mContext.unregisterReceiver(mWifiStateBroadCastReceiver);
                mWifiStateBroadCastReceiver = null;
            }
        }
    }

    private boolean isHiBySdkSupportRoon() {
        return true;
    }

    /**
     * Sends {"seek":{"mode":"absolute" or "relative","seconds":n}}; a null mode omits "mode". A
     * nonzero result forces a restart from the saved config.
     */
    public void seek(Seek_Mode seek_mode, int seconds) {
        try {

            JSONObject jSonObject = new JSONObject();
            JSONObject seekObject = new JSONObject();
            if (seek_mode == Seek_Mode.ABSOLUTE) {
                //绝对值进行Seek
                seekObject.put("mode", Seek_Mode_1);
            } else if (seek_mode == Seek_Mode.RELATIVE) {
                seekObject.put("mode", Seek_Mode_2);

            }
            seekObject.put("seconds", seconds);
            jSonObject.put("seek", seekObject);
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());

            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    /**
     * Sends {"button":"pause"}. A nonzero result clears the self-stop flag and restarts the
     * service; the other button methods below follow the same pattern.
     */
    public void pause() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "pause");
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    public void playpause() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "playpause");
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public void play() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "play");
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    public void playprevious() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "previous");
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    public void playnext() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "next");
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    public void toggleshuffle() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "toggleshuffle");
            int errFlag = RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
            if (errFlag != 0) {
                isDestoryBySelf = false;
                checkRoonServer();
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    /**
     * Unlike the other buttons, the result is ignored here, so a failure does not trigger a
     * restart.
     */
    public void toggleloop() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("button", "toggleloop");
            RoonOtHbTrackUtils.getInstance().buttonContrlSet(jSonObject.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Advances the play mode from the service's current shuffle and loop state. With shuffle on,
     * shuffle is toggled off and the loop is toggled once if it was "disabled". With a loop on,
     * shuffle is toggled only for "loopone", then the loop is toggled. With neither, only shuffle
     * is toggled on.
     */
    public void togglesPlayMode() {
        boolean shuffle = RoonOtHbTrackUtils.getInstance().isShuffles_state();
        String loopValue = RoonOtHbTrackUtils.getInstance().getLoopValue();
        if (shuffle) {
            //当前为随机播放模式
            toggleshuffle();
            if ("disabled".equals(loopValue)) {
                toggleloop();
            }
        } else if (!"disabled".equals(loopValue)) {
            //当前为循环模式
            if ("loopone".equals(loopValue)) {
                //进入随机播放
                toggleshuffle();
            }
            toggleloop();
        } else {
            //开启随机模式
            toggleshuffle();
        }
    }

    public void registerRoonCallback(RoonOutPutCallBack callback) {
        RoonOtHbTrackUtils.getInstance().registerRoonCallBack(callback);
    }

    public void unregisterRoonCallback(RoonOutPutCallBack callback) {
        RoonOtHbTrackUtils.getInstance().unregisterRoonCallBack(callback);
    }

    public enum Seek_Mode {
        ABSOLUTE, RELATIVE
    }


    /**
     * Rebuilds the whole signal path from the cached light level and sample rate, the balance
     * setting and the current output device, then sends it as {"signal_path":[...]}.
     */
    public void updateSingepath() {
        try {
            JSONObject jSonObject = new JSONObject();
            jSonObject.put("signal_path", getSinglePathMmq(mLight));
            Log.d(TAG, "updateSingepath: " + jSonObject.toString());
            RoonServer.getInstance().updataSinglePath(jSonObject.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public void updataRoonMessage() {
        // Refreshes image and length data only when isRoonFouces reports true.
        if (RoonOtHbTrackUtils.getInstance().isRoonFouces()) {
            RoonOtHbTrackUtils.getInstance().updataRoonImageAndLengResouce();
        }
    }


    private void notifyOutPutStreamFormat(int sampleRate, int bit) {
        // CopyOnWriteArrayList iterates over a snapshot, so callbacks may register or unregister
        // while a notification is being delivered.
        for (RoonHiByAudioOutPutCallBack roonHiByAudioOutPutCallBack : mHiByAudioCallBackListener) {
            roonHiByAudioOutPutCallBack.outPutStreamFormat(sampleRate, bit);
        }
    }

    private void notifyUpdataMqMesActive(boolean active) {
        for (RoonHiByAudioOutPutCallBack roonHiByAudioOutPutCallBack : mHiByAudioCallBackListener) {
            roonHiByAudioOutPutCallBack.updataMmqMesActive(active);
        }
    }


    private void notifyUpdataOrfsStringValue(String orfsValue) {
        for (RoonHiByAudioOutPutCallBack roonHiByAudioOutPutCallBack : mHiByAudioCallBackListener) {
            roonHiByAudioOutPutCallBack.updataOrfsStringValue(orfsValue);
        }
    }

    private void notifyUpdataLightValue(int lightValue) {
        for (RoonHiByAudioOutPutCallBack roonHiByAudioOutPutCallBack : mHiByAudioCallBackListener) {
            roonHiByAudioOutPutCallBack.updataLightValue(lightValue);
        }
    }


    public void registerRoonHiByAudioCallback(RoonHiByAudioOutPutCallBack callback) {
        // The contains check keeps each callback registered at most once.
        if (!mHiByAudioCallBackListener.contains(callback)) {
            mHiByAudioCallBackListener.add(callback);
        }

    }

    public void unregisterRoonHiByAudioCallback(RoonHiByAudioOutPutCallBack callback) {
        mHiByAudioCallBackListener.remove(callback);
    }

    /**
     * 根据当前有线/USB输出设备获取Roon的输出方式
     */
    public String getPluggedInForRoon() {
        //'balance_lo'[speaker], 'spdif'[digital],
        //'headphone'[headphone],'h2w'[headphone],'lineout'[speaker],
        //'balance'[headphone]
        String result = "digital";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager am = (AudioManager) HibyMusicSdk.context().getSystemService("audio");
            AudioDeviceInfo[] deviceInfos = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo deviceInfo : deviceInfos) {
                switch (deviceInfo.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        // When the I2S/SPDIF setting equals "iis", the result becomes "i2s", but a
                        // product name checked below can still overwrite it.
                        if ("iis".equals(Settings.Global.getString(mContext.getContentResolver(),
                                "vendor.audio.hiby.hw.iisspdif"))) {
                            result = "i2s";
                        }
                        // A USB headset always yields "usb"; this break leaves the type switch,
                        // and the loop continues with the next device.
                        if (deviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                            result = "usb";
                            break;
                        }
                        // The lowercased product name picks the method; an unlisted name keeps the
                        // earlier result, e.g. "i2s" or the "digital" default.
                        String audioPathName = deviceInfo.getProductName().toString().toLowerCase();
                        if (!TextUtils.isEmpty(audioPathName))
                            switch (audioPathName) {
                                case "balance_lo":
                                case "lineout":
                                    result = "speakers";
                                    break;
                                case "headphone":
                                case "balance":
                                case "h2w":
                                    result = "headphones";
                                    break;
                                case "spdif":
                                    result = "digital";
                                    break;
                            }
                        break;
                }
            }
        }
        return result;
    }


    /**
     * 生成信号路径数组: 左右平衡、MQA信息(light不为0时)及输出方式
     */
    public JSONArray getSinglePathMmq(int light) throws JSONException {
        JSONObject mqObj = null;
        JSONArray jsonArray = new JSONArray();
        String outPutStreamPath = getPluggedInForRoon();

        //是否添加左右声道
        if ("headphones".equals(outPutStreamPath) || "speakers".equals(outPutStreamPath)) {
            jsonArray.put(getSinglePathBAL());
        }


        if (light != 0) {
            mqObj = new JSONObject();
            mqObj.put("quality", "enhanced");
            mqObj.put("type", getMmqFlag());
            // Only the "digital" output gets "core_decoder"; any other method, including "usb" and
            // "i2s", gets "renderer".
            if ("digital".equals(outPutStreamPath)) {
                mqObj.put("sub_type", "core_decoder");
            } else {
                mqObj.put("sub_type", "renderer");
            }

            // Light values other than 1, 2 or 3 still add the entry, but without a "light_state"
            // key.
            if (light == 1) {
                mqObj.put("light_state", "valid");
            } else if (light == 2) {
                mqObj.put("light_state", "authored");
            } else if (light == 3) {
                mqObj.put("light_state", "test_stream");
            }

            // Uses the rate cached by the last onOrfsChanged with an empty quality string; it is 0
            // if none has arrived yet.
            mqObj.put("original_sample_rate", "" + mRoonSample_rate);
            jsonArray.put(mqObj);
        }


        jsonArray.put(getSinglePath(outPutStreamPath));
        return jsonArray;
    }


    /**
     * 左右声道平衡的信号路径
     */
    public JSONObject getSinglePathBAL() throws JSONException {
        // Quality is "lossless" only at a centred balance ("0"); any offset is "enhanced", with
        // the formatted value such as "L3".
        JSONObject BallanceObject = new JSONObject();
        BallanceObject.put("type", "balance");
        String readValueStirng = getLRBalance();
        if ("0".equals(readValueStirng)) {
            BallanceObject.put("quality", "lossless");
        } else {
            BallanceObject.put("quality", "enhanced");
        }
        BallanceObject.put("value", readValueStirng);
        return BallanceObject;
    }


    public JSONObject getSinglePath(String output_path) throws JSONException {
        JSONObject jobj = new JSONObject();

        // The output entry is always lossless; only the method varies.
        jobj.put("quality", "lossless");
        jobj.put("type", "output");
        jobj.put("method", output_path);
        return jobj;
    }


    public void updataSinglePath(String JSonObject) {
        RoonOtHbTrackUtils.getInstance().roonOutputSinglePathUpdata(JSonObject);
    }


    public String getMmqFlag() {
        return String.valueOf(message);
    }

    public void registerDelayTimeCallBack(UsbDacDelayTimeGetCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Returns 0 when no delay callback is registered.
     */
    public int getUsbDacDelay() {
        return mCallBack != null ? mCallBack.getUsbDacDelayTime() : 0;
    }

    /**
     * Restarts the service unless the previous stop was self-initiated; in that case the call only
     * resets the flag.
     */
    public void roonDestory() {
        Log.d(TAG, "roonDestory: isDestoryBySelf = " + isDestoryBySelf);
        checkRoonServer();
    }



    /**
     * Pauses before stopping so the command reaches the running service. stopRoon sets the
     * self-stop flag so a later roonDestory does not restart. Then listener, receiver, balance
     * observer and pending probe are removed. Returns whether the stop returned 0.
     */
    public boolean stopRaatService() {
        pause();
        boolean stopState = stopRoon();

        if (null != mRoonMmqListener) {
            SmartAv.getInstance().removeMmqEventListener(mRoonMmqListener);
            mRoonMmqListener = null;
        }
        unregisterReceiver();

        if (null != mContext) {
            mContext.getContentResolver().unregisterContentObserver(mBalanceValueServer);
        }

        handler.removeCallbacks(roonServerCheckRunnable);
        return stopState;
    }

}
