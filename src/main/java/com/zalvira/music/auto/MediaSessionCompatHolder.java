/*
 * Keeps one lazily created MediaSessionCompat that publishes playback state and metadata and turns
 * session transport commands into PlayerManager calls. getInstance returns a single instance held
 * by a nested holder class. getMediaSession, setPlaybackState, setMetadata and updatePlaybackState
 * build the session on first use through createMediaSession. That method installs
 * MediaPlayCallback, a media-button PendingIntent aimed at LineCtrl, and an initial playing state.
 * Every published state comes from buildPlaybackState, which reuses one builder and samples the
 * current player position; release drops the session, controller and builder so the next call
 * rebuilds them.
 */
package com.zalvira.music.auto;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.zalvira.music.broadcast.LineCtrl;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.LineHandler;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.List;

public class MediaSessionCompatHolder {

    public static final String TAG = "MediaSessionHolder";

    /**
     * Built by createMediaSession and null after release; most public methods recreate it on
     * demand when they find it null.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Built by the first getPlaybackState call against the current session; release sets it back
     * to null.
     */
    public MediaControllerCompat mediaController;
    public MediaPlayListener mediaPlayListener;
    /**
     * Created once and kept through release, so a rebuilt session gets the same callback instance.
     */
    public MediaPlayCallback mediaPlayCallback;
    public CustomActionListener customActionListener;
    public PlaybackStateCompat.Builder stateBuilder;

    /**
     * Broadcast PendingIntent for ACTION_MEDIA_BUTTON targeting LineCtrl in this package; it is
     * rebuilt each time a session is created.
     */
    public PendingIntent mediaButtonIntent;

    /**
     * INSTANCE is built when this nested class is first loaded, on the first getInstance call, and
     * JVM class initialization runs that only once.
     */
    private static class SingletonHolder {
        public static final MediaSessionCompatHolder INSTANCE = new MediaSessionCompatHolder();

        public SingletonHolder() {}

        public static MediaSessionCompatHolder getInstance() {
            return INSTANCE;
        }
    }

    public static MediaSessionCompatHolder getInstance() {
        return MediaSessionCompatHolder.SingletonHolder.getInstance();
    }

    /**
     * Receives custom actions that MediaPlayCallback.onCustomAction forwards; if none is set, the
     * action is dropped.
     */
    public interface CustomActionListener {
        void onCustomAction(String action, Bundle extras);
    }

    public interface MediaPlayListener {
        void onPositionUpdate(long position, MediaSession mediaSession);
    }

    public void setOnMediaPlayListener(MediaPlayListener mediaPlayListener) {
        this.mediaPlayListener = mediaPlayListener;
    }

    /**
     * The inner callback calls this with MediaSessionCompatHolder.this, so it reads whichever
     * listener is set when the action arrives, not when the callback was created.
     */
    public static CustomActionListener getCustomActionListener(MediaSessionCompatHolder mediaSessionCompatHolder) {
        return mediaSessionCompatHolder.customActionListener;
    }

    public void setCustomActionListener(CustomActionListener customActionListener) {
        this.customActionListener = customActionListener;
    }

    /**
     * Inner, non-static class so it can reach the holder's listener; each transport command maps
     * to one PlayerManager or RoonServer call.
     */
    public class MediaPlayCallback extends MediaSessionCompat.Callback {

        /**
         * super is not called, so the base class's own key-to-transport mapping never runs;
         * LineCtrl.handleMediaKey decides what each key does, and true reports the event as
         * handled.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            LineCtrl.handleMediaKey(LineHandler.getInstance(), SydaVikApplication.getInstance(), mediaButtonEvent);
            return true;
        }

        @Override
        public void onStop() {
            super.onStop();
             PlayerManager.getInstance().stop();
        }

        /**
         * pos is in milliseconds. The local player seeks with it as is, while the other branch
         * divides by 1000, so 95,500 ms becomes an absolute seek to 95 seconds.
         */
        @Override
        public void onSeekTo(long pos) {
            if(!SydaVik.getInstance().isRoonFocusAudio()) {
                PlayerManager.getInstance().currentPlayer().seek(pos);
            }else{
                RoonServer.getInstance().seek(RoonServer.Seek_Mode.ABSOLUTE, (int)( pos / 1000));

            }
        }

        @Override
        public void onPlay() {
            // With no current playlist a play command does nothing, since there is nothing to
            // start.
            if (PlayerManager.getInstance().currentPlaylist() != null) {
                PlayerManager.getInstance().playOrPause(true);
            }

        }

        @Override
        public void onPause() {
            PlayerManager.getInstance().playOrPause(false);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            PlayerManager.getInstance().playNext();


        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            PlayerManager.getInstance().playPrevious();

        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // If no listener is set, the action is ignored.
            if (getCustomActionListener(MediaSessionCompatHolder.this) != null) {
                getCustomActionListener(MediaSessionCompatHolder.this).onCustomAction(action, extras);
            }
        }
    }

