/*
 * Wraps a remote music catalogue's requests and the user's collection calls behind one shared
 * instance, and pairs each request with a cache of the last JSON it saw. Each request method
 * builds a JSON body of query parameters plus app and device fields. It hands the listener any
 * cached copy first, sends the body through the provider taken from OnlineManager, and passes on
 * the server's "result" data only when its text differs from the cached text, then stores it. A
 * listener can therefore receive onSuccess twice, first the cached data and then fresh data.
 * Static helpers parse size, sample-rate and duration strings and build audio info objects, and
 * createMediaList turns a playlist into a MediaList through a media provider.
 */
package com.zalvira.music.sydavik.online.hifi;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import b6.HiFiMusicProvider;

import app.tidal.HiFiResponse;
import app.tidal.ResultCallback;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.sony.SonyMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.sony.SonyQueryResult;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No request writes any field; each request keeps its cached text in a local one-element array, so
 * concurrent requests with different cache keys do not share state through the instance.
 */
public class HiFiManager {
    private static final String TAG = "HiFiManager";
    private static final Logger logger = Logger.getLogger(HiFiManager.class);
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static HiFiManager mInstance = null;
    /**
     * Sent as versionCode only by requestPlaylistList, requestAlbumList and
     * requestAlbumListByArtist; it stays an empty string until setVersionCode is called, and those
     * requests send that empty value until then.
     */
    private static String mVersionCode = "";
    /**
     * Looked up on the first createMediaList call and reused by every later call.
     */
    private SonyMediaProvider provider;
    private List<SonyChannelBean> mChannels = new ArrayList<>();

    public interface RequestDataListener {
        void onSuccess(String result);

        void onFail(Throwable error);
    }

    /**
     * Listener for the collection requests; onSuccess may fire twice, first with the cached array
     * and then with a newer server copy, and a cached or server text that fails to parse arrives
     * as onFail.
     */
    public interface RequestJSONArrayDataListener {
        void onSuccess(JSONArray result);

        void onFail(Throwable error);
    }

    public interface RequestUrlListener {
        void onSuccess(String result, boolean isNeedDownLoad);

        void onFail(Throwable error);
    }

    public interface RequestBannerListener {
        void onLoad();

        void onSuccess(List<String> result);

        void onFail();
    }

    /**
     * Listener for catalogue requests: onLoad fires first, before any cache read or network call,
     * and onSuccess may fire once for the cached object and again for a changed server result;
     * failures carry only the message text.
     */
    public interface RequestListListener {
        void onLoad();

        void onSuccess(JSONObject result);

        void onFail(String error);
    }

    /**
     * Follows the same order as RequestListListener, but onFail receives the Throwable itself
     * rather than its message.
     */
    public interface RequestTrackListListener {
        void onLoad();

        void onSuccess(JSONObject result);

        void onFail(Throwable error);
    }

    /**
     * Forwards to the provider; the constructor sets it once, from whether Util reports a TV
     * product.
     */
    public void setMvMode(boolean isMvMode) {
        hiFiMusicProvider.setMvMode(isMvMode);
    }

