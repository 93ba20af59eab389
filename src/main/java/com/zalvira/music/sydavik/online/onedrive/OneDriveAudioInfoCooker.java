/*
 * Cooks OneDrive tracks (type ONEDRIVE_TYPE) asynchronously into OneDriveCookedAudioInfo results.
 * Results go through HibyCookCallback codes: 0 for success, -1 for failure and -4 when the network
 * check fails. cookAsyn unwraps an AudioInfoContainer and routes OnlineSourceAudioInfo items to
 * cookAudioInfo. cookAudioInfo reuses a cached cooked result while it still has source data and
 * has not expired, and otherwise passes on to cookAlbumAudio1Impl. cookAudioAfterLogin asks the
 * PrepareAudioPlayCallback to prepare before resuming that step, and the inner Callback turns a
 * metadata lookup into a cooked result.
 */
package com.zalvira.music.sydavik.online.onedrive;

import android.os.Handler;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.List;

import org.apache.log4j.Logger;

public class OneDriveAudioInfoCooker implements IAudioCooker {
    /**
     * Returned by supportType as the same array each time, so a caller writing into it changes
     * what every later call reports.
     */
    private static final int[] sSupportType = {OnlineSourceAudioInfo.ONEDRIVE_TYPE};
    private static final Logger logger = Logger.getLogger(OneDriveAudioInfoCooker.class);

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    private void cookAlbumAudio1Impl(final HibyCookCallback callback, OnlineSourceAudioInfo info, IAudioCooker.PrepareAudioPlayCallback action) {

    }

    @Override
    public CookedAudioInfo cook(AudioInfo info) {
        // Only the asynchronous cookAsyn overloads that take a HibyCookCallback do any work; this
        // synchronous form and the Handler form both throw.
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback callback) {
        // Delegates with a null PrepareAudioPlayCallback.
        cookAsyn(info, callback, null);
    }

    /**
     * Adapts a GetMetaInfoHandle lookup into a cook result: the cooked info wraps the result
     * string given at construction, and the lookup only supplies the duration.
     */
    public class Callback implements GetMetaInfoHandle.GetMetaInfoCallback {
        OnlineSourceAudioInfo mInfo;
        HibyCookCallback mCb;
        String mResultString;

        public Callback(OnlineSourceAudioInfo info, String result, HibyCookCallback callback) {
            mInfo = info;
            mCb = callback;
            mResultString = result;
        }

        @Override
        public void onComplete(String uri, List<MediaInfo> mediaInfos) {
            OneDriveCookedAudioInfo finaInfo = null;
            // A null or empty list is reported as failure (-1) and leaves mInfo unchanged.
            if (null == mediaInfos || mediaInfos.isEmpty()) {
                mCb.onResult(-1, mInfo, null);
                return;
            }

            // Only the first MediaInfo is read. Its length overwrites the duration on the shared
            // OnlineSourceAudioInfo before the callback fires, so the caller already sees the
            // updated value.
            MediaInfo mediaInfo = mediaInfos.get(0);
            mInfo.setDuration(mediaInfo.length);

            finaInfo =
                    new OneDriveCookedAudioInfo(OneDriveAudioInfoCooker.this, mInfo, mResultString);
            if (mCb != null) {
                mCb.onResult(0, mInfo, finaInfo);
            }
        }

        /**
         * Any error code from the lookup collapses into -1; the code itself is not forwarded.
         */
        @Override
        public void onErr(String uri, int errorCode) {
            mCb.onResult(-1, mInfo, null);
        }
    }

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback callback, IAudioCooker.PrepareAudioPlayCallback action) {
        // Unwrapping first lets a container holding a OneDrive track be cooked like the bare
        // track.
        if (info instanceof AudioInfoContainer) {
            info = ((AudioInfoContainer) info).audio();
        }

        if (info instanceof OnlineSourceAudioInfo) {
            cookAudioInfo(callback, (OnlineSourceAudioInfo) info, action);
        } else if (callback != null) {
            callback.onResult(-1, info, null);
        }
    }

    @Override
    public void cookAsyn(AudioInfo info, Handler handler) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    /**
     * Precondition: action must be non-null, otherwise the request is only logged and no callback
     * is ever made.
     */
    public void cookAudioAfterLogin(final HibyCookCallback callback, final OnlineSourceAudioInfo info, final PrepareAudioPlayCallback action) {
        if (null == action) {

            logger.error("Cook audio info error, OneDrive is logout but PrepareAudioPlayCallback is null.");
            return;
        }

        // Asks the host to prepare with code 1. Only onPrepareCompleted resumes cooking; on
        // failure only a log line is written and the HibyCookCallback is not called.
        action.onPrepareNeed(1, new PrepareAudioPlayCompletedListener() {
            @Override
            public void onPrepareCompleted() {
                cookAlbumAudio1Impl(callback, info, action);
            }

            @Override
            public void onPrepareFailed(int reason) {
                if (1 == reason) {
                    logger.error("Cook audio info error, OneDrive login failed.");
                    return;
                }
                logger.error("Cook audio info error, OneDrive login failed.");
            }
        });
    }

    /**
     * Order matters: the network check runs before the cache lookup, so when a callback is given
     * even an unexpired cached result is refused with -4.
     */
    public void cookAudioInfo(final HibyCookCallback callback, OnlineSourceAudioInfo info, IAudioCooker.PrepareAudioPlayCallback action) {
        if (!Util.isNetworkNormal(HibyMusicSdk.context())) {
            if (null != callback) {
                callback.onResult(-4, info, null);
                return;
            }
        }

        // Precondition: any cooked info stored on the track must be a OneDriveCookedAudioInfo, or
        // this cast throws ClassCastException.
        OneDriveCookedAudioInfo cookeInfo =
                (OneDriveCookedAudioInfo) info.getCookedAudioInfo();
        if (null != cookeInfo && null != cookeInfo.getSourceDatas()
                && !cookeInfo.isExpired()) {
            // A new object is built from the cached source data instead of returning the cached
            // one; its constructor starts a fresh 60-second window, so the returned copy stays
            // valid for a full minute from now.
            OneDriveCookedAudioInfo info1 =
                    new OneDriveCookedAudioInfo(this, info, cookeInfo.getSourceDatas());
            // The callback runs while holding this cooker's monitor, so a slow callback holds up
            // any other thread entering this block.
            synchronized (OneDriveAudioInfoCooker.this) {
                if (null != callback)
                    callback.onResult(0, info, info1);
            }
            return;
        }

        cookAlbumAudio1Impl(callback, info, action);
    }

    /**
     * Returns 2 whatever mode is requested, the same value supportCookMode reports.
     */
    @Override
    public int cookMode(int mode) {
        return 2;
    }

    @Override
    public int supportCookMode() {
        return 2;
    }
}
