/*
 * Drives a horizontal player bar made of play/pause, previous, next, play-mode and song-list
 * buttons, a circular seek bar, time texts, format texts for sample rate, bit depth and bitrate,
 * and status icons. Clicks and seek gestures go to the NowPlayingPresenter given to the
 * constructor, while PlaybackViewBase callbacks push player state in. The seek bar works on a
 * scale whose maximum starts at 1000 and is replaced by showTrackIndex. Dragging shows the
 * matching time live and, on release, seeks to the same fraction of the current player's duration.
 * Several callbacks hop to the UI thread themselves, through the activity or SydaVikApplication.
 */
package app.cover2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.NowPlayingPresenter;

import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.widgets.CircularSeekBar3;

import java.math.BigInteger;

@SuppressLint("ValidFragment")
public class PlayBarFragment3 extends PlaybackViewBase implements View.OnClickListener {

    private final static String TAG = "N6PlayBarFragment1";

    private ImageButton playModeButton;
    private ImageButton songlistButton;

    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton playPauseButton;

    private ImageView hiResIcon;
    private ImageView telroTraIcon;
    private ImageView mmqIcon;
    private ImageView usbIcon;

    private CircularSeekBar3 seekBar;

    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView sampleRateText;
    private TextView bitDepthText;
    private TextView bitrateText;
    private TextView mmqText;
    private View bitrateContainer;

    private View outputInfoView;
    /**
     * Text that setFavorite writes into both time fields when it resets the bar.
     */
    private String defaultTime = "00:00";
    /**
     * The only receiver of button clicks and seek-bar events from this bar.
     */
    private NowPlayingPresenter callback;
    private TextView playlistIndexText;
    private static final String SEPARATOR = " | ";
    private static final String KHZ_UNIT = " kHz";
    private static final String BIT_UNIT = " bit";
    private static final String BITS_UNIT = " bits";
    private static final String KBPS_UNIT = " kbps";


