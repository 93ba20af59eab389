/*
 * Shows the playback control strip of a music player and relays the user's actions to a
 * NowPlayingPresenter. onCreateView inflates the layout and caches every view in fields. It then
 * attaches click and seek listeners that forward each button press, output-info tap and completed
 * drag to the presenter. The presenter reports back through the NowPlayingExtView callbacks, which
 * write times, seek progress, sample rate, bit depth, bitrate, MMQ labels, play-mode and route
 * icons into those cached views. Seeking converts seek-bar progress to a position either by
 * scaling against the current player's duration or, when SydaVik reports focus audio, by using the
 * progress value directly.
 */
package app.cover2;

import com.zalvira.music.R;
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

import app.contract.NowPlayingPresenter;

import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.N6AudioplayTool;

import java.math.BigInteger;

/**
 * Lint's ValidFragment check is suppressed because the presenter can only be supplied through the
 * one-argument constructor.
 */
@SuppressLint("ValidFragment")
public class PlayerFragment extends PlaybackViewBase implements View.OnClickListener, NowPlayingPresenter.NowPlayingExtView {

    /**
     * UI 控件引用
     */
    public ImageButton playModeButton;     // 播放模式按钮
    public ImageButton songlistButton;     // 播放列表按钮
    public ImageView roonIcon;             // Roon 图标
    public ImageView telroTraIcon;         // HiBy Link 图标
    public ImageView usbIcon;              // USB 数字音频图标
    public ImageButton prevSongButton;     // 上一首按钮
    public ImageButton nextSongButton;     // 下一首按钮
    public ImageButton playButton;         // 播放/暂停按钮
    public TextView currentTimeText;       // 当前时间
    /**
     * Besides durations, this label receives whatever showArtistName is given, including the time
     * strings written by showTrackIndex and onResume.
     */
    public TextView durationText;          // 时长/歌手信息
    public SeekBar seekBar;                // 进度条

    /**
     * 音频信息显示
     */
    public View outputInfoView;            // 输出信息视图
    public TextView bitrateText;           // 比特率文本
    public TextView bitDepthText;          // 位深文本
    public TextView sampleRateText;        // 采样率文本
    public View bitrateView;               // 比特率视图

    /**
     * 时间占位与 MMQ 标识
     */
    public String zeroTime = "00:00";      // 零时间显示
    public TextView mmqText;               // MMQ 文本
    public ImageView mmqIcon;              // MMQ 图标

    /**
     * 格式化后缀常量
     */
    public static final String KHZ_SUFFIX = " kHz";
    public static final String BIT_SUFFIX = " bit";
    public static final String BITS_SUFFIX = " bits";
    public static final String KBPS_SUFFIX = " kbps";
    public static final String SEPARATOR = " | ";

