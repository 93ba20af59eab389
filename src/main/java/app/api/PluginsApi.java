/*
 * Wraps the plugin endpoints of a remote HTTP API in OkHttp calls built by a shared ApiClient:
 * listing plugins, deleting one by id (by DELETE, or by POST to a Delete sub-path), reading its
 * configuration or thumbnail, and posting a new configuration. Every endpoint follows the same
 * chain. The blocking method calls its WithHttpInfo variant, which calls ValidateBeforeCall with
 * null listeners and runs the resulting Call through apiClient.execute. The Async variant instead
 * turns its callback into upload and download listeners, validates, and hands the Call to
 * apiClient.executeAsync. The only state is the apiClient field, which is read each time a Call is
 * built.
 */
package app.api;

import com.google.gson.reflect.TypeToken;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import app.model2.PluginInfo;
import app.net2.ApiCallback;
import app.util2.ApiClient;
import app.util2.ApiException;
import app.net2.ApiResponse;
import app.net2.Configuration2;
import app.util2.ProgressRequestBody;
import app.util2.ProgressResponseBody;
import app.util2.NonBlankPair;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder allocates fresh query lists, header maps and form maps per call, so no request data
 * is kept between calls; apiClient is the only field.
 */
public class PluginsApi {
    /**
     * This field is public and mutable, and each Call builder reads it at build time. Replacing it
     * through setApiClient or direct assignment therefore affects only Calls built afterwards, not
     * Calls already returned to a caller.
     */
    public ApiClient apiClient;

    public PluginsApi() {
        // The client reference from Configuration2 is captured once, at construction; if a
        // different default is set later, this instance keeps the one it got.
        this(Configuration2.getDefaultApiClient());
    }

