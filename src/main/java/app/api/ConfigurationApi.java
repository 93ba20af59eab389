/*
 * Wraps three GET endpoints of a web configuration service around one shared ApiClient: a
 * configuration page, a list of configuration pages, and a strings resource. Each endpoint follows
 * the same chain. A build method assembles headers and an optional download-progress interceptor,
 * then asks the client for an OkHttp Call. A final create method delegates to that build method, a
 * synchronous fetch executes the call without listeners, and an async variant turns its callback
 * into upload and download listeners before handing the call to executeAsync. Only the pages
 * endpoint deserializes a body, as a list of EmbyWebApiConfigurationPageInfo; the preload and load
 * methods are thin wrappers over the synchronous fetches.
 */
package app.api;

import app.model2.EmbyWebApiConfigurationPageInfo;
import app.net2.ApiCallback;
import app.util2.ApiClient;
import app.util2.ApiException;
import app.net2.ApiResponse;
import app.net2.Configuration2;
import app.util2.ProgressRequestBody;
import app.util2.ProgressResponseBody;
import app.util2.NonBlankPair;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Interceptor;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * web配置
 */
public class ConfigurationApi {
    /**
     * Client used for header selection, call building and execution; it is public and replaceable
     * through setApiClient, so every later build and execute uses whichever client is set at that
     * moment.
     */
    public ApiClient me;

    public ConfigurationApi() {
        // Falls back to the client returned by Configuration2.getDefaultApiClient, so instances
        // built this way work through that same client object.
        this(Configuration2.getDefaultApiClient());
    }

    public ConfigurationApi(ApiClient apiClient) {
        me = apiClient;
    }

    public ApiClient getApiClient() {
        return me;
    }

    public void setApiClient(ApiClient apiClient) {
        me = apiClient;
    }

    /**
     * 预加载web配置。
     */
    public void preloadConfiguration() throws ApiException {
        // Runs the synchronous fetch and discards its ApiResponse; any ApiException from building
        // or executing the call still propagates to the caller.
        fetchConfiguration();
    }

