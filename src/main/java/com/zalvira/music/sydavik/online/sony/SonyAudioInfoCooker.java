/*
 * Turns a SonyAudioInfo into a playable cooked item by fetching its play URL asynchronously.
 * cookAsyn unwraps a container and hands Sony items to cookSonyAudioInfo, which checks the
 * network, reuses still-valid source data held by the item, and otherwise calls
 * cookAlbumAudio1Impl. That method first looks in a JSON cache and then asks SonyManager for the
 * URL, caching the returned trackInfo. Results are reported through HibyCookCallback.onResult,
 * with 0 for success and a negative code for failure.
 */
package com.zalvira.music.sydavik.online.sony;

import android.os.Handler;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyAudioInfoCooker implements IAudioCooker {
    private static final Logger logger = Logger.getLogger(SonyAudioInfoCooker.class);

    private static final int[] sSupportType = {SonyAudioInfo.MY_TYPE};

    /**
     * Synchronous cooking is not supported and always throws, as does the Handler variant below.
     */
    @Override public CookedAudioInfo cook(AudioInfo audioInfo) {
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override public void cookAsyn(AudioInfo audioInfo, HibyCookCallback callback) {
        cookAsyn(audioInfo, callback, null);
    }

    /**
     * The PrepareAudioPlayCallback argument is not used; any item that is not a SonyAudioInfo
     * after unwrapping gets code -1.
     */
    @Override public void cookAsyn(AudioInfo audioInfo, HibyCookCallback _callback, PrepareAudioPlayCallback callback) {

        if (audioInfo instanceof AudioInfoContainer) {
            audioInfo = ((AudioInfoContainer) audioInfo).audio();
        }
        AudioInfo sonyAudioInfo = audioInfo;

        if (sonyAudioInfo  instanceof SonyAudioInfo) {

            cookSonyAudioInfo(_callback,(SonyAudioInfo) sonyAudioInfo);

        } else {
            if (_callback != null) {
                _callback.onResult(-1, audioInfo, null);
            }
        }
    }

    @Override public void cookAsyn(AudioInfo audioInfo, Handler handlerCook) {
        throw new UnsupportedOperationException("Don't support this op");
    }


    @Override public int[] supportType() {
        return sSupportType;
    }

    /**
     * Both mode methods return 2 whatever mode is asked for.
     */
    @Override public int supportCookMode() {
        return 2;
    }

    @Override public int cookMode(int mode) {
        return 2;
    }

    /**
     * Without an active user the email, token and phone tail stay empty strings, and the request
     * is still made.
     */
    private void cookAlbumAudio1Impl(HibyCookCallback callback, SonyAudioInfo audioInfo) {
        HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
        if (audioInfo == null) {
            return;
        }
        String email = "";
        String token = "";
        String phoneTailNo = "";
        if (hibyUser != null){
             email = hibyUser.email();
             token = hibyUser.token();

              if(hibyUser.getSonyUserVipData()!=null){
                phoneTailNo = hibyUser.getSonyUserVipData().getPhoneTailNo();
            }
        }
        // The key combines the isMobile() result, the phone tail and the track id, so a change in
        // either of the first two gives the same track a separate cache entry.
        String key = "url" + SydaVik.getInstance().isMobile() + phoneTailNo + audioInfo.id;
        String json = LruJsonCache.get(HibyMusicSdk.context()).getAsString(key);
        // A cache hit reports success at once with the cached trackInfo text and skips the
        // request.
        if (!TextUtils.isEmpty(json)) {
            SonyCookedAudioInfo cookedAudioInfo = new SonyCookedAudioInfo(this, audioInfo, json);
            if (callback != null) callback.onResult(0, audioInfo, cookedAudioInfo);
            return;
        }
        SonyManager.getInstance().getTrackPlayUrl(audioInfo.id, email, token,
            new SonyManager.RequestListListener() {
                @Override public void onLoad() {}

                @Override public void onSuccess(Object object, SonyPagination sonyPagination, boolean more) {



                        String jsonStr = (String) object;
                        // An empty response body is reported as -7.
                        if (TextUtils.isEmpty(jsonStr)) {
                            if (callback != null) callback.onResult(-7, audioInfo, null);
                        } else {
                            if (callback != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    // Only the trackInfo object is kept as source data, and
                                    // SonyCookedAudioInfo later reads its url field; a missing key
                                    // or bad JSON gives -1.
                                    String sourceData = jsonObject.getString("trackInfo");
                                    SonyCookedAudioInfo cookedAudioInfo = new SonyCookedAudioInfo(SonyAudioInfoCooker.this, audioInfo, sourceData);
                                    callback.onResult(0, audioInfo, cookedAudioInfo);
                                    // The cache is written only after the callback runs, and only
                                    // when a callback was given, with a lifetime argument of 10 *
                                    // 60.
                                    LruJsonCache.get(HibyMusicSdk.context()).put(key, sourceData, 10 * 60);
                                } catch (JSONException e) {
                                    callback.onResult(-1, audioInfo, null);
                                }
                            }
                        }
                }

                @Override public void onFail(String jsonStr) {
                    if (callback != null) try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int resultCode = jsonObject.getInt("resultCode");
                        // Maps server result codes: -119 and -139 to -8, -1 and -15 to -10, and
                        // any other to -7; a body that is not JSON or lacks resultCode gives -3.
                        switch (resultCode){
                            case -119:
                            case -139:
                                callback.onResult(-8, audioInfo, null);
                                break;
                            case -1:
                            case -15:
                                callback.onResult(-10, audioInfo, null);
                                break;
                            default:
                                callback.onResult(-7, audioInfo, null);
                                break;
                        }
                    } catch (JSONException e) {
                        callback.onResult(-3, audioInfo, null);
                    }
                    // The error body is logged even when there is no callback.
                    LogWriter.getInstance().recordErrorLog(getClass().getSimpleName()+":"+jsonStr);

                }
            }
        );
    }

    public void cookSonyAudioInfo(HibyCookCallback callback,SonyAudioInfo sonyAudioInfo){
        // The offline check applies only when a callback is given; with a null callback, cooking
        // continues.
        if (!Util.isNetworkNormal(HibyMusicSdk.context()) && callback != null) {
            callback.onResult(-4, sonyAudioInfo, null);
            return;
        }

        SonyCookedAudioInfo cooked = (SonyCookedAudioInfo) sonyAudioInfo.getCookedAudioInfo();
        // Reuses source data from the item's earlier cooked result if it has not passed its
        // 15-minute lifetime, wrapping it in a new object whose lifetime starts again.
        if (cooked != null && cooked.getSourceDatas() != null && !cooked.isExpired()) {
                 cooked = new SonyCookedAudioInfo(SonyAudioInfoCooker.this, sonyAudioInfo, cooked.getSourceDatas());
                // This callback runs while holding the cooker's monitor.
                synchronized (SonyAudioInfoCooker.this){
                    if (callback != null) {
                        callback.onResult(0, sonyAudioInfo, cooked);
                    }
                }
                return;
        }
        cookAlbumAudio1Impl(callback,sonyAudioInfo);
    }
}
