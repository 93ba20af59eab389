/*
 * Holds the SDK's process-wide state and startup sequence. init stores the Context and
 * configuration, sets up log4j file logging, creates private ext_dev and Plugins folders, and
 * copies native libraries into them from assets and external storage. It then picks a default
 * output renderer and starts the native AV, USB, LHDC and UAT layers. init and deinit are
 * synchronized and guarded by sInit, so repeat calls do nothing until deinit clears the flag.
 * initOnceAfterGetPermission separately pushes the device id and OS details to the native layer.
 */
package com.zalvira.music.sdk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.sdk.util.LogPlus;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import de.mindpipe.android.logging.log4j.LogConfigurator;

public class HibyMusicSdk {

		/**
		 * Callback the host installs with setAppLanguageEncoding to supply an encoding name; this
		 * class only stores and returns it.
		 */
		public interface IAppLanguageEncoding{
			String getEncodingByAppLanguage();
		}
		private static IAppLanguageEncoding appLanguageEncoding;

	/**
	 * Each DSD mode is a distinct power of two (1, 2, 4, 8), using one bit apiece.
	 */
	public static final int DSD_MODE_PCM = 1;
	public static final int DSD_MODE_DOP = 2;
	public static final int DSD_MODE_RAW = 4;
	public static final int DSD_MODE_NATIVE = 8;

	public static final String ATTR_KEY_META = "meta";
	public static final String ATTR_KEY_ARTWORK = "imge";
	/*
	 * UAC 总线采样速率
	 * */
	public static final int UAC_BUS_SPEED_AUTO = 0;
	public static final int UAC_BUS_SPEED_FULL = 2;
	public static final int UAC_BUS_SPEED_HIGH = 3;

	/*
	 * UAC 解码采样精度，导致给声卡进行不同精度数据输出
	 * */
	public static final int UAC_SAMPLEBIT_AUTO = 0;
	/**
	 * Apart from auto (0), each value equals its bit depth, so 24 means 24-bit samples.
	 */
	public static final int UAC_SAMPLEBIT_16BIT = 16;
	public static final int UAC_SAMPLEBIT_24BIT = 24;
	public static final int UAC_SAMPLEBIT_32BIT = 32;

	/**
	 * Zero means success; the failure codes below are nonzero and start at 256.
	 */
	public static final int ERR_SUCCESS = 0;

	//unsupport file type  [local file] [streaming file]
	public static final int ERR_UNSUPPORT_AUDIO = 256;

	//audio file is not exsit [local file]
	public static final int ERR_AUDIO_NOT_EXIT = 257;

	//decode exception[local] [streaming file]
	public static final int ERR_DECODE_EXCEPTION = 258;

	//IO error [local] [streaming file]
	public static final int ERR_IO_ERR = 259;

	//unknown error
	public static final int ERR_UNKNOWN = 260;

	//chagne render
	public static final int ERR_CHANGE_RENDER  = 260;

	//client analize file err
	public static final int SERVER_DATA_FORMAT_NOT_RECOGNIZE = 261;

	//resource is not exist
	public static final int RES_NOT_AVAIL = 262;

	//network is not available for local device
	public static final int NETWROK_NOT_AVAIL = 263;

	//album is online only to play
	public static final int NO_PAY_SONG = 264;

	//album is not avaliable for online play
	public static final int NOT_AVAIL_FOR_ONLINE_PLAY = 265;

	//TIDAL 无权播放的歌曲
	public static final int CAN_NOT_PLAY_TIDAL = 288;

	public static final int NO_SONY_VIP = 272;

	public static final int NO_LOGIN_SONY = 273;

	public static final int NO_LOGIN_HIBY = 275;

	public static final int MULTI_USER_TIDAL = 281;

	public static final int ERR_META_FAILED = 289;

	public static final int NO_LOGIN_TIDAL = 277;

	public static final int NO_PAY_TIDAL = 276;

	public static final int NO_NETWORK_SONY = 274;
	public static final int NO_DOWNLOAD_SONY = 278;

	public static final int NO_LOGIN_HIFI = 280;

	public static final int NEED_RELOGIN_HIFI  = 279;

