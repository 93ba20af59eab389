/*
 * Shows a horizontal play bar of previous, play/pause and next buttons, a seek bar and two time
 * labels, and forwards taps and seeks to an AudioPlayContract controller that setController must
 * supply first. The controller pushes state back through the PlayBarView callbacks, most of which
 * switch to the UI thread through the application's runOnUiThread helper before touching views. A
 * seek position maps to track time as the player's duration times progress over the bar maximum,
 * which starts at 1000. Skin and theme colors are reapplied on show, on resume and on
 * AdapterRefreshEvent, and the EventBus subscription is held only while the fragment is visible.
 */
package com.zalvira.music.ui.fragment3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.N6AudioplayTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import com.zalvira.music.skin.AdapterRefreshEvent;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.contract.AudioPlayContract;

import java.math.BigInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class HorizontalPlayBarFragment extends PlayBarBaseFragment implements View.OnClickListener, AudioPlayContract.PlayBarView {
    /**
     * Both time labels fall back to this text in resetPlayBar.
     */
    public String placeholderTime = "00:00";
    public SeekBar seekBar;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton playButton;
    public TextView currentTimeText;
    public TextView totalTimeText;

    public AudioPlayContract controller;
    /**
     * Skin name last applied by updateSkinColor. While it is empty the next call always recolors;
     * after that, only a change of skin name does.
     */
    public String lastSkinName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the controller and lastSkinName across configuration
        // changes instead of recreating the fragment.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Small landscape screens get a compact layout, so both layouts must supply the view ids
        // that initUI looks up.
        if (Util.checkIsUserLandScreenSmallLayout(getContext())) {
            view = inflater.inflate(R.layout.widget_play_bar_layout_small_hor, container, false);
        } else {
            view = inflater.inflate(R.layout.widget_play_bar_layout_hor, container, false);
        }
        // initUI must run before bindClickListeners, because the listeners are attached to the
        // fields it fills.
        initUI(view);
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        this.playButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    private void registerEventBus() {
        // The isRegistered check avoids a second registration when the fragment is shown
        // repeatedly, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Colors are refreshed before resubscribing, so a skin change made while hidden is applied
        // on reappearing. Hiding drops the subscription, so a hidden bar receives no skin events.
        if (!hidden) {
            updateSkinColor();
        }
        if (hidden) {
            unregisterEventBus();
        } else {
            registerEventBus();
        }
    }

    private void updateSkinColor() {
        // Orientation 2 is landscape. In landscape AudioPlayActivity, onResume forces the controls
        // to white, so skin tinting is skipped here.
        if ((getActivity() instanceof AudioPlayActivity) && getResources().getConfiguration().orientation == 2) {
            return;
        }
        String skinName = SkinManager.getSkinName(getActivity());
        // Recolors only when no skin is recorded yet or the skin name differs, so repeated events
        // with the same skin do nothing.
        if (TextUtils.isEmpty(this.lastSkinName) || !skinName.equals(this.lastSkinName)) {
            this.lastSkinName = skinName;
            // In lan-show mode inside Main3Activity, the theme color tints layer 2 of the progress
            // drawable and the thumb, layer 0 takes skin_icon_nor, and the method returns before
            // the skin-name branch.
            if (Util.checkIsLanShow() && (getActivity() instanceof Main3Activity)) {
                int colorId = SkinManager.getInstance().getThemeColorRes();
                int color = getResources().getColor(colorId);
                // Drawable access is wrapped so that a progress drawable without those layers
                // prints a stack trace instead of crashing. The thumb is still tinted afterwards.
                try {
                    Drawable progressDrawable = this.seekBar.getProgressDrawable();
                    if (progressDrawable instanceof LayerDrawable) {
                        LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                        layerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        layerDrawable.getDrawable(0).setColorFilter(getResources().getColor(R.color.skin_icon_nor), PorterDuff.Mode.SRC);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                this.seekBar.invalidate();
                return;
            }
            // Outside that mode only layer 2 of the progress drawable is tinted, with a color
            // picked from the skin name; the thumb keeps its color.
            int i = getResources().getColor(getSkinColorResource(skinName));
            try {
                Drawable progressDrawable2 = this.seekBar.getProgressDrawable();
                if (progressDrawable2 instanceof LayerDrawable) {
                    ((LayerDrawable) progressDrawable2).getDrawable(2).setColorFilter(i, PorterDuff.Mode.SRC);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * An empty or "black" name maps to orange_01, "green" maps to green_03, and any other name
     * maps to white_00. TextUtils.isEmpty also covers null.
     */
    private int getSkinColorResource(String skinName) {
        return (TextUtils.isEmpty(skinName) || "black".equals(skinName)) ? R.color.orange_01 : "green".equals(skinName) ? R.color.green_03 : R.color.white_00;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdapterRefreshEvent adapterRefreshEvent) {
        // Other refresh events are ignored; the subscribe annotation delivers this on the main
        // thread.
        if (adapterRefreshEvent.isSkinChanged() || adapterRefreshEvent.isThemeChanged()) {
            updateSkinColor();
        }
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setController(AudioPlayContract audioPlayController) {
        this.controller = audioPlayController;
    }

    private void initUI(View view) {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_previous);
        this.previousButton = imageButton;
        imageButton.setContentDescription(getString(R.string.cd_play_previous));
        ImageButton imageButton2 = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_next);
        this.nextButton = imageButton2;
        imageButton2.setContentDescription(getString(R.string.cd_play_next));
        ImageButton imageButton3 = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_play);
        this.playButton = imageButton3;
        imageButton3.setContentDescription(getString(R.string.cd_play_or_pause));
        this.currentTimeText = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_current);
        this.totalTimeText = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_total);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.progress_bar);
        this.seekBar = seekBar;
        // A 1000-step maximum makes progress a per-mille position; updateMaxProgress can replace
        // it later.
        seekBar.setMax(1000);
        if (Util.checkIsLanShow()) {
            // In lan-show mode seeking is allowed only while playing, and setSeekProgress
            // re-evaluates this on every progress push.
            this.seekBar.setEnabled(PlayerManager.getInstance().isPlaying());
        }
        // The buttons get content descriptions for screen readers, while value 2
        // (IMPORTANT_FOR_ACCESSIBILITY_NO) excludes the seek bar from accessibility.
        this.seekBar.setImportantForAccessibility(2);
        updateSkinColor();
        updateTextColors();
    }

    @Override
    public void refreshPlayState() {
        // Reads the state from the current player rather than a cached flag, so the icon matches
        // the player whenever this is called.
        boolean isPlaying = PlayerManager.getInstance().currentPlayer().isPlaying();
        updatePlayButtonIcon(isPlaying);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayState();
        // Resume re-syncs what may have changed while paused: the play icon, USB render state,
        // telro-tra state and total duration.
        updateUsbRenderState(MediaPlayer.getInstance().isUsbRender());
        updateTelroTraState(PlayerManager.getInstance().isTelroTra());
        updateTotalTime(N6AudioplayTool.get().getDurationTimeString());
        // Landscape AudioPlayActivity forces every button and label to white and skips
        // updateTextColors, which would return early there anyway.
        if ((getActivity() instanceof AudioPlayActivity) && getResources().getConfiguration().orientation == 2) {
            this.playButton.setColorFilter(getResources().getColor(R.color.white_00));
            this.nextButton.setColorFilter(getResources().getColor(R.color.white_00));
            this.previousButton.setColorFilter(getResources().getColor(R.color.white_00));
            this.currentTimeText.setTextColor(getResources().getColor(R.color.white_00));
            this.totalTimeText.setTextColor(getResources().getColor(R.color.white_00));
            return;
        }
        updateTextColors();
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updatePlayButtonIcon(isPlaying);
    }

    public void updatePlayButtonIcon(final boolean isPlaying) {
        try {
            // The icon swap runs through the runOnUiThread helper. Exceptions from posting are
            // caught and printed, so callers never see them.
            SydaVikApplication.getInstance().runOnUiThread(() -> {
                if (isPlaying) {
                    SkinManager.getInstance().setSkinImage(this.playButton, R.drawable.skin_selector_btn_pause2);
                } else {
                    SkinManager.getInstance().setSkinImage(this.playButton, R.drawable.skin_selector_btn_play2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last user-dragged progress. onProgressChanged stores it and onStopTrackingTouch consumes
         * it; it keeps its previous value if a touch did not move the bar.
         */
        public int pendingProgress;

        public SeekListener() {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses timed progress updates during the drag. onStopTrackingTouch resumes them
            // after the seek is sent.
            HorizontalPlayBarFragment.this.controller.closeTimingUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            // Widening to long before multiplying keeps duration × progress from overflowing int.
            // For example, duration 240000 with progress 250 of 1000 gives 60000. In Roon focus
            // mode the bar's raw progress is sent instead.
            int duration = (int) (((long) currentPlayer.currentAudioDuration() * this.pendingProgress) / HorizontalPlayBarFragment.this.seekBar.getMax());
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                duration = seekBar.getProgress();
            }
            int i = duration;
            
            HorizontalPlayBarFragment.this.controller.onChangeSeekBarProgress(i);
            HorizontalPlayBarFragment.this.controller.startTimingUpdate();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Outside Roon focus, only user drags update the label, scaled through updateSeekTime.
            // In Roon focus, every change, including programmatic ones, is formatted directly as a
            // time by makeRoonTime.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (!fromUser) {
                    return;
                }
                IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
                HorizontalPlayBarFragment.this.updateSeekTime(currentPlayer, progress);
                this.pendingProgress = progress;
                return;
            }
            String t = MusicUtils.makeRoonTime(progress);
            HorizontalPlayBarFragment.this.updateCurrentTime(t);
        }
    }

    @Override
    public long getCurrentPosition() {
        return 0L;
    }

    @Override
    public void onMmqUIUpdateForMeta(int ret) {
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    @Override
    public void updateCurrentTime(String time) {
        // A null time is ignored, so the label keeps its last value.
        if (time == null) {
            return;
        }
        SydaVikApplication.getInstance().runOnUiThread(() -> HorizontalPlayBarFragment.this.currentTimeText.setText(time));
    }

    @Override
    public void updateTotalTime(final String strTime) {
        if (strTime == null) {
            return;
        }
        SydaVikApplication.getInstance().runOnUiThread(() -> HorizontalPlayBarFragment.this.totalTimeText.setText(strTime));
    }

    @Override
    public void resetPlayBar(boolean isPlaying) {
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            // Both labels show placeholderTime and the bar returns to 0.
            HorizontalPlayBarFragment.this.currentTimeText.setText(HorizontalPlayBarFragment.this.placeholderTime);
            HorizontalPlayBarFragment.this.totalTimeText.setText(HorizontalPlayBarFragment.this.placeholderTime);
            HorizontalPlayBarFragment.this.seekBar.setProgress(0);
        });
    }

    @Override
    public void updateProgress(final int progress) {
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            HorizontalPlayBarFragment.super.updateProgress(progress);
            // The base class always receives the value. The bar takes it only if it is within a
            // positive maximum; anything above is dropped rather than clamped.
            if (HorizontalPlayBarFragment.this.seekBar.getMax() > 0 && progress <= HorizontalPlayBarFragment.this.seekBar.getMax()) {
                HorizontalPlayBarFragment.this.seekBar.setProgress(progress);
            }
        });
    }

    @Override
    public void updateMaxProgress(final int max) {
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            HorizontalPlayBarFragment.super.updateMaxProgress(max);
            // A new maximum changes the scale used by updateSeekTime and onStopTrackingTouch,
            // since both divide by getMax.
            HorizontalPlayBarFragment.this.seekBar.setMax(max);
        });
    }

    @Override
    public void setSeekProgress(int progress) {
        SydaVikApplication.getInstance().runOnUiThread(() -> {
            if (Util.checkIsLanShow()) {
                HorizontalPlayBarFragment.this.seekBar.setEnabled(PlayerManager.getInstance().isPlaying());
            }
            // Values above 1000 are applied first and then replaced by 0, so the bar resets
            // instead of holding an out-of-range position.
            HorizontalPlayBarFragment.this.seekBar.setProgress(progress);
            if (progress > 1000) {
                HorizontalPlayBarFragment.this.seekBar.setProgress(0);
            }
        });
    }

    @Override
    public void updateSeekTime(IPlayer player, int progress) {
        // BigInteger computes duration × progress / max without overflow, and the division
        // truncates. For example, 185000 × 333 / 1000 gives 61605.
        BigInteger bigTotaltime = new BigInteger("" + player.currentAudioDuration());
        BigInteger bigProgressTime = new BigInteger("" + progress);
        BigInteger pracTime = new BigInteger("" + bigTotaltime.multiply(bigProgressTime));
        updateCurrentTime(MusicUtils.makeTimeString(new BigInteger("" + pracTime.divide(new BigInteger("" + this.seekBar.getMax())))));
    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {
    }

    @Override
    public void onSampleRateUpdate(boolean isHires, float rate, String path) {
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Every branch needs the controller to be set; otherwise the call
        // throws NullPointerException.
        int id = view.getId();
        if (id == R.id.imgb_audioplay_playbar_next) {
            this.controller.onClickNextSongButton();
        } else if (id == R.id.imgb_audioplay_playbar_play) {
            this.controller.onClickPlayButton();
        } else if (id == R.id.imgb_audioplay_playbar_previous) {
            this.controller.onClickPrevSongButton();
        }
    }

    public void updateTextColors() {
        // AudioPlayActivity keeps its own label colors, so nothing changes there.
        if (getActivity() instanceof AudioPlayActivity) {
            return;
        }
        LogPlus.d("###getThemeMode:" + SkinManager.getInstance().getThemeMode());
        int color = getResources().getColor(R.color.skin_primary_text);
        // Theme modes 2 and 3 use white text; every other mode uses skin_primary_text.
        if (3 == SkinManager.getInstance().getThemeMode() || 2 == SkinManager.getInstance().getThemeMode()) {
            color = getResources().getColor(R.color.white_00);
        }
        this.currentTimeText.setTextColor(color);
        this.totalTimeText.setTextColor(color);
        this.currentTimeText.invalidate();
        this.totalTimeText.invalidate();
    }
}
