/*
 * Manages the audio output renders that arrive as plugins. A PluginManager discovers them, and
 * each one is wrapped in a MediaRender and indexed by list, UUID and type. When the manager
 * reports ready, the constructor's callback chooses a USB render if a device is present and
 * prepared, otherwise the default AudioTrack type, otherwise the lowest remaining type. Plugin
 * messages go by source UUID to the owning render first, and actions it leaves unhandled update
 * render state or switch renders. A switch activates the new render, tells MediaCodecManager the
 * new type and notifies the registered listeners, while MediaRender maps USB volume steps to
 * device values through either the DAC control or an emulated scale kept in shared preferences.
 */
package com.lormelor.libsmartplayer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.lormelor.libpluginframework.ICommunicationHandler;
import com.lormelor.libpluginframework.ICommunicationProtocol;
import com.lormelor.libpluginframework.IPluginManager;
import com.lormelor.libpluginframework.NativePlugin;
import com.lormelor.libpluginframework.PluginManager;
import com.lormelor.libpluginframework.annotation.IncomingInvocation;
import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.SmartMessage;
import com.lormelor.libsmartplayer.analysis.HibyAnalysis;
import com.lormelor.libsmartplayer.usb.SmartUsb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class MediaRenderManager implements PluginManager.OnMessageListener {

    static Logger logger = Logger.getLogger(MediaRenderManager.class.getSimpleName());
    /**
     * Passed to PluginManager in the constructor as the action string for the plugins it manages.
     */
    public static final String PLYAER_ACTION = "com.lormelor.libsmartplayer.plugin.PLUGIN_PLAYER";

    /**
     * Render type codes, matched against IPlugin.getType() and SmartMessage.getType(); they are
     * the keys of mType2Render.
     */
    public static final int PLAYER_ANDROID_RENDER = 201;
    public static final int PLAYER_TYPE_NATIVE_AUDIOTRACK = 222;
    public static final int PLAYER_TYPE_AUDIOTRACK = 223;
    public static final int PLAYER_TYPE_USB = 227;
    public static final int PLAYER_TYPE_BLUETOOTH = 203;
    public static final int PLAYER_TYPE_ADB = 225;


    /**
     * Action codes; ACTION_ACTIVE and ACTION_PAUSE are given to the inner MediaAction subclasses,
     * and ACTION_STOP is sent by quit().
     */
    public static final int ACTION_INIT = 1;
    public static final int ACTION_STOP = 2;
    public static final int ACTION_PAUSE = 3;
    public static final int ACTION_CLEAR_BUFFER = 4;
    public static final int ACTION_ACTIVE = 5;
    public static final int ACTION_SET_VOL = 6;
    public static final int ACTION_GET_VOL = 7;

    /**
     * onMessage matches this value with the literal 256 rather than the constant.
     */
    public static final int ACTION_NO_AUDIO_DEVICE = 256; // 无音频设备可用
    public static final int ACTION_REPORT_STATE = 257;
    public static final int ACTION_ADB_DEVICE_ENABLE = 258;
    /**
     * Shares the value 257 with ACTION_REPORT_STATE, so the onMessage case written under this name
     * is the one that handles state reports.
     */
    public static final int REPLY_shit = 257;

    public static final String KEY_VOL = "vol";
    public static final String KEY_STATE = "state";

    /**
     * The AudioTrack type is the fallback at startup, when adb is disabled, and the value
     * getDefaultRender() looks up.
     */
    public static final int DEFAULT_RENDER = PLAYER_TYPE_AUDIOTRACK;
    /**
     * Passed to onRenderManagerError when a plugin reports that it has no audio device.
     */
    public static final int ERR_NO_AUDIO_DEVICE = 1;

    // RenderManager相关的变量
    protected Context mContext;
    protected PluginManager mPluginManager;
    protected RenderControlProtocol mControl;


    /**
     * These three indexes hold the same renders and are kept in step by onAddPlugin and
     * onPluginDead; a second plugin with an existing type or UUID replaces the map entry while the
     * list keeps both.
     */
    protected List<MediaRender> mRenderList = new ArrayList<>();
    protected HashMap<String,MediaRender> mUuid2Render = new HashMap<String, MediaRender>();
    protected SparseArray<MediaRender> mType2Render = new SparseArray<MediaRender>();
    /**
     * mCurrentRender is set by changeRender and renderChanged; mPreviousRender is only saved by
     * changeRender, just before the current render is replaced.
     */
    protected MediaRender mCurrentRender;
    protected MediaRender mPreviousRender;

    /**
     * Set true at the end of the ready callback even when no render could be chosen, so it means
     * startup finished, not that a render exists.
     */
    protected AtomicBoolean mIsReady = new AtomicBoolean(false);

    /**
     * A plain ArrayList with no locking; it is iterated on whatever thread raises a render change
     * or an error.
     */
    protected List<MediaRenderEventListener> mListeners = new ArrayList<MediaRenderEventListener>();


    public static interface RenderManagerCallback {
        public void onResult(Object data);
    }

    public static interface MediaRenderEventListener {
        void onRenderChange(MediaRender render);
        void onRenderManagerError(int error);
    }

    public static enum RenderState {
        PLAYING,
        PAUSE,
        STOP
    }

    /**
     * Plugins report states as ints: -1 not connected, 0 connected, 1 prepared, 2 active; only
     * updateStateFromPlugin also maps -2 to STATE_INVALID.
     */
    enum MediaRenderState {
        STATE_INVALID,
        STATE_NOT_CONNECTED,
        STATE_CONNECTED,
        STATE_PREPARED,
        STATE_ACTIVE
    }

    private static MediaRenderManager sInstance;

    /**
     * Returns the most recently constructed manager, or null until the constructor has run.
     */
    public static MediaRenderManager get() {
        return sInstance;
    }

    /**
     * The message and ready listeners and the control proxy are all set up before start(), so the
     * first plugin events already reach this object; plugins are cached under the app cache
     * directory in plugins/render.
     */
    public MediaRenderManager(final Context ctx) {
        mContext = ctx;
        sInstance = this;
        mPluginManager = new PluginManager(
                ctx,
                PLYAER_ACTION,
                mContext.getCacheDir().getAbsolutePath()+"/plugins/render",
                "SydaVik MediaRenderManager v1.0");
        mPluginManager.setOnMessageListener(this);

        mPluginManager.addOnReadyListener(new PluginManager.OnManagerReadyListener(){
            @Override
            public void onReady() {
                // SmartUsb is initialised before the USB check below, which calls SmartUsb.get().
                SmartUsb.Initialization(ctx);

                MediaRender mr = mType2Render.get(PLAYER_TYPE_USB);
                // USB is preferred only when a USB render plugin exists, a device is counted and,
                // after the open attempt, the render reports prepared; getState() may poll the
                // plugin for up to about 300 ms here.
                if(mr != null && SmartUsb.get().getUsbDeviceCount() > 0) {
                    SmartUsb.get().native_try_open_usb_device();
                    if(mr.getState() == MediaRenderState.STATE_PREPARED) {
                        changeRender(mr);
                        logger.info("use usb render.");
                        mIsReady.set(true);
                        return;
                    }
                }
                // Fallback chain: the default type, then the first key of mType2Render.
                // SparseArray keys are sorted ascending, so with types {201, 227} and no 223 the
                // render of type 201 is tried.
                if(!changeRender(DEFAULT_RENDER)) {
                    logger.info("Default render not found, change to render 0.");
                    if(mType2Render.size() == 0 || !changeRender(mType2Render.keyAt(0))) {
                        logger.error("no render.");
                    }
                } else {
                    logger.info("Using default render : " + DEFAULT_RENDER);
                }
                mIsReady.set(true);
            }
        });
        // Calls on mControl are forwarded to the plugin, and calls coming back are delivered to
        // the FeedbackHandler.
        mControl = (RenderControlProtocol) mPluginManager.createProtocolProxy(RenderControlProtocol.class, new FeedbackHandler());
        mPluginManager.start();
    }

    public void addEventListener(MediaRenderEventListener listener)
    {
        mListeners.add(listener);
    }

    public void removeEventListener(MediaRenderEventListener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Listeners run synchronously on the caller's thread, in registration order.
     */
    private void notifyRenderChanged(MediaRender r) {
        for(MediaRenderEventListener evt: mListeners) {
            evt.onRenderChange(r);
        }
    }

    private void notifyErr(int err) {
        for(MediaRenderEventListener l : mListeners) {
            l.onRenderManagerError(err);
        }
    }
    // Plugin实现
    @Override
    public void onMessage(SmartMessage message) {
        // message.source is the plugin UUID. The render gets the first chance at the message, and
        // the switch runs only when it returns false.
        MediaRender render = mUuid2Render.get(message.source);
        if(render!=null) {
            if(!render.onReceiveMessage(message)) {
                switch (message.getAction()) {
                    case 256:
                        logger.info("ACTION_NO_AUDIO_DEVICE");
                        // The render to update is found by the message type, not by the sending
                        // render.
                        MediaRender r = mType2Render.get(message.getType());
                        if(r != null) {
                            logger.info(r.getName() + " disconnected.");
                            r.setState(MediaRenderState.STATE_NOT_CONNECTED);
                        }
                        notifyErr(ERR_NO_AUDIO_DEVICE);
                        break;
                    case REPLY_shit:
                        MediaRender mr = mType2Render.get(message.getType());
                        if(mr != null) {
                            // A missing KEY_STATE defaults to -1, which int2State turns into
                            // STATE_NOT_CONNECTED.
                            mr.setState(int2State(message.getInt(KEY_STATE, -1)));
                            logger.info(mr.getName() + " state = " + mr.getState());
                            // If the USB render drops while it is current, output moves to the
                            // AudioTrack render; changeRender returns false without effect when
                            // that type is absent.
                            if(mr.getType() == PLAYER_TYPE_USB && mr.getState() == MediaRenderState.STATE_NOT_CONNECTED && mCurrentRender!=null && mCurrentRender.getType() == PLAYER_TYPE_USB) {
                                changeRender(mType2Render.get(PLAYER_TYPE_AUDIOTRACK));
                            }
                        }
                        break;
                    case ACTION_ADB_DEVICE_ENABLE:
                        MediaRender adbRender = mType2Render.get(message.getType());
                        if(adbRender != null) {
                            int state = message.getInt(KEY_STATE, -1);
                            // Only state 1 enables adb; any other value, including a missing key
                            // (-1), switches back to the default render.
                            if(state == 1) {
                                logger.debug("adb enable.");
                                changeRender(mType2Render.get(PLAYER_TYPE_ADB));
                            } else {
                                logger.debug("adb disable.");
                                changeRender(mType2Render.get(DEFAULT_RENDER));
                            }
                        }
                        break;
                    default:
                        logger.error("unknown action :" + message.getAction());
                }
            }
        } else {
            logger.error("No render is found with uuid : "+message.source);
        }
    }

    @Override
    public void onError(ErrorMessage msg) {
        logger.error(msg.getError());
        for(MediaCodecManager.OnPlayStateListener l : MediaCodecManager.get().mOnPlayStateListeners) {
            l.onCodecError(258);
        }

    }

    @Override
    public void onAddPlugin(IPluginManager.IPlugin plugin) {
        logger.info("add render : "+ plugin.getUUID());
        // Each plugin gets exactly one MediaRender wrapper, and it is registered in all three
        // indexes.
        MediaRender render = new MediaRender(plugin);
        mRenderList.add(render);
        mType2Render.put(plugin.getType(), render);
        mUuid2Render.put(plugin.getUUID(),render);
    }

    @Override
    public void onConfigPlugin(IPluginManager.IPlugin plugin) {

    }

    @Override
    public void onPluginDead(IPluginManager.IPlugin plugin) {
        // The render found by UUID is the one dropped from the list; an unknown UUID gives null,
        // and removing null from the list finds nothing because null is never added.
        MediaRender render = mUuid2Render.remove(plugin.getUUID());
        mRenderList.remove(render);
        mType2Render.remove(plugin.getType());
        mUuid2Render.remove(plugin.getUUID());
    }

    public MediaRender getDefaultRender() {
        return mType2Render.get(DEFAULT_RENDER);
    }

    public String getSearchPath() {
        return mPluginManager.getSearchPath();
    }

    public void sendCommandToRender(SmartMessage msg) {
        mPluginManager.sendMessage(msg);
    }

    public List<IPluginManager.IPlugin> getPluginList() {
        return mPluginManager.getAllPlugins();
    }


    /**
     * The blocking proxy call runs on the AsyncTask background thread, and the callback receives
     * its result on the main thread in onPostExecute.
     */
    public void getAndroidAudioSessionId(final RenderManagerCallback callback) {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {

                return mControl.getAndroidSessionId();
            }

            @Override
            protected void onPostExecute(Integer result) {
                callback.onResult(result);
            }

        }.execute();


    }

    public void stop() {
    }

    public void pause() {
        if(mCurrentRender != null) {
            // The pause goes through the current render's action mechanism with an ActionPause
            // built for that render.
            MediaAction action = new ActionPause(mCurrentRender);
            mCurrentRender.doAction(action,null,true);
        } else {
            logger.error("pause@null render.");
        }
    }

    /**
     * 由render插件自身原因发生切换时调用。不需要通知render切换状态，
     * 只更新当前render并通知上层监听者状态的改变。
     * @param type render类型
     */
    public void renderChanged(int type) {
        logger.info("renderChanged : " + type);
        // Unlike changeRender, this sends no ActionActive and does not inform MediaCodecManager.
        // An unknown type gives null, which becomes current and is sent to listeners unless the
        // current render is already null.
        MediaRender mr = mType2Render.get(type);
        if (mCurrentRender==null || !mCurrentRender.equals(mr)) {
            mCurrentRender = mr;
            notifyRenderChanged(mCurrentRender);
        }
    }

    /**
     * Returns false when no render has this type or it is already current.
     */
    public boolean changeRender(int type) {
        MediaRender r = getRender(type);
        return changeRender(r);
    }

    public boolean changeRender(String uuid) {
        return changeRender(getRender(uuid));
    }

    /**
     * Steps run in this order: save the previous render, replace the current one, send
     * ActionActive, run the USB-only volume and device setup, tell MediaCodecManager, then notify
     * listeners. The ActionActive reply notifies listeners a second time.
     */
    private boolean changeRender(MediaRender r) {
        if(r != null && (mCurrentRender==null ||!mCurrentRender.equals(r))) {
            mPreviousRender = mCurrentRender;
            mCurrentRender = r;
            mCurrentRender.doAction(new ActionActive(mCurrentRender),null,true);
            //针对USB 的音量初始化
            if (r.getType() == PLAYER_TYPE_USB) {
                // Volume setup only applies to USB; on first use it queries the plugin for
                // hardware volume support and limits.
                r.initVolIfNeeded();
                logger.error("pid = " + SmartUsb.get().native_get_usb_pid());
                logger.error("vid = " + SmartUsb.get().native_get_usb_vid());
                logger.error("version = " + SmartUsb.get().native_get_usb_version());
                logger.error("product_name = " + SmartUsb.get().native_get_usb_product_name());

				// The USB pid and vid are passed as decimal strings, together with the version and
				// product name, to the analysis helper.
				HibyAnalysis.addDacInfo(SmartUsb.get().native_get_usb_pid() + "", SmartUsb.get().native_get_usb_vid() + "" , SmartUsb.get().native_get_usb_version(), SmartUsb.get().native_get_usb_product_name());
            }
            MediaCodecManager.get().changeRender(mCurrentRender.getType());
            notifyRenderChanged(mCurrentRender);
            return true;
        }
        return false;
    }

    public boolean changeRender(int type,int audioSessionId,int sampleRate, int channel) {
        MediaRender r = getRender(type);
        return changeRender(r,audioSessionId,sampleRate,channel);
    }

    public boolean changeRender(String uuid,int audioSessionId,int sampleRate, int channel) {
        return changeRender(getRender(uuid),audioSessionId,sampleRate,channel);
    }

    private boolean changeRender(MediaRender r, int audioSessionId, int sampleRate, int channel) {
        // This variant requires an existing current render, so it cannot pick the first render at
        // startup, and it skips the USB volume setup.
        if(r != null && mCurrentRender!=null && !mCurrentRender.equals(r)) {
            mPreviousRender = mCurrentRender;
            mCurrentRender = r;
            mCurrentRender.doAction(new ActionActive(mCurrentRender),null,true);
            MediaCodecManager.get().changeRender(mCurrentRender.getType());
            notifyRenderChanged(mCurrentRender);
            return true;
        }
        return false;
    }

    /**
     * Ready means PREPARED or ACTIVE; getState() may block briefly while it polls a render whose
     * state is still invalid.
     */
    public boolean isCurrentRenderReady() {
        return mCurrentRender!=null &&
                (mCurrentRender.getState() == MediaRenderState.STATE_PREPARED
                        || mCurrentRender.getState() == MediaRenderState.STATE_ACTIVE);
    }

    public boolean isReady() {
        return mIsReady.get();
    }

    public void quit() {
        // A stop with type 0 is sent before the plugin manager is destroyed, so plugins still get
        // it; USB teardown comes last.
        SmartMessage msg = new SmartMessage(0,ACTION_STOP);
        mPluginManager.sendMessage(msg);
        mPluginManager.destroy();
        SmartUsb.Destroy();
    }

    public boolean hasRender(int type) {
        return mType2Render.get(type) != null;
    }

    public boolean hasRender(String uuid) {
        return mUuid2Render.get(uuid) != null;
    }

    public MediaRender getRender(String uuid) {
        return mUuid2Render.get(uuid);
    }

    public MediaRender getRender(int type) {
        return mType2Render.get(type);
    }

    public MediaRender getCurrentRender() {
        return mCurrentRender;
    }

    public MediaRender getPreviousRender() {
        return mPreviousRender;
    }

    public void renderStopImmediately() {
        if(mCurrentRender!=null)
            mCurrentRender.stopImmediately();
    }

    public int getMasterVol() {
        // Master volume is only reported for a current USB render; every other case returns -1.
        if(mCurrentRender!=null&&mCurrentRender.getType()==PLAYER_TYPE_USB) {
            return mCurrentRender.getStreamVol();
        }
        return -1;
    }

    public void volUp() {
        if(mCurrentRender!=null&&mCurrentRender.getType()==PLAYER_TYPE_USB) {
            mCurrentRender.volUp();
        }
    }

    public void volDown() {
        if(mCurrentRender!=null&&mCurrentRender.getType()==PLAYER_TYPE_USB) {
            mCurrentRender.volDown();
        }
    }


    /**
     * Both -1 and any unknown value become STATE_NOT_CONNECTED; this mapping never yields
     * STATE_INVALID.
     */
    private MediaRenderState int2State(int stateInt) {
        MediaRenderState state;
        switch(stateInt) {
            case -1:
                state = MediaRenderState.STATE_NOT_CONNECTED;
                break;
            case 0:
                state = MediaRenderState.STATE_CONNECTED;
                break;
            case 1:
                state = MediaRenderState.STATE_PREPARED;
                break;
            case 2:
                state = MediaRenderState.STATE_ACTIVE;
                break;
            default:
                state = MediaRenderState.STATE_NOT_CONNECTED;
                break;
        }
        return state;
    }

    /**
     * Mode codes written to the plugin's "vol_mode" attribute by setVolMode, which also sets
     * mVolMode to match.
     */
    private static final int VOL_MODE_DAC = 1;
    private static final int VOL_MODE_EMU = 2;

    enum VolCtlMethod {
        DAC_VOL, EMU_VOL
    }

    /**
     * Wraps one plugin. mSelf is cast to NativePlugin for every attribute read and write, and
     * volume and state are cached on the Java side.
     */
    public class MediaRender extends AbstractMediaRender {


        /**
         * Cached result of the has_vol_ctrl query, false until the first volume setup. While it is
         * false, getStreamVol and the hardware min and max getters return -1.
         */
        boolean  hasHardwareVolControl  = false;
        /**
         * One volume scale: level is the step count, min and max are device values, level_cur is
         * the current step and level_res is the step size.
         */
        class VolControl {
            int level;
            int min;
            int max;
            int level_cur; // 当前音量值
            int level_res;
            public VolControl(VolCtlMethod type) {
                this.type = type;
            }
            VolCtlMethod type;
            public VolCtlMethod getType() {
                return type;
            }
        }

        VolControl mHardwareVolControl = new VolControl(VolCtlMethod.DAC_VOL);
        VolControl mEmuVolControl = new VolControl(VolCtlMethod.EMU_VOL);

        VolCtlMethod mVolMode = VolCtlMethod.DAC_VOL;

        private MediaRenderState mState = MediaRenderState.STATE_INVALID;

        public MediaRender(IPluginManager.IPlugin host) {
            super(host);

            // For USB, -1 in the hardware fields means not yet queried; initVolIfNeeded, volUp and
            // volDown test level_cur for -1. The emulated scale gets 32 steps of size 1, starting
            // at step 23.
            if(getType() == PLAYER_TYPE_USB) {
                mHardwareVolControl.min = -1;
                mHardwareVolControl.max = -1;
                mHardwareVolControl.level = -1;
                mHardwareVolControl.level_cur = -1;
                mHardwareVolControl.level_res =-1;
                uvmap_init(mEmuVolControl,0x8100,0,1,32,23);

                if (mVolMode == VolCtlMethod.EMU_VOL) {
                    changeToEmuVolMode();
                }
            }
        }

        public int getCurVolLevel() {
            // Reads from the scale of the active mode; the trailing 0 is only reached if the mode
            // is neither value.
            return   mVolMode == VolCtlMethod.EMU_VOL ? mEmuVolControl.level_cur : (mVolMode == VolCtlMethod.DAC_VOL ? mHardwareVolControl.level_cur:0);
        }

        public int getMaxVolLevel() {
            return mVolMode == VolCtlMethod.EMU_VOL ? mEmuVolControl.level : (mVolMode == VolCtlMethod.DAC_VOL ? mHardwareVolControl.level:0);
        }

        public void initVolIfNeeded() {

            if(getType() == PLAYER_TYPE_USB){
                if (mHardwareVolControl.level_cur == -1) {
                    hasHardwareVolControl = hasHardwareVolCtrl();
                    uvmap_init(mHardwareVolControl,getHardwareStreamVolMin(),getHardwareStreamVolMax(),1,32,24);
                }
                if (!hasHardwareVolControl || mVolMode == VolCtlMethod.EMU_VOL) {
                    changeToEmuVolMode();
                }
            }
        }

        private void changeToEmuVolMode() {
            // The plugin's vol_mode is set first, then the saved step is restored (on first run
            // the current level_cur, such as 23) and its mapped value is written to the plugin.
            if (mVolMode != VolCtlMethod.EMU_VOL) {
                setVolMode(VOL_MODE_EMU);
                int vol_level = mContext.getSharedPreferences("mediarendermanager",Context.MODE_PRIVATE).getInt("emu_vol_level",mEmuVolControl.level_cur);
                mEmuVolControl.level_cur = vol_level;
                setStreamVol(uvmap_to_db(mEmuVolControl,vol_level));
                logger.debug("vol_level=" + vol_level);
            }
        }

        public void outputStreamClosed() {
        }

        public void volUp() {
            // In DAC mode the same lazy setup as initVolIfNeeded runs; the current step is written
            // before it is raised.
            if (mVolMode == VolCtlMethod.DAC_VOL) {
                if (mHardwareVolControl.level_cur == -1) {
                    hasHardwareVolControl = hasHardwareVolCtrl();
                    uvmap_init(mHardwareVolControl,getHardwareStreamVolMin(),getHardwareStreamVolMax(),1,32,24);
                }
                if (hasHardwareVolControl) {
                    setStreamVol(uvmap_to_db(mHardwareVolControl, mHardwareVolControl.level_cur));
                    volUp(mHardwareVolControl);
                } else {
                    changeToEmuVolMode();
                }
            } else {
                volUp(mEmuVolControl);
            }
        }


        private void volUp(VolControl volCtrl) {
            // Raises by level_res and clamps at level. With 32 steps, step 31 becomes 32, and step
            // 32 would become 33 and is clamped back to 32; emulated steps are saved under
            // "emu_vol_level".
            volCtrl.level_cur+=volCtrl.level_res;
            if (volCtrl.level_cur>volCtrl.level ) {
                volCtrl.level_cur = volCtrl.level;
            }
            setStreamVol(uvmap_to_db(volCtrl,volCtrl.level_cur));
            if(mVolMode == VolCtlMethod.EMU_VOL) {
                mContext.getSharedPreferences("mediarendermanager",Context.MODE_PRIVATE).edit().putInt("emu_vol_level",volCtrl.level_cur).apply();
            }
        }

        public void volDown() {
            if (mVolMode == VolCtlMethod.DAC_VOL) {
                if (mHardwareVolControl.level_cur == -1) {
                    hasHardwareVolControl = hasHardwareVolCtrl();
                    uvmap_init(mHardwareVolControl,getHardwareStreamVolMin(),getHardwareStreamVolMax(),1,32,24);
                }
                if (hasHardwareVolControl) {
                    setStreamVol(uvmap_to_db(mHardwareVolControl, mHardwareVolControl.level_cur));
                    volDown(mHardwareVolControl);
                }  else {
                    changeToEmuVolMode();
                }
            } else {
                volDown(mEmuVolControl);
            }
        }

        private void volDown(VolControl volCtrl) {
            // Lowers by level_res and clamps at 0, so step 0 stays 0; emulated steps are saved as
            // in volUp.
            volCtrl.level_cur-=volCtrl.level_res;
            if (volCtrl.level_cur<0) {
                volCtrl.level_cur = 0;
            }
            setStreamVol(uvmap_to_db(volCtrl,volCtrl.level_cur));
            if(mVolMode == VolCtlMethod.EMU_VOL) {
                mContext.getSharedPreferences("mediarendermanager",Context.MODE_PRIVATE).edit().putInt("emu_vol_level",volCtrl.level_cur).apply();
            }
        }

        public void enableForceRate(boolean enable) {
            // Forced-rate settings only go into plugin attributes; nothing on the Java side keeps
            // them.
            logger.info("enableForceRate enable=" + enable);
            ((NativePlugin) mSelf).setIntAttribute("enable_force_rate", enable ? 1:0);
        }

        public void forceSampleRate(int rate) {
            logger.info("forceSampleRate rate=" + rate);
            ((NativePlugin) mSelf).setIntAttribute("force_rate", rate);
        }

        public int [] getSupportRateList() {
            return (int[]) ((NativePlugin) mSelf).getObjectAttribute("support_rate_list");
        }

        public void setVolMode(int vol_mode) {
            logger.info("setVolMode mode=" + vol_mode);
            ((NativePlugin) mSelf).setIntAttribute("vol_mode", vol_mode);
            if (vol_mode == VOL_MODE_EMU) {
                mVolMode = VolCtlMethod.EMU_VOL;
            } else if (vol_mode == VOL_MODE_DAC) {
                mVolMode = VolCtlMethod.DAC_VOL;
            }
        }

        /**
         * Receives device values produced by uvmap_to_db, never raw step numbers.
         */
        protected void setStreamVol(int vol) {
            ((NativePlugin) mSelf).setIntAttribute("set_vol", vol);
        }

        public int getStreamVol() {
            // Returns -1 unless hardware control was detected. In emulated mode the value is
            // computed locally; in DAC mode it is read from the plugin.
            int vol = -1;
            if (hasHardwareVolControl) {
                if (mVolMode == VolCtlMethod.EMU_VOL) {
                    vol = uvmap_to_db(mEmuVolControl, mEmuVolControl.level_cur);
                } else if(mVolMode == VolCtlMethod.DAC_VOL) {
                    if (hasHardwareVolControl) {
                        vol = ((NativePlugin) mSelf).getIntAttribute("get_vol");
                        logger.info("MediaRender::getStreamVol " + vol);
                    }
                } else {
                   vol = 0;
                }
            }
            return vol;
        }

        public int getHardwareStreamVolMin() {
            // Gives -1 when hardware control is absent, so uvmap_init then builds the DAC scale
            // with min and max of -1.
            int vol_min = -1;
            if (hasHardwareVolControl) {
              vol_min= ((NativePlugin) mSelf).getIntAttribute("get_vol_min");
                logger.info("MediaRender::getStreamVolMin " + vol_min);
            }
            return vol_min;

        }

        public int getHardwareStreamVolMax() {
            int vol_max = -1;
            if (hasHardwareVolControl) {
                vol_max= ((NativePlugin) mSelf).getIntAttribute("get_vol_max");
                logger.info("MediaRender::getStreamVolMax " + vol_max);
            }
            return vol_max;
        }

        public boolean hasHardwareVolCtrl() {
            // Any positive attribute value counts as support.
            int has_vol_ctrl =  ((NativePlugin) mSelf).getIntAttribute("has_vol_ctrl");
            logger.info("MediaRender::hasVolCtrl " + has_vol_ctrl);
            return has_vol_ctrl > 0 ? true : false;
        }

        public void stopImmediately() {
            NativePlugin plugin = (NativePlugin) mSelf;
            logger.info("stopImmediately");
            plugin.setIntAttribute("stop_immediately",1);
        }


        void uvmap_init(VolControl volCtrl,int min, int max, int res, int lvls, int curr) {
            // min, max and res pass through short casts, so values above 0x7FFF become negative,
            // as 0x8100 does; level and curr are stored unchanged.
            volCtrl.level= lvls;
            volCtrl.min = (short) min;
            volCtrl.max = (short) max;
            volCtrl.level_res = (short) res;
            volCtrl.level_cur = curr;
        }

        int uvmap_to_db(VolControl volCtrl,int level) {
           int vol = 0;

            // DAC maps linearly and pins both ends. With min -100, max 0 and 32 steps, step 16
            // gives -100 + 100*16/32 = -50, step 31 or above gives 0, and step 0 gives -100.
            if (volCtrl.getType() == VolCtlMethod.DAC_VOL) {
                if (level >= volCtrl.level-1)
                    vol = volCtrl.max;
                else if(level <= 0)
                    vol = volCtrl.min;
                else
                    vol = volCtrl.min + (volCtrl.max - volCtrl.min)*level/volCtrl.level;

            } else if (volCtrl.getType()== VolCtlMethod.EMU_VOL) {

                // The emulated value is 10*log2(level_cur/level), computed from volCtrl.level_cur.
                // With level_cur 16 and 32 steps db is -10, vh is -10, vl is 0 and value is -10<<8
                // = -2560.
                float db = (float) ((Math.log( volCtrl.level_cur) / Math.log(2.0) - Math.log(volCtrl.level) / Math.log(2.0)) * 10);

                int vh = (byte) (int) db;
                int vl = ((int)((db - vh) *(-256.0f)) & 0xFF);
                int value = vl | (vh << 8);


                // Results of 255 or more are replaced by min. Only values at or below 0 are
                // returned; positive ones leave vol at 0.
                if(value >= 255) {
                    value = volCtrl.min;
                }
                if(value <= 0) {
                    vol = value;
                }
            } else {
                vol = 0;
            }
            return vol;
        }

        int uvmap_to_level(VolControl volCtrl,int db) {
            // Inverse mapping: values at or below min give step 0, values at or above max give the
            // top step, and values in between follow a log curve scaled by the square root of the
            // range.
            int level = 0;
            db = (short)db;

            if (db <= volCtrl.min) {
                level = 0;
            } else if (db >= volCtrl.max ) {
                level = volCtrl.level -1;
            } else {
                int outv = volCtrl.max - db;
                double dbv = (volCtrl.max - volCtrl.min)/256.0;
                level = (int) Math.pow(2.0, Math.log(volCtrl.level) / Math.log(2.0) - outv / 256.0 / Math.sqrt(dbv));
            }
            return level;
        }

        public void setState(MediaRenderState state) {
            this.mState = state;
        }

        public MediaRenderState getState() {
            // While the state is invalid, the plugin is polled up to three times with a 100 ms
            // sleep after each failed try. Callers can block for about 300 ms and may still get
            // STATE_INVALID back.
            int count = 0;
            while(mState == MediaRenderState.STATE_INVALID) {
                if(count++ < 3) {
                    updateStateFromPlugin();
                    if(mState != MediaRenderState.STATE_INVALID) break;
                    try {
                        Thread.sleep(100); // delay
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }

            }
            return mState;
        }

        protected void updateStateFromPlugin() {
            // -2 sets STATE_INVALID, which keeps getState polling; unknown values are logged and
            // leave mState unchanged.
            int stateInt = ((NativePlugin) mSelf).getIntAttribute("render_state");
            switch(stateInt) {
                case -2:
                    mState = MediaRenderState.STATE_INVALID;
                    break;
                case -1:
                    mState = MediaRenderState.STATE_NOT_CONNECTED;
                    break;
                case 0:
                    mState = MediaRenderState.STATE_CONNECTED;
                    break;
                case 1:
                    mState = MediaRenderState.STATE_PREPARED;
                    break;
                case 2:
                    mState = MediaRenderState.STATE_ACTIVE;
                    break;
                default:
                    logger.error("unknown state : " +stateInt);
            }
        }
    }

    /**
     * Sent to a render when it becomes current. The plugin's reply notifies listeners and marks
     * the render ACTIVE before the base class handles it.
     */
    class ActionActive extends MediaAction {

        public ActionActive(PluginWrapper host) {
            super(host, ACTION_ACTIVE);
        }


        @Override
        public ActionResult execute() {
            return null;
        }

        @Override
        public boolean onReceiveMessage(SmartMessage message) {
            MediaRender mr = (MediaRender) mHost;
            notifyRenderChanged(mr);
            mr.mState = MediaRenderState.STATE_ACTIVE;
            return super.onReceiveMessage(message);
        }
    }

    class ActionInit extends MediaAction {

        public ActionInit(PluginWrapper host) {
            super(host, ACTION_INIT);
        }


        @Override
        public ActionResult execute() {
            return null;
        }
    }

    class ActionPause extends MediaAction {

        public ActionPause(PluginWrapper host) {
            super(host, ACTION_PAUSE);
        }


        @Override
        public ActionResult execute() {
            return null;
        }
    }


    /**
     * Methods of this interface become calls on the plugin through the proxy that the constructor
     * creates.
     */
    interface RenderControlProtocol extends ICommunicationProtocol {
        int play(String url);

        void pause();

        void resume();

        void stop();

        void seek(int msec);

        int getAndroidSessionId();
    }

    interface RenderFeedbackProtocol extends ICommunicationProtocol{
        void reportPosition(int seconds);
    }

    class FeedbackHandler extends ICommunicationHandler {

        @IncomingInvocation
        public void reportPosition(int seconds) {
        }
    }
}
