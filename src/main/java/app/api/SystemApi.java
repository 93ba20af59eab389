/*
 * Wraps the server's /System HTTP endpoints (log queries and files, ping, release notes,
 * wake-on-LAN info, restart, shutdown, endpoint and system info) in typed Java methods that share
 * one ApiClient. The plain and WithHttpInfo methods run synchronously and go through a
 * ValidateBeforeCall method, which checks required arguments and then has the matching Call method
 * assemble the path, query pairs, headers and auth names and pass them to apiClient.invokeAPI. The
 * Async methods take the same route, but first turn an ApiCallback into upload and download
 * progress listeners. The only state is the apiClient field, which each request builder reads
 * afresh. A Call method given a download listener adds a network interceptor to that client's HTTP
 * client and removes it again before it returns.
 */
package app.api;

import com.google.gson.reflect.TypeToken;

import app.model2.NetEndPointInfo;
import app.model2.PublicSystemInfo;
import app.model2.QueryResultLogFile;
import app.model2.QueryResultString;
import app.model2.SystemInfo;
import app.model2.UpdatesPackageVersionInfo;
import app.model2.WakeOnLanInfo;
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
 * Client for the /System endpoints. Each endpoint has up to five entry points. The plain method
 * returns the body. WithHttpInfo returns the full ApiResponse. Async runs the request with a
 * callback. Call builds the request. ValidateBeforeCall checks required parameters and then builds
 * it.
 */
public class SystemApi {
    /**
     * Each Call method reads this field when it builds a request, so replacing it changes the
     * client used for later requests only. Every builder dereferences it, so a null here surfaces
     * as a NullPointerException the first time a request is built, not at construction.
     */
    public ApiClient apiClient;

    /**
     * Uses the client supplied by Configuration2.getDefaultApiClient().
     */
    public SystemApi() {
        // The reference returned by Configuration2 is stored once, here. Replacing the default
        // client in Configuration2 afterwards does not affect an instance already constructed; it
        // keeps the client it was given.
        this(Configuration2.getDefaultApiClient());
    }

    public SystemApi(ApiClient apiClient) {
        // No null check is made, so a null client is accepted here and only fails later, when a
        // request builder first calls a method on it.
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        // Returns the same instance held in the field, so settings changed on it apply to every
        // later request this SystemApi builds.
        return apiClient;
    }

    /**
     * Only requests built after this use the new client. The field is also public and can be
     * replaced directly.
     */
    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns only the parsed body. Use queryLogsWithHttpInfo when the status code or headers are
     * needed.
     */
    public QueryResultLogFile queryLogs(Integer startIndex, Integer limit) throws ApiException {
        // Nothing is caught here, so an ApiException from validation, from building the request or
        // from execute reaches the caller unchanged.
        ApiResponse<QueryResultLogFile> resp = queryLogsWithHttpInfo(startIndex, limit);
        // The data was deserialized as QueryResultLogFile, using the type token that
        // queryLogsWithHttpInfo passes to execute.
        return resp.getData();
    }

