/*
 * Drives a circular play bar: transport buttons, a seek ring, elapsed and total time, output
 * format text, and DSD, USB, TelroTra and MMQ badges. Button clicks and seek gestures go to the
 * AudioPlayContract controller given at construction, and the controller updates the bar through
 * the PlayBarView methods. onCreateView must run before any other view method, because initUI
 * assigns every widget field those methods use. A seek starts by stopping timing updates; the drag
 * previews the time; on release the progress becomes a position, which is sent to the controller
 * before timing restarts.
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
import com.zalvira.music.ui.widgets.CircularSeekBarN6;

import app.player.client.ui.fragment.PlayModeRunnable2;
import app.player.client.ui.fragment.UsbRenderRunnable;
import app.player.client.contract.AudioPlayContract;

import java.math.BigInteger;

@SuppressLint({"ValidFragment"})
public class N6PlayBarFragment3
        extends PlayBarBaseFragment implements View.OnClickListener, AudioPlayContract.PlayBarView {

    public static final String UNIT_KBPS = "Kbps";
    public static final String UNIT_KHZ = "KHz";
    public static final String UNIT_BIT = "bit";
    public static final String UNIT_BITS = "bits";
    public static final String SEPARATOR = " | ";

    public CircularSeekBarN6 seekBar;

    public ImageButton previousButton;
    public ImageButton playButton;
    public ImageButton nextButton;
    public ImageButton playModeButton;
    public ImageButton songListButton;

    public ImageView dsdIcon, telroTraIcon, usbIcon;
    public TextView currentTimeText, totalTimeText;
    public TextView sampleRateText, sampleBitText, bitrateText;
    public View outputInfoContainer,bitrateContainer;
    public TextView mmqFlagText;
    public ImageView mmqLogIcon;

    public boolean seekPending = false;

    // Placeholder written to both time labels by resetPlayback.
    public String defaultTime = "00:00";
    public AudioPlayContract playController;

    // The controller is held for the fragment's life and receives every click handled in onClick
    // and the seek gestures from SeekBarListener.
    public N6PlayBarFragment3(AudioPlayContract playController) {
        this.playController = playController;
    }

    // Must run after initUI, because it uses the widget fields that initUI assigns; onCreateView
    // calls them in that order.
    private void bindClickListeners() {
        playModeButton.setOnClickListener(this);
        songListButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        outputInfoContainer.setOnClickListener(this);
    }

    // These static getters give outside code holding a fragment reference access to its fields;
    // the inner SeekBarListener uses getSeekBar and getPlayController.
    public static ImageButton getPlayModeButton(N6PlayBarFragment3 fragment) {
        return fragment.playModeButton;
    }

    public static ImageView getUsbIcon(N6PlayBarFragment3 fragment) {
        return fragment.usbIcon;
    }

    public static CircularSeekBarN6 getSeekBar(N6PlayBarFragment3 fragment) {
        return fragment.seekBar;
    }

    public static AudioPlayContract getPlayController(N6PlayBarFragment3 fragment) {
        return fragment.playController;
    }

    @Override
    public void onClick(View v) {
        // Each handled view id maps to one controller action, and the output-info container opens
        // the output dialog; any other id is ignored.
        switch (v.getId()) {
            case R.id.imgb_audio_play_play_mode:
                playController.onClickPlayModeButton();
                break;
            case R.id.imgb_audio_play_songlist:
                playController.onClickSonglistButton();
                break;
            case R.id.imgb_audioplay_playbar_play:
                playController.onClickPlayButton();
                break;
            case R.id.imgb_audioplay_playbar_next:
                playController.onClickNextSongButton();
                break;
            case R.id.imgb_audioplay_playbar_previous:
                playController.onClickPrevSongButton();
                break;
            case R.id.container_output_info:
                playController.showOutputInfoDialog();
            default:
                break;
        }
    }

    // The seek ring starts enabled with a 0..1000 range, which stays until setMaxProgress sets a
    // new max.
    private void initUI(View view) {
        playModeButton = (ImageButton) view.findViewById(R.id.imgb_audio_play_play_mode);
        songListButton = (ImageButton) view.findViewById(R.id.imgb_audio_play_songlist);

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
        bitrateContainer = view.findViewById(R.id.bitrate_c);
        mmqFlagText = (TextView) view.findViewById(R.id.mmq_play_flag);
        mmqLogIcon = (ImageView) view.findViewById(R.id.mmq_play_log);

        seekBar = (CircularSeekBarN6) view.findViewById(R.id.circularSeekBar3);
        seekBar.setStart(true);
        seekBar.setMax(1000);
    }

    @Override
    public void setSeekProgress(int progress) {
        // The progress is applied first, then anything above a fixed 1000 snaps the ring back to
        // 0, so 1200 shows as 0. The check does not use the ring's current max.
        seekBar.setProgress(progress);
        if (progress > 1000) {
            seekBar.setProgress(0);
        }
    }

    @Override
    public boolean isMmqLogVisible() {
        return mmqLogIcon.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setCurrentTime(String text) {
        if (text == null) {
            return;
        }
        currentTimeText.setText(text);
    }

    @Override
    public void setTotalTime(String text) {
        if (text == null) {
            return;
        }
        totalTimeText.setText(text);
    }

    @Override
    public void resetPlayback(boolean isStop) {
        // isStop is not read; both labels go back to the placeholder, seeking is disabled and the
        // ring is emptied.
        currentTimeText.setText(defaultTime);
        totalTimeText.setText(defaultTime);
        seekBar.setStart(false);
        seekBar.setProgress(0);
    }

    @Override
    public void setPlaybackProgress(int progress) {
        super.setPlaybackProgress(progress);

        // A value is dropped when max is 0 or when progress is past max; with max 1000, a progress
        // of 1001 leaves the ring where it was.
        if(seekBar.getMax() > 0 && progress <= seekBar.getMax()) {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void setUsbRenderState(boolean isUsbRender) {
        // Posting to the UI thread lets a non-UI thread call this; UsbRenderRunnable receives this
        // fragment and the flag.
        getActivity().runOnUiThread(new UsbRenderRunnable(this, isUsbRender));
    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {
        // The logo and the flag text are shown or hidden together; the flag text itself is not
        // changed here.
        if (isMmqMusic) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);

        } else {
            mmqLogIcon.setVisibility(View.GONE);
            mmqFlagText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMaxProgress(int progress) {
        // The ring's max becomes the given value, and the same value, formatted by makeRoonTime,
        // becomes the total-time label.
        super.setMaxProgress(progress);
        seekBar.setMax(progress);
        setTotalTime(MusicUtils.makeRoonTime(progress));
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_n6_play_bar_3, container, false);
        initUI(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMmqUIUpdateForMeta(int mmqType) {
        // Type 1 shows the plain MMQ label and type 2 the studio label; any other type leaves both
        // views as they were.
        if (1 == mmqType) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
            mmqFlagText.setText(R.string.mmq);
        } else if (2 == mmqType) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
            mmqFlagText.setText(R.string.mmq_studio);
        }
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        mmqLogIcon.setVisibility(View.VISIBLE);
        mmqFlagText.setVisibility(View.VISIBLE);
        mmqFlagText.setText(R.string.mmq);
    }

    // Re-reads play state, USB render, TelroTra and duration from the player singletons, so the
    // bar is current after being paused.
    @Override
    public void onResume() {
        super.onResume();
        updatePlayState();
        setUsbRenderState(MediaPlayer.getInstance().isUsbRender());
        setTelroTraVisible(PlayerManager.getInstance().isTelroTra());
        setTotalTime(N6AudioplayTool.get().getDurationTimeString());
    }

    @Override
    public void onSampleRateUpdate(boolean isFlac, float sampleRate, String byteString) {
        // An empty or null byteString shows the rate divided by 1000 with KHz, so 44100 becomes
        // "44.1KHz"; otherwise byteString is shown as given.
        if(TextUtils.isEmpty(byteString)) {
            sampleRateText.setText(sampleRate / 1000 + UNIT_KHZ);
        } else {
            sampleRateText.setText(byteString);
        }
    }

    @Override
    public void updatePlayState() {
        // Reads the state from PlayerManager's current player, while updatePlayButton uses the
        // state the caller passes.
        boolean isPlaying = PlayerManager.getInstance().currentPlayer().isPlaying();
        applyPlayIcon(isPlaying);
    }

    @Override
    public void updatePlayButton(boolean isPlay) {
        applyPlayIcon(isPlay);
    }

    // While playing, the button shows the pause image, so one button toggles both ways.
    public void applyPlayIcon(boolean isPlay) {
        if (isPlay) {
            playButton.setImageResource(R.drawable.selector_btn_pause3);
        } else {
            playButton.setImageResource(R.drawable.selector_btn_play3);
        }
    }

    @Override
    public void showSeekTime(IPlayer player, int progress) {
        // position = duration × progress ÷ max, computed in BigInteger so the product cannot
        // overflow. For example, duration 240000, progress 250 and max 1000 gives 60000, which
        // goes to makeTimeString; the division truncates.
        BigInteger duration = new BigInteger("" + player.currentAudioDuration());
        BigInteger progress2 = new BigInteger("" + progress);
        BigInteger multiply = new BigInteger("" + duration.multiply(progress2));
        BigInteger divide = new BigInteger("" + seekBar.getMax());

        setCurrentTime(MusicUtils.makeTimeString(new BigInteger("" + multiply.divide(divide))));
    }

    @Override
    public void setSeekEnabled(boolean enabled) {
        // The same setStart switch is used by initUI to enable the ring and by resetPlayback to
        // disable it.
        seekBar.setStart(enabled);
    }

    @Override
    public void onPlaybackFinished(boolean isNextRun) {

    }

    @Override
    public void setDsdVisible(boolean visible) {
        dsdIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTelroTraVisible(boolean visible) {
        telroTraIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Bitmap getAlbumArt() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void onPlayModeChanged(PlayMode playMode, boolean fromRemote) {
        // The play-mode change is posted to the UI thread as a PlayModeRunnable2 built from this
        // fragment and the new mode.
        getActivity().runOnUiThread(new PlayModeRunnable2(this, playMode));
    }

    @Override
    public void onTrackEnded() {

    }

    @Override
    public void showOutputInfo(double sampleRate, int sampleBit, long bitrate) {
        // Here sampleRate is shown as given, with no division by 1000 as in onSampleRateUpdate, so
        // 44.1 becomes "44.1KHz"; 0 shows the unknown string.
        if(sampleRate == 0) {
            sampleRateText.setText(getString((R.string.unknow)));
        } else {
            sampleRateText.setText(sampleRate + UNIT_KHZ);
        }

        // Only 1 takes the singular unit; 0, 24 and any other value get "bits", so 24 becomes
        // "24bits".
        if(sampleBit == 1) {
            sampleBitText.setText(sampleBit + UNIT_BIT);
        } else {
            sampleBitText.setText(sampleBit + UNIT_BITS);
        }

        // A zero bitrate shows the unknown string, and under Roon focus it also hides the row. A
        // non-zero bitrate shows the text and makes the row visible again, which undoes an earlier
        // Roon hide.
        if(bitrate == 0) {
            bitrateText.setText(getString(R.string.unknow));
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                bitrateText.setVisibility(View.GONE);
                bitrateContainer.setVisibility(View.GONE);
            }
        } else {
            bitrateText.setText(bitrate + UNIT_KBPS);
            bitrateText.setVisibility(View.VISIBLE);
            bitrateContainer.setVisibility(View.VISIBLE);
        }
    }

    // Carries the seek gesture: start pauses timing, changes preview the time, and stop sends the
    // chosen position to the controller.
    class SeekBarListener implements CircularSeekBarN6.CircularSeekBarListener {

        /**
         * The last progress from a user drag, read on release; it keeps the previous drag's value
         * until a new user change arrives.
         */
        public int lastProgress;

        public SeekBarListener() {}

        @Override
        public void onProgressChanged(CircularSeekBarN6 seekBar, int progress, boolean fromUser) {
            // Without Roon focus, only user drags are previewed, scaled by the track duration.
            // Under Roon focus, the progress itself is the time value, on the same scale
            // setMaxProgress gives the ring, and it is formatted with makeRoonTime for every
            // change.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (!fromUser) {
                    return;
                }
                IPlayer player = PlayerManager.getInstance().currentPlayer();
                showSeekTime(player, progress);
                lastProgress = progress;
            } else {
                setCurrentTime(MusicUtils.makeRoonTime(progress));
            }

        }

        @Override
        public void onStopTrackingTouch(CircularSeekBarN6 seekBar) {

            IPlayer player = PlayerManager.getInstance().currentPlayer();
            // The long cast keeps the product from overflowing int: a duration of 3,000,000 times
            // a progress of 1000 is 3e9, which is above Integer.MAX_VALUE. The result is then
            // divided by the ring's current max.
            int progress = (int) ((long) player.currentAudioDuration() * lastProgress / getSeekBar(N6PlayBarFragment3.this).getMax());

            int p = progress;
            // Under Roon focus, the ring's own progress (the seekBar parameter here) is sent,
            // because it is already on the time scale.
            if(SydaVik.getInstance().isRoonFocusAudio()) {
                p = seekBar.getProgress();
            }

            // The seek is sent first, then the timing updates paused in onStartTrackingTouch are
            // restarted.
            getPlayController(N6PlayBarFragment3.this).onChangeSeekBarProgress(p);
            getPlayController(N6PlayBarFragment3.this).startTimingUpdate();
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBarN6 seekBar) {

            // Pauses the controller's timing updates while the drag lasts; onStopTrackingTouch
            // restarts them.
            getPlayController(N6PlayBarFragment3.this).closeTimingUpdate();
        }
    }
}
