// Stand-in for the custom event sender of Baidu's Frontia statistics (no registry serves it) that
// app.frontia.StatisticsManager calls: the start duration and the event. An analytics service, so
// nothing is recorded or sent.
package app.core;

import android.content.Context;

public final class CustomEventSender {
    private CustomEventSender() {
    }

    public static void setStartDuration(int duration) {
    }

    public static void sendEvent(Context context, CustomEvent event, int mediaType, boolean append) {
    }
}
