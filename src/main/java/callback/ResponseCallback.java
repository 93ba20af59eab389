package callback;

/**
 * Outcome of one HTTP request: the response body, or the error that stopped it.
 */
public interface ResponseCallback {
    void onSuccess(Object body);

    void onError(Throwable e);
}
