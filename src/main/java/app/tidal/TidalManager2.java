/*
 * Wraps a remote music API, reached through a Retrofit service, and turns every call into a
 * ResultCallback<IdNamePair> result that pairs a status code with response text. Login follows the
 * OAuth device-code flow: requestLoginUrl, then getToken with the device code, then fetchSession.
 * refreshToken renews the bearer, and isTokenValid decides when renewal is due after more than
 * eight whole hours. Shared state lives in the session and accessToken fields: getBearer and
 * isLoggedIn refill them lazily from UserCache, while logout and a 6001 subStatus error clear
 * them. Each data method checks isLoggedIn, builds a "Bearer" header and passes the Observable to
 * executeRequest, whose mode decides how the response is read and delivered on the main thread.
 */
package app.tidal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalvira.music.online.BaseProvider;
import com.zalvira.music.online.ProviderRequest;
import com.zalvira.music.online.ProviderSettings;
import com.zalvira.music.online.tidal.TidalApiService;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * TidalManager
 */
public class TidalManager2 extends BaseProvider
{

    /**
     * Every method in this class reports this exception through callback.onError rather than
     * throwing it, whenever isLoggedIn fails. The no-argument constructor supplies a default
     * message.
     */
    public static class NotLoginException extends Exception{
        public NotLoginException(String message) {
            super(message);
        }

        public NotLoginException() {
            super("tidal is not login");
        }
    }

    public final String LOG_TAG = "TidalManager";
    public final static Logger LOGGER = Logger.getLogger(TidalManager2.class);
    public final static String HOST = "www.tidal.com";
    /**
     * Fallback country that countryCodeOf uses when no session is loaded.
     */
    public final static String COUNTRY_CODE = "US";
    /**
     * IMAGE_BASE_URL, DASH, SLASH and JPG_SUFFIX are combined only in imageUrl.
     */
    public final static String IMAGE_BASE_URL = "https://resources.tidal.com/images/";
    public final static String DASH = "-";
    public final static String SLASH = "/";
    public final static String JPG_SUFFIX = ".jpg";
    /**
     * The client id is sent by requestLoginUrl, getToken and refreshToken; the secret is sent only
     * by the two token calls.
     */
    public final String clientId = "YOUR_TIDAL_CLIENT_ID";
    public final String clientSecret = "YOUR_TIDAL_CLIENT_SECRET";
    public Context context;
    public TidalApiService api;
    /**
     * Loaded from UserCache by the constructor, reloaded by isLoggedIn when null, and set to null
     * by logout. Methods that pass isLoggedIn read it without a further null check.
     */
    public UserSession session;
    /**
     * In-memory bearer token. An empty or null value makes getBearer reload it from UserCache;
     * refreshToken overwrites it and logout sets it to null.
     */
    public String accessToken = "";

    /**
     * Builds the API service from the shared RetrofitHolder, then primes the session and token
     * from UserCache so the manager starts with whatever state was stored.
     */
    public TidalManager2(Context context) {
        this.context = context;
        api = RetrofitHolder.getInstance().getRetrofit().create(TidalApiService.class);
        session = UserCache.getSession(context);
        accessToken = getBearer();
    }

    /**
     * Returns the cached token and refills it from UserCache when it is null or empty.
     * TextUtils.isEmpty treats null as empty, so the null that logout sets also triggers a reload.
     */
    public String getBearer() {
        if(TextUtils.isEmpty(accessToken)){
            accessToken = UserCache.getAccessToken(context);
        }
        return accessToken;
    }

    /**
     * A null session gives the US default. Otherwise the session's own code is returned unchanged,
     * even if it is empty.
     */
    public static String countryCodeOf(UserSession session) {
        return session == null ? COUNTRY_CODE : session.getCountryCode();
    }

    /**
     * Reads the user id from the in-memory session, not from UserCache.getSessionId (which logout
     * uses), and returns an empty string when no session is loaded.
     */
    public String getSessionId(){
        return session != null ? session.getUserId() : "";
    }

