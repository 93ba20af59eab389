package auth.pkce;

/**
 * One QR-code login: the drive's session id, the address of the code's image, and the listener
 * that hears each new LoginState while the code is being scanned.
 */
public final class QrCodeSession {
    public interface OnStateChangedListener {
        void onStateChanged(LoginState state);
    }

    private final String sid;
    private final String qrCodeUrl;
    private OnStateChangedListener listener;

    public QrCodeSession(String sid, String qrCodeUrl) {
        this.sid = sid;
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getSid() {
        return sid;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * States that arrive before a listener is set are dropped.
     */
    public void notifyStateChanged(LoginState state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
