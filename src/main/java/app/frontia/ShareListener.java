/*
 * Callback contract through which a share reports success, error or cancellation.
 */
package app.frontia;

public abstract interface ShareListener {
    void onSuccess();
    void onError(int errorCode, String errorMessage);
    void onCancel();
}
