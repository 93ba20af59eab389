/*
 * Prepares a playlist entry for playback by making sure it has an unexpired cooked form, then
 * starts the player with it. playIndex runs execCook with a PlayIndexCookCallback, and that
 * callback's onComplete calls playInternal. execCook reuses a valid cached cooked info, or else
 * asks the cooker registered for the audio type. It tries a synchronous cook first and falls back
 * to an asynchronous one, reporting failure through the callback and, for asynchronous failures,
 * the error dialog. playInternal works out the URI, start and end positions and track index from
 * the source info, hands them to SydaVik, then publishes the metadata.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.sydavik.ErrorPlay;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import org.apache.log4j.Logger;

public class PlayIndexCookImpl {
    private static final Logger logger = Logger.getLogger(PlayIndexCookImpl.class);

    private static PlayIndexCookImpl instance = null;

    /**
     * Lazily creates the single instance on the first call and returns that same instance on every
     * later call.
     */
    public static PlayIndexCookImpl getInstance() {
        if (instance == null) {
            instance = new PlayIndexCookImpl();
        }
        return instance;
    }

    /**
     * Always returns true, because the result only means the cook was started. Playback happens
     * later in PlayIndexCookCallback.onComplete, and a cook failure is only logged there.
     */
    public boolean playIndex(String playlistName, AudioInfo audio, int index, int startLocations) {
        execCook(playlistName, audio, index, new PlayIndexCookCallback(index, startLocations), true);
        return true;
    }

    /**
     * Each path through execCook ends in one of these two methods, called either directly or from
     * the asynchronous cook result.
     */
    public interface CookCallback {
        void onComplete(AudioInfo audio);

        void onError();
    }

    /**
     * isPlayNext is final so the anonymous async callback can capture it; it is only forwarded to
     * the error dialog.
     */
    public static void execCook(String playlistName, AudioInfo audio, int index, CookCallback callback, final boolean isPlayNext) {
        CookedAudioInfo cookedAudioInfo = audio.getCookedAudioInfo();
        // A cached result is reused only when all three conditions hold: the audio is flagged
        // cooked, the cooked info is present, and it is not expired. Otherwise the audio is cooked
        // again.
        if (audio.isCooked() && cookedAudioInfo != null && !cookedAudioInfo.isExpired()) {
            callback.onComplete(audio);
            return;
        }

        IAudioCooker cooker = AudioInfoCooker.findCooker(audio.type());
        if (cooker == null) {
            logger.error("playIndex error, can't find cooker for type : "+audio.type());
            callback.onError();
            return;
        }
        // The mode is a bit set. With mode 3, a synchronous cook that returns null falls through
        // to the asynchronous cook. With mode 1 and a null result, control reaches the final error
        // at the end.
        int cookMode = cooker.cookMode(audio.type());
        // bit 0: synchronous cook supported
        if ((cookMode & 1) != 0) {
            CookedAudioInfo cookedInfo = cooker.cook(audio);
            if (cookedInfo != null) {
                audio.setCookedAudioInfo(cookedInfo);
                callback.onComplete(audio);
                return;
            }
        }

        // bit 1: asynchronous cook supported
        if ((cookMode & 2) != 0) {
            cooker.cookAsyn(audio, new HibyCookCallback() {
                @Override
                public void onResult(int cookResult, AudioInfo audio, CookedAudioInfo newCookedInfo) {
                    // A result of 0 is success; any other code leads to onError and an error
                    // dialog.
                    if (cookResult == 0) {
                        audio.setCookedAudioInfo(newCookedInfo);
                        callback.onComplete(audio);
                    } else {
                        // map cook result codes to player error types
                        int mErrorType = 257;
                        if(cookResult == -2){
                            mErrorType = 261;
                        }else if(cookResult == -3){
                            mErrorType = 262;
                        }else if(cookResult == -4){
                            mErrorType = 263;
                        }else if(cookResult == -6){
                            mErrorType = 265;
                        }else if(cookResult == -11){
                            mErrorType = 276;
                        }else if(cookResult == -12){
                            mErrorType = 277;
                        }else if(cookResult == -16){
                            mErrorType = 281;
                        }else if(cookResult == -17){
                            mErrorType = 288;
                        } else if (cookResult == -9) {
                            mErrorType = 264;
                        } else if (cookResult == -14) {
                            mErrorType = 279;
                        }else if(cookResult == -15){
                            mErrorType = 280;
                        }

                        // The caller's onError runs before the dialog is shown.
                        callback.onError();
                        ErrorPlay.getInstance().showErrorPlayDialog(mErrorType, true, isPlayNext);
                    }
                }
            });
            // Returning here keeps the final error branch from firing while the asynchronous cook
            // is still pending.
            return;
        }

        logger.error("exec error,  can't cook audio " + audio.toString());
        callback.onError();
    }

    /**
     * Inner callback that remembers the requested index and start position. Success forwards to
     * playInternal, while failure only logs, so nothing plays.
     */
    public class PlayIndexCookCallback implements CookCallback {
        int index;
        int startLocation;

        public PlayIndexCookCallback(int index, int startLocation) {
            this.index = index;
            this.startLocation = startLocation;
        }

        @Override
        public void onComplete(AudioInfo audio) {
            playInternal(audio, index, startLocation);
        }

        @Override
        public void onError() {
            logger.error("PlayIndexCookCallback error");
        }
    }

    public boolean playInternal(AudioInfo audio, int index, int startLocation) {
        // An AudioInfo that is not an AudioInfoContainer throws ClassCastException here; the null
        // check only catches a null audio.
        AudioInfoContainer container = (AudioInfoContainer)audio;
        if (container == null) {
            logger.error("playInternal error, no AudioInfo found at index " + index);
            return false;
        }
        CookedAudioInfo cookedInfo = container.getCookedAudioInfo();
        if (cookedInfo == null) {
            logger.error("playInternal error, no cooked audio found at index " + index);
            return false;
        }

        SydaVik sydaVik = SydaVik.getInstance();

        // Defaults are track 0 and end -1; -1 is what play receives whenever no end position is
        // computed.
        int trackIndex = 0;
        int loactionEnd = -1;
        AudioEntry entry = cookedInfo.audioEntry();
        String uri = entry.getUri();
        // URIs starting with smb or http (which also matches https) get the "[common]" prefix
        // before they reach play.
        if (uri.startsWith("smb") || uri.startsWith("http")) {
            uri = "[common]" + uri;
        }
        // Recorded before play is called, so it stays set even if play returns false.
        sydaVik.setCurrentPlayingAudioInfo(audio);
        if (container.audio() instanceof PathbaseAudioInfo) {
            IPlaylist.PlaylistItemInfo.FromWhere type = ((PathbaseAudioInfo)container.audio()).fromWhere();
            // ISO items keep the requested start and take their track number from the source info.
            if (type == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
                trackIndex = ((PathbaseAudioInfo) container.audio()).index();
                loactionEnd = -1;
            } else if (type == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                int cueStartLocation = ((PathbaseAudioInfo) container.audio()).startLocation();
                trackIndex = 0;
                startLocation = (startLocation < cueStartLocation) ? cueStartLocation : startLocation;
                int length = ((PathbaseAudioInfo) container.audio()).length();
                loactionEnd = (length > 0) ? (length + cueStartLocation) : -1;
            } else {
                int cueStartTime = ((PathbaseAudioInfo) container.audio()).startLocation();
                if (cueStartTime != 0) {
                    startLocation = cueStartTime;
                    int length = ((PathbaseAudioInfo) container.audio()).length();
                    loactionEnd = (length > 0) ? (length + cueStartTime) : -1;
                }
            }
        }

        boolean ret = sydaVik.play(uri, startLocation, loactionEnd, trackIndex, entry.getExtra(), null);
        // Metadata is published whether or not play succeeded.
        sydaVik.notifyMeta(cookedInfo.toAudioItem());
        return ret;
    }
}
