/*
 * Keeps process-wide static state for cover and info lookups: the application context, a bounded
 * in-memory MusicInfo cache and the current CoverSearchConfig. init must run first, because it
 * sets the context and the cache, starts a background fetch of the config list from the server and
 * copies the stored MusicInfo rows into the cache. The fetch saves a good response in the default
 * shared preferences under "App_Constant" and parses it into a config. getConfig otherwise
 * rebuilds a config from that saved text, so both paths share one stored copy. The callback runs
 * after each finished fetch so callers can read the config again.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;

import app.musicdb.MusicCoverLrcDbHelper;
import app.musicdb.MusicInfoCache;
import app.musicdb.MusicInfoStore;
import app.http.HttpClient2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

import io.reactivex.annotations.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverManager {
    public static final String TAG = "CoverManager";
    /**
     * Set by init to the application context; the prefs and database calls in this class read it,
     * so they need init or setAppContext first.
     */
    public static Context appContext;
    /**
     * Null until init, which sizes it at 500 entries; while it is null, getMusicInfo returns null
     * and putMusicInfo does nothing.
     */
    public static MusicInfoCache cache;
    /**
     * Current config. replaceConfig or setConfig swap it whole, and getConfig loads it lazily.
     */
    public static CoverSearchConfig config;
    /**
     * Runs on an io scheduler thread, not the main thread, after each fetch that reaches the
     * subscriber, whether or not the new config replaced the old one.
     */
    public static Runnable callback;

    // Allows the next reload of an empty config once the delay has passed
    public static Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // so that thread must have one. Any message, whatever its what value, turns reload back
        // on.
        @Override
        public void handleMessage(Message msg) {
            setNeedsReload(true);
        }
    };

    /**
     * Five seconds: after a load from prefs, getConfig will not reload an empty config until this
     * delay passes and the handler message arrives.
     */
    public static final int CONFIG_DELAY_MS = 5_000;
    /**
     * Starts true so the first empty config may load; getConfig clears it and the delayed handler
     * message sets it again.
     */
    public static boolean needsReload = true;

    public static boolean setNeedsReload(boolean needsReload) {
        CoverManager.needsReload = needsReload;
        return needsReload;
    }


    public static void startSync() {
        MusicCoverLrcDbHelper.getInstance(appContext).clearCovers();
    }

    public static void stopSync() {
        MusicCoverLrcDbHelper.getInstance(appContext).clearMusicInfo();
    }



    public static MusicInfoCache getCache() {
        return cache;
    }

    /**
     * Returns null both when the key is absent and when init has not built the cache yet.
     */
    public static MusicInfo getMusicInfo(String key) {
        if (cache == null) {
            return null;
        }

        return cache.get(key);
    }

    public static void putMusicInfo(String key, MusicInfo musicinfo) {
        if (cache == null) {
            return;
        }

        cache.put(key, musicinfo);
    }

    // Loads the config from the stored prefs when missing, or when empty and no reload ran within the delay
    public static CoverSearchConfig getConfig() {
        // && binds tighter than ||, so a null config always loads, while an empty one loads only
        // while needsReload is true.
        if (config == null || config.isConfigEmpty() && needsReload) {
            // Cleared before the load, so calls within the next five seconds get the empty config
            // back instead of parsing prefs again.
            needsReload = false;
            // This may itself start a network fetch when nothing is stored; that result arrives
            // later through replaceConfig.
            config = loadConfigFromPrefs();

            // Posted on every load, including the first one from null; for example, an empty load
            // at t=0 allows the next reload only from t=5s.
            handler.sendEmptyMessageDelayed(1, CONFIG_DELAY_MS);
        }
        return config;
    }

    /**
     * Stores the application context, which lives as long as the process, so holding it in a
     * static field does not keep a shorter-lived context alive.
     */
    public static void init(Context context){
        appContext = context.getApplicationContext();
        // The cache is built before the two background tasks start, because syncCacheFromDb writes
        // into it.
        cache = new MusicInfoCache(500);
        loadConfigFromNetwork();
        syncCacheFromDb();
    }

    /**
     * Nothing is returned; the chain runs on an io thread, and its result is seen only through the
     * config field and the callback.
     */
    public static void loadConfigFromNetwork() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Blocking GET on the io thread; a thrown network error ends the chain in the
                // error consumer below, and the callback is skipped.
                String json = HttpClient2.get(DebugConfig.hibyServerUrlV3()
                        + "app/constant/getAppConstant?name=All&mac=APP&fromchannel=Hiby3").execute().body().string();

                // An empty body is passed on as "" so the next step can fall back to the saved
                // copy.
                if (TextUtils.isEmpty(json))
                    emitter.onNext("");
                else
                    emitter.onNext(json);

                emitter.onComplete();
            }
        }).map(new Function<String, String>() {
            // Stores a successful response and falls back to the last stored one
            @Override
            public String apply(@NonNull String s) throws Exception {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
                try {
                    // Every path returns the saved text. It is unchanged after an empty reply or a
                    // resultCode other than "0", and freshly overwritten after a good reply. If
                    // nothing was ever saved, the result is null, which RxJava 2 rejects in map,
                    // so the chain errors and the callback does not run.
                    if (TextUtils.isEmpty(s))
                        return prefs.getString("App_Constant", null);

                    JSONObject json = new JSONObject(s);
                    String resultCodeStr = json.optString("resultCode");
                    if (TextUtils.isEmpty(resultCodeStr) || !"0".equals(resultCodeStr))
                        return prefs.getString("App_Constant", null);

                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("App_Constant", s);
                    // commit writes synchronously, so the getString below reads the value just
                    // stored.
                    edit.commit();
                } catch (JSONException e) {

                }
                return prefs.getString("App_Constant", null);
            }

        }).map(new Function<String, CoverSearchConfig>() {
            @Override
            public CoverSearchConfig apply(@NonNull String json) throws Exception {
                Log.d(TAG, "json: " + json);
                // Starts empty; each early return yields this empty config, which the subscriber
                // then ignores.
                CoverSearchConfig config = new CoverSearchConfig();

                if (TextUtils.isEmpty(json)) {
                    return config;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.optString("resultCode");
                    // A usable reply needs resultCode "0" and a result array of objects with name
                    // and url, e.g.
                    // {"resultCode":"0","result":[{"name":"APPLE_MUSIC_SEARCH","url":"u"}]}.
                    if (TextUtils.isEmpty(resultCode) || !"0".equals(resultCode)) return config;
                    JSONArray result = jsonObject.optJSONArray("result");
                    if (result == null || result.length() == 0) return config;
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject1 = result.optJSONObject(i);
                        String name = jsonObject1.optString("name");
                        String url = jsonObject1.optString("url");
                        addConfigEntry(config, name, url);
                    }
                } catch (JSONException e) {
                    return config;
                }
                return config;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<CoverSearchConfig>() {
            @Override
            public void accept(@NonNull CoverSearchConfig coverSearchConfig) throws Exception {
                // A parse that produced nothing keeps the current config rather than replacing it
                // with an empty one.
                if (!coverSearchConfig.isConfigEmpty()) {
                    replaceConfig(coverSearchConfig);
                }

                if (getCallback() != null) {
                    getCallback().run();
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                HibyMusicSdk.printStackTrace(throwable);
            }
        });

    }

    public static Runnable getCallback() {
        return callback;
    }

    /**
     * Parses the saved response on the caller's thread. When nothing is saved, it also starts a
     * network fetch and returns an empty config at once. It catches any Exception, so a bad entry
     * returns the config with the entries applied before it.
     */
    public static CoverSearchConfig loadConfigFromPrefs() {

        CoverSearchConfig config = new CoverSearchConfig();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        String json = prefs.getString("App_Constant", null);
        if (TextUtils.isEmpty(json)) {
            loadConfigFromNetwork();
            return config;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String resultCode = jsonObject.optString("resultCode");
            if (TextUtils.isEmpty(resultCode) || !"0".equals(resultCode)) return config;
            JSONArray result = jsonObject.optJSONArray("result");
            if (result == null || result.length() == 0) return config;
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject1 = result.optJSONObject(i);
                String name = jsonObject1.optString("name");
                String url = jsonObject1.optString("url");
                applyConfigEntry(config, name, url);
            }
        } catch (Exception e) {
            return config;
        }
        return config;
    }

    /**
     * Copies all stored MusicInfo rows into the cache on an io thread. Both the result and any
     * error are dropped, so a failed query leaves the cache as it was.
     */
    public static void syncCacheFromDb() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    HashMap<String, MusicInfo> dbInfo = MusicInfoStore.getInstance().queryAll();
                    getCache().putAll(dbInfo);
                    emitter.onNext(true);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Delegates unchanged to applyConfigEntry; the network parse calls this one and the prefs
     * parse calls applyConfigEntry directly.
     */
    public static void addConfigEntry(CoverSearchConfig config, String name, String url) {
        applyConfigEntry(config, name, url);
    }

    /**
     * Flag names are matched first; each sets its flag and returns, so they never reach the url
     * maps below. Other names need a non-empty url, which is stored under KEY_SEARCH or KEY_DETAIL
     * of the matching map, or in baiduImageUrl. Unknown names are ignored.
     */
    public static void applyConfigEntry(CoverSearchConfig config, String name, String url) {
        if (!TextUtils.isEmpty(name) ){
            if (CoverSearchConfig.LASTFM_SEARCH.equals(name)) {
                config.setLastfmEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.MUSICBRAINZ_SEARCH.equals(name)) {
                config.setMusicbrainzEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.DISCOGS_SEARCH.equals(name)) {
                config.setDiscogsEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.GENIUS_SEARCH.equals(name)) {
                config.setGeniusEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.DEEZER_SEARCH.equals(name)) {
                config.setDeezerEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.QQ_SEARCH.equals(name)) {
                config.setQqEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.KUWO_SEARCH.equals(name)) {
                config.setKuwoEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.WANGYI_LYRIC_SEARCH.equals(name)) {
                config.setWangyiLyricEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.DOUBAN_SEARCH.equals(name)) {
                config.setDoubanEnabled(TextUtils.isEmpty(url));
                return;
            } else if (CoverSearchConfig.KUGOU_SEARCH.equals(name)) {
                config.setKugouEnabled(TextUtils.isEmpty(url));
                return;
            }
        }
        if (config == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }

        // Example: name KUGOU_SEARCH_IMAGE_URL with url u gives kugouUrls {key_search=u}; a
        // repeated name overwrites the earlier url.
        if (CoverSearchConfig.CLOUD_MUSIC_API_SEARCH.equals(name)) {
            config.getCloudMusicUrls().put(CoverSearchConfig.KEY_SEARCH, url);
        } else if (CoverSearchConfig.CLOUD_MUSIC_API_MUSICINGO.equals(name)) {
            // nothing is stored for this entry
        } else if (CoverSearchConfig.CLOUD_MUSIC_API_MUSICLRC.equals(name)) {
            config.getCloudMusicUrls().put(CoverSearchConfig.KEY_DETAIL, url);
        } else if (CoverSearchConfig.KUGOU_SEARCH_IMAGE_DEAIL_URL.equals(name)) {
            config.getKugouUrls().put(CoverSearchConfig.KEY_DETAIL, url);
        } else if (CoverSearchConfig.KUGOU_SEARCH_IMAGE_URL.equals(name)) {
            config.getKugouUrls().put(CoverSearchConfig.KEY_SEARCH, url);
        } else if (CoverSearchConfig.BAIDU_SEARCH_IMAGE_URL.equals(name)) {
            config.setBaiduImageUrl(url);
        } else if (CoverSearchConfig.BAIDU_COULD_ALBUM_LRC_API.equals(name)) {
            config.getBaiduUrls().put(CoverSearchConfig.KEY_DETAIL, url);
        } else if (CoverSearchConfig.BAIDU_CLOUD_API_SEARCH.equals(name)) {
            config.getBaiduUrls().put(CoverSearchConfig.KEY_SEARCH, url);
        } else if (CoverSearchConfig.GECIMI_LYRIC_URL.equals(name)) {
            config.getGecimiUrls().put(CoverSearchConfig.KEY_SEARCH, url);
        } else if (CoverSearchConfig.GECIMI_IMAGE_URL.equals(name)) {
            config.getGecimiUrls().put(CoverSearchConfig.KEY_DETAIL, url);
        } else if (CoverSearchConfig.MIGU_SONG_API_SEARCH.equals(name)) {
            config.getMiguUrls().put(CoverSearchConfig.KEY_SEARCH, url);
        } else if (CoverSearchConfig.MIGU_LYRIC_URL.equals(name)) {
            config.getMiguUrls().put(CoverSearchConfig.KEY_DETAIL, url);
        } else if (CoverSearchConfig.APPLE_MUSIC_SEARCH.equals(name)) {
            config.getAppleMusicUrls().put(CoverSearchConfig.KEY_SEARCH, url);
        }
    }

    public static void setAppContext(Context context) {
        // Stores the context as given, whereas init takes the application context.
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setCallback(Runnable runnable) {
        callback = runnable;
    }


    public static void clearCache() {
        if (cache == null)
            return;
        cache.clear();
    }

    public static void clearMemoryCache() {
        clearCache();
    }

    /** Empties the stored covers and music infos (startSync and stopSync clear one table each). */
    public static void clearDiskCache() {
        startSync();
        stopSync();
    }

    /**
     * Same effect as replaceConfig; neither resets needsReload nor runs the callback.
     */
    public static void setConfig(CoverSearchConfig coverSearchConfig) {
        config = coverSearchConfig;
    }

    public static CoverSearchConfig replaceConfig(CoverSearchConfig config) {
        CoverManager.config = config;
        return config;
    }

    public static Context getContext() {
        return appContext;
    }
}
