/*
 * Configures logging, the image loader and the playback engine when the application process
 * starts. onCreate runs its steps in a fixed order: log4j setup, AppSetup, the custom downloader
 * and ImageLoader configuration, CacheManager, initPlayer, then PlaybackBinder. initPlayer
 * installs codec and render plugins into the cache directory, initializes SydaVik when needed,
 * binds NotificationService and applies equalizer settings read from ConfigStore. The static
 * appContext is set before initPlayer because initPlayer reads it back through getAppContext.
 */
package com.sydavik.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;

import com.activeandroid.app.Application;
import com.android.volley.VolleyLog;
import com.zalvira.music.R;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.lormelor.libsmartplayer.SydaVik;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.lormelor.libsmartplayer.utils.ExtraForHibyDownloader;
import com.lormelor.libsmartplayer.utils.HibyDownloader;
import com.lormelor.sydavik.playback.PlaybackBinder;
import com.sydavik.NotificationService.NotificationService;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

import java.io.File;

public class SydaVikApplication extends Application {
    public final static boolean DEBUG = false;

    /**
     * Set in onCreate and null until then.
     */
    static Context appContext = null;


    public String renderPluginPath;
    public String codecPluginPath;
    public String sourcePluginPath;
    private Intent launchIntent;

    public Intent getLaunchIntent() {
        return this.launchIntent;
    }


    private PlaybackBinder engine;

    /**
     * Installed into the image loader as its downloader; it also receives the
     * ExtraForHibyDownloader values passed through display options.
     */
    HibyDownloader downloader;


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            File logDir = getExternalFilesDir("log");
            LogConfigurator logConfigurator = new LogConfigurator();
            if (logDir != null) {
                // The file appender is configured only when external storage provides a log
                // directory; otherwise only the levels are set. Log files are capped at 5 * 1024 *
                // 1024 bytes.
                logConfigurator.setFileName(getExternalFilesDir("log") + "/player-debug.log");
                logConfigurator
                        .setFilePattern("%d{yyyy-MM-dd HH:mm:ss,SSS} [%-5p][%c@%t] - %m%n");
                logConfigurator.setMaxFileSize(5 * 1024 * 1024);
                logConfigurator.setImmediateFlush(true);
            }

