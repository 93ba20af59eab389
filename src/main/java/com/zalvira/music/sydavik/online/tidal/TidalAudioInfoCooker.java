/*
 * Turns a TidalAudioInfo into a playable TidalCookedAudioInfo, always asynchronously. cookAsyn
 * unwraps containers, and cookAudioInfo checks network and login and reuses an unexpired cooked
 * result. Otherwise it asks for the subscription and then cookAlbumAudio1Impl. That method serves
 * the stream JSON from LruJsonCache or requests it from TidalManager and caches the reply.
 * Outcomes reach the HibyCookCallback as codes: 0 success, -4 no network, -12 not logged in, -11,
 * -16 and -17 for specific service errors, and -1 otherwise.
 */
package com.zalvira.music.sydavik.online.tidal;

import android.os.Handler;
import android.text.TextUtils;

import app.tidal.ResultCallback;
import app.tidal.IdNamePair;
import app.tidal.TidalManager2;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TidalAudioInfoCooker implements IAudioCooker {
    private static final String TAG = "TidalAudioInfoCooker";
    private static final Logger logger = Logger.getLogger(TidalAudioInfoCooker.class);
    /**
     * Only MY_TYPE, so this cooker is offered TidalAudioInfo items alone.
     */
    private static final int[] sSupportType = {TidalAudioInfo.MY_TYPE};

    private void cookAlbumAudio1Impl(HibyCookCallback hibyCookCallback, TidalAudioInfo tidalAudioInfo) {
        // Item id and requested quality both go into the key: itemId "123" with "LOSSLESS" gives
        // "tidal123LOSSLESS", so each quality is cached separately.
        String key = "tidal" + tidalAudioInfo.itemId + tidalAudioInfo.audioQuality;
        //from cache
        String asString = LruJsonCache.get(HibyMusicSdk.context()).getAsString(key);
        // A cache hit returns early only when a callback exists; with a null callback the code
        // goes on to the network request.
        if (!TextUtils.isEmpty(asString)) {
            CookedAudioInfo cookedAudioInfo = new TidalCookedAudioInfo(this, tidalAudioInfo, asString);
            if (hibyCookCallback != null) {
                hibyCookCallback.onResult(0, tidalAudioInfo, cookedAudioInfo);
                return;
            }
        }
        //no cache
        String audioQuality = tidalAudioInfo.audioQuality;
        // Both MQA and HIRES_LOSSLESS are requested as HI_RES, while the cache key keeps the
        // original quality string.
        if ("MQA".equals(audioQuality) || "HIRES_LOSSLESS".equals(tidalAudioInfo.audioQuality)) {
            audioQuality = "HI_RES";
        }
        TidalManager.getInstance().getTrackStreamUrl(tidalAudioInfo.itemId, audioQuality, new ResultCallback<IdNamePair>() {
            @Override
            public void onError(Throwable th) {
                if (hibyCookCallback != null) {
                    // Gives the same -12 code that cookAudioInfo uses for its own login check.
                    if (th instanceof TidalManager2.NotLoginException) {
                        hibyCookCallback.onResult(-12, tidalAudioInfo, null);
                        return;
                    }
                    try {
                        // The error message is expected to be JSON. A null message, a missing
                        // status or subStatus, or non-JSON text, lands in the catch and yields -1.
                        JSONObject jSONObject = new JSONObject(th.getMessage() != null ? th.getMessage() : "");
                        jSONObject.getInt("status");
                        int subStatus = jSONObject.getInt("subStatus");
                        // Maps service sub-statuses 5003, 4006 and 4005 to -11, -16 and -17; any
                        // other sub-status falls through to -1 below.
                        if (subStatus == 5003) {
                            hibyCookCallback.onResult(-11, tidalAudioInfo, null);
                            return;
                        } else if (subStatus == 4006) {
                            hibyCookCallback.onResult(-16, tidalAudioInfo, null);
                            return;
                        } else if (subStatus == 4005) {
                            hibyCookCallback.onResult(-17, tidalAudioInfo, null);
                            return;
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    hibyCookCallback.onResult(-1, tidalAudioInfo, null);
                }
                // Logged after the callback and even when the callback is null.
                LogWriter.getInstance().recordErrorLog(getClass().getSimpleName() + ":" + th.getMessage());
            }

            @Override
            public void onSuccess(IdNamePair idNamePair) {
                String url;
                // A non-zero id counts as failure; on success the name carries the JSON reply
                // holding "url".
                if (idNamePair.getId() != 0) {
                    hibyCookCallback.onResult(-1, tidalAudioInfo, null);
                    return;
                }
                try {
                    url = new JSONObject(idNamePair.getName()).getString("url");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                    url = "";
                }
                // With a null callback an empty url does not return, so the reply is still wrapped
                // and cached.
                if (TextUtils.isEmpty(url)) {
                    if (hibyCookCallback != null) {
                        hibyCookCallback.onResult(-1, tidalAudioInfo, null);
                        return;
                    }
                }
                CookedAudioInfo cookedAudioInfo2 = new TidalCookedAudioInfo(TidalAudioInfoCooker.this, tidalAudioInfo, idNamePair.getName());
                if (hibyCookCallback != null) {
                    hibyCookCallback.onResult(0, tidalAudioInfo, cookedAudioInfo2);
                }
                // Caches the raw JSON under the quality-specific key with a lifetime argument of
                // 60, only after the callback has been served.
                LruJsonCache.get(HibyMusicSdk.context()).put(key, idNamePair.getName(), 60);
            }
        });
    }

    @Override
    public CookedAudioInfo cook(AudioInfo audioInfo) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo audioInfo, HibyCookCallback hibyCookCallback) {
        cookAsyn(audioInfo, hibyCookCallback, null);
    }

    @Override
    public int cookMode(int i) {
        // Ignores its argument and returns the same mode as supportCookMode.
        return 2;
    }

    /**
     * With no callback there is nowhere to deliver a result, so no work is done.
     */
    public void cookAudioInfo(HibyCookCallback hibyCookCallback, TidalAudioInfo tidalAudioInfo) {
        if (hibyCookCallback == null) {
            return;
        }
        if (!Util.isNetworkNormal(HibyMusicSdk.context())) {
            hibyCookCallback.onResult(-4, tidalAudioInfo, null);
        } else if (!TidalManager.isLogin(HibyMusicSdk.context())) {
            hibyCookCallback.onResult(-12, tidalAudioInfo, null);
        } else {
            // Any cooked info already attached to the track must be a TidalCookedAudioInfo for
            // this cast; it is reused only if it still has source JSON and has not expired.
            TidalCookedAudioInfo cookedAudioInfo = (TidalCookedAudioInfo) tidalAudioInfo.getCookedAudioInfo();
            if (cookedAudioInfo != null && cookedAudioInfo.getSourceDatas() != null && !cookedAudioInfo.isExpired()) {
                CookedAudioInfo cookedAudioInfo2 = new TidalCookedAudioInfo(this, tidalAudioInfo, cookedAudioInfo.getSourceDatas());
                synchronized (this) {
                    hibyCookCallback.onResult(0, tidalAudioInfo, cookedAudioInfo2);
                }
            } else {
                // The Boolean result is not inspected: any successful answer leads on to the
                // stream request, and only an error yields -11.
                TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
                    @Override
                    public void onError(Throwable th) {
                        hibyCookCallback.onResult(-11, tidalAudioInfo, null);
                    }

                    @Override
                    public void onSuccess(Boolean bool) {
                        cookAlbumAudio1Impl(hibyCookCallback, tidalAudioInfo);
                    }
                });
            }
        }
    }

    @Override
    public int supportCookMode() {
        return 2;
    }

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    @Override
    public void cookAsyn(AudioInfo audioInfo, HibyCookCallback hibyCookCallback, PrepareAudioPlayCallback prepareAudioPlayCallback) {
        // Unwraps one container level; a non-Tidal item is reported as -1 along with the unwrapped
        // info.
        if (audioInfo instanceof AudioInfoContainer) {
            audioInfo = ((AudioInfoContainer) audioInfo).audio();
        }
        if (audioInfo instanceof TidalAudioInfo) {
            cookAudioInfo(hibyCookCallback, (TidalAudioInfo) audioInfo);
        } else if (hibyCookCallback != null) {
            hibyCookCallback.onResult(-1, audioInfo, null);
        }
    }

    @Override
    public void cookAsyn(AudioInfo audioInfo, Handler handler) {
        throw new UnsupportedOperationException("Don't support this op");
    }
}
