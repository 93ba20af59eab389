/*
 * Glide target that hands a loaded local cover bitmap to MusicWidgetHelper.updateWidgets, which
 * rounds it and redraws every widget instance. On failure it logs the exception. It then resets
 * the widgets to the default cover on the UI thread, but only if the failed track's uuid equals
 * the one now playing, so a late failure for an older track does not wipe a newer cover.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.SydaVikApplication;

import com.bumptech.glide.request.animation.GlideAnimation;

public class MusicInfoCoverTarget extends SimpleTarget<Bitmap> {

    private final AudioInfo info;
    private final Context context;
    public MusicInfoCoverTarget(AudioInfo info, Context context) {
        super();
        this.info = info;
        this.context = context;
    }

    public static void refreshDefaultWidgetSafely(Context context) {
        MusicWidgetHelper.refreshDefaultWidget(context);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (e != null) HibyMusicSdk.printStackTrace(e);
        super.onLoadFailed(e, errorDrawable);
        if (null != PlayerManager.getInstance().currentPlayingAudio()) {
            if (PlayerManager.getInstance().currentPlayingAudio().uuid().equals(info.uuid())) {
                SydaVikApplication.runOnUiThread(() -> refreshDefaultWidgetSafely(context));
            }
        }

    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Success is applied without checking which track is currently playing.
        MusicWidgetHelper.updateWidgets(context, resource);

    }
}
