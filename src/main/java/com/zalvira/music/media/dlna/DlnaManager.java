/*
 * Keeps one shared controller that sends the app's current track to a DLNA renderer on the network
 * and mirrors that renderer's playback state in the local player. startDmc binds the DMC service,
 * and once it is connected the service is started and dmcCallback is registered. Renderer devices
 * reported through the callback, or found by dmcSearchDmr, gather in dmrDevices under their UDN.
 * Choosing one with setTargetDmrDevice pushes the current track's URL and metadata to it and
 * starts playback, and the LocalPlayer's DmcController sends later play, pause, seek and track
 * changes to that renderer. stopDmc and dispose undo these steps.
 */
package com.zalvira.music.media.dlna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.zalvira.dlna.dlnaserver.DlnaDevice;
import com.zalvira.dlna.dlnaserver.IDMCCallback;
import com.zalvira.dlna.dlnaserver.IDMCService;
import com.zalvira.dlna.dlnaserver.RenderStatus;
import com.zalvira.dlna.dlnaserver.Utils.EasyDlnaUtil;
import com.zalvira.dlna.dlnaserver.service.DMCService;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.media.api.MediaServer;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DlnaManager  {
    /**
     * Created by each startDmc call and cleared when the binding dies, has a null binding, or is
     * unbound in dispose.
     */
    private ServiceConnection dmcServiceConnection;
    /**
     * Set in onServiceConnected and set back to null on disconnect and dispose; every playControl
     * call goes through it.
     */
    private IDMCService dmcService;

    /**
     * The renderer that playback is sent to; PlayStatusNotify ignores updates from any other UDN.
     */
    private DlnaDevice targetDmrDevice;
    /**
     * Keyed by device UDN, so a device reported twice replaces its entry; LinkedHashMap keeps the
     * position from the first insertion. Callbacks and the background search task write to it.
     */
    private final Map<String, DlnaDevice> dmrDevices = new LinkedHashMap<String, DlnaDevice>();

    /**
     * Guards the null check in startDmc and the whole teardown in dispose.
     */
    private Object _lock = new Object();
    /**
     * True only while dispose runs; it makes startDmc return early and makes a second concurrent
     * dispose return at once.
     */
    private final AtomicBoolean isDisposing = new AtomicBoolean(false);

    private DlnaManager() {
    }

    private OnDeviceNotifyFunc onDeviceNotifyFunc;
    private OnPlayStatusNotify onPlayStatusNotify;

    public interface OnDeviceNotifyFunc {
        void onNotify(DlnaDevice device);
    }


    /**
     * Receives events from the bound service; asBinder returns null, so the object is passed to
     * addDMCCallback as given.
     */
    private IDMCCallback dmcCallback = new IDMCCallback() {
        @Override
        public void DeviceNotify(DlnaDevice device) {
            LogPlus.d(
                    "###device name: " + device.nameString + " type:" + device.typeString + " baseUrl:" + device.baseUrlString);
            // Only renderer (DMR) devices are kept; other device types are logged and dropped.
            if (device.type != DlnaDevice.DEVICE_TYPE_DMR) {
                return;
            }

            dmrDevices.put(device.udnString, device);
            // The listener gets the single device just stored, unlike dmcSearchDmr, which passes
            // null.
            if (onDeviceNotifyFunc != null) {
                onDeviceNotifyFunc.onNotify(device);
            }
        }

        @Override
        public void ContentNotify(String s, int i, int i1, int i2) {

        }

        @Override
        public void PlayStatusNotify(String udn, RenderStatus renderStatus) {
            // Status from any renderer other than the current target is ignored, and so is every
            // status while no target is set.
            if (targetDmrDevice == null || !targetDmrDevice.udnString.equals(udn)) {
                return;
            }

            String durationString = renderStatus.durationString;
            //	duration="00:05:12"

            IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            if (!(currentPlayer instanceof LocalPlayer)) {
                return;
            }

            LocalPlayer lp = (LocalPlayer)currentPlayer;

            // Marks the local player as driven by the renderer and copies the renderer's state
            // string, e.g. "PLAYING".
            lp.setDMCing(true);
            lp.setDmcPlayingState(renderStatus.stateString);

            int duration = 0;
            try {
                // "00:05:12" gives (0*3600 + 5*60 + 12) * 1000 = 312000 ms; a two-part "05:12"
                // also gives 312000. A string with no colon, or a null string, throws, and the
                // catch below skips setDmcPosition.
                String[] segments = durationString.split(":");
                if (segments != null) {
                    if (segments.length >= 3) {
                        duration = (Integer.parseInt(segments[0]) * 3600 + Integer.parseInt(segments[1]) * 60 +
                                Integer.parseInt(segments[2])) * 1000;
                    } else {
                        duration = (Integer.parseInt(segments[0]) * 60 + Integer.parseInt(segments[1])) * 1000;
                    }
                }


                lp.setDmcPosition(duration);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Runs even when parsing failed, so the listener still sees each state change.
            if (onPlayStatusNotify != null) {
                onPlayStatusNotify.onChanged(renderStatus.stateString);
            }

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * After sending action code 1, the local state is set to "PLAYING" without waiting for the
     * renderer to confirm it.
     */
    private void dmcPlay() {
        dmcPlayControl(1);

        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer instanceof LocalPlayer){
            ((LocalPlayer) currentPlayer).setDmcPlayingState("PLAYING");
        }
    }

    private void dmcPlayControl(int action) {
        // Any exception is caught and printed, including the NullPointerException raised when no
        // service is bound or no target is set, so calls made without a target do nothing apart
        // from the stack trace.
        try {
            dmcService.playControl(targetDmrDevice.udnString, action, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends action code 3 and sets the local state to "PAUSED_PLAYBACK" right away.
     */
    private void dmcPlayPause() {
        dmcPlayControl(3);

        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer instanceof LocalPlayer){
            ((LocalPlayer) currentPlayer).setDmcPlayingState("PAUSED_PLAYBACK");
        }

    }

    private void dmcPlaySeek(long position) {
        final int action = 4;
        try {
            // Action code 4 takes the position as its parameter, as the text from makeTimeString
            // prefixed with "00:".
            dmcService.playControl(targetDmrDevice.udnString, action, "00:" + MusicUtils.makeTimeString(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dmcPlayStop() {
        dmcPlayControl(2);
    }

    private void dmcSetAvTransportURI(String uri, String title, String artist, String album, String coversUrl, String index, String duration) {
        LogPlus.d("###dmcSetAvTransportURI uri: " + uri);
        try {
            // The service receives all seven fields in one string joined by "$$", in this order:
            // uri, cover, title, artist, album, index, duration; any null field becomes the text
            // "null".
            String param = uri + "$$" + coversUrl + "$$" + title + "$$" + artist + "$$" + album + "$$" + index + "$$" + duration;
            LogPlus.d("###param:" + param);
            dmcService.playControl(targetDmrDevice.udnString, 0, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the renderer's URL and metadata from the current audio. changeTo and
     * setTargetDmrDevice both call it just before dmcPlay.
     */
    private void dmcSetAvTransportUriAsCurrent() {
        PlayerManager.getInstance().playOrPause(false);

        AudioInfoBase currentAudio = PlayerManager.getInstance().currentPlayingAudio();
        String currentPlayUri = (String) currentAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        int pid = (Integer) currentAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION);

        // By default the renderer fetches the file from this app's own HTTP server, with the local
        // path URL-encoded into the query.
        String httpUrl = getApiHostUrlPrefix() + "/file/get" + "?path=" + Uri.encode(currentPlayUri);
        // A "[common]" prefix is 8 characters long; what follows it is used as the URL as given.
        if (currentPlayUri.startsWith("[common]")) {
            httpUrl = currentPlayUri.substring(8);
            currentPlayUri = httpUrl;
        }

        // http and https paths are sent unchanged rather than through the local server.
        if (currentPlayUri.startsWith("http://") || currentPlayUri.startsWith("https://")) {
            httpUrl = currentPlayUri;
        }

        String title = PlayerManager.getInstance().currentPlayingAudio().displayName();
        String artist = PlayerManager.getInstance().currentPlayingAudio().artist();
        String album = PlayerManager.getInstance().currentPlayingAudio().album();

        // The album is cut at the last occurrence of RecorderL.sign, if it has one.
        int actIdx = album.lastIndexOf(RecorderL.sign);
        if (actIdx != -1) {
            album = album.substring(0, actIdx);
        }

        // The timestamp query value gives each call a different cover URL.
        String coversUrl = getApiHostUrlPrefix() + "/player/cover?r=" + System.currentTimeMillis();

        dmcSetAvTransportURI(httpUrl, title,
                artist, album, coversUrl,
                ""+pid, "00:" + MusicUtils.makeTimeString(PlayerManager.getInstance().currentAudioDuration()));
    }

    /**
     * Combines the host IP address from EasyDlnaUtil with the media server's HTTP port, which
     * gives the address the renderer uses to reach this device.
     */
    private String getApiHostUrlPrefix() {
        String hostIp = EasyDlnaUtil.getHostIp();
        String port = MediaServer.HTTP_SERVER_PORT + "";
        return "http://" + hostIp + ":" + port;
    }

    /**
     * The nested holder class creates the single instance when getInstance is first called.
     */
    public static final class InstanceHolder {
        private static final DlnaManager instance = new DlnaManager();

        private InstanceHolder() {
        }
    }

    public void dispose(){
        // Only the caller that switches the flag from false to true carries out the teardown;
        // callers arriving while it runs return at once.
        if (!isDisposing.compareAndSet(false, true)){
            return;
        }

        synchronized (_lock){
            if (dmcService != null){
                // Stop is sent before the DMC is shut down, while the service is still reachable.
                dmcPlayStop();

                try {
                    dmcService.start_stop_DMC(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            if (currentPlayer instanceof LocalPlayer){
                ((LocalPlayer) currentPlayer).setDMCing(false);
                ((LocalPlayer) currentPlayer).setDmcPlayingState(null);
            }

            targetDmrDevice = null;

            if (dmcServiceConnection != null) {
                // Unbinds through the application context, which stays valid even if the Context
                // passed to startDmc is gone.
                SydaVikApplication.getInstance().unbindService(dmcServiceConnection);
                dmcServiceConnection = null;
            }

            dmrDevices.clear();
            // The flag is cleared once teardown is done so that a later startDmc can bind again.
            isDisposing.set(false);
            dmcService = null;
        }
    }

    /**
     * The cached list is merged first and then a fresh search is started. Devices found by that
     * search arrive later through DeviceNotify.
     */
    public void dmcSearchDmr(){
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
            try {
                List<DlnaDevice> cachedDeviceList = new ArrayList<>();
                dmcService.getOnLineDevices(cachedDeviceList, 1);
                for (DlnaDevice device: cachedDeviceList) {
                    dmrDevices.put(device.udnString, device);
                }

                dmcService.searchDevice(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // null tells the listener that the list as a whole has changed rather than naming one
            // device; it is called only when at least one device is known, even after an
            // exception.
            if (onDeviceNotifyFunc != null && !dmrDevices.isEmpty()){
                onDeviceNotifyFunc.onNotify(null);
            }
        });
    }
    
    /**
     * Returns the live map that the callbacks and the search task change, not a copy.
     */
    public Map<String, DlnaDevice> getDmrDevices() {
        return dmrDevices;
    }

    public DlnaDevice getTargetDmrDevice() {
        return targetDmrDevice;
    }

    public boolean hasTargetDmrDevice(){
        return targetDmrDevice != null;
    }

    public boolean isDisposing() {
        return isDisposing.get();
    }

    public static DlnaManager getInstance(){
        return InstanceHolder.instance;
    }

    public void setOnDeviceNotifyFunc(OnDeviceNotifyFunc onDeviceNotifyFunc) {
        this.onDeviceNotifyFunc = onDeviceNotifyFunc;
    }

    public void setOnPlayStatusNotify(OnPlayStatusNotify onPlayStatusNotify) {
        this.onPlayStatusNotify = onPlayStatusNotify;
    }

    /**
     * A non-null device gets the current track, then play, on a background thread; passing null
     * only clears the target and sends nothing.
     */
    public void setTargetDmrDevice(DlnaDevice targetDmrDevice) {
        this.targetDmrDevice = targetDmrDevice;
        if (hasTargetDmrDevice()){
            Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
                dmcSetAvTransportUriAsCurrent();
                dmcPlay();
            });
        }
    }

    public interface OnPlayStatusNotify{
        void onChanged(String status);
    }

    /**
     * The lock covers only the early-return checks; binding happens outside it.
     */
    public void startDmc(Context context){
        synchronized (_lock){
            if (dmcService != null){
                return;
            }

            if (isDisposing.get()){
                return;
            }
        }

        LogPlus.d("###startDmc###");
        dmcServiceConnection = new ServiceConnection() {
            @Override
            public void onBindingDied(ComponentName name) {
                LogPlus.i("dev_log","DMS Service onBindingDied");
                ServiceConnection.super.onBindingDied(name);
                if (dmcServiceConnection != null) {
                    SydaVikApplication.getInstance().unbindService(dmcServiceConnection);
                    dmcServiceConnection = null;
                }
            }

            @Override
            public void onNullBinding(ComponentName name) {
                LogPlus.i("dev_log","DMS Service onNullBinding");
                ServiceConnection.super.onNullBinding(name);
                if (dmcServiceConnection != null) {
                    SydaVikApplication.getInstance().unbindService(dmcServiceConnection);
                    dmcServiceConnection = null;
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogPlus.i("TAG","DMC Service connected");

                // An existing proxy is kept if the service reconnects.
                if (dmcService == null) {
                    dmcService = IDMCService.Stub.asInterface(service);
                }

                try {
                    //start dmc server
                    dmcService.start_stop_DMC(true);
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    dmcService.addDMCCallback(dmcCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogPlus.i("TAG","DMS Service disconnected");
                try {
                    // The callback is removed before the proxy is dropped, so status no longer
                    // reaches dmcCallback.
                    dmcService.removeDMCCallback(dmcCallback);
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                dmcService = null;
            }
        };

        Intent intent = new Intent(context, DMCService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the callbacks above
        // fire after the bind completes.
        context.bindService(intent, dmcServiceConnection, Context.BIND_AUTO_CREATE);

        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        // The controller is installed only if the current player is a LocalPlayer at this moment.
        if (currentPlayer instanceof LocalPlayer){
            ((LocalPlayer) currentPlayer).setDmcController(new LocalPlayer.DmcController() {
                @Override
                public void changeTo(String uri) {
                    dmcSetAvTransportUriAsCurrent();
                    dmcPlay();
                }

                @Override
                public void pause() {
                    dmcPlayPause();
                }

                @Override
                public void play() {
                    dmcPlay();
                }

                @Override
                public void seek(long newPosition) {
                    dmcPlaySeek(newPosition);
                }
            });
        }
    }

    /**
     * Unlike dispose, this keeps the service bound, the DMC running and the device list intact, so
     * another target can be chosen later.
     */
    public void stopDmc() {
        dmcPlayStop();
        targetDmrDevice = null;

        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer instanceof LocalPlayer){
            ((LocalPlayer) currentPlayer).setDMCing(false);
            ((LocalPlayer) currentPlayer).setDmcPlayingState(null);
        }
    }
}
