/*
 * Fronts a remote music catalog reached through SonyHiresProvider and keeps local copies of most
 * responses in LruJsonCache. Most request methods build a cache key from their arguments and hand
 * any cached copy to the listener with isNetWork false. They then call the provider, require
 * resultCode 0, skip delivery when the reply matches the cached copy, and otherwise deliver with
 * isNetWork true and store the reply. Calls that carry user credentials send a TreeMap through
 * HibyEncryptionUtil, and some decrypt the reply's data field with its key. Two blocking wrappers
 * poll shared flags, and static helpers turn beans and size or rate strings into SonyAudioInfo,
 * SonyLocalAudioInfo and MediaInfo.
 */
package com.zalvira.music.sydavik.online.sony;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.sony.SonyApiService;
import com.zalvira.music.online.sony.SonyHiresProvider;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.sony.SonyMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.sony.SonyQueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.bean.SearchSonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAreaListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPaidMusic;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistGroupInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyRankingInfoBean;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.user.encryption.HibyEncryptionUtil;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AliJsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Its fields are shared by every call, so
 * overlapping requests of the same kind read and overwrite the same localResult, networkResult,
 * page and result-holder fields.
 */
public class SonyManager {
    /**
     * 1：只拿本地数据
     */
    public static  int ONLY_LOCAL=1;

    /**
     * 2：只拿网络请求数据
     */
    public static int ONLY_NETWORK=2;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static SonyManager mInstance;

    private SonyApiService mSonyApiService;
    /**
     * Looked up from MediaProviderManager on the first createMediaList or createLocalMediaList
     * call and reused by every later call.
     */
    private SonyMediaProvider provider;


    /**
     * 3：拿本地缓存的数据，同时会进行网络请求，但是如果缓存比网络数据处理的快，
     * 会导致已经处理了网络请求数据的转换的时候，还是走缓存并且一直进行缓存数据的转换
     * {@link #localResult} {@link #networkResult}
     * 通过上面两个字符来进行数据的校验
     */
    public static int LOCAL_NETWORK =3;


    /**
     * getChannels returns this list object itself, so callers holding it see any later change to
     * its contents.
     */
    private List<SonyChannelBean> mChannels = new ArrayList<>();

    /**
     * Holds the cached channel JSON from the current requestChannelList or requestChannelListSync
     * call. Both methods reset it to an empty string first, so a value from an earlier call cannot
     * suppress a newer network reply.
     */
    String localResult;
    /**
     * Holds the server's result text from the current channel request. The cache callback in
     * requestChannelList checks it and drops the cached list once the network reply has arrived,
     * which stops slow cache parsing from overwriting fresh data.
     */
    String networkResult;

    /**
     * Last playlist bean parsed by requestTrackList, from the cache or from the network, whichever
     * wrote last.
     */
    private SonyPlaylistBean mSonyPlaylistBean;
    /**
     * Last album bean parsed by requestTrackList. The cache path and the network path both
     * overwrite it.
     */
    private SonyAlbumListBean mSonyAlbumListBean;

    /**
     * Completion flag polled by requestAlbumTrackListSync. The listener sets it true on success or
     * failure, and it is reset to false before each wait.
     */
    boolean isGetAlbumResult=false;
    /**
     * Completion flag polled by requestTrackInfoSync. It is reset before the request and set by
     * that method's listener on success or failure.
     */
    boolean isGetResult=false;


    /**
     * Application context taken from SydaVik at construction. It is the context used for the
     * LruJsonCache instance, the MAC lookup and the shared preferences.
     */
    private Context mContext;

    /**
     * User captured by updatePaidMusic. requestPaiMusic reads its email, token and phone tail
     * number on every page it fetches.
     */
    private HibyUser hibyUser;
    /**
     * Zero-based page counter for the paid-music crawl. updatePaidMusic resets it to 0, and
     * requestPaiMusic advances it while more pages remain.
     */
    private int page = 0;
    /**
     * Paid-music pages keyed by the server's current-page number. Because pages are keyed, a page
     * delivered twice (from cache, then from the network) replaces itself instead of duplicating
     * entries.
     */
    private Map<Integer, List<SonyPaidMusic>> integerListMap = new HashMap<>();
    /**
     * Flattened view of every page in integerListMap. It is rebuilt from scratch after each page
     * arrives and then saved under the allPaidMusic key.
     */
    List<SonyPaidMusic> paidMusicListAll = new ArrayList<>();

    /**
     * Provider that performs every remote call. The constructor looks it up from OnlineManager and
     * casts it.
     */
    private SonyHiresProvider mSonyHiresProvider;
    private static final Logger logger = Logger.getLogger(SonyManager.class);

    //Sony高解析
    public static String SONYHIRES = "S";
    //唱片商数字娱乐商城
    public static String DOWNMALL = "D";

    /**
     * Reads the context first, because setMvMode runs at the end and needs both the provider and
     * Util.checkIsTvProduct(mContext). On a product that check identifies as TV, the provider
     * starts in MV mode.
     */
    public SonyManager() {
        mContext = SydaVik.getInstance().getCtxContext();
        mSonyHiresProvider = (SonyHiresProvider) OnlineManager.getInstance().getProvider("www.sony.com");
        setMvMode(Util.checkIsTvProduct(mContext));
    }

    /**
     * Passes the flag straight to the provider, so the mode is held there and not in this class.
     */
    public void setMvMode(boolean isMvMode) {
        mSonyHiresProvider.setMvMode(isMvMode);
    }

