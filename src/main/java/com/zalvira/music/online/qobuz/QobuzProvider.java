package com.zalvira.music.online.qobuz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.google.gson.JsonObject;
import com.zalvira.music.online.BaseProvider;
import com.zalvira.music.online.Md5Utils;
import com.zalvira.music.online.ProviderRequest;
import com.zalvira.music.online.ProviderSettings;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provider for the Qobuz streaming service. Each call starts an asynchronous request and reports
 * on the main thread: IdNamePair id 0 and the JSON text on success, the HTTP code and the error
 * body for an HTTP error, onError for anything else. The user's token comes from QobuzUserCache.
 */
public class QobuzProvider extends BaseProvider {
    public static final String MY_PROVIDER = "www.qobuz.com";
    /** The application id and secret issued by Qobuz for this app. */
    public static final String APP_ID = "QOBUZ_APP_ID";
    public static final String APP_SECRET = "QOBUZ_APP_SECRET";

    private Context mContext;
    private QobuzApiService mApiService;

    public QobuzProvider(Context context) {
        mContext = context;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder().header("X-App-Id", APP_ID);
            String token = QobuzUserCache.getAccessToken(mContext);
            if (!TextUtils.isEmpty(token)) {
                builder.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(builder.build());
        }).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(QobuzApiService.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(QobuzApiService.class);
    }

    @Override
    public String getProviderId() {
        return MY_PROVIDER;
    }

    @SuppressLint({"CheckResult"})
    private void standardSubscribe(Observable<JsonObject> observable, final ResultCallback<IdNamePair> result) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Exception {
                result.onSuccess(new IdNamePair(0, jsonObject.toString()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                if (th instanceof HttpException) {
                    HttpException httpException = (HttpException) th;
                    try {
                        String body = httpException.response().errorBody().string();
                        if (httpException.code() == 401) {
                            QobuzUserCache.setRefresh();
                        }
                        result.onSuccess(new IdNamePair(httpException.code(), body));
                        return;
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                result.onError(th);
            }
        });
    }

    /** The same request answered through the older Callback of Response. */
    private void standardSubscribe(Observable<JsonObject> observable, final Callback<Response> callback) {
        standardSubscribe(observable, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(new Response(result.getId(), result.getName()));
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public QobuzUserBean getQobuzUser() {
        return QobuzUserCache.getCache().createUserFromCache(mContext);
    }

    /** A token is held and no reply has asked for it to be refreshed. */
    public boolean isTokenValid() {
        return !TextUtils.isEmpty(QobuzUserCache.getAccessToken(mContext)) && !QobuzUserCache.isRefresh();
    }

    public void getToken(String code, final ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getToken("authorization_code", code, null), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if (result.getId() == 0) {
                    QobuzUserCache.saveQobuzToken(mContext, result.getName());
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public void refreshToken(String refreshToken, final ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getToken("refresh_token", null, refreshToken), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if (result.getId() == 0) {
                    QobuzUserCache.updateToken(mContext, result.getName());
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public void getUserInfo(String userId, final ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getUserInfo(userId), new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if (result.getId() == 0) {
                    QobuzUserCache.getCache().saveQobuzUserInfo(mContext, result.getName());
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public void getAlbum(String albumId, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getAlbum(albumId), callback);
    }

    public void getFeaturedAlbums(String type, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getFeaturedAlbums(type, limit, offset), callback);
    }

    public void getFeaturedAlbums(String type, String limit, String offset, Callback<Response> callback) {
        standardSubscribe(mApiService.getFeaturedAlbums(type, limit, offset), callback);
    }

    public void getFeaturedPlaylists(String type, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getFeaturedPlaylists(type, limit, offset), callback);
    }

    public void getFeaturedPlaylists(String type, String limit, String offset, Callback<Response> callback) {
        standardSubscribe(mApiService.getFeaturedPlaylists(type, limit, offset), callback);
    }

    public void getFeaturedTypes(ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getFeaturedTypes(), callback);
    }

    public void getGenres(ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getGenres(), callback);
    }

    public void getPlaylist(String playlistId, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getPlaylist(playlistId, "tracks"), callback);
    }

    public void getUserPlaylists(String userId, String limit, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getUserPlaylists(userId, null, limit, "0"), callback);
    }

    /** The user's playlists of one kind, for example "owner" for those the user made. */
    public void getFilterPlaylists(String filter, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getUserPlaylists(null, filter, limit, offset), callback);
    }

    /** A new playlist holding the given tracks (comma-separated ids) or the tracks of an album. */
    public void createPlaylist(String name, String trackIds, String albumId, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.createPlaylist(name, emptyToNull(trackIds), emptyToNull(albumId)), callback);
    }

