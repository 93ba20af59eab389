/*
 * Holds the single process-wide state recorder and snapshots the local player into it. init must
 * run before record, since record uses getRecorder() without a null check. record first stores
 * playlist, slot, position and mode in one call, then the cooked audio detail in a second call.
 * With auto-save on, the snapshot is therefore written twice.
 */
package com.zalvira.music.sydavik;

import android.content.Context;

import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;

import org.apache.log4j.Logger;

public class PlayerStateRecorder {
    private static final Logger logger = Logger.getLogger(PlayerStateRecorder.class);

    private static IPlayerStateRecorder sRecorder;

    public static IPlayerStateRecorder getRecorder() {
        return sRecorder;
    }

    public static void init(Context context) {
        sRecorder = new JsonRecorder(context);
    }

    public static void record() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) return;
        // Only the player whose id equals LocalPlayer.MY_ID is recorded; any other current player
        // leaves the saved state unchanged.
        if (!(player.myId().equals(LocalPlayer.MY_ID))) return;

        Playlist playlist = PlayerManager.getInstance().currentPlayer().currentPlaylist();
        if (playlist == null) {
            return;
        }
        // Returning here keeps the last saved position instead of overwriting it with 0.
        if (player.currentPosition() == 0) { // 当player被stop时 ,current position 为 0
            return;
        }
        getRecorder().record(playlist, playlist.getPosition(), player.currentPosition(), player.currentPlayMode());

        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo == null) return;
        CookedAudioInfo cookedAudioInfo = audioInfo.getCookedAudioInfo();
        // Detail is recorded only when the audio has cooked info; otherwise the recorder keeps its
        // earlier detail.
        if(cookedAudioInfo!=null) {
            AudioDetail audioDetail = cookedAudioInfo.detail();
            getRecorder().record(audioDetail);
        }
    }
}
