/*
 * Reads the player's current state for remote clients and converts it into formats ready to send.
 * Track metadata is returned as BriefMetaInfo, cover art as JPEG bytes, and the playlist name and
 * uuid as strings. Play mode and state are returned as int codes, and the mode codes match those
 * MediaCtrlService.setPlayMode accepts. Metadata comes from the cooked detail of an AudioInfo, and
 * the audio is cooked on demand when none is cached. Cover art has two paths: a blocking getCover
 * that reads a cached file or loads through ImageLoader, and a listener-based getCover that posts
 * a load to a lazily built, shared Glide request. Both paths shrink large images with zoomBitmap
 * before JPEG encoding.
 */
package com.zalvira.music.smartlink.service;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.media.MusicUtils2;
import app.musicdb.MusicInfoStore;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.tools.AudioTools;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;

import com.bumptech.glide.request.RequestListener;

public class MediaInfoService {


    /******************************************* 媒体 **********************************************/
    public static BriefMetaInfo getCurMetaInfo(){
        AudioInfo currentPlayAudio = PlayerManager.getInstance().currentPlayingAudio();
        return getAudioInfo(currentPlayAudio);
    }

    /**
     * Never returns null. A null audio, or a cook that produced nothing, yields a fresh
     * BriefMetaInfo after reset(). Cached cooked info is used directly; otherwise cookAudioInfo
     * runs.
     */
    public static BriefMetaInfo getAudioInfo(AudioInfo audioInfo){
        BriefMetaInfo briefMetaInfo = null;
        if(audioInfo != null){
            if(audioInfo.getCookedAudioInfo()!= null){
                briefMetaInfo = audioDetail2MetaInfo(audioInfo.getCookedAudioInfo().detail());
            } else {
                briefMetaInfo = cookAudioInfo(audioInfo);
            }
        }

        if(briefMetaInfo == null) {
            briefMetaInfo = new BriefMetaInfo();
            briefMetaInfo.reset();
        }
        return briefMetaInfo;
    }

    //cook 为异步实现，添加判断当cookedAudioInfo为空时，本地主动cook一次。
    private static BriefMetaInfo cookAudioInfo(AudioInfo audioInfo) {
        // The one-element array lets the callback write the result. cookSync is tried first. If it
        // returns null, the asynchronous cook is started and the method returns whatever the array
        // holds at that moment.
        final BriefMetaInfo[] briefMetaInfo = new BriefMetaInfo[1];
        CookedAudioInfo cookedAudioInfo = AudioInfoCooker.cookSync(audioInfo);
        if (cookedAudioInfo != null) {
            AudioDetail detail = cookedAudioInfo.detail();
            briefMetaInfo[0] = audioDetail2MetaInfo(detail);
        }else {
            AudioInfoCooker.cook(audioInfo, new HibyCookCallback() {
                @Override
                public void onResult(int cookId, AudioInfo audioinfo, CookedAudioInfo cookedAudioInfo) {
                    // A negative cookId leaves the array untouched, so the caller falls back to a
                    // reset BriefMetaInfo.
                    if (cookId >= 0) {
                        AudioDetail detail = cookedAudioInfo.detail();
                        briefMetaInfo[0] = audioDetail2MetaInfo(detail);
                    }
                }
            });
        }
        return briefMetaInfo[0];
    }