    /**
     * Overwrites mediaSession without checking it, so callers only reach this when the field is
     * null.
     */
    @SuppressLint("WrongConstant")
    private MediaSessionCompat createMediaSession(Context mContext) {
        mediaSession = new MediaSessionCompat(mContext, "HiByMusicSession");
        if (null == mediaPlayCallback) {
            mediaPlayCallback = new MediaPlayCallback();
        }

        ComponentName mediaButtonReceiver = new ComponentName(HibyMusicSdk.context().getPackageName(), LineCtrl.class.getName());
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras,
        // and Android 12 and later require an explicit mutability flag.
        this.mediaButtonIntent = PendingIntent.getBroadcast(HibyMusicSdk.context(), 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(mediaPlayCallback);
        mediaSession.setMediaButtonReceiver(this.mediaButtonIntent);
        // A PLAYING state is published before setActive(true), so the first state controllers see
        // has a position already taken from the player.
        mediaSession.setPlaybackState(buildPlaybackState(PlaybackStateCompat.STATE_PLAYING));
        mediaSession.setActive(true);
        return mediaSession;
    }

    /**
     * Returns 0 when no player exists, so states built before playback report position 0.
     */
    private int getCurrentPosition() {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer == null) {
            return 0;
        } else {
            return currentPlayer.currentPosition();
        }
    }

    /**
     * Republishes only when the player has drifted more than 300 ms from the last published
     * position. For example, published 10,000 and current 10,250 is skipped, while 10,400 triggers
     * a new state. A null state counts as stale.
     */
    public void syncPlaybackState() {
         long currentPosition = getCurrentPosition();
        PlaybackStateCompat playbackState = getPlaybackState();
                if (playbackState == null ||
                        Math.abs(currentPosition - playbackState.getPosition()) > 300) {
                    setPlaybackState(buildPlaybackState(playbackStateFor(PlayerManager.getInstance().isPlaying())));
                }
    }

     public MediaSessionCompat getMediaSession() {
        if (mediaSession == null) {
            return createMediaSession(HibyMusicSdk.context());
        }
        return mediaSession;
    }

    /**
     * Both branches make sure a session exists before its active flag is set.
     */
    public void setActive(boolean active) {
        if (active) {
            mediaSession = getMediaSession();
        } else {
            mediaSession = getMediaSession();
        }
        mediaSession.setActive(active);
    }

    /**
     * The session is made inactive before release. mediaPlayCallback and mediaButtonIntent stay
     * set, so a later createMediaSession reuses the callback.
     */
    public void release() {
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession.setCallback(null);
            mediaSession = null;
            mediaController = null;
            // Clearing the builder makes the next build start fresh with the default actions.
            stateBuilder = null;
        }
    }

    /**
     * Publishes a paused state first so controllers show pause before the session goes inactive;
     * with no session it returns without creating one.
     */
    public void deactivate() {
        if (mediaSession == null) {
            return;
        }
        mediaSession.setPlaybackState(buildPlaybackState(playbackStateFor(false)));
        mediaSession.setActive(false);
    }

    public void updatePlaybackState(boolean isPlaying) {
        if (mediaSession == null) {
            mediaSession = getMediaSession();
        }
        PlaybackStateCompat playbackState = buildPlaybackState(playbackStateFor(isPlaying));
        mediaSession.setPlaybackState(playbackState);
    }

    /**
     * Only two states come out of here: any true maps to PLAYING and any false to PAUSED.
     */
    private int playbackStateFor(boolean playing) {
        return playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
    }

    private PlaybackStateCompat buildPlaybackState(int state) {
        if (null == stateBuilder) {
            // Seek, play, pause, stop and skip are advertised. The builder is kept and reused, so
            // each build overwrites the previous state.
            stateBuilder = new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_SEEK_TO
                            | PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_STOP
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        }
        // Speed 1 with the elapsedRealtime stamp lets clients extrapolate position from the last
        // update; a state at 5,000 ms stamped 2 s ago reads as about 7,000 ms while playing.
        stateBuilder.setState(state, getCurrentPosition(), 1, SystemClock.elapsedRealtime());

        return stateBuilder.build();
     }
    /**
     * Same lazy creation as getMediaSession, but calling createMediaSession directly.
     */
    public void setPlaybackState(PlaybackStateCompat playbackState) {
        if (mediaSession == null) {
            mediaSession = createMediaSession(HibyMusicSdk.context());
        }
        mediaSession.setPlaybackState(playbackState);
    }

    /**
     * Creates the session if needed, so metadata can be set before any state has been published.
     */
    public void setMetadata(MediaMetadataCompat metadata) {
        if (mediaSession == null) {
            mediaSession = getMediaSession();
        }
        mediaSession.setMetadata(metadata);

    }

    /**
     * The controller is built only on the first call after creation or release, and only that call
     * returns its state. Every later call returns null.
     */
    public PlaybackStateCompat getPlaybackState() {
        if (mediaController == null) {
            this.mediaController = new MediaControllerCompat(HibyMusicSdk.context(), getMediaSession());
            return this.mediaController.getPlaybackState();
        }
        return null;
    }

    /**
     * Static and independent of the holder. It returns a component only when exactly one receiver
     * in this package handles ACTION_MEDIA_BUTTON; none gives null silently, and several give null
     * after a warning.
     */
    public static ComponentName findMediaButtonReceiver(Context context) {
        Intent queryIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        queryIntent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(queryIntent, 0);
        if (resolveInfos.size() == 1) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        } else if (resolveInfos.size() > 1) {
              Log.w("MediaButtonReceiver",
                    "More than one BroadcastReceiver that handles " +
                            Intent.ACTION_MEDIA_BUTTON + " was found, returning null.");
        }
        return null;
    }
}
