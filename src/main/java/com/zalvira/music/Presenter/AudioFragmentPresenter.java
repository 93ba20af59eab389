/*
 * Handles the player control buttons: each click goes either to the Roon server or to the current
 * player from PlayerManager, and the view's play state is refreshed afterwards. setView must run
 * before any handler, since it supplies the view, activity, resources and share dialog they use.
 * onFragmentCreateView registers a local broadcast receiver for three actions and
 * onFragmentDestroy removes it; the "start_lastsong" action toggles play the same way the play
 * button does.
 */
package com.zalvira.music.Presenter;

import app.contract.PlayerControlPresenter;
import app.model.ToggleState;
import app.share.ShareDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.OutPutAudioInfoDialogTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioFragmentPresenter implements PlayerControlPresenter {


    Activity mActivity;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Holds the activity weakly; setView replaces it only when a different activity is passed in.
     */
    private WeakReference<Activity> mContextWeakReference;


    PlayerControlView mAudioFragmentView;
    private IAudioCooker.PrepareAudioPlayCallback mPrepareAudioPlayCallback;
    /**
     * A single ToggleState instance is reused for every posted button-state event.
     */
    private ToggleState prerefreshPlayButtonEvent;
    Resources mResources;
    private ShareDialog mShareTool;


    /**
     * Play/pause goes to Roon when Roon has audio focus; otherwise it goes to the current player,
     * on a background thread on Harmony car builds and on the calling thread everywhere else.
     */
    private void doPauseResume() {
        if (SydaVik.getInstance().isRoonFocusAudio()) {
            RoonServer.getInstance().playpause();
        } else {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (Util.checkIsHarmonyCar()) {
                try {
                    // Posts the player's current playing state before play is called, so
                    // subscribers can update the button ahead of the background call.
                    prerefreshPlayButton(player.isPlaying());
                    // Play off the UI thread, then refresh the view on the UI thread
                    Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {

                        player.play(getPrepareAudioPlayCallback());

                        SydaVikApplication.runOnUiThread(() -> {
                            mAudioFragmentView.refreshPlayState();
                        });
                    });
                    // Returns once the task is scheduled; if scheduling throws, the error is
                    // logged and play falls through to the synchronous path.
                    return;
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            // Synchronous path: play is called on the calling thread and the view refreshes right
            // after.
            player.play(getPrepareAudioPlayCallback());
            mAudioFragmentView.refreshPlayState();
        }
    }

    /**
     * Created once and passed on every play call; its onPrepareNeed does nothing, so prepare
     * requests are not answered.
     */
    private IAudioCooker.PrepareAudioPlayCallback getPrepareAudioPlayCallback() {
        if (mPrepareAudioPlayCallback == null) {
            mPrepareAudioPlayCallback = new IAudioCooker.PrepareAudioPlayCallback() {

                @Override
                public void onPrepareNeed(int state, IAudioCooker.PrepareAudioPlayCompletedListener preparedListener) {
                }
            };
        }
        return mPrepareAudioPlayCallback;
    }

    private void prerefreshPlayButton(boolean mState) {
        if (prerefreshPlayButtonEvent == null) {
            prerefreshPlayButtonEvent = new ToggleState();
        }
        // The same event object is changed and posted again, so a subscriber that keeps it sees
        // later changes.
        prerefreshPlayButtonEvent.enabled = mState;
        EventBus.getDefault().post(prerefreshPlayButtonEvent);
    }

    private void showAllListDialog(AudioItem songInfo) {
        List<AudioItem> audioItems = new ArrayList<>();
        // A null song does nothing; otherwise the single song is wrapped in a list for the
        // playlist chooser.
        if (songInfo != null) {
            audioItems.clear();
            audioItems.add(songInfo);
            AudioOption.showPlaylist(mActivity, audioItems);
        }
    }

    private void toggleShuffle() {
        // Unlike play/pause, which checks Roon focus, the play mode goes to Roon based on two
        // product-type checks; otherwise the current player moves to its next mode.
        if (Util.checkIsProductAppRoonCayin() || Util.checkIsProductAppRoonServer()) {
            RoonServer.getInstance().togglesPlayMode();
        } else {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            player.nextPlayMode();
        }
    }


    @Override
    public void onClickNextSongButton() {
        PlayerManager.getInstance().playNext();
    }

    @Override
    public void onClickOutputAudioInfoLayout() {
        PlayerManager.getInstance().currentPlayer().getOutputInfo(new IPlayer.PlayItemCallBack() {
            @Override
            public void callback( boolean isNeedUIRefresh, AudioItem audioItem) {
                // Shows the output info dialog with the item that the player passes back.
                new OutPutAudioInfoDialogTool().showSongInfo(mActivity, ((AudioItem) audioItem));
            }
        });
    }

    @Override
    public void onClickPlayButton() {
        doPauseResume();
    }

    @Override
    public void onClickPlayModeButton() {
        toggleShuffle();
    }

    @Override
    public void onClickPlaylistAddButton() {
        PlayerManager.getInstance().currentPlayer().addToPlaylist(new IPlayer.PlayItemCallBack() {
            @Override
            public void callback(boolean isNeedUIRefresh, AudioItem audioItem) {
                // A true flag opens the playlist chooser for the returned item; false shows a
                // not-supported toast.
                if (isNeedUIRefresh) {
                    showAllListDialog((AudioItem) audioItem);
                } else {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.error_file_not_supported));
                }
            }
        });
    }

    @Override
    public void onClickPrevSongButton() {
        PlayerManager.getInstance().currentPlayer().playPrevious();
    }

    @Override
    public void onClickSharedButton() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        Bitmap bitmap = player.getCurrentCover();
        AudioInfo audioItem = player.currentPlayingAudio();
        String shareContent = null;
        // With no current audio the share text stays null, while the cover bitmap is still passed.
        if (audioItem != null) {
            shareContent = audioItem.displayName();
        }
        mShareTool.setContent(shareContent, bitmap);
        mShareTool.show();
    }

    @Override
    public void onFragmentCreateView() {
        registerBroadcast();
    }

    @Override
    public void onFragmentDestroy() {
        unregisterBroadcast();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void registerBroadcast() {
        // The null check prevents a second registration; unregisterBroadcast sets the field back
        // to null so the receiver can be registered again.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new InitViewBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("InitView_AudioFragment");
            filter.addAction("scanfile_broadcast");
            filter.addAction("start_lastsong");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, filter);
        }
    }

    @Override
    public void setView(PlayerControlView view, Activity activity) {
        mAudioFragmentView = view;
        // The weak reference is replaced whenever a different activity is passed in, so it always
        // resolves the latest activity. mResources also comes from the activity passed in.
        if (mContextWeakReference == null || mContextWeakReference.get() != activity) {
            mContextWeakReference = new WeakReference<>(activity);
        }

        this.mActivity = mContextWeakReference.get();
        mResources = activity.getResources();
        // A new share dialog is built on each setView call, tied to the activity held at that
        // time.
        mShareTool  = new ShareDialog(mActivity);
    }

    @Override
    public void unregisterBroadcast() {
        if (mBroadcastReceiver != null) {
            // Uses the activity from setView, so setView must have run before this.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    public class InitViewBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The scan broadcast marks the view as not playing and sets favorite; the init
            // broadcast sets only favorite; start_lastsong runs play/pause.
            if (intent.getAction().equals("scanfile_broadcast")) {
                mAudioFragmentView.setPlaying(false);
                mAudioFragmentView.setFavorite(true);
            } else if (intent.getAction().equals("InitView_AudioFragment")) {
                mAudioFragmentView.setFavorite(true);
            } else if (intent.getAction().equals("start_lastsong")) {
                doPauseResume();
            }
        }

    }

}