	/**
	 * Renderer ids; setDefaultOutput chooses between RANDER_HIBY_HIRES and RANDER_AUDIOTRACK.
	 */
	public static final int RANDER_AUDIOTRACK = 223;
	public static final int RANDER_HIBY_MAGIC_DEVICE = 225;
	public static final int RANDER_USB = 227;
	public static final int RANDER_HIBY_HIRES = 228;
	public static final int RANDER_BULK_AUDIO = 230;
	public static final int RANDER_BLUETOOTH_LHDC = 231;
	public static final int RANDER_BLUETOOTH_UAT = 232;

	/**
	 * Device types; -1 marks an unrecognized device.
	 */
	public static final int DEVICE_TYPE_UNKNOWN = -1;
	public static final int DEVICE_TYPE_X7 = 1;
	public static final int DEVICE_TYPE_I5 = 2;
	public static final int DEVICE_TYPE_R6 = 3;

	private static final Logger logger = Logger.getLogger(HibyMusicSdk.class);

	/**
	 * Set by init and cleared to null by deinit; sConfig and sDefaultOutput keep their values
	 * across deinit.
	 */
	static Context 			      sContext;
	static HibySdkConfiguration   sConfig;
	static int                    sDefaultOutput;
	/**
	 * Guards init against running twice; deinit resets it so init can run again.
	 */
	static boolean                sInit = false;
	/**
	 * Filled only by initOnceAfterGetPermission, so these are null until it runs.
	 */
	static String				  sDeviceId;
	static String				  sDeviceOS;
	static String				  sDeviceOSVer;

	/**
	 * print stack trace
	 */
	private static boolean isPrintStackTrace = false;

	/**
	 * Prints only when enabled through setIsPrintStackTrace and the throwable is non-null;
	 * otherwise the throwable is dropped.
	 */
	public static void printStackTrace(Throwable t){
		if (isPrintStackTrace && t != null) {
			t.printStackTrace();
		}
	}

	public static HibySdkConfiguration config() {
		return sConfig;
	}

	public static Context context() {
		return sContext;
	}

	/**
	 * Copies .so files from the app's external Plugins folder into the internal one when the
	 * external file is newer. A missing internal file counts as time 0, so any dated external file
	 * is copied; e.g. an external file stamped 200 over an internal one stamped 150 is copied, but
	 * not over one stamped 200.
	 */
	private static void copyDspFile(Context context) {
		// The destination is built from sContext, so init must have set it before this runs.
		String hibyPluginPath = sContext.getFilesDir().getAbsolutePath() + "/Plugins/";

		System.out.println("tag-k hibyPluginPath : " + hibyPluginPath);

		File externalFilesDir = context.getExternalFilesDir(null);
		// External storage can be unavailable, and then nothing is copied.
		if (externalFilesDir == null) {
			return;
		}
		File externalStoragePluginDir = new File(externalFilesDir.getPath() + File.separator + "Plugins");
		System.out.println("tag-k externalStoragePluginDir : " + externalStoragePluginDir.getAbsolutePath());
		if (!externalStoragePluginDir.exists()) {
			logger.error("tag-k no plugin dir was found.");
			return;
		}
		File[] dspFiles = externalStoragePluginDir.listFiles();
		if (dspFiles == null) {
			logger.error("tag-k no file was found in plugin dir : " + externalStoragePluginDir.getAbsolutePath());
			return;
		}

		for (File dspfile : dspFiles) {
			logger.debug("tag-k dspfile:" + dspfile.getAbsolutePath());
			if (dspfile.getName().endsWith(".so")) {
				File dspFile = new File(hibyPluginPath + dspfile.getName());
				long sLastModified = 0;
				if (dspFile.exists()) {
					sLastModified = dspFile.lastModified();
				}
				// The timestamp test runs first, so no copy is attempted for an older or equally
				// old source.
				if ((dspfile.lastModified() > sLastModified) && Util.copyFile(dspfile.getPath(), dspFile.getAbsolutePath(), true)) {
					logger.debug("tag-k  copy DspFile : " + dspFile + " success!");
				} else {
					logger.error("tag-k  copy DspFile : " + dspFile + " error!");
				}
			}
		}
	}

