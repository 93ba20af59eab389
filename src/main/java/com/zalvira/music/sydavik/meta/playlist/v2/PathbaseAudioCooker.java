/*
 * Builds CookedAudioInfo for path-based playlist items by reading media metadata for the item's
 * file or URI. The synchronous cook() reads metadata directly and returns null when the file or
 * its metadata is missing. cookAsyn() instead queues a GetMetaInfoHandle with SydaVik and lets the
 * inner Callback turn the returned MediaInfo list into an AudioItem. Both paths unwrap an
 * AudioInfoContainer first and choose the track differently for ISO images and CUE entries.
 * Results go to the caller's HibyCookCallback with 0 for success and -1 for failure.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.TipsEvent;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 *
 * 对于PathbaseAudioInfo <br>
 */

public class PathbaseAudioCooker implements IAudioCooker {
    private static final Logger logger = Logger.getLogger(PathbaseAudioCooker.class);
    /**
     * supportType() returns this same array instance, so a change made by one caller is seen by
     * every caller.
     */
    private static final int[] sSupportType = {2};

    /**
     * Bridges the asynchronous metadata lookup to a HibyCookCallback for one item, reducing the
     * received MediaInfo list to a single AudioItem.
     */
    public class Callback implements GetMetaInfoHandle.GetMetaInfoCallback {
        PathbaseAudioInfo mInfo;
        HibyCookCallback mCb;
        public Callback(PathbaseAudioInfo info, HibyCookCallback cb) {
            mInfo = info;
            mCb = cb;
        }

        @Override
        public void onComplete(String uri, List<MediaInfo> infos) {
            // A null or empty list is handled like an error and reported with code -1 and no
            // cooked info.
            if (infos == null || infos.isEmpty()) {
                mCb.onResult(-1, mInfo, null);
                return;
            }

            AudioItem audio = null;
            if (mInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
                // particularly check for ISO playlistName
                for (MediaInfo mediaInfo : infos) {
                    if (mInfo.index() == mediaInfo.index) {
                        audio = AudioItem.from(mediaInfo);
                        break;
                    }
                }
            } else if(mInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE){
                // A CUE entry shares its file with other tracks, so the playlist item's start
                // location, name and length replace the values read from the file.
                audio=AudioItem.from(infos.get(0));
                audio.startLocation=mInfo.startLocation();
                audio.name=mInfo.displayName();
                audio.length=mInfo.length();
            }else {
                audio = AudioItem.from(infos.get(0));
            }

            mCb.onResult(0, mInfo, new PathbaseCookedAudioInfo(mInfo, audio, PathbaseAudioCooker.this));
        }

        @Override
        public void onErr(String uri, int retCode) {
            mCb.onResult(-1, mInfo, null);
        }
    }

