/*
 * Turns a QobuzAudioInfo into a playable CookedAudioInfo asynchronously. cookAsyn unwraps
 * containers, rejects other types and hands Qobuz items to cookAudioInfo. That method fails fast
 * when the network is down, reuses an unexpired cooked result, and otherwise asks the Qobuz
 * provider for a file URL and wraps the returned JSON. Outcomes reach the HibyCookCallback as a
 * code: 0 with the cooked info, -1 for failure, -4 for no network. The synchronous cook and
 * Handler variants throw UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.online.qobuz;

import android.os.Handler;
import android.text.TextUtils;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class QobuzAudioInfoCooker  implements IAudioCooker {
    private static final Logger logger = Logger.getLogger(QobuzAudioInfoCooker.class);
    private static final int[] sSupportType = new int[]{
            QobuzAudioInfo.MY_TYPE ,
    };

    /**
     * These values equal the quality codes that QobuzAudioInfo assigns from its quality names.
     */
    private static int FORMAT_MP3 = 5;
    private static int FORMAT_FLAC = 6;
    private static int FORMAT_24BIT = 7;
    private static int FORMAT_24BIT_176K = 27;

    public QobuzAudioInfoCooker() {

    }

    @Override
    public CookedAudioInfo cook(AudioInfo origin) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo origin, HibyCookCallback cookCallback) {
        cookAsyn(origin, cookCallback, null);
    }

    private void cookAlbumAudio1Impl(HibyCookCallback cookCallback, QobuzAudioInfo qobuzAudioInfo, PrepareAudioPlayCallback prepareAudioPlayCallback) {
        // The provider is looked up by host name and cast. A missing registration fails at
        // getFileUrl with NullPointerException, and a provider of another type throws
        // ClassCastException here.
        QobuzProvider qobuzProvider = (QobuzProvider) OnlineManager.getInstance().getProvider("www.qobuz.com");
        String case_es = "stream";
        // The format id is the text of quality() and the track id comes from itemId, not the
        // inherited id. Concatenation with an empty string turns a null itemId into the text null.
        String format_id = "" + qobuzAudioInfo.quality();
        String trackId = qobuzAudioInfo.itemId+"";
        qobuzProvider.getFileUrl(trackId, format_id, case_es, new ResultCallback<IdNamePair>(){
            @Override
            public void onError(Throwable t) {
                if (cookCallback != null) {
                    cookCallback.onResult(-1, qobuzAudioInfo, null);
                }
                LogWriter.getInstance().recordErrorLog(getClass().getSimpleName()+":"+t.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair v) {

                // 成功：id = 0，其他为失败
                if (v.getId() != 0) {
                    cookCallback.onResult(-1, qobuzAudioInfo, null);
                    return;
                }

                String res = "";
                String urlRaw= "";
                // The name field carries a JSON body. A parse failure or a missing url key goes
                // through onError, so it reports -1 and is logged like a transport error.
                try {
                    res = v.getName();
                    JSONObject jsonObject = new JSONObject(res);
                    urlRaw = jsonObject.getString("url");
                } catch (JSONException e) {
                    onError(e);
                    return;
                }

                if (TextUtils.isEmpty(urlRaw)){
                    if (cookCallback != null) {
                        cookCallback.onResult(-1, qobuzAudioInfo, null);
                        return;
                    }
                }


                // The whole JSON text is stored, not just the url. This lets QobuzCookedAudioInfo
                // parse the url itself and lets cookAudioInfo rebuild a cached result from it.
                QobuzCookedAudioInfo cookedAudioInfo = new QobuzCookedAudioInfo(QobuzAudioInfoCooker.this,qobuzAudioInfo,res);

                if (cookCallback != null) {
                    cookCallback.onResult(0, qobuzAudioInfo, cookedAudioInfo);
                }
            }
        });


    }

    @Override
    public void cookAsyn(AudioInfo origin, Handler Handler) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    @Override
    public void cookAsyn(AudioInfo origin, HibyCookCallback cookCallback, PrepareAudioPlayCallback prepareAudioPlayCallback) {
        // Containers are unwrapped first so a wrapped Qobuz item is still accepted. Anything else
        // is reported as -1 together with the unwrapped origin.
        if (origin instanceof AudioInfoContainer) {
            origin = ((AudioInfoContainer)origin).audio();
        }
        if (origin instanceof QobuzAudioInfo) {
            cookAudioInfo(cookCallback, (QobuzAudioInfo)origin, prepareAudioPlayCallback);
        } else {
            if (cookCallback != null) {
                cookCallback.onResult(-1, origin, null);
            }
        }
    }

    @Override
    public int supportCookMode() {
        // Both methods report the same fixed mode, whatever uri is passed.
        return 2;
    }

    @Override
    public int cookMode(int uri) {
        return 2;
    }

    public void cookAudioInfo(HibyCookCallback hibyCookCallback, QobuzAudioInfo audioInfo, PrepareAudioPlayCallback prepareAudioPlayCallback) {
        // The no-network exit is taken only when a callback exists. With a null callback the
        // method carries on to the cache check or the request.
        if(!Util.isNetworkNormal(HibyMusicSdk.context()) && hibyCookCallback !=null){
            hibyCookCallback.onResult(-4, audioInfo, null);
            return;
        }
        QobuzCookedAudioInfo cookedAudioInfo = (QobuzCookedAudioInfo)audioInfo.getCookedAudioInfo();
        // A cached result is reused only while it is unexpired. The copy made from its JSON gets a
        // fresh expiry, so each reuse extends the window by another minute.
        if (null != cookedAudioInfo && cookedAudioInfo.getSourceDatas() != null && false == cookedAudioInfo.isExpired()) {
            QobuzCookedAudioInfo qobuzCookedAudioInfo = new QobuzCookedAudioInfo(this, audioInfo, cookedAudioInfo.getSourceDatas());
            synchronized(this) {
                if(null != hibyCookCallback) {
                    hibyCookCallback.onResult(0, audioInfo, qobuzCookedAudioInfo);
                }
            }
            return;
        }

        cookAlbumAudio1Impl(hibyCookCallback, audioInfo, prepareAudioPlayCallback);

    }
}
