package app.callback2;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.ApiClient;
import app.util2.ApiException;
import app.util2.NonBlankPair;
import jellyfin.dto.AuthenticationRequest;
import jellyfin.dto.AuthenticationResult;
import jellyfin.dto.BaseItem;
import jellyfin.dto.ItemDtoExtras;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;
import remote.ServerResponse;

/**
 * The one session with the media server (Jellyfin/Emby API): logs in with the stored name and
 * password, keeps the result, builds image and stream URLs and runs the item queries, blocking or
 * on a worker thread with a callback.
 */
public class MediaServerClient {
    private static final MediaServerClient INSTANCE = new MediaServerClient();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ApiClient apiClient;
    private AuthenticationRequest sessionStore;
    private AuthenticationResult authResult;
    private AuthListener authListener;

    public static MediaServerClient getInstance() {
        return INSTANCE;
    }

    public interface ResultCallback<T> {
        void onResponse(T response);

        void onError(Exception e);
    }

    public interface ResponseCallback<T> extends ResultCallback<T> {
    }

    public interface SessionCallback {
        void onSuccess(AuthenticationResult result);

        void onError(Exception e);
    }

    public interface AuthCallback {
        void onAuthenticated(AuthenticationResult result);

        void onError(Exception e);
    }

    /** Told of every log-in that reconnect or authenticate makes. */
    public interface AuthListener {
        void onRequest(ServerResponse response);

        void onSuccess(AuthenticationResult result);

        void onError(Exception e);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** A new server: the old session no longer applies. */
    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
        this.authResult = null;
    }

    public void setSessionStore(AuthenticationRequest request) {
        this.sessionStore = request;
    }

    public void setOnAuthListener(AuthListener listener) {
        this.authListener = listener;
    }

    public AuthenticationResult getUser() {
        return authResult;
    }

    public AuthenticationResult getAuthResult() {
        return authResult;
    }

    public String getAccessToken() {
        return apiClient == null ? null : apiClient.getAccessToken();
    }

    private String userId() {
        return authResult == null || authResult.getUser() == null ? null : authResult.getUser().getId();
    }

    // ---- log-in ----

    /** Logs in with the stored name and password; blocks. */
    public AuthenticationResult login() throws ApiException {
        AuthenticationResult result = request("/Users/AuthenticateByName", "POST", null, sessionStore,
                AuthenticationResult.class);
        if (result == null) {
            throw new ApiException("empty log-in answer");
        }
        authResult = result;
        apiClient.setAccessToken(result.getAccessToken());
        apiClient.setUserId(userId());
        if (result.getServerId() != null) {
            apiClient.setServerId(result.getServerId());
        }
        return result;
    }

    /** Logs in again on a worker thread. The callback may be null. */
    public void reconnect(final SessionCallback callback) {
        executor.execute(() -> {
            try {
                AuthenticationResult result = login();
                if (authListener != null) authListener.onRequest(new ServerResponse());
                if (authListener != null) authListener.onSuccess(result);
                if (callback != null) callback.onSuccess(result);
            } catch (Exception e) {
                if (authListener != null) authListener.onError(e);
                if (callback != null) callback.onError(e);
            }
        });
    }

