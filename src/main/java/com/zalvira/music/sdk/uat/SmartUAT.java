/*
 * Connects UATlib with the native player. One shared instance is registered as UATlib's event
 * callback, link status is kept in static fields, and status changes and data requests are passed
 * on to native methods. A switch and a quality level saved in the "OPTION" preferences decide
 * whether sessions open by themselves and which bitrate cap and sample-rate flag apply. When
 * UATlib reports Connected and the switch is on, a session is opened; on SessionOpened, quality
 * and volume are applied and the render changes. On Disconnected, playback pauses and the render
 * is updated.
 */
package com.zalvira.music.sdk.uat;

import android.content.Context;
import android.os.Bundle;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.uatlib.UATlib;
import com.zalvira.uatlib.UATlibConf;
import com.zalvira.uatlib.UATlibDevice;
import com.zalvira.uatlib.UATlibJNI;

public class SmartUAT implements UATlib.UATlibEventNotify {
	/**
	 * Codes sent to native_uat_notify_status_changed for the matching UATlib states; SessionClosed
	 * has no code and is never sent.
	 */
	public final static int	NATIVE_UAT_DISCONNECTED 	= 0 ;
	public final static int	NATIVE_UAT_CONNECTED  	   	= 1 ;
	public final static int	NATIVE_UAT_SESSION_OPENED 	= 2 ;
	public final static int	NATIVE_UAT_SESSION_CLOSED 	= 3 ;
	public final static int	NATIVE_UAT_STREAM_STARTED 	= 4 ;
	public final static int	NATIVE_UAT_STREAM_STOP 		= 5 ;
	private static final String TAG = "SmartUAT";
	public static native int 	  				native_uat_notify_status_changed(int event);
	public static native byte[]     			native_uat_read(int size);
	public static native int        			native_uat_set_sample_rate(int value);
	public static native int 					native_uat_request_data_timeout(int value);
	/**
	 * Max kbps caps for QUALITY_AUDIO, QUALITY_BALANCE and QUALITY_CONNECTION; the connection rate
	 * is also the DataRate of every stream config.
	 */
	private static int audioQualityRate=600;
	private static int balanceQualityRate=500;
	private static int connectionQualityRate=350;
	private static Context mContext;
	/**
	 * Cached Boolean of the saved switch; it stays null until isOpenUAT loads it or setUatSwitch
	 * sets it.
	 */
	private static Object isOpenUat;
	private static boolean mSupportVolume;
	public static String prouctName="app";

	public static String getProductName() {
		return prouctName;
	}

	public static void setProductName(String prouctName) {
		SmartUAT.prouctName = prouctName;
	}

	private int mMaxVolume =0;
	/**
	 * Last volume set or recorded; -1 means none yet, which makes the SessionOpened handler pick a
	 * default.
	 */
	private static int localVolume = -1 ;
	private int mQuality = 1;
	/**
	 * Sample-rate flag from queryDeviceSampleRate, starting at 1; the audio and balance qualities
	 * pass it to the native side.
	 */
	private int mSampleRateaFlag = 1;

	private static UATlibDevice currentDevice;

	private static UATlib uatlib;
	private static UATlib.UATlibStatus currentStatus = UATlib.UATlibStatus.Disconnected;
	private static SmartUAT instance = null;
	public final static int QUALITY_AUDIO = 0;
	public final static int QUALITY_CONNECTION = 1;
	public final static int QUALITY_BALANCE = 2;

	/**
	 * The product name must be set before Initialization for this check to see it.
	 */
	private static boolean hasUat(){
		return prouctName.equals("app")||prouctName.equals("APP");
	}
	/**
	 * 初始化UAT，开启播放设备监听
	 * @param context
	 */
	public static void Initialization(Context context){
		mContext =context;
		// The instance is created only when the switch is on and the product allows it;
		// getInstance creates it with no such check.
		if (instance == null && isOpenUAT(context)) {
			if (hasUat()) {
				instance = new SmartUAT();
			}
		}

	}
	/**
	 * Reads the static mContext, which only Initialization sets, so Initialization must run before
	 * the first getInstance. The cap starts at the connection rate; the stored mQuality is applied
	 * once a session opens.
	 */
	private SmartUAT() {
		mQuality = SmartUAT.getUatQualityValue(mContext);
		UATlib.init(mContext);
		uatlib = UATlib.getInstance();
		if(uatlib != null){
			uatlib.setEventCallback(this);
		}
		UATlibJNI.getInstance().native_uatlib_set_max_kbps(connectionQualityRate);
	}
	/**
	 * Connected or SessionClosed means the link is up with no session open, which is when
	 * setUatSwitch opens one.
	 */
	public static boolean isUATConnect(){
		if(currentStatus == UATlib.UATlibStatus.Connected
				|| currentStatus == UATlib.UATlibStatus.SessionClosed){
			return true;
		}
		return false;
	}
	public static boolean isUATDevice(){
		if(currentStatus == UATlib.UATlibStatus.SessionOpened
				|| currentStatus == UATlib.UATlibStatus.StreamStarted){
			return true;
		}
		return false;
	}
	private UATlibConf   formatConv(int channels,int bitDepth,int samplerate){
		UATlibConf uatlibConf = new UATlibConf(channels,bitDepth,samplerate);
		uatlibConf.DataRate = connectionQualityRate;
		uatlibConf.QualityTable = null;
		return uatlibConf;
	}
	/**
	 * 获取单例
	 * @return SmartUAT
	 */
	public static SmartUAT getInstance(){

		if (instance == null) {
			synchronized (SmartUAT.class) {
				if (instance == null) {
					instance = new SmartUAT();
				}
			}
		}
		return instance;
	}