    /**
     * Build and asynchronously execute call for getConfiguration
     *
     * @param callback Callback for progress and result, may be null
     * @return Call to execute
     * @throws ApiException If fail to serialize the request body object
     */
    public Call fetchConfigurationAsync(final ApiCallback<Void> callback) throws ApiException {

        ProgressResponseBody.ReadProgressListener progressListener = null;
        ProgressRequestBody.WriteProgressListener progressRequestListener = null;

        // With a null callback both listeners stay null, so the build step adds no interceptor and
        // buildCall receives no write listener.
        if (callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        Call call =
                createConfigurationCall(progressListener, progressRequestListener);
        // Uses the executeAsync overload without a return type, matching ApiCallback<Void>, so no
        // response body is deserialized for the callback.
        me.executeAsync(call, callback);
        return call;
    }

    /**
     * Build call for getConfiguration
     */
    public Call buildConfigurationCall(
            final ProgressResponseBody.ReadProgressListener progressListener, //下载进度回调
            final ProgressRequestBody.WriteProgressListener progressRequestListener) //上传进度回调
            throws ApiException {

        // create path and map variables
        final String localVarPath = "/web/ConfigurationPage";

        final ArrayList<NonBlankPair> queryParams = new ArrayList<>();
        final ArrayList<NonBlankPair> collectionQueryParams = new ArrayList<>();
        final Map<String, String> localVarHeaderParams = new HashMap<>();
        final HashMap<String, Object> localVarFormParams = new HashMap<>();

        // Empty Accept candidates; an Accept header is added only if selectHeaderAccept returns a
        // non-null value for this empty list.
        final String[] localVarAccepts = {
        };
        final String localVarAccept = me.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
        };
        // Unlike Accept, the Content-Type value is stored without a null check, whatever
        // selectHeaderContentType yields for an empty list.
        final String localVarContentType = me.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Registers a network interceptor on the client's shared HTTP client that rewraps each
            // response body in ProgressResponseBody, so reads report byte counts to the listener;
            // the assignment inside add keeps the reference needed to remove it later.
            me.getHttpClient().networkInterceptors().add(progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        // No authentication names are passed, so buildCall is asked to apply no auth scheme to
        // this request.
        String[] localVarAuthNames = new String[]{};
        try {
            // A GET with no body (null), no query parameters and no form fields; the write
            // listener is forwarded so request-body progress can reach the callback.
            return me.buildCall(localVarPath, "GET", queryParams, collectionQueryParams,
                    null, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
        } finally {
            // Runs even when buildCall throws, removing the interceptor so repeated builds do not
            // pile interceptors onto the shared client; without a listener the reference passed
            // here is null.
            me.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Final, so the fetch methods always route through it, yet it calls the overridable
     * buildConfigurationCall, so a subclass that overrides the build method changes both the
     * synchronous and async paths.
     */
    public final Call createConfigurationCall(final ProgressResponseBody.ReadProgressListener progressListener,
                                         final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        return buildConfigurationCall(progressListener, progressRequestListener);
    }

    public ApiResponse<Void> fetchConfiguration() throws ApiException {
        // Null listeners mean no progress interceptor is installed and nothing is reported while
        // the call runs.
        Call call = createConfigurationCall(null, null);
        // Blocks on the calling thread; the single-argument execute carries no return type, so the
        // response is typed Void.
        return me.execute(call);
    }

    /**
     * 获取web页面配置
     * 
     * 
     * @return List&lt;EmbyWebApiConfigurationPageInfo&gt;
     * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
     */
    public List<EmbyWebApiConfigurationPageInfo> loadPages() throws ApiException {
        // Runs the synchronous fetch and returns only resp.getData(), the deserialized list, to
        // callers that need no other part of the response.
        ApiResponse<List<EmbyWebApiConfigurationPageInfo>> resp = fetchPages();
        return resp.getData();
    }

    /**
     * Build and asynchronously execute call for getPages
     * 
     *
     * @param callback Callback for progress and result, may be null
     * @return Call to execute
     * @throws ApiException If fail to serialize the request body object
     */
    public Call fetchPagesAsync(final ApiCallback<List<EmbyWebApiConfigurationPageInfo>> callback) throws ApiException {

        ProgressResponseBody.ReadProgressListener progressListener = null;
        ProgressRequestBody.WriteProgressListener progressRequestListener = null;

        if (callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Builds the call before execution so the same Call object can be returned to the caller,
        // for example to cancel it.
        Call call = createPagesCall(progressListener, progressRequestListener);
        // An anonymous TypeToken subclass keeps the full generic type
        // List<EmbyWebApiConfigurationPageInfo>, which a plain List.class would erase, so the
        // client can deserialize into that element type.
        Type localVarReturnType = new TypeToken<List<EmbyWebApiConfigurationPageInfo>>(){}.getType();
        me.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getPages
     *
     */
    public Call buildPagesCall(
            final ProgressResponseBody.ReadProgressListener progressListener,
            final ProgressRequestBody.WriteProgressListener progressRequestListener)
            throws ApiException {

        // create path and map variables
        final String localVarPath = "/web/ConfigurationPages";

        final ArrayList<NonBlankPair> queryParams = new ArrayList<>();
        final ArrayList<NonBlankPair> collectionQueryParams = new ArrayList<>();
        final Map<String, String> localVarHeaderParams = new HashMap<>();
        final HashMap<String, Object> localVarFormParams = new HashMap<>();

        // The only endpoint here that lists Accept candidates; selectHeaderAccept chooses the
        // header value from JSON and XML.
        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = me.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = me.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Same interceptor handling as the configuration call: installed only when a download
        // listener exists and removed in the finally block below.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            me.getHttpClient().networkInterceptors().add(progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // Same request shape as the other endpoints, differing only in the path and the Accept
            // header.
            return me.buildCall(localVarPath, "GET", queryParams, collectionQueryParams, 
                    null, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
        } finally {
            // Removes the interceptor whether or not buildCall succeeded.
            me.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Final entry point used by fetchPages and fetchPagesAsync; it delegates to the overridable
     * buildPagesCall.
     */
    public final Call createPagesCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        return buildPagesCall(progressListener, progressRequestListener);
    }

    public ApiResponse<List<EmbyWebApiConfigurationPageInfo>> fetchPages() throws ApiException {
        Call call = createPagesCall(null, null);
        // The same generic type as in the async path, rebuilt on each call so execute can
        // deserialize the body into the list.
        Type localVarReturnType = new TypeToken<List<EmbyWebApiConfigurationPageInfo>>(){}.getType();
        return me.execute(call, localVarReturnType);
    }

    //预加载strings
    public void preloadStrings() throws ApiException {
        // The result is dropped; the call serves only to issue the request, and failures surface
        // as ApiException.
        fetchStrings();
    }

    /**
     * Build and asynchronously execute call for getStrings
     *
     * @param callback Callback for progress and result, may be null
     * @return Call to execute
     * @throws ApiException If fail to serialize the request body object
     */
    public Call fetchStringsAsync(final ApiCallback<Void> callback) throws ApiException {

        ProgressResponseBody.ReadProgressListener progressListener = null;
        ProgressRequestBody.WriteProgressListener progressRequestListener = null;

        // As in the other async methods, a null callback leaves both listeners null and the
        // request runs without progress reporting.
        if (callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        Call call =
                createStringsCall(progressListener, progressRequestListener);
        // Void callback again, so the body of the strings response is not deserialized.
        me.executeAsync(call, callback);
        return call;
    }

    /**
     * Build call for getStrings
     */
    public Call buildStringsCall(
            final ProgressResponseBody.ReadProgressListener progressListener,
            final ProgressRequestBody.WriteProgressListener progressRequestListener)
            throws ApiException {

        // create path and map variables
        final String localVarPath = "/web/strings";

        final ArrayList<NonBlankPair> queryParams = new ArrayList<>();
        final ArrayList<NonBlankPair> collectionQueryParams = new ArrayList<>();
        final Map<String, String> localVarHeaderParams = new HashMap<>();
        final HashMap<String, Object> localVarFormParams = new HashMap<>();

        // No Accept candidates for the strings endpoint, matching the untyped response it is
        // executed with.
        final String[] localVarAccepts = {
        };
        final String localVarAccept = me.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = me.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps the response body for download progress on the shared HTTP client, the same as
            // in the other two build methods.
            me.getHttpClient().networkInterceptors().add(progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // GET to the strings path with no body, no parameters and no auth names.
            return me.buildCall(localVarPath, "GET", queryParams, collectionQueryParams,
                    null, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
        } finally {
            // Removed in finally so the shared client keeps no interceptor from this build, even
            // when buildCall throws.
            me.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Final delegate to buildStringsCall, shared by fetchStrings and fetchStringsAsync.
     */
    public final Call createStringsCall(final ProgressResponseBody.ReadProgressListener progressListener,
                                   final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        return buildStringsCall(progressListener, progressRequestListener);
    }

    public ApiResponse<Void> fetchStrings() throws ApiException {
        Call call = createStringsCall(null, null);
        // The untyped execute returns an ApiResponse<Void>, so callers get no parsed strings from
        // this method.
        return me.execute(call);
    }

}