    /**
     * Wraps an already encrypted JSON string as a UTF-8 JSON body for the provider's POST-style
     * calls.
     */
    private RequestBody createRequestBody(String keyValue) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), keyValue);
    }

    /**
     * A null on either side counts as different, so a missing cache entry always lets the network
     * result through.
     */
    private boolean isSameData(String localData, String onLineData) {
        if (localData == null || onLineData == null)
            return false;
        return localData.equals(onLineData);
    }

    /**
     * Compares the serialized text of both objects. The cached object is the full response that
     * was stored with put, so an unchanged server reply serializes to the same text and is
     * skipped.
     */
    private boolean isSameData(JSONObject localData, JSONObject onLineData) {
        if (localData == null || onLineData == null)
            return false;
        return localData.toString().equals(onLineData.toString());
    }

    /**
     * @param contentId      内容ID
     * @param email          用户名
     * @param token          用户名登录后返回的token
     * @param playDuration   播放时长，取整
     * @param playTime       歌曲时长
     * @param operationTime  操作时间
     * @param operationtType 操作类型
     */
    public void addPlayRecord(String contentId, String email, String token, int playDuration, String playTime, String operationTime, String operationtType) {
        // TreeMap keeps its keys sorted, so the map given to checkEncryptionData iterates in
        // alphabetical key order whatever order the puts below use.
        TreeMap map = new TreeMap();

        map.put("email", email);
        map.put("mac", com.zalvira.music.sdk.Util.getMacAddress(mContext));
        map.put("token", token);
        map.put("contentID", contentId);
        map.put("deviceType", "phone");
        map.put("playDuration", playDuration);
        map.put("playTime", playTime);
        map.put("operationTime", operationTime);
        map.put("operationType", operationtType);
        map.put("versionCode", mSonyHiresProvider.getVersionCode());

        // The map becomes the encrypted JSON payload. Every credentialed call in this class builds
        // its body this same way.
        String jsonData = HibyEncryptionUtil.checkEncryptionData(map);

        RequestBody body = createRequestBody(jsonData);
        // A successful reply is ignored. Only failures are logged under the PlayRecord tag, and
        // nothing reaches the caller either way.
        mSonyHiresProvider.addPlayRecord(body, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("PlayRecord", "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Cache-then-network lookup of albums keyed by "artist" + artist + name. For example, artist
     * "A" and name "B" give the key "artistAB". The listener can therefore receive onSuccess
     * twice: first with the cached page (isNetWork false), then with the fresh one (isNetWork
     * true).
     */
    public void getAlbumByArtist(String name, String artist, String type, String subNum, String creatorID, String forbidUserID, RequestListListener listListener) {
        listListener.onLoad();
        String key = "artist" + artist + name;
        // The cached value is the whole response object, so its pagination and its result fields
        // are parsed separately. A JSONException here is only printed, and the network call still
        // runs.
        JSONObject localData = LruJsonCache.get(mContext).getAsJSONObject(key);
        if (localData != null) {
            try {
                SonyPagination page = AliJsonUtil.getObject(localData.getString(new String("pagination")), SonyPagination.class);
                String result = localData.getString(new String("result"));
                List<SonyAlbumInfoBean> list = AliJsonUtil.getArrayList(result, SonyAlbumInfoBean.class);
                listListener.onSuccess(list, page, false);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }
        // Response text arrives in IdNamePair.getName(). A nonzero resultCode is turned into an
        // exception carrying the result text, so it follows the same failure path as a parse
        // error.
        mSonyHiresProvider.getAlbumByArtist(name, artist, type, subNum, creatorID, forbidUserID, new ResultCallback<IdNamePair>() {

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        throw new Exception(result);
                    }
                    // If the network reply matches the cache, the listener keeps the cached data
                    // and gets no second onSuccess.
                    if (isSameData(localData, jsonObject)) {
                        return;
                    }
                    SonyPagination page = AliJsonUtil.getObject(jsonObject.getString(new String("pagination")), SonyPagination.class);
                    List<SonyAlbumInfoBean> list = AliJsonUtil.getArrayList(result, SonyAlbumInfoBean.class);
                    listListener.onSuccess(list, page, true);
                    // Stored only after delivery succeeds. Any exception removes the key instead,
                    // so a bad reply also clears the old cache entry.
                    LruJsonCache.get(mContext).put(key, jsonObject);
                } catch (Exception e) {
                    // Clearing the key forces the next call to skip the cache and rely on the
                    // network.
                    LruJsonCache.get(mContext).remove(key);
                    listListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                logger.error(e.getMessage(), e);
                listListener.onFail(e.getMessage());
            }
        });

    }

    /**
     * Uncached search. obj picks the bean type: "track" parses SearchSonyAudioInfoBean, "album"
     * parses SonyAlbumInfoBean, "artist" parses plain names, and "playlist" parses
     * SonyPlaylistInfoBean. Any other obj value parses nothing and leaves the listener with only
     * onLoad.
     */
    public void search(String obj, String content, String type, String subNum, String creatorID, String updateDate, String forbidUserID, int page, int pageSize, RequestListListener listListener) {
        listListener.onLoad();
        mSonyHiresProvider.search(obj, content, type, subNum, creatorID, updateDate, forbidUserID, page, pageSize, new ResultCallback<IdNamePair>() {

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        throw new Exception(result);
                    }
                    SonyPagination page = AliJsonUtil.getObject(jsonObject.getString(new String("pagination")), SonyPagination.class);
                    if ("track".equals(obj)) {
                        List<SearchSonyAudioInfoBean> list = AliJsonUtil.getArrayList(result, SearchSonyAudioInfoBean.class);
                        listListener.onSuccess(list, page, true);
                    } else if ("album".equals(obj)) {
                        List<SonyAlbumInfoBean> list = AliJsonUtil.getArrayList(result, SonyAlbumInfoBean.class);
                        listListener.onSuccess(list, page, true);
                    } else if ("artist".equals(obj)) {
                        // Artist results are reduced to their "artist" strings. For example,
                        // [{"artist":"X"},{"artist":"Y"}] becomes ["X","Y"], and a missing field
                        // throws into the onFail path.
                        JSONArray jsonArray = new JSONArray(result);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getJSONObject(i).getString("artist"));
                        }
                        listListener.onSuccess(list, page, true);
                    } else if ("playlist".equals(obj)) {
                        List<SonyPlaylistInfoBean> list = AliJsonUtil.getArrayList(result, SonyPlaylistInfoBean.class);
                        listListener.onSuccess(list, page, true);
                    }
                } catch (Exception e) {
                    listListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                logger.error(e.getMessage(), e);
                listListener.onFail(e.getMessage());
            }
        });
    }

    /**
     * Double-checked lazy creation: the unsynchronized null test avoids locking once the instance
     * exists, and the second test inside the lock stops two threads from both constructing.
     */
    public static SonyManager getInstance() {
        if (mInstance == null) {
            synchronized (SonyManager.class) {
                if (mInstance == null) {
                    mInstance = new SonyManager();
                }
            }
        }
        return mInstance;
    }

    public List<SonyChannelBean> getChannels() {
        return mChannels;
    }

    /**
     * A null audio info returns false. Otherwise the uuid must begin with the literal prefix
     * "[sony]", so a null uuid would throw.
     */
    public boolean isSonyAudio(AudioInfo audioInfo) {
        return audioInfo != null && audioInfo.uuid().startsWith("[sony]");
    }

    /**
     * Same modes as requestChannelList. The cache read runs on Schedulers.io() and parses inside
     * its callback. With ONLY_LOCAL the method returns right after scheduling the read. An empty
     * cache then falls back to the asynchronous requestChannelList in ONLY_NETWORK mode.
     */
    public void requestChannelListSync(int status,String source,RequestListListener listener){
        // Both markers are cleared so the comparison below only sees values from this call.
        localResult = "";
        networkResult = "";
        // Each source gets its own cache entry. For example, source "app" reads and writes
        // "sony_channelapp".
        String key = "sony_channel" + source;
        listener.onLoad();
        // Both ONLY_LOCAL and LOCAL_NETWORK read the cache. Only ONLY_NETWORK skips it.
        if (status != ONLY_NETWORK) {
            // The read and the fastjson parse run in this callback on Schedulers.io(), so
            // listener.onSuccess for cached data is called from that thread.
            LruJsonCache.get(mContext).getAsStringSync(key, Schedulers.io(), cacheRet -> {
                if (!TextUtils.isEmpty(cacheRet)) {
                    localResult = cacheRet;
                    try {
                        List<SonyChannelBean> list =(List<SonyChannelBean>)JSON.parseArray(cacheRet, SonyChannelBean.class);
                        // A null parse result means the cached text was unusable, so the entry is
                        // dropped without notifying the listener.
                        if (list == null) {
                            LruJsonCache.get(mContext).remove(key);

                            return ;
                        }
                        listener.onSuccess(list, null, false);
                    } catch (Exception e) {
                        // A parse exception also drops the entry. In LOCAL_NETWORK mode the
                        // network request started below still supplies data.
                        LruJsonCache.get(mContext).remove(key);
                    }
                } else if (status == ONLY_LOCAL) {
                    requestChannelList(ONLY_NETWORK, source, listener);
                    return ;
                }
            });
            // ONLY_LOCAL returns before any network request. Any network call then comes only from
            // the empty-cache fallback inside the callback.
            if (status == ONLY_LOCAL) {
                return;
            }
        }
        mSonyHiresProvider.getChannelList(source, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int resultCode = jsonObject.getInt(new String("resultCode"));
                    // networkResult is set before the resultCode check, and the exception message
                    // is the whole raw response.
                    networkResult = jsonObject.getString(new String("result"));
                    if (resultCode != 0) {
                        throw new Exception(response.getName());
                    }
                } catch (Exception e) {
                    listener.onFail(e.getMessage());
                    return;
                }
                // If the cache read had already finished and matched, the network copy is dropped.
                // Because that read is asynchronous, localResult may still be empty here, in which
                // case both copies are delivered.
                if (!TextUtils.isEmpty(localResult) && localResult.equals(networkResult)) {
                    return;
                }
                // The cache is written before parsing, so the next call sees this text even if the
                // listener throws.
                LruJsonCache.get(mContext).put(key, networkResult);
                List<SonyChannelBean> list = (List<SonyChannelBean>)JSON.parseArray(networkResult, SonyChannelBean.class);
                listener.onSuccess(list, null, false);
            }
        });
    }

    /**
     * Same modes as requestChannelListSync, but both the cache read and the parsing use the
     * cache's and AliJsonUtil's own asynchronous callbacks. Listener call order therefore depends
     * on which finishes first, and the networkResult and localResult checks arbitrate between
     * them.
     */
    public void requestChannelList(int flag,String source,RequestListListener listener) {
        localResult = "";
        networkResult = "";
        String key = "sony_channel" + source;
        listener.onLoad();
        if (flag != ONLY_NETWORK) {
            LruJsonCache.get(mContext).getAsStringAsyn(key, new LruJsonCache.ReadResult<String>() {
                @Override
                public void onResult(String cacheRet) {
                    if (!TextUtils.isEmpty(cacheRet)) {
                        localResult = cacheRet;
                        // Parses the cached text off the calling thread. Its two callbacks below
                        // either fall back to the network or deliver the list.
                        AliJsonUtil.getArrayListSync(cacheRet, SonyChannelBean.class, new AliJsonUtil.AliJsonResult<SonyChannelBean>() {
                            @Override
                            public void Error(Throwable e) {
                                // A cached entry that fails to parse triggers a network-only
                                // request in ONLY_LOCAL mode. In LOCAL_NETWORK mode the network
                                // call below is already in flight, so nothing more is done.
                                if(flag == ONLY_LOCAL){
                                    requestChannelList(ONLY_NETWORK,source,listener);
                                }
                            }

                            @Override
                            public void arrayList(List<SonyChannelBean> list) {
                                // If the network reply has already set networkResult, delivering
                                // the older cached list would overwrite newer data, so it is
                                // dropped. The LOCAL_NETWORK comment on the constant describes
                                // this race.
                                if (!TextUtils.isEmpty(networkResult)) {
                                    return;
                                }
                                if (list == null) {
                                    LruJsonCache.get(mContext).remove(key);

                                    return;
                                }
                                listener.onSuccess(list, null, false);
                            }
                        });
                    } else if (flag == ONLY_LOCAL) {
                        // An empty cache in ONLY_LOCAL mode restarts as ONLY_NETWORK. That nested
                        // call resets both markers again, which is harmless here because nothing
                        // else in this call runs afterwards.
                        requestChannelList(ONLY_NETWORK,source,listener);
                    }
                }
            });
            // ONLY_LOCAL stops here, and the network is reached only through the fallbacks above.
            if (flag == ONLY_LOCAL) {
                return;
            }
        }
        mSonyHiresProvider.getChannelList(source, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int resultCode = jsonObject.getInt(new String("resultCode"));
                    networkResult = jsonObject.getString(new String("result"));
                    if (resultCode != 0) {
                        throw new Exception(response.getName());
                    }
                } catch (Exception e) {
                    listener.onFail(e.getMessage());
                    return;
                }
                // Skips the network copy when it equals the cached text that was already
                // delivered, so the listener is not refreshed with identical data.
                if (!TextUtils.isEmpty(localResult) && localResult.equals(networkResult)) {

                    return;
                }
                // Written to the cache before asynchronous parsing. A parse failure is reported
                // through onFail, but the text stays cached.
                LruJsonCache.get(mContext).put(key, networkResult);
                AliJsonUtil.getArrayListSync(networkResult, SonyChannelBean.class, new AliJsonUtil.AliJsonResult<SonyChannelBean>() {
                    @Override
                    public void Error(Throwable e) {
                        listener.onFail(e.getMessage());
                    }

                    @Override
                    public void arrayList(List<SonyChannelBean> list) {
                        listener.onSuccess(list, null, false);
                    }
                });
            }
        });

    }

    /**
     * Fetches the exclusive-resource list with fixed arguments 50 and 1 and keeps only the raw
     * result text in the "ExclusiveResource" shared preference. No listener is involved.
     */
    public void getExclusiveResourceList() {
        mSonyHiresProvider.getExclusiveResourceList(50, 1, new ResultCallback<IdNamePair>() {

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        logger.error("requestPlaylistList: " + response.getName());
                        throw new Exception(result);
                    }
                    // Overwrites the preference each time, so readers always see the latest
                    // successful list.
                    ShareprefenceTool.getInstance().setStringSharedPreference("ExclusiveResource", result, mContext);
                } catch (Exception e) {
                    // Any failure, whether a bad code or a bad parse, and the onError path below
                    // all write an empty string, so readers see an empty value instead of an older
                    // list.
                    ShareprefenceTool.getInstance().setStringSharedPreference("ExclusiveResource", "", mContext);
                    HibyMusicSdk.printStackTrace(e);
                }


            }

            @Override
            public void onError(Throwable e) {
                ShareprefenceTool.getInstance().setStringSharedPreference("ExclusiveResource", "", mContext);
                logger.error("getExclusiveResourceList: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Uncached. The result field is parsed as a JSON object and its "url" string is delivered as
     * the data, with no pagination and isNetWork true. JSON errors are only printed.
     */
    public void getSonyShareInfo(String type, String id, boolean requestSecret, String email, RequestListListener listListener) {
        mSonyHiresProvider.getSonyShareInfo(type, id, requestSecret, email, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        listListener.onFail(result);
                    }
                    JSONObject jsonObject1 = new JSONObject(result);
                    listListener.onSuccess(jsonObject1.getString("url"), null, true);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                listListener.onFail(e.getMessage());
            }
        });
    }

    /**
     * 下载播放
     *
     * @param id    内容ID
     * @param type  格式类型
     * @param email 用户名
     * @param token 用户名登陆后返回的密钥
     */
    public void getDownloadUrl(String id,  String type,String email,  String token, RequestListListener requestListListener) {
        // onLoad fires before the MAC lookup and encryption, so the caller can show progress at
        // once.
        requestListListener.onLoad();

        TreeMap map = new TreeMap();
        map.put("email", email);
        map.put("mac", com.zalvira.music.sdk.Util.getMacAddress(mContext));
        map.put("token", token);
        map.put("type", type);
        map.put("id", id);
        // Along with productName and systemVersion, this describes the requesting device. For
        // example, BRAND "x" and PRODUCT "y" give "x-y", and release 13 gives "Android13".
        map.put("sceneChannel", "app");
        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        map.put("versionCode", mSonyHiresProvider.getVersionCode());

        // The sorted map becomes the encrypted request text that createRequestBody wraps below.
        String jsonData = HibyEncryptionUtil.checkEncryptionData(map);

        RequestBody body = createRequestBody(jsonData);
        mSonyHiresProvider.getDownloadUrl(body, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    if (tolResuleCode != 0) { //0表示合成信息正确
                        throw new Exception(jsonObject.toString());
                    }
                    // The reply's data field is ciphertext, and its key field is needed to decrypt
                    // it. Both must be present, or getString throws into onFail.
                    String data = jsonObject.getString(new String("data"));
                    String key = jsonObject.getString(new String("key"));
                    data = HibyEncryptionUtil.checkDecryptData(data, key);
                    // An empty decrypt result is treated as a failure, so the listener never
                    // receives an empty download list from a failed decrypt.
                    if (TextUtils.isEmpty(data)) {
                        throw new Exception("getDownloadUrl failed for data");
                    }
                    JSONObject result = new JSONObject(data);
                    // The delivered data is the org.json JSONArray under downloadUrlList.url, not
                    // a Java list, so callers must cast it to JSONArray.
                    JSONArray downloadUrlList = result.getJSONObject("downloadUrlList").getJSONArray("url");//取下载地址绝对路径的列表
                    requestListListener.onSuccess(downloadUrlList, null, true);
                } catch (Exception e) {
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }
        });


    }

    /**
     * Cache key "id_" + id, for example "id_42". This key is shared with requestTrackInfoSync and
     * localToSonyMediaInfo. A cache hit is delivered synchronously with isNetWork false, and no
     * network call is made in that case.
     */
    public void requestTrackInfo(String id, RequestListListener requestListListener) {
        String key = "id" + "_" + id;
        String cacheValue = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cacheValue)) {

            SonyAudioInfoBean sonyAudioInfoBean = AliJsonUtil.getObject(cacheValue, SonyAudioInfoBean.class);
            requestListListener.onSuccess(sonyAudioInfoBean, null, false);
        } else {
            isGetAlbumResult=false;
            mSonyHiresProvider.getTrackInfo(id, new ResultCallback<IdNamePair>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSuccess(IdNamePair response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getName());
                        int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                        String result = jsonObject.getString(new String("result"));
                        if (tolResuleCode != 0) {
                            logger.error("requestTrackInfo: " + result);
                            throw new Exception(result);
                        }
                        // Parses the result into a SonyAudioInfoBean and delivers it with
                        // isNetWork true before caching it.
                        SonyAudioInfoBean sonyAudioInfoBean = AliJsonUtil.getObject(result, SonyAudioInfoBean.class);
                        requestListListener.onSuccess(sonyAudioInfoBean, null, true);
                        // This is the only cache write in the class that passes a third argument,
                        // 24 * 3600 = 86400.
                        LruJsonCache.get(mContext).put(key, result, 24 * 3600);
                    } catch (Exception e) {
                        // A failure here removes the key and prints the stack trace. The listener
                        // is not called, so requestTrackInfoSync waits out its full poll in that
                        // case.
                        LruJsonCache.get(mContext).remove(key);
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }

    }

    /**
     * Blocking form of requestTrackInfo. It must run off the main thread, because a cache miss
     * sleeps the calling thread while the network callback fills the result.
     */
    public SonyAudioInfoBean requestTrackInfoSync(String id){
        String key = "id" + "_" + id;
        String cacheValue = LruJsonCache.get(mContext).getAsString(key);
        // A one-element array lets the anonymous listener store the bean, since captured locals
        // must be effectively final.
        SonyAudioInfoBean[] sonyAudioInfoBeans =new SonyAudioInfoBean[1];
        if (!TextUtils.isEmpty(cacheValue)) {
            SonyAudioInfoBean sonyAudioInfoBean = AliJsonUtil.getObject(cacheValue, SonyAudioInfoBean.class);
            return sonyAudioInfoBean;
        } else {
            // Reset before the request, so a true value left from an earlier call cannot end the
            // wait early.
            isGetResult=false;
            // The cache was already checked above, so requestTrackInfo finds no entry and goes
            // straight to the network.
            requestTrackInfo(id, new RequestListListener() {
                @Override
                public void onLoad() {


                }

                @Override
                public void onFail(String message) {

                    isGetResult=true;
                }

                @Override
                public void onSuccess(Object o, SonyPagination page, boolean isNetWork) {
                    sonyAudioInfoBeans[0] =(SonyAudioInfoBean)o;
                    isGetResult=true;
                }
            });
            // 轮询等待请求结果，最多约10秒
            int temp=0;
            // At most 50 rounds of 200 ms, about 10 seconds. The loop ends early once the listener
            // sets isGetResult. A timeout or failure returns null, since the array slot stays
            // empty.
            while (temp<50){
                try {
                    Thread.sleep(200);
                    logger.info("requestTrackInfoSync sleep "+(temp*200));
                } catch (InterruptedException e) {
                   HibyMusicSdk.printStackTrace(e);
                }
                if(isGetResult){
                    break;
                }else{
                    temp++;
                }
            }
            return sonyAudioInfoBeans[0];
        }
    }

    /**
     * 获取对应账号已经购买的专辑和单曲列表信息
     */
    public void getPaidMusicsNoDecrypt(String email, String phoneTailNo, int currentPage, int pageSize, String token, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key = currentPage + "paidMusic" + "_" + phoneTailNo;
        JSONObject memoryData = LruJsonCache.get(mContext).getAsJSONObject(key);
        if (memoryData != null) {
            try {

                SonyPagination page = AliJsonUtil.getObject(memoryData.getString(new String("pagination")), SonyPagination.class);
                String paidMusicsList = memoryData.getString(new String("paidMusicsList"));
                List<SonyPaidMusic> list = AliJsonUtil.getArrayList(paidMusicsList, SonyPaidMusic.class);
                requestListListener.onSuccess(list, page, false);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }

        // Paging is sent as "current" and "pageCount". Together with the credentials and device
        // fields, the sorted map is encrypted into the body.
        TreeMap map = new TreeMap();
        map.put("email", email);
        map.put("mac", com.zalvira.music.sdk.Util.getMacAddress(mContext));
        map.put("token", token);
        map.put("current", currentPage);
        map.put("pageCount", pageSize);
        map.put("sceneChannel", "app");
        map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        map.put("versionCode", mSonyHiresProvider.getVersionCode());
        map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        String jsonData = HibyEncryptionUtil.checkEncryptionData(map);
        RequestBody body = createRequestBody(jsonData);

        mSonyHiresProvider.getPaidMusicsNoDecrypt(body, new ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    // Unlike getDownloadUrl, this reply's data field is read directly as a JSON
                    // object, with no checkDecryptData call.
                    JSONObject data = new JSONObject(response);
                    int tolResuleCode = data.getInt(new String("resultCode"));
                    if (tolResuleCode != 0) { //0表示合成信息正确
                        throw new Exception(data.toString());
                    }

                    JSONObject result = data.getJSONObject(new String("data"));
                    SonyPagination page = AliJsonUtil.getObject(result.getString(new String("pagination")), SonyPagination.class);
                    String musics = result.getString("paidMusicsList");
                    List<SonyPaidMusic> list = AliJsonUtil.getArrayList(musics, SonyPaidMusic.class);
                    // The listener always gets the network page, even when it equals the cached
                    // one, because this method has no same-data check.
                    requestListListener.onSuccess(list, page, true);
                    LruJsonCache.get(mContext).put(key, result);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(key);
                    requestListListener.onFail(e.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }
        });

    }


    /**
     * Never returns null: an empty tail number or a missing or empty cache entry both yield a new
     * empty list. The key is "allPaidMusic" + phoneTailNo, read through HibyMusicSdk.context().
     */
    public List<SonyPaidMusic> getAllPaidMusic(String phoneTailNo) {
        if (!TextUtils.isEmpty(phoneTailNo)) {
            String key = "allPaidMusic" + phoneTailNo;
            String memoryData = LruJsonCache.get(HibyMusicSdk.context()).getAsString(key);
            if (!TextUtils.isEmpty(memoryData)) {
                return AliJsonUtil.getArrayList(memoryData, SonyPaidMusic.class);
            }

        }
        return new ArrayList<SonyPaidMusic>();
    }

    /**
     * Writes the whole list as one fastjson string under the key that getAllPaidMusic reads.
     */
    public void savePaidMusic(String phoneTailNo, List<SonyPaidMusic> paidMusicList) {
        LruJsonCache.get(HibyMusicSdk.context()).put("allPaidMusic" + phoneTailNo, JSON.toJSONString(paidMusicList));
    }

    /**
     * Fetches paidMusic page by page in pages of 10, using the user and page counter stored on the
     * instance. Each successful page calls this method again until the server reports the last
     * page. Failures end the crawl silently.
     */
    private void requestPaiMusic() {
        getPaidMusicsNoDecrypt(hibyUser.email(), hibyUser.getSonyUserVipData().getPhoneTailNo(), page, 10, hibyUser.token(), new RequestListListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onSuccess(Object o, SonyPagination page, boolean isNetWork) {
                // The callback's page parameter shadows the field, which is why the field is
                // written as SonyManager.this.page below.
                integerListMap.put(page.getCurrent(), (List<SonyPaidMusic>) o);
                // Rebuilds the flattened list from every stored page, so a page seen twice does
                // not duplicate tracks.
                paidMusicListAll.clear();
                for (List<SonyPaidMusic> paidMusicList : integerListMap.values()) {
                    paidMusicListAll.addAll(paidMusicList);
                }

                // Saved after every page, so a crawl that stops partway still leaves the pages
                // fetched so far in the cache.
                savePaidMusic(hibyUser.getSonyUserVipData().getPhoneTailNo(), paidMusicListAll);
                // 还有下一页时继续请求
                if (page.getCurrent() < page.getPages()) {
                    SonyManager.this.page++;
                    requestPaiMusic();
                }
            }
        });
    }

    /**
     * One-time background download of the user's purchased tracks. It needs an active user that
     * has VIP data, and it runs only while the "allMusic" preference is false.
     */
    public void updatePaidMusic() {
        hibyUser = UserManager.getInstance().currentActiveUser();
        if (hibyUser == null) {
            return;
        }
        if (hibyUser.getSonyUserVipData() == null) {
            return;
        }
        boolean isAllMusic = ShareprefenceTool.getInstance().getBooleanShareprefence("allMusic", mContext, false);
        if (isAllMusic) {
            return;
        }
        // The preference is set before any request is made, so a crawl that later fails is not
        // retried on a later call.
        ShareprefenceTool.getInstance().setBooleanSharedPreference("allMusic", true, mContext);

        // A non-empty saved list also ends the method, although the preference has already been
        // set above.
        List<SonyPaidMusic> list = getAllPaidMusic(hibyUser.getSonyUserVipData().getPhoneTailNo());
        if (list.size() > 0) {
            return;
        }
        // The crawl starts on Schedulers.io() from page 0. Later pages continue from whatever
        // thread delivers the provider callbacks.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                page = 0;
                requestPaiMusic();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Blocking album loader. The key "album" + albumId is the same one requestTrackList writes for
     * type "album", so a cached album returns at once without network. It must not run on the
     * thread that delivers the callbacks, because it sleeps while waiting.
     */
    public SonyAlbumListBean requestAlbumTrackListSync(String albumId){
        String cacheValue = LruJsonCache.get(mContext).getAsString("album" + albumId);
        if (!TextUtils.isEmpty(cacheValue)) {

            SonyAlbumListBean sonyAudioInfoBean = AliJsonUtil.getObject(cacheValue, SonyAlbumListBean.class);
            return sonyAudioInfoBean;
        }else{
            isGetAlbumResult=false;
            // requestTrackList can call onSuccess from its own asynchronous cache read as well as
            // from the network. Whichever arrives first sets the flag, and that bean is returned.
            requestTrackList("album", albumId, new RequestTrackListListener() {
                @Override
                public void onLoad() {
                    // onLoad runs synchronously before any result, so clearing here stops a bean
                    // left from an earlier call from being returned.
                    albumListBean =null;
                }

                @Override
                public void onSuccess(SimpleOnlinePlaylist playlists) {
                    albumListBean =(SonyAlbumListBean)playlists;
                    isGetAlbumResult=true;
                }

                @Override
                public void onFail(Throwable throwable) {
                    isGetAlbumResult=true;
                }
            });
            // 轮询等待请求结果，最多约10秒
            int temp=0;
            // Same bound as requestTrackInfoSync: up to 50 sleeps of 200 ms. On timeout,
            // albumListBean is still null from onLoad and null is returned.
            while (temp<50){
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if(isGetAlbumResult){
                    break;
                }else{
                    temp++;
                }
            }
            return albumListBean;
        }
    }

    /**
     * Result holder written by the listener in requestAlbumTrackListSync and read after its
     * polling loop.
     */
    private SonyAlbumListBean albumListBean;

    /**
     * Loads an album or playlist track list from cache and network. Only type "album" or
     * "playlist" produces onSuccess. Any other type is stored and compared but never parsed.
     */
    public void requestTrackList(String type, String id, RequestTrackListListener requestListListener) {
        requestListListener.onLoad();
        // A one-element array shared by both callbacks. The cache callback fills it only if the
        // network has not, and the network callback compares against it and then overwrites it.
        String[] cacheValue = {""};
        LruJsonCache.get(mContext).getAsStringAsyn(type + id, new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // A non-empty value means the network reply was already delivered, so the
                    // older cached copy is ignored.
                    if (!TextUtils.isEmpty(cacheValue[0])) {
                        return;
                    }
                    cacheValue[0] = s;
                    if (type.equals("album")) {
                        mSonyAlbumListBean = AliJsonUtil.getObject(s, SonyAlbumListBean.class);
                        requestListListener.onSuccess(mSonyAlbumListBean);
                    } else if (type.equals("playlist")) {
                        mSonyPlaylistBean = AliJsonUtil.getObject(s, SonyPlaylistBean.class);
                        requestListListener.onSuccess(mSonyPlaylistBean);
                    }
                }
            }
        });
        mSonyHiresProvider.getTrackList(type, id, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e);
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        logger.error("requestTrackList: " + jsonObject.toString());
                        throw new Exception(result);
                    }
                    // Matching the cached text means the listener already has this data, so there
                    // is no second delivery and no rewrite.
                    if (isSameData(cacheValue[0], result)) {
                        return;
                    }
                    if (type.equals("album")) {
                        mSonyAlbumListBean = AliJsonUtil.getObject(result, SonyAlbumListBean.class);
                        requestListListener.onSuccess(mSonyAlbumListBean);
                    } else if (type.equals("playlist")) {
                        mSonyPlaylistBean = AliJsonUtil.getObject(result, SonyPlaylistBean.class);
                        requestListListener.onSuccess(mSonyPlaylistBean);
                    }
                    // Recorded after delivery, so a cache read finishing later sees it and does
                    // not replace the fresh bean.
                    cacheValue[0] = result;

                    LruJsonCache.get(mContext).put(type + id, result);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(type + id);
                    HibyMusicSdk.printStackTrace(e);
                    requestListListener.onFail(e);
                }
            }
        });
    }

    /**
     * Album listing with filters. The cache key joins "album_list" with every argument, and a null
     * becomes "null" through string concatenation. For example, type "new", all other strings
     * empty, page 1 and pageSize 20 give "album_listnew120".
     */
    public void requestAlbumList(String type, String styleId, String typeId, String cate, String searchField,
                                 String keyword, String fromDate, String toDate, String area, int page, int pageSize, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key = "album_list" + type + styleId + typeId + cate + searchField + keyword + fromDate + toDate + area + page + pageSize;

        // The cached value is the full response object. Its result and pagination are delivered
        // first with isNetWork false.
        JSONObject object = LruJsonCache.get(mContext).getAsJSONObject(key);
        if (object != null) {
            try {
                SonyPagination page1 = AliJsonUtil.getObject(object.getString(new String("pagination")), SonyPagination.class);
                String result = object.getString(new String("result"));
                List<SonyAlbumInfoBean> list = AliJsonUtil.getArrayList(result, SonyAlbumInfoBean.class);
                requestListListener.onSuccess(list, page1, false);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        mSonyHiresProvider.getAlbumList(type, styleId, typeId, cate, searchField, keyword, fromDate, toDate, area, page, pageSize, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getName());
                    int resultCode = jsonObj.getInt(new String("resultCode"));
                    String result = jsonObj.getString(new String("result"));
                    if (resultCode != 0) {
                        logger.error("requestAlbumList: " + response.getName());
                        throw new Exception(result);
                    }
                    // An unchanged response is not re-delivered or re-cached.
                    if (isSameData(object, jsonObj)) {
                        return;
                    }
                    List<SonyAlbumInfoBean> mSonyAlbumListBeans = AliJsonUtil.getArrayList(result, SonyAlbumInfoBean.class);
                    SonyPagination pagination = AliJsonUtil.getObject(jsonObj.getString(new String("pagination")), SonyPagination.class);
                    requestListListener.onSuccess(mSonyAlbumListBeans, pagination, true);
                    LruJsonCache.get(mContext).put(key, jsonObj);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(key);
                    requestListListener.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * An empty type returns a parsed SonyAlbumCategoryBean list. Any other type hands the raw
     * result string to the listener. The key is "album_list" + type, so an empty type uses
     * "album_list".
     */
    public void requestAlbumCategoryList(String type, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key = "album_list" + type;
        String localValue = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(localValue)) {
            try {
                if (TextUtils.isEmpty(type)) {
                    List<SonyAlbumCategoryBean> list = AliJsonUtil.getArrayList(localValue, SonyAlbumCategoryBean.class);
                    requestListListener.onSuccess(list, null, false);
                } else {
                    requestListListener.onSuccess(localValue, null, false);
                }
            } catch (Exception e) {
                // A cached value that fails to parse is removed. The network reply below then
                // replaces it, since isSameData compares against the unchanged localValue captured
                // earlier.
                LruJsonCache.get(mContext).remove(key);
            }

        }
        mSonyHiresProvider.getAlbumCategoryList(type, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getName());
                    int resultCode = jsonObj.getInt(new String("resultCode"));
                    String result = jsonObj.getString(new String("result"));
                    if (resultCode != 0) {
                        logger.error("requestAlbumCategoryList: " + result);
                        throw new Exception(result);
                    }
                    if (isSameData(localValue, result)) {
                        return;
                    }
                    if (TextUtils.isEmpty(type)) {
                        List<SonyAlbumCategoryBean> list = AliJsonUtil.getArrayList(result, SonyAlbumCategoryBean.class);
                        requestListListener.onSuccess(list, null, true);
                    } else {
                        requestListListener.onSuccess(result, null, true);
                    }
                    LruJsonCache.get(mContext).put(key, result);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(key);
                    requestListListener.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Paged playlist listing for a style. The key is styleId + page only, for example "7" and page
     * 2 give "72", so pageSize does not distinguish cache entries.
     */
    public void requestPlaylistList(String styleId, int page, int pageSize, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key = styleId + page;
        JSONObject object = LruJsonCache.get(mContext).getAsJSONObject(key);
        if (object != null) {
            try {
                // A cached object that is missing result or pagination is removed, and the network
                // call still runs.
                List<SonyPlaylistInfoBean> list = AliJsonUtil.getArrayList(object.getString(new String("result")), SonyPlaylistInfoBean.class);
                SonyPagination page1 = AliJsonUtil.getObject(object.getString(new String("pagination")), SonyPagination.class);
                requestListListener.onSuccess(list, page1, false);
            } catch (JSONException e) {
                LruJsonCache.get(mContext).remove(key);
                HibyMusicSdk.printStackTrace(e);
            }
        }
        mSonyHiresProvider.getPlaylistList(styleId, page, pageSize, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getName());
                    int resultCode = jsonObj.getInt(new String("resultCode"));
                    String result = jsonObj.getString(new String("result"));
                    if (resultCode != 0) {
                        logger.error("requestPlaylistList: " + response.getName());
                        throw new Exception(result);
                    }
                    // Skips delivery and caching when the whole response object serializes the
                    // same as the cached one.
                    if (isSameData(object, jsonObj)) {
                        return;
                    }
                    List<SonyPlaylistInfoBean> mSonyPlaylistBeans = AliJsonUtil.getArrayList(result, SonyPlaylistInfoBean.class);
                    SonyPagination pagination = AliJsonUtil.getObject(jsonObj.getString(new String("pagination")), SonyPagination.class);
                    requestListListener.onSuccess(mSonyPlaylistBeans, pagination, true);
                    LruJsonCache.get(mContext).put(styleId + page, jsonObj);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    LruJsonCache.get(mContext).remove(styleId + page);
                    requestListListener.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Playlist groups under the fixed key "playlist". Any cached list is delivered first, and the
     * network list follows only when its result text differs.
     */
    public void requestPlaylistCategoryList(RequestListListener requestListListener) {
        requestListListener.onLoad();
        String localValue = LruJsonCache.get(mContext).getAsString("playlist");
        if (!TextUtils.isEmpty(localValue)) {
            List<SonyPlaylistGroupInfoBean> list = AliJsonUtil.getArrayList(localValue, SonyPlaylistGroupInfoBean.class);
            requestListListener.onSuccess(list, null, false);
        }
        mSonyHiresProvider.getPlaylistCategoryList(new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getName());
                    int resultCode = jsonObj.getInt(new String("resultCode"));
                    String result = jsonObj.getString(new String("result"));
                    if (resultCode != 0) {
                        logger.error("requestPlaylistCategoryList: " + response.getName());
                        throw new Exception(result);
                    }
                    if (isSameData(localValue, result)) {
                        return;
                    }
                    List<SonyPlaylistGroupInfoBean> list = AliJsonUtil.getArrayList(result, SonyPlaylistGroupInfoBean.class);
                    requestListListener.onSuccess(list, null, true);
                    LruJsonCache.get(mContext).put("playlist", result);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    LruJsonCache.get(mContext).remove("playlist");
                    requestListListener.onFail(e.getMessage());
                }

            }
        });
    }

    /**
     * Ranking list under the fixed key "rank". The same cache-first delivery is used, and the
     * equality check below is inlined rather than going through isSameData.
     */
    public void requestTrackRankingList(RequestListListener requestListListener) {
        requestListListener.onLoad();
        String localValue = LruJsonCache.get(mContext).getAsString("rank");
        if (!TextUtils.isEmpty(localValue)) {
            List<SonyRankingInfoBean> list = AliJsonUtil.getArrayList(localValue, SonyRankingInfoBean.class);
            requestListListener.onSuccess(list, null, false);
        }
        mSonyHiresProvider.getTrackRankingList(new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        logger.error("requestTrackRankingList: " + response.getName());
                        throw new Exception(result);
                    }
                    if (!TextUtils.isEmpty(localValue) && localValue.equals(result)) {
                        return;
                    }
                    List<SonyRankingInfoBean> mSonyRankingInfoBeans = AliJsonUtil.getArrayList(result, SonyRankingInfoBean.class);
                    requestListListener.onSuccess(mSonyRankingInfoBeans, null, true);
                    LruJsonCache.get(mContext).put("rank", result);
                } catch (Exception e) {
                    // A failing reply clears "rank" and is only printed. onFail here is reached
                    // only through the provider's onError.
                    LruJsonCache.get(mContext).remove("rank");
                    HibyMusicSdk.printStackTrace(e);
                }
            }

        });

    }

    /**
     * Ranked tracks for one category. The key is subType + id, for example "hot" and "5" give
     * "hot5". Both cached and fresh results parse as SonyAudioInfoBean lists.
     */
    public void requestTrackRankingByTypeCategoryList(String subType, String id, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key = subType + id;
        String localValue = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(localValue)) {
            List<SonyAudioInfoBean> list = AliJsonUtil.getArrayList(localValue, SonyAudioInfoBean.class);

            requestListListener.onSuccess(list, null, false);
        }
        mSonyHiresProvider.getTrackRankingByTypeCategoryList(subType, id, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getName());
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    String result = jsonObject.getString(new String("result"));
                    if (tolResuleCode != 0) {
                        throw new Exception(result);
                    }
                    if (isSameData(localValue, result)) {
                        return;
                    }
                    List<SonyAudioInfoBean> list = AliJsonUtil.getArrayList(result, SonyAudioInfoBean.class);
                    requestListListener.onSuccess(list, null, true);
                    LruJsonCache.get(mContext).put(key, result);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(key);
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Area resources cached under "Area" + source + access + id + page + page_size. For example,
     * source 1, access "a", id "9", page 1 and size 20 give "Area1a9120".
     */
    public void requestAreaResourceList(int source, String access, String id, int page, int page_size, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key = "Area" + source + access + id + page + page_size;
        JSONObject localValue = LruJsonCache.get(mContext).getAsJSONObject(key);
        if (localValue != null) {
            try {
                SonyAreaListBean mSonyAreaListBean = AliJsonUtil.getObject(localValue.getString(new String("result")), SonyAreaListBean.class);
                SonyPagination pagination = AliJsonUtil.getObject(localValue.getString(new String("pagination")), SonyPagination.class);
                requestListListener.onSuccess(mSonyAreaListBean, pagination, false);
            } catch (JSONException e) {
                LruJsonCache.get(mContext).remove(key);
                HibyMusicSdk.printStackTrace(e);
            }
        }
        // The provider's parameter order takes page_size before page, the reverse of this method's
        // parameters.
        mSonyHiresProvider.getAreaResourceList(source, access, id, page_size, page, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject object = new JSONObject(response.getName());
                    int resultCode = object.getInt(new String("resultCode"));
                    String result = object.getString(new String("result"));
                    if (resultCode != 0) {
                        logger.error("requestPlaylistList: " + response.getName());
                        throw new Exception(result);
                    }
                    // Unchanged full responses are neither delivered again nor rewritten.
                    if (isSameData(localValue, object)) {
                        return;
                    }
                    SonyAreaListBean mSonyAreaListBean = AliJsonUtil.getObject(result, SonyAreaListBean.class);
                    SonyPagination pagination = AliJsonUtil.getObject(object.getString(new String("pagination")), SonyPagination.class);

                    requestListListener.onSuccess(mSonyAreaListBean, pagination, true);
                    LruJsonCache.get(mContext).put(key, object);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(key);
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Fetches an encrypted track-info payload for trackId. After resultCode 0 and decryption of
     * data with key, only the "trackInfo" string is delivered. Nothing is cached, since the reply
     * depends on the user's token.
     */
    public void getTrackPlayUrl(String trackId, String email, String token, RequestListListener requestListListener) {
        requestListListener.onLoad();
        TreeMap map = new TreeMap();
        map.put("email", email);
        map.put("mac", com.zalvira.music.sdk.Util.getMacAddress(mContext));
        map.put("token", token);
        map.put("trackId", trackId);
        map.put("versionCode", mSonyHiresProvider.getVersionCode());
        String jsonData = HibyEncryptionUtil.checkEncryptionData(map);
        RequestBody body = createRequestBody(jsonData);

        mSonyHiresProvider.getTrackPlayUrl(body, new ResultCallback<String>() {
            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int tolResuleCode = jsonObject.getInt(new String("resultCode"));
                    if (tolResuleCode != 0) { //0表示合成信息正确
                        throw new Exception(jsonObject.toString());
                    }
                    String data = jsonObject.getString(new String("data"));
                    String key = jsonObject.getString(new String("key"));
                    // The decrypted text must be non-empty JSON that contains "trackInfo".
                    // Otherwise the listener gets onFail with the exception message.
                    data = HibyEncryptionUtil.checkDecryptData(data, key);
                    if (TextUtils.isEmpty(data)) {
                        throw new Exception("getTrackPlayUrl failed for data");
                    }
                    JSONObject result = new JSONObject(data);
                    String trackInfo = result.getString("trackInfo");
                    requestListListener.onSuccess(trackInfo, null, true);
                } catch (Exception e) {
                    requestListListener.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Channel resources cached per user: the key joins channel_id, content, key, resourceType,
     * email, token, offest_id and limit. resourceType "track" parses SonyAudioInfoBean, and every
     * other value parses SonyChannelResourceBean, in both the cache and the network path.
     */
    public void requestChannelResourceList(String channel_id, String content, String key, String resourceType, String email, String token,
                                       int offest_id, int limit, RequestListListener requestListListener) {
        requestListListener.onLoad();
        String key01 = channel_id + content + key + resourceType + email + token + offest_id + limit;
        JSONObject getObject = LruJsonCache.get(mContext).getAsJSONObject(key01);
        if (getObject != null) {
            try {
                SonyPagination page = AliJsonUtil.getObject(getObject.getString(new String("pagination")), SonyPagination.class);
                String result = getObject.getString(new String("result"));
                if (resourceType.equals("track")) {
                    List<SonyAudioInfoBean> list = AliJsonUtil.getArrayList(result, SonyAudioInfoBean.class);
                    requestListListener.onSuccess(list, page, false);
                } else {
                    List<SonyChannelResourceBean> list = AliJsonUtil.getArrayList(result, SonyChannelResourceBean.class);

                    requestListListener.onSuccess(list, page, false);
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        mSonyHiresProvider.getChannelResourceList(channel_id, content, key, resourceType, email, token, offest_id, limit, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    JSONObject object = new JSONObject(response.getName());
                    int resultCode = object.getInt(new String("resultCode"));
                    String result = object.getString(new String("result"));
                    if (resultCode != 0) {
                        logger.error("getChannelResourceList:" + object.toString());
                        throw new Exception(result);
                    }
                    // A network reply identical to the cached object produces no second delivery.
                    if (isSameData(getObject, object)) {
                        return;
                    }
                    SonyPagination pagination = AliJsonUtil.getObject(object.getString(new String("pagination")), SonyPagination.class);
                    if (resourceType.equals("track")) {
                        List<SonyAudioInfoBean> list = AliJsonUtil.getArrayList(result, SonyAudioInfoBean.class);
                        requestListListener.onSuccess(list, pagination, true);
                    } else {
                        List<SonyChannelResourceBean> list = AliJsonUtil.getArrayList(result, SonyChannelResourceBean.class);
                        requestListListener.onSuccess(list, pagination, true);
                    }

                    LruJsonCache.get(mContext).put(key01, object);
                } catch (Exception e) {
                    LruJsonCache.get(mContext).remove(key01);
                    requestListListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                requestListListener.onFail(e.getMessage());
            }
        });
    }

    /**
     * Wraps one bean in a list and reuses the list overload, so single tracks and lists build
     * media lists the same way.
     */
    public MediaList createMediaList(SonyAudioInfoBean sonyAudioInfoBean) {
        List<SimpleOnlinePlaylistItem> audioInfoBeans = new ArrayList<>();
        audioInfoBeans.add(sonyAudioInfoBean);
        return createMediaList(audioInfoBeans);
    }

    /**
     * Queries the shared provider with the SonyAudioInfo class for online playback items. It casts
     * the completed query to SonyQueryResult and wraps it in a MediaList.
     */
    public MediaList createMediaList(List<SimpleOnlinePlaylistItem> audioInfoBeans) {
        if (this.provider == null) {
            this.provider = (SonyMediaProvider) MediaProviderManager.getInstance().getProvider(SonyMediaProvider.MY_ID);
        }
        SonyQueryResult result = (SonyQueryResult) this.provider.query(SonyAudioInfo.class, audioInfoBeans).done();
        return new MediaList(result);
    }

    /**
     * Same query as the list overload, but driven by a whole playlist object instead of separate
     * items.
     */
    public MediaList createMediaList(SimpleOnlinePlaylist simpleOnlinePlaylist) {
        if (this.provider == null) {
            this.provider = (SonyMediaProvider) MediaProviderManager.getInstance().getProvider(SonyMediaProvider.MY_ID);
        }
        SonyQueryResult result = (SonyQueryResult) this.provider.query(SonyAudioInfo.class, simpleOnlinePlaylist).done();
        return new MediaList(result);
    }

    /**
     * Uses SonyLocalAudioInfo as the query class, so the resulting list describes items as local
     * files rather than online audio.
     */
    public MediaList createLocalMediaList(SimpleOnlinePlaylist simpleOnlinePlaylist) {
        if (this.provider == null) {
            this.provider = (SonyMediaProvider) MediaProviderManager.getInstance().getProvider(SonyMediaProvider.MY_ID);
        }
        SonyQueryResult result = (SonyQueryResult) this.provider.query(SonyLocalAudioInfo.class, simpleOnlinePlaylist).done();
        return new MediaList(result);
    }
    /**
     * List-based form of createLocalMediaList, using the same lazily fetched provider.
     */
    public MediaList createLocalMediaList(List<SimpleOnlinePlaylistItem> audioInfoBeans) {
        if (this.provider == null) {
            this.provider = (SonyMediaProvider) MediaProviderManager.getInstance().getProvider(SonyMediaProvider.MY_ID);
        }
        SonyQueryResult result = (SonyQueryResult) this.provider.query(SonyLocalAudioInfo.class, audioInfoBeans).done();
        return new MediaList(result);
    }
    /**
     * Derives the audio figures from the bean's strings. For example, bitrate "96kHz/24bit" gives
     * sample rate 96000 and size 24, size "45.5" gives 45.5 × 1024 × 1024 = 47710208 bytes, and a
     * "HiRes" label sets the flag.
     */
    public static SonyAudioInfo cookSonyAudioInfo(SonyAudioInfoBean sonyAudioInfoBean) {

        long sampleRate=formatSampleRate(sonyAudioInfoBean.getBitrate());
        int sampleSize = formatSampleSize(sonyAudioInfoBean.getBitrate());
        long auditionSize = formatAudioSize(sonyAudioInfoBean.getSize());
        boolean isHires = isHiFiRes(sonyAudioInfoBean);
        SonyAudioInfo audioInfo =new SonyAudioInfo(sonyAudioInfoBean,sampleRate,sampleSize,auditionSize,isHires);
        return audioInfo;
    }

    /**
     * A null bean or a null label list gives false. Otherwise the result is whether the label list
     * contains the exact string "HiRes".
     */
    private static boolean isHiFiRes(SonyAudioInfoBean sonyAudioInfoBean) {
        if(sonyAudioInfoBean != null && sonyAudioInfoBean.getLabelList() != null) {
            if(sonyAudioInfoBean.getLabelList().contains("HiRes")) {
               return true;
            }
        }
        return false;
    }
    /**
     * The exists flag is true only for a non-empty local path that names an existing file, so a
     * null or empty path never touches the file system.
     */
    public static SonyLocalAudioInfo cookSonyLocalAudioInfo(SonyAudioInfoBean sonyAudioInfoBean) {
        String filePath = sonyAudioInfoBean.getLocalPath();
        boolean isExitFile=!TextUtils.isEmpty(filePath)? new File(filePath).exists():false;
        SonyLocalAudioInfo audioInfo =new SonyLocalAudioInfo(sonyAudioInfoBean,isExitFile);
        return audioInfo;
    }
    /**
     * Converts getSize(), read as megabytes, to bytes and passes the result as the second
     * constructor argument. Unlike formatAudioSize it parses directly, so an empty or null size
     * throws.
     */
    public static SonyAudioInfo cookSonyAuditionAudioInfo(SonyAudioInfoBean sonyAudioInfoBean) {
        long sampleRate=(long)(1024 * 1024 * Double.parseDouble(sonyAudioInfoBean.getSize()));
        SonyAudioInfo audioInfo =new SonyAudioInfo(sonyAudioInfoBean,sampleRate);
        return audioInfo;
    }
    /**
     * Builds a MediaInfo from a local download. Channel 2, sample size 24, sample rate 44100 and
     * quality 2 are fixed for every track. The size string is read as megabytes and converted to
     * bytes.
     */
    private static MediaInfo SonyLocalToMedia(SonyLocalAudioInfo localAudioInfo){
        MediaInfo mediaInfo =new MediaInfo();
        mediaInfo.album=localAudioInfo.album;
        mediaInfo.artist=localAudioInfo.artist;
        mediaInfo.audiotype=0;
        mediaInfo.path = localAudioInfo.path;
        mediaInfo.channel=2;
        mediaInfo.flags=0;
        // Bit rate is size × 8 / (duration / 1000). For example, size "40" and duration 200000
        // give 40 × 8 / 200 = 1.6, which the cast truncates to 1.
        mediaInfo.bitRate=(long)(Double.parseDouble(localAudioInfo.size)*8/(localAudioInfo.duration/1000));
        // A format beginning "DSD" maps to "DSD". An empty format, "MQA" and every other format
        // map to "Flac". For example, "DSD64" gives DSD and "FLAC" gives Flac.
        if(!TextUtils.isEmpty(localAudioInfo.format)&&localAudioInfo.format.startsWith("DSD")){
            mediaInfo.codecInfo="DSD";
        }else if(TextUtils.isEmpty(localAudioInfo.format) || localAudioInfo.format.equals("MQA")){
            mediaInfo.codecInfo="Flac";
        }else if(localAudioInfo.format.startsWith("DSD")){
            mediaInfo.codecInfo="DSD";
        }else{
            mediaInfo.codecInfo="Flac";
        }
        mediaInfo.length = localAudioInfo.duration;
        mediaInfo.name =localAudioInfo.name;
        mediaInfo.size=(long)(1024 * 1024 * Double.parseDouble(localAudioInfo.size));
        mediaInfo.sampleSize=24;
        mediaInfo.sampleRate =(long)44100;
        mediaInfo.quality =2;
        mediaInfo.isMmqEncoding=0;
        logger.info("SonyLocalToMedia"+ JSON.toJSONString(mediaInfo));
        return mediaInfo;
    }

    /**
     * Resolves a downloaded file to a MediaInfo by the audio id read from the file. It tries the
     * download list first, then the "id_" + id track cache, then a blocking network lookup. With
     * no usable network it returns null, and the network step can block for up to about 10
     * seconds.
     */
    public static MediaInfo localToSonyMediaInfo(String path) {
        File file =new File(path);
        String id = SonyDownManager.getInstance().readFileAudioId(file);
        List<SonyAudioInfoBean> downLoadList = SonyDownManager.getInstance().getCacheDownloadList();
        for (int i = 0; i < downLoadList.size(); i++) {
            String audioInfoBeanId = downLoadList.get(i).getId();
            // Compared as audioInfoBeanId.equals(id), so a list entry with a null id would throw.
            // The first matching entry wins.
            if(audioInfoBeanId.equals(id)){
                SonyAudioInfoBean localAudioInfo = downLoadList.get(i);
                SonyLocalAudioInfo sonyLocalAudioInfo = new SonyLocalAudioInfo(localAudioInfo,true);
                sonyLocalAudioInfo.path = path;
                logger.info("localToSonyMediaInfo DownCache: "+JSON.toJSONString(sonyLocalAudioInfo));
                return SonyLocalToMedia(sonyLocalAudioInfo);
            }
        }
        // The key matches the one requestTrackInfo writes, so details fetched earlier for playback
        // can describe the local file.
        String query = LruJsonCache.get(HibyMusicSdk.context()).getAsString("id"+"_"+id);
        if(!TextUtils.isEmpty(query)){
            SonyAudioInfoBean audioInfoBean =AliJsonUtil.getObject(query, SonyAudioInfoBean.class);
            SonyLocalAudioInfo sonyLocalAudioInfo = new SonyLocalAudioInfo(audioInfoBean,true);
            sonyLocalAudioInfo.path = path;
            logger.info("localToSonyMediaInfo Cache: "+JSON.toJSONString(sonyLocalAudioInfo));
            return SonyLocalToMedia(sonyLocalAudioInfo);
        }else{
            if(Util.isNetworkNormal(HibyMusicSdk.context())){
                // Runs the blocking fetch on the calling thread.
                SonyAudioInfoBean audioInfoBean =SonyManager.getInstance().requestTrackInfoSync(id);
                SonyLocalAudioInfo sonyLocalAudioInfo = new SonyLocalAudioInfo(audioInfoBean,true);
                sonyLocalAudioInfo.path = path;
                logger.info("localToSonyMediaInfo Request: "+JSON.toJSONString(sonyLocalAudioInfo));
                return SonyLocalToMedia(sonyLocalAudioInfo);
            }else{
                return null;
            }
        }

    }
    /**
     * Megabytes to bytes. For example, "2.5" gives 2621440. An empty or null string gives 0, and a
     * non-numeric string throws NumberFormatException.
     */
    public static long formatAudioSize(String size){
       return !TextUtils.isEmpty(size)?(long)(Double.parseDouble(size) * 1024 * 1024):0;
    }
    /**
     * Parses the part before "/". "96kHz/24bit" gives 96 × 1000 = 96000, and "3MHz/1bit" gives 3 ×
     * 1000 × 1000 = 3000000. A string without "/" returns 0, and a unit other than kHz or MHz is
     * logged and returns 0.
     */
    public static long formatSampleRate(String bitRate){
        if(!TextUtils.isEmpty(bitRate)&&bitRate.contains("/")){
            String rateText = bitRate.split("/")[0];
            double rate =0;
            if(rateText.contains("kHz")){
                rate = Double.parseDouble(rateText.replace("kHz",""));
            }else if(rateText.contains("MHz")){
                rate = Double.parseDouble(rateText.replace("MHz",""))*1000;
            }else{
                logger.error("format unKnow SampleRate: "+rateText);
                return 0;
            }

            return (long)(rate*1000);
        }else{
            return 0;
        }
    }
    /**
     * Parses the part after "/" up to "bit". For example, "96kHz/24bit" gives 24. A missing "/"
     * returns 0, and a second part without "bit" is logged and returns 0.
     */
    public static int formatSampleSize(String bitRate){
        if(!TextUtils.isEmpty(bitRate)&&bitRate.contains("/")) {
            String rateText = bitRate.split("/")[1];
            if(rateText.contains("bit")) {
                return Integer.parseInt(rateText.substring(0, rateText.indexOf("bit")));
            }else{
                logger.error("format unKnow SampleRate: "+rateText);
            }
        }
        return 0;

    }

    /**
     * Returns the "result" string of a response. Malformed JSON or a missing key throws
     * JSONException to the caller.
     */
    private String getJsonResult(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return jsonObject.getString(new String("result"));

    }

    /**
     * Rewrites each track in trackList: the "H:M:S" duration becomes seconds, for example
     * "00:04:05" gives 245, and the album's name and id are copied onto each track. An empty input
     * or any JSONException returns "". A duration without three colon-separated parts throws
     * ArrayIndexOutOfBoundsException to the caller.
     */
    public String formatData(String albumInfo) {
        if (!TextUtils.isEmpty(albumInfo)) {
            try {
                JSONObject albumObject = new JSONObject(albumInfo);
                JSONArray objects = albumObject.getJSONArray("trackList");
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject object = objects.getJSONObject(i);
                    String duration = object.getString("duration");
                    String[] strings = duration.split(":");
                    object.put("duration", Integer.parseInt(strings[0]) * 3600 + Integer.parseInt(strings[1]) * 60 + Integer.parseInt(strings[2]));
                    object.put("album", albumObject.getString("name"));
                    object.put("albumId", albumObject.getInt("id"));
                    objects.put(i, object);
                }
                albumObject.put("trackList", objects);
                return albumObject.toString();
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
                return "";
            }
        }
        return "";
    }

    /**
     * Immutable pair of a type string and an index, set once in the constructor.
     */
    public static class SonyDataMessage {
        private String type;
        private int index;

        public SonyDataMessage(String type, int index) {
            this.type = type;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getType() {
            return type;
        }
    }

    public interface RequestDataListener {
        void onSuccess(String data);

        void onFail(Throwable e);
    }

    public interface RequestBannerListener {
        void onLoad();

        void onSuccess(List<String> data);

        void onFail();
    }

    /**
     * Callback used by most request methods. onSuccess can fire twice per request, first with
     * cached data (isNetWork false) and then with network data (isNetWork true). The data object's
     * type depends on the method, for example a list, a string or a JSONArray, and pagination is
     * null where the method has none.
     */
    public interface RequestListListener {
        void onLoad();

        void onFail(String message);

        void onSuccess(Object data, SonyPagination pagination, boolean isNetWork);
    }

    /**
     * Callback for requestTrackList. onSuccess receives the album or playlist bean as a
     * SimpleOnlinePlaylist, and it can also fire twice, once from cache and once from the network.
     */
    public interface RequestTrackListListener {
        void onLoad();

        void onSuccess(SimpleOnlinePlaylist playlists);

        void onFail(Throwable throwable);
    }
}
