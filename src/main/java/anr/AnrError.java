package anr;

/**
 * Reported when the main thread did not answer the watchdog in time; its stack trace is the main
 * thread's stack at that moment.
 */
public class AnrError extends Exception {

    public AnrError(String message, StackTraceElement[] mainThreadStack) {
        super(message);
        setStackTrace(mainThreadStack);
    }
}
