/*
 * Sleep timer whose state lives in shared preferences: enabled flag, duration in minutes, start
 * time and stop-on-complete. Because every read goes back to preferences, getRemainingMinutes
 * works whether or not the handler is running. start saves the start time, sets the flag and posts
 * message 1 to a main-looper handler. That handler reposts itself every 500 ms while enabled and
 * sends the formatted remaining time to listeners. When time runs out it blanks the text, pauses
 * playback through onTimeout and calls stop, which clears pending messages, drops the handler and
 * clears the flag.
 */
package app.harmony;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SleepTimerManager {
    public static final String KEY_DURATION = "SP_Timing_Time";
    public static final String KEY_ENABLED = "SP_Timing_Job_Enable";
    public static final String KEY_START_TIME = "SP_Timing_Start_Time";
    public static final String KEY_STOP_ON_COMPLETE = "SP_Play_Complete_Stop";
    public static final String TAG = "TimingStopManager";
    /**
     * Created on the first addListener; both notify methods skip a null or empty list.
     */
    public List<TimingListener> listeners;
    public TimingHandler handler;
    public final int tickMessage = 1;

    public interface TimingListener {
        void onEnabledChanged(boolean enabled);

        void onRemainingChanged(String text);
    }

    @SuppressLint("HandlerLeak")
    public class TimingHandler extends Handler {
        public TimingHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Example: duration 30, start at 0, now 90500 ms, so 1800 - 90 = 1710 s remain and
            // listeners get "28:30".
            if (msg.what == 1) {
                long currentTime = System.currentTimeMillis();
                long startTime = SleepTimerManager.getStartTime();
                long durationMinutes = SleepTimerManager.getDurationMinutes();
                if (isTimerEnabled() && durationMinutes != 0 && startTime != 0 && currentTime >= startTime) {
                    // The next tick is posted before the timeout check, so stop below must remove
                    // it to end the loop.
                    SleepTimerManager.this.getHandler().sendEmptyMessageDelayed(1, 500L);
                    long remainingSeconds = (durationMinutes * 60) - ((currentTime - startTime) / 1000);
                    if (remainingSeconds <= 0) {
                        SleepTimerManager.dispatchRemaining(SleepTimerManager.this, "");
                        SleepTimerManager.this.onTimeout();
                        SleepTimerManager.this.stop();
                        return;
                    }
                    StringBuilder timeText = SleepTimerManager.formatTime(remainingSeconds);
                    if (!"".equals(timeText.toString())) {
                        SleepTimerManager.dispatchRemaining(SleepTimerManager.this, timeText.toString());
                        return;
                    }
                    return;
                }
                // When disabled, unset or started in the future, listeners get an empty string and
                // no tick is reposted, which ends the loop.
                SleepTimerManager.dispatchRemaining(SleepTimerManager.this, "");
            }
        }
    }

    public static final class InstanceHolder {
        public static final SleepTimerManager INSTANCE = new SleepTimerManager();
    }

    public SleepTimerManager() {
    }

    public static SleepTimerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Integer division rounds down: 1710 s remaining gives 28. Returns 0 when disabled, when the
     * duration is zero or when no time has passed.
     */
    public static int getRemainingMinutes() {
        long now = System.currentTimeMillis();
        long startTime = getStartTime();
        long durationMinutes = getDurationMinutes();
        if (!isTimerEnabled() || durationMinutes == 0 || startTime == 0 || now <= startTime) {
            return 0;
        }
        return (int) (((durationMinutes * 60) - ((now - startTime) / 1000)) / 60);
    }

    /**
     * Duplicates are kept and notified once per entry; removeListener removes one occurrence.
     */
    public void addListener(TimingListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    public void removeListener(TimingListener listener) {
        List<TimingListener> list = this.listeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * The start time must be saved and the flag set before the first message, since the handler
     * reads both from preferences.
     */
    public void start() {
        if (this.handler == null) {
            this.handler = new TimingHandler(Looper.getMainLooper());
        }
        saveStartTime();
        setTimerEnabled(true);
        this.handler.sendEmptyMessage(1);
        notifyEnabledChanged(true);
    }

    /**
     * Nulling the handler makes the next start build a new one on the main looper.
     */
    public void stop() {
        TimingHandler timingHandler = this.handler;
        if (timingHandler != null) {
            timingHandler.removeMessages(1);
            this.handler = null;
        }
        setTimerEnabled(false);
        notifyEnabledChanged(false);
    }

    /**
     * Acts only if the player is playing or the SydaVik focus check passes. With stop-on-complete
     * set, setPlayEndPause defers the pause; otherwise playback pauses at once.
     */
    public final void onTimeout() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player.isPlaying() || SydaVik.getInstance().isRoonFocusAudio()) {
            if (isStopOnComplete()) {
                SydaVik.getInstance().setPlayEndPause();
            } else {
                player.playOrPause(false);
            }
        }
    }

    public TimingHandler getHandler() {
        return this.handler;
    }

    public static boolean isTimerEnabled() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_ENABLED, SydaVikApplication.getAppContext(), false);
    }

    public static void setTimerEnabled(boolean enabled) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_ENABLED, enabled, SydaVikApplication.getAppContext());
    }

    public static int getDurationMinutes() {
        return ShareprefenceTool.getInstance().getIntShareprefence(KEY_DURATION, SydaVikApplication.getAppContext(), 30);
    }

    public static void setDurationMinutes(int minutes) {
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_DURATION, minutes, SydaVikApplication.getAppContext());
    }

    /**
     * With nothing saved the default is now, so elapsed time is about zero.
     */
    public static long getStartTime() {
        return ShareprefenceTool.getInstance().getLongShareprefence(KEY_START_TIME, SydaVikApplication.getAppContext(), System.currentTimeMillis());
    }

    public void saveStartTime() {
        ShareprefenceTool.getInstance().setLongSharedPreference(KEY_START_TIME, System.currentTimeMillis(), SydaVikApplication.getAppContext());
    }

    public static boolean isStopOnComplete() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence(KEY_STOP_ON_COMPLETE, SydaVikApplication.getAppContext(), false);
    }

    public static void setStopOnComplete(boolean enabled) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_STOP_ON_COMPLETE, enabled, SydaVikApplication.getAppContext());
    }

    public final void notifyRemaining(String text) {
        List<TimingListener> list = this.listeners;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onRemainingChanged(text);
            }
        }
    }

    public final void notifyEnabledChanged(boolean enabled) {
        List<TimingListener> list = this.listeners;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).onEnabledChanged(enabled);
            }
        }
    }

    @NonNull
    public static StringBuilder formatTime(long totalSeconds) {
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        StringBuilder builder = new StringBuilder();
        if (minutes >= 60) {
            long hours = minutes / 60;
            if (hours < 10) {
                builder.append("0");
            }
            builder.append(hours);
            builder.append(":");
            minutes %= 60;
        }
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes);
        builder.append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder;
    }

    public static void dispatchRemaining(SleepTimerManager manager, String text) {
        manager.notifyRemaining(text);
    }
}
