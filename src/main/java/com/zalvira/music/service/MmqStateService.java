/*
 * Reacts to music changes reported by the shared MediaPlayer by checking whether the new track is
 * MMQ, refreshing the local file status and sending an MMQ-playing or not-playing notice. For an
 * MMQ track it also stores whether Mseb and EQ were switched on. The listener is created and
 * registered on the first start command and removed in onDestroy.
 */
package com.zalvira.music.service;

import android.content.Intent;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.MmqStateTools;

public class MmqStateService extends HibyService {

    private MediaPlayer.PlayMusicChangeLisener mPlayMusicChangeLisener;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, but the null check inside keeps the listener from being
        // created and registered twice.
        initIsMqaPlay();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removes the same listener object that initIsMqaPlay registered, so the player stops
        // calling into a destroyed service.
        MediaPlayer.getInstance().removeMusicChangeLisenner(mPlayMusicChangeLisener);
        super.onDestroy();
    }

    private void initIsMqaPlay() {
        if (mPlayMusicChangeLisener == null) {
            mPlayMusicChangeLisener = new MediaPlayer.PlayMusicChangeLisener() {
                @Override
                public void playMusicwillChange() {
                    // Both stored flags default to false when no value has been saved yet.
                    final boolean isMsebOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", SydaVik.getInstance().getCtxContext() ,false);
                    final boolean ischeck_equalizer = ShareprefenceTool.getInstance().getBooleanShareprefence("equalizer", SydaVik.getInstance().getCtxContext(), false);
                    // Read before refreshLocalFileStatus runs, and used in the else branch so a
                    // not-playing notice goes out only when the last track was MMQ and the new one
                    // is not.
                    boolean lastPlayMusicisMMQ = MmqStateTools.getInstance().currentMusicIsMMq();

                    boolean  finalismmq = MmqStateTools.getInstance().isMmqForNativeMeta(MmqStateTools.getInstance().getCurrentPlayMusicpath());

                    MmqStateTools.getInstance().refreshLocalFileStatus(finalismmq);

                    // For an MMQ track, a separate flag is saved as true for each of Mseb and EQ
                    // that is on before the playing notice is sent; a feature that is off leaves
                    // its flag as it was.
                    if (finalismmq) {
                        if (isMsebOpen) {
                            ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb is open before close in Receiver", true, SydaVik.getInstance().getCtxContext());
                        }
                        if (ischeck_equalizer) {
                            ShareprefenceTool.getInstance().setBooleanSharedPreference("EQ is open before close in Receiver", true, SydaVik.getInstance().getCtxContext());
                        }
                        MmqStateTools.getInstance().notifyIsMmqPlaying();
                    }else if(lastPlayMusicisMMQ){
                        MmqStateTools.getInstance().notifyIsNotMmqPlaying();
                    }
                }

                @Override
                public void playStatusChange(boolean isActive) {

                }

                @Override
                public void Dragchange() {

                }

            };
            MediaPlayer.getInstance().setPlayMusicChangeLisener(mPlayMusicChangeLisener);
        }
    }
}