    public PlayBarFragment3(NowPlayingPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onSampleRateUpdate(boolean status, final float sampleRate, final String custom) {
        Log.e(TAG, "onSampleRateUpdate: " + sampleRate + "---custom:" + custom);
        new Exception().printStackTrace();
        // An empty custom string falls back to the rate in kHz using float division, for example
        // 44100 gives "44.1 kHz"; otherwise custom is shown as given.
        if (TextUtils.isEmpty(custom)) {
            sampleRateText.setText((sampleRate / 1000) + KHZ_UNIT);
        } else {
            sampleRateText.setText(custom);
        }
    }

    /**
     * Must run after initUI, because every view used here is looked up there.
     */
    private void bindClickListeners() {
        playModeButton.setOnClickListener(this);
        songlistButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        outputInfoView.setOnClickListener(this);
    }

    private void clearPlaylistText() {
        playlistIndexText.setText("");
    }

    private void updatePlaylistText(Playlist currentPlayingList) {
        // The list position is zero-based and shown one-based, for example position 4 in a list of
        // 12 shows "5/12".
        playlistIndexText.setText(String.format("%d/%d", currentPlayingList.getPosition() + 1, currentPlayingList.size()));
    }

    private void updatePlayButtonIcon(boolean hasPlaying) {
        if (hasPlaying) {
            playPauseButton.setImageResource(R.drawable.n6_top_pause_selector);
        } else {
            playPauseButton.setImageResource(R.drawable.n6_top_play_selector);
        }
    }

    private void initUI(final View rootView) {
        playModeButton = rootView.findViewById(R.id.button_play_mode);
        songlistButton = rootView.findViewById(R.id.button_layer_songlist);

        hiResIcon = (ImageView) rootView.findViewById(R.id.hires_icon);
        telroTraIcon = (ImageView) rootView.findViewById(R.id.telrotra_icon);
        usbIcon = (ImageView) rootView.findViewById(R.id.usb_icon);

        prevButton = rootView.findViewById(R.id.button_prev_song);
        nextButton = rootView.findViewById(R.id.button_next_song);
        playPauseButton = rootView.findViewById(R.id.button_play_n_pause);
        currentTimeText = (TextView) rootView.findViewById(R.id.text_current_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.text_total_time);
        sampleRateText = (TextView) rootView.findViewById(R.id.text_samplerate);
        bitDepthText = (TextView) rootView.findViewById(R.id.text_bit_depth);
        bitrateText = (TextView) rootView.findViewById(R.id.text_bitrate);
        outputInfoView = rootView.findViewById(R.id.playInfoContainer);

        mmqText = (TextView) rootView.findViewById(R.id.text_mmq);
        mmqIcon = (ImageView) rootView.findViewById(R.id.icon_mmq);
        seekBar = (CircularSeekBar3) rootView.findViewById(R.id.progress_seek_circular);
        bitrateContainer = rootView.findViewById(R.id.bitrate_layout);
        // Until showTrackIndex supplies a real maximum, progress values are read on a 0 to 1000
        // scale.
        seekBar.setStart(true);
        seekBar.setMax(1000);
        playlistIndexText = (TextView) rootView.findViewById(R.id.playlistIndexText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Writes into the total-time text; a null value leaves the previous text in place. onResume
     * and showTrackIndex pass duration strings through here.
     */
    @Override
    public void showArtistName(String artistName) {
        if (artistName == null)
            return;
        this.totalTimeText.setText(artistName);
    }

    /**
     * Always reports 0 regardless of playback.
     */
    @Override
    public long getPlayPosition() {
        return 0;
    }

    /**
     * Only switches the play/pause icon, pause when the flag is true and play otherwise.
     */
    @Override
    public void setBackEnabled(boolean isEnabled) {
        updatePlayButtonIcon(isEnabled);
    }

    @Override
    public void showDuration(int progress) {
        super.showDuration(progress);
        // Values above the current maximum are dropped, for example 1200 with a maximum of 1000
        // leaves the bar unchanged.
        if (this.seekBar.getMax() > 0 && progress <= this.seekBar.getMax()) {
            this.seekBar.setProgress(progress);
        }
    }

    /**
     * Uses the value as the new seek-bar maximum and shows MusicUtils.makeRoonTime of it as the
     * total time, so later progress values are read against it.
     */
    @Override
    public void showTrackIndex(int index) {
        super.showTrackIndex(index);
        if (this.seekBar != null) {
            this.seekBar.setMax(index);
        }
        this.showArtistName(MusicUtils.makeRoonTime(index));
    }

    @Override
    public void showPlaybackRate(double d, int i, long l) {
        // The rate is divided by 1000 with double arithmetic, so 96000 shows "96.0 kHz"; exactly 0
        // shows the none_dot string.
        if (d == 0)
            sampleRateText.setText(getString(R.string.none_dot));
        else
            sampleRateText.setText((d / 1000) + KHZ_UNIT);
        // Only a depth of 1 takes the singular unit; 24 shows "24 bits" and 0 shows "0 bits".
        if (i == 1)

            bitDepthText.setText(i + BIT_UNIT);
        else
            bitDepthText.setText(i + BITS_UNIT);
        // A zero bitrate hides the bitrate views only while isRoonFocusAudio is true; otherwise
        // they stay visible showing the none_dot text.
        if (l == 0) {
            bitrateText.setText(getString(R.string.none_dot));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                bitrateText.setVisibility(View.GONE);
                bitrateContainer.setVisibility(View.GONE);
            }
        } else {
            bitrateText.setText(l + KBPS_UNIT);
            // Made visible again here because an earlier zero bitrate may have hidden both views.
            bitrateText.setVisibility(View.VISIBLE);
            bitrateContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        seekBar.setStart(isPlaying);
    }

    /**
     * The bar counts as empty exactly when the MMQ icon is visible.
     */
    @Override
    public boolean isEmptyState() {
        return mmqIcon.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.n6_layout_player_horizontal, container, false);
        initUI(rootView);
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * State may have changed while the fragment was paused, so the play icon, the USB and TelroTra
     * icons, and the total-time text are all refreshed from the players.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPlayState();
        setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
        setVisualizerVisible(PlayerManager.getInstance().isTelroTra());
        this.showArtistName(N6AudioplayTool.get().getDurationTimeString());
    }

    @Override
    public void refreshPlayState() {
        updatePlayButtonIcon(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    @Override
    public void setVisualizerVisible(boolean visible) {
        this.telroTraIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignores the flag and resets the bar: both times become "00:00", the seek bar stops and its
     * progress goes to 0.
     */
    @Override
    public void setFavorite(boolean isFavorited) {
        currentTimeText.setText(defaultTime);
        totalTimeText.setText(defaultTime);
        seekBar.setStart(false);
        seekBar.setProgress(0);
    }

    @Override
    public void setEqualizerVisible(boolean visible) {
        this.hiResIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isMmqMusic(boolean isShow) {
        mmqIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mmqText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(int progress) {
        seekBar.setProgress(progress);
        // Compares against the fixed 1000 rather than the current maximum, so 1500 first sets 1500
        // and then resets to 0 before the redraw.
        if (progress > 1000) {
            seekBar.setProgress(0);
        }
        seekBar.refreshProgress();
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        mmqIcon.setVisibility(View.VISIBLE);
        mmqText.setVisibility(View.VISIBLE);
        mmqText.setText(R.string.mmq_path_no_download);
    }

    /**
     * Path 1 and path 2 each show the icon with their own text; any other value leaves the icon
     * and text as they were.
     */
    @Override
    public void onMmqUIUpdateForMeta(int path) {
        if (path == 1) {
            mmqIcon.setVisibility(View.VISIBLE);
            mmqText.setVisibility(View.VISIBLE);
            mmqText.setText(R.string.mmq_meta_sampling_hi_res);
        } else if (path == 2) {
            mmqIcon.setVisibility(View.VISIBLE);
            mmqText.setVisibility(View.VISIBLE);
            mmqText.setText(R.string.mmq_meta_epilogue);
        }
    }

    @Override
    public void setBuffering(boolean isBuffering) {

    }

    @Override
    public void setPlayModeIcon(final PlayMode mode, boolean isMultiTimePlay) {
        // Posted to the UI thread so callers on other threads can use it; getActivity() must be
        // non-null, so the fragment has to be attached. Modes outside the four cases keep the
        // current icon.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case ORDER:
                        playModeButton.setImageResource(R.drawable.play_model_order);
                        break;
                    case LIST_LOOP:
                        playModeButton.setImageResource(R.drawable.play_model_loop);
                        break;
                    case SINGLE:
                        playModeButton.setImageResource(R.drawable.play_model_single);
                        break;
                    case RANDOM:
                        playModeButton.setImageResource(R.drawable.play_model_shuffle);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setLyricsVisible(boolean isLocalSoundPathType) {
        // Shows the USB icon from the flag on the UI thread; onResume feeds it MediaPlayer's
        // isUsbRender value.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                usbIcon.setVisibility(isLocalSoundPathType ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each known view id maps to one presenter call; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.button_play_n_pause:
                callback.onClickPlayButton();
                break;
            case R.id.button_prev_song:
                callback.onClickPrevSongButton();
                break;
            case R.id.button_next_song:
                callback.onClickNextSongButton();
                break;
            case R.id.button_play_mode:
                callback.onClickPlayModeButton();
                break;
            case R.id.button_layer_songlist:
                callback.onClickSonglistButton();
                break;
            case R.id.playInfoContainer:
                callback.showOutputInfoDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCurrentTime(String timeString) {
        // A null string leaves the current-time text unchanged.
        if (timeString == null) {
            return;
        }
        this.currentTimeText.setText(timeString);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onPlaybackStopped() {
        // With no current playlist the index text is cleared, otherwise it shows "position/size".
        // Both updates are posted to the UI thread and skipped when the views are not created yet.
        Playlist currentPlayingList = SydaVik.getInstance().getCurrentPlayingList();
        if (currentPlayingList == null) {
            if (playlistIndexText != null) {
                SydaVikApplication.runOnUiThread(() -> clearPlaylistText());
            }
            return;
        }
        if (playlistIndexText != null) {
            SydaVikApplication.runOnUiThread(() -> updatePlaylistText(currentPlayingList));
        }
    }

    @Override
    public void onPlayerChanged(IPlayer player, int progress) {

        // A zero maximum would make the division below throw, so no time is shown.
        if (seekBar.getMax() == 0) {
            return;
        }
        // BigInteger keeps duration × progress exact however large the product. For example,
        // duration 240000 with progress 500 on a maximum of 1000 gives 120000 for makeTimeString.
        BigInteger duration = new BigInteger(player.currentAudioDuration() + "");

        BigInteger data = new BigInteger(progress + "");

        BigInteger dur = new BigInteger((duration.multiply(data)) + "");

        dur = dur.divide(new BigInteger(seekBar.getMax() + ""));

        showCurrentTime(MusicUtils.makeTimeString(new BigInteger(dur + "")));
    }

    private class ProgressSeekListener implements CircularSeekBar3.SeekListener {
        /**
         * Last progress set by the user's drag; onStopTrackingTouch converts it into the seek
         * target.
         */
        int seekProgress = 0;

        @Override
        public void onStartTrackingTouch(CircularSeekBar3 seekBar) {
            // Timing updates stay off from touch-down until onStopTrackingTouch has sent the seek.
            callback.closeTimingUpdate();
        }

        @Override
        public void onStopTrackingTouch(CircularSeekBar3 seekBar) {
            if (PlayBarFragment3.this.seekBar.getMax() != 0) {
                // The duration is widened to long before multiplying so the product cannot
                // overflow int. For example, 240000 × 250 / 1000 seeks to 60000. With a zero
                // maximum no seek is sent, but timing updates still restart below.
                int seekPosition = (int) ((long) PlayerManager.getInstance().currentPlayer().currentAudioDuration() * seekProgress / PlayBarFragment3.this.seekBar.getMax());
                callback.onChangeSeekBarProgress(seekPosition);
            }
            callback.startTimingUpdate();
        }

        @Override
        public void onProgressChanged(CircularSeekBar3 seekBar, int progress, boolean fromUser) {
            // Progress set from code, such as showProgress, neither changes the shown time nor the
            // seek target; only user drags do.
            if (!fromUser)
                return;
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            onPlayerChanged(player, progress);
            seekProgress = progress;
        }
    }
}
