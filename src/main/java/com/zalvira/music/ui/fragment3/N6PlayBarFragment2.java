/*
 * Provides a play-bar fragment with a standard Android SeekBar, also declared as
 * AudioPlayContract.PlayBarView, that sends button presses and seeks to the controller given in
 * the constructor and receives player state through its overridden callbacks. onCreateView
 * inflates the layout, initUI fills the widget fields and sets the bar's max to 1000, and
 * bindClickListeners then wires the listeners. The callbacks use the widget fields without null
 * checks, so they need onCreateView to have run. Seek handling branches on SydaVik's
 * isRoonFocusAudio(): otherwise progress is scaled by the track duration, while under it progress
 * is used directly as a position.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;

import app.main.music.views.playbar.PlayModeUiTaskAlt;
import app.main.music.views.playbar.UsbRenderUiTaskAlt;
import app.main.music.presenter.AudioPlayContract;

import java.math.BigInteger;

@SuppressLint("ValidFragment")
public class N6PlayBarFragment2 extends PlayBarBaseFragment implements View.OnClickListener, AudioPlayContract.PlayBarView {
    /**
     * Unit suffixes appended to raw numbers by updateOutputInfo and onSampleRateUpdate; for
     * example 96.0 followed by KHZ_UNIT is shown as 96.0KHz.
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
     * Text that both time labels return to in resetPlaybackDisplay.
     */
    public String defaultTime= "00:00";

    public SeekBar seekBar;

    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton playButton;

    /**
     * Target of every button action and of the final seek position; it is set once in the
     * constructor and read by SeekBarListener through getPlayerController.
     */
    public AudioPlayContract playerController;

    public N6PlayBarFragment2(AudioPlayContract playerController) {
        super();
        this.playerController = playerController;
    }

    /**
     * Assigns every widget field that the callbacks later use. A max of 1000 is the starting
     * progress scale until setDuration replaces it with the duration.
     */
    private void initUI(View view){
        playModeButton = (ImageButton) view.findViewById(R.id.imgb_audio_play_play_mode);
        songlistButton = (ImageButton) view.findViewById(R.id.imgb_audio_play_songlist);
        dsdIcon = (ImageView) view.findViewById(R.id.icon_dsd);
        telroTraIcon = (ImageView) view.findViewById(R.id.icon_telrotra);
        usbIcon = (ImageView) view.findViewById(R.id.icon_usb);

        previousButton = (ImageButton)view.findViewById(R.id.imgb_audioplay_playbar_previous);
        nextButton =  (ImageButton)view.findViewById(R.id.imgb_audioplay_playbar_next);
        playButton =  (ImageButton)view.findViewById(R.id.imgb_audioplay_playbar_play);

        currentTimeText = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_current);
        totalTimeText = (TextView) view.findViewById(R.id.tv_audioplay_playbar_time_total);
        sampleRateText = (TextView) view.findViewById(R.id.tv_outputinfo_samplerate);
        sampleBitText = (TextView) view.findViewById(R.id.tv_outputinfo_samplebit);
        bitrateText = (TextView) view.findViewById(R.id.tv_outputinfo_bitrate);

        outputInfoContainer = view.findViewById(R.id.container_output_info);

        bitrateContainer = view.findViewById(R.id.bitrate_c);
        mmqFlagText = (TextView)view.findViewById(R.id.mmq_play_flag);
        mmqLogIcon = (ImageView)view.findViewById(R.id.mmq_play_log);

        seekBar = (SeekBar)view.findViewById(R.id.seekbar2);

        seekBar.setMax(1000);
    }

    /**
     * Needs initUI to have run first, because each field used here is assigned there.
     */
    private void bindClickListeners() {
        playModeButton.setOnClickListener(this);
        songlistButton.setOnClickListener(this);

        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());

        outputInfoContainer.setOnClickListener(this);
    }



    @Override
    public boolean isMmqLogVisible() {
        return (mmqLogIcon.getVisibility()==View.VISIBLE);
    }

    @Override
    public void setSeekProgress(int progress) {
        seekBar.setProgress(progress);
        // Progress above 1000 goes back to 0 instead of being clamped: 1200 becomes 0, while 1000
        // stays.
        if (progress > 1000) {
            seekBar.setProgress(0);
        }
    }

    @Override
    public void setCurrentTime(String currentTime) {
        // A null time is ignored, so the label keeps its previous text.
        if (currentTime == null)
            return;

        currentTimeText.setText(currentTime);
    }

    @Override
    public void resetPlaybackDisplay(boolean isOnlyUpdate) {
        // Clears both labels and the bar; whether the bar can be dragged is not changed here.
        currentTimeText.setText(defaultTime);
        totalTimeText.setText(defaultTime);
        seekBar.setProgress(0);
    }

    @Override
    public void setUsbRenderState(boolean isUsbRenderConnected) {
        // Posts a UsbRenderUiTaskAlt to the UI thread; getActivity() is null when the fragment is
        // detached, so this needs an attached fragment.
        getActivity().runOnUiThread(new UsbRenderUiTaskAlt(this, isUsbRenderConnected));
    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {
        // Icon and label are always shown or hidden together.
        if (isMmqMusic) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
        } else {
            mmqLogIcon.setVisibility(View.GONE);
            mmqFlagText.setVisibility(View.GONE);
        }
        return;
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);

        // seekBar and totalTimeText are used without a null check, so this needs onCreateView to
        // have run. The max becomes the duration, so progress and player position share units.
        seekBar.setMax(duration);

        setTotalTime(MusicUtils.makeRoonTime(duration));

        return;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Each known button id maps to one controller call; any other id falls through and does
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view; initUI
        // must run before bindClickListeners.
        View view = inflater.inflate(
                R.layout.fragment_n6_play_bar_2, container, false);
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
        // Type 1 shows the mmq label and type 2 the mmq_studio label; other values leave both
        // widgets as they were.
        if(mmqType == 1) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
            mmqFlagText.setText(R.string.mmq);

        } else if(mmqType == 2) {
            mmqLogIcon.setVisibility(View.VISIBLE);
            mmqFlagText.setVisibility(View.VISIBLE);
            mmqFlagText.setText(R.string.mmq_studio);
        }
    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        // Shows the plain mmq label without checking a type.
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
        // Posts its work to the UI thread, so the USB icon may change after onResume returns.
        setUsbRenderState(MediaPlayer.getInstance().isUsbRender());

        setTelroTraVisible(PlayerManager.getInstance().isTelroTra());
        // Total time is re-read from N6AudioplayTool; a null result is ignored by setTotalTime.
        setTotalTime(N6AudioplayTool.get().getDurationTimeString());

        return;
    }

    @Override
    public void onSampleRateUpdate(boolean isDsf, float mySampleRate, String sampleRateString) {
        // A non-empty preformatted string wins. Otherwise the float is divided by 1000, so 48000
        // is shown as 48.0KHz.
        if(TextUtils.isEmpty(sampleRateString)){
            sampleRateText.setText(mySampleRate/1000 + KHZ_UNIT);
        }else{
            sampleRateText.setText(sampleRateString);
        }

        return;
    }

    @Override
    public void refreshPlayState() {
        // Queries the current player instead of trusting the last onPlayStateChanged value.
        updatePlayButton(PlayerManager.getInstance().currentPlayer().isPlaying());
        return;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updatePlayButton(isPlaying);
        return;
    }

    /**
     * Public here and uses the skin drawables: pause while playing, play otherwise.
     */
    public void updatePlayButton(boolean playing) {
        if(playing) {
            playButton.setImageResource(R.drawable.skin_selector_btn_pause2);
        } else {
            playButton.setImageResource(R.drawable.skin_selector_btn_play2);
        }
    }

    @Override
    public void onShowModeChanged(boolean toShowMode) {
    }

    @Override
    public void setSeekEnabled(boolean isEnabled) {
    }

    @Override
    public void onSeekPosition(IPlayer player, int position) {
        // Converts progress to a time as duration times position divided by max, using BigInteger
        // so the product cannot overflow. For example, duration 240000, position 250 and max 1000
        // give 60000 for makeTimeString. A max of 0 makes divide throw ArithmeticException.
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
    public Bitmap getCoverArt() {
        return null;
    }

    @Override
    public long getTotalDuration() {
        return 0;
    }


    @Override
    public void setDsdVisible(boolean isDsfMusic) {
        dsdIcon.setVisibility(isDsfMusic ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSeekPosition(int position) {
        super.updateSeekPosition(position);

        // Applies the position only when max is positive and the position does not exceed it; for
        // example, with max 1000 a position of 1500 is dropped, not clamped.
        if (seekBar.getMax() > 0)

            if (position <= seekBar.getMax())
                seekBar.setProgress(position);
    }

    @Override
    public void setTotalTime(String totalTime) {
        // A null total is ignored, so the label keeps its old text.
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
        // Posts a PlayModeUiTaskAlt for this fragment to the UI thread; like setUsbRenderState,
        // this needs an attached fragment.
        getActivity().runOnUiThread(new PlayModeUiTaskAlt(this, playmode));
    }

    @Override
    public void onPlayerReset() {
    }

    @Override
    public void updateOutputInfo(double sampleRate, int sampleBit, long bitrate) {
        if (sampleRate == 0) {
            sampleRateText.setText(getString(R.string.unknow));
        } else {
            sampleRateText.setText(sampleRate + KHZ_UNIT);
        }

        if (sampleBit == 1) {
            sampleBitText.setText( sampleBit + BIT_UNIT);
        } else {
            sampleBitText.setText( sampleBit + BITS_UNIT);
        }

        // An unknown bitrate hides the row only when isRoonFocusAudio() is true. A known bitrate
        // always makes both the text and the container visible again.
        if (bitrate == 0) {
            bitrateText.setText(getString(R.string.unknow));
            if(SydaVik.getInstance().isRoonFocusAudio()){
                bitrateText.setVisibility(View.GONE);
                bitrateContainer.setVisibility(View.GONE);
            }
        } else {
            bitrateText.setText( bitrate + KBPS_UNIT);
            bitrateText.setVisibility(View.VISIBLE);
            bitrateContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Static accessors return the field of the given fragment; SeekBarListener reaches the
     * controller and the bar through them.
     */
    public static ImageButton getPlayModeButton(N6PlayBarFragment2 N6PlayBarFragment2) {
        return N6PlayBarFragment2.playModeButton;
    }

    public static ImageView getUsbIcon(N6PlayBarFragment2 N6PlayBarFragment2) {
        return N6PlayBarFragment2.usbIcon;
    }

    public static AudioPlayContract getPlayerController(N6PlayBarFragment2 N6PlayBarFragment2) {
        return N6PlayBarFragment2.playerController;
    }

    public static SeekBar getSeekBar(N6PlayBarFragment2 N6PlayBarFragment2) {
        return N6PlayBarFragment2.seekBar;
    }


    /**
     * Handles SeekBar drag events; lastProgress carries the last user progress from
     * onProgressChanged to onStopTrackingTouch, outside isRoonFocusAudio() mode only.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public int lastProgress;

        public SeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Outside isRoonFocusAudio(), only user drags count, and progress is scaled through
            // onSeekPosition. Under it, every change, including programmatic ones, is shown
            // directly through makeRoonTime, and lastProgress is left untouched.
            if(!SydaVik.getInstance().isRoonFocusAudio()){
                if (!fromUser)
                    return;
                IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
                onSeekPosition(currentPlayer, progress);
                lastProgress = progress;
            }else{
                setCurrentTime(MusicUtils.makeRoonTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Timing updates stay closed for the whole drag and are reopened in
            // onStopTrackingTouch.
            getPlayerController(N6PlayBarFragment2.this).closeTimingUpdate();
        }

        /**
         * The scaled position is computed outside Roon focus; under Roon focus the raw progress is
         * used. Example: duration 240000, lastProgress 500, max 1000 gives 120000. The seek is
         * sent before timing updates restart.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            long totalDuration = PlayerManager.getInstance().currentPlayer().currentAudioDuration();
            int mPosition;
            // Under isRoonFocusAudio() the bar's own progress is sent unscaled, since lastProgress
            // is not kept in that mode.
            if(SydaVik.getInstance().isRoonFocusAudio()){
                mPosition = seekBar.getProgress();
            } else {
                // The long multiplication happens before the division so that duration times
                // progress does not overflow an int; a max of 0 would throw ArithmeticException.
                mPosition = (int) (((long) totalDuration * lastProgress) / getSeekBar(N6PlayBarFragment2.this).getMax());
            }
            N6PlayBarFragment2.getPlayerController(N6PlayBarFragment2.this).onChangeSeekBarProgress(mPosition);
            N6PlayBarFragment2.getPlayerController(N6PlayBarFragment2.this).startTimingUpdate();
        }
    }

}
