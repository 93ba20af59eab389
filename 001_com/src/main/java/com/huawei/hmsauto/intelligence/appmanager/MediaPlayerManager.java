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
    public static MediaPlayerManager getInstance(Context context) {
        throw new RuntimeException("stub");
    }

    public int notifyMediaInfo(MediaInfo mediaInfo, String deviceId) throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    public int notifyPlayStatusInfo(PlayStatusType playStatusType, String deviceId)
            throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    /**
     * Registration can throw DteRemoteException, so callers must handle that failure before
     * relying on the callback.
     */
    public void registerMediaPlayerCallback(MediaPlayerCallback mediaPlayerCallback,
                                            String deviceId)
            throws DteRemoteException {
        throw new RuntimeException("stub");
    }
}
