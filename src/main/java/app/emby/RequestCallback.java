package app.emby;

/**
 * Reports a request to the Emby server: its start, its result, or its failure with a message.
 */
public interface RequestCallback<T> {
    default void onStart() {
    }

    void onSuccess(T result);

    void onFailed(Throwable e, String msg);
}
