/*
 * Turns a StreamAudioInfo into a StreamCookedAudioInfo asynchronously and answers through
 * HibyCookCallback with a result code. The three-argument cookAsyn unwraps a container, reports -1
 * for other audio types, and hands streams to cookStreamAudioInfo. That method checks the network
 * (-4), reuses unexpired cached source data, or else falls back to the track url (-3 when empty).
 * Synchronous cook and the Handler variant throw UnsupportedOperationException, so callers must
 * use the callback forms.
 */
package com.zalvira.music.sydavik.online.stream;

import android.os.Handler;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.Util;

public class StreamAudioInfoCooker implements IAudioCooker {
    private static final int[] sSupportType = {StreamAudioInfo.MY_TYPE};

    public StreamAudioInfoCooker() {
    }



    @Override
    public CookedAudioInfo cook(AudioInfo audioInfo) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo audioInfo, HibyCookCallback callback) {
        cookAsyn(audioInfo, callback, null);
    }

    /**
     * On success it reports 0, using the track's own url as the source data; an empty or null url
     * reports -3 with no cooked info.
     */
    private void cookAlbumAudio1Impl(HibyCookCallback callback, StreamAudioInfo audioInfo) {
        String sUrl = audioInfo.url;
        if (!TextUtils.isEmpty(sUrl)) {
            if(callback != null){
                callback.onResult(0, audioInfo, new StreamCookedAudioInfo(this, audioInfo, sUrl));
            }
            return;
        }
        if (callback != null) callback.onResult(-3, audioInfo, null);
    }
    public void cookStreamAudioInfo(HibyCookCallback callback, StreamAudioInfo audioInfo) {

        // The offline check reports -4 only when a callback exists; with a null callback the
        // method goes on cooking without one.
        if (!Util.isNetworkNormal(HibyMusicSdk.context()) && callback != null) {
            callback.onResult(-4, audioInfo, null);
            return;
        }
        CookedAudioInfo cookedAudioInfo = audioInfo.getCookedAudioInfo();
        StreamCookedAudioInfo streamCookedAudioInfo = (StreamCookedAudioInfo) cookedAudioInfo;
        // Reuse needs a cached info that has source data and is still inside its 15 minute window.
        // The new wrapper restarts that window, because its constructor stamps a fresh expiry
        // time.
        if (streamCookedAudioInfo == null || streamCookedAudioInfo.getSourceDatas() == null || streamCookedAudioInfo.isExpired()) {
            cookAlbumAudio1Impl(callback, audioInfo);
        } else {
            StreamCookedAudioInfo cookedAudioInfo1 = new StreamCookedAudioInfo(this, audioInfo, streamCookedAudioInfo.getSourceDatas());
            synchronized (this) {
                if (callback != null) callback.onResult(0, audioInfo, cookedAudioInfo1);
            }
        }
    }

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    @Override
    public int supportCookMode() {
        return 2;
    }

    @Override
    public int cookMode(int type) {
        return 2;
    }

    @Override
    public void cookAsyn(AudioInfo audio, HibyCookCallback callBack, PrepareAudioPlayCallback prepare) {
        // A container is unwrapped first so that the type check sees the inner audio; the prepare
        // argument is not used.
        if (audio instanceof AudioInfoContainer) {
            audio = ((AudioInfoContainer) audio).audio();
        }
        if (audio instanceof StreamAudioInfo) {
            cookStreamAudioInfo(callBack, (StreamAudioInfo) audio);
        } else {
            if (callBack != null) {
                callBack.onResult(-1, audio, null);
            }
        }
    }

    @Override
    public void cookAsyn(AudioInfo audio, Handler handler) {
        throw new UnsupportedOperationException("Don't support this op");
    }
}
