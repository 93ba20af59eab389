/*
 * Drives the circular play bar: a 0–1000-scale circular seek bar, elapsed and duration labels,
 * prev/play/next buttons and a playlist position label, all updated through the presenter
 * callbacks below. Callbacks may arrive off the main thread, so most of them post their view
 * change through SydaVikApplication.runOnUiThread, while the public final setters touch views
 * directly and expect the UI thread. Button clicks and seek gestures go back to the
 * NowPlayingPresenter set by setController, which must be set before the first click or drag. A
 * seek drag stops the presenter's timing updates on touch-down and restarts them after the seek
 * request on release.
 */
package app.cover2;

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
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.CircularSeekBar3;

import java.math.BigInteger;

import app.model.ToggleState;
import app.contract.NowPlayingPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class CircularPlayBarFragment extends PlaybackViewBase implements View.OnClickListener, NowPlayingPresenter.NowPlayingExtView {
    public static final String TAG = "CircularPlayBarFragment";

    public CircularSeekBar3 seekBar;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public ImageButton playButton;
    public TextView currentTimeView;
    public TextView durationView;
    public TextView playlistPositionView;
    public NowPlayingPresenter controller;
    public String timeText = "00:00";
    public String currentSkin = "";

    public static NowPlayingPresenter getController(CircularPlayBarFragment fragment) {
        return fragment.controller;
    }

    public static CircularSeekBar3 getSeekBar(CircularPlayBarFragment fragment) {
        return fragment.seekBar;
    }

    private void initUI(View view) {
        this.prevButton = (ImageButton) view.findViewById(R.id.play_prev_button);
        this.prevButton.setContentDescription(getString(R.string.accessibility_prev_button));
        this.nextButton = (ImageButton) view.findViewById(R.id.play_next_button);
        this.nextButton.setContentDescription(getString(R.string.accessibility_next_button));
        this.playButton = (ImageButton) view.findViewById(R.id.play_play_button);
        this.playButton.setContentDescription(getString(R.string.accessibility_play_button));
        this.currentTimeView = (TextView) view.findViewById(R.id.play_progress_start);
        this.durationView = (TextView) view.findViewById(R.id.play_progress_end);
        this.seekBar = (CircularSeekBar3) view.findViewById(R.id.play_progress_seekbar);
        this.seekBar.setStart(true);
        // Progress starts as thousandths of the track: 500 means halfway. setMaxProgress can
        // replace this scale later.
        this.seekBar.setMax(1000);
        // The seek bar is hidden from accessibility services.
        this.seekBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.playlistPositionView = (TextView) view.findViewById(R.id.playlist_position);
        // Fills the playlist label now, so the bar shows a position before any playback callback
        // arrives.
        onPlaybackStopped();
    }

    @Override
    public long getPlayPosition() {
        return 0;
    }

    /**
     * Maps a saved theme name to a colour resource: empty or "black" gives color_green1, "green"
     * gives cyan, "miku" gives miku, and any other name gives color.
     */
    public final int colorForSkin(String theme) {
        if (TextUtils.isEmpty(theme) || "black".equals(theme)) {
            return R.color.color_green1;
        }
        return "green".equals(theme) ? R.color.cyan : ("miku".equals(theme) ? R.color.miku : R.color.color);
    }

    @Override
    public void onPlayerChanged(IPlayer player, int value) {
        // Turns a seek bar position into a time: duration × value / max. For example, duration
        // 240000, value 500 and max 1000 give 120000 in the duration's units. BigInteger keeps the
        // product from overflowing, and max is raised to at least 1 so the division never hits
        // zero.
        BigInteger totalOriginal = new BigInteger("" + player.currentAudioDuration());
        BigInteger totalOri = new BigInteger("" + value);
        BigInteger currentTime = new BigInteger("" + totalOriginal.multiply(totalOri));
        BigInteger max = new BigInteger("" + Math.max(1, this.seekBar.getMax()));
        currentTime = new BigInteger("" + currentTime.divide(max));
        String currentTimeStr = MusicUtils.makeTimeString(currentTime);

        showCurrentTime(currentTimeStr);
    }

    public final void bindClickListeners() {
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // One listener object keeps the drag position between progress and release events.
        SeekChangeListener seekListener = new SeekChangeListener();
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    public void showArtistName(final String sampleRate) {
        if (sampleRate == null) return;
        SydaVikApplication.runOnUiThread(() -> setDurationText(sampleRate));
    }

    public final void setStartState(boolean isPlaying) {
        seekBar.setStart(isPlaying);
    }

    @Override
    public void showProgress(final int progress) {
        SydaVikApplication.runOnUiThread(() -> setProgressFromPlayer(progress));
    }

    public final void updatePlayIcon(boolean isPlaying) {
        // The icon is chosen from the flag as given: true selects playbar_play_icon and false the
        // pause selector.
        SkinManager.getInstance().setSrc(playButton, isPlaying ? R.drawable.playbar_play_icon : R.drawable.playbar_pause_icon_selector);
    }

    /**
     * Puts "00:00" in both time labels and rewinds the seek bar to 0 in its stopped state.
     */
    public final void resetProgressUI() {
        currentTimeView.setText(timeText);
        durationView.setText(timeText);
        seekBar.setStart(false);
        seekBar.setProgress(0);
    }

    @Override
    public void showCurrentTime(final String currentTime) {
        if (currentTime != null) {
            SydaVikApplication.runOnUiThread(() -> setCurrentTimeText(currentTime));
        }
    }

    @Override
    public void showTrackIndex(final int totalTime) {
        // The passed int becomes the seek bar's maximum, which changes the scale later progress
        // values are read against.
        SydaVikApplication.runOnUiThread(() -> setMaxProgress(totalTime));
    }

    @Override
    public void showDuration(final int duration) {
        // The passed int is applied as seek bar progress, filtered by setProgressSafe.
        SydaVikApplication.runOnUiThread(() -> setProgressSafe(duration));
    }

    public final void setPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.play_pause_selector);
        } else {
            playButton.setImageResource(R.drawable.play_play_selector);
        }
    }

    public final void setMaxProgress(int total) {
        seekBar.setMax(total);
    }

    @Override
    public void onPlaybackStopped() {
        Playlist pl = SydaVik.getInstance().getCurrentPlayingList();
        if (pl == null) {
            if (playlistPositionView != null) {
                SydaVikApplication.runOnUiThread(() -> clearPlaylistText());
            }
            return;
        }

        if (playlistPositionView != null) {
            SydaVikApplication.runOnUiThread(() -> showPlaylistPosition(pl));
        }
    }

    public final void setProgressSafe(int progress) {
        // Ignores progress when no scale is set (max 0 or less) or when it is past the end. With
        // max 1000, progress 1200 is dropped and 1000 is applied.
        if (seekBar.getMax() <= 0 || progress > seekBar.getMax()) {
            return;
        }
        seekBar.setProgress(progress);
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    public final void setCurrentTimeText(String currentTime) {
        currentTimeView.setText(currentTime);
    }

    public final void setDurationText(String durationTime) {
        durationView.setText(durationTime);
    }

    @Override
    public void setFavorite(boolean hasFavorite) {
        // Every call resets the time labels and progress, whatever the flag says.
        SydaVikApplication.runOnUiThread(() -> resetProgressUI());
    }

    public final void clearPlaylistText() {
        playlistPositionView.setText("");
    }

    @Override
    public void setBackEnabled(final boolean enabled) {
        // Only switches the play/pause icon to match the flag.
        updatePlayState(enabled);
    }

    public final void showPlaylistPosition(Playlist pl) {
        // Positions are zero-based, so position 0 in a 12-item list shows "1/12".
        String position = String.format("%d/%d", pl.getPosition() + 1, pl.size());
        playlistPositionView.setText(position);
    }

    public final void setProgressFromPlayer(int progress) {
        // The value is applied first and then replaced by 0 if it exceeds 1000, the initial scale,
        // even when setMaxProgress has changed the maximum.
        seekBar.setProgress(progress);

        if (progress > 1000) {
            seekBar.setProgress(0);
        }

    }

    @Override
    public void refreshPlayState() {
        // Reads the live player state so the icon matches after the fragment was away.
        updatePlayState(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    public void setController(NowPlayingPresenter controller) {
        this.controller = controller;
    }

    public void updatePlayState(boolean flag) {
        // Errors raised while posting are printed and swallowed, so a failed icon update never
        // reaches the caller.
        try {
            SydaVikApplication.runOnUiThread(() -> setPlayIcon(flag));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void setPlaying(final boolean isPlaying) {
        SydaVikApplication.runOnUiThread(() -> setStartState(isPlaying));
    }

    public final void updateSkinColor() {
        // The activity is needed for the theme and resources, so nothing happens while it is
        // missing or shutting down.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        String theme = SkinManager.getSavedTheme(getActivity());
        // Recolours only when the theme differs from the last one seen. currentSkin is updated
        // even when checkIsLanShow skips the recolour, so the same theme is not retried later.
        if (TextUtils.isEmpty(currentSkin) || !theme.equals(currentSkin)) {
            currentSkin = theme;
            if (!Util.checkIsLanShow(getActivity())) {
                seekBar.setCircleProgressColor(getActivity().getResources().getColor(colorForSkin(theme)));
            }
        }
    }

    @Override
    public void isMmqMusic(boolean isMmq) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_next_button:
                this.controller.onClickNextSongButton();
                return;
            case R.id.play_play_button:
                this.controller.onClickPlayButton();
                return;
            case R.id.play_prev_button:
                this.controller.onClickPrevSongButton();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its controller and cached skin, survives configuration changes; only
        // the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before bindClickListeners, which uses the views it looks up.
        View v = inflater.inflate(R.layout.music_playbar_fragment, container, false);
        initUI(v);
        bindClickListeners();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-checks the skin colour each time the bar becomes visible, since the theme may have
        // changed while it was hidden.
        if (!hidden) {
            updateSkinColor();
        }
    }

    @Override
    public void onMmqUIUpdateForMeta(int metaStudioId) {
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrerefreshPlayButton(ToggleState toggleState) {
        try {
            // The toggle state is inverted before choosing the icon, so enabled == true selects
            // the pause selector.
            final boolean z = !toggleState.enabled;
            SydaVikApplication.runOnUiThread(() -> updatePlayIcon(z));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the icon, visualizer, duration label and playlist position, since none are
        // pushed while the fragment is paused.
        refreshPlayState();
        setVisualizerVisible(PlayerManager.getInstance().isTelroTra());
        showArtistName(N6AudioplayTool.get().getDurationTimeString());
        onPlaybackStopped();
    }

    @Override
    public void onSampleRateUpdate(boolean isHiRes, float dsdType, String sampleRate) {

    }

    @Override
    public void setBuffering(boolean isBuffering) {
    }

    @Override
    public void resetProgress() {
    }

    /**
     * When Roon does not have focus, only user drags update the time label and seekPosition. When
     * Roon has focus, progress is used directly, and the label shows the latest progress seen,
     * which is kept in roonMaxProgress and starts at -1.
     */
    public class SeekChangeListener implements CircularSeekBar3.SeekListener {
        public int seekPosition;
        public int roonMaxProgress = -1;

        @Override
        public void onStopTrackingTouch(CircularSeekBar3 seekBar) {
            // long arithmetic avoids int overflow: 3600000 × 1000 = 3.6e9, which is above the int
            // maximum of 2147483647. A max of 0 counts as 1.
            int seekToProgress = (int) ((((long) PlayerManager.getInstance().currentPlayer().currentAudioDuration()) * ((long) this.seekPosition)) / Math.max(1L, (long) CircularPlayBarFragment.getSeekBar(CircularPlayBarFragment.this).getMax()));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                // Here seekBar is the listener's parameter, so the raw progress of the dragged bar
                // is sent unscaled.
                seekToProgress = seekBar.getProgress();
            }
            // The seek request goes out before timing updates restart, so the next timed update
            // reflects the new position.
            CircularPlayBarFragment.getController(CircularPlayBarFragment.this).onChangeSeekBarProgress(seekToProgress);
            CircularPlayBarFragment.getController(CircularPlayBarFragment.this).startTimingUpdate();
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBar3 seekBar) {
            // Pauses the presenter's timed progress pushes so they do not move the bar during the
            // drag.
            CircularPlayBarFragment.getController(CircularPlayBarFragment.this).closeTimingUpdate();
        }

        @Override
        public void onProgressChanged(CircularSeekBar3 seekBar, int progressChanged, boolean fromUser) {
            // Outside isRoonFocusAudio mode, progress set by code is ignored here, so only user
            // drags move the elapsed label and seekPosition.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (!fromUser) {
                    return;
                }
                IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
                CircularPlayBarFragment.this.onPlayerChanged(currentPlayer, progressChanged);
                this.seekPosition = progressChanged;
                return;
            }
            this.roonMaxProgress = progressChanged;
            CircularPlayBarFragment.this.showCurrentTime(MusicUtils.makeRoonTime(this.roonMaxProgress));
        }
    }
}