    public PathbaseAudioCooker() {
        // setMetaCallback is called statically, so each new cooker registers this handler again.
        // The handler posts a TipsEvent with the metadata-failure text and the URI. Any Throwable,
        // such as a missing context, is only printed, so construction still succeeds.
        MediaMetaProvider.setMetaCallback(uri -> {
            try {
                EventBus.getDefault().post(new TipsEvent(HibyMusicSdk.context().getResources()
                                .getString(R.string.meta_failed) +"\n" + uri));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }



    @Override
    public CookedAudioInfo cook(AudioInfo info) {
        PathbaseAudioInfo audioInfo;
        // A container is unwrapped to its audio; in both cases the item must be a
        // PathbaseAudioInfo, or the cast throws ClassCastException.
        if (info instanceof AudioInfoContainer) {
            AudioInfoContainer infoContainer = (AudioInfoContainer) info;
            audioInfo = (PathbaseAudioInfo) infoContainer.audio();
        } else {
            audioInfo = (PathbaseAudioInfo)info;
        }

        CookedAudioInfo cookedAudioInfo = audioInfo.getCookedAudioInfo();
        // A cached result is reused only when it has a detail, and its MMQ flag is first refreshed
        // from the item.
        if (cookedAudioInfo != null && cookedAudioInfo.detail() != null) {
            cookedAudioInfo.setIsMmqEncoding(audioInfo.isMmqEncoding());
            return cookedAudioInfo;
        }

        File f = new File(audioInfo.uri());
        if (!f.exists()) {
            return null;
        }

        AudioItem audio = null;
        int isMmqEncoding = 0;
        String extension = Util.getExtension(audioInfo.uri());
        // The extension check ignores case, so both iso and ISO take this branch; this branch
        // leaves isMmqEncoding at 0.
        if (!TextUtils.isEmpty(extension) &&
                (extension.equalsIgnoreCase("iso"))) {
            List<MediaInfo> infos = MediaMetaProvider.getIsoMetaInfo(audioInfo.uri());
            if (infos == null) {
                return null;
            }
            for (MediaInfo info2 : infos) {
                if (audioInfo.index() == info2.index) {
                    audio = AudioItem.from(info2);
                    break;
                }
            }
        } else {

            MediaInfo mediaInfo = MediaMetaProvider.getMetaInfoSync(audioInfo.uri());
            if (mediaInfo == null) {
                return null;
            }
            audio = AudioItem.from(mediaInfo);

            audio.startLocation = (audioInfo.startLocation());
            audio.name = (audioInfo.displayName());
            isMmqEncoding = mediaInfo.isMmqEncoding;
            audio.isMmqEncoding = (isMmqEncoding);
            // 即，从cue中获取的歌曲
            if (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                audio.length = audioInfo.length();
            }

            Context context = HibyMusicSdk.context();

            // When the file's tags give no artist or album, or only the placeholder resource
            // string, the values stored on the playlist item are used instead.
            if (TextUtils.isEmpty(audio.artist)
                    || audio.artist.equals(context.getResources().getString(R.string.db_artist_name))) {
                audio.artist = audioInfo.mArtist;
            }
            if (TextUtils.isEmpty(audio.album)
                    || audio.album.equals(context.getResources().getString(R.string.db_album_name))) {
                audio.album = audioInfo.mAlbum;
            }
        }

        CookedAudioInfo cooks = new PathbaseCookedAudioInfo(audioInfo, audio, this);
        cooks.setIsMmqEncoding(isMmqEncoding);
        return cooks;
    }

    @Override
    public void cookAsyn(AudioInfo info, Handler handler) {

    }

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback callback) {
        // Delegates with no prepare callback.
        cookAsyn(info,callback,null);
    }

    @Override
    public void cookAsyn(AudioInfo info, HibyCookCallback callback, PrepareAudioPlayCallback prepare) {
        PathbaseAudioInfo audioInfo;
        if (info instanceof AudioInfoContainer) {
            AudioInfoContainer infoContainer = (AudioInfoContainer) info;
            audioInfo = (PathbaseAudioInfo) infoContainer.audio();
        } else {
            audioInfo = (PathbaseAudioInfo)info;
        }

        if(audioInfo.getCookedAudioInfo()!=null){
            callback.onResult(0, audioInfo, new PathbaseCookedAudioInfo(audioInfo, audioInfo.getCookedAudioInfo().detail(), this));
        }
        String path = audioInfo.mUri;

        // Paths starting with smb or http get the [common] prefix before the lookup; a local path
        // is passed as it is.
        String meraidanPrefix = "";

        if (path.startsWith("smb") || path.startsWith("http")) {
            meraidanPrefix = "[common]";
        }
        path = meraidanPrefix + path;


        // The result arrives later through Callback.onComplete or onErr, not from this method.
        PathbaseAudioCooker.Callback c = new PathbaseAudioCooker.Callback(audioInfo, callback);
        GetMetaInfoHandle handle = new GetMetaInfoHandle(path, c);
        SydaVik.getInstance().getMetaInfoAsync(handle);
    }

    // 同cookMode()
    @Override
    public int supportCookMode() {
        // Reports synchronous and callback modes, 1 | 2 = 3; the Handler mode bit is not in the
        // mask.
        return COOK_MODE_SYNC | COOK_MODE_ASYNC_CB;
    }

    @Override
    public int cookMode(int mode) {
        // Returns the same mask as supportCookMode() whatever mode is passed.
        return COOK_MODE_SYNC | COOK_MODE_ASYNC_CB;
    }
}
