package com.zalvira.music.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * As on a device, a broadcast PendingIntent keeps its Intent as it stood when it was made; the
 * host's own shadow keeps the caller's object, whose extras the play bar then changes.
 */
@Implements(PendingIntent.class)
public class SnapshotPendingIntent extends ShadowPendingIntent {
    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