    /**
     * 进度条监听器
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the last user-driven progress, which onStopTrackingTouch reads to compute the seek
         * target. It starts at 0 for each new listener and is not updated in focus-audio mode.
         */
        public int lastProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // In focus-audio mode the progress value is treated as a time and shown through
            // makeRoonTime for programmatic and user changes alike. Otherwise only user drags
            // update the label.
            if (!SydaVik.getInstance().isRoonFocusAudio()) {
                if (!fromUser) {
                    return;
                }

                IPlayer player = PlayerManager.getInstance().currentPlayer();

                // Only the time label under the thumb changes here; no seek is sent to the player
                // until the touch ends.
                PlayerFragment.this.onPlayerChanged(player, progress);
                this.lastProgress = progress;
            } else {
                PlayerFragment.this.showCurrentTime(MusicUtils.makeRoonTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses the presenter's timing updates for the duration of the drag;
            // onStopTrackingTouch restarts them after sending the seek.
            getPresenter(PlayerFragment.this).closeTimingUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Outside focus mode the target is duration × lastProgress / max, computed in long so
            // the product cannot overflow int. For example, 3,000,000 × 800 would overflow int,
            // but in long it gives 2,400,000,000 / 1000 = 2,400,000. The ternary also avoids
            // querying the player in focus mode.
            int msec = SydaVik.getInstance().isRoonFocusAudio() ? seekBar.getProgress() : (int) ((long) PlayerManager.getInstance().currentPlayer().currentAudioDuration() * this.lastProgress / getSeekBar(PlayerFragment.this).getMax());
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                msec = seekBar.getProgress();
            }

            // The seek is sent before timing updates resume, so updates restart from the new
            // position.
            getPresenter(PlayerFragment.this).onChangeSeekBarProgress(msec);
            getPresenter(PlayerFragment.this).startTimingUpdate();
        }
    }


    /**
     * The presenter must be non-null, since onClick and the seek listener call it without checks.
     */
    public PlayerFragment(NowPlayingPresenter nowPlayingPresenter) {
        this.presenter = nowPlayingPresenter;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        // initUI must run before bindListeners, which reads the fields it fills.
        View view = inflater.inflate(R.layout.fragment_play_buttons, parent, false);
        initUI(view);
        bindListeners();
        return view;
    }

    private void initUI(View view) {
        this.playModeButton = (ImageButton) view.findViewById(R.id.play_mode);
        this.songlistButton = (ImageButton) view.findViewById(R.id.songlist);
        this.roonIcon = (ImageView) view.findViewById(R.id.icon_roon);
        this.telroTraIcon = (ImageView) view.findViewById(R.id.icon_hiby_link);
        this.usbIcon = (ImageView) view.findViewById(R.id.icon_usb);
        this.prevSongButton = (ImageButton) view.findViewById(R.id.prev_song);
        this.nextSongButton = (ImageButton) view.findViewById(R.id.next_song);
        this.playButton = (ImageButton) view.findViewById(R.id.play);

        this.currentTimeText = (TextView) view.findViewById(R.id.current_time);
        this.durationText = (TextView) view.findViewById(R.id.total_time);

        this.sampleRateText = (TextView) view.findViewById(R.id.sample_rate);
        this.bitDepthText = (TextView) view.findViewById(R.id.bit_depth);
        this.bitrateText = (TextView) view.findViewById(R.id.bitrate);
        this.outputInfoView = view.findViewById(R.id.output_info_view);

        this.bitrateView = view.findViewById(R.id.bitrate_view);
        this.mmqText = (TextView) view.findViewById(R.id.mmq_text_sx);
        this.mmqIcon = (ImageView) view.findViewById(R.id.mmq_img_sx);
        this.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // Sets the default 1000-step progress scale used outside focus mode; showTrackIndex
        // replaces this max with its own value.
        this.seekBar.setMax(1000);
    }

    private void bindListeners() {
        this.playModeButton.setOnClickListener(this);
        this.songlistButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.nextSongButton.setOnClickListener(this);
        this.prevSongButton.setOnClickListener(this);
        // A fresh listener is created each time the view is built, so lastProgress restarts at 0.
        this.seekBar.setOnSeekBarChangeListener(new SeekListener());
        this.outputInfoView.setOnClickListener(this);
    }

    @Override
    public boolean isEmptyState() {
        // Reports whether the MMQ icon is visible, not whether a track is loaded.
        return this.mmqIcon.getVisibility() == ViewGroup.VISIBLE;
    }

    @Override
    public long getPlayPosition() {
        // Fixed stubs: the position is always 0 and there is never a cover bitmap.
        return 0;
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    @Override
    public void setBuffering(boolean buffering) {

    }

    /**
     * Unlike isMmqMusic, this always shows the disc label text along with the icon.
     */
    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        this.mmqIcon.setVisibility(ViewGroup.VISIBLE);
        this.mmqText.setVisibility(ViewGroup.VISIBLE);
        this.mmqText.setText(R.string.discMMQ);
    }

    public NowPlayingPresenter presenter;

    /**
     * Static accessors let the inner listener and the posted runnables reach the fragment's
     * fields.
     */
    public static ImageButton getPlayModeButton(PlayerFragment playerFragment) {
        return playerFragment.playModeButton;
    }

    public static ImageView getUsbIcon(PlayerFragment playerFragment) {
        return playerFragment.usbIcon;
    }

    public static NowPlayingPresenter getPresenter(PlayerFragment playerFragment) {
        return playerFragment.presenter;
    }

    public static SeekBar getSeekBar(PlayerFragment playerFragment) {
        return playerFragment.seekBar;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The output-info view is handled before the switch. Any other unlisted id reaches default
        // and is ignored.
        if (id == R.id.output_info_view) {
            this.presenter.showOutputInfoDialog();
            return;
        }
        switch (id) {
            case R.id.next_song:
                this.presenter.onClickNextSongButton();
                return;
            case R.id.play:
                this.presenter.onClickPlayButton();
                return;
            case R.id.play_mode:
                this.presenter.onClickPlayModeButton();
                return;
            case R.id.prev_song:
                this.presenter.onClickPrevSongButton();
                return;
            case R.id.songlist:
                this.presenter.onClickSonglistButton();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPlayerChanged(IPlayer iPlayer, int i) {
        // Computes duration × i / max with BigInteger so the product cannot overflow, and floors
        // max at 1 so division by zero cannot occur. For example, duration 240,000, i 500 and max
        // 1000 give 120,000, in the same unit as currentAudioDuration, which is then passed to
        // makeTimeString.
        BigInteger duration = new BigInteger(iPlayer.currentAudioDuration() + "");
        BigInteger progressValue = new BigInteger(i + "");
        BigInteger product = new BigInteger(duration.multiply(progressValue) + "");
        BigInteger divide = product.divide(new BigInteger(Math.max(1, this.seekBar.getMax()) + ""));
        showCurrentTime(MusicUtils.makeTimeString(new BigInteger(divide + "")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the play icon, the USB and telroTra icons, and the duration label from global
        // player state, because they may have changed while the fragment was paused.
        refreshPlayState();
        setLyricsVisible(MediaPlayer.getInstance().isUsbRender());
        setEqualizerVisible(PlayerManager.getInstance().isTelroTra());
        showArtistName(N6AudioplayTool.get().getDurationTimeString());
    }

    @Override
    public void setPlaying(boolean isPlaying) {

    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {
        // Unlike the two onMmqUIUpdate methods, a false value here actively hides both MMQ views.
        if(isMmqMusic){
            this.mmqIcon.setVisibility(ViewGroup.VISIBLE);
            this.mmqText.setVisibility(ViewGroup.VISIBLE);
        }else{
            this.mmqIcon.setVisibility(ViewGroup.GONE);
            this.mmqText.setVisibility(ViewGroup.GONE);
        }
    }

    @Override
    public void refreshPlayState() {
        updatePlayIcon(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    @Override
    public void setVisualizerVisible(boolean isVisible) {
        // Only roonIcon is affected; no visualizer view is touched.
        this.roonIcon.setVisibility(isVisible ? ViewGroup.VISIBLE : ViewGroup.GONE);
    }

    @Override
    public void setEqualizerVisible(boolean isVisible) {
        this.telroTraIcon.setVisibility(isVisible ? ViewGroup.VISIBLE : ViewGroup.GONE);
    }

    @Override
    public void onMmqUIUpdateForMeta(int streaming_state) {
        // States 1 and 2 show the icon with different labels. Any other state leaves the current
        // visibility and text unchanged rather than hiding them.
        switch (streaming_state) {
            case 1:
                this.mmqIcon.setVisibility(ViewGroup.VISIBLE);
                this.mmqText.setVisibility(ViewGroup.VISIBLE);
                this.mmqText.setText(R.string.discMMQ);
                return;
            case 2:
                this.mmqIcon.setVisibility(ViewGroup.VISIBLE);
                this.mmqText.setVisibility(ViewGroup.VISIBLE);
                this.mmqText.setText(R.string.hifiMMQ);
                return;
            default:
                return;
        }
    }

    @Override
    public void resetProgress() {
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // Resets both time labels to zeroTime and the progress to 0; no favorite indicator is
        // involved.
        this.currentTimeText.setText(zeroTime);
        this.durationText.setText(zeroTime);
        this.seekBar.setProgress(0);
    }

    @Override
    public void showArtistName(String str) {
        // A null value keeps the previous text, while an empty string clears it.
        if (str == null) {
            return;
        }
        this.durationText.setText(str);
    }

    @Override
    public void showCurrentTime(String timeText) {
        if (timeText == null) {
            return;
        }
        this.currentTimeText.setText(timeText);
    }

    @Override
    public void showDuration(int i) {
        super.showDuration(i);
        // super.showDuration runs first. The progress is applied only when max is positive and i ≤
        // max, so larger values are dropped rather than moved to the end.
        if (this.seekBar.getMax() > 0 && i <= this.seekBar.getMax()) {
            this.seekBar.setProgress(i);
        }
    }

    @Override
    public void showTrackIndex(int index) {
        super.showTrackIndex(index);
        // The index becomes the seek-bar max and is also shown as the total time through
        // makeRoonTime. Progress then shares this unit with the focus-mode branch of
        // onProgressChanged.
        this.seekBar.setMax(index);
        showArtistName(MusicUtils.makeRoonTime(index));
    }

    @Override
    public void showProgress(int currentPostion) {
        this.seekBar.setProgress(currentPostion);
        // A position above 1000 sends the bar back to 0 even if showTrackIndex has set a larger
        // max; 1000 itself is kept.
        if (currentPostion > 1000) {
            this.seekBar.setProgress(0);

        }
    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void setLyricsVisible(boolean isVisible) {
        // Posting to the UI thread lets callers on other threads use this method, but the fragment
        // must be attached because getActivity() is dereferenced.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getUsbIcon(PlayerFragment.this).setVisibility(isVisible ? ViewGroup.VISIBLE : ViewGroup.GONE);
            }
        });
    }

    @Override
    public void onSampleRateUpdate(boolean isHwMqaSupported, float sampleRate, String bitsText) {
        // 未提供文本时按 kHz 格式化采样率
        if (TextUtils.isEmpty(bitsText)) {
            // For example, 44100 becomes "44.1 kHz".
            this.sampleRateText.setText((sampleRate / 1000) + KHZ_SUFFIX);
        } else {
            this.sampleRateText.setText(bitsText);
        }
    }

    @Override
    public void showPlaybackRate(double sampleRate, int bitDepth, long bitRate) {
        // 格式化采样率显示
        if (sampleRate == 0) {
            // 0 shows the invalid_data string; because of double division, 96000 becomes "96.0
            // kHz".
            this.sampleRateText.setText(getString(R.string.invalid_data));
        } else {
            this.sampleRateText.setText((sampleRate / 1000) + KHZ_SUFFIX);
        }

        // 格式化位深显示
        if (bitDepth == 1) {
            // Only 1 takes the singular suffix; 0 and every other value read "bits".
            this.bitDepthText.setText(bitDepth + BIT_SUFFIX);
        } else {
            this.bitDepthText.setText(bitDepth + BITS_SUFFIX);
        }

        // 格式化比特率显示
        if (bitRate == 0) {
            this.bitrateText.setText(getString(R.string.invalid_data));
            // A zero bitrate hides the row only in focus mode. Outside it the visibility is left
            // as it was, so a row hidden earlier stays hidden until a non-zero bitrate arrives.
            if (SydaVik.getInstance().isRoonFocusAudio()) {
                this.bitrateText.setVisibility(ViewGroup.GONE);
                this.bitrateView.setVisibility(ViewGroup.GONE);
            }
        } else {
            this.bitrateText.setText(bitRate + KBPS_SUFFIX);
            this.bitrateText.setVisibility(ViewGroup.VISIBLE);
            this.bitrateView.setVisibility(ViewGroup.VISIBLE);
        }
    }

    @Override
    public void setPlayModeIcon(PlayMode playMode, boolean isShowToast) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each of the four listed modes maps to a selector drawable; any other value
                // leaves the current icon in place.
                switch (playMode) {
                    case ORDER:
                        getPlayModeButton(PlayerFragment.this).setImageResource(R.drawable.style_order_selector);
                        return;
                    case LIST_LOOP:
                        getPlayModeButton(PlayerFragment.this).setImageResource(R.drawable.style_loop_selector);
                        return;
                    case SINGLE:
                        getPlayModeButton(PlayerFragment.this).setImageResource(R.drawable.style_once_selector);
                        return;
                    case RANDOM:
                        getPlayModeButton(PlayerFragment.this).setImageResource(R.drawable.style_random_selector);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void setBackEnabled(boolean enable) {
        // The flag is used as the playing state for the play/pause icon.
        updatePlayIcon(enable);
    }

    public void updatePlayIcon(boolean z) {
        // true shows the pause drawable, meaning the track is playing; false shows the play
        // drawable.
        if (z) {
            this.playButton.setImageResource(R.drawable.btn_playing_pause_selector);
        } else {
            this.playButton.setImageResource(R.drawable.btn_playing_play_selector);
        }
    }

}
