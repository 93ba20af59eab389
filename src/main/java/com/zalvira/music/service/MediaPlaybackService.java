/*
 * Publishes a media session through a MediaBrowserService. onCreate creates the session, lets it
 * handle media buttons and transport controls, advertises play and play/pause actions, attaches
 * SessionCallback and publishes the session token so browser clients can connect. The two update
 * helpers fill session metadata and playback state from PlayerManager's current audio.
 */
package com.zalvira.music.service;

import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MediaPlaybackService extends MediaBrowserService {
    private MediaSession mediaSession;

    private void initCallback() {
        mediaSession.setCallback(new SessionCallback());
    }

    /**
     * When no audio is current, the session keeps its previous metadata. The display icon is
     * always set to null.
     */
    private void updateMetadata() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo != null) {
            MediaMetadata metadata = new MediaMetadata.Builder().
                    putString(MediaMetadata.METADATA_KEY_TITLE, audioInfo.displayName()).
                    putString(MediaMetadata.METADATA_KEY_ARTIST, audioInfo.artist()).
                    putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, null).
                    build();
            mediaSession.setMetadata(metadata);
        }
    }

    /**
     * Reports the playing state at position 0 with normal speed 1.0.
     */
    private void updatePlaybackState() {
        PlaybackState playbackState = new PlaybackState.Builder().
                setState(PlaybackState.STATE_PLAYING, 0L, 1.0f).
                build();
        mediaSession.setPlaybackState(playbackState);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSession(this, MediaPlaybackService.class.getSimpleName());
        // Both flags are combined so that the session receives media button presses as well as
        // transport control commands.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder().
                setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE);
        mediaSession.setPlaybackState(stateBuilder.build());
        initCallback();
        // The token is available only after the session exists, so this call must follow the
        // session's creation.
        setSessionToken(mediaSession.getSessionToken());
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowser.MediaItem>> result) {

    }

    /**
     * Each override delegates to the base class, so transport commands currently get the base
     * class behavior.
     */
    private final class SessionCallback extends MediaSession.Callback {
        @Override
        public void onPlay() {
            super.onPlay();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
        }

        @Override
        public void onStop() {
            super.onStop();
        }
    }
}
