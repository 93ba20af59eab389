/*
 * Wraps four HTTP operations on the server's system configuration: reading the whole
 * configuration, reading or writing one entry by key, and writing the whole configuration. Each
 * operation follows one chain. A plain method delegates to a WithHttpInfo method. That method gets
 * a Call from a final ValidateBeforeCall method, which rejects missing required arguments and then
 * asks the matching Call method to assemble the path, headers, body and auth names through the
 * shared ApiClient. Async variants turn an ApiCallback into upload and download progress
 * listeners, build the same Call and hand it to executeAsync. The only shared state is the
 * apiClient field, which is read every time a Call is built.
 */
package app.api;

import okhttp3.Call;
import okhttp3.Response;
import app.model2.ServerConfiguration;
import app.net2.ApiCallback;
import app.util2.ApiClient;
import app.util2.ApiException;
import app.net2.ApiResponse;
import app.net2.Configuration2;
import app.util2.ProgressRequestBody;
import app.util2.ProgressResponseBody;
import app.util2.NonBlankPair;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemConfigurationApi {
    /**
     * Public and mutable, so assigning it directly has the same effect as setApiClient. Every
     * builder method dereferences it, so a null value fails with a NullPointerException only when
     * a request is first built.
     */
    public ApiClient apiClient;

    public SystemConfigurationApi() {
        // Takes whatever client Configuration2.getDefaultApiClient() returns at construction time.
        // Later changes to the default do not reach this instance.
        this(Configuration2.getDefaultApiClient());
    }

    public SystemConfigurationApi(ApiClient apiClient) {
        // The client is stored without a null check.
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Only calls built after this point use the new client. A Call already returned keeps the
     * request it was built with.
     */
    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }


    /**
     * Passes null for both listeners, so no progress interceptor is added. Execute is given no
     * return type, so the response body is not deserialized and the result is ApiResponse<Void>. A
     * null key throws ApiException before any request is built.
     */
    public ApiResponse<Void> getSystemConfigurationByKeyWithHttpInfo(String key) throws ApiException {
        return this.apiClient.execute(getSystemConfigurationByKeyValidateBeforeCall(key, null, null));
    }

    /**
     * Listeners are created only when _callback is non-null, and each one forwards its numbers
     * straight to the callback. With a null callback both listeners stay null, so the Call is
     * built without a progress interceptor.
     */
    public Call getSystemConfigurationByKeyAsync(String key, final ApiCallback<Void> _callback) throws ApiException {
        ProgressResponseBody.ReadProgressListener progressListener;
        ProgressRequestBody.WriteProgressListener progressRequestListener;

        if (_callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    _callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    _callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }
        else {
            progressListener = null;
            progressRequestListener = null;
        }

        // Validation happens here on the caller's thread, so a null key throws from this method
        // instead of being reported through the callback.
        Call call = getSystemConfigurationByKeyValidateBeforeCall(key, progressListener, progressRequestListener);
        this.apiClient.executeAsync(call, _callback);
        // The returned Call is the one already handed to executeAsync, so callers can use it to
        // cancel the request in flight.
        return call;
    }

    /**
     * Builds, but does not run, the GET for a single key. The {Key} placeholder is replaced with
     * apiClient.escapeString of the key; for example, key "net" yields
     * "/System/Configuration/net". key.toString() would throw on null, which is why callers go
     * through the validate method first.
     */
    public Call getSystemConfigurationByKeyCall(String key, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        ProgressRequestBody.WriteProgressListener uploadProgressListener = progressRequestListener;

        String localVarPath = "/System/Configuration/{Key}"
                .replaceAll("\\{Key\\}", this.apiClient.escapeString(key.toString()));
        List<NonBlankPair> localVarQueryParams = new ArrayList();
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList();
        Map<String, String> localVarHeaderParams = new HashMap();
        Map<String, Object> localVarFormParams = new HashMap();
        // The accept list is empty, so whether an Accept header is sent depends entirely on what
        // selectHeaderAccept returns for an empty array. The null check below keeps a null value
        // out of the header map.
        String[] localVarAccepts = {};
        String localVarAccept = this.apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }
        String[] localVarContentTypes = {};
        // Content-Type is put unconditionally, even though this GET carries no body. Its value is
        // whatever selectHeaderContentType gives for an empty list.
        localVarHeaderParams.put("Content-Type", this.apiClient.selectHeaderContentType(localVarContentTypes));

        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps the response body so download progress is reported
            progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    // proceed sends the request down the chain. Only the body of the response is
                    // then swapped, so the status and headers pass through unchanged.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
        }
        // These scheme names tell buildCall which configured authentications to apply. Which
        // credentials they map to is decided inside ApiClient.
        String[] localVarAuthNames = new String[]{"apikeyauth", "embyauth"};
        // The body argument is null because this GET sends none. The upload listener is still
        // forwarded as given.
        Call call = this.apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, localVarFormParams, localVarAuthNames, uploadProgressListener);
        if (progressInterceptor != null) {
            // With a download listener, the Call from buildCall is discarded unexecuted. A client
            // is built from getHttpClient(), copied with newBuilder(), given the interceptor and
            // used to create a new Call for the same request. The interceptor goes onto that copy,
            // so only this Call reports download progress.
            return this.apiClient.getHttpClient().build().newBuilder().addInterceptor(progressInterceptor).build().newCall(call.request());
        }
        return call;
    }

    /**
     * Rejects a null key with ApiException before any request is built. Being final, it cannot be
     * overridden to skip the check.
     */
    public final Call getSystemConfigurationByKeyValidateBeforeCall(String key, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        if (key == null) {
            throw new ApiException("Missing the required parameter 'key' when calling getSystemConfigurationByKey(Async)");
        }
        return getSystemConfigurationByKeyCall(key, progressListener, progressRequestListener);
    }

    /**
     * The ApiResponse is dropped, so callers only learn of failure through a thrown ApiException.
     */
    public void getSystemConfigurationByKey2(String key) throws ApiException {
        getSystemConfigurationByKeyWithHttpInfo(key);
    }

    /**
     * Returns just the deserialized ServerConfiguration, discarding the status code and headers
     * carried by the ApiResponse.
     */
    public ServerConfiguration getSystemConfiguration() throws ApiException {
        return getSystemConfigurationWithHttpInfo().getData();
    }

    public ApiResponse<ServerConfiguration> getSystemConfigurationWithHttpInfo() throws ApiException {
        // The anonymous TypeToken subclass captures ServerConfiguration as a runtime Type, which
        // execute needs in order to deserialize the body.
        Type localVarReturnType = new TypeToken<ServerConfiguration>() {
        }.getType();
        return this.apiClient.execute(getSystemConfigurationValidateBeforeCall(null, null), localVarReturnType);
    }

    /**
     * Same listener adaptation as the other async methods, but the callback receives a parsed
     * ServerConfiguration rather than Void.
     */
    public Call getSystemConfigurationAsync(final ApiCallback<ServerConfiguration> _callback) throws ApiException {
        ProgressResponseBody.ReadProgressListener progressListener;
        ProgressRequestBody.WriteProgressListener progressRequestListener;

        if (_callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    _callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    _callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }
        else {
            progressListener = null;
            progressRequestListener = null;
        }

        Call call = getSystemConfigurationValidateBeforeCall(progressListener, progressRequestListener);
        // The return type must reach executeAsync along with the Call. Without it, the callback
        // could not be given a deserialized configuration.
        Type localVarReturnType = new TypeToken<ServerConfiguration>() {
        }.getType();
        this.apiClient.executeAsync(call, localVarReturnType, _callback);
        return call;
    }

    /**
     * Builds the GET for the whole configuration. Unlike the keyed GET, it offers JSON and XML in
     * the accept list, and selectHeaderAccept chooses the Accept header from them.
     */
    public Call getSystemConfigurationCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        ProgressRequestBody.WriteProgressListener uploadProgressListener = progressRequestListener;
        String localVarPath = "/System/Configuration";
        List<NonBlankPair> localVarQueryParams = new ArrayList();
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList();
        Map<String, String> localVarHeaderParams = new HashMap();
        Map<String, Object> localVarFormParams = new HashMap();
        String[] localVarAccepts = {"application/json", "application/xml"};
        String localVarAccept = this.apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }
        String[] localVarContentTypes = {};
        localVarHeaderParams.put("Content-Type", this.apiClient.selectHeaderContentType(localVarContentTypes));

        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps the response body so download progress is reported
            progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
        }
        String[] localVarAuthNames = new String[]{"apikeyauth", "embyauth"};
        Call call = this.apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, localVarFormParams, localVarAuthNames, uploadProgressListener);
        if (progressInterceptor != null) {
            // The same rebuild as in the keyed GET: the interceptor is attached to a copied
            // client, so only this Call reports download progress.
            return this.apiClient.getHttpClient().build().newBuilder().addInterceptor(progressInterceptor).build().newCall(call.request());
        }
        return call;
    }

    /**
     * There are no required parameters here, so this method only delegates. It still exists so
     * every operation has the same build path.
     */
    public final Call getSystemConfigurationValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        return getSystemConfigurationCall(progressListener, progressRequestListener);
    }

    /**
     * Result is discarded, as with the other plain wrappers. A null configuration throws
     * ApiException from validation.
     */
    public void postSystemConfiguration2(ServerConfiguration configuration) throws ApiException {
        postSystemConfigurationWithHttpInfo(configuration);
    }

    /**
     * Sends the full configuration as the POST body and returns the bare response without
     * deserializing anything.
     */
    public ApiResponse<Void> postSystemConfigurationWithHttpInfo(ServerConfiguration configuration) throws ApiException {
        return this.apiClient.execute(postSystemConfigurationValidateBeforeCall(configuration, null, null));
    }

    /**
     * A null configuration throws here on the calling thread, before executeAsync is reached.
     */
    public Call postSystemConfigurationAsync(ServerConfiguration configuration, final ApiCallback<Void> _callback) throws ApiException {
        ProgressResponseBody.ReadProgressListener progressListener;
        ProgressRequestBody.WriteProgressListener progressRequestListener;

        if (_callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    _callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    _callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }
        else {
            progressListener = null;
            progressRequestListener = null;
        }

        Call call = postSystemConfigurationValidateBeforeCall(configuration, progressListener, progressRequestListener);
        this.apiClient.executeAsync(call, _callback);
        return call;
    }

    /**
     * Builds the POST that replaces the whole configuration. The configuration object becomes the
     * request body, and Content-Type is chosen by selectHeaderContentType from JSON and XML.
     */
    public Call postSystemConfigurationCall(ServerConfiguration configuration, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        ProgressRequestBody.WriteProgressListener uploadProgressListener = progressRequestListener;
        ServerConfiguration serverConfiguration = configuration;
        // localVarHeaderParams is assigned the same map on both branches below, so the headers
        // sent do not depend on whether a download listener is present.
        Map<String, String> localVarHeaderParams;

        String localVarPath = "/System/Configuration";
        List<NonBlankPair> localVarQueryParams = new ArrayList();
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList();
        Map<String, String> localVarHeaderParams2 = new HashMap();
        Map<String, Object> localVarFormParams = new HashMap();
        String[] localVarAccepts = {};
        String localVarAccept = this.apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams2.put("Accept", localVarAccept);
        }
        String[] localVarContentTypes = {"application/json", "application/xml"};
        localVarHeaderParams2.put("Content-Type", this.apiClient.selectHeaderContentType(localVarContentTypes));

        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null) {
            localVarHeaderParams = localVarHeaderParams2;
            // Wraps the response body so download progress is reported
            progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
        }
        else {
            localVarHeaderParams = localVarHeaderParams2;
        }
        String[] localVarAuthNames = new String[]{"apikeyauth", "embyauth"};
        // Unlike the GET operations, the body argument carries the configuration, and ApiClient
        // turns it into the request body.
        Call call = this.apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, serverConfiguration, localVarHeaderParams, localVarFormParams, localVarAuthNames, uploadProgressListener);
        if (progressInterceptor != null) {
            // Rebuilds the Call on a copied client, as in the other builders, so download progress
            // is reported for this request only.
            return this.apiClient.getHttpClient().build().newBuilder().addInterceptor(progressInterceptor).build().newCall(call.request());
        }
        return call;
    }

    /**
     * Only a non-null configuration proceeds to the builder. A null one throws ApiException, which
     * names the parameter 'body'.
     */
    public final Call postSystemConfigurationValidateBeforeCall(ServerConfiguration configuration, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        if (configuration != null) {
            return postSystemConfigurationCall(configuration, progressListener, progressRequestListener);
        }
        throw new ApiException("Missing the required parameter 'body' when calling postSystemConfiguration(Async)");
    }

    /**
     * Note the argument order: the body comes first and the key second, the reverse of the path
     * order.
     */
    public void postSystemConfigurationByKey2(Object body, String key) throws ApiException {
        postSystemConfigurationByKeyWithHttpInfo(body, key);
    }

    /**
     * Both arguments must be non-null, or ApiException is thrown before any request exists.
     */
    public ApiResponse<Void> postSystemConfigurationByKeyWithHttpInfo(Object body, String key) throws ApiException {
        return this.apiClient.execute(postSystemConfigurationByKeyValidateBeforeCall(body, key, null, null));
    }

    /**
     * As in the other async methods, listeners exist only when a callback is given, and validation
     * errors surface synchronously.
     */
    public Call postSystemConfigurationByKeyAsync(Object body, String key, final ApiCallback<Void> _callback) throws ApiException {
        ProgressResponseBody.ReadProgressListener progressListener;
        ProgressRequestBody.WriteProgressListener progressRequestListener;

        if (_callback != null) {
            progressListener = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    _callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    _callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }
        else {
            progressListener = null;
            progressRequestListener = null;
        }

        Call call = postSystemConfigurationByKeyValidateBeforeCall(body, key, progressListener, progressRequestListener);
        this.apiClient.executeAsync(call, _callback);
        return call;
    }

    /**
     * Writes one keyed entry. The key fills the path exactly as in the keyed GET, and the body is
     * sent as application/octet-stream. How an arbitrary Object is encoded for that content type
     * is decided by buildCall.
     */
    public Call postSystemConfigurationByKeyCall(Object body, String key, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        ProgressRequestBody.WriteProgressListener uploadProgressListener = progressRequestListener;
        String localVarPath = "/System/Configuration/{Key}"
                .replaceAll("\\{Key\\}", this.apiClient.escapeString(key.toString()));
        List<NonBlankPair> localVarQueryParams = new ArrayList();
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList();
        Map<String, String> localVarHeaderParams = new HashMap();
        Map<String, Object> localVarFormParams = new HashMap();
        String[] localVarAccepts = {};
        String localVarAccept = this.apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }
        // The only content type offered for this operation is octet-stream, unlike the JSON or XML
        // choice offered for the whole-configuration POST.
        String[] localVarContentTypes = {"application/octet-stream"};
        localVarHeaderParams.put("Content-Type", this.apiClient.selectHeaderContentType(localVarContentTypes));

        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps the response body so download progress is reported
            progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
        }
        String[] localVarAuthNames = new String[]{"apikeyauth", "embyauth"};
        // Body is passed through untouched as an Object. This call has no model type to check it
        // against.
        Call call = this.apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, body, localVarHeaderParams, localVarFormParams, localVarAuthNames, uploadProgressListener);
        if (progressInterceptor != null) {
            // The same rebuild applies here: the interceptor is attached to a copied client, so
            // only this Call reports download progress.
            return this.apiClient.getHttpClient().build().newBuilder().addInterceptor(progressInterceptor).build().newCall(call.request());
        }
        return call;
    }

    /**
     * The body is checked before the key. When both are null, for example, the exception names
     * 'body', and the key error appears only for a non-null body with a null key.
     */
    public final Call postSystemConfigurationByKeyValidateBeforeCall(Object body, String key, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        if (body != null) {
            if (key != null) {
                return postSystemConfigurationByKeyCall(body, key, progressListener, progressRequestListener);
            }
            throw new ApiException("Missing the required parameter 'key' when calling postSystemConfigurationByKey(Async)");
        }
        throw new ApiException("Missing the required parameter 'body' when calling postSystemConfigurationByKey(Async)");
    }
}
