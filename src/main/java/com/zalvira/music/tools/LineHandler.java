/*
 * A single Handler that turns media-key messages into playback actions on the shared player
 * objects. Message 100 carries one key code in the "key_code" extra. Message 200 forwards a press
 * count to an optional UpDataCount listener. Message 201 picks an action from that press count.
 * Each message is logged before dispatch, and unknown codes go to the base Handler.
 */
package com.zalvira.music.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;

public class LineHandler extends Handler {


    private static final String TAG = "LineHandler";
    private UpDataCount mUpDataCount;

    public interface UpDataCount{
        public void updataCount(int count);
    }
    private LineHandler()
    {

    }

    /**
     * The holder class creates the instance on the first call. Handler's no-argument constructor
     * binds to the calling thread's Looper, so that first call must come from a thread that has
     * one, such as the main thread.
     */
    public static LineHandler getInstance()
    {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder
    {
        private static final LineHandler instance = new LineHandler();

        private InstanceHolder()
        {

        }
    }

    @Override
    public void handleMessage(Message msg) {
        LogWriter.getInstance().recordErrorLog("LineHandler handleMessage msg:" + msg);
        switch (msg.what)
        {
            // single key event
            case 100:
            {
                Bundle bundle = msg.getData();
                // A missing "key_code" reads as 0, which matches no branch, so the message does
                // nothing.
                int keyCode = bundle.getInt("key_code");
                if(keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)
                {
                    playNext();
                }
                else if(keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                {
                    playPrevious();
                }
                else if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                {
                    // Play, headset hook and play/pause all toggle by asking for the opposite of
                    // isPlaying. playOrPause still pauses whenever the state is PLAYING, whatever
                    // flag it is given.
                    playOrPause(!SydaVik.getInstance().isPlaying());
                }
                else if(keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
                {
                    playOrPause(false);
                }
                else if(keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
                {
                    // Stop pauses only when the player manager reports playback. It never moves to
                    // a stopped state.
                    if (PlayerManager.getInstance().isPlaying()) {
                        playOrPause(false);
                    }
                }
                else if(keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
                {
                    playFastForward();
                }
                else if(keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
                {
                    playRewind();
                }
                break;
            }

            // key press count update
            case 200:
            {
                Bundle bundle = msg.getData();
                int keyCount = bundle.getInt("key_count");

                if (mUpDataCount != null) {
                    mUpDataCount.updataCount(keyCount);
                }
                break;
            }

            // action chosen by press count
            case 201:
            {
                Bundle bundle = msg.getData();
                // One press asks to play but still pauses a playing track (see playOrPause). Two
                // presses skip forward, three go back, and any other count does nothing.
                int keyCount = bundle.getInt("key_count");
                LogPlus.e("keycount  : " + keyCount);
                if(keyCount == 1)
                {
                    playOrPause(true);
                }
                else if(keyCount == 2)
                {
                    playNext();
                }
                else
                if(keyCount == 3)
                {
                    playPrevious();
                }
                break;
            }

            default:
                super.handleMessage(msg);
        }
    }



    /**
     * When there is no current player, it calls SydaVik.getInstance() first and then asks the
     * manager for the next track anyway. playPrevious returns early in the same case.
     */
    private void playNext() {
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager.currentPlayer() == null) {
            SydaVik.getInstance();
        }

        playerManager.playNext();
    }

    private void playPrevious() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return;
        }
        player.playPrevious();
    }

    /**
     * Steps back 5000 units but never before the item's startLocation. For example, with start
     * 60000 and position 63000 the gap is 3000, so it seeks to 60000. At position 70000 it seeks
     * to 65000.
     */
    private void playRewind() {
        SydaVik instance = SydaVik.getInstance();
        Playlist currentPlayingList = instance.getCurrentPlayingList();

        if (currentPlayingList == null || currentPlayingList.size() == 0){
            return;
        }
        AudioItem currentPlayingItem = instance.getCurrentPlayingItem();
        if (currentPlayingItem==null)
            return;
        int currentPosition = instance.position();
        int offset = 5000; // 按5秒来快退
        if (currentPosition - currentPlayingItem.startLocation > offset) {
            instance.seek(currentPosition - offset);
        } else {
            instance.seek(currentPlayingItem.startLocation);
        }
    }

    /**
     * Steps forward 5000 units but never past startLocation + length. For example, with start 0,
     * length 200000 and position 197000, only 3000 remain, so it seeks to 200000. At position
     * 100000 it seeks to 105000.
     */
    private void playFastForward() {
        SydaVik instance = SydaVik.getInstance();
        Playlist currentPlayingList = instance.getCurrentPlayingList();

        if (currentPlayingList == null || currentPlayingList.size() == 0){
            return;
        }

        AudioItem currentPlayingItem = instance.getCurrentPlayingItem();
        if (currentPlayingItem == null)
            return;

        int offset = 5000; // 按5秒来快进
        int currentPosition = instance.position();
        int startLocation = currentPlayingItem.startLocation;

        int endLocation = startLocation + currentPlayingItem.length;
        int seekTo = currentPosition + offset;

        if (endLocation - currentPosition > offset) {
            instance.seek(seekTo);
        } else {
            instance.seek(endLocation);
        }
    }


    /**
     * Only one listener is kept. A later call replaces the earlier one, and passing null stops the
     * count updates.
     */
    public void setupdataCountListener(UpDataCount upDataCount) {
        mUpDataCount = upDataCount;
    }

    /**
     * When the instance reports isRoonFocusAudio(), the request goes to the server singleton's
     * playpause toggle, and the play flag is ignored.
     */
    private void playOrPause( boolean play) {
        SydaVik instance = SydaVik.getInstance();
        if(instance == null){
            return;
        }
        if (instance.isRoonFocusAudio()){
            RoonServer.getInstance().playpause();
            return ;
        }

        Playlist currentPlayingList = instance.getCurrentPlayingList();
        if (currentPlayingList == null){
            return;
        }

        MediaPlayer.PlayerState state = instance.getState();
        // PLAYING always pauses. PAUSE resumes only when play is true. INITED and STOP start the
        // list's current index only when play is true and the list is non-empty. Any other state
        // does nothing.
        switch (state) {
            case PLAYING:
                instance.pause();
                break;
            case PAUSE:
                if(play){
                    instance.play();
                }
                break;
            case INITED:
            case STOP:
                Playlist currentPlayList = instance.getCurrentPlayingList();

                if (currentPlayList == null || currentPlayList.size() == 0) {
                    return;
                }

                if(play){
                    int currentPosition = currentPlayList.getPosition();
                    instance.playIndex(currentPosition);
                }


                break;
        }
    }

}
