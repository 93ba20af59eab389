package com.zalvira.music.sydavik.player;

import android.graphics.Bitmap;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.xmodule.IXModule;

/**
 *
 * IPlayer is the interface for Player Controller
 * If you want to perform any operation on media playing
 *  you will use IPlayer
 *
 */
public interface IPlayer extends IXModule {
    /**
     * Volume and connection events, kept apart from PlayerStateListener so a caller can watch them
     * alone.
     */
    interface BaseStateListener {
        void onVolumeChange(IPlayer player, int curLevel);
        void onConnectionStateChange(IPlayer player, ConnectionState connectionState);
    }

    /**
     * Result callback shared by addToPlaylist and getOutputInfo; isSuccess gives the outcome and
     * item is the audio it concerns.
     */
    interface PlayItemCallBack {
        void callback(boolean isSuccess, AudioItem item);
    }

    /**
     * Used to provide PlayerStateListener
     */
    interface PlayerStateListener {
        /**
         * Called when the player reports an error
         * @param p
         * @param errorCode
         */
        void onError(IPlayer p, int errorCode);

        /**
         * Notify whenever the render changes
         * @param p
         * @param mediaRender
         */
        void onRenderChange(IPlayer p, MediaPlayer.MediaRender mediaRender);

        /**
         * Notify when play mode changed
         * @param p
         * @param playMode
         */
        void onPlayModeChanged(IPlayer p, PlayMode playMode);

        /**
         * Send when player stops
         * @param p
         */
        void onStop(IPlayer p);

        /**
         * Send before the audio is ready to play
         * @param p
         * @param itemInfo
         */
        void onPreparing(IPlayer p, AudioInfo itemInfo);

        /**
         * Notify after player actually started playing
         * @param p
         * @param itemInfo
         */
        void onAudioStarted(IPlayer p, AudioInfo itemInfo);

        /**
         * These three arrive on their own after preparing, so metadata, cover and lyric paths can
         * each show up at a different time.
         */
        void onMetaAvailable(IPlayer p, AudioInfo itemInfo);

        void onCoverAvailable(IPlayer p, Bitmap cover);

        void onLyricAvailable(IPlayer p, String lyricPath, String extraPath);

        /**
         * Notify when an audio is complete
         * @param p
         * @param itemInfo
         */
        void onAudioComplete(IPlayer p, AudioInfo itemInfo);

        /**
         * Paired with onStop, these report pausing and resuming without a full stop.
         */
        void onResume(IPlayer p);
        void onPause(IPlayer p);
    }

    /**
     * Compatibility with MediaPlayer
     * @return
     */
    MediaPlayer.PlayerState currentPlayState();

    String getCurrentLyric();

    /**
     * Current play item playlist name
     */
    String currentPlaylistName();

    /**
     * Current playing item index of the playlist
     */
    int currentPosition();

    /**
     * Current play item duration
     */
    int currentAudioDuration();

    Playlist currentPlaylist();

    /**
     * Return the current playing item
     * @return
     */
    AudioInfo currentPlayingAudio();

    void setCurrentPlaylist(final Playlist currentPlaylist);

    void setPlayMode(final PlayMode pm);
    PlayMode currentPlayMode();
    void nextPlayMode();

    /**
     * return the bitmap
     * @return
     */
    Bitmap getCurrentCover();

    /**
     * @param callback
     * @return
     */
    boolean addToPlaylist(PlayItemCallBack callback);

    /**
     * The callback is passed to the IAudioCooker that prepares the audio for playback.
     */
    boolean play(IAudioCooker.PrepareAudioPlayCallback callback);

    /**
     * Play a item by its index
     * @param index
     * @return
     */
    boolean playIndex(int index);
    /**
     * Overloads choose between the current playlist and an explicit one, and may add a destIndex
     * and a preparation callback.
     */
    boolean playIndex(int index, int destIndex);
    boolean playIndex(Playlist playlist, int index);
    boolean playIndex(Playlist playlist, int index, IAudioCooker.PrepareAudioPlayCallback callback);
    boolean playIndex(Playlist playlist, int index, int destIndex);
    boolean playIndex(Playlist playlist, int index, int destIndex, IAudioCooker.PrepareAudioPlayCallback callback);

    /**
     * The flag picks the direction, pausing when true, instead of toggling the state.
     */
    boolean playOrPause(boolean pause);
    boolean playPrevious();
    boolean playNext();

    boolean play();
    void stop();
    void clear();
    boolean playAudio(AudioInfo itemInfo);

    /**
     * Seek to the position of the current playing item
     * @param position
     */
    boolean seek(long position);


    /**
     * Hooks for the host to call when the app comes to the foreground or goes to the background.
     */
    void onMoveToForeground();
    void onMoveToBackground();

    boolean isPlaying();



    /**
     * Check this before calling the volume methods below.
     */
    boolean hasVolCtrl();
    int getMaxVolLevel();
    int getCurVolLevel();
    void setCurVolLevel(int volLevel);
    void volUp();
    void volDown();

    boolean getOutputInfo(PlayItemCallBack callback);

    /**
     * Link state reported through BaseStateListener.onConnectionStateChange.
     */
    enum ConnectionState {
        Connected,
        Connecting,
        Disconnected,
        Reconnecting
    }
}