    /**
     * Turns a dashed image id into a path: an id of a-b-c becomes IMAGE_BASE_URL +
     * a/b/c/640x640.jpg. Every dash is replaced, and a null data throws NullPointerException.
     */
    public static String imageUrl(String data) {
        return IMAGE_BASE_URL + data.replace(DASH, SLASH) + SLASH + "640x640" + JPG_SUFFIX;
    }

    /**
     * Returns -1 for a null or empty object, and otherwise the integer "status" member. When that
     * member is missing or not numeric, the exception is swallowed and status stays 0, which
     * callers read as success.
     */
    private int checkException(JsonObject data){
        int status = 0;
        if(data == null || TextUtils.isEmpty(data.toString())){
            status = -1;
        }else {
            boolean wrongFormat = false;
            try {
                status = data.get("status").getAsInt();
            } catch (Exception e) {
                wrongFormat = true;
            }
            if(status == -333 && wrongFormat){
                status = 0;
            }
        }
        return status;
    }

    /**
     * Always calls onSuccess, with checkException's value as the code and the JSON text as the
     * payload. A service-level error body such as {"status":401,...} therefore arrives as
     * onSuccess with code 401, and the caller must test the code.
     */
    private void onSuccessResponse(JsonObject data, final ResultCallback<IdNamePair> callback) {
        int status = checkException(data);
        if(status != 0){
            callback.onSuccess(new IdNamePair(status,data.toString()));
        }else {
            callback.onSuccess(new IdNamePair(0, data.toString()));
        }
    }

    /**
     * Reports a null array through onError and otherwise passes the array text with code 0. An
     * empty array yields "[]", which is not empty text, so it counts as success.
     */
    public final void sendArrayResult(JSONArray arrayData, final ResultCallback<IdNamePair> callback) {
        if(arrayData == null || TextUtils.isEmpty(arrayData.toString())){
            callback.onError(new Exception("arrayData is null"));
        }else {
            callback.onSuccess(new IdNamePair(0, arrayData.toString()));
        }
    }

