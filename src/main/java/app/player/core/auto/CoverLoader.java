package app.player.core.auto;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.auto.AutoMusicService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

/**
 * Hands a track's loaded cover to the service, or null when it could not be loaded.
 */
public class CoverLoader extends SimpleTarget<Bitmap> {
    private final AutoMusicService service;
    private final AudioInfo audioInfo;

    public CoverLoader(AutoMusicService service, AudioInfo audioInfo) {
        this.service = service;
        this.audioInfo = audioInfo;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        service.setCover(resource, audioInfo);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        service.setCover(null, audioInfo);
    }
}
