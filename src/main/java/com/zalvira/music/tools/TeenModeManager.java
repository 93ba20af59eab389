/*
 * Enforces a daily listening allowance and a night-time block while teen mode is enabled, keeping
 * all of its state in shared preferences. Each consume call adds the time elapsed since the
 * previous call to a running total and resets that total on a new calendar day. It throws
 * TimeRangeException or OverException when the blocked hours or the limit apply. isAllTeenModeOk
 * checks the same two rules without changing anything, and turning the mode off clears the day's
 * start time and total.
 */
package com.zalvira.music.tools;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class TeenModeManager {
    private static final String TEEN_MODE_ENABLE_KEY = "TEEN_MODE_ENABLE_KEY";
    private static final String TEEN_MODE_PWD_KEY = "TEEN_MODE_PWD_KEY";
    private static final String TEEN_MODE_STARTED_AT_KEY = "TEEN_MODE_STARTED_AT_KEY";
    /**
     * Running total of milliseconds counted for the day; TEEN_MODE_CONSUME_AT holds the time of
     * the previous consume call.
     */
    private static final String TEEN_MODE_CONSUME_TOTAL = "teenModeConsumeTotal";
    private static final String TEEN_MODE_CONSUME_AT = "teenModeConsumeAt";

    public static class TeenModeException extends Exception {
        public TeenModeException(String message) {
            super(message);
        }
    }

    public static class TimeRangeException extends TeenModeException {
        public TimeRangeException() {
            super("非可使用时段");
        }
    }

    public static class OverException extends TeenModeException {
        public OverException() {
            super("超过使用限额");
        }
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which the JVM does once, on the first
         * getInstance call.
         */
        private static final TeenModeManager instance = new TeenModeManager();

        private InstanceHolder() {
        }
    }

    public static TeenModeManager getInstance() {
        return TeenModeManager.InstanceHolder.instance;
    }

    private TeenModeManager() {
    }

    public boolean isAllTeenModeOk() {
        if (!this.isTeenModeEnabled()) {
            return true;
        } else {
            // The stored total only counts when it belongs to today, matching the daily reset in consume().
            long startedAt = ShareprefenceTool.getInstance().getLongShareprefence(TEEN_MODE_STARTED_AT_KEY, SydaVikApplication.getInstance(), 0);
            boolean isToday = startedAt != 0 && DateUtils.isSameDay(new Date(System.currentTimeMillis()), new Date(startedAt));
            // 40 * 60 * 1000 is 2,400,000 ms, a 40-minute daily allowance.
            boolean isOver = isToday && ShareprefenceTool.getInstance().getLongShareprefence(TEEN_MODE_CONSUME_TOTAL, SydaVikApplication.getInstance(), 0) >= 40 * 60 * 1000;
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Blocks hours 22, 23 and 0 through 5, so use is refused from 22:00 until 06:00.
            boolean isTimeRage = hour >= 22 || hour <= 5;

            if(isOver || isTimeRage){
                return false;
            }

            return true;
        }
    }

    public void consume() throws TeenModeException {
            // 启用检测
            if (!this.isTeenModeEnabled()) {
                return;
            }

            // Defaulting to now makes the very first call see a gap near zero, so it returns at
            // the 200 ms check without counting anything.
            long consumeAt = ShareprefenceTool.getInstance().getLongShareprefence(TEEN_MODE_CONSUME_AT, SydaVikApplication.getInstance(), System.currentTimeMillis());

            // 记录消费时间
            ShareprefenceTool.getInstance().setLongSharedPreference(TEEN_MODE_CONSUME_AT, System.currentTimeMillis(), SydaVikApplication.getInstance());

            // 少于200毫秒不检测
            if (System.currentTimeMillis() - consumeAt < 200L) {
                // The timestamp has already been updated, so calls that keep arriving less than
                // 200 ms apart never add to the total.
                return;
            }

            // 计算其加总
            long consume = ShareprefenceTool.getInstance().getLongShareprefence(TEEN_MODE_CONSUME_TOTAL, SydaVikApplication.getInstance(), 0) + (System.currentTimeMillis() - consumeAt);
            // Any gap counts in full: with 1,000,000 ms stored and the previous call five minutes
            // ago, 1,300,000 ms is saved.
            ShareprefenceTool.getInstance().setLongSharedPreference(TEEN_MODE_CONSUME_TOTAL, consume, SydaVikApplication.getInstance());

            long startedAt = ShareprefenceTool.getInstance().getLongShareprefence(TEEN_MODE_STARTED_AT_KEY, SydaVikApplication.getInstance(), 0);
            boolean isSameDay = DateUtils.isSameDay(new Date(System.currentTimeMillis()), new Date(startedAt));
            // On the first call of a new day the total is set to 0, discarding the gap just added,
            // and neither exception is thrown on that call.
            if (startedAt == 0 || !isSameDay) {
                // 每天重置
                ShareprefenceTool.getInstance().setLongSharedPreference(TEEN_MODE_STARTED_AT_KEY, System.currentTimeMillis(), SydaVikApplication.getInstance());
                ShareprefenceTool.getInstance().setLongSharedPreference(TEEN_MODE_CONSUME_TOTAL, 0, SydaVikApplication.getInstance());
            } else {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (hour >= 22 || hour <= 5) {
                    throw new TimeRangeException();
                }
                if ((consume >= 40 * 60 * 1000)) {
                    throw new OverException();
                }
            }
    }

    /**
     * Any Throwable from the read is printed and treated as disabled.
     */
    public boolean isTeenModeEnabled() {
        try {
            return ShareprefenceTool.getInstance().getBooleanShareprefence(TEEN_MODE_ENABLE_KEY, SydaVikApplication.getInstance(), false);
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
            return false;
        }
    }

    public void setTeenModeEnable(boolean enable) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(TEEN_MODE_ENABLE_KEY, enable, SydaVikApplication.getInstance());
        // Only disabling clears the counters; enabling keeps whatever start time and total were
        // stored.
        if (!enable) {
            reset();
        }
    }

    /**
     * Leaves TEEN_MODE_CONSUME_AT untouched, so the next consume still measures from the last
     * recorded call.
     */
    public void reset() {
        // 重置
        ShareprefenceTool.getInstance().setLongSharedPreference(TEEN_MODE_STARTED_AT_KEY, 0, SydaVikApplication.getInstance());
        ShareprefenceTool.getInstance().setLongSharedPreference(TEEN_MODE_CONSUME_TOTAL, 0, SydaVikApplication.getInstance());
    }

    public String getTeenModePwd() {
        // Returns an empty string when no password has ever been saved.
        return ShareprefenceTool.getInstance().getStringShareprefence(TEEN_MODE_PWD_KEY, SydaVikApplication.getInstance(), "");
    }

    public void setTeenModePwd(String pwd) {
        ShareprefenceTool.getInstance().setStringSharedPreference( TEEN_MODE_PWD_KEY, pwd, SydaVikApplication.getInstance());
    }
}
