package com.zalvira.music.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's base service. Bound, it hands itself out, so that the play bar can keep its
 * notification in the foreground through it.
 */
public class HibyService extends Service {

    public static final int FOREGROUND_NOTIFICATION_ID = 0x4859;

    /** Told when a service leaves the foreground. */
    public interface ForegroundListener {
        void onStopForeground();
    }

    /** Told when a service is destroyed. */
    public interface ServiceDestroyListener {
        void onServiceDestroyed();
    }

    public class HibyServiceBinder extends Binder {
        public HibyService getService() {
            return HibyService.this;
        }
    }

    private final IBinder binder = new HibyServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Shows notification as this service's foreground notification, or replaces the one shown. */
    public void updateForegroundNotification(Activity activity, Notification notification) {
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }
}
