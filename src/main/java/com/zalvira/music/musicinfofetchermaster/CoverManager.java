/*
 * Keeps process-wide state for music metadata lookups: an in-memory MusicInfo cache filled from
 * the database, and a UrlConfig of provider endpoints. init stores the application context and
 * creates the cache, then starts two background jobs on the RxJava io scheduler. One job fetches
 * the app-constant JSON from the server, saves a successful reply in default SharedPreferences
 * under "App_Constant", parses its name/url entries into a UrlConfig, and publishes it. The other
 * job copies stored MusicInfo rows into the cache. getUrlConfig falls back to parsing the saved
 * preference on the caller's thread. It limits repeated reloads of an empty config with a
 * five-second delayed handler message.
 */
package com.zalvira.music.musicinfofetchermaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.db.MCLOpenHelper;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoCache;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.DebugConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverManager {
    /**
     * Gate that lets getUrlConfig reload a config that is still empty. Each reload clears it, and
     * the delayed message to mHandler sets it back to true.
     */
    private static boolean mEnableLoad=true;
    /**
     * Any message sets the gate back to true, because the message's what value is never checked.
     */
    static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mEnableLoad=true;
        }
    };
    /**
     * Delay of 5000 ms. While the config stays empty, calls within five seconds of a reload return
     * the same empty instance and do not read preferences again.
     */
    private static final int RETRY_TIME =1000*5;
    

    private static Context mContext;
    private static MusicInfoCache infoCache;
    private static UrlConfig urlConfig;

    public static Context getContext() {
        return mContext;
    }

    /**
     * Call this first. infoCache is null until now, so putMusicInfoInCache, removeMusicInfoInCache
     * and clearMusicInfoCache throw before init. mContext must be set before loadAPPConstant, which
     * reads preferences through it. The cache must exist before loadMusicInfo fills it.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        // Both loads below are asynchronous, so their completion order is not fixed. Callers may
        // see an empty cache or config right after init returns.
        infoCache = new MusicInfoCache(500);
        loadAPPConstant();
        loadMusicInfo();
    }

    /**
     * Unlike the mutators, this returns null instead of failing when init has not created the
     * cache yet.
     */
    public static MusicInfo getMusicInfoInCache(String fetchId) {
        if (infoCache == null) {
            return null;
        }
        return infoCache.get(fetchId);
    }

    public static void putMusicInfoInCache(String path,MusicInfo info){
        infoCache.put(path,info);
    }

    public static void removeMusicInfoInCache(String path){
        infoCache.remove(path);
    }

    /**
     * Unlike init, this stores the given context as passed, not its application context.
     */
    public static void setmContext(Context mContext) {
        CoverManager.mContext = mContext;
    }



    public static void clearMusicInfoCache(){
        infoCache.clear();
    }

    /**
     * Never returns null: a null field is always replaced by loadLocalConfig's result. Example:
     * the first call reads preferences; if nothing is saved yet, it gets an empty config and the
     * gate closes. A call 2 s later returns that same empty object. After 5 s the gate reopens and
     * the next call reads preferences again. A non-empty config is kept until loadAPPConstant's
     * subscriber or setUrlConfig replaces it.
     */
    public static UrlConfig getUrlConfig() {
        if (urlConfig==null||(urlConfig.isEmpty()&&mEnableLoad)){
            mEnableLoad=false;
            urlConfig=loadLocalConfig();
            mHandler.sendEmptyMessageDelayed(1,RETRY_TIME);
        }
        return urlConfig;
    }


    /**
     * Reads every stored MusicInfo on the io scheduler and merges it into infoCache. Both
     * subscriber callbacks are empty, so filling the cache is the only effect, and a failed read
     * leaves the cache as it was.
     */
    public static void loadMusicInfo() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    HashMap<String, MusicInfo> musicInfoList = MusicInfoDao.getInstance().getMusicInfoList();
                    infoCache.putAll(musicInfoList);
                    e.onNext(true);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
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
     * Pipeline: server request, then choose the JSON to use (fresh or saved), then parse it into a
     * UrlConfig, then publish it only if it is non-empty. If the request itself throws, the error
     * consumer receives the exception and the preference fallback in the first map is skipped.
     */
    public static void loadAPPConstant(){

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String url="app/constant/getAppConstant?name=All&mac=APP&fromchannel=Hiby3";
                if (!url.startsWith("http:")){
                    // The path is relative, so the server base URL from DebugConfig is put in
                    // front of it.
                    url= DebugConfig.hibyServerUrlV3()+url;
                }
                // Blocking call, run on the io thread because of subscribeOn below.
                String json=OkHttpManager.getHibyCall(url).execute().body().string();

                // An empty body is sent on as "" rather than null, because RxJava 2 rejects null
                // items. The next step treats "" as "use the saved copy".
                if (TextUtils.isEmpty(json)){
                    e.onNext("");
                }else {
                    e.onNext(json);
                }
                e.onComplete();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String json) throws Exception {
                // Only a reply whose resultCode is exactly "0" is saved. Example:
                // {"resultCode":"1"} leaves the previous saved JSON in place and returns it. A
                // JSONException also falls through to returning the saved value.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                try {
                    if (TextUtils.isEmpty(json)){
                        // If nothing has been saved yet, this returns null. RxJava 2 turns a null
                        // map result into a NullPointerException, which goes to the error
                        // consumer.
                        return preferences.getString("App_Constant",null);
                    }
                    JSONObject object=new JSONObject(json);
                    String resultCode = object.optString("resultCode");
                    if (TextUtils.isEmpty(resultCode)||!"0".equals(resultCode)){
                        return preferences.getString("App_Constant",null);
                    }
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("App_Constant",json);
                    // commit writes synchronously, so the read at the end of this method returns
                    // the JSON just stored.
                    edit.commit();
                }catch (JSONException e){

                }

                return preferences.getString("App_Constant",null);
            }
        }).map(new Function<String, UrlConfig>() {
            @Override
            public UrlConfig apply(@NonNull String json) throws Exception {
                Log.d("CoverManager", "json: "+json);
                UrlConfig urlConfig=new UrlConfig();
                if (TextUtils.isEmpty(json)){
                   return urlConfig;
                }
                try {
                    JSONObject object=new JSONObject(json);
                    String resultCode = object.optString("resultCode");
                    if (TextUtils.isEmpty(resultCode)||!"0".equals(resultCode)){
                        return urlConfig;
                    }
                    // Expected shape: {"resultCode":"0","result":[{"name":...,"url":...},...]}. A
                    // missing or empty array gives an empty UrlConfig.
                    JSONArray result = object.optJSONArray("result");
                    if (result==null||result.length()==0){
                        return urlConfig;
                    }
                    for (int i = 0; i <result.length() ; i++) {
                        JSONObject jsonObject = result.optJSONObject(i);
                        parseConfig(urlConfig, jsonObject.optString("name"),jsonObject.optString("url"));
                    }
                }catch (JSONException e){

                }
                return urlConfig;
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<UrlConfig>() {
            @Override
            public void accept(@NonNull UrlConfig urlConfig) throws Exception {
                // An empty result leaves the current config untouched, so a failed refresh never
                // replaces endpoints that are already loaded.
                if (!urlConfig.isEmpty()){
                    CoverManager.urlConfig=urlConfig;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                throwable.printStackTrace();
            }
        });
    }

    /**
     * Maps a server constant name to a provider map and a role key. Example:
     * "KUGOU_SEARCH_IMAGE_URL" with url u gives kugouUrl[KEY_SEARCH]=u. Gecimi stores its lyric
     * URL under KEY_SEARCH and its image URL under KEY_DETAIL. Unlisted names, blank names and
     * blank URLs are ignored, and a repeated name overwrites the earlier value.
     */
    private static void parseConfig(UrlConfig urlConfig,String key,String value){
        if (urlConfig==null||TextUtils.isEmpty(key)||TextUtils.isEmpty(value))return;
        if ("CLOUD_MUSIC_API_SEARCH".equals(key)){
            urlConfig.getWyUrl().put(UrlConfig.KEY_SEARCH,value);
        }else if ("CLOUD_MUSIC_API_MUSICINGO".equals(key)){

        }else if ("CLOUD_MUSIC_API_MUSICLRC".equals(key)){
            urlConfig.getWyUrl().put(UrlConfig.KEY_DETAIL,value);
        }else if ("KUGOU_SEARCH_IMAGE_DEAIL_URL".equals(key)){
            urlConfig.getKugouUrl().put(UrlConfig.KEY_DETAIL,value);
        }else if ("KUGOU_SEARCH_IMAGE_URL".equals(key)){
            urlConfig.getKugouUrl().put(UrlConfig.KEY_SEARCH,value);
        }else if ("BAIDU_SEARCH_IMAGE_URL".equals(key)){
            urlConfig.setBaiduSearchImg(value);
        }else if ("BAIDU_COULD_ALBUM_LRC_API".equals(key)){
            urlConfig.getBaiduUrl().put(UrlConfig.KEY_DETAIL,value);
        }else if ("BAIDU_CLOUD_API_SEARCH".equals(key)){
            urlConfig.getBaiduUrl().put(UrlConfig.KEY_SEARCH,value);
        }else if ("GECIMI_LYRIC_URL".equals(key)){
            urlConfig.getGcmUrl().put(UrlConfig.KEY_SEARCH,value);
        }else if ("GECIMI_IMAGE_URL".equals(key)){
            urlConfig.getGcmUrl().put(UrlConfig.KEY_DETAIL,value);
        }
    }

    /**
     * Same parsing as the second map in loadAPPConstant, run synchronously on the caller's thread.
     * It catches any Exception and returns whatever entries were parsed before the failure.
     */
    private static UrlConfig loadLocalConfig(){
        UrlConfig urlConfig=new UrlConfig();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json=preferences.getString("App_Constant",null);
        if (TextUtils.isEmpty(json)){
            // With no saved JSON, this starts a network load and returns an empty config. When the
            // load succeeds, its subscriber replaces urlConfig.
            loadAPPConstant();
            return urlConfig;
        }
        try {
            JSONObject object=new JSONObject(json);
            String resultCode = object.optString("resultCode");
            if (TextUtils.isEmpty(resultCode)||!"0".equals(resultCode)){
                return urlConfig;
            }
            JSONArray result = object.optJSONArray("result");
            if (result==null||result.length()==0){
                return urlConfig;
            }
            for (int i = 0; i <result.length() ; i++) {
                JSONObject jsonObject = result.optJSONObject(i);
                parseConfig(urlConfig, jsonObject.optString("name"),jsonObject.optString("url"));
            }
        }catch (Exception e){

        }
        return urlConfig;
    }

    /**
     * No emptiness check here. Setting null makes the next getUrlConfig call reload from
     * preferences.
     */
    public static void setUrlConfig(UrlConfig urlConfig) {
        CoverManager.urlConfig = urlConfig;
    }

    /**
     * Both clean methods pass mContext, so they depend on init or setmContext having run.
     */
    public static void cleanMusicInfoDB(){
        MCLOpenHelper.getInstances(mContext).cleanMusicInfoDB();
    }

    public static void cleanCoverDB(){
        MCLOpenHelper.getInstances(mContext).cleanCoverDB();
    }
}
