package com.zalvira.music.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import playbar.PlayBarNotifier;

/**
 * The app's base service. Its callers start it and its subclasses with startForegroundService, so
 * a start puts it in the foreground under the play bar's notification. Bound, it hands itself out,
 * so that the play bar can keep its notification in the foreground through it.
 */
public class HibyService extends Service {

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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = PlayBarNotifier.getInstance().buildNotification();
        if (notification != null) {
            startForeground(PlayBarNotifier.notificationId, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /** Shows notification as this service's foreground notification: the play bar's own one, replaced. */
    public void updateForegroundNotification(Activity activity, Notification notification) {
        startForeground(PlayBarNotifier.notificationId, notification);
    }
}
