/*
 * Shows a horizontal playback bar with play, previous and next buttons, elapsed and total time
 * labels, a seek bar and a playlist position label. The presenter-facing view methods can be
 * called from any thread, and each posts its UI change through SydaVikApplication.runOnUiThread to
 * a private setter that writes to the views. Button clicks and seek gestures go back to the
 * NowPlayingPresenter given to setController, which must be set before the user touches a control.
 * EventBus delivers play-state toggles and skin changes; the subscription is added in
 * onHiddenChanged when the bar is shown and removed when it is hidden or destroyed.
 */
package app.cover2;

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
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import app.contract.NowPlayingPresenter;
import app.model.ToggleState;
import skinsupport.SkinChangedEvent;

import java.math.BigInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class HorizontalPlayBarFragment
        extends PlaybackViewBase implements View.OnClickListener, NowPlayingPresenter.NowPlayingExtView {
    public static final String TAG = "HorizontalPlayBarFragme";
    private TextView currentTimeView;
    private TextView totalTimeView;

    /**
     * Written to both time labels by resetTimeDisplay and never reassigned in this class.
     */
    private String lastTimeText = "00:00";
    private SeekBar seekBar;

    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton playButton;
    /**
     * Null until setController is called; onClick and SeekListener call it without a null check,
     * so setController must come first.
     */
    private NowPlayingPresenter playerController;

    /**
     * Can be null when the inflated layout has no view with this id, since findViewById then
     * returns null; onPlaybackStopped and applyTheme check for that.
     */
    private TextView positionView;

    /**
     * Theme name last applied to the seek bar. Empty means no theme has been applied yet, which
     * forces applySeekBarColor to recolour.
     */
    private String currentSkin = "";

    /**
     * Assigned at the end of onCreateView, after initUI and setupListeners have finished.
     */
    private View rootView;


    /**
     * Left empty: this bar ignores these callbacks, as it does setPlaying, setBuffering and
     * onSampleRateUpdate below.
     */
    @Override
    public void onMmqUIUpdateForMeta(int bitPerformance) {
    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
    }

    /**
     * Always 0; this view keeps no playback position of its own.
     */
    @Override
    public long getPlayPosition() {
        return 0;
    }

    /**
     * Recolours the seek bar when the bar is shown again, because SkinChangedEvent is not
     * delivered while the bar is hidden and unregistered.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applySeekBarColor();
        }
        if (hidden) {
            unregisterEventBus();
        } else {
            registerEventBus();
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
    }

    @Override
    public void setBuffering(boolean isBuffering) {
    }

    @Override
    public void onSampleRateUpdate(boolean isHwMqaSupported, float sampleRate, String bitsText) {
    }

    /**
     * Called from SeekListener only for user drags, so the label follows the finger before any
     * seek is sent.
     */
    @Override
    public void onPlayerChanged(IPlayer player, int progress) {
        // Converts the seek bar position into a playback time using the track duration
        BigInteger duration = new BigInteger("" + player.currentAudioDuration());
        BigInteger progressValue = new BigInteger("" + progress);
        // The product runs in BigInteger, so a long duration times a progress value cannot
        // overflow. For example, duration 240000, progress 500 and max 1000 give 240000 * 500 /
        // 1000 = 120000. A seek bar max of 0 counts as 1.
        BigInteger product = duration.multiply(progressValue);
        showCurrentTime(MusicUtils.makeTimeString(product.divide(new BigInteger("" + Math.max(1, seekBar.getMax())))));
    }

    @Override
    public void showProgress(int currentPostion) {
        SydaVikApplication.runOnUiThread(() -> updateProgress(currentPostion));
    }

    /**
     * A null time is dropped and the label keeps its last text.
     */
    @Override
    public void showCurrentTime(String time) {
        if (time == null) {
            return;
        }
        SydaVikApplication.runOnUiThread(() -> setCurrentTime(time));
    }

    /**
     * The string goes to totalTimeView, not to an artist label; onResume passes the formatted
     * duration here. Null is ignored.
     */
    @Override
    public void showArtistName(String time) {
        if (time == null) {
            return;
        }
        SydaVikApplication.runOnUiThread(() -> setTotalTime(time));
    }

    /**
     * The value becomes the seek bar maximum through setMaxProgress.
     */
    @Override
    public void showTrackIndex(int i) {
        SydaVikApplication.runOnUiThread(() -> setMaxProgress(i));
    }

    /**
     * The value becomes the seek bar progress through setProgressValue, and only if it fits within
     * the current maximum.
     */
    @Override
    public void showDuration(int i) {
        SydaVikApplication.runOnUiThread(() -> setProgressValue(i));
    }

    /**
     * The playlist is read on the calling thread and captured for the UI-thread runnable. Nothing
     * is posted when the layout has no position view.
     */
    @Override
    public void onPlaybackStopped() {
        Playlist currentPlayingList = SydaVik.getInstance().getCurrentPlayingList();
        if (currentPlayingList == null) {
            if (positionView != null) {
                SydaVikApplication.runOnUiThread(() -> clearPlaylistPosition());
            }
        } else if (positionView != null) {
            SydaVikApplication.runOnUiThread(() -> showPlaylistPosition(currentPlayingList));
        }
    }

    /**
     * Always null; this bar has no cover art to supply.
     */
    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    /**
     * The flag is ignored: every call resets both time labels and the progress.
     */
    @Override
    public void setFavorite(final boolean isFavorite) {
        SydaVikApplication.runOnUiThread(() -> resetTimeDisplay());
    }


    /**
     * true selects play_pause_v3 and false selects play_current_v3, set through SkinManager rather
     * than directly on the button.
     */
    private void updatePlayIcon(boolean play) {
        SkinManager.getInstance().setSrc(playButton, play ? R.drawable.play_pause_v3 : R.drawable.play_current_v3);
    }

    private void clearPlaylistPosition() {
        positionView.setText("");
    }

    private void showPlaylistPosition(Playlist playlist) {
        // Adds one to getPosition, so position 0 in a list of 12 shows "1/12".
        int position = playlist.getPosition() + 1;
        int size = playlist.size();
        String format = String.format("%d/%d", position, size);
        positionView.setText(format);
    }

    // region Update ui component
    private void resetTimeDisplay() {
        // Both labels get the same text, and progress goes to 0 whatever the current maximum is.
        currentTimeView.setText(lastTimeText);
        totalTimeView.setText(lastTimeText);
        seekBar.setProgress(0);
    }

    private void setPlayIcon(boolean updatePlayIcon) {
        updatePlayIcon(updatePlayIcon);
    }

    private void setCurrentTime(String time) {
        this.currentTimeView.setText(time);
    }

    private void setTotalTime(String time) {
        this.totalTimeView.setText(time);
    }

    /**
     * The base class is updated first, then the bar's maximum; onPlayerChanged and
     * onStopTrackingTouch divide by this maximum.
     */
    private void setMaxProgress(int maxProgress) {
        super.showTrackIndex(maxProgress);
        seekBar.setMax(maxProgress);
    }

    private void updateProgress(int progress) {
        // In the layout detected by Util.checkIsLanShow, the bar accepts touches only while
        // playing.
        if (Util.checkIsLanShow(getActivity())) {
            seekBar.setEnabled(PlayerManager.getInstance().isPlaying());
        }
        seekBar.setProgress(progress);
        // The 1000 limit is fixed: it matches the maximum initUI sets, not a later one from
        // setMaxProgress. For example, 1200 is applied and then replaced by 0.
        if (progress > 1000) {
            seekBar.setProgress(0);
        }
    }

    private void setProgressValue(int value) {
        super.showDuration(value);
        // Requires a positive maximum and a value no larger than it. With max 1000, a value of
        // 1000 is applied and 1001 is ignored; with max 0, nothing changes.
        if (seekBar.getMax() > 0 && value <= seekBar.getMax()) {
            seekBar.setProgress(value);
        }
    }
    // endregion

    // region Initialization
    private void initUI(View layout) {
        // Each button gets an accessibility label and the activity's button style before the time
        // labels and seek bar are looked up.
        prevButton = layout.findViewById(R.id.prev);
        prevButton.setContentDescription(getString(R.string.prev_description));
        nextButton = layout.findViewById(R.id.next);
        nextButton.setContentDescription(getString(R.string.next_description));
        playButton = layout.findViewById(R.id.play);
        playButton.setContentDescription(getString(R.string.play_description));
        AudioPlayActivity.applyButtonStyle(getContext(), prevButton);
        AudioPlayActivity.applyButtonStyle(getContext(), nextButton);
        AudioPlayActivity.applyButtonStyle(getContext(), playButton);
        currentTimeView = layout.findViewById(R.id.tv_time_play_bar);
        totalTimeView = layout.findViewById(R.id.tv_total_time_play_bar);
        seekBar = layout.findViewById(R.id.sb_play_bar);
        // Default scale of 1000 steps until setMaxProgress changes it.
        seekBar.setMax(1000);
        if (Util.checkIsLanShow(getActivity())) {
            seekBar.setEnabled(PlayerManager.getInstance().isPlaying());
        }
        // The seek bar is hidden from accessibility services, while the buttons keep their
        // descriptions.
        seekBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        positionView = layout.findViewById(R.id.iv_playlist_position_horizontal_play_fragment);
        // Clearing the cached theme makes the next applySeekBarColor recolour this newly inflated
        // bar.
        currentSkin = "";
        applySeekBarColor();
    }

    private void applySeekBarColor() {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so nothing is recoloured in
        // landscape inside AudioPlayActivity.
        if ((!(getActivity() instanceof AudioPlayActivity) || getResources().getConfiguration().orientation != 2)) {
            String savedTheme = SkinManager.getSavedTheme(getActivity());
            // Recolours only on the first call or when the saved theme differs from the cached
            // one, so repeated calls with the same theme do nothing.
            if (TextUtils.isEmpty(currentSkin) || !savedTheme.equals(currentSkin)) {
                currentSkin = savedTheme;
                if (!Util.checkIsLanShow(getActivity()) || !(getActivity() instanceof Main3Activity)) {
                    // The standard path tints only layer 2 of the progress drawable, with the
                    // colour chosen by themeColorRes.
                    int colorInt = getResources().getColor(themeColorRes(savedTheme));
                    try {
                        Drawable progressDrawable = seekBar.getProgressDrawable();
                        if (progressDrawable instanceof LayerDrawable) {
                            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                            // A progress drawable with fewer than three layers throws here; the
                            // exception is logged and the colour is not applied.
                            layerDrawable.getDrawable(2).setColorFilter(colorInt, PorterDuff.Mode.SRC);
                        }
                    } catch (Exception ex) {
                        HibyMusicSdk.printStackTrace(ex);
                    }
                } else {
                    // In Main3Activity under the checkIsLanShow layout, the skin's button tint
                    // colours layer 2 and the thumb, and layer 0 is made transparent.
                    int colorInt = getResources().getColor(SkinManager.getInstance().getButtonTintRes());
                    try {
                        Drawable progressDrawable = seekBar.getProgressDrawable();
                        if (progressDrawable instanceof LayerDrawable) {
                            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                            layerDrawable.getDrawable(2).setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                            layerDrawable.getDrawable(0).setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC);
                        }
                    } catch (Exception ex) {
                        HibyMusicSdk.printStackTrace(ex);
                    }
                    // The thumb is tinted outside the try block, so it still changes colour when
                    // the layer tinting failed.
                    seekBar.getThumb().setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                    seekBar.invalidate();
                }
            }

        }

    }

    /**
     * An empty name or "black" gives red, "green" and "miku" give their green colours, and any
     * other name gives white.
     */
    private int themeColorRes(String savedTheme) {
        int theme = R.color.skin_sec_mana_white;
        if (TextUtils.isEmpty(savedTheme) || "black".equals(savedTheme)) {
            theme = R.color.skin_sec_mana_red;
        } else if ("green".equals(savedTheme)) {
            theme = R.color.skin_sec_mana_green;
        } else if ("miku".equals(savedTheme)) {
            theme = R.color.skin_sec_mana_miku_green;
        }
        return theme;
    }

    private void setupListeners() {
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        // A new listener is created for each inflated view, so its lastProgress starts at 0 with
        // every new layout.
        SeekListener theListener = new SeekListener();
        seekBar.setOnSeekBarChangeListener(theListener);
    }
    // endregion

    // region Basic Methods
    @Override
    public void onClick(View v) {
        // Ids other than the three buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.play:
                playerController.onClickPlayButton();
                break;
            case R.id.next:
                playerController.onClickNextSongButton();
                break;
            case R.id.prev:
                playerController.onClickPrevSongButton();
                break;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Picks one of three layouts: the small-landscape one when the Util check holds, otherwise
        // one for theme id 4 or the default. The local variable hides the field until it is
        // assigned below.
        if (Util.checkIsUserLandScreenSmallLayout(getContext())) {
            rootView = inflater.inflate(R.layout.fragment_horizontal_plauy_bar2_normal, container, false);
        } else {
            if (SkinManager.getInstance().getThemeId() == 4) {
                rootView = inflater.inflate(R.layout.fragment_horizontal_plauy_bar2_dsd, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_horizontal_plauy_bar2, container, false);
            }
        }

        initUI(rootView);
        setupListeners();
        this.rootView = rootView;

        return rootView;
    }

    public View getRootView() {
        return this.rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as playerController outlive
        // the views that onCreateView rebuilds.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        // Removes the subscription even when the bar was never hidden, since a shown bar stays
        // registered.
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public HorizontalPlayBarFragment() {
        super();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrerefreshPlayButton(ToggleState przyciskOdtwarzaniaWlaczony) {
        try {
            // An enabled toggle gives play = false, which shows play_current_v3; a disabled one
            // shows play_pause_v3.
            boolean play = !przyciskOdtwarzaniaWlaczony.enabled;
            SydaVikApplication.runOnUiThread(() -> setPlayIcon(play));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent skinChangedEvent) {
        // Only theme or colour changes recolour the seek bar, but in Main3Activity the button tint
        // is refreshed on every skin event.
        if (skinChangedEvent.isThemeChanged() || skinChangedEvent.isColorChanged()) {
            applySeekBarColor();
        }
        if (getActivity() instanceof Main3Activity) {
            applyIconTint();
        }
    }

    public void applyTheme() {
        // Inside AudioPlayActivity, landscape turns the buttons and labels white and then applies
        // the activity's styles, while portrait changes nothing and returns.
        if (getActivity() instanceof AudioPlayActivity) {
            if (getResources().getConfiguration().orientation == 2) {
                playButton.setColorFilter(getResources().getColor(R.color.skin_sec_mana_white));
                AudioPlayActivity.applyButtonStyle(getContext(), playButton);
                nextButton.setColorFilter(getResources().getColor(R.color.skin_sec_mana_white));
                AudioPlayActivity.applyButtonStyle(getContext(), nextButton);
                prevButton.setColorFilter(getResources().getColor(R.color.skin_sec_mana_white));
                AudioPlayActivity.applyButtonStyle(getContext(), prevButton);
                currentTimeView.setTextColor(getResources().getColor(R.color.skin_sec_mana_white));
                AudioPlayActivity.applyTextStyle(getContext(), currentTimeView);
                totalTimeView.setTextColor(getResources().getColor(R.color.skin_sec_mana_white));
                AudioPlayActivity.applyTextStyle(getContext(), totalTimeView);
                if (positionView != null) {
                    positionView.setTextColor(getResources().getColor(R.color.skin_sec_mana_white));
                }
                AudioPlayActivity.applyTextStyle(getContext(), positionView);
            }
            return;
        }
        int color = getResources().getColor(R.color.skin_sec_mana_gay);
        // Theme ids 2, 3 and 4 use white; any other id keeps skin_sec_mana_gay for the labels and
        // buttons.
        if (3 == SkinManager.getInstance().getThemeId() || 2 == SkinManager.getInstance().getThemeId() || 4 == SkinManager.getInstance().getThemeId()) {
            color = getResources().getColor(R.color.skin_sec_mana_white);
        }
        currentTimeView.setTextColor(color);
        totalTimeView.setTextColor(color);
        currentTimeView.invalidate();
        totalTimeView.invalidate();
        if (positionView != null) {
            positionView.setTextColor(color);
        }
        if (playButton != null) {
            playButton.setColorFilter(color);
        }
        if (nextButton != null) {
            nextButton.setColorFilter(color);
        }
        if (prevButton != null) {
            prevButton.setColorFilter(color);
        }
    }

    /**
     * Same colour rule as applyTheme outside AudioPlayActivity, but only the three buttons are
     * tinted.
     */
    private void applyIconTint() {
        int color = getResources().getColor(R.color.skin_sec_mana_gay);
        if (3 == SkinManager.getInstance().getThemeId() || 2 == SkinManager.getInstance().getThemeId() || 4 == SkinManager.getInstance().getThemeId()) {
            color = getResources().getColor(R.color.skin_sec_mana_white);
        }
        if (playButton != null) {
            playButton.setColorFilter(color);
        }
        if (nextButton != null) {
            nextButton.setColorFilter(color);
        }
        if (prevButton != null) {
            prevButton.setColorFilter(color);
        }
    }

    @Override
    public void setBackEnabled(boolean isEnabled) {
        // The enabled flag drives the play icon, with the same mapping as updatePlayIcon.
        updatePlayStateAsync(isEnabled);
    }

    public void updatePlayStateAsync(boolean isEnabled) {
        try {
            boolean finalIsEnabled = isEnabled;
            // The parameter is copied into an effectively final local for the lambda. Exceptions
            // thrown while posting are logged, not rethrown.
            SydaVikApplication.runOnUiThread(() -> updatePlayIcon(finalIsEnabled));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void refreshPlayState() {
        // Reads the state directly from the current player instead of waiting for a presenter
        // callback.
        boolean isPlaying = PlayerManager.getInstance().currentPlayer().isPlaying();
        updatePlayStateAsync(isPlaying);
    }

    public void setController(NowPlayingPresenter nowPlayingPresenter) {
        this.playerController = nowPlayingPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume brings the bar up to date: play icon, lyrics and visualiser visibility in
        // the base class, total time, playlist position, and finally the colours.
        refreshPlayState();
        setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
        setVisualizerVisible(PlayerManager.getInstance().isTelroTra());
        showArtistName(N6AudioplayTool.get().getDurationTimeString());
        onPlaybackStopped();
        applyTheme();
    }

    private void registerEventBus() {
        // EventBus throws if an object registers twice, so the check lets shown and resume paths
        // call this repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // Unregistering an object that is not registered is skipped, so hide and destroy can both
        // call this.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    // endregion

    // region Seekbar
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Written and read back in the same branch; no other method uses it.
         */
        private int roonMaxProgress = -1;
        /**
         * Last user-made progress when isRoonFocusAudio is false. It keeps the value from the
         * previous drag until a new user change arrives.
         */
        int lastProgress = 0;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean isLocalProgess) {
            // When isRoonFocusAudio is false, only user changes update the label and lastProgress;
            // programmatic setProgress calls are ignored. Otherwise every change, from the user or
            // not, is formatted with makeRoonTime.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (isLocalProgess) {
                    IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
                    onPlayerChanged(currentPlayer, progress);
                    lastProgress = progress;
                }
            } else {
                // Under Roon focus the shown time is the latest progress this listener has seen.
                roonMaxProgress = progress;
                progress = roonMaxProgress;
                showCurrentTime(MusicUtils.makeRoonTime(progress));
            }
        }

        public void onStartTrackingTouch(SeekBar seekbar) {
            // Pauses the presenter's timing updates while the finger is down, so incoming progress
            // does not move the bar under the drag.
            playerController.closeTimingUpdate();
        }

        public void onStopTrackingTouch(SeekBar seekbar) {
            // Scale the last touched progress onto the track duration
            int u = (int) ((long) PlayerManager.getInstance().currentPlayer().currentAudioDuration() * (long) lastProgress / Math.max(1L, (long) seekBar.getMax()));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                // When isRoonFocusAudio holds, the raw bar progress is sent without scaling.
                u = seekbar.getProgress();
            }
            // The seek is sent before timing updates restart, so the first update reflects the new
            // position.
            playerController.onChangeSeekBarProgress(u);
            playerController.startTimingUpdate();

        }
    }
    // endregion

}