    @NonNull
    public static BriefMetaInfo audioDetail2MetaInfo(AudioDetail detail) {
        BriefMetaInfo briefMetaInfo = new BriefMetaInfo();
        // The light value and the MMQ sample rate come from the player, not from detail. They
        // therefore describe the currently playing track even when detail belongs to another
        // audio.
        int currnetPlayingMusicLightValue = PlayerManager.getInstance().getCurrnetPlayingMusicLightValue();
        int currnetMmqSampleRate = PlayerManager.getInstance().getCurrnetMmqSampleRate();
        briefMetaInfo.setSongName(detail.name);
        briefMetaInfo.setArtist(detail.artist);
        briefMetaInfo.setAlbum(detail.album);
        briefMetaInfo.setYear(detail.year);
        briefMetaInfo.setStyle(detail.style);
        briefMetaInfo.setDuration(detail.length);
        briefMetaInfo.setFileSize(detail.size);
        briefMetaInfo.setBitRate(detail.bitRate);

        briefMetaInfo.setSampleBits(detail.sampleSize);
        briefMetaInfo.setChannels(detail.channel);
        briefMetaInfo.setFilePath(detail.path);

        briefMetaInfo.setNote("");

        // MMQ 功能开启时使用专用格式码和 MMQ 采样率
        if (currnetPlayingMusicLightValue == 1 && Util.checkIsOpenMmqFunction()) {
            briefMetaInfo.setSongformat(64192);
            briefMetaInfo.setSampleRate(currnetMmqSampleRate);
        } else if (currnetPlayingMusicLightValue == 2 && Util.checkIsOpenMmqFunction()) {
            briefMetaInfo.setSongformat(64193);
            briefMetaInfo.setSampleRate(currnetMmqSampleRate);
        } else {
            briefMetaInfo.setSongformat(detail.saformat);
            briefMetaInfo.setSampleRate(detail.sampleRate);
        }
        briefMetaInfo.setQuality(detail.quality);
        return briefMetaInfo;
    }


    /**
     * Returns JPEG bytes of the playing track's cover, or null when nothing is playing or no image
     * is found. A cached file named displayName-artist.0 is preferred; a title Song by Band reads
     * <cache>/Tmp/Song-Band.0. Otherwise ImageLoader loads synchronously from a URI built from the
     * audio's path meta, which blocks the caller.
     */
    public static byte[] getCover(){

        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayingAudio();
        byte[] ret = null;
        Bitmap bitmap = null;
        if (currentAudio != null) {
            String pics = getCacheDir() + currentAudio.displayName() + "-" + currentAudio.artist() + ".0";
            File file = new File(pics);
            Log.i("MMMM", "get cover path = " + pics);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pics);
            } else {
                String path = (String) currentAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
                bitmap = ImageLoader.getInstance().loadImageSync("audio-meta-" + "file://" + path);
            }

