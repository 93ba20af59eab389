/*
 * Wraps a TIDAL provider obtained from OnlineManager behind callback-based methods. These cover
 * sign-in tokens, favorites, playlists, artist, album and editorial browsing, search, subscription
 * checks and stream URLs, mostly forwarding each ResultCallback directly or adapting its result.
 * Many browse methods first answer from LruJsonCache under an MD5 key built from the session id
 * and request parameters, then ask the provider and store, skip or evict the entry depending on
 * the reply. Adding an album, artist or editorial list to a playlist is done here by fetching its
 * tracks and posting their ids, paging through long lists with a fresh playlist eTag each round.
 * Static helpers build image URLs from image ids, and createMediaList overloads turn fetched track
 * data into MediaList objects through TidalMediaProvider.
 */
package com.zalvira.music.sydavik.online.tidal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.tidal.TidalManager2;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.UserCache;
import app.tidal.UserSession;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.zalvira.music.online.Md5Utils;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.online.tidal.TidalApiService;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalQueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalItemsOnPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTracksOnAlbumBean;
import com.zalvira.music.sydavik.user.RetrofitHelper;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * Class used for communicate with Tidal
 */
public class TidalManager implements OnlineServiceManager {

    private final String TAG = "TidalManager";

    private Context mContext;

    /**
     * Set once in the constructor; nearly every method below calls through it.
     */
    TidalManager2 mTidalProvider;


    private TidalApiService mTidalApiService;

    private final String DEFAULT_COUNTRY_CODE = "US";

    private static TidalManager mInstance;