	/**
	 * Copies the plugin libraries bundled in assets for this device's ABI into the internal
	 * Plugins folder.
	 */
	private static void copyDspFileFromAssest() {
		String hibyPluginPath = sContext.getFilesDir().getAbsolutePath() + "/Plugins/";

		System.out.println("tag-n debug 5-22 hibyPluginPath : " + hibyPluginPath);

		String assestDspFilePath;

		// Only an exact arm64-v8a primary ABI uses the 64-bit folder; every other ABI falls back
		// to armeabi-v7a.
		if ("arm64-v8a".equals(Build.CPU_ABI)) {
			assestDspFilePath = "Plugins" + File.separator + "arm64-v8a";
		} else {
			assestDspFilePath = "Plugins" + File.separator + "armeabi-v7a";
		}
		AssetManager assetManager = sContext.getAssets();
		try {
			String[] filenames = assetManager.list(assestDspFilePath);
			if (filenames == null || filenames.length == 0) {
				logger.debug("no assest plugin dir was found.");
				return;
			}

			// While SHOWGUIDVIEW is true (its default when unset), every asset file is recopied;
			// once it is false, only missing files are copied.
			boolean showGuil = sContext.getSharedPreferences("OPTION",Context.MODE_PRIVATE).getBoolean("SHOWGUIDVIEW",true);

			for (String filename : filenames) {
				File outFile = new File(hibyPluginPath + filename);
				if (!outFile.exists() || showGuil) {
					if (Util.copyFileByAssest(sContext, assestDspFilePath + File.separator + filename, outFile.getAbsolutePath())) {
						logger.debug("tag-k  copy DspFile : " + outFile + " success!");
					} else {
						logger.error("tag-k  copy DspFile : " + outFile + " error!");
					}
				}
			}
		} catch (IOException e) {
			// A failed asset listing is printed and ends the copy without rethrowing.
			e.printStackTrace();
		}
	}

	/**
	 * Copies every .so in external hiby-ext-dev into internal ext_dev with no timestamp check, and
	 * returns quietly if external storage or that folder is missing.
	 */
	private static void copyFile() {
		String extDeviceLocalPath = sContext.getFilesDir().getAbsolutePath() + "/ext_dev/";

		File externalFilesDir = context().getExternalFilesDir(null);
		if (externalFilesDir == null)
			return;

		File externalStorageDir = new File(externalFilesDir.getAbsolutePath() + "/hiby-ext-dev");
		if (!externalStorageDir.exists())
			return;

		File[] extDevicefiles = externalStorageDir.listFiles();

		if (extDevicefiles == null) {
			return;
		}

		for (File extDevicefile : extDevicefiles) {

			String localPath = extDeviceLocalPath + extDevicefile.getName();

			if (extDevicefile.getName().endsWith(".so")) {
				if (Util.copyFile(extDevicefile.getPath(), localPath, true)) {
					logger.error("copy ext-device : " + localPath + " success!");
				} else {
					logger.error("copy ext-device : " + localPath + " error!");
				}
			}
		}
	}