    /**
     * Java runs instance field initializers before the constructor body, so mContext and
     * hiFiMusicProvider are already assigned here even though they are declared further down.
     */
    public HiFiManager() {
        //是否是智能屏平台
        setMvMode(Util.checkIsTvProduct(mContext));
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two threads that both saw null from each building one.
     */
    public static HiFiManager getInstance() {
        if (mInstance == null) {
            synchronized (HiFiManager.class) {
                if (mInstance == null) {
                    mInstance = new HiFiManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static, so it affects every caller; set it before calling the list requests that send
     * mVersionCode.
     */
    public static void setVersionCode(String version) {
        mVersionCode = version;
    }

    /**
     * Both values are read once, when the singleton is built, and never reassigned; a provider
     * that OnlineManager registers under this key afterwards is not picked up.
     */
    private Context mContext = SydaVik.getInstance().getCtxContext();
    private HiFiMusicProvider hiFiMusicProvider = (HiFiMusicProvider) OnlineManager.getInstance().getProvider("www.hifi.com");

    /**
     * Queries the media provider for SonyAudioInfo items of the given playlist and wraps the query
     * result in a MediaList; the provider lookup runs only on the first call.
     */
    public MediaList createMediaList(SimpleOnlinePlaylist simpleOnlinePlaylist) {
        if (provider == null) {
            provider = (SonyMediaProvider) MediaProviderManager.getInstance().getProvider(SonyMediaProvider.MY_ID);
        }
        SonyQueryResult result = (SonyQueryResult) provider.query(SonyAudioInfo.class, simpleOnlinePlaylist).done();
        MediaList<SonyAudioInfo> mediaList = new MediaList<SonyAudioInfo>(result);

        return mediaList;
    }

    /**
     * Returns the "result" string field of a JSON text; throws JSONException when the text is not
     * an object or lacks that key.
     */
    private String getJsonResult(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.getString("result");
    }

    /**
     * True only when the bean and its label list both exist and the list contains "HiRes"; a null
     * at either level gives false.
     */
    private static boolean isHiFiRes(SonyAudioInfoBean bean) {
        if (bean != null && bean.getLabelList() != null) {
            return bean.getLabelList().contains("HiRes");
        }
        return false;
    }

    /**
     * A null on either side counts as different, so two null strings compare as not the same here.
     */
    private boolean isSameData(String json1, String json2) {
        if (json1 != null && json2 != null) {
            return json1.equals(json2);
        }
        return false;
    }

    /**
     * Null or empty input returns 0 without parsing; any other text must be numeric, or
     * parseDouble throws NumberFormatException.
     */
    public static long formatAudioSize(String audioSize) {
        if (!TextUtils.isEmpty(audioSize)) {
            return (long) Double.parseDouble(audioSize) * 1024 * 1024;
        }

        return 0;
    }

    /**
     * Takes the part before the first "/" and scales it by its unit: "96kHz/24bit" gives 96 × 1000
     * = 96000, and "2.8224MHz/1bit" gives 2822400. Input without "/" returns 0, and any other unit
     * is logged and also returns 0.
     */
    public static long formatSampleRate(String sampleRate) {
        if (!TextUtils.isEmpty(sampleRate) && sampleRate.contains("/")) {
            String s = sampleRate.split("/")[0];
            if (s.contains("kHz")) {
                return (long) (Double.parseDouble(s.replace("kHz", "")) * 1000);
            } else if (s.contains("MHz")) {
                return (long) (Double.parseDouble(s.replace("MHz", "")) * 1000 * 1000);
            } else {
                logger.error("format unKnow SampleRate: " + s);
            }
        }

        return 0;
    }

    /**
     * Takes the part after "/" and parses the digits before "bit": "96kHz/24bit" gives 24. Input
     * without "/" returns 0, and a second part without "bit" is logged and returns 0.
     */
    public static int formatSampleSize(String sampleRate) {
        if (!TextUtils.isEmpty(sampleRate) && sampleRate.contains("/")) {
            String s = sampleRate.split("/")[1];
            if (s.contains("bit")) {
                return Integer.parseInt(s.substring(0, s.indexOf("bit")));
            } else {
                logger.error("format unKnow SampleRate: " + s);
            }
        }
        return 0;
    }

    /**
     * The cast wraps the whole product, so fractions survive: a size of "1.5" gives 1.5 × 1048576
     * = 1572864. There is no empty check, so the bean's size must be numeric text.
     */
    public static SonyAudioInfo cookSonyAuditionAudioInfo(SonyAudioInfoBean bean) {
        long audioSize = (long) (Double.parseDouble(bean.getSize()) * 1024 * 1024);
        SonyAudioInfo audioInfo = new SonyAudioInfo(bean, audioSize);

        return audioInfo;
    }

    /**
     * The exists flag is true only when a local path is set and a file is present at that path at
     * the moment of this call.
     */
    public static SonyLocalAudioInfo cookSonyLocalAudioInfo(SonyAudioInfoBean bean) {
        String filePath = bean.getLocalPath();
        boolean isRealExits = !TextUtils.isEmpty(filePath);
        if (isRealExits) {
            File file = new File(filePath);
            isRealExits = file.exists();
        }
        SonyLocalAudioInfo audioInfo = new SonyLocalAudioInfo(bean, isRealExits);
        return audioInfo;
    }

    /**
     * Wraps the JSON text as an OkHttp body with a JSON UTF-8 content type; every catalogue
     * request below sends its parameters this way.
     */
    private RequestBody createRequestBody(String jsonText) {
        RequestBody requestBody = RequestBody.create(jsonText, MediaType.parse("application/json;charset=utf-8"));
        return requestBody;
    }

    /**
     * Rewrites an album JSON text. Each track's "hh:mm:ss" duration becomes total seconds, for
     * example "01:02:03" becomes 3600 + 120 + 3 = 3723, and the album's name and id are copied
     * into every track. Returns the rewritten text, or "" for empty input or any JSONException.
     */
    public String formatData(String strJson) {
        if(!TextUtils.isEmpty(strJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                JSONArray trackList = jsonObject.getJSONArray("trackList");
                for (int i = 0; i < trackList.length(); i++) {
                    JSONObject track = trackList.getJSONObject(i);
                    String duration = track.getString("duration");
                    // Expects hours, minutes and seconds; a value with fewer parts or non-digit
                    // parts throws an exception that the JSONException handler below does not
                    // catch.
                    String[] times = duration.split(":");
                    int s = Integer.parseInt(times[0]) * 3600 + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2]);
                    track.put("duration", s);
                    track.put("album", jsonObject.getString("name"));
                    track.put("albumId", jsonObject.getInt("id"));
                    trackList.put(i, track);
                }
                jsonObject.put("trackList", trackList);
                return jsonObject.toString();
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return "";
    }

    /**
     * Delivers the cached page at once when present, then asks UserManager for the same page and
     * delivers and caches the response only when its text differs. The cache key joins the user's
     * email with the page bounds, so each account keeps its own copy.
     */
    public void requestAlbumCollection(int startitem, int maxitem, RequestJSONArrayDataListener requestJSONArrayDataListener) {
        String cacheKey = "AlbumCollection" + UserManager.getInstance().getEmail() + startitem + maxitem;
        String oldData = LruJsonCache.get(mContext).getAsString(cacheKey);
        // With a null listener the cached copy is not delivered, but the request still runs and
        // refreshes the cache.
        if (!TextUtils.isEmpty(oldData) && requestJSONArrayDataListener != null) {
            try {
                requestJSONArrayDataListener.onSuccess(new JSONArray(oldData));
            } catch (JSONException e) {
                requestJSONArrayDataListener.onFail(e);
            }
        }
        UserManager.getInstance().getAlbumCollection(startitem, maxitem).call(false, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    // Identical text means the listener already got this data from the cache, so
                    // it is not delivered again and the cache write is skipped; a null response
                    // changes nothing.
                    if (!result.equals(oldData)) {
                        if (requestJSONArrayDataListener != null) {
                            try {
                                requestJSONArrayDataListener.onSuccess(new JSONArray(result));
                            } catch (JSONException e) {
                                requestJSONArrayDataListener.onFail(e);
                            }
                        }
                        // Runs whether or not a listener was given, so the next call can serve
                        // this text straight from the cache.
                        LruJsonCache.get(mContext).put(cacheKey, result);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                requestJSONArrayDataListener.onFail(e);
            }
        });
    }

    /**
     * Same cache-then-network flow as requestAlbumCollection, for the user's tracks under a
     * "TrackCollection" key joined with the email and page bounds.
     */
    public void requestTrackCollection(int startitem, int maxitem, RequestJSONArrayDataListener requestJSONArrayDataListener) {
        String cacheKey = "TrackCollection" + UserManager.getInstance().getEmail() + startitem + maxitem;
        String oldData = LruJsonCache.get(mContext).getAsString(cacheKey);
        if (!TextUtils.isEmpty(oldData) && requestJSONArrayDataListener != null) {
            try {
                requestJSONArrayDataListener.onSuccess(new JSONArray(oldData));
            } catch (JSONException e) {
                requestJSONArrayDataListener.onFail(e);
            }
        }
        UserManager.getInstance().getTrackCollection(startitem, maxitem).call(false, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    if (!result.equals(oldData)) {
                        if (requestJSONArrayDataListener != null) {
                            try {
                                JSONArray json = new JSONArray(result);

                                requestJSONArrayDataListener.onSuccess(json);
                            } catch (JSONException e) {
                                requestJSONArrayDataListener.onFail(e);
                            }
                        }
                        LruJsonCache.get(mContext).put(cacheKey, result);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                requestJSONArrayDataListener.onFail(e);
            }
        });
    }

    /**
     * Calls onLoad, then hands the listener any cached home page stored under "hifi_index". It
     * then posts the scene, version and device fields to the provider and passes on the server's
     * "result" object only when its text differs from the cached copy.
     */
    public void requestHomeData(RequestListListener requestListListener) {
        requestListListener.onLoad();
        // One-element array so the anonymous cache callback can hand the cached text to the
        // network callback; Java lets anonymous classes capture only effectively final locals, so
        // a plain String could not be reassigned.
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        String cacheKey = "hifi_index";
        // A cached entry that fails to parse is removed so it is not served again; the listener is
        // not told about that failure.
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("sceneChannel", "APP");
        map.put("versionCode", hiFiMusicProvider.getVersionCode());
        // Device fields come from android.os.Build: brand and product are joined by "-", and the
        // release version is prefixed with "Android".
        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestHomeData(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    // Equal text means the listener already has this data from the cache. If the
                    // cache read has not yet stored its text, oldData[0] is still null, so the
                    // fresh result is always delivered and cached.
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    // On a malformed response the cached home page is dropped as well, so the next
                    // call starts without a cached copy.
                    LruJsonCache.get(mContext).remove(cacheKey);
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Same cache-then-network flow for one page of an artist group, keyed by id and page bounds;
     * the id and bounds go out as JSON numbers, and no email is added.
     */
    public void requestArtistGroupDetail(long id, int startitem, int maxitem, RequestListListener requestListListener) {
        requestListListener.onLoad();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("startitem", startitem);
        map.put("maxitem", maxitem);
        map.put("sceneChannel", "APP");
        map.put("versionCode", hiFiMusicProvider.getVersionCode());

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        String cacheKey = "hifi_artist_group_" + id + startitem + maxitem;
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });
        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestArtistGroupDetail(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    // Here a malformed response leaves the cached copy in place and only reports
                    // the message.
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Fetches the artist group overview and adds the email when UserManager has one. It caches
     * under the bare "hifi_artist_group_" key, the prefix that requestArtistGroupDetail extends
     * with id and page bounds.
     */
    public void requestArtistGroup(RequestListListener requestListListener) {
        requestListListener.onLoad();

        Map map = new HashMap<>();
        addAccountStringValue(map);
        map.put("sceneChannel", "APP");
        map.put("versionCode", hiFiMusicProvider.getVersionCode());

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        String cacheKey = "hifi_artist_group_";
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestArtistGroup(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Cache-then-network fetch of one playlist's details, keyed by its id, with the email added
     * when present; failures reach the track listener as Throwables.
     */
    public void requestPlaylistDetail(String id, RequestTrackListListener requestListListener) {
        requestListListener.onLoad();

        Map map = new HashMap<>();
        addAccountStringValue(map);
        map.put("id", id);
        map.put("sceneChannel", "APP");
        map.put("versionCode", hiFiMusicProvider.getVersionCode());

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        String cacheKey = "hifi_playlist_" + id;
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestPlaylistDetail(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    // A malformed response leaves the cached playlist in place.
                    requestListListener.onFail(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable);
            }
        });
    }

    /**
     * Pages through the playlists of a menu. Unlike requestAlbumList, it sends the numbers as JSON
     * strings ("10" rather than 10), adds a fixed "Musiclist" moreType and the email, and uses the
     * static mVersionCode.
     */
    public void requestPlaylistList(int menuId, int startitem, int maxitem, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String cacheKey = "hifi_playlistList_" + menuId + startitem + maxitem;
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        Map map = new HashMap<>();
        addAccountStringValue(map);
        map.put("startitem", startitem + "");
        map.put("maxitem", maxitem + "");
        map.put("menuId", menuId + "");
        map.put("moreType", "Musiclist");
        map.put("sceneChannel", "APP");
        map.put("versionCode", mVersionCode);

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestPlaylistList(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    // A malformed response clears this cached page before the failure is reported.
                    LruJsonCache.get(mContext).remove(cacheKey);
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Pages through the albums of a menu, sending the numbers as JSON numbers with no email and
     * the static mVersionCode; a malformed response clears the cached page.
     */
    public void requestAlbumList(int menuId, int startitem, int maxitem, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String cacheKey = "hifi_albumlist_" + menuId + startitem + maxitem;
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("startitem", startitem);
        map.put("maxitem", maxitem);
        map.put("menuId", menuId);
        map.put("sceneChannel", "APP");
        map.put("versionCode", mVersionCode);

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);


        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestAlbumList(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    LruJsonCache.get(mContext).remove(cacheKey);
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Pages through one artist's albums, sending the artist id under "id", the email when present
     * and the static mVersionCode, and caching per artist and page bounds.
     */
    public void requestAlbumListByArtist(int artistId, int startitem, int maxitem, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String cacheKey = "hifi_albumlistByArtist_" + artistId + startitem + maxitem;
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        Map<String, Object> map = new HashMap<>();
        addAccountValue(map);
        map.put("startitem", startitem);
        map.put("maxitem", maxitem);
        map.put("id", artistId);
        map.put("sceneChannel", "APP");
        map.put("versionCode", mVersionCode);

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestAlbumListByArtist(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    LruJsonCache.get(mContext).remove(cacheKey);
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * Fetches one album's detail keyed by album id, using the provider's version code. A parse
     * failure reaches the listener as the JSONException itself and leaves the cache unchanged.
     */
    public void requestAlbumDetail(long albumId, RequestTrackListListener requestListListener) {
        requestListListener.onLoad();

        Map<String, Object> map = new HashMap<>();
        addAccountValue(map);
        map.put("id", albumId);
        map.put("sceneChannel", "APP");
        map.put("versionCode", hiFiMusicProvider.getVersionCode());

        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        String cacheKey = "hifi_album_" + albumId;
        final String[] oldData = new String[1];
        LruJsonCache lruJsonCache = LruJsonCache.get(mContext);
        lruJsonCache.getAsStringSync(cacheKey, Schedulers.io(), new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String result) {
                oldData[0] = result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        requestListListener.onSuccess(json);
                    } catch (JSONException e) {
                        LruJsonCache.get(mContext).remove(cacheKey);
                    }
                }
            }
        });

        JSONObject jsonObject = new JSONObject(map);
        hiFiMusicProvider.requestAlbumDetail(createRequestBody(jsonObject.toString()), new ResultCallback<HiFiResponse>() {
            @Override
            public void onSuccess(HiFiResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (!jsonResult.toString().equals(oldData[0])) {
                        requestListListener.onSuccess(jsonResult);
                        LruJsonCache.get(mContext).put(cacheKey, jsonResult.toString());
                    }
                } catch (JSONException e) {
                    requestListListener.onFail(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                requestListListener.onFail(throwable);
            }
        });
    }

    /**
     * Adds "email" only when UserManager returns a non-empty address, so a request made without
     * one omits the key rather than sending an empty value.
     */
    private static void addAccountValue(Map<String, Object> map) {
        String account = UserManager.getInstance().getEmail();
        if(!TextUtils.isEmpty(account)) {
            map.put("email", account);
        }
    }

    /**
     * Same rule for the raw maps built in requestArtistGroup, requestPlaylistDetail and
     * requestPlaylistList, whose values are typed as strings.
     */
    private static void addAccountStringValue(Map<String, String> map) {
        String account = UserManager.getInstance().getEmail();
        if(!TextUtils.isEmpty(account)) {
            map.put("email", account);
        }
    }

}
