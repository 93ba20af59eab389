// Stand-in for the HMS Auto car host, which can't be had: the car's side of the media link. It
// holds the media info and play status that the app last reported and the callback through which
// the car sends its commands.
package com.huawei.hmsauto.intelligence.appmanager;

import android.content.Context;

import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.hmsauto.intelligence.utils.MediaInfo;
import com.huawei.hmsauto.intelligence.utils.PlayStatusType;

/**
 * Pushes media and play state to a device named by deviceId. Every remote call can throw the
 * checked DteRemoteException.
 */
public class MediaPlayerManager {
    private static MediaPlayerManager instance;

    /** What the car shows and whom it commands. */
    public volatile MediaInfo mediaInfo;
    public volatile PlayStatusType playStatus;
    public volatile MediaPlayerCallback callback;

    public static synchronized MediaPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public int notifyMediaInfo(MediaInfo mediaInfo, String deviceId) throws DteRemoteException {
        this.mediaInfo = mediaInfo;
        return 0;
    }

    public int notifyPlayStatusInfo(PlayStatusType playStatusType, String deviceId)
            throws DteRemoteException {
        playStatus = playStatusType;
        return 0;
    }

    /**
     * Registration can throw DteRemoteException, so callers must handle that failure before
     * relying on the callback.
     */
    public void registerMediaPlayerCallback(MediaPlayerCallback mediaPlayerCallback,
                                            String deviceId)
            throws DteRemoteException {
        callback = mediaPlayerCallback;
    }
}
