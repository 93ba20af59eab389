/*
 * Keeps one process-wide android.media.session.MediaSession, created lazily, and pushes playback
 * state, metadata and queue into it. Every PlaybackState is built from one cached
 * PlaybackState.Builder. That builder carries the allowed transport actions and two custom
 * actions, play mode and sleep timer, whose icons come from the current play mode and the
 * remaining timer minutes. Transport commands from the system arrive at the inner MediaCallback,
 * which drives PlayerManager directly or forwards to the registered MediaSessionListener. release
 * discards the session and the cached builder, and later setters build new ones.
 */
package app.media2;

import app.harmony.SleepTimerManager;

import playbar.PlayBarEvent;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.zalvira.music.broadcast.LineCtrl;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.LineHandler;
import com.zalvira.music.tools.OsBuildTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import com.zalvira.music.R;

public class MediaSessionManager {

    public static final Logger LOGGER = Logger.getLogger(MediaSessionManager.class);
    public static final String TAG = "MediaSessionHolder";
    /**
     * Custom action IDs. The first two are added to every builder, and a tap on either comes back
     * through MediaCallback.onCustomAction to the listener.
     */
    public static final String PLAY_MODE_ACTION = "com.zalvira.music.play.mode";
    public static final String TIMING_STOP_ACTION = "com.zalvira.music.timing.stop";
    public static final String MY_FAV_ACTION = "com.zalvira.music.my.fav";

    /**
     * The nested holder class is initialised on first access, so the single instance is created
     * lazily by the JVM's class initialisation.
     */
    public static class SingletonHolder {
        public static final MediaSessionManager INSTANCE = new MediaSessionManager();
        public static MediaSessionManager getInstance(){
            return INSTANCE;
        }
    }

    /**
     * Receives the session commands the manager does not handle alone: custom actions, search and
     * media-ID requests, and queue skips after the player has already jumped. onPlay arrives here
     * only when PlayerManager has no current playlist.
     */
    public interface MediaSessionListener {
        void onCustomAction(String action, Bundle extras);
        void onPlayFromSearch(String query, Bundle extras);
        void onPlayFromMediaId(String mediaId, Bundle extras);
        void onSkipToQueueItem(long id);
        void onPlay();
    }

    /**
     * May be null. Each forwarding call in MediaCallback checks it first.
     */
    public MediaSessionListener listener;

    /**
     * Told each time a playback state is pushed, with its position and the session, so that a
     * notification can set its metadata on the same session.
     */
    public interface MediaPlayListener {
        void onPositionUpdate(long position, MediaSession mediaSession);
    }

    public MediaPlayListener mediaPlayListener;
    /**
     * Null until first created and again after release. Most setters recreate it on demand, but
     * setErrorState and refreshCustomActions use it directly and need it to exist.
     */
    public MediaSession mediaSession;
    public MediaMetadata metadata;
    /**
     * Created once by getPlaybackState2 on the session's token and then kept.
     */
    public MediaController mediaController;
    public MediaCallback callback;
    /**
     * Shared by every state build. Its actions and custom actions are fixed when it is created, so
     * they stay as they were until refreshCustomActions replaces it or release clears it.
     */
    public PlaybackState.Builder stateBuilder;
    /**
     * Broadcast PendingIntent that sends ACTION_MEDIA_BUTTON to LineCtrl. It is registered as the
     * session's media button receiver.
     */
    public PendingIntent contentIntent;
    /**
     * Last result of computePageCount, which isInPageRange reads.
     */
    public int pageCount = 0;
    // Sleep timer icons indexed by 15-minute page, index 0 meaning the timer is off
    public int[] timerStopIcons = new int[]{R.drawable.minite_off, R.drawable.minite_15, R.drawable.minite_30, R.drawable.minite_45, R.drawable.minite_60, R.drawable.minite_75, R.drawable.minite_90, R.drawable.minite_105, R.drawable.minite_120};
    /**
     * Tile variants of the same nine steps, chosen instead when OsBuildTool's OS check returns
     * true. The index from computePageCount must stay within 0..8, that is, at most 120 remaining
     * minutes.
     */
    public int[] timerStopIconsHyperOs = new int[]{R.drawable.minite_off_tile, R.drawable.minite_15_tile, R.drawable.minite_30_tile, R.drawable.minite_45_tile, R.drawable.minite_60_tile, R.drawable.minite_75_tile, R.drawable.minite_90_tile, R.drawable.minite_105_tile, R.drawable.minite_120_tile};

