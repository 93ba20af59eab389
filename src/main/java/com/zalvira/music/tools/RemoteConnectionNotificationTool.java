package com.zalvira.music.tools;

import android.app.NotificationManager;
import android.content.Context;

/** The notification that says a remote controller is connected to this player. */
public class RemoteConnectionNotificationTool {

    public static final int NOTIFICATION_ID = 0x52434e;

    private static RemoteConnectionNotificationTool instance;

    public static synchronized RemoteConnectionNotificationTool getInstance() {
        if (instance == null) {
            instance = new RemoteConnectionNotificationTool();
        }
        return instance;
    }

    /** Takes the notification away, as the app quits or the controller goes. */
    public void cancelConnectionNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
