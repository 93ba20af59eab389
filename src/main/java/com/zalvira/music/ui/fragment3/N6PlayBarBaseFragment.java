/*
 * Empty base implementation of the play bar view interface: every update callback does nothing,
 * getTempmPosOver returns 0 and getCurrentCoverBitmap returns null. A subclass can therefore
 * override only the callbacks it needs and inherit these empty defaults for the rest.
 */
package com.zalvira.music.ui.fragment3;

import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;

import com.zalvira.music.interfaces.IAudioPlayActivityPresenter;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;

public class N6PlayBarBaseFragment extends Fragment implements IAudioPlayActivityPresenter.IAudioPlayBarView {


    @Override
    public void updateAudioInfomation(int bitRate, int bitPerSample, long sizeDataS) {

    }

    @Override
    public void updateAll() {

    }

    @Override
    public void updatePlayMode(PlayMode playMode, boolean isSequence) {

    }

    @Override
    public void updateUsbIcon(boolean isHaveUSB) {

    }

    @Override
    public void updateTelroTraIcon(boolean isHaveHiby) {

    }

    @Override
    public void updateDSDIcon(boolean isHaveDSD) {

    }

    @Override
    public void changeCirseekbarState(boolean isHTTP) {

    }

    @Override
    public void updateProgressbarProgress(int durationTime) {

    }

    @Override
    public void updateCurrentTimeText(String currentTimeString) {

    }

    @Override
    public void calculationCurrentyPlayTime(IPlayer mPlayer, int progress) {

    }

    @Override
    public void updateDurationTimeText(String duration) {

    }

    @Override
    public void updatePauseButtonImage() {

    }

    @Override
    public long getTempmPosOver() {
        // A subclass that does not override this always reports 0.
        return 0;
    }

    @Override
    public Bitmap getCurrentCoverBitmap() {
        // Callers get null here unless a subclass supplies a cover, so they must handle a missing
        // bitmap.
        return null;
    }

    @Override
    public void setNoUseSamrtPosition(boolean isStart) {

    }

    @Override
    public void resetNull(boolean isResetPlayer) {

    }
}