    public static MediaSessionManager getInstance() {
        return MediaSessionManager.SingletonHolder.getInstance();
    }
    public void setListener(MediaSessionListener listener) {
        this.listener = listener;
    }

    public void setOnMediaPlayListener(MediaPlayListener mediaPlayListener) {
        this.mediaPlayListener = mediaPlayListener;
    }

    /**
     * Pushes a fresh state right after the metadata, so position and play state match the new
     * item. The field is stored only afterwards.
     */
    public void setMetadata(MediaMetadata metadata){
        if(mediaSession == null){
            mediaSession = getOrCreateSession();
        }
        mediaSession.setMetadata(metadata);
        mediaSession.setPlaybackState(buildPlaybackState(getStateCode(PlayerManager.getInstance().isPlaying())));
        this.metadata = metadata;
    }

    /**
     * This is the only path that notifies mediaPlayListener. setMetadata, setPlaying and
     * pausePlayback write the session directly without calling it.
     */
    public void setPlaybackState(PlaybackState state){
        if(mediaSession == null){
            mediaSession = createSession(SydaVikApplication.getInstance());
        }
        mediaSession.setPlaybackState(state);
        if (mediaPlayListener != null) {
            mediaPlayListener.onPositionUpdate(state.getPosition(), mediaSession);
        }
    }

    public void setQueue(List<MediaSession.QueueItem> queue){
        if(mediaSession == null){
            mediaSession = getOrCreateSession();
        }
        mediaSession.setQueue(queue);
    }

    public void setQueueTitle (CharSequence title){
        if(mediaSession == null){
            mediaSession = getOrCreateSession();
        }
        mediaSession.setQueueTitle(title);
    }