	/**
	 * 释放uat资源：停止流、关闭session、移除事件回调
	 */
	public void Destroy(){
		if(uatlib !=null)
		{
			uatlib.stopStream();
			uatlib.closeSession();
			uatlib.removeEventCallback(this);
		}

	}

	/**
	 * Each UATlib wrapper returns 0 when the library exists, meaning only that the request was
	 * handed on, and -1 when UATlib.getInstance gave null.
	 */
	public int openSession() {
		synchronized (this) {
			if(uatlib != null){
				uatlib.openSession("hibymusic");
				return 0;
			}
		}
		return -1;
	}

	public int startStream(int samplerate, int bitDepth, int channels ) {
		synchronized (this) {
			if(uatlib != null){
				uatlib.startStream(formatConv(samplerate,bitDepth,channels));
				return 0;
			}
		}
		return -1;
	}
	public int stopStream() {
		synchronized (this) {
			if(uatlib != null){
				uatlib.stopStream();
				return 0;
			}
		}
		return -1;
	}
	public void setLowLatency(boolean quality) {

		UATlibJNI.getInstance().setLowLatency(quality);
	}
	public int closeSession() {
		synchronized (this) {
			if(uatlib != null){
				uatlib.closeSession();
				return 0;
			}
		}
		return -1;
	}

	public static boolean isSupportVolume() {
		return mSupportVolume;
	}
	public int setVolume(int value) {
		return setVolume(value, false);
	}

	/**
	 * When isOnlyRecordNTSetDevice is true, the value is stored without a range check and the
	 * device is left alone. Otherwise the value must lie in 0..mMaxVolume, and while mMaxVolume is
	 * still 0, only 0 passes.
	 */
	public int setVolume(int value,boolean isOnlyRecordNTSetDevice) {
		if(isOnlyRecordNTSetDevice) {
			localVolume = value;
			return 0 ;
		}
		synchronized (this) {
			if(uatlib != null){
				if ( value >= 0 && value <= getMaxVolume() ) {
					uatlib.setVolume(value);
					localVolume = value;
					return 0 ;
				}
				return -1;
			}
		}
		return -1;
	}

	public int getMaxVolume() {
		return mMaxVolume;
	}
	public static int getVolume() {
		return localVolume;
	}

