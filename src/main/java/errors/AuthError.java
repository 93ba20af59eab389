package errors;

/**
 * The failure that AuthListener.onError reports for a login attempt.
 */
public class AuthError extends Exception {
}