    /**
     * The error message goes onto the cached builder, so every later state built from it carries
     * the message too, until refreshCustomActions or release replaces the builder.
     */
    public void setErrorState(String error){
        PlaybackState.Builder stateBuilder = getStateBuilder();
        stateBuilder.setErrorMessage(error);
        stateBuilder.setState(PlaybackState.STATE_ERROR, getCurrentPosition(), 1, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Rebuilds the state only when it is missing or more than 300 apart from the player. Example:
     * player 10500, session 10100 gives a difference of 400, so the state is pushed; 10300 against
     * 10100 gives 200, so nothing is pushed.
     */
    public void syncPosition(){
        long currentPosition = getCurrentPosition();
        PlaybackState playbackState = getPlaybackState2();
        // A null state from getPlaybackState2 counts as out of step, so the state is rebuilt.
        boolean needAccurate = playbackState == null || (Math.abs(currentPosition-playbackState.getPosition()) > 300);
        if(needAccurate){
            int stateCode = getStateCode(PlayerManager.getInstance().isPlaying());
            PlaybackState state = buildPlaybackState(stateCode);
            setPlaybackState(state);
        }
    }

    /**
     * Uses the given position instead of asking the player, and goes through setPlaybackState so
     * mediaPlayListener hears it.
     */
    public void updatePosition(long position){
        PlaybackState.Builder stateBuilder = getStateBuilder();
        int stateCode = getStateCode(PlayerManager.getInstance().isPlaying());
        stateBuilder.setState(stateCode, position, 1, SystemClock.elapsedRealtime());
        setPlaybackState(stateBuilder.build());
    }

    /**
     * Does nothing without a session and never creates one. It reports paused whatever the player
     * is doing.
     */
    public void pausePlayback(){
        if(mediaSession == null)return;
        mediaSession.setPlaybackState(buildPlaybackState(getStateCode(false)));
    }

    /**
     * Discards the cached builder and builds a new one, so the actions reflect the current playing
     * flag and the play-mode and timer actions show current titles and icons. It then pushes a
     * state and posts REFRESH_ACTIONS on EventBus.
     */
    public void refreshCustomActions(){
        stateBuilder = new PlaybackState.Builder();
        stateBuilder.setActions(getPlaybackActions( PlayerManager.getInstance().isPlaying()));
        String playmodeTitle = getCurrentPlayModeTitle();
        int playModeIcon = getPlayModeIcon();
        stateBuilder.addCustomAction(PLAY_MODE_ACTION, playmodeTitle, playModeIcon);
        boolean isHyperOs = OsBuildTool.isXiaomiHyperOs();
        String timingStopTitle = SydaVikApplication.getInstance().getString(R.string.timing_stop_play);
        // computePageCount also updates pageCount, which isInPageRange reads next.
        int timingStopIcon = isHyperOs ? timerStopIconsHyperOs[computePageCount()] : timerStopIcons[computePageCount()];
        stateBuilder.addCustomAction(TIMING_STOP_ACTION, timingStopTitle, timingStopIcon);
        mediaSession.setPlaybackState(buildPlaybackState(getStateCode(PlayerManager.getInstance().isPlaying())));
        EventBus.getDefault().post(new PlayBarEvent(PlayBarEvent.REFRESH_ACTIONS));
    }

    /**
     * Clearing both fields makes the next setter build a new session and builder. The callback
     * object and contentIntent are kept, and createSession reuses the callback.
     */
    public void release(){
        if(mediaSession != null){
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession.setCallback(null);
            mediaSession = null;
            stateBuilder = null;
        }
    }

    public void activate(){
        if(mediaSession == null)return;
        mediaSession.setActive(true);
    }

    /**
     * On the first call, creates a controller on the session's token and returns its playback
     * state. With the controller already set, it returns null. It needs a session to exist.
     */
    public PlaybackState getPlaybackState2(){
        if(mediaController == null){
            mediaController = new MediaController(HibyMusicSdk.context(),mediaSession.getSessionToken());
            return mediaController.getPlaybackState();
        }
        return null;
    }

    /**
     * Returns null for a null context. Otherwise it assigns a new session to mediaSession without
     * releasing one already there; updateActive releases first, and the other callers reach it
     * only when the field is null.
     */
    @SuppressLint("WrongConstant")
    public final MediaSession createSession(Context context){
        if(context == null) return null;
        if (Util.checkAppIsProductCAYIN()){
            mediaSession = new MediaSession(context, "CayinMusicSession");
        }else{
            mediaSession = new MediaSession(context, "HiByMusicSession");
        }
        if(callback == null){
            callback = new MediaCallback();
        }
        ComponentName ceh = new ComponentName(context.getPackageName(), LineCtrl.class.getName());
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(ceh);
        // FLAG_UPDATE_CURRENT reuses the intent for request code 0. Android 12 and later require
        // an explicit mutability flag such as FLAG_MUTABLE.
        contentIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setMediaButtonReceiver(contentIntent);
        // The new session starts with a state built from the player, then becomes active.
        int stateCode = getStateCode(PlayerManager.getInstance().isPlaying());
        PlaybackState state = buildPlaybackState(stateCode);
        mediaSession.setPlaybackState(state);
        mediaSession.setActive(true);
        return mediaSession;
    }

    public MediaSession getOrCreateSession(){
        return mediaSession == null ? createSession(SydaVikApplication.getInstance()): mediaSession;
    }
    /**
     * Takes the playing flag from the caller rather than the player. The position still comes from
     * the player.
     */
    public void setPlaying(boolean isPlaying) {
        if(mediaSession == null){
            mediaSession = getOrCreateSession();
        }
        mediaSession.setPlaybackState(buildPlaybackState(getStateCode(isPlaying)));
    }

    /**
     * The two sets differ only in ACTION_PAUSE versus ACTION_PLAY. This is read only when a
     * builder is created.
     */
    public final long getPlaybackActions(boolean isPlaying) {
        return isPlaying ?
                PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
                        | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID | PlaybackState.ACTION_PLAY_FROM_SEARCH | PlaybackState.ACTION_SEEK_TO :
                PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
                        | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID | PlaybackState.ACTION_PLAY_FROM_SEARCH | PlaybackState.ACTION_SEEK_TO;
    }

    /**
     * Reports 0 while no player is current.
     */
    public final int getCurrentPosition(){
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        return player == null ? 0 : player.currentPosition();
    }

    /**
     * Rounds the remaining minutes up to 15-minute pages. Example: 31 gives p=2 and q=1, so 3; 30
     * gives exactly 2; 0 gives 0. The result is also stored in pageCount.
     */
    public final int computePageCount(){
        pageCount = 0;
        int remaining = SleepTimerManager.getRemainingMinutes();
        int sizePerPage = 15;
        int q = remaining % sizePerPage;
        int p = remaining / sizePerPage;
        if(q > 0){
            p += 1;
        }
        pageCount = p;
        return p;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    /**
     * Reads the mode from the current player, which must be non-null. getCurrentPlayModeTitle
     * reads it from SydaVik instead. An unmatched mode keeps the ORDER title.
     */
    public static String getPlayModeTitle(){
        String title = SydaVikApplication.getInstance().getString(R.string.music_sequential_play);
        com.zalvira.music.sydavik.meta.PlayMode playMode = PlayerManager.getInstance().currentPlayer().currentPlayMode();
        // A null mode makes the switch throw NullPointerException.
        switch (playMode) {
            case RANDOM:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_random_play);
                break;
            case ORDER:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_sequential_play);
                break;
            case LIST_LOOP:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_list_loop);
                break;
            case SINGLE:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_single_tune_circulation);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Used for the play-mode custom action title. It reads the mode from SydaVik, and an unmatched
     * mode keeps the sequential-play title.
     */
    public static String getCurrentPlayModeTitle(){
        String title = SydaVikApplication.getInstance().getString(R.string.music_sequential_play);
        PlayMode playMode = SydaVik.getInstance().getCurrentPlayingMode();
        // A null mode from SydaVik makes this switch throw NullPointerException.
        switch (playMode) {
            case RANDOM:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_random_play);
                break;
            case ORDER:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_sequential_play);
                break;
            case LIST_LOOP:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_list_loop);
                break;
            case SINGLE:
                title = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).
                        getString(R.string.music_single_tune_circulation);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * An unmatched mode keeps the non-tile sequential icon, even when the OS check is true.
     */
    public final int getPlayModeIcon(){
        PlayMode playMode = SydaVik.getInstance().getCurrentPlayingMode();
        boolean isHyperOs = OsBuildTool.isXiaomiHyperOs();
        int imageResource = R.drawable.noti_sequential_mode;
        switch (playMode){
            case RANDOM:
                imageResource = isHyperOs ? R.drawable.noti_random_playmode_tile : R.drawable.noti_random_playmode;
                break;
            case ORDER:
                imageResource = isHyperOs ? R.drawable.noti_sequential_mode_tile : R.drawable.noti_sequential_mode;
                break;
            case LIST_LOOP:
                imageResource = isHyperOs ? R.drawable.noti_loop_mode_tile : R.drawable.noti_loop_mode;
                break;
            case SINGLE:
                imageResource = isHyperOs ? R.drawable.noti_single_playmode_tile : R.drawable.noti_single_playmode;
                break;
            default:
                break;
        }
        return imageResource;
    }

    /**
     * Builds the builder only on the first call. Later calls return the same instance even after
     * the play mode, timer or playing flag change, which is why refreshCustomActions exists.
     */
    public final PlaybackState.Builder getStateBuilder(){
        if(stateBuilder == null){
            stateBuilder = new PlaybackState.Builder();
            stateBuilder.setActions(getPlaybackActions(PlayerManager.getInstance().isPlaying()));
            String playmodeTitle = getCurrentPlayModeTitle();
            int playModeIcon = getPlayModeIcon();
            stateBuilder.addCustomAction(PLAY_MODE_ACTION, playmodeTitle, playModeIcon);
            boolean isHyperOs = OsBuildTool.isXiaomiHyperOs();
            String timingStopTitle = SydaVikApplication.getInstance().getString(R.string.timing_stop_play);
            int timingStopIcon = isHyperOs ? timerStopIconsHyperOs[computePageCount()] : timerStopIcons[computePageCount()];
            stateBuilder.addCustomAction(TIMING_STOP_ACTION, timingStopTitle, timingStopIcon);
        }
        return stateBuilder;
    }

    public final int getStateCode(boolean isPlaying){
        return isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
    }

    /**
     * Speed 1 with the elapsedRealtime timestamp lets controllers extrapolate the position while
     * the state is STATE_PLAYING.
     */
    public final PlaybackState buildPlaybackState(int stateCode) {
        PlaybackState.Builder stateBuilder = getStateBuilder();
        stateBuilder.setState(stateCode, getCurrentPosition(), 1, SystemClock.elapsedRealtime());
        return stateBuilder.build();
    }

    /**
     * Creates the session if needed, so a token is always returned when the application instance
     * is non-null.
     */
    public MediaSession.Token getSessionToken2(){
        return mediaSession == null ? createSession(SydaVikApplication.getInstance()).getSessionToken() : mediaSession.getSessionToken();
    }

    /**
     * Reads the stored pageCount, so computePageCount must run first. It is true when pageNum
     * exceeds 15*(pageCount-1) for a pageCount of 1..8, or when both are 0. Example: pageCount 3
     * with pageNum 40 is true; with pageNum 20 it is false. Only the lower bound is checked.
     */
    public boolean isInPageRange(int pageNum){
        return pageNum > 105 && pageCount==8  //106-120分钟
                || pageNum > 90 && pageCount==7 //91-105分钟
                || pageNum > 75 && pageCount==6 //76-90分钟
                || pageNum > 60 && pageCount==5 //61-75分钟
                || pageNum > 45 && pageCount==4 //46-60分钟
                || pageNum > 30 && pageCount==3 //31-45分钟
                || pageNum > 15 && pageCount==2 //16-30分钟
                || pageNum > 0 && pageCount==1 //1-15分钟
                || pageNum == 0 && pageCount==0 //已关闭
                ;
    }

    /**
     * Inner class, so each callback reads the outer manager's current listener at call time.
     */
    public class MediaCallback extends MediaSession.Callback{
        @Override
        public void onCustomAction(String action, Bundle extras) {
            if(listener != null){
                listener.onCustomAction(action,extras);
            }
        }

        @Override
        public void onSkipToPrevious(){
            PlayerManager.getInstance().playPrevious();
        }

        @Override
        public void onSkipToNext(){
            PlayerManager.getInstance().playNext();
        }

        /**
         * With a playlist, playback resumes through PlayerManager. Otherwise only the listener can
         * act, and nothing happens if it is null.
         */
        @Override
        public void onPlay() {
            if(PlayerManager.getInstance().currentPlaylist() != null){
                PlayerManager.getInstance().playOrPause(true);
            } else if(MediaSessionManager.this.listener != null){
                MediaSessionManager.this.listener.onPlay();
            }
        }

        @Override
        public void onPause() {
            PlayerManager.getInstance().playOrPause(false);
        }

        @Override
        public void onStop() {
            PlayerManager.getInstance().stop();
        }

        /**
         * Only logs the URI.
         */
        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            LOGGER.debug("onPlayFromUri: " + uri.toString());
        }

        /**
         * The position arrives in milliseconds. Roon takes whole seconds, truncated, so 90500
         * becomes 90.
         */
        @Override
        public void onSeekTo(long position) {
            if(!SydaVik.getInstance().isRoonFocusAudio()){
                PlayerManager.getInstance().currentPlayer().seek(position);
            }else{
                RoonServer.getInstance().seek(RoonServer.Seek_Mode.ABSOLUTE, (int) (position/1000));
            }
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            if(MediaSessionManager.this.listener != null){
                MediaSessionManager.this.listener.onPlayFromSearch(query,extras);
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if(MediaSessionManager.this.listener != null){
                MediaSessionManager.this.listener.onPlayFromMediaId(mediaId,extras);
            }
        }

        /**
         * The player jumps first and the listener hears of it afterwards. The long ID is cast to
         * int.
         */
        @Override
        public void onSkipToQueueItem(long id) {
            PlayerManager.getInstance().playIndex((int) id);
            if(MediaSessionManager.this.listener != null){
                MediaSessionManager.this.listener.onSkipToQueueItem(id);
            }
        }

        /**
         * Returning true marks the key as handled, so the framework's default dispatch to onPlay,
         * onPause and the others does not run. LineCtrl handles every media key instead.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            LineCtrl.handleMediaKey(LineHandler.getInstance(), SydaVikApplication.getInstance(), mediaButtonEvent);
            return true;
        }
    }

    /**
     * Runs on the main handler. Only active=true with a live session just activates it. Any other
     * case releases the session and builds a new one, which createSession leaves active.
     */
    public void updateActive(boolean active){
        SydaVikApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(active && mediaSession != null){
                    mediaSession.setActive(true);
                }else {
                    release();
                    createSession(SydaVikApplication.getInstance());
                }
            }
        });
    }
}