	/**
	 * Steps one from the stored volume: at 0, volumeDown asks for -1, which setVolume rejects, and
	 * a step above the max is rejected the same way.
	 */
	public void volumeDown() {
		setVolume(localVolume-1);
	}
	public void volumeUp() {
		setVolume(localVolume+1);
	}
	/**
	 * Switching on creates the instance and opens a session if the link is up without one.
	 * Switching off closes the session and changes the render to 223 only when the current
	 * render's devices() value is 232. commit writes the setting before the method returns.
	 */
	public static void setUatSwitch(boolean uatSwitch,Context context) {
		isOpenUat = Boolean.valueOf(uatSwitch);
		if(uatSwitch){
			getInstance();
			if(isUATConnect()){
				getInstance().openSession();
			}
		}else{
			if(MediaPlayer.getInstance().getCurrentRender().devices()==232){
				if(SmartUAT.instance!=null){
					SmartUAT.instance.closeSession();
					MediaPlayer.getInstance().changeRender(223);
				}
			}
		}
		context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit().putBoolean("UAT_SWITCH",uatSwitch).commit();
	}
	public static boolean isOpenUAT(Context context) {
		// Loaded from preferences once, with false as the default; later calls use the cached
		// value, which only setUatSwitch changes.
		if(isOpenUat == null){
			isOpenUat = Boolean.valueOf(context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).getBoolean("UAT_SWITCH",false));
		}
		return ((Boolean)isOpenUat).booleanValue();
	}
	public static int getUatQualityValue(Context context) {
		return context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).getInt("Uat_Quality",QUALITY_CONNECTION);
	}
	private static void setUatQualityValue(Context context,int quality) {
		context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit().putInt("Uat_Quality", quality).commit();
	}
	/**
	 * Saves the level first, then applies it to a live instance; if there is none, the constructor
	 * reads the saved value later.
	 */
	public static void setQuality(Context context,int quality) {
		setUatQualityValue(context, quality);
		SmartUAT instance = SmartUAT.instance;
		if(instance != null){
			instance.setQuality(quality);
		}
	}
	private void setQuality(int quality) {
		mQuality = quality;
		// Audio caps at 600 kbps and balance at 500, both using the device's sample-rate flag;
		// connection and any unknown value cap at 350 with flag 1. An active UAT render is then
		// told through setRequestPathChanged.
		switch (mQuality){
			case QUALITY_AUDIO:
				UATlibJNI.getInstance().native_uatlib_set_max_kbps(audioQualityRate);
				if(uatlib != null){
					native_uat_set_sample_rate(mSampleRateaFlag);
					if (MediaPlayer.getInstance().isUatRender())
					{
						MediaPlayer.getInstance().setRequestPathChanged();
					}
				}
				break;
			case QUALITY_BALANCE:
				UATlibJNI.getInstance().native_uatlib_set_max_kbps(balanceQualityRate);
				if(uatlib != null){
					native_uat_set_sample_rate(mSampleRateaFlag);
					if (MediaPlayer.getInstance().isUatRender())
					{
						MediaPlayer.getInstance().setRequestPathChanged();
					}
				}
				break;
			case QUALITY_CONNECTION:
			default:
				UATlibJNI.getInstance().native_uatlib_set_max_kbps(connectionQualityRate);
				if(uatlib != null){
					native_uat_set_sample_rate(1);
					if (MediaPlayer.getInstance().isUatRender())
					{
						MediaPlayer.getInstance().setRequestPathChanged();
					}
				}
				break;
		}
	}
	/**
	 * Render 232 is chosen only on SessionOpened with the switch on. Disconnected passes the
	 * choice to MediaPlayer.updateRender, and other states leave the render alone.
	 */
	private void updateRender(UATlib.UATlibStatus status){
		if(status == UATlib.UATlibStatus.SessionOpened && isOpenUAT(mContext)){
			MediaPlayer.getInstance().changeRender(232);
		}else if(status == UATlib.UATlibStatus.Disconnected){
			MediaPlayer.getInstance().updateRender();
		}
	}

	@Override
	public void StreamEventNotify(UATlib.Events event, Bundle data) {
		// Runs under the instance lock, the same one the session, stream and volume methods use.
		synchronized (this) {
			switch (event){
				case StatusChanged : {
					UATlibDevice deviceInfo = data.getParcelable(UATlib.Keys.BTDevice.toString());
					UATlib.UATlibStatus uatlibStatus = (UATlib.UATlibStatus) data.getSerializable(UATlib.Keys.StreamState.toString());
					int status = -1;

					if (uatlibStatus == null)
						return;

					// A repeated report of the current status is dropped, so each state's handling
					// runs once per change.
					if (currentStatus == uatlibStatus){
						return;
					}

					switch (uatlibStatus){
						case SessionOpened :
							status = NATIVE_UAT_SESSION_OPENED;

							if(uatlib != null){
								// The sample-rate flag is fetched before setQuality uses it, and
								// the max volume is read before the stored volume is checked
								// against it.
								mSampleRateaFlag = uatlib.queryDeviceSampleRate();
								setQuality(mQuality);
								mMaxVolume = uatlib.getMaxVolume();
								if(mMaxVolume != 0){
									mSupportVolume = true;
									// The volume defaults to a third of the max when unset or
									// above the max: a max of 15 with no stored volume gives 5,
									// which setVolume then sends.
									if(localVolume == -1  || localVolume > mMaxVolume)
										localVolume = mMaxVolume/3;
									setVolume(localVolume);
								}else{
									mSupportVolume = false;
								}
							}
							break;
						case StreamStarted :
							status = NATIVE_UAT_STREAM_STARTED;
							break;
						case StreamStop :
							status = NATIVE_UAT_STREAM_STOP;
							break;
						case Connected:
							status = NATIVE_UAT_CONNECTED;
							if(deviceInfo != null){
								currentDevice = deviceInfo;
							}
							// With the switch on, a session opens at once; its SessionOpened event
							// later applies quality, volume and render.
							if(isOpenUAT(mContext)){
								openSession();
							}
							break;
						case Disconnected:
							status = NATIVE_UAT_DISCONNECTED;
							if(deviceInfo != null){
								if(currentDevice != null && currentDevice == deviceInfo) {
									currentDevice = null;
								}
							}
							// Pauses only when the UAT render is the one currently playing.
							if(MediaPlayer.getInstance().isUatRender() && MediaPlayer.getInstance().isPlaying())
								MediaPlayer.getInstance().pause();
							break;
						default:break;
					}
					if(status != -1){
						native_uat_notify_status_changed(status);
					}
					// currentStatus changes before updateRender runs, so isUATConnect and
					// isUATDevice already show the new state.
					currentStatus  = uatlibStatus;
					updateRender(uatlibStatus);
				}
				break;
				case RequestData :{
					// Asks native code for exactly the requested number of bytes; a null or empty
					// result writes nothing.
					int dataSize = data.getInt(UATlib.Keys.DataSize.toString());
					byte[] tmpData = native_uat_read(dataSize);
					if(uatlib != null && tmpData != null && tmpData.length > 0){
						uatlib.writeStream(tmpData,tmpData.length);
					}
				}
				break;
				case RequestDataTimeout : {
					native_uat_request_data_timeout(0);
				}
				break;
				default:break;
			}
		}
	}

}
