/*
 * Glide target for covers fetched from a URL, guarding both callbacks against results that arrive
 * after the track changed. A bitmap reaches the widgets only when something is playing and its
 * uuid matches the requested track. A failure falls back to the default cover either when no
 * current track is known or when the current AudioInfo equals the requested one under equals(),
 * not uuid.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;

import com.bumptech.glide.request.animation.GlideAnimation;

public class OnlineCoverTarget extends SimpleTarget<Bitmap> {

    private final AudioInfo info;
    private final Context context;

    public OnlineCoverTarget(AudioInfo info, Context context) {
        super();
        this.info = info;
        this.context = context;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        if (PlayerManager.getInstance() != null && PlayerManager.getInstance().currentPlayingAudio() != null) {
            if (!PlayerManager.getInstance().currentPlayingAudio().equals(info)) {
                return;
            }
        }
        MusicWidgetHelper.refreshDefaultWidget(context);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if (PlayerManager.getInstance().currentPlayingAudio() != null) {
            if (!PlayerManager.getInstance().currentPlayingAudio().uuid().equals(info.uuid())) return;
        } else {
            return;
        }
        MusicWidgetHelper.updateWidgets(context, resource);
    }
}
