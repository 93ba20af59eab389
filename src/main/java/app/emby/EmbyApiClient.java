package app.emby;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model2.ArtistInfo2;
import app.model2.AuthenticationResult;
import app.model2.BaseItem;
import app.model2.QueryResultBaseItemDto;
import app.model2.UserCredentials;
import app.net2.Configuration2;
import app.util2.ApiClient;
import app.util2.ApiException;
import app.util2.NonBlankPair;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The one session with the Emby server that the library pages share: logs in with the stored
 * user, keeps the result as the current session, builds image and stream URLs and runs the item
 * queries on a worker thread, answering through a callback.
 */
public class EmbyApiClient {
    private static final String TAG = "EmbyApiClient";
    private static final EmbyApiClient INSTANCE = new EmbyApiClient();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ApiClient apiClient = Configuration2.getDefaultApiClient();
    private UserCredentials user;
    private AuthenticationResult currentSession;
    private AuthListener authListener;
    private boolean debugLogging;

    public static EmbyApiClient getInstance() {
        return INSTANCE;
    }

    public interface ResultCallback<T> {
        void onResponse(T response);

        void onError(Exception e);
    }

    public interface SessionCallback {
        void onSuccess(AuthenticationResult result);

        void onError(Exception e);
    }

    /** Told of every log-in, and of each request that the server refuses for want of a session. */
    public interface AuthListener {
        void onUnauthorized(Request sender);

        void onError(Exception ex);

        void onLoggedIn(AuthenticationResult authenticationResult);
    }

    /** A request that the caller builds itself; fetch runs on the worker thread. */
    public interface TypedRequest {
        Object fetch() throws ApiException;

        Type getResponseType();
    }

