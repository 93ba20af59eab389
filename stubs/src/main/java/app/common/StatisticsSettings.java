// Stand-in for the statistics settings of Baidu's Frontia SDK that app.frontia.StatisticsManager
// calls (no registry serves it): debug mode, send policy and flush. An analytics service, so
// nothing is recorded or sent.
package app.common;

import android.content.Context;

public final class StatisticsSettings {
    private StatisticsSettings() {
    }

    public static void setDebugMode(Context context, boolean debugMode, DebugModeCallback callback) {
    }

    public static void setSendPolicy(Context context, int policyType, SendPolicyCallback callback) {
    }

    public static void flush() {
    }
}