    public void authenticate(final AuthCallback callback) {
        reconnect(new SessionCallback() {
            @Override
            public void onSuccess(AuthenticationResult result) {
                callback.onAuthenticated(result);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Returns the logged-in user's id. Without one it logs in, delivers null to the callback once
     * that succeeds (so the caller starts again) or reports the failure, and returns null.
     */
    public String ensureAccessToken(final LoadCallback<ItemsResult> callback) {
        String id = userId();
        if (id != null) {
            return id;
        }
        if (callback != null) callback.onStart();
        reconnect(new SessionCallback() {
            @Override
            public void onSuccess(AuthenticationResult result) {
                if (callback != null) callback.deliver(null);
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) callback.onFailed(e, e.getMessage());
            }
        });
        return null;
    }

    // ---- URLs ----

    public String getPrimaryImageUrl(String itemId) {
        if (apiClient == null || itemId == null) return null;
        return apiClient.getServerUrl() + "/Items/" + itemId + "/Images/Primary";
    }

    public String getAudioStreamUrl(String itemId) {
        if (apiClient == null || itemId == null) return null;
        return apiClient.getServerUrl() + "/Audio/" + itemId + "/stream?static=true&api_key=" + getAccessToken();
    }

    public String getItemStreamUrl(MediaItemDto item) {
        if (item == null) return null;
        String url = getAudioStreamUrl(item.getId());
        if (url != null && item.getContainer() != null) {
            url += "&Container=" + item.getContainer();
        }
        return url;
    }

    // ---- queries (blocking) ----

    public ItemDtoExtras getUserById(String userId) {
        try {
            return request("/Users/" + userId + "/Views", "GET", null, null, ItemDtoExtras.class);
        } catch (ApiException e) {
            return null;
        }
    }

    /** The library's album artists: the artists page and the sync's album-artist list ask for them. */
    public ItemsResult queryItemsSorted(String userId, String sortBy, String sortOrder, String includeItemTypes, int startIndex, int limit) {
        try {
            return albumArtists(userId, sortBy, sortOrder, startIndex, limit);
        } catch (ApiException e) {
            return null;
        }
    }

    public ItemsResult queryNamedItems(String artistId, String includeItemTypes, int startIndex, int limit) {
        Map<String, String> q = items(null, null, includeItemTypes, "SortName", "Ascending", null, null, startIndex, limit, true);
        q.put("ArtistIds", artistId);
        return itemsOrNull(q);
    }

    public ItemsResult queryArtists(String userId, String sortBy, String sortOrder, String filters, int startIndex, int limit) {
        Map<String, String> q = items(null, null, null, sortBy, sortOrder, filters, null, startIndex, limit, false);
        q.put("UserId", userId != null ? userId : userId());
        try {
            return request("/Artists", "GET", q, null, ItemsResult.class);
        } catch (ApiException e) {
            return null;
        }
    }

    /** The genres of the items under the folder (the library's folders page lists them). */
    public ItemsResult queryTracks(String userId, String folderId, int startIndex, int limit) {
        try {
            return genres(userId, folderId, startIndex, limit);
        } catch (ApiException e) {
            return null;
        }
    }

    public ItemsResult queryAudioItems(String userId, String parentId, int startIndex, int limit) {
        return itemsOrNull(items(userId, parentId, "Audio", null, null, null, null, startIndex, limit, true));
    }

    public ItemsResult queryFolderItems(String userId, String folderId, int startIndex, int limit) {
        return itemsOrNull(items(userId, folderId, null, null, null, null, null, startIndex, limit, false));
    }

    public ItemsResult queryAudio(String userId, String sortBy, String sortOrder, String parentId, int startIndex, int limit) {
        return itemsOrNull(items(userId, parentId, "Audio", sortBy, sortOrder, null, null, startIndex, limit, true));
    }

    // ---- queries (on a worker thread) ----

    public void queryItemsSortedAsync(String userId, String sortBy, String sortOrder, String includeItemTypes, int startIndex, int limit, ResultCallback<ItemsResult> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(albumArtists(userId, sortBy, sortOrder, startIndex, limit));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public void queryNamedItemsAsync(String artistId, String includeItemTypes, int startIndex, int limit, ResultCallback<ItemsResult> callback) {
        Map<String, String> q = items(null, null, includeItemTypes, "SortName", "Ascending", null, null, startIndex, limit, true);
        q.put("ArtistIds", artistId);
        async(q, callback);
    }

    public void queryArtistsAsync(final String userId, final String sortBy, final String sortOrder, final String filters, final int startIndex, final int limit, final ResultCallback<ItemsResult> callback) {
        executor.execute(() -> {
            ItemsResult result = queryArtists(userId, sortBy, sortOrder, filters, startIndex, limit);
            if (result == null) callback.onError(new ApiException("artist query failed"));
            else callback.onResponse(result);
        });
    }

    public void queryAudioAsync(String userId, String sortBy, String sortOrder, String parentId, String filters, int startIndex, int limit, ResultCallback<ItemsResult> callback) {
        async(items(userId, parentId, "Audio", sortBy, sortOrder, filters, null, startIndex, limit, true), callback);
    }

    public void queryAlbumsAsync(String userId, String genreId, String filters, int startIndex, int limit, ResultCallback<ItemsResult> callback) {
        async(items(userId, null, "MusicAlbum", "SortName", "Ascending", filters, genreId, startIndex, limit, true), callback);
    }

    public void queryMusicAsync(String userId, String parentId, String includeItemTypes, int startIndex, int limit, ResultCallback<ItemsResult> callback) {
        async(items(userId, parentId, includeItemTypes, "SortName", "Ascending", null, null, startIndex, limit, true), callback);
    }

    public void queryTracksAsync(final String userId, final String folderId, final int startIndex, final int limit, final ResultCallback<ItemsResult> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(genres(userId, folderId, startIndex, limit));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public void queryImagesAsync(String parentId, String userId, int startIndex, int limit, ResultCallback<ItemsResult> callback) {
        async(items(userId, parentId, null, null, null, null, null, startIndex, limit, true), callback);
    }

    public void queryItemsAsync(String artistId, String userId, int limit, ResultCallback<ItemsResult> callback) {
        Map<String, String> q = items(userId, null, "Audio", "SortName", "Ascending", null, null, 0, limit, true);
        q.put("ArtistIds", artistId);
        async(q, callback);
    }

    public void getItems(String userId, String parentId, int startIndex, int limit, ResponseCallback<ItemsResult> callback) {
        async(items(userId, parentId, null, null, null, null, null, startIndex, limit, false), callback);
    }

    public void queryItemListAsync(String userId, String parentId, String includeItemTypes, String sortBy, String sortOrder, int startIndex, int limit, String filters, final ResultCallback<List<BaseItem>> callback) {
        final Map<String, String> q = items(userId, parentId, includeItemTypes, sortBy, sortOrder, filters, null, startIndex, limit, true);
        final String id = q.remove("userId");
        executor.execute(() -> {
            try {
                Type type = new TypeToken<ItemPage>() {}.getType();
                ItemPage page = request("/Users/" + id + "/Items", "GET", q, null, type);
                callback.onResponse(page == null || page.items == null ? new ArrayList<BaseItem>() : page.items);
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public void getUserByIdAsync(final String userId, final ResultCallback<ItemDtoExtras> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(request("/Users/" + userId + "/Views", "GET", null, null, ItemDtoExtras.class));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    public void getUserProfileAsync(final String userId, final ResultCallback<ItemDtoExtras> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(request("/Users/" + userId, "GET", null, null, ItemDtoExtras.class));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    /** Marks the item as the user's favourite, or unmarks it; the answer carries no result. */
    public void authenticateAsync(final String userId, final String itemId, final boolean favorite, final ResultCallback<ItemsResult> callback) {
        executor.execute(() -> {
            try {
                ItemsResult none = request("/Users/" + userId + "/FavoriteItems/" + itemId, favorite ? "POST" : "DELETE", null, null, null);
                callback.onResponse(none);
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    /** Gives the user the new name. */
    public void loginByName(final String name, final String userId, final ResultCallback<ItemDtoExtras> callback) {
        executor.execute(() -> {
            try {
                Map<String, String> body = new HashMap<>();
                body.put("Name", name);
                callback.onResponse(request("/Users/" + userId, "POST", null, body, ItemDtoExtras.class));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    // ---- plumbing ----

    /** One page of /Users/{userId}/Items; only the items are read. */
    private static final class ItemPage {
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

    private ItemsResult userItems(Map<String, String> q) throws ApiException {
        Map<String, String> query = new HashMap<>(q);
        String id = query.remove("userId");
        if (id == null) {
            throw new ApiException("not logged in");
        }
        return request("/Users/" + id + "/Items", "GET", query, null, ItemsResult.class);
    }

    private ItemsResult genres(String userId, String folderId, int startIndex, int limit) throws ApiException {
        Map<String, String> q = items(userId, folderId, null, "SortName", "Ascending", null, null, startIndex, limit, false);
        q.put("UserId", q.remove("userId"));
        return request("/Genres", "GET", q, null, ItemsResult.class);
    }

    private ItemsResult albumArtists(String userId, String sortBy, String sortOrder, int startIndex, int limit) throws ApiException {
        Map<String, String> q = items(userId, null, null, sortBy, sortOrder, null, null, startIndex, limit, false);
        q.put("UserId", q.remove("userId"));
        return request("/Artists/AlbumArtists", "GET", q, null, ItemsResult.class);
    }

    private ItemsResult itemsOrNull(Map<String, String> q) {
        try {
            return userItems(q);
        } catch (ApiException e) {
            return null;
        }
    }

    private void async(final Map<String, String> q, final ResultCallback<ItemsResult> callback) {
        executor.execute(() -> {
            try {
                callback.onResponse(userItems(q));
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
        try {
            return apiClient.handleResponse(apiClient.buildCall(path, method, params, null, body, null, null,
                    new String[]{"apikeyauth"}, null).execute(), type);
        } catch (java.io.IOException e) {
            throw new ApiException(e);
        }
    }
}