    /**
     * Builds the Retrofit API service and looks up the provider registered in OnlineManager under
     * the TIDAL host key, casting it to TidalManager2; a provider of another type there makes the
     * cast throw ClassCastException.
     */
    private TidalManager(Context context) {
        mContext = context;
        mTidalApiService = RetrofitHelper.get().create(TidalApiService.class);

        mTidalProvider = (TidalManager2) OnlineManager.getInstance().getProvider("www.tidal.com");
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building one.
     * The instance keeps the SDK's context, never a caller's.
     */
    public static TidalManager getInstance() {
        if (mInstance == null) {
            synchronized (TidalManager.class) {
                if (mInstance == null) {
                    mInstance = new TidalManager(HibyMusicSdk.context());
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否已经登录
     */
    public static boolean isLogin(Context context) {
        // Only checks whether UserCache holds a session for the given context; the instance
        // isLogin asks the provider instead.
        return UserCache.getSession(context) != null;
    }

    /**
     * @param name json 格式的字符串
     */
    private void onSuccessResponse(com.google.gson.JsonObject name, ResultCallback<IdNamePair> callback) {
        // The response goes to onSuccess whatever checkException returns, with that status as the
        // id and the JSON text as the name, so a caller reads the id to tell a body carrying a
        // non-zero status from a plain reply (0).
        int status = checkException(name);
        if (status == 0) {
            callback.onSuccess(new IdNamePair(status, name.toString()));
        } else {
            callback.onSuccess(new IdNamePair(status, name.toString()));
        }
    }

    /**
     * An HTTP error whose body can be read is handed to onSuccess, not onError, with the HTTP code
     * as the id and the raw error body as the name; other throwables, and a body read that throws
     * IOException, reach callback.onError.
     */
    private void onErrorResponse(Throwable e, ResultCallback<IdNamePair> callback) {
        if (e instanceof HttpException) { //  服务器错误返回
            String name = null;
            try {
                name = ((HttpException) e).response().errorBody().string();
                int status = ((HttpException) e).response().code();
                callback.onSuccess(new IdNamePair(status, name));
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // 未知 错误
        callback.onError(e);
        HibyMusicSdk.printStackTrace(e);
    }

    /**
     * Passes the token to the provider and relays its result unchanged; fetchSession and getToken
     * below wrap their provider calls the same way.
     */
    public void refreshToken(String token, ResultCallback<IdNamePair> callback) {
        mTidalProvider.refreshToken(token, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                callback.onSuccess(idNamePair);

            }
        });
    }

    public void fetchSession(String accessToken, ResultCallback<IdNamePair> callback) {
        mTidalProvider.fetchSession(accessToken, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                callback.onSuccess(idNamePair);
            }
        });
    }

    public void getToken(String code, ResultCallback<IdNamePair> callback) {
        mTidalProvider.getToken(code, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                callback.onSuccess(idNamePair);
            }
        });
    }

    /**
     * Maps lowercase plural type names to the matching provider call, using the trackId argument
     * as the item id for every type. Any other type is logged and reported through onError without
     * a request.
     */
    public void addInfoOnFavorite(String itemType, String trackId, ResultCallback<IdNamePair> callback) {
        if ("albums".equals(itemType)) {
            mTidalProvider.addAlbumToFavorites(trackId, callback);
        } else if ("artists".equals(itemType)) {
            mTidalProvider.addArtistToFavorites(trackId, callback);
        } else if ("playlists".equals(itemType)) {
            mTidalProvider.addPlaylistToFavorites(trackId, callback);
        } else if ("tracks".equals(itemType)) {
            mTidalProvider.addTrackToFavorites(trackId, callback);
        } else {
            Log.e(TAG, "addInfoOnFavorite: " + itemType + "--" + trackId);
            callback.onError(new Exception("Do not get type " + itemType));
        }
    }

    /**
     * Forwards type and id to the provider without checking the type, unlike addInfoOnFavorite.
     */
    public void removeFavInfo(String favoriteType, String favId, ResultCallback<IdNamePair> callback) {
        mTidalProvider.removeFavorite(favoriteType, favId, callback);
    }


    /**
     * Add track, album, artist or editorial playlist to current user's playlist
     *
     * @param playlistId The playlist's id
     * @param eTag       Http request eTag used to check for concurrent editing
     * @param itemId     Content type and content id info
     * @param callback   Results callback
     */
    public void addItemsToPlaylist(final String playlistId, final ItemId itemId, final String eTag, final ResultCallback<IdNamePair> callback) {
        // TRACK ids are posted directly, ALBUM ids are expanded into their track ids first,
        // EDITORIAL and ARTIST go through the paging helper, and any other type fails at once. The
        // comparisons are case-sensitive, so lowercase names land in the error branch.
        if (itemId.getType().equals("TRACK")) {
            mTidalProvider.addItemsToPlaylist(playlistId,itemId.getId(),eTag,callback);
        } else if (itemId.getType().equals("ALBUM")) {
            // Asks for one page with limit 50 and offset 0, then posts the ids from that single
            // reply.
            mTidalProvider.getTracksOnAlbum(itemId.getId(), "50", "0", new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair idNamePair) {
                    TidalAlbumListBean tidalAlbumListBean = JSON.parseObject(idNamePair.getName(), TidalAlbumListBean.class);
                    StringBuilder itemIdsStr = new StringBuilder();
                    // Joins the content ids with commas and no trailing comma; items 11, 22 and 33
                    // give "11,22,33".
                    for (int index = 0; index < tidalAlbumListBean.getSize(); index++) {
                        itemIdsStr.append(tidalAlbumListBean.getItem(index).getContentId());
                        if (index != tidalAlbumListBean.getSize() - 1) {
                            itemIdsStr.append(",");
                        }
                    }

                    mTidalProvider.addItemsToPlaylist(playlistId, itemIdsStr.toString(), eTag, callback);
                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }
            });
        } else if (itemId.getType().equals("EDITORIAL") || itemId.getType().equals("ARTIST")) {
            // Resets the shared page offset so the helper starts from the first item of the source
            // list.
            addComplete=0;
            addPlaylistItemsToPlaylist(playlistId, itemId, eTag, callback);

        } else {
            callback.onError(new Exception("Can not get type " + itemId.getType()));
        }
    }
    /**
     * Offset of the next page for addPlaylistItemsToPlaylist; kept on the instance so each
     * recursive round reads the offset the previous round advanced it to.
     */
    int addComplete=0;

    /**
     * Adds one page of up to 50 source items per round and recurses until the offset reaches the
     * source's total. Each later round first fetches the target playlist's current eTag, since the
     * previous add changes the playlist and the old eTag is not reused.
     */
    final void addPlaylistItemsToPlaylist(final String playlistId, final ItemId itemId, final String eTag, ResultCallback<IdNamePair> callback) {

        mTidalProvider.getPlaylistItems(itemId.getId(), "50", "" + addComplete, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                TidalItemsOnPlaylistBean tidalItemsOnPlaylistBean = JSON.parseObject(idNamePair.getName(), TidalItemsOnPlaylistBean.class);
                StringBuilder itemIdsStr = new StringBuilder();
                // Skips items whose isStreamReady is false. The comma is written before every id
                // except the first, so skipped entries never leave empty slots in the list.
                for (int index = 0; index < tidalItemsOnPlaylistBean.getSize(); index++) {
                    TidalItemsOnPlaylistBean.ItemsBean itemsBean= tidalItemsOnPlaylistBean.getItems().get(index);
                    if (itemsBean.isStreamReady()) {
                        if (itemIdsStr.length() > 0) {
                            itemIdsStr.append(",");
                        }
                        itemIdsStr.append(itemsBean.getItemId());
                    }else {
                        continue;
                    }
                }

                ResultCallback<IdNamePair> addCallback = new ResultCallback<IdNamePair>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(IdNamePair idNamePair) {
                        // Advances past the page just handled. Worked example: total 120 with
                        // pages of 50 gives offsets 50, 100 and then 120, where the loop stops and
                        // the caller's onSuccess receives the last result.
                        addComplete = tidalItemsOnPlaylistBean.getSize()+tidalItemsOnPlaylistBean.getOffset();
                        if (addComplete<tidalItemsOnPlaylistBean.getTotalNumberOfItems()){
                            //标签页全部收藏未完成，继续添加标签页
                            getPlaylistETag(playlistId, new ResultCallback<String>() {

                                @Override
                                public void onError(Throwable e) {
                                    callback.onError(e);
                                }

                                @Override
                                public void onSuccess(String etag) {
                                    addPlaylistItemsToPlaylist(playlistId,itemId,etag,callback);
                                }
                            });
                        }else {
                            //标签页全部收藏完成
                            callback.onSuccess(idNamePair);
                        }
                    }
                };
                // A page with no stream-ready items skips the network add but still runs
                // addCallback, so paging continues past it; if that was the last page, the page
                // reply itself is what reaches the caller's onSuccess.
                if (itemIdsStr.length() > 0) {
                    mTidalProvider.addItemsToPlaylist(playlistId, itemIdsStr.toString(), eTag, addCallback);
                } else {
                    addCallback.onSuccess(idNamePair);
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.e(TAG, "onSuccess: 获取歌曲出错 "+e.getMessage() );
                callback.onError(e);

            }
        });
    }

    /**
     * Fetches the playlist info and reads its top-level "etag" string; unparsable JSON or a
     * missing field arrives as a JSONException through onError.
     */
    public void getPlaylistETag(String playlistId, ResultCallback<String> callback) {
        getPlaylistInfo(playlistId, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                try {
                    JSONObject jsonObj = new JSONObject(idNamePair.getName());
                    String eTag = jsonObj.getString("etag");
                    callback.onSuccess(eTag);
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Forwards name and description to the provider as given; createNewPlaylist below does the
     * same for new playlists.
     */
    public void reNamePlaylist(String playlistId, String playListName, String description, ResultCallback<IdNamePair> callback) {
        mTidalProvider.renamePlaylist(playlistId, playListName, description, callback);

    }

    public void createNewPlaylist(String name, String description, ResultCallback<IdNamePair> callback) {
        mTidalProvider.createPlaylist(name, description, callback);
    }

    /**
     * Cache-then-network: a non-empty cached value is delivered at once, and the provider is still
     * asked. A reply identical to the cache is dropped, so the callback fires once when nothing
     * changed and twice when it did; an error evicts the entry. The key hashes the session id with
     * the parameters, keeping entries apart per session.
     */
    public void getInfoOnFav(String itemType, String itemId, String limit, ResultCallback<IdNamePair> callback) {

        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + itemType + itemId + limit);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onSuccess(new IdNamePair(0, cache));
        }
        mTidalProvider.getFavoriteInfo(itemType, itemId, limit, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getName().equals(cache)) return;
                callback.onSuccess(idNamePair);
                LruJsonCache.get(mContext).put(key, idNamePair.getName());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }


    /**
     * Same cache-then-network flow as getInfoOnFav, except callback may be null, in which case the
     * call only refreshes or evicts the cache entry.
     */
    public void getContributors(String albumId, ResultCallback<IdNamePair> callback) {

        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "tidal_contributor" + albumId);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache) && callback != null) {
            callback.onSuccess(new IdNamePair(0, cache));
        }
        mTidalProvider.getContributors(albumId, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getName().equals(cache)) return;
                if (callback != null) {
                    callback.onSuccess(idNamePair);
                }
                LruJsonCache.get(mContext).put(key, idNamePair.getName());
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }


    /**
     * Returns the provider's account info as is; getSubscriptionType and isSubscriptionHiFi treat
     * null as a cue to request it.
     */
    public UserSession.SubscriptionInfo getSubscriptionInfo() {
        return mTidalProvider.getAccount();
    }

    /**
     * Cache-first: a non-empty cached entry ends the call with no request, so the data is only as
     * fresh as that entry. Replies are stored with a lifetime argument of 60*60*24 = 86400, one
     * day when counted in seconds.
     */
    public void getAlbumsOnArtist(String artistId, String limit, String offset, ResultCallback<IdNamePair> callback) {

        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "artist_album_list" + artistId + limit + offset);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onSuccess(new IdNamePair(0, cache));
            return;
        }
        mTidalProvider.getAlbumsOnArtist(artistId, limit, offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getName().equals(cache)) return;
                callback.onSuccess(idNamePair);
                LruJsonCache.get(mContext).put(key, idNamePair.getName(),60 *  60 * 24);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }

    /**
     * Same cache-first flow as getAlbumsOnArtist, with its own tag in the key so similar-artist
     * pages and album pages for one artist id get different keys.
     */
    public void getSimilarOnArtist(String artistId, String limit, String offset, ResultCallback<IdNamePair> callback) {
        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "tidal_artist_similar_list" + artistId + limit + offset);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onSuccess(new IdNamePair(0, cache));
            return;
        }
        mTidalProvider.getSimilarArtists(artistId, limit, offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getName().equals(cache)) return;
                callback.onSuccess(idNamePair);
                LruJsonCache.get(mContext).put(key, idNamePair.getName(),60 *  60 * 24);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });

    }

    /**
     * Same cache-first flow as getAlbumsOnArtist, tagged for the artist's top tracks.
     */
    public void getTopTracksOnArtist(String artistId, String limit, String offset, ResultCallback<IdNamePair> callback) {
        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "artist_track_list" + artistId + limit + offset);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onSuccess(new IdNamePair(0, cache));
            return;
        }
        mTidalProvider.getTopTracksOnArtist(artistId, limit, offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getName().equals(cache)) return;
                callback.onSuccess(idNamePair);
                LruJsonCache.get(mContext).put(key, idNamePair.getName(),60 *  60 * 24);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }

    public void getCreatedPlaylist(ResultCallback<IdNamePair> callback) {
        mTidalProvider.getCreatedPlaylists(callback);
    }

    public void logout(ResultCallback<IdNamePair> callback) {
        mTidalProvider.logout(callback);
    }

    /**
     * Cache-then-network like getInfoOnFav; when an entry exists, the first call to the callback
     * carries cached JSON with id 0 and a changed reply follows.
     */
    public void getAllFavPlaylist(String limit, String offset, ResultCallback<IdNamePair> callback) {
        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "tidal_allPlaylist" + limit + offset);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onSuccess(new IdNamePair(0, cache));
        }

        mTidalProvider.getAllPlaylists(limit, offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getName().equals(cache)) return;
                callback.onSuccess(idNamePair);
                LruJsonCache.get(mContext).put(key, idNamePair.getName());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });

    }

    /**
     * Delegates to the provider; nothing here refreshes an expired token.
     */
    public boolean isTokenValid() {

        return mTidalProvider.isTokenValid();
    }

    /**
     * Uses the account info already on the provider when present; otherwise requests it and
     * reports its highest sound quality, or an error if the reply produced no info.
     */
    public void getSubscriptionType(ResultCallback<String> callback) {

        UserSession.SubscriptionInfo subscription = getSubscriptionInfo();
        if (subscription == null) {
            requestSubscription(new ResultCallback<UserSession.SubscriptionInfo>() {
                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }

                @Override
                public void onSuccess(UserSession.SubscriptionInfo subscriptionInfo) {
                    if (subscriptionInfo != null) {
                        callback.onSuccess(subscriptionInfo.getHighestSoundQuality());
                    } else {
                        callback.onError(new Exception("Subscription in null"));
                    }
                }
            });

        } else {
            callback.onSuccess(subscription.getHighestSoundQuality());
        }
    }

    /**
     * Reports true for any non-empty subscription type other than "FREE"; a free or missing type
     * goes to onError, and onSuccess(false) is never called.
     */
    public void isSubscriptionHiFi(ResultCallback<Boolean> callback) {
        UserSession.SubscriptionInfo info = getSubscriptionInfo();
        if (info == null) {
            requestSubscription(new ResultCallback<UserSession.SubscriptionInfo>() {
                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }

                @Override
                public void onSuccess(UserSession.SubscriptionInfo subscriptionInfo) {
                    if (subscriptionInfo != null) {
                        String type = subscriptionInfo.getType();
                        if (!TextUtils.isEmpty(type) && !type.equals("FREE")) {
                            callback.onSuccess(true);
                        } else {
                            // Calls the wrapper's own onError, which forwards to callback.onError.
                            // The message here is the type serialized with fastjson, while the
                            // branch that has cached info serializes the whole info object.
                            onError(new Exception(JSON.toJSONString(type)));
                        }
                    } else {
                        onError(new Exception("SubscriptionInfo is null"));
                    }
                }
            });
        } else {
            String type = info.getType();
            if (!TextUtils.isEmpty(type) && !type.equals("FREE")) {
                callback.onSuccess(true);
            } else {
                callback.onError(new Exception(JSON.toJSONString(info)));
            }
        }
    }

    /**
     * Subscribes on the RxJava io scheduler and observes on the Android main thread. Items go to
     * onSuccessResponse and errors to onErrorResponse, so HTTP failures with a readable body also
     * come back through onSuccess.
     */
    private void standardSubscribe(Observable observable, ResultCallback callback) {
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        onSuccessResponse(jsonObject, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onErrorResponse(throwable, callback);
                    }
                });
    }

    /**
     * Only a reply with id 0 is parsed and passed on; other ids and JSON parse failures produce no
     * callback at all.
     */
    public void requestLoginUrl(ResultCallback<JSONObject> callback) {
        mTidalProvider.requestLoginUrl(new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (idNamePair.getId() == 0) {
                    try {
                        JSONObject jsonObj = new JSONObject(idNamePair.getName());
                        callback.onSuccess(jsonObj);
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // errors are not reported to the caller
            }
        });
    }

    /**
     * callback may be null; the fetched subscription is still stored in UserCache under the
     * current session id before any notification.
     */
    public void requestSubscription(ResultCallback<UserSession.SubscriptionInfo> callback) {

        mTidalProvider.getSubscription(new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                try {
                    // subStatus 11003: the token is overdue
                    if (e.getMessage() != null && new JSONObject(e.getMessage()).getInt("subStatus") == 11003) {
                        // Flags the cached session for refresh and replaces the error with one
                        // whose message is "token_overdue", which is text a caller can match on.
                        UserCache.markNeedsRefresh();
                        if (callback != null) {
                            callback.onError(new Throwable("token_overdue"));
                        }
                        return;
                    }
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                // SubscriptionInfo is built from the raw reply body, so any body the provider
                // passes as success is stored.
                UserSession.SubscriptionInfo subscriptionInfo = new UserSession.SubscriptionInfo(idNamePair.getName());
                UserCache.putSubscription(mTidalProvider.getSessionId(), subscriptionInfo);
                if (callback != null) {
                    callback.onSuccess(subscriptionInfo);
                }
            }
        });

    }

    /**
     * Uncached, unlike getItemsOnPlaylist; getPlaylistETag goes through here so each eTag it
     * returns comes from a fresh request.
     */
    public void getPlaylistInfo(String id, ResultCallback<IdNamePair> callback) {
        mTidalProvider.getPlaylistInfo(id, callback);
    }

    /**
     * The cache read is asynchronous, and its value is kept in a one-element array because the
     * anonymous callbacks can only capture effectively final locals. If the network reply is
     * handled before the read reports, cache[0] is still null and the reply is delivered anyway.
     */
    public void getItemsOnPlaylist(String id, String limit, String offset, ResultCallback<IdNamePair> callback) {
        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "playlistInfo" + id + limit + offset);
        final String[] cache = new String[1];
        LruJsonCache.get(mContext).getAsStringAsyn(key, new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    cache[0] = data;
                    callback.onSuccess(new IdNamePair(0, data));
                }
            }
        });
        mTidalProvider.getPlaylistItems(id, limit, offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (cache[0] != null) {
                    // An unchanged reply is neither delivered again nor written back to the cache.
                    if (cache[0].equals(idNamePair.getName())) return;
                }
                callback.onSuccess(idNamePair);
                LruJsonCache.get(mContext).put(key, idNamePair.getName());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }

    /**
     * The eTag is forwarded as is; getPlaylistETag is the method here that fetches a current one.
     */
    public void removeItemForUserPlaylist(String id, String itemId, String eTag, ResultCallback<IdNamePair> callback) {
        mTidalProvider.removeFromPlaylist(id, itemId, eTag, callback);
    }

    public void removeCustomPlaylist(String id, ResultCallback<IdNamePair> callback) {
        mTidalProvider.removePlaylist(id, callback);
    }


    public void getTrackStreamUrl(String trackId, String effective, ResultCallback<IdNamePair> callback) {
        mTidalProvider.getTrackStreamUrl(trackId, effective, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (callback != null) {
                    callback.onSuccess(idNamePair);
                }

            }
        });
    }

    /**
     * Same asynchronous cache flow as getItemsOnPlaylist, except that an unchanged reply is still
     * written back, renewing the entry with the 86400 lifetime argument.
     */
    public void getTracksOnAlbum(String albumId, String limit, String offset, ResultCallback<IdNamePair> callback) {
        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + "albumInfo" + albumId + limit + offset);
        final String[] cache = new String[1];
        LruJsonCache.get(mContext).getAsStringAsyn(key, new LruJsonCache.ReadResult<String>() {
            @Override
            public void onResult(String data) {
                if (!TextUtils.isEmpty(data)) {
                    cache[0] = data;
                    callback.onSuccess(new IdNamePair(0, data));
                }
            }
        });

        mTidalProvider.getTracksOnAlbum(albumId, limit, offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if (cache[0] == null || !cache[0].equals(idNamePair.getName())) {
                    callback.onSuccess(idNamePair);
                }
                LruJsonCache.get(mContext).put(key, idNamePair.getName(),60 *  60 * 24);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }


    /**
     * The key is the raw path plus "_list", neither hashed nor tied to the session, so every
     * account shares it; path "x" gives key "x_list". A cached hit ends the call without a
     * request.
     */
    public void getEditorialListPath(String path, ResultCallback<IdNamePair> callback) {
        final String key = path + "_list";
        String cacheInfo = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cacheInfo)) {
            callback.onSuccess(new IdNamePair(0, cacheInfo));
            return;
        }
        mTidalProvider.getEditorialList(path, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }

            @Override
            public void onSuccess(IdNamePair jsonObj) {
                callback.onSuccess(jsonObj);
                LruJsonCache.get(mContext).put(key, jsonObj.getName(), 60 * 60 * 24);
            }
        });
    }
    public void getEditorialPathInfo(String offset, String limit, String country, String specialType, String sort, ResultCallback<IdNamePair> callback) {
        // The key hashes the session id with the raw parameter values and no tag string; a hit
        // ends the call without a request.
        String key = Md5Utils.md5String(mTidalProvider.getSessionId() + offset + limit + country + specialType + sort);
        String cache = LruJsonCache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onSuccess(new IdNamePair(0, cache));
            return;
        }
        mTidalProvider.getEditorialPathInfo(offset, limit, country, specialType, sort, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair name) {
                if (name.getName().equals(cache)) return;
                callback.onSuccess(name);
                LruJsonCache.get(mContext).put(key, name.getName(), 60 * 60 * 24);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                LruJsonCache.get(mContext).remove(key);
            }
        });
    }

    /**
     * Types here are uppercase plurals, unlike addInfoOnFavorite. The query, effective and offset
     * values are forwarded as given, and an unknown type fails without a request.
     */
    public void searchInfo(String offset, String type, String query, String effective, ResultCallback<IdNamePair> callback) {

        if (type.equals("TRACKS")) {
            mTidalProvider.searchTracks(query, effective, offset, callback);
        } else if (type.equals("ALBUMS")) {
            mTidalProvider.searchAlbums(query, effective, offset, callback);
        } else if (type.equals("ARTISTS")) {
            mTidalProvider.searchArtists(query, effective, offset, callback);
        } else if (type.equals("PLAYLISTS")) {
            mTidalProvider.searchPlaylists(query, effective, offset, callback);
        } else {
            Log.e(TAG, "searchInfo: " + type);
            callback.onError(new Exception("Can not get type " + type));
        }
    }

    /**
     * Returns -1 for a null or empty object, the integer "status" field when it can be read, and 0
     * when reading it throws because the field is absent or not numeric. The value -333 only marks
     * the failed read.
     */
    private int checkException(JsonObject object) {

        if (object == null || TextUtils.isEmpty(object.toString())) {
            return -1;
        }
        boolean isReap = false;
        int status = -333;
        try {
            status = object.get("status").getAsInt();
        } catch (Exception e) {
            isReap = true;
        }
        if (status == -333 && isReap) {

            return 0;
        }
        return status;
    }


    @Override
    public boolean isLogin() {
        // Delegates to the provider's login state, whereas the static isLogin checks UserCache.
        return mTidalProvider.isLoggedIn();
    }

    public static final String HTTPS_HEAD = "https://";
    public static final String HTTP_HEAD = "http://";

    /**
     * Returns "" for null or empty ids and passes through values that already start with the image
     * base URL. Otherwise each "-" becomes "/" and a 480x480 JPEG suffix is appended, so "ab-cd"
     * becomes the base plus "ab/cd/480x480.jpg".
     */
    public static String getArtistImageUrl(String imageId) {
        if (TextUtils.isEmpty(imageId)) return "";
        if (imageId.startsWith(TIDAL_IMAGE_BASE_URL)) {
            return imageId;
        }
        return TIDAL_IMAGE_BASE_URL + imageId.replace(holderSign, urlSign) + "/480x480" + imageFormat;
    }

    /**
     * Passes through any http or https URL, not only ones on the image base, and otherwise builds
     * a 640x640 path the same way as getArtistImageUrl.
     */
    public static String getPlaylistImageUrl(String imageId) {
        if (TextUtils.isEmpty(imageId)) return "";
        if (imageId.startsWith(HTTPS_HEAD)||imageId.startsWith(HTTP_HEAD)){
            return imageId;
        }
        return TIDAL_IMAGE_BASE_URL + imageId.replace(holderSign, urlSign) + "/640x640" + imageFormat;

    }

    public static final String TIDAL_IMAGE_BASE_URL = "https://resources.tidal.com/images/";
    public static final String holderSign = "-";
    public static final String urlSign = "/";
    public static final String imageFormat = ".jpg";


    @Override
    public void login(String userName, String password, OnLoginListener onLoginListener) {
        // Only signals onStart to the listener; userName and password are not read here.
        onLoginListener.onStart();
    }

    /**
     * Looks up the TIDAL media provider by its id, queries it for TidalAudioInfo over the
     * collection, takes the result from done() and wraps it in a MediaList; both casts assume that
     * provider and result type.
     */
    public MediaList createMediaList(TrackCollection trackCollection) {
        TidalMediaProvider provider = (TidalMediaProvider) MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID);
        TidalQueryResult queryResult = (TidalQueryResult) provider.query(TidalAudioInfo.class, trackCollection).done();
        return new MediaList(queryResult);
    }

    /**
     * The playlist and album bean overloads query with AudioInfo.class, while the collection and
     * track-list overloads use TidalAudioInfo.class.
     */
    public MediaList createMediaList(TidalItemsOnPlaylistBean tidalItemsOnPlaylistBean) {
        TidalMediaProvider provider = (TidalMediaProvider) MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID);
        TidalQueryResult queryResult = (TidalQueryResult) provider.query(AudioInfo.class, tidalItemsOnPlaylistBean).done();
        return new MediaList(queryResult);
    }

    public MediaList createMediaList(TidalTracksOnAlbumBean tidalItemsOnPlaylistBean) {
        TidalMediaProvider provider = (TidalMediaProvider) MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID);
        TidalQueryResult queryResult = (TidalQueryResult) provider.query(AudioInfo.class, tidalItemsOnPlaylistBean).done();
        return new MediaList(queryResult);
    }

    /**
     * Same lookup, query and wrapping as the TrackCollection overload, applied to a plain list of
     * tracks.
     */
    public MediaList createMediaList(List<OnlineTrack> tracks) {
        TidalMediaProvider provider = (TidalMediaProvider) MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID);
        TidalQueryResult queryResult = (TidalQueryResult) provider.query(TidalAudioInfo.class, tracks).done();
        return new MediaList(queryResult);
    }

    /**
     * Pairs a content id with a type string that addItemsToPlaylist matches exactly against TRACK,
     * ALBUM, EDITORIAL or ARTIST.
     */
    public static class ItemId {

        private String id;
        private String type;

        public ItemId(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
