/*
 * Drives the current player from PlayerManager in answer to play-bar media-button broadcasts and
 * LHDC button broadcasts. Play-bar key codes 1 to 5 map to play, next, previous, a pause that may
 * also exit the app, and a favorite toggle; LHDC button values map to next, previous and play. The
 * favorite toggle is guarded by inProgress so presses arriving while it runs are skipped, and the
 * static helpers let other code add or remove favorites and post the play-bar event.
 */
package com.zalvira.music.broadcast;

import playbar.PlayBarNotifier;

import playbar.PlayBarEvent;

import callback.ChannelFactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.zalvira.music.R;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import org.greenrobot.eventbus.EventBus;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    public static final String TAG = "MediaButtonIntentReceiver";
    public static final int BUTTON_NEXT = 75;
    public static final int BUTTON_PREV = 76;
    public static final int BUTTON_PLAY = 113;
    public boolean inProgress = false;//是否正在处理收藏操作

    	@Override
    	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		//外部控制
        if (PlayBarNotifier.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }

            //Get the original instance of playback engine
            final IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            // Without a current player nothing happens and the broadcast is not aborted.
            if (currentPlayer == null) {
                return;
            }
            int keycode = event.getKeyCode();
            switch (keycode) {
                case 1:
                    // When Roon has audio focus this key toggles Roon instead of the local player.
                    if (SydaVik.getInstance().isRoonFocusAudio()){
                        RoonServer.getInstance().playpause();
                    }else {
                        currentPlayer.play();
                    }


                    break;
                case 2:
                    currentPlayer.playNext();
                    break;
                case 3:
                    currentPlayer.playPrevious();
                    break;
                case 4:
                    // TelroTraPlayer is not paused here.
                    if (!currentPlayer.myId().equals(TelroTraPlayer.MY_ID)){
                        currentPlayer.playOrPause(false);
                    }
                    // All three branches post the play-bar event after 200 ms; exitApp is also
                    // called only when neither of the first two device checks passes.
                    if (Util.checkIsHibyProduct() && !Util.checkDeviceIsModelN6()){
                        // new Handler() binds to the looper of the thread running onReceive.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendPlayEvent(context);
                            }
                        },200);
                    }else if (Util.checkAppIsProductCAYIN()){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendPlayEvent(context);
                            }
                        },200);
                    }else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendPlayEvent(context);
                                SydaVikApplication.exitApp();
                            }
                        },200);
                    }
                    break;
                case 5:
                    // Returning here also skips abortBroadcast, so a press ignored during a toggle
                    // still reaches other receivers.
                    if (inProgress) {
                        return;
                    }
                    toggleCurrentFavorite(context);
                    //inProgress设置为false不在此处set，在toggleFavorite方法的toggle finish后set
                    break;
            }
            // Reached after any play-bar key code, known or not, so lower-priority receivers don't
            // see it.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
        //LHDC按钮广播
        else if ("UPDATE_LHDC_BUTTON".equals(intentAction)) {
            final IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            if (currentPlayer == null) {
                return;
            }
            // A missing extra gives 0, which matches no case and is ignored.
            int buttonValue = intent.getIntExtra("button_value", 0);
            switch (buttonValue) {
                //下一首按钮
                case BUTTON_NEXT:
                    currentPlayer.playNext();
                    break;
                case BUTTON_PREV:
                    currentPlayer.playPrevious();
                    break;
                case BUTTON_PLAY:
                    currentPlayer.play();
                    break;
            }
        }
    }

    public final void sendPlayEvent(Context context){
        // The context is not used; the event goes to the default EventBus.
        EventBus.getDefault().post(new PlayBarEvent(PlayBarEvent.PLAY_EVENT));
    }

    public final void toggleCurrentFavorite(Context context) {
        inProgress = true; //不管是收藏还是取消都设置成true，toggle finish后set为false，避免频繁进入
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo == null) {
            ToastTool.showToast(context, context.getResources().getString(R.string.common));
            inProgress = false;
        } else if (Util.checkIsPrivateCloud(audioInfo)) {
            // Private cloud tracks can't be toggled, so a toast is shown and the guard is released
            // at once.
            ToastTool.showToast(context, R.string.could_not_be_operated);
            inProgress = false;
        } else {
            toggleFavorite(context, audioInfo);
        }
    }

    public final void toggleFavorite(Context context, AudioInfo audioInfo) {
        MediaList<PlaylistItem> favlist = MediaListManager.getInstance().getFavPlaylist();
        // A track counts as loved only if it has a uuid found in the favorite media list; a null
        // uuid always takes the add path.
        boolean isLoved = (audioInfo.uuid() != null && favlist.indexOf(audioInfo.uuid()) >= 0);
        if (isLoved) {
            Playlist.get(Playlist.getFavPlaylistName()).remove(audioInfo);
            ToastTool.showToast(context, R.string.unlove);
            PlayBarNotifier.getInstance().refresh();
        } else {
            String favCurrentFolderStringName = PlayerManager.getInstance().currentPlaylistName();
            // Adds to the favorite playlist through ContentProvider, with the current playlist
            // name as source and a ChannelFactory for this track and context as callback; no toast
            // is shown here on this path.
            ContentProvider.getInstance().addToPlaylist(favCurrentFolderStringName, audioInfo,
                    ContentProvider.getInstance().getFavPlaylist(), new ChannelFactory(audioInfo, context));
        }
        // Released on both paths as soon as the remove or the add request returns.
        inProgress = false;
    }

    /**
     * Index 0 or below removes the track from the favorites playlist, skipped if that playlist
     * doesn't exist; a positive index goes to AddAudioToPlaylistCallBack. The notification is
     * refreshed first in either case.
     */
    public static void addOrRemoveFavorite(AudioInfo audioInfo, Context context, int index) {
        PlayBarNotifier.getInstance().refresh();
        if (index <= 0) {
            Playlist playlist = Playlist.get(Playlist.getFavPlaylistName());
            if (playlist != null) {
                playlist.remove(audioInfo);
                ToastTool.showToast(context, R.string.unlove);
            }
        } else {
            new AudioOptionTool.AddAudioToPlaylistCallBack(context).callback(index);
        }
    }

    /**
     * Static entry points that delegate without change.
     */
    public static void routeFavoriteAction(AudioInfo audioInfo, Context context, int index) {
        addOrRemoveFavorite(audioInfo, context, index);
    }

    public static void sendPlayEventFrom(MediaButtonIntentReceiver receiver, Context context) {
        receiver.sendPlayEvent(context);
    }
}
