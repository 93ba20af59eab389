/*
 * Obtained through getInstance with a Context, the manager reads the current media info and
 * control status, sends previous, next and play status commands, and registers a
 * MusicCardCallback. Every call but getInstance declares DteRemoteException, so callers must
 * handle it.
 */
package com.huawei.hmsauto.intelligence.appmanager;

import android.content.Context;

import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.hmsauto.intelligence.utils.MediaInfo;
import com.huawei.hmsauto.intelligence.utils.PlayStatusType;

public class MusicCardManager {
    public static MusicCardManager getInstance(Context context) {
        throw new RuntimeException("stub");
    }

    public MediaInfo getMediaInfo() throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    /**
     * The status comes back as a String, whereas setMediaControlStatus takes a PlayStatusType, so
     * a value read here can't be passed straight back to the setter.
     */
    public String getMediaControlStatus() throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    public int setPreviousMedia() throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    public int setNextMedia() throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    public int setMediaControlStatus(PlayStatusType mediaStatusType)
            throws DteRemoteException {
        throw new RuntimeException("stub");
    }

    public void registerMusicCardCallback(MusicCardCallback musicCardCallback) throws DteRemoteException {
        throw new RuntimeException("stub");
    }
}
