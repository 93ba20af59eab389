/*
 * Produces a cover bitmap for the track now playing, pushes it to registered callbacks and, when
 * JNIManager reports a client, to that client as well. updateDatas debounces through a Handler:
 * each call drops any pending message and schedules one 300 ms later, so a burst of calls loads
 * only once. updateDatasImpl picks the source (an online image URL, the file's embedded artwork, a
 * MusicInfo lookup or the default drawable), and every path ends in the shared Glide target that
 * feeds updateCover. A failed or empty load falls back to the default cover at most twice per
 * updateDatas call.
 */
package com.zalvira.music.helpers;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.glide.ArtworkFetcher;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.service.MediaInfoService;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.CoverListAdapter;

import app.media.MusicUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.RequestListener;

public class ChooseOnlineCoverCallbackHelper {

    /**
     * Set by the first getInstance call; that creation takes no lock.
     */
    public static ChooseOnlineCoverCallbackHelper mInstance;
    private final int UPDATE_DATAS = 103;
    private final int TIME_DELAY = 300;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * updateDatasImpl runs on that thread. The first getInstance call must therefore come from a
     * thread that has a Looper.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_DATAS:
                    updateDatasImpl();
                    break;
                default:
                    break;
            }
        }
    };
    private List<Callback> mList_Callback = new ArrayList<Callback>();
    /**
     * The last cover delivered to callbacks; it may be the copy scaled to 720x720.
     */
    private Bitmap mCover;
    /**
     * A reusable Glide request for MusicInfo models that caches source data on disk; it is built
     * once in the constructor.
     */
    private BitmapRequestBuilder<MusicInfo, Bitmap> mRequestBuilder;
    private SimpleTarget<Bitmap> mLoadBitmapTarget;
    private int mDeviceWidth = 0;
    /**
     * Counts default-cover fallbacks since the last updateDatas call; it stays below
     * COUNT_TRY_MAX.
     */
    private int mTryCount = 0;
    private final int COUNT_TRY_MAX = 2;

    /**
     * Caches the width after the first non-zero result. It falls back to 1000 when there is no
     * context or the lookup reports 0, so the result is never 0.
     */
    private int getDeviceWidth() {
        if (mDeviceWidth == 0) {
            if (HibyMusicSdk.context() != null) {
                mDeviceWidth = Util.getDeviceWidth(HibyMusicSdk.context());
            }
        }
        if (mDeviceWidth == 0) {
            mDeviceWidth = 1000;
        }
        return mDeviceWidth;
    }

    /**
     * Creates the cover cache directory, one level only via mkdir, before any cover is written
     * there.
     */
    private ChooseOnlineCoverCallbackHelper() {
        File cacheDir = new File(MediaInfoService.getCacheDir());
        if (!cacheDir.exists()){
            cacheDir.mkdir();
        }
        initGlideRequestBuilder();
    }

    public static ChooseOnlineCoverCallbackHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChooseOnlineCoverCallbackHelper();
        }
        return mInstance;
    }

    private ItemModel getSongInfo() {
        AudioInfo audio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        return new ItemModel(audio, true);
    }

    /**
     * Both listener methods return false, so Glide still calls the target's own onLoadFailed or
     * onResourceReady.
     */
    private void initGlideRequestBuilder() {
        mRequestBuilder = Glide.with(HibyMusicSdk.context()).from(MusicInfo.class).asBitmap()
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<MusicInfo, Bitmap>() {

                    @Override
                    public boolean onException(Exception arg0, MusicInfo arg1, Target<Bitmap> arg2, boolean arg3) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap arg0, MusicInfo arg1, Target<Bitmap> arg2, boolean arg3, boolean arg4) {

                        return false;
                    }
                });
        // The shared target for every load. A failure is reported as a null cover, so updateCover
        // can try the default image.
        mLoadBitmapTarget = new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                updateCover(null);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                updateCover(resource);
            }
        };
    }

    /**
     * Null covers are not delivered, and callbacks are notified in registration order.
     */
    private void notifyCallback(Bitmap cover) {
        if (cover == null) {
            return;
        }
        for (Callback action : mList_Callback) {
            action.onChooseOnlineCover(cover);
        }
    }

    private void resetTryCount() {
        mTryCount = 0;
    }

    /**
     * Only when a client is connected, a cover larger than 720 in both width and height is scaled
     * to 720x720 (1000x800 is scaled, 1000x600 is not). It is then encoded as JPEG at quality 100,
     * saved as cacheDir + displayName + "-" + artist + ".0" and sent natively. mCover and the
     * callbacks get the possibly scaled bitmap whether or not a client is connected.
     */
    private void updateCover(Bitmap cover) {
        Log.i("MMMM", "updateCover"+cover);
        if (null != cover && !cover.isRecycled()) {
            if (JNIManager.getInstance().haveClien()) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                if (cover.getHeight() > 720
                        && cover.getWidth() > 720) {
                    cover = BitmapTool.zoomBitmap(cover, 720, 720);
                }
                // A null result from zoomBitmap skips encoding and sending, and notifyCallback
                // then ignores it.
                if (null != cover) {
                    cover.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    byte[] coverBytes = bao.toByteArray();

                    AudioInfo audio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
                    if (audio != null) {
                        String filePath = MediaInfoService.getCacheDir() + audio.displayName() + "-" + audio.artist() + ".0";
                        FileUtil.writeBytesToFile(coverBytes,filePath);
                        Log.i("MMMM","save cover path = "+filePath);
                    }

                    com.zalvira.music.smartlink.server.JNIManager.native_notify_media_cover(coverBytes, coverBytes.length);
                }
            }
            mCover = cover;
            notifyCallback(mCover);
        } else {
            // For a failed or recycled result, the default cover is loaded at most COUNT_TRY_MAX
            // (2) times until the next updateDatas resets the count; after that nothing is
            // delivered.
            if (mTryCount < COUNT_TRY_MAX) {
                mTryCount++;
                updateDatasForDefaultCover();
            }
        }
    }

    /**
     * Decodes the bundled default drawable at 720x720 into the shared target.
     */
    private void updateDatasForDefaultCover() {

        Glide.with(HibyMusicSdk.context())
                .load(R.drawable.cover_default_icon).asBitmap()
                .override(720, 720).into(mLoadBitmapTarget);
    }

    /**
     * Loads from the image URL when isLoadOnlineImage says so. Otherwise it resolves a MusicInfo
     * and uses the default cover for the "defaultImg" marker, the embedded artwork read from the
     * local file when the image URL equals ArtworkFetcher.embeddedKey, and the MusicInfo request
     * builder in every other case.
     */
    private void updateDatasImpl() {
        ItemModel itemModel = getSongInfo();
        boolean isOnlineMusic = com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(itemModel);
        if (isOnlineMusic) {
            Glide.with(HibyMusicSdk.context())
                    .load(itemModel.mImageUrl).asBitmap()
                    .override(720, 720).into(mLoadBitmapTarget);
        } else {
            MusicInfo info = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            if ("defaultImg".equals(info.getImgUrl())) {
                updateDatasForDefaultCover();
                return;
            }
            String embeddedKey = ArtworkFetcher.embeddedKey(info);
            if (embeddedKey.equals(info.getImgUrl())) {
                // Embedded art is decoded from the InputStream with disk caching turned off.
                Glide.with(HibyMusicSdk.context()).from(InputStream.class).asBitmap()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new RequestListener<InputStream, Bitmap>() {
                            @Override
                            public boolean onException(Exception arg0, InputStream arg1, Target<Bitmap> arg2, boolean arg3) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap arg0, InputStream arg1, Target<Bitmap> arg2, boolean arg3, boolean arg4) {
                                return false;
                            }
                        })
                        .load(CoverListAdapter.fetchFromEmbedded(info.getLocalPath())).into(mLoadBitmapTarget);
            } else {
                mRequestBuilder.load(info).into(mLoadBitmapTarget);
            }

        }

    }

    public void chooseOnlineCover() {
        updateDatas();
    }

    /**
     * Removing a callback that was never registered does nothing.
     */
    public void removeChooseOnlineCoverCallback(Callback mCallback) {
        if (mList_Callback.contains(mCallback)) {
            mList_Callback.remove(mCallback);
        }
    }

    /**
     * A callback already registered is not added again, so each one is notified once per cover.
     */
    public void setChooseOnlineCoverCallback(Callback mCallback) {
        if (!mList_Callback.contains(mCallback)) {
            mList_Callback.add(mCallback);
        }
    }

    public interface Callback {
        void onChooseOnlineCover(Bitmap cover);
    }

    /**
     * Resets the fallback count and returns without scheduling when nothing is playing. It
     * replaces any pending message, so only the last call within 300 ms triggers a load.
     */
    public void updateDatas() {
        resetTryCount();
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo == null) {
            return;
        }
        if (mHandle.hasMessages(UPDATE_DATAS)) {
            mHandle.removeMessages(UPDATE_DATAS);
        }
        mHandle.sendEmptyMessageDelayed(UPDATE_DATAS, TIME_DELAY);
    }
}
