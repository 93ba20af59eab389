/*
 * Keeps the media notification in step with player and provider events, mapping them to four
 * updates: refresh metadata, show a missing cover, set playing or paused, or reset to default. On
 * Android O and later, when a listener has been registered through the static setter, each update
 * is a direct call on that listener. Otherwise each update starts the notification service that
 * matches the running release, with an action code in the intent. The listener is static, so every
 * instance shares it.
 */
package com.zalvira.music.Notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.zalvira.music.Model.SamplePlayerStateListener;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

/**
 * 通知栏播放控制
 */
public class NotificationPlayEventListener extends SamplePlayerStateListener implements MediaProviderManager.MediaProviderEventListener, MediaPlayer.PlayMusicChangeLisener {
    public static final String TAG = "Notification";
    public static String ACTION_MEDIA_BUTTON = "ACTION_MEDIA_BUTTON";
    private Context mContext;
    /**
     * Static and shared by all instances; while it is null, updates fall back to starting the
     * service.
     */
    private static NotificationListener notificationListener;

    @Override
    public void Dragchange() {
        // Seek bar updates have no service fallback, so they are dropped while no listener is set.
        if (notificationListener != null) {
            notificationListener.playUpdateSeekbar();
        }
    }

    interface NotificationListener {
        void playUpdateDataByNullCover();

        void playupdateWhenAvailable(AudioInfo audioItem);

        void playSetViewByStatus(boolean b);

        void playShowDefault();

        void playUpdateSeekbar();
    }

    public static final int KEYCODE_MEDIA_PLAY_PAUSE = 1;
    public static final int KEYCODE_MEDIA_NEXT = 2;
    public static final int KEYCODE_MEDIA_PREVIOUS = 3;
    public static final int KEYCODE_MEDIA_STOP= 4;
    private Handler handler = new Handler();

    public NotificationPlayEventListener(Context context) {
        mContext = context;
        // Pushes the current track to the notification at construction, before any player event
        // arrives.
        updateWhenAvailable();
    }

    @Override
    public void onAudioStarted(IPlayer player, AudioInfo audioInfo) {
        // Only the local player marks the notification as playing here; a start on any other
        // player leaves it unchanged.
        if (player.myId().equals(LocalPlayer.MY_ID)) {
            setViewByStatus(true);
        }
    }

    @Override
    public void onCoverAvailable(IPlayer player, Bitmap coverBmp) {
        // A null bitmap takes the no-cover path (action 2) instead of the metadata refresh (action
        // 1).
        if (null != coverBmp)
            updateWhenAvailable();
        else
            updateDataByNullCover();
    }

    @Override
    public void onMetaAvailable(IPlayer player, AudioInfo audioInfo) {
        updateWhenAvailable();
    }


    @Override
    public void onPause(IPlayer player) {
        setViewByStatus(false);
    }

    @Override
    public void playMusicwillChange() {

    }


    @Override
    public void playStateChange(boolean playbackState) {

    }

    @Override
    public void onPreparing(IPlayer player, AudioInfo audioInfo) {//准备阶段

    }

    @Override
    public void onProviderChanged(MediaProvider oldMediaProvider, MediaProvider mediaProvider) {
        // Any provider switch resets the notification to its default view.
        showDefault();
    }

    @Override
    public void onResume(IPlayer player) {
        setViewByStatus(true);
    }

    @Override
    public void onStop(IPlayer player) {
        // Checked in order: no player, no current audio, or the local player with JiShiHouBo empty
        // all reset to default. Any other stop only shows the paused state, for example a local
        // player with items still in JiShiHouBo.
        if(player == null){
            showDefault();
        }else if (player.currentPlayingAudio() == null) {
            showDefault();
        } else if (player.myId().equals(LocalPlayer.MY_ID) && JiShiHouBo.get().size() == 0) {
            showDefault();
        } else {
            setViewByStatus(false);
        }
    }

    private void updateDataByNullCover() {
        // Both conditions must hold; a listener set on a release older than O is ignored and the
        // service path is used.
        if (notificationListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationListener.playUpdateDataByNullCover();
        } else {
            Intent intent = new Intent(mContext, getNotificationService());
            // Action codes used by this class: 1 is a metadata refresh, 2 a null cover, 3 a play
            // state carried in update_by_status_value, and 4 the default view.
            intent.putExtra("notify_service_action", 2);
            com.zalvira.music.sydavik.utils.Util.startService(mContext, intent);
        }

    }

    private void updateWhenAvailable() {
        if (notificationListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationListener.playupdateWhenAvailable(PlayerManager.getInstance().currentPlayingAudio());
        } else {
            Intent intent = new Intent(mContext, getNotificationService());
            intent.putExtra("notify_service_action", 1);
            com.zalvira.music.sydavik.utils.Util.startService(mContext, intent);
        }

    }

    private void setViewByStatus(boolean status) {
        if (notificationListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationListener.playSetViewByStatus(status);
        } else {
            Intent intent = new Intent(mContext, getNotificationService());
            intent.putExtra("notify_service_action", 3);
            intent.putExtra("update_by_status_value", status);
            com.zalvira.music.sydavik.utils.Util.startService(mContext, intent);
        }

    }

    private void showDefault() {
        if (notificationListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationListener.playShowDefault();
        } else {
            Intent intent = new Intent(mContext, getNotificationService());
            intent.putExtra("notify_service_action", 4);
            com.zalvira.music.sydavik.utils.Util.startService(mContext, intent);
        }

    }

    /**
     * Stops whichever service class matches the running release; the listener, if one is set, is
     * not touched.
     */
    public void cancleNotification() {

        Intent intent = new Intent(mContext, getNotificationService());
        mContext.stopService(intent);
    }

    public static Class getNotificationService() {
        // API 26 and later use NotificationAndroidOService and earlier releases use
        // NotificationService, so the start intents and stopService target the same class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationAndroidOService.class;
        } else {
            return NotificationService.class;
        }
    }

    public static void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public static void removeNotificationListener() {
        // Clears the application's notify listener before dropping this static reference.
        SydaVikApplication.removeNotifyListener();
        notificationListener = null;
    }
}