	/**
	 * Picks the 64- or 32-bit peqc library and copies it from assets into the given folder unless
	 * a file of the same length is already there.
	 */
	private static void copyPeqcFileToPluginsFromAsset(String hibyPluginPath) {
		String namePeqc;
		if(Util.is64Bit()){
			namePeqc = "libpeqc-64.so";
		}else{
			namePeqc = "libpeqc.so";
		}
		String anRiPeqcPath = hibyPluginPath + File.separator + namePeqc;
		try {
			AssetManager assetManager = sContext.getAssets();
			// try-with-resources closes the descriptor before the copy; any failure in this block,
			// including openFd throwing, falls through to the copy below.
			try (final AssetFileDescriptor assetFileDescriptor = assetManager.openFd(namePeqc)) {
				File anRiFile = new File(anRiPeqcPath);
				if (anRiFile.exists()) {
					long fileLength = assetFileDescriptor.getLength();
					// Equal length is the only freshness test: a 40960-byte asset over a
					// 40960-byte file skips the copy even if the contents differ.
					if (fileLength == anRiFile.length()) {
						return;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			Util.copyFileByAssest(sContext, namePeqc, anRiPeqcPath);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Destroys the MediaPlayer singleton and clears the Context; does nothing if init has not
	 * completed its guard.
	 */
	public static synchronized void deinit() {
		if(!sInit)
			return;

		MediaPlayer.getInstance().destroy();
		sInit = false;
		sContext = null;
	}

	public static IAppLanguageEncoding getAppLanguageEncoding() {
		return appLanguageEncoding;
	}

	public static int getDefaultOutput() {
		return sDefaultOutput;
	}

	public static synchronized void init(Context context, HibySdkConfiguration config) {
		// A null context leaves sInit false, so a later call with a valid context still
		// initializes.
		if (sInit || context == null) {
			return;
		}

		// The flag is set before the work below, so an exception partway through still leaves the
		// SDK marked as initialized.
		sInit = true;
		sContext = context;
		sConfig  = config;

		try {
			File dir = context.getExternalFilesDir("hibysdk");

			//init logger
			LogConfigurator logFileConfigurator = new LogConfigurator();

			// The external hibysdk folder only decides whether file logging is enabled; the log
			// file itself is written under the private getDir("hibysdk") folder.
			if (dir != null) {
				logFileConfigurator.setFileName(context.getDir("hibysdk",Context.MODE_PRIVATE)
						       + "/" + "hibysdk.log");
	            logFileConfigurator.setUseFileAppender(true);
	            logFileConfigurator.setFilePattern("%d{yyyy-MM-dd HH:mm:ss,SSS} [%-5p][%c@%t] - %m%n");
	            // Rolls over at 5 MB (5 * 1024 * 1024 = 5,242,880 bytes) and keeps up to 10
	            // backups.
	            logFileConfigurator.setMaxFileSize(5 * 1024 * 1024);
	            logFileConfigurator.setMaxBackupSize(10);
	            logFileConfigurator.setImmediateFlush(true);
			}
			
			//set log level
			logFileConfigurator.setRootLevel(Level.ALL);

			//no debug other third library log
			logFileConfigurator.setLevel("org.apache", Level.ERROR);

			//clear appenders
			logFileConfigurator.setResetConfiguration(true);

			//configure log
			logFileConfigurator.configure();
		} catch(Exception e) {
		}

		// Both target folders are created here so that the copy steps below have existing
		// destinations.
		String extDeviceLocalPath = sContext.getFilesDir().getAbsolutePath() + "/ext_dev/";
		String hibyPluginPath = sContext.getFilesDir().getAbsolutePath() + "/Plugins/";

		mkdirs(extDeviceLocalPath);
		mkdirs(hibyPluginPath);

		// Extracted before copyFile, which then copies external .so files into the same ext_dev
		// folder.
		Util.copyAsset(sContext, new File(extDeviceLocalPath, "libumsdevice.so"));

        copyFile();
        // Asset plugins are copied before external ones, so copyDspFile's timestamp test compares
        // against the freshly copied asset files.
        copyDspFileFromAssest();
        copyDspFile(sContext);

		setDefaultOutput();

		//init av service
		SmartAv.getInstance();
		SmartUsb.Initialization(context);
		SmartLHDC.Initialization(context);
		SmartUAT.Initialization(context);
		LogPlus.setSaveLogToFile(false,"hiby_music");
	}
	/**
	 * Reads the Android id, build product and release version, then passes each to the native AV
	 * layer under its own attribute key; no flag guards it, so each call sends them again.
	 */
	public static void initOnceAfterGetPermission(Context context)
	{
		sDeviceId = Util.getAndroidId(context);
		sDeviceOS =  Build.PRODUCT;
		sDeviceOSVer = Build.VERSION.RELEASE;
		SmartAv.getInstance().native_setObjectAttr("set_device_id", sDeviceId);
		SmartAv.getInstance().native_setObjectAttr("set_device_os", sDeviceOS);
		SmartAv.getInstance().native_setObjectAttr("set_dev_os_ver",sDeviceOSVer);
	}
	
	/**
	 * Creates missing parent folders too and leaves an existing path untouched.
	 */
	private static void mkdirs(String path) {
	    File file = new File(path);
	    if (!file.exists())
	        file.mkdirs();
	}

	public static void setAppLanguageEncoding(IAppLanguageEncoding language) {
		appLanguageEncoding = language;
	}

	/**
	 * Uses the HiRes renderer only when the system smart audio service library file exists, and
	 * AudioTrack otherwise.
	 */
	private static void setDefaultOutput() {
		java.io.File lib = new File("/system/lib/libsmartaudioservice.so");
		if (lib.exists()) {
			sDefaultOutput = RANDER_HIBY_HIRES;
		} else {
			sDefaultOutput = RANDER_AUDIOTRACK;
		}
	}

	public static void setIsPrintStackTrace(boolean b) {
		isPrintStackTrace = b;
	}
}
