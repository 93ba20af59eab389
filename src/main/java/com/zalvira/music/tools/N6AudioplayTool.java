/*
 * Formats the current track's length as a time string through a lazily created shared instance.
 * When the current player has no playing audio, the fixed text 00:00 is returned instead.
 */
package com.zalvira.music.tools;

import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;

public class N6AudioplayTool {
    private static N6AudioplayTool audioplayTool;

    public static N6AudioplayTool get (){
        if (audioplayTool==null){
            audioplayTool=new N6AudioplayTool();
        }
        return audioplayTool;
    }
    public String getDurationTimeString(){
        IPlayer mIPlayer=PlayerManager.getInstance().currentPlayer();
        if (mIPlayer.currentPlayingAudio()!=null){
            return MusicUtils.makeTimeString(mIPlayer.currentAudioDuration());
        }
        return "00:00";
    }
}
