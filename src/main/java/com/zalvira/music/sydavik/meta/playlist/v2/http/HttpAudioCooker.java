/*
 * Turns HTTP and SMB playlist items into cooked infos by asking SydaVik to look up media metadata
 * for their URI. cookAsyn unwraps the item, rewrites its URI, then starts the lookup with a
 * Callback that holds the item and the caller's callback. The answer arrives through onComplete or
 * onErr. Result code 0 means an HttpCookedAudioInfo was built, and -1 means the lookup failed or
 * found nothing. Synchronous cook returns null and the Handler variant throws.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.http;

import android.os.Handler;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Cooks HTTP and SMB items by handing their URI to SydaVik's asynchronous meta lookup. Only
 * asynchronous cooking is provided, and both mode methods report mode 2.
 */
public class HttpAudioCooker implements IAudioCooker {
    private static final Logger logger = Logger.getLogger(HttpAudioCooker.class);

    /**
     * supportType() returns this same array instance, so a caller that changes it changes what
     * this cooker reports.
     */
    private static final int[] sSupportType = new int[]{
            HttpAudioInfo.MY_TYPE, 104
    };

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback cookCallback) {
        // Delegates with no prepare callback; the three-argument form does not read that argument.
        HttpAudioCooker.this.cookAsyn(info, cookCallback, null);
    }

    @Override
    public CookedAudioInfo cook(AudioInfo info) {
        return null;
    }

    @Override
    public int cookMode(int mode) {
        return 2;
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
    public void cookAsyn(AudioInfo info, HibyCookCallback callback, IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback) {
        // Container items are unwrapped to their audio; either cast throws ClassCastException if
        // the item is not an HttpAudioInfo.
        HttpAudioInfo audioInfo = info instanceof AudioInfoContainer ? (HttpAudioInfo) ((AudioInfoContainer) info).audio() : (HttpAudioInfo) info;

        // An item that is already cooked is reported at once, with a new cooked info built from
        // its existing detail, and the lookup below is still started.
        if (audioInfo.getCookedAudioInfo() != null) {
            callback.onResult(0, audioInfo, new HttpCookedAudioInfo(audioInfo, audioInfo.getCookedAudioInfo().detail(), HttpAudioCooker.this));
        }

        String muri = audioInfo.uri();
        if (muri.startsWith("smb") || muri.startsWith("http")) {
            muri = "[common]" + muri;

            if (SmbUtils.isUseHttpProxy) {
                muri = SmbUtils.getHttpProxyUrl(muri);
            }
        }

        LogPlus.e("###cookAsyn uri->" + muri);
        SydaVik.getInstance().getMetaInfoAsync(new GetMetaInfoHandle(muri, new Callback(audioInfo, callback)));
    }

    @Override
    public void cookAsyn(AudioInfo info, Handler handler) {
        throw new UnsupportedOperationException("HttpAudioCooker don't support async cook handler.");
    }

    /**
     * Carries the item and the caller's callback to the asynchronous lookup result; onComplete and
     * onErr each call the caller's callback once.
     */
    public class Callback implements GetMetaInfoHandle.GetMetaInfoCallback {
        HttpAudioInfo mInfo;
        HibyCookCallback mCb;

        public Callback(HttpAudioInfo info, HibyCookCallback cb) {
            this.mInfo = info;
            this.mCb = cb;
        }

        @Override
        public void onComplete(String uri, List<MediaInfo> infos) {
            AudioItem audioItem = null;
            // A null or empty result list is reported as code -1 with no cooked info.
            if (infos != null && !infos.isEmpty()) {
                if (mInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
                    // For ISO items, the entry whose index equals the item's index is used. If
                    // none matches, audioItem stays null and is still reported with code 0.
                    for (MediaInfo mediaInfo : infos) {
                        if (mInfo.index() == mediaInfo.index) {
                            audioItem = AudioItem.from(mediaInfo);
                            break;
                        }
                    }
                } else if (mInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                    // For CUE items, the first entry is taken and its start, name and length are
                    // replaced by the playlist item's own values.
                    audioItem = AudioItem.from(infos.get(0));
                    audioItem.startLocation = mInfo.startLocation();
                    audioItem.name = mInfo.displayName();
                    audioItem.length = mInfo.length();
                } else {
                    audioItem = AudioItem.from(infos.get(0));
                }

                mCb.onResult(0, mInfo, new HttpCookedAudioInfo(mInfo, audioItem, HttpAudioCooker.this));
            } else {
                LogPlus.e("###err code->-1###");
                mCb.onResult(-1, mInfo, null);
            }
        }

        @Override
        public void onErr(String uri, int errCode) {
            LogPlus.e("###err uri->" + uri + ",errCode->" + errCode);
            mCb.onResult(-1, mInfo, null);
        }
    }
}