            logConfigurator.setRootLevel(Level.INFO);
            logConfigurator.setLevel("org.apache", Level.DEBUG);
            logConfigurator.setUseLogCatAppender(false);
            // Any failure in logging setup is ignored and startup continues.
            logConfigurator.configure();
        } catch (Exception e) {
        }


        AppSetup.init(this);


        // Created before the loader configuration below, which installs it as imageDownloader.
        downloader = new HibyDownloader(this);

        // Must come before initPlayer, which casts getAppContext() to this class.
        appContext = this;

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Default options for loads that pass none; the placeholder id also reaches the downloader
        // through ExtraForHibyDownloader.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.music_default_img)
                .showImageOnFail(R.drawable.music_default_img)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888).extraForDownloader(new ExtraForHibyDownloader(R.drawable.music_default_img))
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();

        // Holds 480 dp converted to pixels and is used as the maximum width and height of bitmaps
        // kept in memory; at density 2.0 it is 960.
        int corePoolSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 480, getResources()
                        .getDisplayMetrics());

        int threadPoolSize = Runtime.getRuntime().availableProcessors();
        // At least two loader threads, so a single-core device still gets 2.
        threadPoolSize = threadPoolSize >= 2 ? threadPoolSize : 2;
        // The memory cache is one eighth of the app memory class (a 128 MB class gives 16 MB) and
        // evicts first-in first-out. LIFO processing serves the most recent requests first, and
        // the thread priority NORM_PRIORITY - 2 is 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPoolSize(threadPoolSize)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .imageDownloader(downloader)
                .memoryCache(new FIFOLimitedMemoryCache(am.getMemoryClass() * 1024 * 1024 / 8))
                .memoryCacheExtraOptions(corePoolSize, corePoolSize)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options).build();

        // Initialized before initPlayer binds NotificationService, whose cover loads use
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);



        CacheManager.getInstance().init(getApplicationContext());

        initPlayer();

        engine = new PlaybackBinder(getApplicationContext());
        engine.start();
        VolleyLog.DEBUG = false;

    }

    @Override
    public void onTerminate() {
        // Stops the player, then unbinds the connection that initPlayer bound.
        SydaVik.getInstance().quit();
        unbindService(notificationConnection);
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public ServiceConnection getNotificationConnection() {
        return notificationConnection;
    }


    /**
     * Only the equalizer is applied from stored settings.
     */
    private void applyAudioSettings() {
        applyEqualizer();
    }

    /**
     * Reads the equalizer flag, off by default. When it is on, the stored preset index (default 0)
     * is turned into gains through AppUtils and applied under the name preset.
     */
    private void applyEqualizer() {
        boolean enabled = ConfigStore.getInstance().getBoolean(
                "equalizer", SydaVikApplication.this,
                false);
        if (enabled) {
            SydaVik.getInstance().setEqEnable(true);
            int mode = ConfigStore.getInstance().getInt(
                    "preset", this, 0);
            float[] params = AppUtils.getPresetGains(mode, this);
            SydaVik.getInstance().setEqualizerGain("preset", params);
        } else {
            SydaVik.getInstance().setEqEnable(false);

        }
    }

    /**
     * mkdirs also creates missing parents; its result is not checked.
     */
    private void ensureDirectory(String p) {
        File dir = new File(p);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Creates plugins/source, codec, render and effect under the app cache directory and installs
     * four native libraries into codec and render through AppUtils.installPlugin. It then stores
     * AppUtils.getPluginState in ConfigStore.
     */
    private void setupPlugins() {
        String sdcard = getCacheDir().getAbsolutePath();
        String pluginsRoot = sdcard + "/plugins";
        String sourceFolder = pluginsRoot + "/source";
        String codecFolder = pluginsRoot + "/codec";
        String renderFolder = pluginsRoot + "/render";
        String midiFolder = pluginsRoot + "/effect";

        ensureDirectory(sourceFolder);
        ensureDirectory(codecFolder);
        ensureDirectory(renderFolder);
        ensureDirectory(midiFolder);

        File libsmartav = new File(codecFolder + "/libsmartav.so");
        AppUtils.installPlugin(this, libsmartav);

        File libsausbrender = new File(renderFolder + "/libsausbrender.so");
        AppUtils.installPlugin(this, libsausbrender);

        File libatAndroidbrender = new File(renderFolder + "/libATrender.so");
        AppUtils.installPlugin(this, libatAndroidbrender);
        File libusbBrender = new File(renderFolder + "/libusbrender.so");
        AppUtils.installPlugin(this, libusbBrender);

        ConfigStore.getInstance().putValue(AppUtils.PLUGIN_STATE_KEY,
                AppUtils.getPluginState(getApplicationContext()),
                getApplicationContext());

    }

    /**
     * Shows a bitmap as a BitmapDrawable built with the app resources, so the display density is
     * taken into account.
     */
    class DrawableBitmapDisplayer implements BitmapDisplayer {

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware,
                            LoadedFrom loadedFrom) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            imageAware.setImageDrawable(drawable);
        }
    }

    /**
     * Plugins are set up before SydaVik.init. Init, play mode and DoP run only when no player
     * instance exists. Binding and audio settings run on every call.
     */
    private void initPlayer() {
        setupPlugins();

        // Relies on appContext being this instance, which onCreate sets earlier.
        SydaVikApplication app = (SydaVikApplication) getAppContext();

        if (SydaVik.getInstance() == null) {
            MetaDataProviderService.init(app);
            SydaVik.init(app);
            restorePlayMode();
            applyDopSetting();
        }


        Intent intent = new Intent(app, NotificationService.class);
        // BIND_AUTO_CREATE creates NotificationService when needed; onTerminate unbinds with the
        // same connection.
        app.bindService(intent, app.getNotificationConnection(), BIND_AUTO_CREATE);


        applyAudioSettings();



    }

    /**
     * DoP output defaults to on when no DSDOutMode value is stored.
     */
    private void applyDopSetting() {
        boolean dopEnable = ConfigStore.getInstance().getBoolean(PlayerConstants.DSDOutMode, getApplicationContext(), true);
        if (dopEnable) {
            SydaVik.getInstance().DopEnable(true);
        } else {
            SydaVik.getInstance().DopEnable(false);
        }
    }

    /**
     * Reads the play mode name from the MODE preferences, defaulting to PlayMode.ORDER. A stored
     * name that matches no constant makes Enum.valueOf throw IllegalArgumentException.
     */
    private void restorePlayMode() {
        SharedPreferences mSharedPreferences = getAppContext().getSharedPreferences("MODE", Context.MODE_PRIVATE);
        String playMode = mSharedPreferences.getString("get_mode", PlayMode.ORDER + "");
        PlayMode mode = Enum.valueOf(PlayMode.class, playMode);
        SydaVik.getInstance().setPlayMode(mode);
    }

    /**
     * Created during construction, so it exists before onCreate reaches initPlayer and binds with
     * it.
     */
    private ServiceConnection notificationConnection = new NotificationConnection(this);
}
