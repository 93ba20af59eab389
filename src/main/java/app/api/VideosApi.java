/*
 * Builds and runs HTTP requests for three video endpoints through one ApiClient: a DELETE on an
 * item's alternate sources, a POST to the same path with a /Delete suffix, and a POST to
 * /Videos/MergeVersions that carries an Ids query parameter. Each endpoint is split into four
 * methods that run in a fixed order: the Async and WithHttpInfo entry points call the validate
 * method, which checks required arguments and then calls the Call builder, whose okhttp3.Call goes
 * to executeAsync or execute. The builder may add a download-progress interceptor to the HTTP
 * client's shared network interceptor list for the span of buildCall and removes it in a finally
 * block.
 */
package app.api;

import app.util2.ApiClient;
import app.util2.ApiException;
import app.net2.ApiResponse;
import app.net2.Configuration2;
import app.util2.ProgressRequestBody;
import app.util2.ProgressResponseBody;
import app.util2.NonBlankPair;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosApi {
    /**
     * Every builder reads this field when it runs, so replacing it through setApiClient or direct
     * assignment changes which client builds and executes later requests.
     */
    public ApiClient apiClient;

    public VideosApi() {
        // Instances made this way all use whatever client Configuration2.getDefaultApiClient()
        // returns, unless setApiClient later swaps it.
        this(Configuration2.getDefaultApiClient());
    }

    public VideosApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Build call for deleteVideosByIdAlternatesources
     */
    public okhttp3.Call deleteVideosByIdAlternatesourcesCall(String id, final app.util2.ProgressResponseBody.ReadProgressListener progressListener, final app.util2.ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // id.toString() throws NullPointerException on a null id, which is why callers go through
        // validateDeleteVideosByIdAlternatesources first. replaceAll takes a regex, so the braces
        // around Id are escaped. The escaped id then becomes the path segment, and TemppathParams
        // stays empty.
        String path = "/Videos/{Id}/AlternateSources".replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));
        List<NonBlankPair> tempqueryParams = new ArrayList<>();
        List<NonBlankPair> TemppathParams = new ArrayList<>();
        Map<String, String> tempheaderParams = new HashMap<>();
        Map<String, Object> tempformParams = new HashMap<>();
        final String[] tempacceptString = new String[] {
				};
        // With an empty accept array, the Accept header is set only when selectHeaderAccept
        // returns non-null.
        String tempacceptConsumeString = apiClient.selectHeaderAccept(tempacceptString);
        if (tempacceptConsumeString != null) {
            tempheaderParams.put("Accept", tempacceptConsumeString);
        }
        final String[] tempcontentTypes = new String[] {
				};
        // Content-Type is put whatever selectHeaderContentType returns for the empty array, with
        // no null check, unlike Accept above.
        tempheaderParams.put("Content-Type", apiClient.selectHeaderContentType(tempcontentTypes));
        // The interceptor is kept in a local so the finally block can remove this exact instance
        // and leave the client's other interceptors alone.
        okhttp3.Interceptor progressInterceptor = null;
        if(progressListener != null) {
          // A new wrapper is added to the client's list on every call made with a listener.
          // It is removed again once this call has been built, so later calls do not get it.
          apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
              okhttp3.Response originalResponse = chain.proceed(chain.request());
              // Wraps what originalResponse.body() returns in a ProgressResponseBody so download
              // progress reaches the listener.
              return originalResponse.newBuilder().body(new app.util2.ProgressResponseBody(originalResponse.body(), progressListener)).build();
            }
          });
        }
        // These scheme names go to buildCall. Which of them add credentials to the request is
        // decided by the client.
        final String[] localVarAuthNames = new String[] {
          "apikeyauth",
          "embyauth"
        };
			
        try {
            // The body argument is null, so the DELETE carries no payload. The return happens
            // inside try, so the finally block runs after buildCall returns or throws.
            return apiClient.buildCall(path, "DELETE", tempqueryParams, TemppathParams, null, tempheaderParams, tempformParams, localVarAuthNames, progressRequestListener);
        } finally {
            // The removal also runs when buildCall throws, so a failed build does not leave the
            // wrapper in the shared list.
            if (progressInterceptor != null) {
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
	    }

    /**
     * deleteVideosByIdAlternatesources 
     * 
     * @param id  (required)
     * @throws ApiException
     */
    public void deleteVideosByIdAlternatesources2(String id) throws ApiException {
        // The ApiResponse is discarded. Failure reaches the caller only as an ApiException from
        // the validate or execute step.
        deleteVideosByIdAlternatesourcesWithHttpInfo(id);
    }

    /**
     * deleteVideosByIdAlternatesources (asynchronously)
     * 
     * @param id  (required)
     * @param callback 
     * @throws ApiException
     */
    public okhttp3.Call deleteVideosByIdAlternatesourcesAsync(String id, final app.net2.ApiCallback<Void> callback) throws ApiException {

        // Both listeners stay null when no callback is given. The builder then adds no
        // interceptor, and buildCall gets a null request listener.
        final ProgressResponseBody.ReadProgressListener progressListenser;
        final ProgressRequestBody.WriteProgressListener progressReqListenser;

        if (callback != null) {
            progressListenser = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // Forwards download progress reported by the ProgressResponseBody wrapper that
                    // the builder's interceptor installs.
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
    
            progressReqListenser = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // Forwards upload progress. This listener reaches buildCall as
                    // progressRequestListener.
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        } else {
            progressListenser = null;
            progressReqListenser = null;
        }
        // The call is built synchronously here, so a null id throws ApiException before anything
        // is queued, and the callback is never invoked.
        final okhttp3.Call localVarCall = validateDeleteVideosByIdAlternatesources(id, progressListenser, progressReqListenser);
        // The callback passed here may be null, as the check above allows.
        apiClient.executeAsync(localVarCall, callback);
        // Returning the okhttp3.Call lets the caller cancel the request or check its state after
        // queuing.
        return localVarCall;
    }

    /**
     * Validate the request
     * @param id  (required)
     * @throws ApiException
     */
    public final okhttp3.Call validateDeleteVideosByIdAlternatesources(String id, final app.util2.ProgressResponseBody.ReadProgressListener progressListener, final app.util2.ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
	    // This check runs before the builder, whose id.toString() would otherwise fail with a
	    // NullPointerException instead of this ApiException.
	    if (id == null) {
		    throw new ApiException("Missing the required parameter 'id' when calling deleteVideosByIdAlternatesources(Async)");
	    }
		
        okhttp3.Call localVarCall = deleteVideosByIdAlternatesourcesCall(id, progressListener, progressRequestListener);
        return localVarCall;
    }

    /**
     * deleteVideosByIdAlternatesources
     * 
     * @param id  (required)
     * @throws ApiException
     */
    public ApiResponse<Void> deleteVideosByIdAlternatesourcesWithHttpInfo(String id) throws ApiException {
        // Both listeners are null, so no progress interceptor is registered for the synchronous
        // path.
        okhttp3.Call localVarCall = validateDeleteVideosByIdAlternatesources(id, null, null);
        // Blocks until the server answers. The Void response carries the status and headers but no
        // body value.
        return apiClient.execute(localVarCall);
    }

    /**
     * Build call for postVideosByIdAlternatesourcesDelete
     */
    public okhttp3.Call postVideosByIdAlternatesourcesDeleteCall(String id, final app.util2.ProgressResponseBody.ReadProgressListener progressListener, final app.util2.ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // Same substitution as the DELETE builder, but the path ends in /Delete and the request is
        // later sent as POST.
        String path = "/Videos/{Id}/AlternateSources/Delete".replaceAll("\\{Id\\}", apiClient.escapeString(id.toString()));
        List<NonBlankPair> tempqueryParams = new ArrayList<>();
        List<NonBlankPair> TemppathParams = new ArrayList<>();
        Map<String, String> tempheaderParams = new HashMap<>();
        Map<String, Object> tempformParams = new HashMap<>();
        final String[] tempacceptString = new String[] {
				};
        String tempacceptConsumeString = apiClient.selectHeaderAccept(tempacceptString);
        if (tempacceptConsumeString != null) {
            tempheaderParams.put("Accept", tempacceptConsumeString);
        }
        final String[] tempcontentTypes = new String[] {
				};
        tempheaderParams.put("Content-Type", apiClient.selectHeaderContentType(tempcontentTypes));
        okhttp3.Interceptor progressInterceptor = null;
        if(progressListener != null) {
          // The same pattern as the DELETE builder: the wrapper lives in the shared list only
          // until the finally block below.
          apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
              okhttp3.Response originalResponse = chain.proceed(chain.request());
              return originalResponse.newBuilder().body(new app.util2.ProgressResponseBody(originalResponse.body(), progressListener)).build();
            }
          });
        }
        final String[] localVarAuthNames = new String[] {
          "apikeyauth",
          "embyauth"
        };
			
        try {
            // POST with a null body. Everything the server needs is in the path.
            return apiClient.buildCall(path, "POST", tempqueryParams, TemppathParams, null, tempheaderParams, tempformParams, localVarAuthNames, progressRequestListener);
        } finally {
            if (progressInterceptor != null) {
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
	    }

    /**
     * postVideosByIdAlternatesourcesDelete 
     * 
     * @param id  (required)
     * @throws ApiException
     */
    public void postVideosByIdAlternatesourcesDelete2(String id) throws ApiException {
        // Discards the response like the DELETE variant. Only an ApiException signals failure.
        postVideosByIdAlternatesourcesDeleteWithHttpInfo(id);
    }

    /**
     * postVideosByIdAlternatesourcesDelete (asynchronously)
     * 
     * @param id  (required)
     * @param callback 
     * @throws ApiException
     */
    public okhttp3.Call postVideosByIdAlternatesourcesDeleteAsync(String id, final app.net2.ApiCallback<Void> callback) throws ApiException {

        final ProgressResponseBody.ReadProgressListener progressListenser;
        final ProgressRequestBody.WriteProgressListener progressReqListenser;

        // Listeners are built only when a callback exists, so a null callback means no interceptor
        // and no upload listener.
        if (callback != null) {
            progressListenser = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
    
            progressReqListenser = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        } else {
            progressListenser = null;
            progressReqListenser = null;
        }
        // Validation and building happen here, before queuing, so a null id fails fast without
        // touching the callback.
        final okhttp3.Call localVarCall = validatePostVideosByIdAlternatesourcesDelete(id, progressListenser, progressReqListenser);
        apiClient.executeAsync(localVarCall, callback);
        return localVarCall;
    }

    /**
     * Validate the request
     * @param id  (required)
     * @throws ApiException
     */
    public final okhttp3.Call validatePostVideosByIdAlternatesourcesDelete(String id, final app.util2.ProgressResponseBody.ReadProgressListener progressListener, final app.util2.ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
	    // This guard keeps a null id from reaching the builder's id.toString() call.
	    if (id == null) {
		    throw new ApiException("Missing the required parameter 'id' when calling postVideosByIdAlternatesourcesDelete(Async)");
	    }
		
        okhttp3.Call localVarCall = postVideosByIdAlternatesourcesDeleteCall(id, progressListener, progressRequestListener);
        return localVarCall;
    }

    /**
     * postVideosByIdAlternatesourcesDelete
     * 
     * @param id  (required)
     * @throws ApiException
     */
    public ApiResponse<Void> postVideosByIdAlternatesourcesDeleteWithHttpInfo(String id) throws ApiException {
        // Both listeners are null, so this path never changes the client's interceptor list.
        okhttp3.Call localVarCall = validatePostVideosByIdAlternatesourcesDelete(id, null, null);
        return apiClient.execute(localVarCall);
    }

    /**
     * Build call for postVideosMergeversions
     */
    public okhttp3.Call postVideosMergeversionsCall(String id, final app.util2.ProgressResponseBody.ReadProgressListener progressListener, final app.util2.ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
        // This endpoint uses a fixed path with no template, so id travels only as a query
        // parameter.
        List<NonBlankPair> tempqueryParams = new ArrayList<>();
        List<NonBlankPair> TemppathParams = new ArrayList<>();
        Map<String, String> tempheaderParams = new HashMap<>();
        Map<String, Object> tempformParams = new HashMap<>();
  
        // id is optional here. When it is null, no Ids parameter is added and the request goes out
        // with an empty query list.
        if (id != null) {
            // The single id string goes in under the name Ids. How it is split or encoded into
            // pairs is up to parameterToPair.
            tempqueryParams.addAll(apiClient.parameterToPair("Ids", id));
        }
        final String[] tempacceptString = new String[] {
				};
        String tempacceptConsumeString = apiClient.selectHeaderAccept(tempacceptString);
        if (tempacceptConsumeString != null) {
            tempheaderParams.put("Accept", tempacceptConsumeString);
        }
        final String[] tempcontentTypes = new String[] {
				};
        tempheaderParams.put("Content-Type", apiClient.selectHeaderContentType(tempcontentTypes));
        okhttp3.Interceptor progressInterceptor = null;
        if(progressListener != null) {
          // The wrapper is added only for a non-null listener and taken out again in the finally
          // block after buildCall.
          apiClient.getHttpClient().networkInterceptors().add(progressInterceptor = new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
              okhttp3.Response originalResponse = chain.proceed(chain.request());
              return originalResponse.newBuilder().body(new app.util2.ProgressResponseBody(originalResponse.body(), progressListener)).build();
            }
          });
        }
        final String[] localVarAuthNames = new String[] {
          "apikeyauth",
          "embyauth"
        };
			
        try {
            // The path string is passed in directly because no placeholder needs substituting. The
            // body is null, as in the other builders.
            return apiClient.buildCall("/Videos/MergeVersions", "POST", tempqueryParams, TemppathParams, null, tempheaderParams, tempformParams, localVarAuthNames, progressRequestListener);
        } finally {
            if (progressInterceptor != null) {
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
	    }

    /**
     * postVideosMergeversions 
     * 
     * @param id  (optional)
     * @throws ApiException
     */
    public void postVideosMergeversions(String id) throws ApiException {
        // Because id is optional, this may send a merge request with no Ids parameter. Any error
        // comes back as ApiException.
        postVideosMergeversionsWithHttpInfo(id);
    }

    /**
     * postVideosMergeversions (asynchronously)
     * 
     * @param id  (optional)
     * @param callback 
     * @throws ApiException
     */
    public okhttp3.Call postVideosMergeversionsAsync(String id, final app.net2.ApiCallback<Void> callback) throws ApiException {

        final ProgressResponseBody.ReadProgressListener progressListenser;
        final ProgressRequestBody.WriteProgressListener progressReqListenser;

        // With a callback, both progress directions are forwarded to it. Without one, the request
        // still runs through executeAsync with no listeners.
        if (callback != null) {
            progressListenser = new ProgressResponseBody.ReadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
    
            progressReqListenser = new ProgressRequestBody.WriteProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        } else {
            progressListenser = null;
            progressReqListenser = null;
        }
        // Building happens before queuing, so an ApiException from buildCall reaches the caller
        // directly.
        final okhttp3.Call localVarCall = validatePostVideosMergeversions(id, progressListenser, progressReqListenser);
        apiClient.executeAsync(localVarCall, callback);
        return localVarCall;
    }

    /**
     * Validate the request
     * @param id  (optional)
     * @throws ApiException
     */
    public final okhttp3.Call validatePostVideosMergeversions(String id, final app.util2.ProgressResponseBody.ReadProgressListener progressListener, final app.util2.ProgressRequestBody.WriteProgressListener progressRequestListener) throws ApiException {
		
        // There is no null check because the builder handles a null id by leaving out the query
        // parameter.
        okhttp3.Call localVarCall = postVideosMergeversionsCall(id, progressListener, progressRequestListener);
        return localVarCall;
    }

    /**
     * postVideosMergeversions
     * 
     * @param id  (optional)
     * @throws ApiException
     */
    public ApiResponse<Void> postVideosMergeversionsWithHttpInfo(String id) throws ApiException {
        // The synchronous path passes no listeners, so the shared interceptor list stays
        // unchanged.
        okhttp3.Call localVarCall = validatePostVideosMergeversions(id, null, null);
        return apiClient.execute(localVarCall);
    }

}
