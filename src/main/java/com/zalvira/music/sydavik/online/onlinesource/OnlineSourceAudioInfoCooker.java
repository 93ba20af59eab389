/*
 * Cooker registered for online-source tracks of type MY_TYPE. cook and every cookAsyn overload
 * throw UnsupportedOperationException, the two-argument form through its delegation, so the
 * working entry point is cookAudioInfo. That method reports -4 when the network check fails and a
 * callback is present. It reuses an unexpired cached OnlineSourceCookedAudioInfo as a fresh copy
 * with result 0, and otherwise passes the request to cookAlbumAudio1Impl.
 */
package com.zalvira.music.sydavik.online.onlinesource;

import android.os.Handler;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.Util;

import org.apache.log4j.Logger;

public class OnlineSourceAudioInfoCooker implements IAudioCooker {
    private static final int[] sSupportType = {OnlineSourceAudioInfo.MY_TYPE};
    private static final Logger logger = Logger.getLogger(OnlineSourceAudioInfoCooker.class);

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    private void cookAlbumAudio1Impl(final HibyCookCallback callback, OnlineSourceAudioInfo info, IAudioCooker.PrepareAudioPlayCallback action) {

    }

    @Override
    public CookedAudioInfo cook(AudioInfo info) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback callback) {
        // Delegates to the three-argument overload, which throws, so this call throws too.
        cookAsyn(info, callback, null);
    }

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback callback, IAudioCooker.PrepareAudioPlayCallback action) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo info, Handler handler) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    public void cookAudioInfo(final HibyCookCallback callback, OnlineSourceAudioInfo info, IAudioCooker.PrepareAudioPlayCallback action) {
        if (!Util.isNetworkNormal(HibyMusicSdk.context())) {
            if (null != callback) {
                callback.onResult(-4, info, null);
                return;
            }
        }

        // Precondition: a cooked info stored on the track must be an OnlineSourceCookedAudioInfo,
        // or the cast throws ClassCastException.
        OnlineSourceCookedAudioInfo cookeInfo =
                (OnlineSourceCookedAudioInfo) info.getCookedAudioInfo();
        if (null != cookeInfo && null != cookeInfo.getSourceDatas()
                && !cookeInfo.isExpired()) {
            // The copy gets a new 60-second expiry from its constructor, while this method leaves
            // the result cached on the track with its own end time.
            OnlineSourceCookedAudioInfo info1 =
                    new OnlineSourceCookedAudioInfo(this, info, cookeInfo.getSourceDatas());
            // Callback delivery holds this cooker's monitor, so a blocking callback stalls other
            // threads entering this block.
            synchronized (OnlineSourceAudioInfoCooker.this) {
                if (null != callback)
                    callback.onResult(0, info, info1);
            }
            return;
        }

        cookAlbumAudio1Impl(callback, info, action);
    }

    /**
     * Always 2, ignoring mode.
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
