/*
 * Keeps a set of codec plugins found by a PluginManager, picks one as the current codec, and sends
 * playback commands to it as action objects that write their arguments into the outgoing message
 * in prepareExecAsync. Plugin messages come in through onMessage and go first to the codec whose
 * UUID matches msg.source. Any message that codec does not consume updates the shared position,
 * stop and preparing state and is passed on to the OnPlayStateListeners. onAddPlugin and
 * onPluginDead keep the codec list and the UUID and type lookups in step. When the manager becomes
 * ready it initializes type 220, or else the first registered type, and the inner metadata
 * provider turns codec metadata and cue sheets into normalized MediaInfo entries.
 */
package com.lormelor.libsmartplayer;

import com.zalvira.music.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import com.lormelor.libpluginframework.IPluginManager;
import com.lormelor.libpluginframework.NativePlugin;
import com.lormelor.libpluginframework.PluginManager;
import com.lormelor.libpluginframework.SmartOutputStream;
import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.SmartMessage;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.utils.Util;

import cue.ParsedSection;
import cue.CueIndex;
import cue.EncodingDetector;
import cue.CueSheet;
import cue.CueTrack;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaCodecManager implements PluginManager.OnMessageListener 
{
	public static final String TAG  = "MediaCodecManager";

	/**
	 * Maps a cue FILE type keyword to the extension that getCueAudioFile tries last.
	 */
	static HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();
	
	public static final String PLUGIN_SERVICE_ACTION = "LormeLor-Media-Framework-Codec-Plugin";
	/**
	 * Assigned at the end of the constructor, so get() returns null until a manager has been
	 * constructed.
	 */
	private static   MediaCodecManager instance;
	
	static {
	
		cueFileTypeToExtension.put("WAVE", "wav"); //$NON-NLS-1$
		cueFileTypeToExtension.put("MP3", "mp3"); //$NON-NLS-1$
		cueFileTypeToExtension.put("BINARY", "bin"); //$NON-NLS-1$
	}
	/**
	 * Interface that notifies callers about playing events
	 *
	 */
	public static interface OnPlayStateListener {
		void onMusicComplete();
		void onCurrentPosition(int mesc);
		void onMusicStart();
		void onCodecError(int code);
	}
	
	/**
	 * Error codes carried under KEY_ERR_CODE in ACTION_REPORT_ERR messages; onMessage also
	 * switches the render to type 223 for ERR_IO_ERR and ERR_UNKNOWN.
	 */
	public static final int ERR_UNSUPPORT_AUDIO                 = 0x100;
	public static final int ERR_AUDIO_NOT_EXIT                  = 0x101;
	public static final int ERR_DECODE_EXCEPTION                = 0x102;
	public static final int ERR_IO_ERR                          = 0x103;
	public static final int ERR_UNKNOWN                         = 0x104;
	
	public static final String KEY_ACTION_STATUS = "action_status";
	
	/**
	 * Action codes of messages coming from plugins, dispatched in onMessage when the owning codec
	 * does not consume them.
	 */
	public static final int ACTION_RENDER_CHANGED = 0x1004;

	public static final int ACTION_REPORT_POS    = 0x1001;
	public static final int ACTION_PLAY_COMPLETE = 0x1002;
	public static final int ACTION_REPORT_ERR    = 0x1003;
	public static final int ACTION_STREAM_START    = 0x1005;
	
	public  static final String KEY_ERR_CODE = "err_code";
	public  static final String KEY_MEDIA_POS = "arg_time";
	public  static final String KET_RENDER_CHANGED_TYPE = "render_type";

	public static final int REPLY_GET_POS    = 5;

	/**
	 * Action codes that the action classes below pass to MediaAction; ACTION_GET_POS has the same
	 * value, 5, as REPLY_GET_POS.
	 */
	public static final int ACTION_PLAY = 1;
	public static final int ACTION_PAUSE = 2;
	public static final int ACTION_STOP = 3;
	public static final int ACTION_SEEK = 4;
	public static final int ACTION_GET_POS = 5;
	public static final int ACTION_RESUME = 6;
	public static final int ACTION_INIT =  7;
	public static final int ACTION_SHUTDOWN = 8;
	public static final int ACTION_MUSIC_FINISH = 9;
	public static final int ACTION_SEAMLESS_ENABLE = 17;
	public static final int ACTION_CHANGE_RENDER = 9;
	public static final int ACTION_DOP_ENABLE = 16;
	

	/**
	 * Bundle keys that ActionPlay.prepareExecAsync writes into the play message.
	 */
	public static final String PLAY_ARG_INDEX = "arg_index";
	public static final String PLAY_ARG_START_POS = "arg_start_pos";
	public static final String PLAY_ARG_STOP_POS = "arg_stop_pos";
	public static final String PLAY_ARG_URI = "arg_uri";
	
	public static final String PLAY_ARG_BITRATE  = "arg_bitrate";
	public static final String CR_ARG_RENDER_TYPE = "render_type";

	public static final String ENALBE_SEAMLESS = "enable_seamless";
	public static final String ENALBE_DOP = "enable_dop";
	

	/**
	 * Holds the same string, "arg_time", as KEY_MEDIA_POS.
	 */
	public static final String SEEK_ARG_TIME = "arg_time";
	public static final String RES_GET_POS= "res_get_pos";
	
	/**
	 * Values returned by getOutputFormat; PCM is also what the manager reports while no codec is
	 * current.
	 */
	public static final int OUTPUT_FORMAT_PCM = 0x01;
	public static final int OUTPUT_FORMAT_DSD = 0x02;
	
	
	/**
	 * Talks to its plugin only through named attributes, so every method casts mSelf to
	 * NativePlugin; a plugin of another class would throw ClassCastException on any of these
	 * calls.
	 */
	class MediaCodec extends PluginWrapper
	{
		public MediaCodec(IPluginManager.IPlugin plugin) {
			super(plugin);
		}
		
		/**
		 * ActionPlay calls this while it fills in the play message.
		 */
		public void standby()
		{
			((NativePlugin)mSelf).setIntAttribute("standby", 1);
		}
		public int getOutputFormat()
		{
			return Integer.valueOf(((NativePlugin)mSelf).getIntAttribute("output_format"));
		}
		
		/**
		 * The attribute name is "imge" followed by the uri; a null or empty uri skips the plugin
		 * and yields null, and any non-null result is cast, so a result of another type throws.
		 */
		public SmartAudioArtworkData getArtworkData(String uri) {
			
			Object data = null;
			if (uri != null && !"".equals(uri)) {
				data = ((NativePlugin)mSelf).getObjectAttribute("imge"+uri);							
			}
			return data != null ? (SmartAudioArtworkData) data : null;
		}
		
		public void setEqEnable(boolean enable) {
			((NativePlugin)mSelf).setIntAttribute("eq_enable", enable ? 1 : 0);
		}
		
		public void setEqMode(int mode)
		{
			((NativePlugin)mSelf).setIntAttribute("eq_mode", mode);
		}
		
		/**
		 * The uri is part of the attribute name in both directions: gains go in under "set_gains"
		 * plus the uri and are read back under "get_gains" plus the uri.
		 */
		public void setEqGains(String uri, float[] gains)
		{
			((NativePlugin)mSelf).setObjectAttribute("set_gains"+uri, gains);
		}
		
		public float[] getEqGains(String uri) {
			return (float[])((NativePlugin)mSelf).getObjectAttribute("get_gains"+uri);
		}
		
		/**
		 * Yields null for a null or empty uri and for any result that is not a MediaInfo.
		 */
		public MediaInfo getMetaInfo(String uri) {
			Object data = null;
			if (uri != null && !"".equals(uri)) {
				data = ((NativePlugin)mSelf).getObjectAttribute("meta"+uri);							
			}
			
			return data != null && data instanceof MediaInfo ? (MediaInfo) data : null;
		}
		
		/**
		 * Reads the same "meta" attribute as getMetaInfo, but keeps only a List result; its
		 * elements are not checked, and anything else yields null.
		 */
		@SuppressWarnings("unchecked")
		public List<MediaInfo> getIsoMetaInfo(String uri) {
			
			Object rev = ((NativePlugin)mSelf).getObjectAttribute("meta"+uri);	
			return rev != null && rev instanceof List ? (List<MediaInfo>) rev : null;
		}
		
		/**
		 * The stream must be a SmartOutputStream, because only its native pointer is handed over,
		 * as an int attribute.
		 */
		public void setOutputStream(OutputStream stream) {
			((NativePlugin)mSelf).setIntAttribute("output_stream", ((SmartOutputStream)stream).getPtr());
		}
		
		public int getCurrentStreamDuration()
		{
			return Integer.valueOf(((NativePlugin)mSelf).getIntAttribute("duration"));
		}

		
	}

	
	/**
	 * Plugin type tried first when the plugin manager reports ready.
	 */
	public static final int DEFAULT_CODEC = 220;
	protected OutputStream mOutStream;
	protected MediaCodec mCurrentCodec;
	protected MetaDataProviderService.IMetaDataProvider mMetaProvider;
	/**
	 * Turns true only at the end of the ready callback, after the starting codec has been
	 * requested.
	 */
	protected AtomicBoolean mIsReady = new AtomicBoolean(false);
	
	/**
	 * While true, ACTION_REPORT_POS messages leave mPosition unchanged; ACTION_STREAM_START and
	 * any reply to the play action set it back to false.
	 */
	protected boolean isPreparing = false;

	/**
	 * Last known position: zeroed on play, stop and error, and by position reports that arrive
	 * while stopped.
	 */
	protected int mPosition = 0;
	/**
	 * Set by stop() and cleared by play(); while set, position reports zero mPosition instead of
	 * notifying listeners.
	 */
	protected boolean mIsStop = false;
	/**
	 * Changed only when a DoP action receives a message, never when the action is sent.
	 */
	protected boolean mDopState = false;
	
	
	/**
	 * Three views of the same registered codecs; onAddPlugin and onPluginDead must keep them in
	 * step.
	 */
	protected List<MediaCodec> mCodecList = new ArrayList<MediaCodec>();
	protected HashMap<String, MediaCodec> mUuid2Codec = new HashMap<String, MediaCodec>();
	protected SparseArray<MediaCodec> mType2Codec = new SparseArray<MediaCodec>();
	protected PluginManager mPluginManager;
	protected Context mContext;

	@Override
	public void onMessage(SmartMessage msg) 
	{
		// codec.onReceiveMessage decides whether the message is consumed, and only unconsumed
		// messages reach the switch below; a message from an unknown source is logged and still
		// handled here.
		MediaCodec codec = mUuid2Codec.get(msg.source);
		boolean consumed = false;
		if (codec != null) 
			consumed = codec.onReceiveMessage(msg);
		else 
			Log.e(TAG, "No codec is found with uuid : " + msg.source);

		if (!consumed) {
			final Bundle data = msg.getData();
			switch (msg.getAction()) {
			
			case ACTION_REPORT_ERR: {
				int errCode = data.getInt(KEY_ERR_CODE);
				// Any error report resets the position before the code is examined.
				mPosition = 0;
				
				switch (errCode) {
				case ERR_UNSUPPORT_AUDIO:
					Log.e(TAG, "ERR_UNSUPPORT_AUDIO");
					break;
				case ERR_AUDIO_NOT_EXIT:
					Log.e(TAG, "ERR_AUDIO_NOT_EXIT");
					break;
				case ERR_DECODE_EXCEPTION:
					Log.e(TAG, "ERR_DECODE_EXCEPTION");
					break;
				case ERR_IO_ERR:
					Log.e(TAG, "ERR_IO_ERR");
					// For this code and ERR_UNKNOWN, the render is switched to type 223 before
					// listeners hear of the error.
					MediaRenderManager.get().changeRender(223);
					break;
				case ERR_UNKNOWN:
					Log.e(TAG, "ERR_UNKNOWN");
					MediaRenderManager.get().changeRender(223);
					break;
				}
				
				// Every listener gets the raw code, including codes not matched by the switch
				// above.
				for (OnPlayStateListener listener : mOnPlayStateListeners) {
					listener.onCodecError(errCode);
				}
				

			}
			break;
			case ACTION_RENDER_CHANGED: {
				
				// -1 is passed when the message carries no render type.
				MediaRenderManager.get().renderChanged(data.getInt(KET_RENDER_CHANGED_TYPE, -1));
				
			}
			break;
			
			case ACTION_STREAM_START: {
				
				isPreparing = false;
				Log.e(TAG, "ACTION_STREAM_START");
				if (mOnPlayStateListeners != null) {
					for (OnPlayStateListener listener : mOnPlayStateListeners) {
						listener.onMusicStart();
					}

				}
				
			}
			break;
			
			// While stopped, a report only zeroes mPosition and nobody is notified; while
			// preparing, it is dropped; otherwise the reported value, or 0 if it is absent, is
			// stored and passed to the listeners.
			case ACTION_REPORT_POS:
				if (mIsStop) {
					mPosition = 0;
					break;
				}
				if (!isPreparing) {
					mPosition = data.getInt(KEY_MEDIA_POS, 0);		
					notifyMusicPosition(mPosition);
				}
				break;
					
			// Both completion codes lead to the same onMusicComplete notification.
			case ACTION_PLAY_COMPLETE: 
			case ACTION_MUSIC_FINISH:
				notifyMusicComplete();
				break;
			// Unlike ACTION_REPORT_POS, a get-position reply is applied even while stopped or
			// preparing.
			case REPLY_GET_POS:
				mPosition = data.getInt(RES_GET_POS,0);
				notifyMusicPosition(mPosition);
				break;
			default: break;
			}
		}
	}

	@Override
	public void onError(ErrorMessage msg) {
		
		// Only the error text "UnsupportException" reaches listeners, as ERR_UNSUPPORT_AUDIO;
		// every error text is logged.
		if (msg.getError().equals("UnsupportException")) {
			for (OnPlayStateListener listener : mOnPlayStateListeners) {
				listener.onCodecError(ERR_UNSUPPORT_AUDIO);
			}
		}
		Log.e(TAG, msg.getError());
	}

	@Override
	public void onAddPlugin(IPluginManager.IPlugin plg) {
		Log.d(TAG, "add Codec : " + plg.getUUID());

		// A plugin whose type or UUID is already registered replaces that map entry, while the
		// list keeps both wrappers.
		MediaCodec codec = new MediaCodec(plg);
		mCodecList.add(codec);
		mType2Codec.put(plg.getType(), codec);
		mUuid2Codec.put(plg.getUUID(), codec);
	}

	@Override
	public void onConfigPlugin(IPluginManager.IPlugin plg) {

	}

	@Override
	public void onPluginDead(IPluginManager.IPlugin plg) {
		// The wrapper returned by the UUID lookup is the one taken out of the list; the type entry
		// is dropped whichever wrapper it holds.
		MediaCodec codec = mUuid2Codec.remove(plg.getUUID());
		mCodecList.remove(codec);
		mType2Codec.remove(plg.getType());
		mUuid2Codec.remove(plg.getUUID());
	}

	
	/**
	 * This and the following delegating methods do nothing, or return null, until a codec's init
	 * callback has set mCurrentCodec.
	 */
	public SmartAudioArtworkData getArtworkData(String uri) {
		
		return mCurrentCodec != null ? mCurrentCodec.getArtworkData(uri) : null;
	}
	
	public void setEqEnable(boolean enable) {
		if (mCurrentCodec != null)
			mCurrentCodec.setEqEnable(enable);
	}
	
	public void setEqMode(int mode)
	{
		if (mCurrentCodec != null)
			mCurrentCodec.setEqMode(mode);
	}
	
	public void setEqualizerGain(String uri, float[] gains)
	{
		// Exactly 11 gains are required; any other length is only logged, and a null array throws
		// NullPointerException.
		if (gains.length != 11)
			Log.e(TAG, "gains counts not 11");
		else
		if (mCurrentCodec != null)
			mCurrentCodec.setEqGains(uri, gains);
	}
	
	public float[] getEqualizerGain(String uri)
	{
		return mCurrentCodec != null ? mCurrentCodec.getEqGains(uri) : null;
	}
	
	public String getSearchPath() {
		return mPluginManager.getSearchPath();
	}
	
	public MetaDataProviderService.IMetaDataProvider getMetaDataProvider() {
		
		// Created once and reused; changeCodec registers this same provider globally each time a
		// codec finishes initializing.
		if (mMetaProvider == null) 
			mMetaProvider = new SmartAudioMetaProvider();

		return mMetaProvider;
	}
	
	public boolean getDopState()
	{
		return mDopState;
	}
	
	public int getOutputFormat()
	{
		return mCurrentCodec != null ? mCurrentCodec.getOutputFormat() : OUTPUT_FORMAT_PCM;
	}
	
	public void DopEnable(boolean enable)
	{
		// mDopState is not touched here; ActionDopEnable updates it when the plugin answers.
		if (mCurrentCodec != null)
			mCurrentCodec.doAction(new ActionDopEnable(mCurrentCodec, enable), null, true);
	}
	
	/**
	 * True only means a codec of that type is registered and its init was sent; the switch
	 * completes later, in the init callback.
	 */
	public boolean changeCodec(int type) 
	{
		return changeCodec(mType2Codec.get(type));
	}
	
	public boolean changeCodec(final String uuid) 
	{
		return changeCodec(mUuid2Codec.get(uuid));
	}

	private boolean changeCodec(final MediaCodec codec)
	{
		if (codec != null)  {
			
			// The old codec's shutdown is sent before the new codec's init, and mCurrentCodec
			// keeps pointing at the old codec until that init callback runs.
			if (mCurrentCodec != null)  {
				mCurrentCodec.doAction(new ActionShutdown(mCurrentCodec), new ActionCallback() {

					@Override
					public void onResult(IMediaAction action, ActionResult result) {
						Log.d(TAG, "codec : " + codec.getName() + " has shutdown.");
					}
				}, true);
			}
			
		    codec.doAction(new ActionInit(codec), new ActionCallback() {

				@Override
				public void onResult(IMediaAction action, ActionResult result) {
					
					// Holding the MediaCodec.class lock here and in setCodecOutput makes sure a
					// stream set at the same time reaches the new codec from one side or the
					// other.
					synchronized(MediaCodec.class) {
						mCurrentCodec = codec;
						// Every completed init installs this manager's provider with
						// MetaDataProviderService, so cue and ISO lookups reach the current codec.
						MetaDataProviderService.setProvider(getMetaDataProvider());
						if (mOutStream != null) {
							mCurrentCodec.setOutputStream(mOutStream);
						}
					}
					
					Log.d(TAG, "codec : " + codec.getName() + " init complete.");
				}
			}, true);
		    
		    return true;
		}
		
		return false;
	}
	
	private static void onnNativeTestString(String s)
	{
		
		try {
			byte[] bytes = s.getBytes("UTF-16LE"); //$NON-NLS-1$
			new String(bytes, "GBK"); //$NON-NLS-1$
			Log.d(TAG, s);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(TAG, "shitdddddd"); //$NON-NLS-1$
		}
	}
	
	public  static MediaCodecManager get()
	{
		return instance;
	}

	public  boolean isReady()
	{
		return mIsReady.get();
	}
	
	public MediaCodecManager(Context ctx) {
		mContext = ctx;
		// Plugins are kept under "plugins/codec" in the app's cache directory, and the message
		// listener is registered before start() so that no plugin message is missed.
		mPluginManager = new PluginManager(ctx,
				PLUGIN_SERVICE_ACTION, 
				mContext.getCacheDir().getAbsolutePath() + "/plugins/codec",
				"SydaVik Codec Manager v1.0");
		mPluginManager.setOnMessageListener(this);
		mPluginManager.addOnReadyListener(new PluginManager.OnManagerReadyListener() {
			
			@Override
			public void onReady() {
				
				// If type 220 is not registered, keyAt(0) gives the smallest registered type,
				// because SparseArray keeps its keys in ascending order; with no codecs at all,
				// the manager still becomes ready but has no codec.
				if (!changeCodec(DEFAULT_CODEC)) {
					Log.d(TAG, "Default Codec not found, change to Codec 0.");
					if (mType2Codec.size() > 0)
						changeCodec(mType2Codec.keyAt(0));
				}
				else
					Log.d(TAG, "Using default Codec : " + DEFAULT_CODEC);

				mIsReady.set(true);
			}
		});
		mPluginManager.start();
		instance = this;
	}

	public List<IPluginManager.IPlugin> getPluginList() {
		return mPluginManager.getAllPlugins();
	}
	

	/**
	 * The stream is kept even while no codec exists, so changeCodec can attach it once a codec has
	 * initialized.
	 */
	public void setCodecOutput(OutputStream stream) {
		mOutStream = stream; 
		synchronized(MediaCodec.class) {
			if (mCurrentCodec != null) mCurrentCodec.setOutputStream(mOutStream);
		}
	}
	
	public int getCurrentStreamDuration() {
		return mCurrentCodec != null ? mCurrentCodec.getCurrentStreamDuration() : 0;
	}
	
	public int getPosition()
	{
		return mPosition;
	}
	
	/**
	 * mIsStop is cleared even when no codec is available; stopPost is sent as PLAY_ARG_STOP_POS.
	 */
	public void play(String uri, int startPos, int stopPost, int index) {
		if (mCurrentCodec != null)  
			mCurrentCodec.doAction(new ActionPlay(mCurrentCodec, uri, startPos, stopPost, index), null, true);
		else 
			Log.e(TAG, "!!!NO codec !!!");
		mIsStop = false;
	}

	public void pause() {
		if (mCurrentCodec != null) 
			mCurrentCodec.doAction(new ActionPause(mCurrentCodec), null, true);
	}

	public void resume() {
		if (mCurrentCodec != null) 
			mCurrentCodec.doAction(new ActionResume(mCurrentCodec), null, true);
	}

	/**
	 * The state is reset even without a codec, so position reports are zeroed from then until the
	 * next play().
	 */
	public void stop() {
		if (mCurrentCodec != null) 
			mCurrentCodec.doAction(new ActionStop(mCurrentCodec), null, true);
		mIsStop = true;
		mPosition = 0;
	}

	public void seek(int mesc) {
		if (mCurrentCodec != null) 
			mCurrentCodec.doAction(new ActionSeek(mCurrentCodec, mesc), null, true);
	}
	
	public void seamless(boolean enable)
	{
		if (mCurrentCodec != null)
			mCurrentCodec.doAction(new ActionSeamless(mCurrentCodec, enable ? 1 : 0), null, true);
	}

	public void changeRender(int type)
	{
		if (mCurrentCodec != null)
			mCurrentCodec.doAction(new ActionChangeRender(mCurrentCodec, type), null, true);
	}

	public void quit() {
		// A last message goes out through the plugin manager before it is destroyed; the codec
		// maps and mCurrentCodec are left as they are.
		SmartMessage msg = new SmartMessage(0, 3);
		mPluginManager.sendMessage(msg);
		mPluginManager.destroy();
	}

	/**
	 * The notify loops iterate this ArrayList directly, so adding or removing a listener inside a
	 * callback throws ConcurrentModificationException.
	 */
	protected List<OnPlayStateListener> mOnPlayStateListeners = new ArrayList<OnPlayStateListener>(); 
	
	// Player listener
	public void addOnPlayStateListener(OnPlayStateListener l) {
		if (l != null) {
			mOnPlayStateListeners.add(l);
		}
	}

	public void removeOnPlayStateListener(OnPlayStateListener l) {
		if (l != null) {
			mOnPlayStateListeners.remove(l);
		}
	}

	private void notifyMusicComplete() {
		for (OnPlayStateListener listener : mOnPlayStateListeners) {
			listener.onMusicComplete();
		}
	}

	private void notifyMusicPosition(int position) {
		for (OnPlayStateListener listener : mOnPlayStateListeners) {
			listener.onCurrentPosition(position);
		}
	}
	
	/**
	 * Each action class below hands its action code to MediaAction and writes any arguments into
	 * the outgoing message in prepareExecAsync; execute returns null in each of them.
	 */
	class ActionSeek extends MediaAction {

		int mSeekTime;
		
		public ActionSeek(PluginWrapper host, int time) {
			super(host, ACTION_SEEK);
			mSeekTime = time;
		}

		@Override
		public ActionResult execute() {
			return null;
		}
		
		@Override
		public void prepareExecAsync(ActionCallback cb, SmartMessage msg) {
			// The seek target is stored under "arg_time", the same key that position reports use.
			msg.putInt(SEEK_ARG_TIME, mSeekTime);
		}
	}
	
	class ActionChangeRender extends MediaAction {

		int type;
		
		public ActionChangeRender(PluginWrapper host, int type) {
			super(host, ACTION_CHANGE_RENDER);
			this.type = type;
			
		}

		@Override
		public ActionResult execute() {
			return null;
		}
		
		@Override
		public void prepareExecAsync(ActionCallback cb, SmartMessage msg) {
			msg.putInt(CR_ARG_RENDER_TYPE, type);
		}
	}
	

	
	class ActionSeamless extends MediaAction
	{
		int enable;
		public ActionSeamless(PluginWrapper host, int enable) {
			super(host, ACTION_SEAMLESS_ENABLE);
			this.enable = enable;
		}

		@Override
		public ActionResult execute() {
			return null;
		}
		
		@Override
		public void prepareExecAsync(ActionCallback cb, SmartMessage msg) {
			msg.putInt(ENALBE_SEAMLESS, enable);
		}
	}
	
	class ActionDopEnable extends MediaAction
	{
		int value;
		public ActionDopEnable(PluginWrapper host, boolean enable) {
			super(host, ACTION_DOP_ENABLE);
			value = enable ? 1 : 0;
		}

		@Override
		public ActionResult execute() {
			return null;
		}
		
		@Override
		public void prepareExecAsync(ActionCallback cb, SmartMessage msg) {
			msg.putInt(ENALBE_DOP, value);
		}
		
		@Override
		public boolean onReceiveMessage(SmartMessage msg) {
			
			// mDopState takes the requested value whatever the plugin's message says.
			mDopState = value == 1 ? true : false;
			return super.onReceiveMessage(msg);
		}
	}
	
	/**
	 * Init and shutdown send only their action code, with no arguments.
	 */
	class ActionInit extends MediaAction
	{
		public ActionInit(PluginWrapper host) {
			super(host, ACTION_INIT);
		}

		@Override
		public ActionResult execute() {
			return null;
		}
	}
	
	class ActionShutdown extends MediaAction
	{
		public ActionShutdown(PluginWrapper host) {
			super(host, ACTION_SHUTDOWN);
		}

		@Override
		public ActionResult execute() {
			return null;
		}
	}
	
	class ActionPlay extends MediaAction {

		String  uri;
		int startPosition;
		int endPosition;
		int index;
		public ActionPlay(PluginWrapper host, String uri, int startPosition, int endPositon, int index) {
			super(host, ACTION_PLAY);
			this.uri = uri;
			this.startPosition = startPosition;
			this.endPosition = endPositon;
			this.index = index;
		}

		@Override
		public ActionResult execute() {
			return null;
		}
		
		@Override
		public void prepareExecAsync(ActionCallback cb, SmartMessage msg) {
			msg.putString(PLAY_ARG_URI, uri);
			msg.putInt(PLAY_ARG_START_POS, startPosition);
			msg.putInt(PLAY_ARG_STOP_POS, endPosition);
			msg.putInt(PLAY_ARG_INDEX, index);
			
			// Filling in the message also zeroes the position and puts the codec in standby.
			mPosition = 0;
			((MediaCodec)mHost).standby();
		}
		
		@Override
		public boolean onReceiveMessage(SmartMessage msg) {
			
			// Any reply to the play action zeroes the position again and ends the preparing state,
			// so later position reports reach the listeners.
			mPosition = 0;
			isPreparing = false;
			return super.onReceiveMessage(msg);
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
	
	class ActionResume extends MediaAction {

		public ActionResume(PluginWrapper host) {
			super(host, ACTION_RESUME);
		}

		@Override
		public ActionResult execute() {
			return null;
		}
	}

	class ActionStop extends MediaAction {

		public ActionStop(PluginWrapper host) {
			super(host, ACTION_STOP);
		}

		@Override
		public ActionResult execute() {
			return null;
		}
	}

	class SmartAudioMetaProvider implements MetaDataProviderService.IMetaDataProvider
	{
		@Override
		public MediaInfo getMetaInfo(String uri) {
			
			Log.e(TAG, "getMetaInfo : " + uri);
			// The codec's MediaInfo goes through the three-argument fix, which turns zero-length
			// results into null.
			MediaInfo info = mCurrentCodec != null ? mCurrentCodec.getMetaInfo(uri) : null;
			return fix(info, uri, false);
		}
		
		@Override
		public List<MediaInfo> getIsoMediaInfoList(String uri) {
			
			// Each ISO entry is fixed with isiso set to true, and zero-length entries are dropped;
			// the result is an empty list if every entry is dropped, and null if the codec
			// returned no list.
			List<MediaInfo> rev = mCurrentCodec != null ? mCurrentCodec.getIsoMetaInfo(uri) : null;
			if (rev != null) {
				List<MediaInfo> newrev = new ArrayList<MediaInfo>();
				for (MediaInfo info : rev) {
					info = fix(info, uri, true);
					if (info != null) newrev.add(info);
				}
				return newrev;
			}
			
			return null;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public List<AudioItem> getCueAudioList(String uri) {
			// Every failure path below returns this null rather than an empty list.
			List<AudioItem> list = null;
			File cueFile = new File(uri);
			CueSheet cueSheet = null;

			try {
				cueSheet = EncodingDetector.parse(cueFile);
			} catch (Exception e) {
				e.printStackTrace();
				return list;
			}
			
			if (cueSheet == null || cueSheet.getFiles() == null 
					|| cueSheet.getFiles().isEmpty())
				return list;
			
			// Only the sheet's first FILE entry is used, so every track is mapped onto that single
			// audio file.
			File audioFile = getCueAudioFile(cueSheet, cueFile);
			
			if (audioFile == null) 
				return list;
			
			// Goes through the globally registered provider, which changeCodec sets to this
			// manager's provider once a codec has initialized.
			MediaInfo audioInfo = MetaDataProviderService.getProvider().getMetaInfo(audioFile.getAbsolutePath());
			
			if (audioInfo == null) return list;
			
			list = new ArrayList<AudioItem>();
		
			List<MediaInfo> infoList = new ArrayList<MediaInfo>();
			MediaInfo prev = null;
			// Title comes from the track, album from the sheet and artist from the track performer
			// or else the sheet performer; missing album and artist fall back to the audio file's
			// tags, and the technical fields are copied from the audio file.
			for (CueTrack t : cueSheet.getTracks()) {

				MediaInfo info = new MediaInfo();
				info.name = t.getTitle();
				info.album = cueSheet.getAlbum();
				if (info.album == null)
					info.album = audioInfo.album;
				info.artist = t.getPerformer() != null ? t.getPerformer() : cueSheet.getPerformer();
				if (info.artist == null)
					info.artist = audioInfo.artist;
				info.bitRate = audioInfo.bitRate;
				info.sampleRate = audioInfo.sampleRate;
				info.sampleSize = audioInfo.sampleSize;
				info.channel = audioInfo.channel;
				info.size = audioInfo.size;
				info.comment = info.comment;
				info.path = audioInfo.path;
				info.quality = audioInfo.quality;
				info.style = audioInfo.style;
				info.year = audioInfo.year;
				info.source = 103;
				info.startLocationMilli = getStartLocationOfCueTrack(t);
				// The placeholder length 1 keeps the two-argument fix from discarding the track,
				// since it drops length 0; for tracks starting at 0, 180000 and 420000 with a file
				// length of 600000, the loop and the last step give lengths 180000, 240000 and
				// 180000.
				info.length = 1;
				// the previous track ends where this one starts
				if (prev != null)
					prev.length = info.startLocationMilli - prev.startLocationMilli;
				
				// fix returns the same object here, so the length set on prev later still reaches
				// the entry in infoList.
				prev = fix(info, audioFile.getPath());
				
				infoList.add(prev);
			}
			// The last track runs from its start to the end of the audio file.
			if (prev != null) prev.length = audioInfo.length - prev.startLocationMilli;
			
			for (MediaInfo info : infoList)  {
				
				list.add(AudioItem.from(info));
			}

			return list;
		}
		
		/**
		 * Drops zero-length info; otherwise it fills a missing name with the full file name,
		 * extension included, and sets the size from the file.
		 */
		private MediaInfo fix(MediaInfo info, String uri)
		{
			if (info != null) {
				
				if (info.length == 0) info = null;
				else {
					File file = new File(uri);
					if (info.name == null) info.name = file.getName();
					info.size = file.length();
				}
			}
			
			return info;
		}
		
		@SuppressWarnings("unchecked")
		private int getStartLocationOfCueTrack(CueTrack track) {
			// The start is the track's last listed index, and frames are ignored: 03:25:40 gives
			// (3*60+25)*1000 = 205000.
			List indices = track.getIndexes();
			if (indices == null || indices.isEmpty())
				return 0;
			CueIndex lastIndex =  ((List<CueIndex>) indices).get(indices.size() - 1);
			
			return (lastIndex.getTime().getMinutes() * 60 + lastIndex.getTime().getSeconds()) * 1000;
		}
		
		private File getCueAudioFile(CueSheet cueSheet, File cueFile) {
			File audioFilePath = null;
			if (cueSheet.getFiles() == null || cueSheet.getFiles().isEmpty())
				return audioFilePath;
			// The first try is the FILE name, trimmed and lower-cased, in the cue file's folder:
			// FILE "Disc.FLAC" beside /m/a.cue gives /m/disc.flac; the next tries use the cue path
			// with the FILE name's extension, then with the extension mapped from the FILE type.
			ParsedSection cueAudioFile = (ParsedSection) cueSheet.getFiles().get(0);
			if (cueAudioFile.getFileName() == null ) 
				return audioFilePath;
			
			audioFilePath = new File(cueFile.getParent() + "/" +
					cueAudioFile.getFileName().trim().toLowerCase(Locale.getDefault()));
			
			if (audioFilePath.exists()) return audioFilePath;
			
			String ext = Util.getExtension(cueAudioFile.getFileName());
		
			if (ext != null) {
				audioFilePath = new File(Util.replaceFileExtension(cueFile.getAbsolutePath(), ext));
				if (audioFilePath.exists()) 
					return audioFilePath;
			}
			
			// A FILE type missing from cueFileTypeToExtension passes null as the extension.
			audioFilePath = new File(Util.replaceFileExtension(cueFile.getAbsolutePath(), 
					cueFileTypeToExtension.get(cueAudioFile.getFileType())));
			if (audioFilePath.exists()) 
				return audioFilePath;
			
			return null;
		}
		
		/**
		 * Always returns null.
		 */
		@Override
		public Bitmap getArtwork(String uri) {
			Bitmap bitmap = null;
			return bitmap;
		}
		

		private MediaInfo fix(MediaInfo info, String uri, boolean isiso)
		{
			if (info != null) {
				
				if (info.length == 0) info = null;
				else {
					File file;
					// Three uri forms are handled: "[common]smb", "[common]http" and plain local
					// paths; "[common]" is 8 characters long, so substring(8) leaves the smb URL
					// for SmbFile.
					if (uri.startsWith("[common]smb")) {
						
						long len = 0;
						SmbFile file0 = null;
						try {
							file0 = new SmbFile(uri.substring(8));
							// If the URL is malformed or the SMB call fails, len stays 0 and the
							// size becomes 0; a name is taken from the SmbFile only when it was
							// constructed, cut at the last dot.
							len = file0.getContentLength();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (SmbException e) {
							e.printStackTrace();
						}
						
						if (info.name == null && file0 != null) {
							info.name = file0.getName();
							if (info.name.lastIndexOf(".") >= 0)
								info.name = info.name.substring(0, info.name.lastIndexOf("."));
						}
							
						info.size = len;
	
					} else if (uri.startsWith("[common]http")) {						
						// For HTTP, only a missing name is filled in, from a string resource; the
						// size stays as the codec reported it.
						if (info.name == null) {
							info.name = mContext.getResources().getString(R.string.unknow_media_name);
						}
						
					} else {
						
						file = new File(uri);
						if (info.name == null) {
							// ISO entries get " %02d" of trackNo appended, so track 3 adds " 03".
							info.name = isiso ? 
									Util.getFileNameNoExt(uri, File.separator) + String.format(" %02d", info.trackNo)
											: Util.getFileNameNoExt(uri, File.separator);
						}
						info.size = file.length();
					}
					
					String ext = Util.getExtension(uri);
					// An .iso uri with no album gets the file name without extension as its album.
					if (ext != null && info.album == null) {
						if (ext.equalsIgnoreCase("iso"))
							info.album = Util.getFileNameNoExt(uri, File.separator);
					}
					
					if (info.album != null) info.album = info.album.trim();
					if (info.artist != null) info.artist = info.artist.trim();
					if (info.style != null) info.style = info.style.trim();
					if (info.year != null) info.year = info.year.trim();
					
					// mCurrentCodec is read without a null check; both callers reach this point
					// only with info that came from a non-null current codec.
					info.source = mCurrentCodec.getType();
				}
				
			}
			
			return info;
		}
	}
}
