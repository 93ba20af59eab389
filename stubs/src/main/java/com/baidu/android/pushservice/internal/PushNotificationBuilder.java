// Stand-in for the Baidu push SDK (no registry serves it): how a pushed notification looks.
package com.baidu.android.pushservice.internal;

import android.net.Uri;

public abstract class PushNotificationBuilder {
    protected int statusbarIcon;
    protected String notificationTitle;
    protected String notificationText;
    protected int notificationFlags;
    protected int notificationDefaults;
    protected Uri notificationSound;
    protected long[] notificationVibrate;

    public void setStatusbarIcon(int icon) { statusbarIcon = icon; }
    public void setNotificationTitle(String title) { notificationTitle = title; }
    public void setNotificationText(String text) { notificationText = text; }
    public void setNotificationFlags(int flags) { notificationFlags = flags; }
    public void setNotificationDefaults(int defaults) { notificationDefaults = defaults; }
    public void setNotificationSound(Uri sound) { notificationSound = sound; }
    public void setNotificationVibrate(long[] vibrate) { notificationVibrate = vibrate; }
}
