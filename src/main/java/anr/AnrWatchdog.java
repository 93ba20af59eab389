package anr;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: every interval it posts a tick to the main looper, and when the tick has
 * not run by the next check the listener gets an AnrError with the main thread's stack. It only
 * reports; it never ends the process.
 */
public class AnrWatchdog extends Thread {
    public static final int DEFAULT_INTERVAL_MS = 5000;

    public interface AnrListener {
        void onAppNotResponding(AnrError error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int intervalMs;
    private AnrListener listener;
    private volatile int tick = 0;
    private final Runnable ticker = () -> tick++;

    public AnrWatchdog() {
        this(DEFAULT_INTERVAL_MS);
    }

    public AnrWatchdog(int intervalMs) {
        super("AnrWatchdog");
        this.intervalMs = intervalMs;
        setDaemon(true);
    }

    public AnrWatchdog setListener(AnrListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        int lastTick = -1;
        while (!isInterrupted()) {
            lastTick = tick;
            mainHandler.post(ticker);
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }
            if (tick == lastTick && listener != null) {
                Thread main = Looper.getMainLooper().getThread();
                listener.onAppNotResponding(new AnrError("Application Not Responding for at least " + intervalMs + " ms", main.getStackTrace()));
                // wait until the main thread answers before reporting again
                while (tick == lastTick && !isInterrupted()) {
                    try {
                        Thread.sleep(intervalMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
