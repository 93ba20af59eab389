// Stand-in for the statistics settings of Baidu's Frontia SDK under the shrunk name that
// app.frontia.StatisticsManager calls (no registry serves it): debug mode (h), send policy (i) and
// flush (j). An analytics service, so nothing is recorded or sent.
package app.common;

import android.content.Context;

public final class Album2 {
    private Album2() {
    }

    public static void h(Context context, boolean debugMode, SkinManager callback) {
    }

    public static void i(Context context, int policyType, ChannelFactory callback) {
    }

    public static void j() {
    }
}
