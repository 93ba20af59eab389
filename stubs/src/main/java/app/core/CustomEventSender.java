// Stand-in for the custom event sender of Baidu's Frontia statistics (no registry serves it),
// under the shrunk names that app.frontia.StatisticsManager calls: the start duration (x) and the
// event (A). An analytics service, so nothing is recorded or sent.
package app.core;

import android.content.Context;

public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static void x(int duration) {
    }

    public static void A(Context context, ChannelInitializer event, int mediaType, boolean append) {
    }
}
