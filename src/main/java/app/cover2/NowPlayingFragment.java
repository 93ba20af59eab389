/*
 * Drives the now-playing controls: transport buttons, a circular seek bar, time labels,
 * audio-format readouts and quality badges, all tied to the NowPlayingPresenter passed to the
 * constructor. In onClick, clicks on the buttons and the output-info area go straight to presenter
 * methods. The presenter pushes state back through the NowPlayingExtView callbacks: progress,
 * times, rates, play mode and quality. SeekBarListener pauses the presenter's timed updates while
 * the user drags and shows the time under the finger. On release it converts the bar position to a
 * time, asks the presenter to seek, and restarts the updates. onResume refreshes the play icon,
 * icon visibility and duration label from the player singletons.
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
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zalvira.music.ui.widgets.CircularSeekBarN6;

import app.contract.NowPlayingPresenter;

import java.math.BigInteger;

@SuppressLint({"ValidFragment"})
public class NowPlayingFragment extends PlaybackViewBase implements View.OnClickListener, NowPlayingPresenter.NowPlayingExtView {
    // Unit suffixes appended after numbers in showPlaybackRate and onSampleRateUpdate; each starts
    // with a space so the number and unit stay apart.
    public static final String BITS_UNIT = " bits";
    public static final String BIT_UNIT = " bit";
    public static final String KBPS_UNIT = " kbps";
    public static final String KHZ_UNIT = " kHz";
    public static final String SEPARATOR = " | ";
    public ImageButton playModeButton;
    public ImageButton songlistButton;
    public View outputInfoView;
    public View qualityRow;
    public ImageView roonIcon;
    public ImageView telroTraIcon;
    public ImageView usbIcon;
    public CircularSeekBarN6 progressSeekBar;
    public ImageButton prevSongButton;
    public ImageButton nextSongButton;
    public ImageButton playButton;
    public TextView currentTimeText;
    public TextView durationText;
    public TextView sampleRateText;
    public TextView bitDepthText;
    public TextView bitrateText;
    public TextView mmqText;
    public ImageView mmqIcon;
    public TextView playlistPositionText;
    public NowPlayingPresenter presenter;
    // Placeholder that setFavorite writes into both time labels.
    public String defaultTime = "00:00";
    public boolean hasPendingUpdate = false;

    // The presenter arrives only through this constructor and is used by onClick and
    // SeekBarListener; the class suppresses the lint check for fragments with non-default
    // constructors.
    public NowPlayingFragment(NowPlayingPresenter thePresenter) {
        this.presenter = thePresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_now_playing, container, false);
        initUI(rootView);
        bindListeners();
        return rootView;
    }

    private void initUI(View rootView) {
        playModeButton = rootView.findViewById(R.id.playModeButton);
        songlistButton = rootView.findViewById(R.id.songlistButton);
        roonIcon = rootView.findViewById(R.id.roonIcon);
        telroTraIcon = rootView.findViewById(R.id.telroTraIcon);
        usbIcon = rootView.findViewById(R.id.usbIcon);
        prevSongButton = rootView.findViewById(R.id.prevSongButton);
        nextSongButton = rootView.findViewById(R.id.nextSongButton);
        playButton = rootView.findViewById(R.id.playButton);
        currentTimeText = rootView.findViewById(R.id.currentTimeText);
        durationText = rootView.findViewById(R.id.durationText);
        sampleRateText = rootView.findViewById(R.id.sampleRateText);
        bitDepthText = rootView.findViewById(R.id.bitDepthText);
        bitrateText = rootView.findViewById(R.id.bitrateText);
        outputInfoView = rootView.findViewById(R.id.outputInfoView);
        qualityRow = rootView.findViewById(R.id.quality_row);
        mmqText = rootView.findViewById(R.id.mmqText);
        mmqIcon = rootView.findViewById(R.id.mmqIcon);
        progressSeekBar = rootView.findViewById(R.id.audioplayr_seek);
        // The bar starts running on a 0..1000 scale; showTrackIndex later replaces the max, and
        // setPlaying toggles the same start flag.
        progressSeekBar.setStart(true);
        progressSeekBar.setMax(1000);
        playlistPositionText = rootView.findViewById(R.id.playlistPositionText);
    }

    public final void clearPlaylistPosition() {
        playlistPositionText.setText("");
    }

    public final void showPlaylistPosition(Playlist currentPlayingList) {
        // getPosition is zero-based, so the first of 12 tracks shows "1/12".
        int position = currentPlayingList.getPosition() + 1;
        int size = currentPlayingList.size();
        playlistPositionText.setText(String.format("%d/%d", position, size));
    }

    @Override
    public long getPlayPosition() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayState();
        setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
        setVisualizerVisible(PlayerManager.getInstance().isTelroTra());
        String duration = N6AudioplayTool.get().getDurationTimeString();
        showArtistName(duration);
    }

    @Override
    public void setBuffering(boolean buffering) {
    }

    @Override
    public boolean isEmptyState() {
        // True exactly when the quality icon is visible, as set by isMmqMusic and the two
        // onMmqUIUpdate callbacks.
        return mmqIcon.getVisibility() == View.VISIBLE;
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    private void bindListeners() {
        playModeButton.setOnClickListener(this);
        songlistButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextSongButton.setOnClickListener(this);
        prevSongButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        outputInfoView.setOnClickListener(this);
    }

    // A playing state shows the stop drawable, anything else the play drawable; refreshPlayState
    // and setBackEnabled both route through here.
    public void setPlayPauseIcon(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.ic_stop);
        } else {
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public void setVisualizerVisible(boolean visible) {
        // Visibility of telroTraIcon follows the flag; onResume passes PlayerManager's isTelroTra
        // result.
        telroTraIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEqualizerVisible(boolean visible) {
        // The flag controls roonIcon.
        roonIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetProgress() {

    }

    @Override
    public void onPlayerChanged(IPlayer player, int i) {
        // Maps a bar position to a time as duration * i / max in BigInteger, so the product cannot
        // overflow; max is clamped to at least 1. Example: duration 240000, i 250, max 1000 gives
        // 60000, which makeTimeString formats for the current-time label.
        BigInteger bigSample = new BigInteger("" + player.currentAudioDuration());
        BigInteger step = new BigInteger("" + i);

        BigInteger bigPlayTime = new BigInteger("" + bigSample.multiply(step));
        String s = MusicUtils.makeTimeString(new BigInteger("" + bigPlayTime.divide(new BigInteger("" + Math.max(1, progressSeekBar.getMax())))));
        showCurrentTime(s);
    }

    @Override
    public void showArtistName(String theArtistName) {
        if (theArtistName == null) {
            return;
        }

        durationText.setText(theArtistName);
    }


    public static ImageButton getPlayModeButton(NowPlayingFragment nowPlayingFragment) {
        return nowPlayingFragment.playModeButton;
    }

    public static ImageView getUsbIcon(NowPlayingFragment nowPlayingFragment) {
        return nowPlayingFragment.usbIcon;
    }

    @Override
    public void showProgress(int i) {
        // Progress is set first and then reset to 0 when i exceeds 1000; for example, 1200 ends at
        // 0. The limit is the fixed 1000, whatever the bar's current max is.
        progressSeekBar.setProgress(i);
        if (i > 1000) {
            progressSeekBar.setProgress(0);
        }
    }

    @Override
    public void setLyricsVisible(final boolean visible) {
        // Runs on the UI thread via getActivity(), which must be attached, and toggles usbIcon;
        // onResume passes MediaPlayer's isUsbRender result.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    usbIcon.setVisibility(View.VISIBLE);
                } else {
                    usbIcon.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void showCurrentTime(String theCurrentTimeStr) {
        // A null string leaves the current-time label as it is.
        if (theCurrentTimeStr == null) {
            return;
        }

        currentTimeText.setText(theCurrentTimeStr);
    }

    @Override
    public void showTrackIndex(int trackIndex) {
        super.showTrackIndex(trackIndex);

        // The value becomes the bar's max, so later progress values share its units; its
        // makeRoonTime text goes to the duration label.
        progressSeekBar.setMax(trackIndex);
        String s = MusicUtils.makeRoonTime(trackIndex);
        showArtistName(s);
    }

    @Override
    public void showDuration(int i) {
        super.showDuration(i);
        int max = progressSeekBar.getMax();
        // 最大值大于0才是有效值，才去更新进度条
        if (max > 0 && i <= max) {
            progressSeekBar.setProgress(i);
        }
    }

    private NowPlayingPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onPlaybackStopped() {
        // Shows "position/size" for the current list, or clears the label when there is none. Both
        // paths are posted to the UI thread and are skipped if the view has not been created yet.
        final Playlist currentPlayingList = SydaVik.getInstance().getCurrentPlayingList();

        if (null == currentPlayingList) {
            if (null != playlistPositionText) {
                SydaVikApplication.runOnUiThread(() -> clearPlaylistPosition());
            }
            return;
        }

        if (null != playlistPositionText) {
            SydaVikApplication.runOnUiThread(() -> showPlaylistPosition(currentPlayingList));
        }
    }

    @Override
    public void setPlayModeIcon(final PlayMode mode, boolean forceUnSave) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case LIST_LOOP: {
                        getPlayModeButton(NowPlayingFragment.this).setImageResource(R.drawable.ic_play_mode_loop);
                        break;
                    }
                    case RANDOM: {
                        getPlayModeButton(NowPlayingFragment.this).setImageResource(R.drawable.ic_play_mode_shuffle);
                        break;
                    }
                    case ORDER: {
                        getPlayModeButton(NowPlayingFragment.this).setImageResource(R.drawable.ic_play_mode_order);
                        break;
                    }
                    case SINGLE: {
                        getPlayModeButton(NowPlayingFragment.this).setImageResource(R.drawable.ic_play_mode_single_loop);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setFavorite(boolean isFavorited) {
        // Resets both time labels to "00:00", stops the bar's running state and empties it.
        currentTimeText.setText(defaultTime);
        durationText.setText(defaultTime);
        progressSeekBar.setStart(false);
        progressSeekBar.setProgress(0);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // The flag is forwarded as the playing state of the play/pause icon.
        setPlayPauseIcon(enabled);
    }

    @Override
    public void refreshPlayState() {
        boolean isPlaying = PlayerManager.getInstance().currentPlayer().isPlaying();
        setPlayPauseIcon(isPlaying);
    }

    @Override
    public void showPlaybackRate(double sampleRate, int bitDepth, long bitrate) {
        // 1. Update Sample Rate
        if (sampleRate == 0) {
            sampleRateText.setText(getString(R.string.nowplaying_bistrate_none));
        } else {
            sampleRateText.setText(sampleRate / 1000 + KHZ_UNIT);
        }

        // 2. Update Bit Depth
        if (bitDepth == 1) {
            bitDepthText.setText(bitDepth + BIT_UNIT);
        } else {
            bitDepthText.setText(bitDepth + BITS_UNIT);
        }

        // 3. Update Bitrate
        if (bitrate == 0) {
            bitrateText.setText(getString(R.string.nowplaying_bistrate_none));

            // Hide bitrate if it's a ROON stream without data
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                bitrateText.setVisibility(View.GONE);
                qualityRow.setVisibility(View.GONE);
            }
        } else {
            bitrateText.setText(bitrate + KBPS_UNIT);
            bitrateText.setVisibility(View.VISIBLE);
            qualityRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // Starts or stops the bar's running state to match playback.
        progressSeekBar.setStart(isPlaying);
    }

    @Override
    public void isMmqMusic(boolean isMmq) {
        // Shows or hides the quality icon and text together, which also decides isEmptyState.
        if (isMmq) {
            mmqIcon.setVisibility(View.VISIBLE);
            mmqText.setVisibility(View.VISIBLE);
        } else {
            mmqIcon.setVisibility(View.GONE);
            mmqText.setVisibility(View.GONE);
        }
    }

    // Kept for the whole drag: seekPosition holds the last user-made position, which
    // onStopTrackingTouch turns into a seek time.
    public class SeekBarListener implements CircularSeekBarN6.OnSeekBarChangeListener {
        public int seekPosition;

        @Override
        public void onProgressChanged(CircularSeekBarN6 seeek2BarN6, int i, boolean isUser) {
            // When isRoonFocusAudio is false, only user changes update the time label and
            // seekPosition. When it is true, every change, including ones set in code, shows
            // makeRoonTime of the raw value.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (!isUser) {
                    return;
                }
                IPlayer player = PlayerManager.getInstance().currentPlayer();
                onPlayerChanged(player, i);
                seekPosition = i;
            } else {
                showCurrentTime(MusicUtils.makeRoonTime(i));
            }
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBarN6 seeek2BarN6) {
            // Stops the presenter's timed progress pushes so they do not move the bar under the
            // finger during a drag.
            getPresenter().closeTimingUpdate();
        }

        @Override
        public void onStopTrackingTouch(CircularSeekBarN6 seeek2BarN6) {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            // Long arithmetic avoids int overflow, and max is clamped to 1; for example, duration
            // 200000, seekPosition 500 and max 1000 give 100000. In the isRoonFocusAudio branch,
            // the raw bar progress is used instead.
            int time = (int) (((long) player.currentAudioDuration() * ((long) seekPosition)) / Math.max(1L, (long) progressSeekBar.getMax()));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                time = seeek2BarN6.getProgress();
            }
            getPresenter().onChangeSeekBarProgress(time);
            // Timed updates resume only after the seek request has been issued.
            getPresenter().startTimingUpdate();
        }
    }

    @Override
    public void onSampleRateUpdate(boolean isDsd, float sampleRate, String recommendedOptimizationMode) {
        // An empty mode string shows the rate in kHz; for example, 96000 gives "96.0 kHz".
        // Otherwise the mode text replaces the rate.
        if (TextUtils.isEmpty(recommendedOptimizationMode)) {
            sampleRateText.setText((sampleRate / 1000) + KHZ_UNIT);
        } else {
            sampleRateText.setText(recommendedOptimizationMode);
        }
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        // Always shows the badge with the local-source string.
        mmqIcon.setVisibility(View.VISIBLE);
        mmqText.setVisibility(View.VISIBLE);

        mmqText.setText(R.string.string_mmq_source_local_soft);
    }

    @Override
    public void onMmqUIUpdateForMeta(int qualityType) {
        // Type 1 selects the local-source string and type 2 the cloud-source string; any other
        // value leaves the badge as it was.
        if (qualityType == 1) {
            mmqIcon.setVisibility(View.VISIBLE);
            mmqText.setVisibility(View.VISIBLE);
            mmqText.setText(R.string.string_mmq_source_local_soft);
        } else if (qualityType == 2) {
            mmqIcon.setVisibility(View.VISIBLE);
            mmqText.setVisibility(View.VISIBLE);
            mmqText.setText(R.string.string_mmq_source_cloud_soft);
        }
    }

    @Override
    public void onClick(View v) {
        // Each view id maps to exactly one presenter call; any other id is ignored.
        switch (v.getId()) {
            case R.id.outputInfoView:
                presenter.showOutputInfoDialog();
                break;
            case R.id.songlistButton:
                presenter.onClickSonglistButton();
                break;
            case R.id.playModeButton:
                presenter.onClickPlayModeButton();
                break;
            case R.id.prevSongButton:
                presenter.onClickPrevSongButton();
                break;
            case R.id.playButton:
                presenter.onClickPlayButton();
                break;
            case R.id.nextSongButton:
                presenter.onClickNextSongButton();
                break;
        }
    }
}
