/*
 * Callback for an asynchronous result: onSuccess receives the value of type T, and onError
 * receives the failure.
 */
package app.tidal;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Throwable throwable);
}
