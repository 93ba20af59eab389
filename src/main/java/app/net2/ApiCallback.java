package app.net2;

import app.util2.ApiException;

import java.util.List;
import java.util.Map;

/**
 * Receives the outcome and the transfer progress of a request sent with ApiClient.executeAsync.
 */
public interface ApiCallback<T> {
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