    /** A new server: the old session no longer applies. */
    public void attachApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
        this.currentSession = null;
    }

    public void setUser(UserCredentials user) {
        this.user = user;
    }

    public void setOnAuthListener(AuthListener listener) {
        this.authListener = listener;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public AuthenticationResult getCurrentSession() {
        return currentSession;
    }

    private String userId() {
        return currentSession == null || currentSession.getUser() == null ? null : currentSession.getUser().getId();
    }

    // ---- log-in ----

    /** Logs in with the stored user on a worker thread. The callback may be null. */
    public void login(final SessionCallback callback) {
        executor.execute(() -> {
            try {
                AuthenticationResult result = request("/Users/AuthenticateByName", "POST", null, user, AuthenticationResult.class);
                if (result == null) {
                    throw new ApiException("empty log-in answer");
                }
                currentSession = result;
                apiClient.setAccessToken(result.getAccessToken());
                if (result.getServerId() != null) {
                    apiClient.setServerId(result.getServerId());
                }
                if (authListener != null) authListener.onLoggedIn(result);
                if (callback != null) callback.onSuccess(result);
            } catch (Exception e) {
                if (authListener != null) authListener.onError(e);
                if (callback != null) callback.onError(e);
            }
        });
    }

    // ---- URLs ----

    public String getPrimaryImageUrl(String itemId) {
        if (apiClient == null || itemId == null) return null;
        return apiClient.getServerUrl() + "/Items/" + itemId + "/Images/Primary";
    }

    public String getAudioStreamUrl(String itemId) {
        if (apiClient == null || itemId == null) return null;
        return apiClient.getServerUrl() + "/Audio/" + itemId + "/stream?static=true&api_key=" + apiClient.getAccessToken();
    }

    public String getItemStreamUrl(ArtistInfo2 item) {
        if (item == null) return null;
        return getAudioStreamUrl(item.getId());
    }

    // ---- queries ----

    /** The artists that the filters pick, such as IsFavorite. */
    public void searchItems(String userId, String sortBy, String sortOrder, String filters, int startIndex, int limit,
                            ResultCallback<QueryResultBaseItemDto> callback) {
        Map<String, String> q = items(null, null, null, sortBy, sortOrder, filters, null, startIndex, limit, false);
        q.put("UserId", userId != null ? userId : userId());
        async("/Artists", q, QueryResultBaseItemDto.class, callback);
    }

    public void getAudioItems(String userId, String sortBy, String sortOrder, String genreId, String filters, int startIndex,
                              int limit, ResultCallback<QueryResultBaseItemDto> callback) {
        userItemsAsync(items(userId, null, "Audio", sortBy, sortOrder, filters, genreId, startIndex, limit, true), callback);
    }

    /** Blocks; throws on failure. */
    public QueryResultBaseItemDto getAudioItemsSync(String userId, String sortBy, String sortOrder, String genreId, int startIndex,
                                                    int limit) throws ApiException {
        return userItems(items(userId, null, "Audio", sortBy, sortOrder, null, genreId, startIndex, limit, true),
                QueryResultBaseItemDto.class);
    }

    public void getAudioItemList(String userId, String parentId, String sortBy, String sortOrder, String filters, int startIndex,
                                 int limit, String genreId, final ResultCallback<List<BaseItem>> callback) {
        final Map<String, String> q = items(userId, parentId, "Audio", sortBy, sortOrder, filters, genreId, startIndex, limit, true);
        executor.execute(() -> {
            try {
                Type type = new TypeToken<ItemPage>() {}.getType();
                ItemPage page = userItems(q, type);
                callback.onResponse(page == null || page.items == null ? new ArrayList<BaseItem>() : page.items);
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public void getMusicAlbums(String userId, String genreId, String filters, int startIndex, int limit,
                               ResultCallback<QueryResultBaseItemDto> callback) {
        userItemsAsync(items(userId, null, "MusicAlbum", "SortName", "Ascending", filters, genreId, startIndex, limit, true), callback);
    }

    /** The songs under the given parent, an album for the album page. */
    public void getAudioByArtist(String userId, String parentId, String includeItemTypes, int startIndex, int limit,
                                 ResultCallback<QueryResultBaseItemDto> callback) {
        userItemsAsync(items(userId, parentId, includeItemTypes, "SortName", "Ascending", null, null, startIndex, limit, true), callback);
    }

    /** The albums of the artist, or of the whole library for a null artist. */
    public void getAlbums(String artistId, String includeItemTypes, int startIndex, int limit,
                          ResultCallback<QueryResultBaseItemDto> callback) {
        Map<String, String> q = items(null, null, includeItemTypes, "SortName", "Ascending", null, null, startIndex, limit, true);
        q.put("ArtistIds", artistId);
        userItemsAsync(q, callback);
    }

    /** The music genres of the library; the genres page opens each by its id. */
    public void getAlbumSongs(String userId, int startIndex, int limit, ResultCallback<QueryResultBaseItemDto> callback) {
        Map<String, String> q = items(null, null, null, "SortName", "Ascending", null, null, startIndex, limit, true);
        q.put("UserId", userId != null ? userId : userId());
        async("/MusicGenres", q, QueryResultBaseItemDto.class, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> void executeRequest(final TypedRequest request, final ResultCallback<T> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse((T) request.fetch());
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    // ---- plumbing ----

    private static class ItemPage {
        @SerializedName("Items")
        List<BaseItem> items;
    }

    /** The query of /Users/{userId}/Items; the user id travels under "userId" until the request. */
    private Map<String, String> items(String userId, String parentId, String includeItemTypes, String sortBy,
                                      String sortOrder, String filters, String genreId, int startIndex, int limit,
                                      boolean recursive) {
        Map<String, String> q = new HashMap<>();
        q.put("userId", userId != null ? userId : userId());
        q.put("ParentId", parentId);
        q.put("IncludeItemTypes", includeItemTypes);
        q.put("SortBy", sortBy);
        q.put("SortOrder", sortOrder);
        q.put("Filters", filters);
        q.put("GenreIds", genreId);
        q.put("StartIndex", String.valueOf(startIndex));
        q.put("Limit", String.valueOf(limit));
        q.put("Recursive", String.valueOf(recursive));
        q.put("Fields", "PrimaryImageAspectRatio,SortName,MediaSources");
        return q;
    }

    private <T> T userItems(Map<String, String> q, Type type) throws ApiException {
        Map<String, String> query = new HashMap<>(q);
        String id = query.remove("userId");
        if (id == null) {
            throw new ApiException("not logged in");
        }
        return request("/Users/" + id + "/Items", "GET", query, null, type);
    }

    private void userItemsAsync(final Map<String, String> q, final ResultCallback<QueryResultBaseItemDto> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(userItems(q, QueryResultBaseItemDto.class));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    private <T> void async(final String path, final Map<String, String> q, final Type type, final ResultCallback<T> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(request(path, "GET", q, null, type));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    private <T> T request(String path, String method, Map<String, String> query, Object body, Type type) throws ApiException {
        if (apiClient == null) {
            throw new ApiException("no server");
        }
        List<NonBlankPair> params = new ArrayList<>();
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getValue() != null) {
                    params.add(new NonBlankPair(e.getKey(), e.getValue()));
                }
            }
        }
        Call call = apiClient.buildCall(path, method, params, null, body, null, null, new String[]{"apikeyauth"}, null);
        if (debugLogging) {
            Log.d(TAG, method + " " + call.request().url());
        }
        try {
            return apiClient.handleResponse(call.execute(), type);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (ApiException e) {
            if (e.getCode() == 401 && authListener != null) {
                authListener.onUnauthorized(call.request());
            }
            throw e;
        }
    }
}