    /**
     * Turns a failure into a callback result. For an HttpException, the error body becomes the
     * message and the HTTP status becomes the code. A code from 201 to 298 goes to onSuccess; any
     * other goes to onError with the body text. If reading the body throws IOException, control
     * falls through to the generic path, which passes the original throwable to onError and prints
     * its stack trace.
     */
    private void onErrorResponse(Throwable error, ResultCallback<IdNamePair> callback) {
        int errorCode = -1;
        String errorMessage = "";
        if (error instanceof HttpException) {
            try {
                errorMessage = ((HttpException) error).response().errorBody().string();
                errorCode = ((HttpException) error).response().code();
                try {
                    // The body is parsed only to look for subStatus. A non-JSON body, or one
                    // without subStatus, throws JSONException, which is logged and does not stop
                    // the callback below.
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    int subStatus = jsonObject.getInt("subStatus");
                    // Both the cached token in UserCache and the in-memory accessToken field are
                    // cleared here, so getBearer reloads from UserCache on the next call.
                    if(subStatus == 6001){// 登录过期
                        UserCache.clearAccessToken(context);
                        accessToken = "";
                    }
                } catch (JSONException jsonException) {
                    HibyMusicSdk.printStackTrace(jsonException);
                }
                if(errorCode > 200 && errorCode < 299){
                    callback.onSuccess(new IdNamePair(errorCode, errorMessage));
                }else {
                    callback.onError(new Exception(errorMessage));
                }
                // Returning here keeps the generic onError below from firing a second time for the
                // same failure.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callback.onError(error);
        HibyMusicSdk.printStackTrace(error);
    }

    /**
     * Reloads the session from UserCache if it is null, then requires both a session and a
     * non-empty stored refresh token. The access token is not checked, so this can return true
     * while accessToken is empty.
     */
    public boolean isLoggedIn(){
        if(session == null){
            session = UserCache.getSession(context);
        }
        return session != null && !TextUtils.isEmpty(UserCache.getRefreshToken(context));
    }

    /**
     * First step of the device login: asks for a device code, sending the client id and the r_usr
     * scope. The response JSON goes to onSuccess with checkException's status as the code. In the
     * OAuth device flow, that response holds the device code that getToken takes.
     */
    public void requestLoginUrl(final ResultCallback<IdNamePair> callback) {
        Observable<JsonObject> requestLoginUrl = api.requestLoginUrl(clientId, "r_usr");
        requestLoginUrl.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            // Set in onSubscribe, which RxJava calls before any other Observer method, so the
            // dispose calls below always find a value.
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(JsonObject o) {
                int status = checkException(o);
                if (status != 0) {
                    callback.onSuccess(new IdNamePair(status, o.toString()));
                } else {
                    callback.onSuccess(new IdNamePair(0, o.toString()));
                }
                // Disposing right after the single emission ends the subscription. The later
                // onComplete dispose is then a no-op, because dispose is idempotent.
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                onErrorResponse(e, callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    /**
     * Requests a token with the device-code grant type, the client credentials, the device code
     * and the device MAC address from Util. Both outcomes go to onSuccess with the JSON text
     * unchanged. Unlike refreshToken, this method never stores the token in the accessToken field.
     */
    public void getToken(String deviceCode, final ResultCallback<IdNamePair> callback) {
        Observable<JsonObject> requestAccessToken = api.getToken("urn:ietf:params:oauth:grant-type:device_code", clientId, clientSecret,
                "r_usr", deviceCode,Util.getMacAddress(context));
        requestAccessToken.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(JsonObject o) {
                // This local accessToken shadows the field, so nothing in this observer changes
                // the manager's state. A non-empty value gives code 0.
                String accessToken = o.has("access_token") ? o.get("access_token").getAsString() : null;
                boolean success = !TextUtils.isEmpty(accessToken);
                if(success){
                    callback.onSuccess(new IdNamePair(0, o.toString()));
                }else {
                    int subStatus = 0;
                    try {
                        // Without a token, the numeric "status" member becomes the code. If that
                        // member is missing or non-numeric, the error is logged and the code stays
                        // 0.
                        subStatus = o.get("status").getAsInt();
                    }catch (Exception e){
                        HibyMusicSdk.printStackTrace(e);
                    }
                   callback.onSuccess(new IdNamePair(subStatus, o.toString()));
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                onErrorResponse(e, callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    /**
     * Sends the token passed in rather than getBearer, so the token does not have to be stored
     * first. The session JSON goes to onSuccess with checkException's code; neither the session
     * field nor UserCache is updated here.
     */
    public void fetchSession(String accessToken, final ResultCallback<IdNamePair> callback) {
        Observable<JsonObject> requestSession = api.fetchSession("Bearer " + accessToken);
        requestSession.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(JsonObject o) {
                int status = checkException(o);
                if (status != 0) {
                    callback.onSuccess(new IdNamePair(status, o.toString()));
                } else {
                    callback.onSuccess(new IdNamePair(0, o.toString()));
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                onErrorResponse(e, callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }


    /**
     * Exchanges a refresh token using the refresh_token grant. A non-empty access_token is written
     * to the field through TidalManager2.this, because the local variable of the same name shadows
     * it. Nothing here writes UserCache or the token time that isTokenValid reads.
     */
    public void refreshToken(String refreshToken, final ResultCallback<IdNamePair> callback) {
        Observable<JsonObject> requestAccessToken = api.refreshToken(refreshToken, clientId, clientSecret, "r_usr", "refresh_token");
        requestAccessToken.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(JsonObject o) {
                String accessToken = o.has("access_token") ? o.get("access_token").getAsString() : null;
                boolean success = !TextUtils.isEmpty(accessToken);
                if(success){
                    TidalManager2.this.accessToken = accessToken;
                    callback.onSuccess(new IdNamePair(0, o.toString()));
                }else {
                    int subStatus = 0;
                    try {
                        subStatus = o.get("status").getAsInt();
                    }catch (Exception e){
                        HibyMusicSdk.printStackTrace(e);
                    }
                    callback.onSuccess(new IdNamePair(subStatus, o.toString()));
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                onErrorResponse(e, callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }


    /**
     * Rejects with NotLoginException when isLoggedIn fails, and otherwise sends the session id
     * stored in UserCache. Because the observable emits a Retrofit Response, every HTTP status,
     * not only 2xx, reaches onNext. onNext clears the cached session and both in-memory fields,
     * then reports code 0 with an empty string; only transport failures reach onErrorResponse.
     */
    public void logout(final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        Observable<Response<Void>> requestLogout = api.logout(UserCache.getSessionId(context));
        requestLogout.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Void>>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Response<Void> response) {
                UserCache.clearSession(context);
                session = null;
                accessToken = null;
                IdNamePair result = new IdNamePair(0, "");
                callback.onSuccess(result);
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                onErrorResponse(e,callback);
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    /**
     * The four search helpers only fix the type string passed to search: ALBUMS, ARTISTS,
     * PLAYLISTS or TRACKS.
     */
    public void searchAlbums(String query, String limit, String offset, final ResultCallback<IdNamePair> callback){
        search(query, limit,  offset, "ALBUMS", callback);
    }

    public void searchArtists(String query, String limit, String offset, final ResultCallback<IdNamePair> callback){
        search(query, limit, offset, "ARTISTS", callback);
    }

    public void searchPlaylists(String query, String limit, String offset, final ResultCallback<IdNamePair> callback){
        search(query, limit, offset, "PLAYLISTS", callback);
    }

    public void searchTracks(String query, String limit, String offset, final ResultCallback<IdNamePair> callback){
        search(query, limit, offset, "TRACKS", callback);
    }

    /**
     * limit and offset are forwarded as strings without validation. The country comes from
     * countryCodeOf with its US fallback, even though isLoggedIn has just required a session.
     */
    public void search(String query, String limit, String offset, String type, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        executeRequest(api.search(authorization, countryCodeOf(session), query, limit, offset, type), MODE_JSON, callback);
    }

    /**
     * type selects the favourites category. Results are requested newest first (DATE, DESC), and
     * MODE_JSON expects a single JSON object back.
     */
    public void getFavoriteInfo(String type, String limit, String offset, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        String countryCode = session.getCountryCode();
        executeRequest(api.getInfoOnFav(authorization, userId, type, "DATE", "DESC", countryCode, limit, offset), MODE_JSON, callback);
    }

    /**
     * Uses MODE_ETAG, so the new playlist's JSON comes back with the response's etag header added
     * under "etag". That is the kind of value addItemsToPlaylist and removeFromPlaylist take as
     * their etag argument.
     */
    public void createPlaylist(String title, String description, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        executeRequest(api.createNewPlaylist(authorization, userId, title, description), MODE_ETAG, callback);
    }

    /**
     * Unlike getAllPlaylists, no limit or offset is sent; the list is sorted by DATE descending.
     */
    public void getCreatedPlaylists(final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String userId = session.getUserId();
        String authorization = "Bearer " + getBearer();
        String countryCode = session.getCountryCode();
        executeRequest(api.getCreatedPlaylists(authorization, userId, countryCode, "DATE", "DESC"), MODE_JSON, callback);
    }

    /**
     * No user id is sent; only the playlist id and the session's country select the data.
     */
    public void getContributors(String playlistId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = session.getCountryCode();
        executeRequest(api.getContributors(authorization, playlistId, countryCode), MODE_JSON, callback);
    }

    /**
     * This method and the three add methods after it differ only in the API call and the id. Each
     * uses MODE_ACK: success carries the fixed text "request success" and no body, and a non-2xx
     * status sends the error body to onError.
     */
    public void addTrackToFavorites(String trackId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        String countryCode = session.getCountryCode();
        executeRequest(api.addTrackOnFav(authorization, userId, countryCode, trackId), MODE_ACK, callback);
    }

    public void addAlbumToFavorites(String albumId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        String countryCode = session.getCountryCode();
        executeRequest(api.addAlbumOnFav(authorization, userId, countryCode, albumId), MODE_ACK, callback);
    }

    public void addArtistToFavorites(String artistId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        String countryCode = session.getCountryCode();
        executeRequest(api.addArtistOnFav(authorization, userId, countryCode, artistId), MODE_ACK, callback);
    }
    public void addPlaylistToFavorites(String playlistId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        String countryCode = session.getCountryCode();
        executeRequest(api.addPlaylistOnFav(authorization, userId, countryCode, playlistId), MODE_ACK, callback);
    }

    /**
     * type names the favourites category of the id. Unlike the add methods, no country code is
     * sent.
     */
    public void removeFavorite(String id, String type, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        executeRequest(api.removeFavInfo(authorization, userId, id, type), MODE_ACK, callback);
    }
    /**
     * Sends only the playlist id, title and description, with no etag or country code.
     */
    public void renamePlaylist(String playlistId, String title, String description, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        executeRequest(api.reNamePlaylist(authorization, playlistId, title, description), MODE_ACK, callback);
    }
    public void removePlaylist(String playlistId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        executeRequest(api.removeCustomPlaylist(authorization, playlistId), MODE_ACK, callback);
    }
    /**
     * audioIds is sent as one string, so the caller builds whatever list format the API expects.
     * etag is forwarded unchanged; MODE_ETAG calls such as getPlaylistInfo return a current one
     * inside their JSON.
     */
    public void addItemsToPlaylist(String audioIds, String etag, String playlistId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = session.getCountryCode();
        executeRequest(api.addItemsToPlaylist(authorization, playlistId, audioIds, countryCode, etag), MODE_ACK, callback);
    }

    /**
     * Takes a raw ResultCallback, which executeRequest also accepts, so any result type compiles
     * here. Items are ordered by DATE ascending, unlike the descending playlist listings.
     */
    public void getPlaylistItems(String playlistId, String limit, String offset,final ResultCallback callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = session.getCountryCode();
        executeRequest(api.getItemsOnPlaylist(authorization, playlistId, "DATE", "ASC", countryCode, limit, offset), MODE_JSON, callback);
    }

    /**
     * itemIndex and etag are forwarded as given, together with the playlist id; no country code is
     * sent.
     */
    public void removeFromPlaylist(String itemIndex, String playlistId,String etag, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        executeRequest(api.removeItemForUserPlaylist(authorization, playlistId, itemIndex, etag), MODE_ACK, callback);
    }

    /**
     * MODE_ETAG requires the body to be a JSON object; the etag header is added to it before it
     * reaches onSuccess.
     */
    public void getPlaylistInfo(String playlistId, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = session.getCountryCode();
        executeRequest(api.getPlaylistInfo(authorization, playlistId, countryCode), MODE_ETAG, callback);
    }

    /**
     * Paged listing of the user's playlists, newest first, with limit and offset passed through as
     * strings.
     */
    public void getAllPlaylists(String limit, String offset, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String userId = session.getUserId();
        String countryCode = session.getCountryCode();
        executeRequest(api.getAllPlaylists(authorization, userId, "DATE", "DESC", countryCode, limit, offset), MODE_JSON, callback);
    }

    /**
     * MODE_RAW passes the body text through without JSON parsing, so it also serves bodies that
     * are not a single JSON object. Such bodies could not reach MODE_JSON's JsonObject consumer.
     */
    public void getEditorialList(String path,final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = countryCodeOf(session);
        executeRequest(api.getEditorialListPath(authorization, path, countryCode), MODE_RAW, callback);
    }
    /**
     * The API call receives limit and offset before the country, followed by order and sortBy, all
     * forwarded unchanged.
     */
    public void getEditorialPathInfo(String path, String limit, String offset, String order, String sortBy, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = countryCodeOf(session);
        executeRequest(api.getEditorialPathInfo(authorization, path, limit, offset, countryCode, order, sortBy), MODE_JSON, callback);
    }

    /**
     * This method, getSimilarArtists and getTopTracksOnArtist share one shape: artist id, country
     * with the US fallback, limit and offset, read as JSON.
     */
    public void getAlbumsOnArtist(String artistId, String limit, String offset, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = countryCodeOf(session);
        executeRequest(api.getAlbumsOnArtist(authorization, artistId, countryCode, limit, offset), MODE_JSON, callback);
    }
    public void getSimilarArtists(String artistId, String limit, String offset, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = countryCodeOf(session);
        executeRequest(api.getSimilarOnArtist(authorization, artistId, countryCode, limit, offset), MODE_JSON, callback);
    }

    public void getTopTracksOnArtist(String artistId, String limit, String offset, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = countryCodeOf(session);
        executeRequest(api.getTopTracksOnArtist(authorization, artistId, countryCode, limit, offset), MODE_JSON, callback);
    }

    /**
     * Passes the default message explicitly, which gives the same text as the no-argument
     * constructor.
     */
    public void getTracksOnAlbum(String albumId, String limit, String offset, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException("tidal is not login"));
            return;
        }
        String authorization = "Bearer " + getBearer();
        String countryCode = countryCodeOf(session);
        executeRequest(api.getTracksOnAlbum(authorization, albumId, countryCode, limit, offset), MODE_JSON, callback);
    }

    /**
     * Sends no country code. quality is forwarded without checking, and the reply goes through
     * onSuccessResponse like every MODE_JSON call.
     */
    public void getTrackStreamUrl(String trackId, String quality, final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String authorization = "Bearer " + getBearer();
        executeRequest(api.getTrackStreamUrl(authorization, trackId, quality), MODE_JSON, callback);
    }

    /**
     * Fetches the subscription for the session's user id over the network. getAccount instead
     * reads a cached subscription from UserCache and makes no request.
     */
    public void getSubscription(final ResultCallback<IdNamePair> callback){
        if(!isLoggedIn()){
            Log.e(LOG_TAG, "Please login first.");
            callback.onError(new NotLoginException());
            return;
        }
        String userId = session.getUserId();
        String authorization = "Bearer " + getBearer();
        executeRequest(api.getSubscription(authorization, userId), MODE_JSON, callback);
    }

    /**
     * Copies the field to a local so the null check and getUserId see the same object. Returns
     * null when no session is loaded, and unlike isLoggedIn it does not reload the session from
     * UserCache.
     */
    public UserSession.SubscriptionInfo getAccount() {
        UserSession currentSession = session;
        final UserSession.SubscriptionInfo result;
        if (currentSession != null) {
            String userId = currentSession.getUserId();
            result = UserCache.getSubscription(userId);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns false when there is no token or the needs-refresh flag is already set; once set, the
     * token's age is not examined. An over-age token sets that flag, so later calls return false
     * until something clears it.
     */
    public boolean isTokenValid() {
        boolean isValid = false;
        String accessToken = getBearer();
        if (!TextUtils.isEmpty(accessToken)) {
            if (!UserCache.isNeedsRefresh()) {
                // Elapsed milliseconds since the stored token time, truncated to whole hours. At 8
                // h 59 min the result is 8, so the token stays valid; at 9 h the result is 9 and
                // the refresh flag is set.
                long expiresIn = System.currentTimeMillis() - UserCache.getTokenTime(context);
                long hours = expiresIn / 1000 / 3600;
                if (hours > 8) {
                    UserCache.markNeedsRefresh();
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Mode selectors for executeRequest. They are instance fields compared with ==, so a mode
     * outside 0 to 3 subscribes nothing and the callback is never called.
     */
    public int MODE_JSON = 0;
    public int MODE_ACK = 1;
    public int MODE_ETAG = 2;
    public int MODE_RAW = 3;

    /**
     * Subscribes on the IO scheduler and delivers results on the main thread. The returned
     * Disposable is dropped, so a request cannot be cancelled through this method. The Observable
     * is raw, so its element type must match the mode: JsonObject for MODE_JSON and a Retrofit
     * Response<ResponseBody> for the others. A mismatch fails with ClassCastException inside the
     * consumer.
     */
    @SuppressLint("CheckResult")
    public final void executeRequest(Observable observable, final int mode, final ResultCallback callback){
        // Shared error consumer. RxJava also routes here any exception thrown inside the success
        // consumers, such as an IOException reading a body or a JSONException in MODE_ETAG. Those
        // are not HttpException, so they go straight to callback.onError.
        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onErrorResponse(throwable, callback);
            }
        };

        if(mode == MODE_JSON) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonObject>() {
                        @Override
                        public void accept(JsonObject response) throws Exception {
                            onSuccessResponse(response, callback);
                        }
                    }, error);
        }else if(mode == MODE_RAW){
            // With the Response wrapper, non-2xx statuses arrive here rather than as
            // HttpException. This consumer therefore checks the code itself: 200 through 299 pass
            // the body text with code 0, and anything else sends the error body to onError.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ResponseBody>>() {
                        @Override
                        public void accept(Response<ResponseBody> response) throws Exception {
                            if(response.code() >=200 && response.code() < 300) {
                                String string = response.body().string();
                                IdNamePair data = new IdNamePair(0, string);
                                callback.onSuccess(data);
                            }else {
                                String list = response.errorBody().string();
                                callback.onError(new Exception(list));
                            }
                        }
                    }, error);
        }else if(mode == MODE_ACK){
            // Same status check as MODE_RAW, but a successful body is ignored and replaced by the
            // fixed text "request success".
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ResponseBody>>() {
                        @Override
                        public void accept(Response<ResponseBody> response) throws Exception {
                            if(response.code() >=200 && response.code() < 300) {
                                IdNamePair data = new IdNamePair(0, "request success");
                                callback.onSuccess(data);
                            }else {
                                String list = response.errorBody().string();
                                callback.onError(new Exception(list));
                            }
                        }
                    }, error);
        }else if(mode == MODE_ETAG){
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ResponseBody>>() {
                        @Override
                        public void accept(Response<ResponseBody> response) throws Exception {
                            if (response.code() >= 200 && response.code() < 300) {
                                // The etag comes from the raw OkHttp response headers. If the
                                // header is absent, etag is null, and JSONObject.put with a null
                                // value removes the key, so no "etag" member appears.
                                String etag = response.raw().header("etag");
                                // Requires the body to be a JSON object. An array or an empty body
                                // throws JSONException, which goes to the error consumer.
                                JSONObject stringBody = new JSONObject(response.body().string());
                                stringBody.put("etag", etag);
                                IdNamePair data = new IdNamePair(0, stringBody.toString());
                                callback.onSuccess(data);
                            } else {
                                String list = response.errorBody().string();
                                callback.onError(new Exception(list));
                            }
                        }
                    }, error);
        }
    }


    /**
     * Identifies this provider to BaseProvider callers by the HOST string.
     */
    @Override
    public String getProviderId() {
        return HOST;
    }

    /**
     * This hook and every other BaseProvider request hook below return null, so none of them
     * yields a ProviderRequest. Data in this class is reached only through the callback methods
     * above.
     */
    @Override
    public ProviderRequest onRequestAlbum(int callId, Map<String, Object> params, String srcId, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestPlaylist(int callId, Map<String, Object> params, String svcProp, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbumByArtistId(int callId, Map<String, Object> params, String svcProp, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrack(int callId, Map<String, Object> params, String svcProp, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestContent(int callId, Map<String, Object> params, String svcProp, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestBuyProduct(int callId, Map<String, Object> params, ProviderSettings settings) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavAlbum(int callId, Map<String, Object> params, String svcProp,long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavTrack(int callId, Map<String, Object> params, String svcProp, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtist(int callId, Map<String, Object> params, String srcId, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtistGroupById(int callId, Map<String, Object> params, String group, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestArtistGroup(int callId, Map<String, Object> params, String group) {
        return null;
    }

    @Override
    public ProviderRequest onRequestHotspot(int callId, Map<String, Object> params, String name) {
        return null;
    }

    /**
     * Searches run through search and its four helpers; this hook returns null for any hint.
     */
    @Override
    public ProviderRequest onRequestSearch(int callId, Map<String, Object> params, String hint) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserInfo(int callId, Map<String, Object> params, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrackBuyState(int callId, Map<String, Object> params, String value, long proId, long proId2) {
        return null;
    }

    @Override
    public ProviderRequest onRequestOrderPlanListByPlanTyep(int callId, Map<String, Object> params, long proId, int planType) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfile(int callId, Map<String, Object> params, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestTrialInfo(int callId, Map<String, Object> params, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestActiveUser(int callId, Map<String, Object> params, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserId(int callId, Map<String, Object> params) {
        return null;
    }

    @Override
    public ProviderRequest onRequestAlbumBuyState(int callId, Map<String, Object> params, String value, long proId, long proId2) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMusicListBuyState(int callId, Map<String, Object> params, String value, long proId, long proId2) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMenuContent(int callId, Map<String, Object> params, String value, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestMenuPlaylistContent(int callId, Map<String, Object> params, String value, long proId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfileByPlanType(int callId, Map<String, Object> params, long proId, int planType) {
        return null;
    }
}