    public PluginsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }


    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
    /**
     * The ApiResponse from the WithHttpInfo variant is discarded, so status code and headers are
     * not available here; call postPluginsByIdDeleteWithHttpInfo when they are needed.
     */
    public void postPluginsByIdDelete2(String id) throws ApiException {
        postPluginsByIdDeleteWithHttpInfo(id);
    }

    /**
     * Listeners are created only for a non-null callback. With a null callback both stay null, so
     * the Call builder skips the per-call client and uses the shared one. The same Call object
     * handed to executeAsync is returned, so the caller can cancel it through OkHttp.
     */
    public Call postPluginsByIdDeleteAsync(String id,final ApiCallback<Void> callback) throws ApiException {

        ProgressResponseBody.ReadProgressListener progressListener = null;
        ProgressRequestBody.WriteProgressListener progressRequestListener = null;

        if (callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // Relays download progress unchanged to the caller's callback; this listener
                    // reaches the response through the interceptor set up in the Call builder.
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // Relays upload progress. Unlike the download listener, this one is handed to
                    // apiClient.buildCall rather than to an interceptor.
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Validation runs before executeAsync, so a null id throws ApiException from this method
        // itself instead of being reported through the callback.
        Call call = postPluginsByIdDeleteValidateBeforeCall(id, progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }
    public Call postPluginsByIdDeleteCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        String basePath = "/Plugins/{Id}/Delete";
        // replaceAll treats its first argument as a regular expression, hence the escaped braces;
        // the template /Plugins/{Id}/Delete becomes /Plugins/ followed by the escaped id, then
        // /Delete.
        String path = basePath.replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));

        // Both query lists and the form map stay empty for this endpoint; they are created only
        // because buildCall takes all of them.
        List<NonBlankPair> queryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> collectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
        };
        // No accept types are declared. The null check means no Accept header is set whenever
        // selectHeaderAccept yields null.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Unlike Accept, Content-Type is put without a null check, whatever
        // selectHeaderContentType returns for the empty array.
        headerParams.put("Content-Type", localVarContentType);

        OkHttpClient progressClient = null;
        if(progressListener != null) {
            // Each call that is given a download listener runs on its own copy of the client
            // with one added interceptor. The interceptor wraps the response body so that
            // bytes read are reported to that listener. The synchronous WithHttpInfo paths pass
            // null listeners, so they use the shared client as it is.
            progressClient = apiClient.getHttpClient().build().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // proceed sends the request down the rest of the chain. Only the body of the
                    // returned response is replaced, so status and headers pass through as
                    // received.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();
        }

        // These are the names of the auth schemes buildCall is asked to apply. Every endpoint here
        // lists both, except the thumbnail endpoint, which lists none.
        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };
        // The null argument is the request body, so this POST carries no payload.
        Call call = apiClient.buildCall(path, "POST", queryParams, collectionQueryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        // When a progress client exists, the request already built, with its headers and auth, is
        // re-issued as a new Call on that client. The Call from buildCall is then never executed.
        return progressClient == null ? call : progressClient.newCall(call.request());
    }

    /**
     * Declared final, so a subclass cannot replace this check; the blocking and async paths both
     * reach the Call builder only through it.
     */
    public final Call postPluginsByIdDeleteValidateBeforeCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {


        if (id == null) {
            throw new ApiException("Missing the required parameter 'id' when calling postPluginsByIdDelete(Async)");
        }


        Call call = postPluginsByIdDeleteCall(id, progressListener, progressRequestListener);
        return call;
    }

    /**
     * Null listeners mean the shared client runs the request. execute is called without a return
     * type, matching the Void result.
     */
    public ApiResponse<Void> postPluginsByIdDeleteWithHttpInfo(String id) throws ApiException {
        Call call = postPluginsByIdDeleteValidateBeforeCall(id, null, null);
        return apiClient.execute(call);
    }
    /**
     * Same flow as postPluginsByIdDelete2, but it sends an HTTP DELETE to /Plugins/{Id} instead of
     * a POST to the Delete sub-path.
     */
    public void deletePluginsById2(String id) throws ApiException {
        deletePluginsByIdWithHttpInfo(id);
    }

    public Call deletePluginsByIdAsync(String id,final ApiCallback<Void> callback) throws ApiException {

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

        // A null id throws here, before executeAsync, so the callback never sees that failure.
        Call call = deletePluginsByIdValidateBeforeCall(id, progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }
    public Call deletePluginsByIdCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        String basePath = "/Plugins/{Id}";
        // For example, the template /Plugins/{Id} becomes /Plugins/ followed by the escaped id; no
        // other placeholders exist in this path.
        String path = basePath.replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));

        List<NonBlankPair> queryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> collectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        OkHttpClient progressClient = null;
        if(progressListener != null) {
            // This is the same per-call client as in the POST-based delete, and it is built only
            // when the async caller supplied a callback.
            progressClient = apiClient.getHttpClient().build().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();
        }

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };
        // DELETE with a null body; the headers and auth names are the same as for the POST-based
        // delete.
        Call call = apiClient.buildCall(path, "DELETE", queryParams, collectionQueryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        return progressClient == null ? call : progressClient.newCall(call.request());
    }

    public final Call deletePluginsByIdValidateBeforeCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {


        if (id == null) {
            // The message names the Async method too, because both paths share this validation.
            throw new ApiException("Missing the required parameter 'id' when calling deletePluginsById(Async)");
        }


        Call call = deletePluginsByIdCall(id, progressListener, progressRequestListener);
        return call;
    }

    /**
     * Null listeners keep this request on the shared client; the Void result means execute gets no
     * return type.
     */
    public ApiResponse<Void> deletePluginsByIdWithHttpInfo(String id) throws ApiException {
        Call call = deletePluginsByIdValidateBeforeCall(id, null, null);
        return apiClient.execute(call);
    }
    /**
     * Returns only the decoded list; the status and headers carried in the ApiResponse are
     * dropped.
     */
    public List<PluginInfo> getPlugins() throws ApiException {
        ApiResponse<List<PluginInfo>> resp = getPluginsWithHttpInfo();
        return resp.getData();
    }

    /**
     * The callback's type parameter is List<PluginInfo>, unlike the Void callbacks elsewhere,
     * because this is the only endpoint here that passes a return type for decoding.
     */
    public Call getPluginsAsync(final ApiCallback<List<PluginInfo>> callback) throws ApiException {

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

        Call call = getPluginsValidateBeforeCall(progressListener, progressRequestListener);
        // The anonymous TypeToken subclass keeps the full generic type List<PluginInfo>, which a
        // plain class literal would lose to erasure, so the body can be decoded into PluginInfo
        // elements.
        Type localVarReturnType = new TypeToken<List<PluginInfo>>(){}.getType();
        // This overload receives the return type, so the response body can be decoded before the
        // callback is given the result.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
    public Call getPluginsCall( final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // No path parameter, so no substitution or escaping is needed.
        String path = "/Plugins";

        List<NonBlankPair> queryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> collectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();
        // JSON is listed before XML; selectHeaderAccept decides what the Accept header finally
        // holds.
        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        OkHttpClient progressClient = null;
        if(progressListener != null) {
            // This wrapper is created only for an async caller with a callback; the blocking
            // getPlugins path reads the body through the shared client without it.
            progressClient = apiClient.getHttpClient().build().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();
        }

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };
        Call call = apiClient.buildCall(path, "GET", queryParams, collectionQueryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        // If the request is re-issued on progressClient, the wrapped body is what the decoder
        // reads, so progress is reported while the list is decoded.
        return progressClient == null ? call : progressClient.newCall(call.request());
    }

    /**
     * There are no required parameters, so nothing is checked; the method only delegates to the
     * Call builder.
     */
    public final Call getPluginsValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {


        Call call = getPluginsCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<List<PluginInfo>> getPluginsWithHttpInfo() throws ApiException {
        Call call = getPluginsValidateBeforeCall(null, null);
        // The type is built again here because execute decodes the body synchronously and needs
        // the element type as well.
        Type localVarReturnType = new TypeToken<List<PluginInfo>>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }
    /**
     * Although this fetches a plugin's configuration, no return type is given to
     * apiClient.execute, so no decoded configuration reaches the caller of this method.
     */
    public void getPluginsByIdConfiguration2(String id) throws ApiException {
        getPluginsByIdConfigurationWithHttpInfo(id);
    }

    public Call getPluginsByIdConfigurationAsync(String id,final ApiCallback<Void> callback) throws ApiException {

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

        // A null id throws ApiException here, before any request is queued.
        Call call = getPluginsByIdConfigurationValidateBeforeCall(id, progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }
    public Call getPluginsByIdConfigurationCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        String basePath = "/Plugins/{Id}/Configuration";
        // The path is the same template as postPluginsByIdConfigurationCall; only the HTTP method,
        // GET here, tells the two requests apart.
        String path = basePath.replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));

        List<NonBlankPair> queryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> collectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        OkHttpClient progressClient = null;
        if(progressListener != null) {
            // Download progress for the configuration response is reported through this wrapper
            // only when an async callback exists.
            progressClient = apiClient.getHttpClient().build().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();
        }

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };
        // GET with a null body and both auth scheme names, like the list endpoint.
        Call call = apiClient.buildCall(path, "GET", queryParams, collectionQueryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        return progressClient == null ? call : progressClient.newCall(call.request());
    }

    public final Call getPluginsByIdConfigurationValidateBeforeCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {


        if (id == null) {
            throw new ApiException("Missing the required parameter 'id' when calling getPluginsByIdConfiguration(Async)");
        }


        Call call = getPluginsByIdConfigurationCall(id, progressListener, progressRequestListener);
        return call;
    }

    /**
     * No return type is passed, so the configuration in the response is not decoded into an object
     * here.
     */
    public ApiResponse<Void> getPluginsByIdConfigurationWithHttpInfo(String id) throws ApiException {
        Call call = getPluginsByIdConfigurationValidateBeforeCall(id, null, null);
        return apiClient.execute(call);
    }
    /**
     * Like the other Void wrappers, it discards the response, so the thumbnail content is not
     * returned to the caller.
     */
    public void getPluginsByIdThumb2(String id) throws ApiException {
        getPluginsByIdThumbWithHttpInfo(id);
    }

    public Call getPluginsByIdThumbAsync(String id,final ApiCallback<Void> callback) throws ApiException {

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

        Call call = getPluginsByIdThumbValidateBeforeCall(id, progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }
    public Call getPluginsByIdThumbCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        String basePath = "/Plugins/{Id}/Thumb";
        // For example, /Plugins/{Id}/Thumb becomes /Plugins/ followed by the escaped id, then
        // /Thumb.
        String path = basePath.replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));

        List<NonBlankPair> queryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> collectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        OkHttpClient progressClient = null;
        if(progressListener != null) {
            progressClient = apiClient.getHttpClient().build().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();
        }

        // This is an empty auth list. Unlike every other endpoint in this class, buildCall is
        // asked to apply no auth scheme to the thumbnail request.
        String[] localVarAuthNames = new String[] {  };
        Call call = apiClient.buildCall(path, "GET", queryParams, collectionQueryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        // The progress wrapper still applies here, so an async caller can follow the thumbnail
        // download even though the body is not decoded.
        return progressClient == null ? call : progressClient.newCall(call.request());
    }

    public final Call getPluginsByIdThumbValidateBeforeCall(String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {


        if (id == null) {
            throw new ApiException("Missing the required parameter 'id' when calling getPluginsByIdThumb(Async)");
        }


        Call call = getPluginsByIdThumbCall(id, progressListener, progressRequestListener);
        return call;
    }

    public ApiResponse<Void> getPluginsByIdThumbWithHttpInfo(String id) throws ApiException {
        // Null listeners and no return type: the request runs on the shared client, and only
        // status and headers come back.
        Call call = getPluginsByIdThumbValidateBeforeCall(id, null, null);
        return apiClient.execute(call);
    }
    /**
     * body comes before id in every method of this endpoint, unlike the path-only endpoints, which
     * take id first.
     */
    public void postPluginsByIdConfiguration2(Object body, String id) throws ApiException {
        postPluginsByIdConfigurationWithHttpInfo(body, id);
    }

    public Call postPluginsByIdConfigurationAsync(Object body, String id,final ApiCallback<Void> callback) throws ApiException {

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

        // body and id are both validated here, before executeAsync, so either one being null
        // throws from this method.
        Call call = postPluginsByIdConfigurationValidateBeforeCall(body, id, progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }
    public Call postPluginsByIdConfigurationCall(Object body, String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        String basePath = "/Plugins/{Id}/Configuration";
        // This is the same path as the GET configuration request; the POST method and the non-null
        // body are what make it a write.
        String path = basePath.replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));

        List<NonBlankPair> queryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> collectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, Object> formParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

        // The only content type declared in this class; selectHeaderContentType picks the
        // Content-Type header value from this single entry.
        final String[] localVarContentTypes = {
                "application/octet-stream"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        OkHttpClient progressClient = null;
        if(progressListener != null) {
            progressClient = apiClient.getHttpClient().build().newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            }).build();
        }

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };
        // body is the only non-null payload passed to buildCall in this class; how an Object is
        // turned into request bytes is left to ApiClient.
        Call call = apiClient.buildCall(path, "POST", queryParams, collectionQueryParams, body, headerParams, formParams, localVarAuthNames, progressRequestListener);
        return progressClient == null ? call : progressClient.newCall(call.request());
    }

    public final Call postPluginsByIdConfigurationValidateBeforeCall(Object body, String id, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {

        // body is checked before id, so when both are null the exception names body.
        if (body == null) {
            throw new ApiException("Missing the required parameter 'body' when calling postPluginsByIdConfiguration(Async)");
        }


        if (id == null) {
            throw new ApiException("Missing the required parameter 'id' when calling postPluginsByIdConfiguration(Async)");
        }


        Call call = postPluginsByIdConfigurationCall(body, id, progressListener, progressRequestListener);
        return call;
    }

    public ApiResponse<Void> postPluginsByIdConfigurationWithHttpInfo(Object body, String id) throws ApiException {
        // Null listeners keep the upload on the shared client without progress reporting; execute
        // is called without a return type, matching the Void result.
        Call call = postPluginsByIdConfigurationValidateBeforeCall(body, id, null, null);
        return apiClient.execute(call);
    }
}