            //缩小图片提高传输速度
            if (bitmap != null && bitmap.getHeight() > 720 && bitmap.getWidth() > 720) {
                bitmap = zoomBitmap(bitmap, 720, 720);
            }
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            ret = baos.toByteArray();
        }
        return ret;
    }

    public static String getCacheDir(){
        // Uses JNIManager's context when it has one, otherwise the SDK context. Either way the
        // path ends with a separator, so callers append a file name directly.
        String cachePath = (JNIManager.getContext() == null? HibyMusicSdk.context().getCacheDir().getPath()+ File.separator+"Tmp"+File.separator:
                JNIManager.getContext().getCacheDir().getPath() + File.separator + "Tmp"+File.separator);
        return cachePath;
    }

    /** 获取播放列表名字
     *
     * @return 播放列表名字
     */
    public static String getCurPlaylistName(){
        // A named playlist is reported with the 2#1@[02] prefix that createPlaylist strips; when
        // there is no name, a fixed placeholder string is returned instead.
        String playListName = PlayerManager.getInstance().currentPlaylistName();
        if(TextUtils.isEmpty(playListName)){
            playListName = "|.JiShiHouBo.|";
        }else {
            playListName = "2#1@[02]" + playListName;
        }
        return playListName;
    }

    public static String getCurPlayUuid(){
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if(audioInfo != null){
            return audioInfo.uuid();
        }
        // This exact spelling, unkown, is the value reported when nothing is playing.
        return "unkown";
    }

    // 1：顺序，2：列表循环，3：单曲循环，4：随机
    public static int getPlayMode(){
        // ret starts at 1, so a mode outside the four listed cases is reported as order.
        int ret = 1;
        PlayMode playMode = PlayerManager.getInstance().currentPlayMode();
        switch (playMode){
            case ORDER:
                ret = 1;
                break;
            case RANDOM:
                ret = 4;
                break;
            case SINGLE:
                ret = 3;
                break;
            case LIST_LOOP:
                ret = 2;
                break;
        }
        return ret;
    }

    // 1：播放，2：暂停，3：停止，4：加载中，5：错误
    public static int getPlayState(){
        int ret = 3;
        MediaPlayer.PlayerState playerState = PlayerManager.getInstance().currentPlayState();
        // Any player state not listed here falls to the default branch and is reported as 2.
        switch (playerState){
            case STOP:
                ret = 3;
                break;
            case Error:
                ret = 5;
                break;
            case PREPARING:
                ret = 4;
                break;
            case PLAYING:
                ret = 1;
                break;
            default:
                ret = 2;
                break;
        }

        return ret;
    }

    public static int getProgress(){
        return PlayerManager.getInstance().currentPosition();
    }

    /************************************** 音量 ********************************************/
    public static int getCurVolume(){
        int value = 0;
        value = AudioTools.getCurMusicVolume(InitUtil.getApplicationContext());
        return value;
    }

    public interface ICoverPrepareLisenter {
        public void CoverProPareFailed();
        public void CoverProPareSuccess(byte[] data);
    }


    /**
     * Built on the first call to the listener-based getCover and reused afterwards. Both listener
     * methods return false, so Glide still delivers results and failures to the SimpleTarget in
     * getCover.
     */
    private static BitmapRequestBuilder<MusicInfo, Bitmap> requestBuilder;
    /**
     * Reports exactly one outcome through the listener: success with JPEG bytes after an optional
     * shrink to the 720 limit, or failure when bitmap is null.
     */
    private static void sortingBitmap(Bitmap bitmap, ICoverPrepareLisenter lisenter) {
        byte[] ret = null;
        //缩小图片提高传输速度
        if (bitmap != null && bitmap.getHeight() > 720 && bitmap.getWidth() > 720) {
            bitmap = zoomBitmap(bitmap, 720, 720);
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            ret = baos.toByteArray();
            lisenter.CoverProPareSuccess(ret);
        }else
        {
            lisenter.CoverProPareFailed();
        }
    }

    /**
     * 按目标尺寸缩放图片，并从较长边裁去一部分
     */
    private static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Scales by the shorter side and offsets the crop along the longer side. For a 1440x960
        // image and 720x720 target, the scale is 0.75, needX is (1440 - 960) / 2 = 240 and x is
        // 1200, so the region starts at x 240 and is about 900x720 after scaling. For a square
        // image the scale is w / width, so 1000x1000 becomes 720x720.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = 0.f;
        float scaleHeight = 0.f;
        Matrix matrix = new Matrix();

        int needX = 0;
        int needY = 0;
        int x = width;
        int y = height;
        if (width > height) {
            scaleHeight = ((float) h) / height;
            scaleWidth = scaleHeight;
            needX = (width - w * height / h) / 2;
            x = width - needX;
        }  else if (width < height) {
            scaleWidth = ((float) w) / width;
            scaleHeight = scaleWidth;
            needY = (height - h * width / w) / 2;
            y = height - needY;
        } else {
            scaleWidth = ((float) w) / width ;
            scaleHeight = scaleWidth;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        try {
            return Bitmap.createBitmap(bitmap, 0 + needX, 0 + needY, x, y, matrix, true);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return bitmap;
        }

    }

    /**
     * Fails at once through the listener when nothing is playing. Otherwise it resolves the
     * track's MusicInfo on the calling thread and posts the Glide load to handler. Both Glide
     * outcomes end in sortingBitmap, so the listener hears back once the load finishes.
     */
    public static void getCover(final ICoverPrepareLisenter lisenter, final Handler handler) {
        if (requestBuilder == null) {
            requestBuilder = Glide.with(HibyMusicSdk.context()).from(MusicInfo.class).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<MusicInfo, Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap resource, MusicInfo model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onException(Exception e, MusicInfo model, Target<Bitmap> target, boolean isFirstResource) {
                    // Both branches return false. A non-null error is also passed to MusicInfoStore as
                    // a failed cover load.
                    if (e == null) {
                        return false;
                    } else {
                        HibyMusicSdk.printStackTrace(e);
                        MusicInfoStore.getInstance().mergeAndSave(model);
                        return false;
                    }
                }
            });
        }
        final MusicInfo musicInfo;
        AudioInfo currentAudio = PlayerManager.getInstance().currentPlayingAudio();
        if (currentAudio != null) {
            musicInfo = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(currentAudio, true));
        }else
        {
            lisenter.CoverProPareFailed();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                requestBuilder.load(musicInfo).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        sortingBitmap(resource, lisenter);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        sortingBitmap(null, lisenter);
                    }
                });
            }
        });
    }

}
