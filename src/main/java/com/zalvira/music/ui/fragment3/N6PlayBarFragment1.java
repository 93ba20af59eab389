/*
 * Builds a play-bar fragment whose buttons and circular seek bar send user actions to the
 * AudioPlayContract given to the constructor, while the player side pushes state back through the
 * overridden callbacks. onCreateView inflates the layout, then initUI fills every widget field and
 * bindClickListeners attaches the listeners. Most callbacks use those fields without a null check,
 * so they need onCreateView to have run; setDuration is the one that tests for null. During a
 * drag, CircularSeekListener closes timing updates and shows the time under the thumb through
 * onSeekPosition. On release it turns its last progress into a player position, sends it and
 * restarts timing updates.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;
import com.zalvira.music.ui.widgets.CircularSeekBar3;

import app.main.music.views.playbar.PlayModeUiTask;
import app.main.music.views.playbar.UsbRenderUiTask;
import app.main.music.presenter.AudioPlayContract;

import java.math.BigInteger;

@SuppressLint("ValidFragment")
public class N6PlayBarFragment1 extends PlayBarBaseFragment implements View.OnClickListener {
    /**
     * Unit suffixes appended to raw numbers by updateOutputInfo and onSampleRateUpdate; for
     * example 44.1 followed by KHZ_UNIT is shown as 44.1KHz.
     */
    public static final String KBPS_UNIT = "Kbps";
    public static final String KHZ_UNIT = "KHz";
    public static final String BIT_UNIT = "bit";
    public static final String BITS_UNIT = "bits";
    public static final String SEPARATOR = " | ";
    public ImageButton playModeButton;
    public ImageButton songlistButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView sampleRateText;
    public TextView sampleBitText;
    public TextView bitrateText;
    public TextView mmqFlagText;
    public ImageView mmqLogIcon;
    public ImageView dsdIcon;
    public ImageView telroTraIcon;
    public ImageView usbIcon;
    public View outputInfoContainer;
    public View bitrateContainer;
    /**
     * Text that both time labels fall back to in resetPlaybackDisplay.
     */
    public String defaultTime = "00:00";
    public CircularSeekBar3 seekBar;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton playButton;
    /**
     * Receives every button action and the final seek position; it is set once in the constructor
     * and read by the inner listener through getPlayerController.
     */
    public AudioPlayContract playerController;

    /**
     * Must run after initUI, because every field it touches is assigned there; clicks on the
     * output-info container also go through onClick, which opens the output dialog.
     */
    private void bindClickListeners() {
        playModeButton.setOnClickListener(this);
        songlistButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new CircularSeekListener());
        outputInfoContainer.setOnClickListener(this);
    }

    public N6PlayBarFragment1(AudioPlayContract playerController) {
        super();
        this.playerController = playerController;
    }

    /**
     * Looks up each widget in the inflated view. setStart(true) and a max of 1000 give the
     * circular bar a 0..1000 scale until setDuration replaces the max with the track duration.
     */
    private void initUI(View view) {
        playModeButton = (ImageButton) view.findViewById(R.id.imgb_audio_play_play_mode);
        songlistButton = (ImageButton) view.findViewById(R.id.imgb_audio_play_songlist);
        dsdIcon = (ImageView) view.findViewById(R.id.icon_dsd);
        telroTraIcon = (ImageView) view.findViewById(R.id.icon_telrotra);
        usbIcon = (ImageView) view.findViewById(R.id.icon_usb);
        previousButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_previous);
        nextButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_next);
        playButton = (ImageButton) view.findViewById(R.id.imgb_audioplay_playbar_play);
        currentTimeText = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_current);
        totalTimeText = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_total);
        sampleRateText = (TextView) view.findViewById(R.id.tv_outputinfo_samplerate);
        sampleBitText = (TextView) view.findViewById(R.id.tv_outputinfo_samplebit);
        bitrateText = (TextView) view.findViewById(R.id.tv_outputinfo_bitrate);
        outputInfoContainer = view.findViewById(R.id.container_output_info);
        mmqFlagText = (TextView) view.findViewById(R.id.mmq_play_flag);
        mmqLogIcon = (ImageView) view.findViewById(R.id.mmq_play_log);

        seekBar = (CircularSeekBar3) view.findViewById(R.id.circular_SeekBar1);
        bitrateContainer = view.findViewById(R.id.bitrate_c);
        seekBar.setStart(true);
        seekBar.setMax(1000);
        seekBar.setContext(getActivity());

        return;
    }

    /**
     * Shows the pause drawable while playing and the play drawable otherwise; refreshPlayState and
     * onPlayStateChanged both use it.
     */
    private void updatePlayButton(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.selector_btn_pause);
        } else {
            playButton.setImageResource(R.drawable.selector_btn_play);
        }

        return;
    }

    @Override
    public void setSeekProgress(int progress) {
        seekBar.setProgress(progress);
        // Progress above 1000, the scale set in initUI, is reset to 0 rather than clamped: 1200
        // becomes 0, while 1000 stays.
        if (progress > 1000) {
            seekBar.setProgress(0);
        }
        // Called after whichever setProgress ran last, so the circular bar redraws with the final
        // value.
        seekBar.refreshProgress();
    }

    @Override
    public void setCurrentTime(String currentTime) {
        // A null time is ignored, so the label keeps its last text.
        if (currentTime == null)
            return;

        this.currentTimeText.setText(currentTime);
    }

    @Override
    public void resetPlaybackDisplay(boolean isOnlyUpdate) {
        currentTimeText.setText(defaultTime);
        totalTimeText.setText(defaultTime);
        // Besides clearing both labels to defaultTime, this turns dragging off; setSeekEnabled can
        // turn it back on.
        seekBar.setStart(false);
        seekBar.setProgress(0);
    }

    @Override
    public void setUsbRenderState(boolean isUsbRenderConnected) {
        // Posts a UsbRenderUiTask to the activity's UI thread so callers on other threads can use
        // it; getActivity() is null when the fragment is not attached, so this needs an attached
        // fragment.
        getActivity().runOnUiThread(new UsbRenderUiTask(this, isUsbRenderConnected));
    }


    @Override
    public void isMmqMusic(boolean isMmqMusic) {
        // The icon and the text always share one visibility.
        mmqLogIcon.setVisibility(isMmqMusic ? View.VISIBLE : View.GONE);
        mmqFlagText.setVisibility(isMmqMusic ? View.VISIBLE : View.GONE);
        return;
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);

        // The bar's max becomes the duration, so later progress values are in the same units as
        // player positions; the null checks let this run before onCreateView has assigned the
        // widgets.
        if (seekBar != null)
            seekBar.setMax(duration);

        if (totalTimeText != null)
            setTotalTime(MusicUtils.makeRoonTime(duration));

        return;
    }

    @Override
    public long getTotalDuration() {
        return 0;
    }

    @Override
    public boolean isMmqLogVisible() {
        // Reflects whatever isMmqMusic or the onMmqUIUpdate methods last set on the icon.
        return (mmqLogIcon.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        return;
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to exactly one controller call; a click from any other view does
        // nothing.
        switch (view.getId()) {
            case R.id.imgb_audio_play_play_mode:
                playerController.onClickPlayModeButton();
                break;
            case R.id.imgb_audio_play_songlist:
                playerController.onClickSonglistButton();
                break;
            case R.id.imgb_audioplay_playbar_play:
                playerController.onClickPlayButton();
                break;
            case R.id.imgb_audioplay_playbar_next:
                playerController.onClickNextSongButton();
                break;
            case R.id.imgb_audioplay_playbar_previous:
                playerController.onClickPrevSongButton();
                break;
            case R.id.container_output_info:
                playerController.showOutputInfoDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // initUI must run before bindClickListeners.
        View view = inflater.inflate(
                R.layout.fragment_n6_play_bar_1, container, false);
        initUI(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        return;
    }


    @Override
    public void onMmqUIUpdateForMeta(int mmqType) {
        // Type 1 shows the mmq label and type 2 the mmq_studio label; any other value leaves the
        // icon and text unchanged, so nothing is hidden here.
        if (mmqType == 1) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
            mmqFlagText.setText(R.string.mmq);

        } else if (mmqType == 2) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
            mmqFlagText.setText(R.string.mmq_studio);
        }
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        // Shows the icon with the plain mmq label and checks no type.
        mmqLogIcon.setVisibility(View.VISIBLE);
        mmqFlagText.setVisibility(View.VISIBLE);
        mmqFlagText.setText(R.string.mmq);
    }

    /**
     * Re-reads play, USB and TelroTra state that may have changed while the fragment was not in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPlayState();
        // setUsbRenderState posts its work to the UI thread, so the USB icon may change after
        // onResume has returned.
        setUsbRenderState(MediaPlayer.getInstance().isUsbRender());
        setTelroTraVisible(PlayerManager.getInstance().isTelroTra());

        // The total time is re-read from N6AudioplayTool; setTotalTime ignores a null result.
        setTotalTime(N6AudioplayTool.get().getDurationTimeString());
        return;
    }

    @Override
    public void onSampleRateUpdate(boolean isDsf, float mySampleRate, String sampleRateString) {
        // A non-empty preformatted string is shown as given. Otherwise the float is divided by
        // 1000, so 44100 is shown as 44.1KHz.
        if (TextUtils.isEmpty(sampleRateString)) {
            sampleRateText.setText(mySampleRate / 1000 + KHZ_UNIT);
        } else {
            sampleRateText.setText(sampleRateString);
        }

        return;
    }

    @Override
    public void refreshPlayState() {
        // Reads the live state of the current player instead of a cached flag.
        updatePlayButton(PlayerManager.getInstance().currentPlayer().isPlaying());
        return;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updatePlayButton(isPlaying);
        return;
    }

    @Override
    public void onShowModeChanged(boolean toShowMode) {
    }

    @Override
    public void onSeekPosition(IPlayer player, int position) {
        // Maps seek-bar progress to a time: duration times position, divided by the bar's max,
        // computed with BigInteger so the product cannot overflow. For example, duration 240000,
        // position 500 and max 1000 give 120000, which makeTimeString formats for currentTimeText.
        // A max of 0 would make divide throw ArithmeticException.
        BigInteger mTotalDuration = new BigInteger(player.currentAudioDuration()
                + "");
        BigInteger mPosition = new BigInteger(position + "");
        BigInteger mSeekLength = new BigInteger(mTotalDuration.multiply(mPosition) + "");
        BigInteger mSeekTime = new BigInteger(mSeekLength.divide(new BigInteger(
                seekBar.getMax() + "")) + "");

        setCurrentTime(MusicUtils.makeTimeString(mSeekTime));

        return;
    }

    @Override
    public void setSeekEnabled(boolean isEnabled) {
        // setStart decides whether the circular bar accepts dragging.
        seekBar.setStart(isEnabled);
    }

    @Override
    public Bitmap getCoverArt() {
        return null;
    }

    @Override
    public void updateSeekPosition(int position) {
        super.updateSeekPosition(position);

        // The bar moves only when its max is positive and the position is within it; a larger
        // position is dropped, not clamped. For example, max 240000 with position 250000 leaves
        // the progress unchanged.
        if (seekBar.getMax() > 0)

            if (position <= seekBar.getMax())
                seekBar.setProgress(position);

    }

    @Override
    public void setDsdVisible(boolean isDsfMusic) {
        dsdIcon.setVisibility(isDsfMusic ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTotalTime(String totalTime) {
        // Same null rule as setCurrentTime: a null total keeps the old label.
        if (totalTime == null)
            return;

        this.totalTimeText.setText(totalTime);
    }

    @Override
    public void setTelroTraVisible(boolean isVisible) {
        telroTraIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayModeChanged(PlayMode playmode, boolean toShowPlayModeToast) {
        // Posts a PlayModeUiTask for this fragment to the UI thread, which needs an attached
        // fragment, as with setUsbRenderState.
        getActivity().runOnUiThread(new PlayModeUiTask(this, playmode));
    }

    @Override
    public void onPlayerReset() {
    }

    /**
     * Static accessors return the field of the given fragment; the inner listener reaches the
     * controller and the seek bar through them.
     */
    public static ImageButton getPlayModeButton(N6PlayBarFragment1 n6PlayBarFragment1) {
        return n6PlayBarFragment1.playModeButton;
    }

    @Override
    public void updateOutputInfo(double sampleRate, int sampleBit, long bitrate) {
        // A zero sample rate shows the unknow string; otherwise the double is printed as given, so
        // 44.1 is shown as 44.1KHz. A sampleBit of exactly 1 takes the singular unit, and any
        // other value, including 0, takes bits.
        if (sampleRate == 0) {
            sampleRateText.setText(getString(R.string.unknow));
        } else {
            sampleRateText.setText(sampleRate + KHZ_UNIT);
        }

        if (sampleBit == 1) {
            sampleBitText.setText(sampleBit + BIT_UNIT);
        } else {
            sampleBitText.setText(sampleBit + BITS_UNIT);
        }

        // With an unknown bitrate the row stays visible unless isRoonFocusAudio() is true. A known
        // bitrate always makes the text and container visible again, which undoes that hide.
        if (bitrate == 0) {
            bitrateText.setText(getString(R.string.unknow));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                bitrateText.setVisibility(View.GONE);
                bitrateContainer.setVisibility(View.GONE);
            }
        } else {
            bitrateText.setText(bitrate + KBPS_UNIT);
            bitrateText.setVisibility(View.VISIBLE);
            bitrateContainer.setVisibility(View.VISIBLE);
        }
    }

    public static ImageView getUsbIcon(N6PlayBarFragment1 n6PlayBarFragment1) {
        return n6PlayBarFragment1.usbIcon;
    }

    public static AudioPlayContract getPlayerController(N6PlayBarFragment1 n6PlayBarFragment1) {
        return n6PlayBarFragment1.playerController;
    }

    public static CircularSeekBar3 getSeekBar(N6PlayBarFragment1 n6PlayBarFragment1) {
        return n6PlayBarFragment1.seekBar;
    }

    /**
     * Handles drag events from the circular bar; lastProgress carries the last user-driven
     * progress from onProgressChanged to onStopTrackingTouch.
     */
    class CircularSeekListener implements CircularSeekBar3.SeekBarChangeListener {

        public int lastProgress;

        public CircularSeekListener() {
        }

        @Override
        public void onProgressChanged(CircularSeekBar3 seekBar, int progress, boolean fromUser) {
            // Programmatic changes, such as those from setSeekProgress or updateSeekPosition, are
            // ignored, so only user drags update the time label and lastProgress.
            if (!fromUser) {
                return;
            }
            IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
            onSeekPosition(currentPlayer, progress);
            lastProgress = progress;
            return;
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBar3 seekBar) {
            // Timing updates stay closed for the whole drag and are reopened in
            // onStopTrackingTouch.
            getPlayerController(N6PlayBarFragment1.this).closeTimingUpdate();
            return;
        }

        @Override
        public void onStopTrackingTouch(CircularSeekBar3 seekBar) {
            long totalDuration = PlayerManager.getInstance().currentPlayer().currentAudioDuration();

            // Scales lastProgress back to a player position, using long math before the int cast.
            // For example, duration 240000, lastProgress 500 and max 1000 give 120000. If no
            // user-driven progress arrived during this drag, lastProgress still holds 0 or the
            // value from an earlier drag.
            int mPosition = (int) (((long) totalDuration * lastProgress) / getSeekBar(N6PlayBarFragment1.this).getMax());

            // The seek is requested first, and timing updates are restarted after it.
            getPlayerController(N6PlayBarFragment1.this).onChangeSeekBarProgress(mPosition);
            getPlayerController(N6PlayBarFragment1.this).startTimingUpdate();
            return;
        }

    }
}
