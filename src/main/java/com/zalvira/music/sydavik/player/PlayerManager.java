/*
 * Keeps a registry of players, treats one of them as current, and forwards the playback, playlist
 * and volume calls it receives as a BasePlayer to that current player. When there is no current
 * player, each forwarding method returns a fallback value instead. It subscribes to state,
 * base-state, position and mmq events from every registered player and re-emits them through the
 * inherited notify methods, so listeners attached to the manager keep receiving events across
 * switches. The current player changes in three cases: the first player is registered, the current
 * player is unregistered, or the media provider switches to the local or TelroTra provider. Each
 * switch sends the old player to the background, brings the new one forward, then informs
 * PlayerManagerEventListeners.
 */
package com.zalvira.music.sydavik.player;

import android.graphics.Bitmap;
import android.util.Log;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Acts both as a player facade for callers and as a listener of the players it holds, which is why
 * it implements the player listener interfaces.
 */
public class PlayerManager extends BasePlayer
        implements IPlayer.PlayerStateListener, IPlayer.BaseStateListener ,SmartAv.SmartAvPositionChangedListener{

    private static final Logger logger = Logger.getLogger(PlayerManager.class);

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static PlayerManager sInstance;

    private List<IPlayer> mPlayerList;
    private IPlayer mCurrentPlayer;
    private IPlayer mDefaultPlayer;
    private List<PlayerManagerEventListener> mListener;
    /**
     * Only stored and returned through its getter and setter; nothing else in this class reads or
     * changes it.
     */
    private int currnetPlayingMusicLightValue=0;
    private int currnetMmqSampleRate=0;

    public int getCurrnetPlayingMusicLightValue() {
        return currnetPlayingMusicLightValue;
    }

    public void setCurrnetPlayingMusicLightValue(int currnetPlayingMusicLightValue) {
        this.currnetPlayingMusicLightValue = currnetPlayingMusicLightValue;
    }

    /**
     * Registers a provider-change listener so that switching the media provider also switches the
     * active player. A provider whose id matches neither the local nor the TelroTra id leaves the
     * player unchanged.
     */
    public PlayerManager() {


        mPlayerList = new ArrayList<>();
        mListener = new ArrayList<>();

        MediaProviderManager.getInstance().registerMediaProviderEventListener(new MediaProviderManager.MediaProviderEventListener() {
            @Override
            public void onProviderChanged(MediaProvider oldProvider, MediaProvider currentProvider) {
                //切换播放器
                if(currentProvider.myId()==LocalProvider.MY_ID){
                    // If no player with the local id was registered, getPlayer returns null and
                    // changeToPlayer ignores it, because the list does not contain null.
                    changeToPlayer(PlayerManager.getInstance().getPlayer(LocalPlayer.MY_ID));

                }
                else if(currentProvider.myId()==TelroTraProvider.MY_ID)
                {
                    changeToPlayer(PlayerManager.getInstance().getPlayer(TelroTraPlayer.MY_ID));
                }

            }
        });
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static PlayerManager getInstance() {

        if (sInstance == null) {
            synchronized (PlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Linear scan that returns the first registered player whose id equals myId, or null if none
     * matches. A null myId throws NullPointerException at the equals call.
     */
    public IPlayer getPlayer(Xid myId)
    {
        for(IPlayer player:this.mPlayerList)
        {
            if(myId.equals(player.myId()))
                return player;
        }
        return null;
    }

    /**
     * 获取实例是否存在
     *
     * @return
     */
    private boolean checkCurrentActivePlayer() {
        return mCurrentPlayer != null;
    }

    /**
     * Returns the live registry list itself, so changes a caller makes to it change which players
     * the manager knows about.
     */
    public List<IPlayer> allPlayer() {
        return mPlayerList;
    }

    /**
     * A player already in the list, compared with equals, is ignored, so it never gets a second
     * set of subscriptions. The first player registered while there is no current player becomes
     * both the default and the current player. Example: registering a local player and then a
     * TelroTra player leaves the local one as default and current, and the TelroTra one only
     * registered.
     */
    public void registerPlayer(final BasePlayer player) {
        if (!mPlayerList.contains(player)) {
            mPlayerList.add(player);
            player.registerStateListener(this);
            player.registerBaseStateListener(this);
            player.registerPositionChangedListener(this);
            player.registerMmqEventListener(mMyMmqEventListener);
            if (mCurrentPlayer == null) {
                mDefaultPlayer = player;
                changeToPlayer(player);
            }
        }
    }

    /**
     * The default player cannot be removed; the call is refused and logged. For any other player,
     * the listeners are unsubscribed even if that player was never registered.
     */
    public void unregisterPlayer(final BasePlayer player) {
        if (mDefaultPlayer == player) {
            logger.error("default player can't be remove.");
            return;
        }
        mPlayerList.remove(player);
        player.unregisterStateListener(this);
        player.unregisterBaseStateListener(this);
        player.unregisterPositionChangedListener(this);
        player.unregisterMmqEventListener(mMyMmqEventListener);
        // The player is already out of the list at this point. Falling back to the default works
        // because the default can never be removed, so it is still registered.
        if (mCurrentPlayer == player) {
            changeToDefaultPlayer();
        }
    }

    public IPlayer currentPlayer() {
        return mCurrentPlayer;
    }

    public void changeToDefaultPlayer() {
        changeToPlayer(defaultPlayer());
    }

    public IPlayer defaultPlayer() {
        return mDefaultPlayer;
    }

    /**
     * Does nothing if the player is not registered (this includes null) or is already current.
     * Otherwise the old player is sent to the background before the new one moves to the
     * foreground, and listeners then receive the pair. On the very first switch the old player is
     * null.
     */
    public void changeToPlayer(IPlayer player) {
        if (mPlayerList.contains(player) && mCurrentPlayer != player) {
            final IPlayer oldPlayer = mCurrentPlayer;
            if (mCurrentPlayer != null) {
                mCurrentPlayer.onMoveToBackground();
            }
            mCurrentPlayer = player;
            mCurrentPlayer.onMoveToForeground();

            notifyListener(oldPlayer, mCurrentPlayer);
        }
    }

    /**
     * 注册播放器改变监听
     *
     * @param listener
     */
    public void registerMediaPlayerEventListener(PlayerManagerEventListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per switch.
        mListener.add(listener);
    }

    /**
     * 移除播放器改变监听
     *
     * @param listener
     */
    public void removeMediaPlayerEventListener(PlayerManagerEventListener listener) {
        mListener.remove(listener);
    }

    /**
     * 通知监听播放器改变事件
     *
     * @param oldPlayer
     * @param newPlayer
     */
    public void notifyListener(IPlayer oldPlayer, IPlayer newPlayer) {
        // The listener list is iterated in place, so a listener must not add or remove listeners
        // from inside onPlayerChanged, or the iteration throws ConcurrentModificationException.
        for (PlayerManagerEventListener listener : mListener) {
            listener.onPlayerChanged(oldPlayer, newPlayer);
        }
    }

    /**
     * The manager reports the id of whichever player is currently active, not an id of its own.
     */
    @Override
    public Xid myId() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return null;
        }
        return mCurrentPlayer.myId();
    }

    /**
     * Every guarded method below follows the same pattern. With no current player it logs an error
     * and returns a neutral value (null, false, -1 or 0); otherwise it returns the current
     * player's result unchanged.
     */
    @Override
    public void setCurrentPlaylist(Playlist playlist) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return;
        }
        mCurrentPlayer.setCurrentPlaylist(playlist);
    }

    @Override
    public Playlist currentPlaylist() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return null;
        }
        return mCurrentPlayer.currentPlaylist();
    }

    /**
     * The fallback here is -1, while the duration fallback below is 0, so callers can tell "no
     * player" apart from position zero.
     */
    @Override
    public int currentPosition() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return -1;
        }
        return mCurrentPlayer.currentPosition();
    }

    @Override
    public int currentAudioDuration() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return 0;
        }
        return mCurrentPlayer.currentAudioDuration();
    }

    @Override
    public boolean seek(long newPosition) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.seek(newPosition);
    }

    @Override
    public Bitmap getCurrentCover() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return null;
        }
        return mCurrentPlayer.getCurrentCover();
    }

    @Override
    public String getCurrentLyric() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return null;
        }
        return mCurrentPlayer.getCurrentLyric();
    }

    @Override
    public boolean addToPlaylist(PlayItemCallBack callback) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.addToPlaylist(callback);
    }

    @Override
    public boolean getOutputInfo(PlayItemCallBack callback) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.getOutputInfo(callback);
    }

    @Override
    public boolean playIndex(int index, int position) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }

        return mCurrentPlayer.playIndex(index, position);
    }

    @Override
    public boolean playIndex(int index) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playIndex(index);
    }

    @Override
    public boolean playIndex(Playlist playlist, int index, int startPosition) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playIndex(playlist, index, startPosition);
    }

    @Override
    public boolean playIndex(Playlist playlist, int index) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playIndex(playlist, index);
    }

    /**
     * Routes through play(null) so the no-player guard lives in one place.
     */
    @Override
    public boolean play() {
        return play(null);
    }

    @Override
    public boolean play(IAudioCooker.PrepareAudioPlayCallback callback) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.play(callback);
    }

    @Override
    public boolean playAudio(AudioInfo meta) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playAudio(meta);
    }

    @Override
    public boolean playOrPause(boolean fromNotify) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playOrPause(fromNotify);
    }

    @Override
    public void stop() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return;
        }
        mCurrentPlayer.stop();
    }

    @Override
    public boolean playNext() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playNext();
    }

    @Override
    public boolean playPrevious() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return false;
        }
        return mCurrentPlayer.playPrevious();
    }

    /**
     * The volume methods return their fallback without logging, unlike the playback methods.
     */
    @Override
    public boolean hasVolCtrl() {
        if (!checkCurrentActivePlayer()) {
            return false;
        }
        return mCurrentPlayer.hasVolCtrl();
    }

    @Override
    public int getCurVolLevel() {
        if (!checkCurrentActivePlayer()) {
            return -1;
        }
        return mCurrentPlayer.getCurVolLevel();
    }

    @Override
    public int getMaxVolLevel() {
        if (!checkCurrentActivePlayer()) {
            return -1;
        }
        return mCurrentPlayer.getMaxVolLevel();
    }

    @Override
    public void setCurVolLevel(int level) {
        if (!checkCurrentActivePlayer()) {
            return;
        }
        mCurrentPlayer.setCurVolLevel(level);
    }

    @Override
    public void volUp() {
        if (!checkCurrentActivePlayer()) {
            return;
        }
        mCurrentPlayer.volUp();
    }

    @Override
    public void volDown() {
        if (!checkCurrentActivePlayer()) {
            return;
        }
        mCurrentPlayer.volDown();
    }

    @Override
    public void setPlayMode(PlayMode mode) {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return;
        }
        mCurrentPlayer.setPlayMode(mode);
    }

    /**
     * With no current player this logs through both the log4j logger and Android Log before
     * reporting not playing.
     */
    @Override
    public boolean isPlaying() {//播放状态
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            Log.e("MMMM","isPlaying() no active player found.");
            return false;
        }
        return mCurrentPlayer.isPlaying();
    }

    @Override
    public void clear() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return;
        }
        mCurrentPlayer.clear();
    }

    @Override
    public void nextPlayMode() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return;
        }
        mCurrentPlayer.nextPlayMode();
    }

    @Override
    public PlayMode currentPlayMode() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            // With no current player this reports ORDER rather than null, so callers always get a
            // usable mode.
            return PlayMode.ORDER;
        }
        return mCurrentPlayer.currentPlayMode();
    }

    @Override
    public MediaPlayer.PlayerState currentPlayState() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            // With no current player this reports PAUSE rather than null.
            return MediaPlayer.PlayerState.PAUSE;
        }
        return mCurrentPlayer.currentPlayState();
    }

    @Override
    public AudioInfo currentPlayingAudio() {//播放的歌曲
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return null;
        }
        return mCurrentPlayer.currentPlayingAudio();
    }

    @Override
    public String currentPlaylistName() {
        if (!checkCurrentActivePlayer()) {
            logger.error("no active player found.");
            return null;
        }
        return mCurrentPlayer.currentPlaylistName();
    }

    /**
     * These register and unregister overrides only defer to BasePlayer. Listeners registered here
     * receive the events that the callbacks below re-emit from the underlying players.
     */
    @Override

    public void registerStateListener(PlayerStateListener stateListener) {
        super.registerStateListener(stateListener);
    }

    @Override
    public void unregisterStateListener(PlayerStateListener stateListener) {
        super.unregisterStateListener(stateListener);
    }

    @Override
    public void registerBaseStateListener(BaseStateListener baseStateListener) {
        super.registerBaseStateListener(baseStateListener);
    }

    @Override
    public void unregisterBaseStateListener(BaseStateListener baseStateListener) {
        super.unregisterBaseStateListener(baseStateListener);
    }

    @Override
    public void registerPositionChangedListener(SmartAv.SmartAvPositionChangedListener smartAvPositionChangedListener) {
        super.registerPositionChangedListener(smartAvPositionChangedListener);
    }

    @Override
    public void unregisterPositionChangedListener(SmartAv.SmartAvPositionChangedListener smartAvPositionChangedListener) {
        super.unregisterPositionChangedListener(smartAvPositionChangedListener);
    }

    @Override
    public void registerMmqEventListener(SmartAv.SmartAvMmqEventListener smartAvMmqEventListener) {
        super.registerMmqEventListener(smartAvMmqEventListener);
    }
    /**
     * Checks for null first so that asking with no current player returns false instead of
     * throwing.
     */
    public  boolean isTelroTra(){
        return currentPlayer()!=null&&currentPlayer().myId().equals(TelroTraPlayer.MY_ID);
    }
    @Override
    public void unregisterMmqEventListener(SmartAv.SmartAvMmqEventListener smartAvMmqEventListener) {
        super.unregisterMmqEventListener(smartAvMmqEventListener);
    }

    /**
     * The source player argument is ignored in all of these callbacks. Events from any registered
     * player, including one moved to the background, are re-emitted to the manager's listeners.
     */
    @Override
    public void onLyricAvailable(IPlayer player, String lyric, String translate) {
        notifyLyricAvailable(lyric, translate);
    }

    @Override
    public void onCoverAvailable(IPlayer player, Bitmap cover) {
        notifyCoverAvailable(cover);
    }

    @Override
    public void onPreparing(IPlayer player, AudioInfo audio) {
        notifyPreparing(audio);
    }

    @Override
    public void onMetaAvailable(IPlayer player, AudioInfo meta) {
        notifyMetaAvailable(meta);
    }


    @Override
    public void onError(IPlayer player, int err) {
        notifyErr(err);
    }

    @Override
    public void onAudioStarted(IPlayer player, AudioInfo audio) {
        notifyAudioStarted(audio);
    }

    @Override
    public void onAudioComplete(IPlayer player, AudioInfo audio) {
        notifyAuidoComplete(audio);
    }

    @Override
    public void onPause(IPlayer player) {
        notifyAudioPause();
    }

    @Override
    public void onStop(IPlayer player) {
        notifyAudioStop();
    }

    @Override
    public void onResume(IPlayer player) {
        notifyAudioResume();
    }

    @Override
    public void onPlayModeChanged(IPlayer player, PlayMode playMode) {
        notifyPlayModeChanged(playMode);
    }

    @Override
    public void onRenderChange(IPlayer player, MediaPlayer.MediaRender media_render) {
        notifyRenderChanged(media_render);
    }

    @Override
    public void onVolumeChange(IPlayer player, int level) {
        notifyVolumeChange(level);
    }

    @Override
    public void onConnectionStateChange(IPlayer player, IPlayer.ConnectionState state) {
        notifyConnectionStateChange(state);
    }

    /**
     * Like the light value, this is only stored and returned through its getter and setter.
     */
    public int getCurrnetMmqSampleRate() {
        return currnetMmqSampleRate;
    }

    public void setCurrnetMmqSampleRate(int currnetMmqSampleRate) {
        this.currnetMmqSampleRate = currnetMmqSampleRate;
    }

    /**
     * Position events carry no source player, so a position from any registered player is passed
     * straight on to the manager's listeners.
     */
    @Override
    public void onPositionChanged(int position) {
        notifyPositionChanged(position);
    }

    /**
     * Called by notifyListener after every effective player switch, with the old player first.
     */
    public interface PlayerManagerEventListener {
        public void onPlayerChanged(IPlayer oldPlayer, IPlayer newPlayer);
    }
}