    public void updatePlaylist(String playlistId, String name, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.updatePlaylist(playlistId, name), callback);
    }

    public void removePlaylist(String playlistId, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.removePlaylist(playlistId), callback);
    }

    public void addTracksToPlaylist(String playlistId, String trackIds, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.addTracksToPlaylist(playlistId, trackIds), callback);
    }

    public void removeTracksFromPlaylist(String playlistId, String playlistTrackIds, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.removeTracksFromPlaylist(playlistId, playlistTrackIds), callback);
    }

    public void subscribePlaylist(String playlistId, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.subscribePlaylist(playlistId), callback);
    }

    public void unSubscribePlaylist(String playlistId, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.unSubscribePlaylist(playlistId), callback);
    }

    public void getArtistData(String artistId, String type, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getArtistData(artistId, type, limit, offset), callback);
    }

    public void getSimilarArtists(String artistId, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getSimilarArtists(artistId, limit, offset), callback);
    }

    public void getUserFavorites(String type, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.getUserFavorites(type, limit, offset), callback);
    }

    /** type is the id list the id goes in: "track_ids", "album_ids" or "artist_ids". */
    public void addFavorites(String type, String id, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.addFavorites("track_ids".equals(type) ? id : null,
                "album_ids".equals(type) ? id : null, "artist_ids".equals(type) ? id : null), callback);
    }

    public void deleteTrackFavorites(String id, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.deleteFavorites(id, null, null), callback);
    }

    public void deleteAlbumFavorites(String id, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.deleteFavorites(null, id, null), callback);
    }

    public void deleteArtistFavorites(String id, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.deleteFavorites(null, null, id), callback);
    }

    public void searchTrack(String query, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.search(query, "tracks", limit, offset), callback);
    }

    public void searchAlbum(String query, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.search(query, "albums", limit, offset), callback);
    }

    public void searchArtist(String query, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.search(query, "artists", limit, offset), callback);
    }

    public void searchPlaylist(String query, String limit, String offset, ResultCallback<IdNamePair> callback) {
        standardSubscribe(mApiService.search(query, "playlists", limit, offset), callback);
    }

    /**
     * The stream or download address of a track. The request is signed with the app secret over
     * the call name, its sorted parameters and the time in seconds.
     */
    public void getFileUrl(String trackId, String formatId, String intent, ResultCallback<IdNamePair> callback) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sig = Md5Utils.md5Hex("trackgetFileUrlformat_id" + formatId + "intent" + intent + "track_id" + trackId + ts + APP_SECRET);
        standardSubscribe(mApiService.getFileUrl(trackId, formatId, intent, ts, sig), callback);
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    @Override
    public ProviderRequest onRequestActiveUser(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbum(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbumBuyState(int submid, Map<String, Object> param, String session, long id, long login) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbumByArtistId(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtist(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtistGroup(int submid, Map<String, Object> param, String session) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtistGroupById(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestBuyProduct(int submid, Map<String, Object> param, ProviderSettings providerSettings) {
        return null;
    }

    @Override
    public ProviderRequest onRequestContent(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavAlbum(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavTrack(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestHotspot(int submid, Map<String, Object> param, String session) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMenuContent(int submid, Map<String, Object> param, String session, long const1) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMenuPlaylistContent(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMusicListBuyState(int submid, Map<String, Object> param, String session, long id, long p) {
        return null;
    }

    @Override
    public ProviderRequest onRequestOrderPlanListByPlanTyep(int submid, Map<String, Object> param, long id, int proType) {
        return null;
    }

    @Override
    public ProviderRequest onRequestPlaylist(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestSearch(int submid, Map<String, Object> param, String session) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrack(int submid, Map<String, Object> param, String session, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrackBuyState(int submid, Map<String, Object> param, String session, long id, long saleType) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrialInfo(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserId(int submid, Map<String, Object> param) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserInfo(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfile(int submid, Map<String, Object> param, long id) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfileByPlanType(int submid, Map<String, Object> param, long id, int type) {
        return null;
    }
}
