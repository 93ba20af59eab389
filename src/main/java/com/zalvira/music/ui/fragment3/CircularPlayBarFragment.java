/*
 * A play bar view with a circular seek bar, play, previous and next buttons and two time labels,
 * driven by an AudioPlayContract presenter that is passed in through setPresenter. It implements
 * the PlayBarView methods by posting view changes to the application's UI thread, so the presenter
 * may call them from any thread. The SeekListener stops the presenter's timed updates while the
 * user drags, turns the final progress into a position and restarts the updates. The progress
 * colour follows the current skin each time the fragment becomes visible.
 */
package com.zalvira.music.ui.fragment3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.CircularSeekBar3;

import app.audio.core.presenter.AudioPlayContract;
import com.zalvira.music.skinloader.SkinManager;

import java.math.BigInteger;

@SuppressLint({"ValidFragment"})
public class CircularPlayBarFragment extends PlayBarBaseFragment implements View.OnClickListener, AudioPlayContract.PlayBarView {
    public static final String TAG = "CircularPlayBarFragment";
    public ImageButton nextButton;
    // Must be set through setPresenter before any button click or seek gesture, since those calls
    // use it directly.
    public AudioPlayContract presenter;
    public ImageButton previousButton;
    public CircularSeekBar3 seekBar;
    public TextView totalTimeView;
    public ImageButton playButton;
    public TextView currentTimeView;
    public String defaultTime = "00:00";
    // Stays empty until the first updateSkinColor call, which then always applies a colour; later
    // calls recolour only when the skin name changes.
    public String lastSkinName = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The retained instance keeps presenter and lastSkinName across configuration changes,
        // while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads play state, link mode and total time on every resume, because they may have
        // changed while the fragment was paused.
        updatePlayState();
        setLinkMode(PlayerManager.getInstance().isTelroTra());
        setTotalTime(N6AudioplayTool.get().getDurationTimeString());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.widget_play_bar_layout, viewGroup, false);
        initUI(inflate);
        bindListeners();
        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        if (!z) {
            updateSkinColor();
        }
    }

    private void updateSkinColor() {
        String b = SkinManager.getSkinName(getActivity());
        if (TextUtils.isEmpty(this.lastSkinName) || !b.equals(this.lastSkinName)) {
            this.lastSkinName = b;
            // When this check is true the colour is left alone, but the skin name has already been
            // recorded, so the same skin is not checked again.
            if (!Util.checkIsLanShow()) {
                this.seekBar.setCircleProgressColor(getActivity().getResources().getColor(getColorResForSkin(b)));
            }
        }
    }

    public static AudioPlayContract accessPresenter(CircularPlayBarFragment fragment) {
        return fragment.presenter;
    }

    public static CircularSeekBar3 accessSeekBar(CircularPlayBarFragment fragment) {
        return fragment.seekBar;
    }

    class SeekListener implements CircularSeekBar3.OnSeekBarChangeListener {
        /**
         * The last progress the user dragged to; it is set only when not in Roon focus mode.
         */
        public int lastProgress;

        public SeekListener() {
        }

        @Override
        public void onStopTrackingTouch(CircularSeekBar3 seekBar) {
            // Scales the progress to a position in the units of currentAudioDuration using long
            // arithmetic: 240000 × 500 / 1000 = 120000, and 3600000 × 1000 would overflow an int.
            int progress = (int) (((long) PlayerManager.getInstance().currentPlayer().currentAudioDuration()) * ((long) lastProgress) / (long) CircularPlayBarFragment.this.seekBar.getMax());
            // In Roon focus mode the bar's raw progress is sent instead; seekBar here is the
            // callback parameter, which hides the outer field.
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                progress = seekBar.getProgress();
            }
            CircularPlayBarFragment.this.presenter.onChangeSeekBarProgress(progress);
            // Restarts the timed updates that onStartTrackingTouch closed.
            CircularPlayBarFragment.this.presenter.startTimingUpdate();
        }

        @Override
        public void onProgressChanged(CircularSeekBar3 seekBar, int i, boolean z) {
            // Outside Roon mode only user-made changes update the time label and lastProgress; in
            // Roon mode every change, programmatic ones included, is shown through makeRoonTime.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (z) {
                    CircularPlayBarFragment.this.updateSeekTime(PlayerManager.getInstance().currentPlayer(), i);
                    lastProgress = i;
                    return;
                }
                return;
            }
            CircularPlayBarFragment.this.setCurrentTime(MusicUtils.makeRoonTime(i));
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBar3 seekBar) {
            CircularPlayBarFragment.this.presenter.closeTimingUpdate();
        }
    }

    private void bindListeners() {
        this.playButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    private void initUI(View view) {
        this.previousButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_previous);
        this.previousButton.setContentDescription(getString(R.string.cd_play_previous));
        this.nextButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_next);
        this.nextButton.setContentDescription(getString(R.string.cd_play_next));
        this.playButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_play);
        this.playButton.setContentDescription(getString(R.string.cd_play_or_pause));
        this.currentTimeView = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_current);
        this.totalTimeView = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_total);
        this.seekBar = (CircularSeekBar3) view.findViewById(R.id.progress_bar);
        this.seekBar.setStart(true);
        // 1000 is the starting scale; setProgressMax can replace it, while setSeekProgress still
        // compares against a fixed 1000.
        this.seekBar.setMax(1000);
        this.seekBar.setContext(getActivity());
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which hides the bar from accessibility services;
        // the buttons carry content descriptions instead.
        this.seekBar.setImportantForAccessibility(2);
    }

    private int getColorResForSkin(String str) {
        // An empty name or "black" gives orange_01, "green" gives green_03, and any other skin
        // gives white_00.
        return (TextUtils.isEmpty(str) || "black".equals(str)) ? R.color.orange_01 : "green".equals(str) ? R.color.green_03 : R.color.white_00;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgb_audioplay_playbar_next:
                this.presenter.onClickNextSongButton();
                return;
            case R.id.imgb_audioplay_playbar_play:
                this.presenter.onClickPlayButton();
                return;
            case R.id.imgb_audioplay_playbar_previous:
                this.presenter.onClickPrevSongButton();
                return;
            default:
                return;
        }
    }

    @Override
    public void updatePlayState() {
        setPlayIcon(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    @Override
    public void onPlayStateChanged(boolean z) {
        setPlayIcon(z);
    }


    @Override
    public void setProgressMax(final int i) {
        SydaVikApplication.getInstance().runOnUiThread(() -> seekBar.setMax(i));
    }

    @Override
    public void updateProgress(final int i) {
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            // Values above the current max are dropped, and so is every value while max is 0 or
            // less: with max 1000, 1200 is ignored and 999 is shown.
            if (seekBar.getMax() > 0 && i <= seekBar.getMax()) {
                seekBar.setProgress(i);
            }
        });
    }

    @Override
    public void setCurrentTime(final String str) {
        if (str != null) {
            SydaVikApplication.getInstance().runOnUiThread(() -> currentTimeView.setText(str));
        }
    }

    @Override
    public void setTotalTime(final String str) {
        if (str != null) {
            SydaVikApplication.getInstance().runOnUiThread(() -> totalTimeView.setText(str));
        }
    }

    @Override
    public void resetPlayBar(final boolean z) {
        // The flag is not read; the bar is always reset to "00:00" for both times, progress 0, and
        // the stopped state.
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            currentTimeView.setText(defaultTime);
            totalTimeView.setText(defaultTime);
            seekBar.setStart(false);
            seekBar.setProgress(0);
        });
    }

    @Override
    public void setProgressStarted(final boolean z) {
        SydaVikApplication.getInstance().runOnUiThread(() -> seekBar.setStart(z));
    }

    @Override
    public void setSeekProgress(final int i) {
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            seekBar.setProgress(i);
            // Any value above 1000 is first set and then replaced by 0, whatever max the bar
            // currently has.
            if (i > 1000) {
                seekBar.setProgress(0);
            }
        });
    }

    @Override
    public void updateExtraState(boolean z) {
    }

    @Override
    public void isMmqMusic(boolean z) {
    }

    @Override
    public void onSampleRateUpdate(boolean z, float f, String str) {
    }

    @Override
    public long getProgressTime() {
        return 0;
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void updateSeekTime(IPlayer iPlayer, int i) {
        // BigInteger computes duration × progress / max without overflow: 200000 × 250 / 1000 =
        // 50000, which is then formatted by makeTimeString.
        BigInteger bigInteger = new BigInteger("" + iPlayer.currentAudioDuration());
        setCurrentTime(MusicUtils.makeTimeString(new BigInteger("" + new BigInteger("" + bigInteger.multiply(new BigInteger("" + i))).divide(new BigInteger("" + seekBar.getMax())))));
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    @Override
    public void onMmqUIUpdateForMeta(int i) {
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
    }

    public void setPresenter(AudioPlayContract presenter) {
        this.presenter = presenter;
    }

    public void setPlayIcon(final boolean z) {
        // If posting throws, the exception is printed and the icon is left unchanged.
        try {
            SydaVikApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (z) {
                        playButton.setImageResource(R.drawable.selector_btn_pause);
                    } else {
                        playButton.setImageResource(R.drawable.selector_btn_play);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
