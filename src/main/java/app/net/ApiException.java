package app.net;

/**
 * Unchecked failure of the network layer, carrying an error code beside its message (-1 for a bad
 * base URL handed to LoadingManager.init).
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
