package com.zalvira.music.helpers;

import com.zalvira.music.sydavik.mediaprovider.MediaFile;

/** Tells the storage list that a song file was deleted, so that its storage counts one fewer. */
public class SdCardCallBack {

    public interface SdCardNotification {
        void deletePath(MediaFile mediaFile);
    }

    private static SdCardCallBack instance;

    private SdCardNotification listener;

    public static synchronized SdCardCallBack getInstance() {
        if (instance == null) {
            instance = new SdCardCallBack();
        }
        return instance;
    }

    /** The one listener; null when the storage list is gone. */
    public void setSdCardNotificationListener(SdCardNotification listener) {
        this.listener = listener;
    }

    public void deletePathNotification(MediaFile mediaFile) {
        if (listener != null) {
            listener.deletePath(mediaFile);
        }
    }
}
