/*
 * Adapts the shared SydaVik engine to the BasePlayer interface, so callers get one player whether
 * audio plays on the device or on a remote DMC renderer. While isDMCing is set, transport calls go
 * to the DmcController, and state and position come from dmcPlayingState and dmcPosition. A
 * one-second Rx timer advances dmcPosition and moves to the next track near the end. SydaVik
 * callbacks reach the base notify methods through two inner listeners, which are attached only
 * between onMoveToForeground and onMoveToBackground. CUE tracks keep positions relative to their
 * START_LOCATION meta, and currentPosition and setRealProgress convert between relative and
 * absolute values.
 */
package com.zalvira.music.sydavik.player;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.IPlayerStateRecorder;
import com.zalvira.music.sydavik.PlayerStateRecorder;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.SydaVikConfiguration;
import com.zalvira.music.sydavik.event.HibyPlayerErrorEvent;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.Xid;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class LocalPlayer extends BasePlayer {

    private static final String MY_NAME = "LocalPlayer";
    private static final Logger logger = Logger.getLogger(LocalPlayer.class);
    /**
     * Identity this player reports from myId(); its string and byte forms are both built from
     * MY_NAME.
     */
    public static final Xid  MY_ID    = new MyId();

    private SydaVik mPlayer;
    private SydaVikStateListener mSydaVikListener    = new SydaVikStateListener();
    private SydaVik.OnPositionChangedListener mLocalPositionChangedListener = new LocalOnPositionChangedListener();
    private Bitmap                    mBitmap;
    private Disposable mLoadImageDisposable;
    /**
     * Stays true until SydaVik first reports a started audio, and until then position and play()
     * use the recorded state from the last session.
     */
    private boolean mFirstBoot = true;

    private boolean isDMCing;
    private String dmcPlayingState;
    /**
     * Position in milliseconds of the remote renderer, set by setDmcPosition and advanced by the
     * timer loop.
     */
    private int dmcPosition=0;

    private DmcController dmcController;
    private Disposable startUpdatePositionLoopForDmcDisposable;

    /**
     * Stops any running position timer; every call to startUpdatePositionLoop and
     * setDmcPlayingState runs this first, so at most one timer is left running.
     */
    private void disposeDmcDisposable() {
        if (startUpdatePositionLoopForDmcDisposable != null) {
            startUpdatePositionLoopForDmcDisposable.dispose();

        }
    }

    /**
     * Wall-clock time of the last timer tick that was counted; it starts at 0, so the first tick
     * always counts.
     */
    private long autoCountInterval=0;
    /**
     * Wall-clock time of the last accepted setDmcPosition, used to drop updates that arrive less
     * than a second apart.
     */
    private  long dmcCountInterval=0;
    /**
     * Playing only when DMC mode is on and the renderer last reported the exact string "PLAYING";
     * any other or missing state counts as paused.
     */
    public boolean isDmcPlaying() {
        return isDMCing && "PLAYING".equals(dmcPlayingState);
    }

    // Advances the DMC position locally every second while the remote renderer is playing
    private void startUpdatePositionLoop() {
        disposeDmcDisposable();
        startUpdatePositionLoopForDmcDisposable =
                Observable.interval(1000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (isDmcPlaying()) {
                                    long currentTimeMillis=System.currentTimeMillis();
                                    // A tick less than 1000 ms after the last counted one is not
                                    // counted, and the interval is restarted instead. For example,
                                    // with the last count at 10000 and a tick at 10400, the
                                    // position does not move. This keeps a restart from
                                    // setDmcPosition from adding two seconds within one.
                                    if (currentTimeMillis>autoCountInterval && currentTimeMillis-autoCountInterval<1000){
                                        startUpdatePositionLoop();
                                        return;
                                    }
                                    autoCountInterval=System.currentTimeMillis();
                                    dmcPosition+=1000;
                                    notifyPositionChanged(dmcPosition);
                                    // CUE tracks end at their start offset plus duration, so the
                                    // offset is added to the end check below.
                                    int startLocation = 0;
                                    if (currentPlayingAudio() != null) {
                                        startLocation =
                                                ((Integer) currentPlayingAudio().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION));
                                    }
                                    // Ends one second early to switch tracks. With duration 200000
                                    // and start 0, the switch happens once dmcPosition reaches
                                    // 199000. The position is reset only when playNext succeeds,
                                    // so a failed switch is tried again on the next tick.
                                    if (dmcPosition >= currentAudioDuration() + startLocation  - 1000) {
                                        if (playNext()) {
                                            dmcPosition = 0;
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Sends transport commands to the remote renderer; seek takes absolute milliseconds, already
     * converted by setRealProgress.
     */
    public interface DmcController {
        void play();

        void pause();

        void seek(long millSecond);
        void changeTo(String uri);
    }

    public void setDMCing(boolean DMCing) {
        isDMCing = DMCing;
    }

    public void setDmcController(DmcController dmcController) {
        this.dmcController = dmcController;
    }

    /**
     * Listeners are notified only when the state string changes, but the timer is restarted
     * whenever the new state is playing. A null state sends a pause notification, leaves the timer
     * stopped and keeps the stored state.
     */
    public void setDmcPlayingState(String dmcPlayingState) {
        disposeDmcDisposable();
        if (dmcPlayingState != null) {
            if (!dmcPlayingState.equals(this.dmcPlayingState)) {
                this.dmcPlayingState = dmcPlayingState;
                if (isDmcPlaying()) {
                    // The started notification is sent again on each change to playing, so
                    // listeners refresh the current audio along with the resume.
                    notifyAudioStarted(currentPlayingAudio());
                    notifyAudioResume();
                } else {
                    notifyAudioPause();
                }
            }
            if (isDmcPlaying()) {
                startUpdatePositionLoop();
            }
        } else {
            notifyAudioPause();
        }
    }

    /**
     * A value equal to the current one is ignored, and any value within a second of the last
     * accepted one is dropped. An accepted value restarts the timer so local counting continues
     * from it.
     */
    public void setDmcPosition(int dmcPosition) {
        if (this.dmcPosition==dmcPosition)return;
        long currentTimeMillis=System.currentTimeMillis();
        if (currentTimeMillis>dmcCountInterval && currentTimeMillis-dmcCountInterval<1000)return;
        dmcCountInterval=System.currentTimeMillis();
        this.dmcPosition = dmcPosition;
        startUpdatePositionLoop();
        notifyPositionChanged(dmcPosition);
    }

    /**
     * Several instances can share one SydaVik, since it is initialised only when no instance
     * exists yet.
     */
    public LocalPlayer(Context context, SydaVikConfiguration config) {
        // SydaVik is initialised only once; later instances reuse it.
        if (SydaVik.getInstanceWithoutCheckNull() == null) {
            SydaVik.init(context,config);
        }
        JiShiHouBo.init();

        mPlayer = SydaVik.getInstance();

        //载入 上一次播放列表
        Playlist curPlaylist = JiShiHouBo.get();
        // A stored playlist is handed to the engine only if it has at least one item; otherwise
        // the engine keeps its own playlist.
        if (curPlaylist!=null && curPlaylist.size()>0) {
            mPlayer.setPlaylist(curPlaylist);
        }
    }

    @Override
    public boolean playAudio(AudioInfo audioInfo) {
        return false;
    }

    @Override
    public int currentPosition() {
        // In DMC mode the locally counted position is returned without any CUE adjustment.
        if (isDMCing) {
            return this.dmcPosition;
        }
        if (mFirstBoot) {
            IPlayerStateRecorder recorder = PlayerStateRecorder.getRecorder();
            // On first boot the recorded position is returned as it is, when a recorder exists and
            // the play-last-song preference is on (default true).
            if (recorder != null && ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, mPlayer.getCtxContext(), true)) {
                int position = recorder.position();
                setRealProgress(position);
                return position;
            }
        }

        AudioInfoBase cur = currentPlayingAudio();
        if (cur == null) return 0;

        int position = mPlayer.position();
        IPlaylist.PlaylistItemInfo.FromWhere fromWhere = cur.fromWhere();
        switch (fromWhere) {
            case CUE:
                // CUE positions are absolute in the file, so the track start is subtracted. For
                // example, 75000 with start 60000 gives 15000, and a position at or before the
                // start is returned unchanged.
                int startLocation = ((Integer) cur.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION));
                if (position > startLocation) position -= startLocation;
                break;
            default:
                break;
        }

        return position;
    }

    @Override
    public boolean isPlaying() {
        if (isDMCing) {
            return isDmcPlaying();
        }
        return mPlayer.isPlaying();
    }

    /**
     * Converts a track-relative position to the absolute value the engine and renderer use. It
     * returns the input unchanged when there is no current audio, when it is not a CUE track, or
     * when its source is unknown.
     */
    public int setRealProgress(long position) {
        AudioInfoBase cur = currentPlayingAudio();
        if (cur == null) return (int) position;

        IPlaylist.PlaylistItemInfo.FromWhere fromWhere = cur.fromWhere();
        if (fromWhere == null) {
            logger.error("where is null");
            return (int) position;
        }

        switch (fromWhere) {
            case CUE:
                long startLocation = ((Integer) cur.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION));
                // This is the inverse of currentPosition: a relative position is made absolute.
                // For example, 15000 with start 60000 gives 75000.
                position += startLocation;
                break;
            default:
                break;
        }

        return (int) position;
    }

    @Override
    public boolean seek(long position) {
        // In DMC mode the seek goes only to the renderer and counts as done even without a
        // controller; dmcPosition changes later through setDmcPosition.
        if (isDMCing) {
            if (dmcController != null) {
                dmcController.seek(setRealProgress(position));
            }
            return true;
        }
        mPlayer.seek(setRealProgress(position));

        return true;
    }

    /**
     * Uses the model duration, replaced by the cooked detail length when one exists. It returns
     * Integer.MAX_VALUE when nothing is playing, so end checks against it do not fire.
     */
    @Override
    public int currentAudioDuration() {
        AudioInfo curAudio = currentPlayingAudio();
        if (curAudio == null) {
            logger.error("currentAudioDuration failed because currentPlayingAudio is null.");
            return Integer.MAX_VALUE;
        }

        int duration = ItemModel.getDuration(curAudio);

        if (curAudio.getCookedAudioInfo() != null) {
            AudioDetail detail = curAudio.getCookedAudioInfo().detail();
            if (detail != null) {
                duration = detail.length;
            }
        }

        return duration;
    }

    @Override
    public AudioInfo currentPlayingAudio() {
        return mPlayer.getCurrentPlayingAudioInfo();
    }

    @Override
    public void setCurrentPlaylist(Playlist pl) {
        mPlayer.setPlaylist(pl);
    }

    @Override
    public Playlist currentPlaylist() {
        return mPlayer.getCurrentPlayingList();
    }


    @Override
    public String currentPlaylistName() {
        Playlist cur = mPlayer.getCurrentPlayingList();
        return cur != null ? cur.name() : "";
    }

    /**
     * Always returns true; success and the current item are given only through the callback, which
     * gets false and null when nothing is playing.
     */
    @Override
    public boolean addToPlaylist(IPlayer.PlayItemCallBack callBack) {
        AudioItem audioItem = mPlayer.getCurrentPlayingItem();
        if (audioItem == null){
            callBack.callback(false,null);
        }else {
            callBack.callback(true,audioItem);
        }
        return true;
    }

    @Override
    public Xid myId() {
        return MY_ID;
    }

    @Override
    public MediaPlayer.PlayerState currentPlayState() {
        if (isDMCing) {
            if (isDmcPlaying()) {
                return MediaPlayer.PlayerState.PLAYING;
            } else {
                return MediaPlayer.PlayerState.PAUSE;
            }
        }
        return mPlayer.getState();
    }

    @Override
    public void setPlayMode(PlayMode mode) {
        mPlayer.setPlayMode(mode);
    }

    @Override
    public void nextPlayMode() {
        mPlayer.nextPlayMode();
    }

    @Override
    public PlayMode currentPlayMode() {
        return mPlayer.getCurrentPlayingMode();
    }

    /**
     * Attaches the state, position and MMQ listeners; onMoveToBackground removes the same
     * instances, so the two calls should come in pairs.
     */
    @Override
    public void onMoveToForeground() {
        mPlayer.addOnPlayerStateListener(mSydaVikListener);
        mPlayer.addOnPositionChangedListener(mLocalPositionChangedListener);
        SmartAv.getInstance().addMmqEventListener(mMyMmqEventListener);
    }

    @Override
    public boolean getOutputInfo(IPlayer.PlayItemCallBack callBack) {
        AudioItem audioItem = mPlayer.getCurrentPlayingItem();
        if (audioItem == null){
            callBack.callback(false,null);
        }else {
            callBack.callback(true,audioItem);
        }
        return true;
    }

    @Override
    public void onMoveToBackground() {
        mPlayer.removeOnPlayerStateListener(mSydaVikListener);
        mPlayer.removeOnPositionChangedListener(mLocalPositionChangedListener);
        SmartAv.getInstance().removeMmqEventListener(mMyMmqEventListener);
    }

    /**
     * Toggles playback. Each successful path returns true, and false is returned only when there
     * is no engine or no playlist; the missing-playlist case also posts error event 513.
     */
    @Override
    public boolean play(IAudioCooker.PrepareAudioPlayCallback callback) {
        if (mPlayer == null) {
            return false;
        }

        if (mPlayer.getCurrentPlayingList() == null) {
            EventBus.getDefault().post(new HibyPlayerErrorEvent(513));
            return false;
        }

        // In DMC mode the toggle is decided by the remote state, and local engine state is not
        // checked or changed.
        if (isDMCing) {
            if (isDmcPlaying()) {
                LogPlus.d("###dmc pause");
                if (dmcController != null) {
                    dmcController.pause();
                }
            } else {
                LogPlus.d("###dmc play or resume");
                if (dmcController != null) {
                    dmcController.play();
                }
            }
            return true;
        }

        MediaPlayer.PlayerState state = mPlayer.getState();
        switch (state) {
            case  PLAYING:
                mPlayer.pause();
                break;
            case  INITED:
            case  STOP:{
                Playlist pl = mPlayer.getCurrentPlayingList();
                if (pl != null && pl.size() != 0) {
                    // The first play after boot starts the saved index at the recorded position,
                    // turned into an absolute offset for CUE tracks. Later plays start the saved
                    // index from its beginning.
                    if (mFirstBoot) {
                        IPlayerStateRecorder recorder = PlayerStateRecorder.getRecorder();
                        if (recorder != null) {
                            pl.playRealIndex(pl.getPosition(), setRealProgress(recorder.position()), callback);
                        } else {
                            pl.playRealIndex(pl.getPosition(), callback);
                        }
                    } else {
                        pl.playRealIndex(pl.getPosition(), callback);
                    }
                }
            }
            break;
            case  PAUSE:
                mPlayer.play();
                break;
            // States other than PLAYING, INITED, STOP and PAUSE are only logged, and the method
            // still returns true.
            default:
                logger.error("tag-f wtf?! state = "+state);
                break;
        }
        return true;
    }

    /**
     * Plays from the current playlist; a null current playlist makes the four-argument overload
     * log a warning and return false.
     */
    @Override
    public boolean playIndex(int index,int flag) {
        return playIndex(currentPlaylist(), index,flag);
    }

    @Override
    public boolean playIndex(Playlist pl, int index) {
        return playIndex(pl, index, null);
    }

    /**
     * Unlike the four-argument overload, this one does not check for a null playlist.
     */
    @Override
    public boolean playIndex(Playlist pl, int index, IAudioCooker.PrepareAudioPlayCallback callback) {
        return pl.playIndex(index, callback);
    }

    @Override
    public boolean playIndex(Playlist pl, int index, int realIndex) {
        // The third int is forwarded in the flag position of the four-argument overload.
        return playIndex(pl, index, realIndex, null);
    }

    @Override
    public boolean playIndex(Playlist playlist, int index, int flag, IAudioCooker.PrepareAudioPlayCallback callback) {
        if(playlist==null){
            logger.warn("playIndex arg 'pl' is null");
            return false;
        }
        return playlist.playIndex(index,flag,callback);
    }

    @Override
    public boolean playNext() {
        // A missing playlist is an error unless the engine reports isRoonFocusAudio, in which case
        // the call still goes through.
        if (mPlayer.getCurrentPlayingList() == null && !SydaVik.getInstance().isRoonFocusAudio()){
            EventBus.getDefault().post(new HibyPlayerErrorEvent(513));
            return false;
        }
        mPlayer.onNextClick();
        return true;
    }

    @Override
    public boolean playPrevious() {
        if (mPlayer.getCurrentPlayingList() == null && !SydaVik.getInstance().isRoonFocusAudio()){
            EventBus.getDefault().post(new HibyPlayerErrorEvent(513));
            return false;
        }
        mPlayer.previous();
        return true;
    }

    /**
     * Acts on the local engine even in DMC mode, and onAudioStarted uses it to pause local output.
     */
    @Override
    public boolean playOrPause(boolean isPlay) {
        if (isPlay) {
            mPlayer.play();
        } else {
            mPlayer.pause();
        }
        return true ;
    }

    /**
     * Empties the stored list from JiShiHouBo and then stops the engine and clears its playlist.
     */
    @Override
    public void clear() {
        JiShiHouBo.get().clear();
        SydaVik.getInstance().setStopAndPlaylistNull();
    }

    @Override
    public void volDown() {
        mPlayer.volDown();
    }

    @Override
    public void volUp() {
        mPlayer.volUp();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }


    /**
     * Returns the cached cover, which stays null until something assigns mBitmap.
     */
    @Override
    public Bitmap getCurrentCover() {
        return mBitmap;
    }

    @Override
    public String getCurrentLyric() {
        logger.error("no implement getcurrentLyric method in LocalPlayer");
        return null;
    }

    /**
     * Uses flag 0 on the current playlist.
     */
    @Override
    public boolean playIndex(int index) {
        return playIndex(index,0);
    }

    @Override
    public boolean play() {
        return play(null);
    }


    @Override
    public boolean hasVolCtrl() {
        MediaPlayer.MediaRender mediaRender = SydaVik.getInstance().getCurrentRender();
        return mediaRender != null && mediaRender.hasVolCtrl();
    }

    @Override
    public void setCurVolLevel(int i) {
        MediaPlayer.MediaRender mediaRender = SydaVik.getInstance().getCurrentRender();
        if (mediaRender != null && mediaRender.hasVolCtrl()) {
            mediaRender.setCurVolLevel(i);
        }
    }

    /**
     * Returns -1 when there is no current render or it has no volume control; getMaxVolLevel does
     * the same.
     */
    @Override
    public int getCurVolLevel() {
        MediaPlayer.MediaRender mediaRender = SydaVik.getInstance().getCurrentRender();
        if (mediaRender != null && mediaRender.hasVolCtrl()) {
            return mediaRender.getCurVolLevel();
        }
        return -1;
    }

    @Override
    public int getMaxVolLevel() {
        MediaPlayer.MediaRender mediaRender = SydaVik.getInstance().getCurrentRender();
        if (mediaRender != null && mediaRender.hasVolCtrl()) {
            return mediaRender.getMaxVolLevel();
        }
        return -1;
    }

    /**
     * Forwards engine callbacks to the BasePlayer notify methods, always with the engine's current
     * audio rather than the callback argument.
     */
    public class SydaVikStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioComplete() {
            notifyAuidoComplete(currentPlayingAudio());
        }

        /**
         * The first started audio ends first-boot handling. In DMC mode local output is paused and
         * the renderer is switched to the same URI, so sound comes only from the remote device.
         */
        @Override
        public void onAudioStarted(String uri) {
            mFirstBoot = false;
            notifyAudioStarted(currentPlayingAudio());
            if (isDMCing) {
                playOrPause(false);
                if (dmcController != null) {
                    dmcController.changeTo(uri);
                }
            }
        }

        @Override
        public void onMetaAvailable(AudioItem data){
            notifyMetaAvailable(currentPlayingAudio());
        }

        @Override
        public void onPreparing(String uri) {
            notifyPreparing(currentPlayingAudio());
        }

        @Override
        public void onResume() {
            notifyAudioResume();
        }

        @Override
        public void onPause() {
            notifyAudioPause();
        }

        @Override
        public void onStop() {
            notifyAudioStop();
        }

        @Override
        public void onPlayModeChanged(PlayMode playMode) {
            notifyPlayModeChanged(playMode);
        }

        @Override
        public void onRenderChange(MediaPlayer.MediaRender mediaRender) {
            notifyRenderChanged(mediaRender);
        }

        @Override
        public void onError(int e) {
            notifyErr(e);
        }
    }

    public class LocalOnPositionChangedListener implements SydaVik.OnPositionChangedListener {
        @Override
        public void onPositionChanged(int pos) {
            notifyPositionChanged(pos);
        }
    }

    /**
     * The id is "id_LocalPlayer", and toByteArray gives its UTF-8 bytes.
     */
    public static class MyId extends Xid {
        private String id = "id_" + MY_NAME;

        @Override
        public byte[] toByteArray() {
            return id.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public String toString() {
            return id;
        }
    }

}