    /**
     * With a non-null callback, upload and download progress are both forwarded to it. With a null
     * callback, both listeners stay null and no download wrapper is added. The method returns the
     * same call object it handed to executeAsync.
     */
    public okhttp3.Call queryLogsAsync(Integer startIndex, Integer limit, final ApiCallback<QueryResultLogFile> callback) throws ApiException {
        // Both listeners start out null, so a null callback reaches queryLogsCall as a request for
        // no progress reporting at all.
        ProgressResponseBody.ReadProgressListener progressListener = null;
        ProgressRequestBody.WriteProgressListener progressRequestListener = null;
        if (callback != null) {
            // Each listener only forwards its three arguments. The byte counts, the content length
            // and the done flag reach the callback exactly as the progress body reported them.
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
        // Validation and request building run on the calling thread, before executeAsync. An
        // ApiException raised while building is therefore thrown from this method and is not
        // delivered to the callback.
        okhttp3.Call call = queryLogsValidateBeforeCall(startIndex, limit, progressListener, progressRequestListener);
        // The anonymous subclass keeps QueryResultLogFile as the runtime target type that
        // executeAsync uses to deserialize the body before it hands the result to the callback.
        Type localVarReturnType = new TypeToken<QueryResultLogFile>(){}.getType();
        // The callback is passed even when it is null. How a null callback is treated on
        // completion is decided inside executeAsync.
        apiClient.executeAsync(call, localVarReturnType, callback);
        // Returning the call gives the caller a handle to the request in flight, for example to
        // cancel it with okhttp3.Call.cancel.
        return call;
    }

    /**
     * Builds the okhttp3.Call for GET /System/Logs/Query but does not execute it. The synchronous
     * and asynchronous paths both obtain their call here, by way of queryLogsValidateBeforeCall.
     */
    public okhttp3.Call queryLogsCall(Integer startIndex, Integer limit, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        // This list is never filled for this endpoint. It exists only because invokeAPI takes
        // collection-format query parameters as a separate argument.
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();
        // Both paging values are optional. A null leaves its pair out entirely rather than sending
        // an empty value. For example, startIndex 0 with limit 50 adds a StartIndex pair and a
        // Limit pair. If both are null, the query is sent with no parameters.
        if (startIndex != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StartIndex", startIndex));
        }

        if (limit != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Limit", limit));
        }

        // The header map receives at most two entries in this method, Accept and Content-Type.
        // invokeAPI gets it as the request's explicit headers.
        Map<String, String> localVarHeaderParams = new HashMap<>();

        // The map stays empty because this GET sends no form fields. It is still passed so that
        // invokeAPI receives a map in this position.
        HashMap<String, Object> formParams = new HashMap<>();

        // Both JSON and XML are offered. selectHeaderAccept decides the single Accept value from
        // this list, and the null check below covers the case where it yields none.
        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        // The empty array reflects that the request carries no body, so there is no media type to
        // choose from.
        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // This put has no null check, unlike the Accept header, so whatever
        // selectHeaderContentType returns for an empty array goes into the map. No request body is
        // sent: invokeAPI gets null for the body.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Both auth scheme names are passed. Which credentials are applied is decided inside
        // invokeAPI.
        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        // Only reached when a download listener is given. The WithHttpInfo methods pass null, and
        // Async with a null callback also leaves it null, so neither adds the response wrapper.
        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            // The assignment inside add() stores the same interceptor instance that goes into the
            // list, which is what allows the finally block to remove exactly this entry again.
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    // chain.proceed passes the request on and returns the response. newBuilder
                    // keeps its status and headers and swaps only the body for the wrapping
                    // ProgressResponseBody.
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        // The collection query params and form params stay empty for this endpoint, and the body
        // argument is null.
        try {
            // The upload listener is passed straight to invokeAPI rather than being attached in
            // this method. The path is a fixed literal because this endpoint has no path
            // parameters.
            return apiClient.invokeAPI("/System/Logs/Query", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            // The finally block runs whether invokeAPI returns or throws, so an interceptor added
            // above does not stay on the client after this method. When no listener was given,
            // progressInterceptor is still null, and null is the value passed to remove.
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Nothing to validate: startIndex and limit are both optional and may be null.
     */
    public final okhttp3.Call queryLogsValidateBeforeCall(Integer startIndex, Integer limit, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        okhttp3.Call call = queryLogsCall(startIndex, limit, progressListener, progressRequestListener);
        return call;

    }

    /**
     * Synchronous path. It passes null for both listeners, so no progress reporting is set up.
     */
    public ApiResponse<QueryResultLogFile> queryLogsWithHttpInfo(Integer startIndex, Integer limit) throws ApiException {
        // Both listener arguments are null, so queryLogsCall adds no interceptor, and the
        // synchronous path leaves the client's interceptor list untouched.
        okhttp3.Call call = queryLogsValidateBeforeCall(startIndex, limit, null, null);
        Type localVarReturnType = new TypeToken<QueryResultLogFile>(){}.getType();
        // The same QueryResultLogFile type as in queryLogsAsync is used, so synchronous and
        // asynchronous callers get an identically typed body.
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * The response is discarded; only a thrown ApiException signals failure.
     */
    public void ping() throws ApiException {
        pingWithHttpInfo();
    }

    /**
     * Accepts ApiCallback<Void>, because the GET ping returns no body to deserialize; the callback
     * only learns of completion, failure and progress.
     */
    public okhttp3.Call pingAsync(final ApiCallback<Void> callback) throws ApiException {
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
        // As in queryLogsAsync, the call is built before executeAsync runs. A failure while
        // building is therefore thrown from pingAsync and never reaches the callback.
        okhttp3.Call call = pingValidateBeforeCall(progressListener, progressRequestListener);
        // No return type is passed, matching ApiCallback<Void>. Only completion and failure reach
        // the callback, not a parsed body.
        apiClient.executeAsync(call, callback);
        return call;
    }

    /**
     * Builds GET /System/Ping with no query parameters, no body, no form fields and an empty auth
     * name list. The only per-request input is the pair of progress listeners.
     */
    public okhttp3.Call pingCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        // This endpoint returns Void, so no media types are listed. The Accept header is added
        // only if selectHeaderAccept returns non-null for the empty array.
        final String[] localVarAccepts = {

        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        // The empty content-type array is passed to selectHeaderContentType all the same, and its
        // result is stored without a null check, exactly as in the other builders of this class.
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // No auth names for GET /System/Ping, unlike restart and shutdown, which list apikeyauth
        // and embyauth.
        String[] localVarAuthNames = new String[] { };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        try {
            // The path literal is the same one postPingCall uses. The "GET" method string is the
            // only argument that differs between the two ping builders.
            return apiClient.invokeAPI("/System/Ping", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            // The interceptor is removed here, just as in queryLogsCall, so a ping made with a
            // callback does not leave its wrapper on the client.
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Ping has no parameters, so this step only forwards to pingCall.
     */
    public final okhttp3.Call pingValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // There are no arguments to check, so this step can only fail if pingCall itself throws
        // while it assembles the request.
        okhttp3.Call call = pingCall(progressListener, progressRequestListener);
        return call;

    }

    /**
     * Synchronous GET ping. No return type is given, matching the Void result.
     */
    public ApiResponse<Void> pingWithHttpInfo() throws ApiException {
        // Null listeners mean pingCall adds no interceptor for the synchronous ping.
        okhttp3.Call call = pingValidateBeforeCall(null, null);
        // This is the execute overload without a return type, so no body is deserialized. The
        // ApiResponse<Void> carries only the response metadata.
        return apiClient.execute(call);
    }

    /**
     * Returns the single UpdatesPackageVersionInfo from /System/ReleaseNotes.
     */
    public UpdatesPackageVersionInfo getReleaseNotes() throws ApiException {
        // Unwraps the single UpdatesPackageVersionInfo that getReleaseNotesWithHttpInfo
        // deserialized. Any ApiException from building or executing the request propagates to the
        // caller.
        ApiResponse<UpdatesPackageVersionInfo> resp = getReleaseNotesWithHttpInfo();
        return resp.getData();
    }

    public okhttp3.Call getReleaseNotesAsync(final ApiCallback<UpdatesPackageVersionInfo> callback) throws ApiException {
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
        // Validation and building happen here on the calling thread, so the async method can still
        // throw before any request is sent.
        okhttp3.Call call = getReleaseNotesValidateBeforeCall(progressListener, progressRequestListener);
        // The single-object token must match the one in getReleaseNotesWithHttpInfo, so that both
        // paths deserialize the body the same way.
        Type localVarReturnType = new TypeToken<UpdatesPackageVersionInfo>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Builds GET /System/ReleaseNotes. Apart from the path, it follows the same layout as
     * queryLogsCall, but adds no query parameters.
     */
    public okhttp3.Call getReleaseNotesCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Both auth scheme names are listed, the same pair as /System/Info. Which credentials
        // apply is left to invokeAPI.
        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }
        try {
            // The fixed path "/System/ReleaseNotes" distinguishes this builder from
            // getReleaseNotesVersionsCall, which otherwise builds an identical request.
            return apiClient.invokeAPI("/System/ReleaseNotes", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            // Removes the progress interceptor if one was added above; the finally block ensures
            // this also happens when invokeAPI throws.
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getReleaseNotesValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // With no parameters to validate, this step only forwards the two listeners to
        // getReleaseNotesCall.
        okhttp3.Call call = getReleaseNotesCall(progressListener, progressRequestListener);
        return call;

    }

    /**
     * Returns the list from /System/ReleaseNotes/Versions, not the single entry from
     * /System/ReleaseNotes.
     */
    public List<UpdatesPackageVersionInfo> getReleaseNotesVersions() throws ApiException {
        // The list is returned as deserialized. Whether an empty array from the server yields an
        // empty list is determined by the deserializer behind execute.
        ApiResponse<List<UpdatesPackageVersionInfo>> resp = getReleaseNotesVersionsWithHttpInfo();
        return resp.getData();
    }

    public okhttp3.Call getReleaseNotesVersionsAsync(final ApiCallback<List<UpdatesPackageVersionInfo>> callback) throws ApiException {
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
        okhttp3.Call call = getReleaseNotesVersionsValidateBeforeCall(progressListener, progressRequestListener);
        // The anonymous TypeToken subclass keeps the element type of
        // List<UpdatesPackageVersionInfo> at runtime. A plain List.class would lose it, and Gson
        // could then not build UpdatesPackageVersionInfo elements.
        Type localVarReturnType = new TypeToken<List<UpdatesPackageVersionInfo>>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Builds GET /System/ReleaseNotes/Versions. It has the same headers, auth names and
     * interceptor handling as getReleaseNotesCall; only the path differs.
     */
    public okhttp3.Call getReleaseNotesVersionsCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }
        try {
            // The request differs from the single release-notes request only by the "/Versions"
            // suffix on this path.
            return apiClient.invokeAPI("/System/ReleaseNotes/Versions", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getReleaseNotesVersionsValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // No required parameters exist, so this step is a plain forward to
        // getReleaseNotesVersionsCall.
        okhttp3.Call call = getReleaseNotesVersionsCall(progressListener, progressRequestListener);
        return call;

    }

    /**
     * Synchronous variant of getReleaseNotesVersionsAsync. Its null listeners keep
     * getReleaseNotesVersionsCall from adding an interceptor.
     */
    public ApiResponse<List<UpdatesPackageVersionInfo>> getReleaseNotesVersionsWithHttpInfo() throws ApiException {
        okhttp3.Call call = getReleaseNotesVersionsValidateBeforeCall(null, null);
        // The token must stay identical to the one in getReleaseNotesVersionsAsync. If it changed,
        // synchronous and asynchronous callers would receive differently typed lists.
        Type localVarReturnType = new TypeToken<List<UpdatesPackageVersionInfo>>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    public ApiResponse<UpdatesPackageVersionInfo> getReleaseNotesWithHttpInfo() throws ApiException {
        // Both listeners are null, so no progress interceptor is added for this synchronous
        // request.
        okhttp3.Call call = getReleaseNotesValidateBeforeCall(null, null);
        // This token is the single-object type UpdatesPackageVersionInfo, not the list type used
        // for /System/ReleaseNotes/Versions.
        Type localVarReturnType = new TypeToken<UpdatesPackageVersionInfo>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Returns the list parsed from /System/WakeOnLanInfo.
     */
    public List<WakeOnLanInfo> getWakeOnLanInfo() throws ApiException {
        // Returns the deserialized list from the synchronous request. Errors propagate as
        // ApiException, because nothing is caught here.
        ApiResponse<List<WakeOnLanInfo>> resp = getWakeOnLanInfoWithHttpInfo();
        return resp.getData();
    }

    public okhttp3.Call getWakeOnLanInfoAsync(final ApiCallback<List<WakeOnLanInfo>> callback) throws ApiException {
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
        // The call is built before executeAsync, so a build failure is thrown here instead of
        // reaching the callback.
        okhttp3.Call call = getWakeOnLanInfoValidateBeforeCall(progressListener, progressRequestListener);
        // The element type List<WakeOnLanInfo> is captured through TypeToken so the list is
        // deserialized into WakeOnLanInfo objects rather than untyped maps.
        Type localVarReturnType = new TypeToken<List<WakeOnLanInfo>>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Builds GET /System/WakeOnLanInfo with both auth names and a JSON or XML Accept choice. No
     * query parameters or body are added.
     */
    public okhttp3.Call getWakeOnLanInfoCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }
        try {
            return apiClient.invokeAPI("/System/WakeOnLanInfo", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getWakeOnLanInfoValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // There is nothing to validate here, so the listeners go straight through to
        // getWakeOnLanInfoCall.
        okhttp3.Call call = getWakeOnLanInfoCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<List<WakeOnLanInfo>> getWakeOnLanInfoWithHttpInfo() throws ApiException {
        okhttp3.Call call = getWakeOnLanInfoValidateBeforeCall(null, null);
        // The same List<WakeOnLanInfo> token as in getWakeOnLanInfoAsync, so both paths produce
        // WakeOnLanInfo elements.
        Type localVarReturnType = new TypeToken<List<WakeOnLanInfo>>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * POST to the same /System/Ping path as ping(); the response is discarded.
     */
    public void postPing() throws ApiException {
        postPingWithHttpInfo();
    }

    /**
     * ApiCallback<Void> matches the bodiless POST ping. executeAsync is given no return type, so
     * only completion, failure and progress reach the callback.
     */
    public okhttp3.Call postPingAsync(final ApiCallback<Void> callback) throws ApiException {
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
        // Building happens first, so a failure while building is thrown from postPingAsync rather
        // than passed to the callback.
        okhttp3.Call call = postPingValidateBeforeCall(progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }

    /**
     * Builds POST /System/Ping with a null body, no form fields and no auth names. Because the
     * Accept list is empty, Accept is added only if selectHeaderAccept returns a non-null value
     * for it.
     */
    public okhttp3.Call postPingCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {

        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // No auth names, the same as the GET ping. Only the HTTP method differs between the two
        // ping calls.
        String[] localVarAuthNames = new String[] { };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        try {
            // invokeAPI gets "POST" with a null body, so the only difference from the GET ping in
            // pingCall is this method string.
            return apiClient.invokeAPI("/System/Ping", "POST", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * No parameters to check; this forwards to postPingCall.
     */
    public final okhttp3.Call postPingValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        okhttp3.Call call = postPingCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<Void> postPingWithHttpInfo() throws ApiException {
        // Null listeners keep postPingCall from adding an interceptor during the synchronous
        // request.
        okhttp3.Call call = postPingValidateBeforeCall(null, null);
        // The execute overload without a return type is used, so the response body, if any, is not
        // deserialized.
        return apiClient.execute(call);
    }

    /**
     * Sends POST /System/Restart with no body; the response is discarded.
     */
    public void restart() throws ApiException {
        restartWithHttpInfo();
    }

    /**
     * Follows the same pattern as pingAsync, but targets the authenticated restart endpoint. The
     * Void callback receives no parsed result.
     */
    public okhttp3.Call restartAsync(final ApiCallback<Void> callback) throws ApiException {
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
        // As with the other Async methods, validation and building run before executeAsync, so
        // build-time errors are thrown to the caller.
        okhttp3.Call call = restartValidateBeforeCall(progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }

    /**
     * Builds POST /System/Restart. Unlike the ping builders it lists both auth names, and like
     * every builder for a Void result it offers no Accept types.
     */
    public okhttp3.Call restartCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {

        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        try {
            // The request is a POST with a null body and no form parameters. Only the path and the
            // auth names distinguish it from postPingCall.
            return apiClient.invokeAPI("/System/Restart", "POST", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            // The interceptor is removed in finally, so a restart issued with a callback does not
            // leave its progress wrapper on the shared client.
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * No parameters to check; this forwards to restartCall.
     */
    public final okhttp3.Call restartValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        okhttp3.Call call = restartCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<Void> restartWithHttpInfo() throws ApiException {
        // Null listeners: this synchronous restart never modifies the client's interceptor list.
        okhttp3.Call call = restartValidateBeforeCall(null, null);
        // execute without a type token returns ApiResponse<Void>, whose metadata restart() then
        // discards.
        return apiClient.execute(call);
    }

    /**
     * Sends POST /System/Shutdown with no body; the response is discarded.
     */
    public void shutdown() throws ApiException {
        shutdownWithHttpInfo();
    }

    /**
     * The same shape as restartAsync, pointed at /System/Shutdown. The returned call can be kept
     * by the caller, for example to cancel it.
     */
    public okhttp3.Call shutdownAsync(final ApiCallback<Void> callback) throws ApiException {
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
        // The call is built first, so an ApiException from building is thrown here rather than
        // passed to the callback.
        okhttp3.Call call = shutdownValidateBeforeCall(progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }

    /**
     * Builds POST /System/Shutdown with both auth names, an empty Accept list and a null body; it
     * mirrors restartCall except for the path.
     */
    public okhttp3.Call shutdownCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {

        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        try {
            // Only this path literal separates the shutdown request from the restart request built
            // in restartCall.
            return apiClient.invokeAPI("/System/Shutdown", "POST", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * No parameters to check; this forwards to shutdownCall.
     */
    public final okhttp3.Call shutdownValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        okhttp3.Call call = shutdownCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<Void> shutdownWithHttpInfo() throws ApiException {
        // Null listeners: no interceptor is added for the synchronous shutdown.
        okhttp3.Call call = shutdownValidateBeforeCall(null, null);
        // No return type is given, so the ApiResponse<Void> holds only the status and headers of
        // the response.
        return apiClient.execute(call);
    }

    /**
     * Returns the NetEndPointInfo parsed from /System/Endpoint.
     */
    public NetEndPointInfo getSystemEndpoint() throws ApiException {
        // Returns the NetEndPointInfo deserialized by getSystemEndpointWithHttpInfo. Exceptions
        // pass through unchanged.
        ApiResponse<NetEndPointInfo> resp = getSystemEndpointWithHttpInfo();
        return resp.getData();
    }

    public okhttp3.Call getSystemEndpointAsync(final ApiCallback<NetEndPointInfo> callback) throws ApiException {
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
        // Built on the calling thread, so the async method itself throws if building fails.
        okhttp3.Call call = getSystemEndpointValidateBeforeCall(progressListener, progressRequestListener);
        // NetEndPointInfo is the deserialization target for this endpoint, in both this method and
        // getSystemEndpointWithHttpInfo.
        Type localVarReturnType = new TypeToken<NetEndPointInfo>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Builds GET /System/Endpoint with both auth names and a JSON or XML Accept choice. No
     * parameters are sent.
     */
    public okhttp3.Call getSystemEndpointCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }
        try {
            return apiClient.invokeAPI("/System/Endpoint", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getSystemEndpointValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // Nothing is required, so validation reduces to building the call.
        okhttp3.Call call = getSystemEndpointCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<NetEndPointInfo> getSystemEndpointWithHttpInfo() throws ApiException {
        okhttp3.Call call = getSystemEndpointValidateBeforeCall(null, null);
        // Must match the token in getSystemEndpointAsync, so both paths yield a NetEndPointInfo.
        Type localVarReturnType = new TypeToken<NetEndPointInfo>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Authenticated info from /System/Info, parsed as SystemInfo.
     */
    public SystemInfo getSystemInfo() throws ApiException {
        // The result comes from the authenticated /System/Info request. For the unauthenticated
        // variant, see getSystemInfoPublic.
        ApiResponse<SystemInfo> resp = getSystemInfoWithHttpInfo();
        return resp.getData();
    }

    public okhttp3.Call getSystemInfoAsync(final ApiCallback<SystemInfo> callback) throws ApiException {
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
        // The request is built before executeAsync; a failure while building surfaces as an
        // exception from this method.
        okhttp3.Call call = getSystemInfoValidateBeforeCall(progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<SystemInfo>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Builds GET /System/Info with both auth names. Compared with getSystemInfoPublicCall, the
     * path and the auth name list are the only differences.
     */
    public okhttp3.Call getSystemInfoCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }
        try {
            // The fixed path "/System/Info" has no "/Public" suffix; that suffix and the empty
            // auth list are what set the public request apart.
            return apiClient.invokeAPI("/System/Info", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getSystemInfoValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        okhttp3.Call call = getSystemInfoCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<SystemInfo> getSystemInfoWithHttpInfo() throws ApiException {
        // Null listeners mean no interceptor is added to the client for this synchronous request.
        okhttp3.Call call = getSystemInfoValidateBeforeCall(null, null);
        // SystemInfo is the full model. The public endpoint is deserialized into PublicSystemInfo
        // instead, so the two results are different types.
        Type localVarReturnType = new TypeToken<SystemInfo>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Info from /System/Info/Public, parsed as PublicSystemInfo and requested without auth names.
     */
    public PublicSystemInfo getSystemInfoPublic() throws ApiException {
        ApiResponse<PublicSystemInfo> resp = getSystemInfoPublicWithHttpInfo();
        return resp.getData();
    }

    public okhttp3.Call getSystemInfoPublicAsync(final ApiCallback<PublicSystemInfo> callback) throws ApiException {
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
        // As in the other Async methods, building runs first and can throw before the callback is
        // used.
        okhttp3.Call call = getSystemInfoPublicValidateBeforeCall(progressListener, progressRequestListener);
        // PublicSystemInfo matches the token in getSystemInfoPublicWithHttpInfo, keeping both
        // paths consistent.
        Type localVarReturnType = new TypeToken<PublicSystemInfo>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Builds GET /System/Info/Public. Its only differences from getSystemInfoCall are the path
     * suffix and the empty auth name list.
     */
    public okhttp3.Call getSystemInfoPublicCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // No auth names are listed for this endpoint, unlike /System/Info, which lists apikeyauth
        // and embyauth. The public info request is therefore built without naming either scheme.
        String[] localVarAuthNames = new String[] { };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }
        try {
            // The "/Public" suffix together with the empty auth list above is what separates this
            // request from the one to /System/Info.
            return apiClient.invokeAPI("/System/Info/Public", "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getSystemInfoPublicValidateBeforeCall(final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        okhttp3.Call call = getSystemInfoPublicCall(progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<PublicSystemInfo> getSystemInfoPublicWithHttpInfo() throws ApiException {
        // Null listeners keep getSystemInfoPublicCall from touching the client's interceptors.
        okhttp3.Call call = getSystemInfoPublicValidateBeforeCall(null, null);
        Type localVarReturnType = new TypeToken<PublicSystemInfo>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * The result type is Void, so the log content is not returned here. A null name raises
     * ApiException through the validate step.
     */
    public void getSystemLogsByName2(String name, Boolean sanitize) throws ApiException {
        // A null name is rejected inside getSystemLogsByNameValidateBeforeCall with an
        // ApiException, before any request object exists.
        getSystemLogsByNameWithHttpInfo(name, sanitize);
    }

    /**
     * The Void callback matches the untyped execution below: executeAsync gets no return type, so
     * no log body is parsed for the callback.
     */
    public okhttp3.Call getSystemLogsByNameAsync(String name, Boolean sanitize, final ApiCallback<Void> callback) throws ApiException {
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
        // The required-name check runs here on the calling thread, so a null name throws from this
        // method and never reaches the callback.
        okhttp3.Call call = getSystemLogsByNameValidateBeforeCall(name, sanitize, progressListener, progressRequestListener);
        apiClient.executeAsync(call, callback);
        return call;
    }

    /**
     * Builds GET /System/Logs/{Name} with an optional Sanitize query pair. It dereferences name
     * without a check, so callers rely on the validate step to have rejected a null first.
     */
    public okhttp3.Call getSystemLogsByNameCall(String name, Boolean sanitize, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // name.toString() dereferences name, so calling this method directly with null throws
        // NullPointerException. Going through getSystemLogsByNameValidateBeforeCall turns that
        // case into an ApiException before this line is reached. The name passes through
        // escapeString before it replaces {Name}; for example "server" gives "/System/Logs/server"
        // if escapeString leaves it unchanged.
        String localVarPath = "/System/Logs/{Name}".replaceAll("\\{Name\\}", apiClient.escapeString(name.toString()));
        List<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();
        // Only null omits the parameter. Boolean.FALSE is still converted by parameterToPair and
        // sent, so false and "not given" are distinct requests.
        if (sanitize != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Sanitize", sanitize));
        }

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        // The list is empty because this request's result type is Void. Accept is set only if
        // selectHeaderAccept returns non-null for the empty array.
        final String[] localVarAccepts = {

        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        try {
            // The path built from the escaped name is used here instead of a literal, so each log
            // name yields its own request URL.
            return apiClient.invokeAPI(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Returns the log's lines as a QueryResultString. A null name raises ApiException before any
     * request is built.
     */
    public QueryResultString getSystemLogsByNameLines2(String name) throws ApiException {
        // Returns the QueryResultString deserialized by getSystemLogsByNameLinesWithHttpInfo; a
        // null name has already raised ApiException by then.
        ApiResponse<QueryResultString> resp = getSystemLogsByNameLinesWithHttpInfo(name);
        return resp.getData();
    }

    /**
     * Unlike getSystemLogsByNameAsync, this callback is typed QueryResultString, because a return
     * type is passed to executeAsync below.
     */
    public okhttp3.Call getSystemLogsByNameLinesAsync(String name, final ApiCallback<QueryResultString> callback) throws ApiException {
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
        // The null-name check runs inside this call, so an ApiException is thrown here, before
        // executeAsync is reached.
        okhttp3.Call call = getSystemLogsByNameLinesValidateBeforeCall(name, progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<QueryResultString>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    public okhttp3.Call getSystemLogsByNameLinesCall(String name, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // Same precondition as getSystemLogsByNameCall: a null name fails here with
        // NullPointerException unless getSystemLogsByNameLinesValidateBeforeCall has already
        // rejected it. The escaped name replaces {Name}, so "server" becomes
        // "/System/Logs/server/Lines" if escapeString leaves it unchanged.
        String localVarPath = "/System/Logs/{Name}/Lines".replaceAll("\\{Name\\}", apiClient.escapeString(name.toString()));
        // The query list stays empty: this variant takes no Sanitize flag, so only the path
        // carries input.
        ArrayList<NonBlankPair> localVarQueryParams = new ArrayList<>();
        ArrayList<NonBlankPair> localVarCollectionQueryParams = new ArrayList<>();

        Map<String, String> localVarHeaderParams = new HashMap<>();

        HashMap<String, Object> formParams = new HashMap<>();

        // Unlike the plain log request, this one offers JSON and XML, because its result is parsed
        // into QueryResultString.
        final String[] localVarAccepts = {
                "application/json",
                "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {};

        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        String[] localVarAuthNames = new String[] { "apikeyauth", "embyauth" };


        okhttp3.Interceptor progressInterceptor = null;
        if (progressListener != null){
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    // Wrap the response body so download progress is reported
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });


        }
        try {
            // localVarPath already contains the escaped name and the "/Lines" suffix, so invokeAPI
            // receives a fully resolved path.
            return apiClient.invokeAPI(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, null, localVarHeaderParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    public final okhttp3.Call getSystemLogsByNameLinesValidateBeforeCall(String name, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // name is the only parameter, and it is required. A null stops here with an ApiException,
        // before any path is built or any request object exists.
        if (name == null) {
            throw new ApiException("Missing the required parameter 'name' when calling getSystemLogsByNameLines(Async)");
        }

        // Reached only with a non-null name, which is what makes the unchecked name.toString() in
        // getSystemLogsByNameLinesCall succeed.
        okhttp3.Call call = getSystemLogsByNameLinesCall(name, progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<QueryResultString> getSystemLogsByNameLinesWithHttpInfo(String name) throws ApiException {
        // Null listeners keep the synchronous request free of interceptors; the name check inside
        // this call still applies.
        okhttp3.Call call = getSystemLogsByNameLinesValidateBeforeCall(name, null, null);
        // The QueryResultString token must match the one in getSystemLogsByNameLinesAsync, so both
        // paths yield the same type.
        Type localVarReturnType = new TypeToken<QueryResultString>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Validates the plain log request. Unlike the Lines variant, it also forwards sanitize.
     */
    public final okhttp3.Call getSystemLogsByNameValidateBeforeCall(String name, Boolean sanitize, final ProgressResponseBody.ReadProgressListener progressListener, final ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // Only name is required. sanitize may be null; it is then left out of the query rather
        // than sent as an empty value.
        if (name == null) {
            throw new ApiException("Missing the required parameter 'name' when calling getSystemLogsByName(Async)");
        }

        // Reached only with a non-null name, so the unchecked dereference in
        // getSystemLogsByNameCall cannot throw a NullPointerException on this path.
        okhttp3.Call call = getSystemLogsByNameCall(name, sanitize, progressListener, progressRequestListener);
        return call;

    }

    public ApiResponse<Void> getSystemLogsByNameWithHttpInfo(String name, Boolean sanitize) throws ApiException {
        // Null listeners: no interceptor is added. sanitize is passed through as given, so a null
        // still omits the query pair.
        okhttp3.Call call = getSystemLogsByNameValidateBeforeCall(name, sanitize, null, null);
        // Without a return type, execute produces ApiResponse<Void>; its status and headers are
        // the only result of this request.
        return apiClient.execute(call);
    }


}
