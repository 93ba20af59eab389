/*
 * Hands audio output over to the service that RoonServer starts, then shows and controls what that
 * service plays. On creation it stops the local SydaVik player and waits 1.5 s if that player was
 * running. It then registers two callback objects with the RoonServer singleton, starts the RAAT
 * service with a JSON config and asks for audio focus. The callbacks push track text, position,
 * cover art, play mode, sample rate and an indicator into the views, and the buttons and seek bar
 * send transport commands back to RoonServer. On destroy it pauses if playback was reported, stops
 * the service after the same delay and unregisters the callbacks, and every Rx subscription shares
 * one disposable slot.
 */
package com.zalvira.music.Activity.Activity3;

import io.reactivex.schedulers.Schedulers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonHiByAudioOutPutCallBack;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RoonSettingsActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "RoonSettingsActivity";
    private TextView titleView;
    private ImageButton backButton;
    private TextView lightText;
    private ImageView lightIcon;
    private TextView sampleRateText;
    private TextView sampleBitText;
    private ImageButton menuButton;
    private ImageView albumArtView;
    private TextView titleText;
    private TextView artistText;
    private TextView albumText;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private TextView infoText;
    private TextView switchText;
    private TextView stateText;

    /**
     * JSON config read in onCreate and passed to startRaatService once the start timer fires, so
     * it is assigned before stopPlayerAndWait runs.
     */
    private String roonConfig;
    /**
     * Single slot shared by every subscription in this class: each onSubscribe overwrites it, so
     * onSubscriptionEnd can only cancel whichever subscription subscribed last.
     */
    private Disposable disposable;
    /**
     * True between outputStart and outputStop; onAudioFocusChange records a focus loss only while
     * it is true.
     */
    private boolean outputStarted = false;
    /**
     * Set on a permanent focus loss during output and cleared when a focus request is granted;
     * while it is set, outputStart requests focus again.
     */
    private boolean focusLost = false;
    /**
     * Holds whether the last reported mode was exactly "playing"; stopRaatAndUnregister reads it
     * to decide whether to pause and wait 1.5 s before stopping.
     */
    private boolean isPlaying = false;
    /**
     * Kept so the same instances can be unregistered; playbackCallback is set to null after a
     * successful stop, so the unregister branch cannot run twice.
     */
    private PlaybackCallback playbackCallback;
    private HiByAudioCallback hiByAudioCallback;

    /**
     * Writes playback events into the track views; position and cover art go through Rx so that
     * formatting and decoding run on io threads and the view updates run on the main thread.
     */
    private class PlaybackCallback implements RoonOutPutCallBack{
        @Override
        public void updataStreamFomatInfomation(String description, int sampleRate, int bitsPerSample, int channels) {
        }

        @Override
        public void notifyPosiiotn(final int position) {
            // Formats the position as minutes and zero-padded seconds with a literal dot, e.g. 125
            // gives minute 2 and second 5, shown as "2.05".
            Observable.just(position)
                    .map(new Function<Integer, String>() {
                        @Override
                        public String apply(Integer integer) throws Exception {
                            int minute = position / 60;
                            int second = position % 60;
                            String text = String.format("%d.%02d", minute, second);
                            return text;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        private Disposable subscription;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // 保存订阅信息
                            subscription = d;
                            RoonSettingsActivity.this.disposable = d;
                        }

                        @Override
                        public void onNext(String text) {
                            positionText.setText(text);
                            // Progress is set only once updataCurrentPlayingMusicMessage has given
                            // the bar a non-zero max; position and max share a unit, so 125
                            // against a max of 300 puts the thumb at about 42%.
                            if (seekBar.getMax()!=0) {
                                seekBar.setProgress(position);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            subscription.dispose();
                        }

                        @Override
                        public void onComplete() {
                            subscription.dispose();
                        }
                    });
        }

        @Override
        public void outputStart() {
            // When output starts after a permanent focus loss, focus is requested again.
            outputStarted = true;
            if (focusLost) {
                requestAudioFocus2();
            }
        }

        @Override
        public void outputStop() {
            // With the flag cleared, later focus losses are ignored until output starts again.
            outputStarted = false;
        }

        @Override
        public void updataCurrentPlayingMusicMessage(final String title, final String artist, final String album, final int songtotalTime) {
            titleText.setText(title);
            artistText.setText(artist);
            albumText.setText(album);
            // 处理演出时间转换  和显示  最大值等

            int minute = songtotalTime / 60;
            int second = songtotalTime % 60;
            String text = String.format("%d.%02d", minute, second);
            durationText.setText(text);
            // The raw total becomes the seek bar max, so positions from notifyPosiiotn map onto
            // progress directly and onStopTrackingTouch sends a value in the same unit.
            seekBar.setMax(songtotalTime);

        }

        @Override
        public void updataPlaySeiingsInfomation(String trackStartSongName,String moodeName, boolean isShufflerModel){
            // 显示相关变化
            infoText.setText(trackStartSongName);
            if(isShufflerModel){
                // The shuffle flag picks one of two fixed labels: "打开" (on) when shuffle is set
                // and "关闭" (off) when it is not.
                switchText.setText("打开");
            }else {
                switchText.setText("关闭");
            }
            stateText.setText(moodeName);
            // Only the exact lowercase string "playing" counts as playing; any other mode,
            // including null, clears isPlaying and so drops the pause-and-wait step on destroy.
            if ("playing".equals(moodeName)) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }
        }

        @Override
        public void updataCurrentPlayingMusicIcon(final byte[] data,final int dataLength,final String path) {
            // A missing path or buffer resets the cover to the default icon instead of keeping the
            // previous track's art.
            if (path == null || data == null) {
                albumArtView.setImageResource(R.drawable.icon_default_single);
                return;
            }
            Observable.just(data)
                    .subscribeOn(Schedulers.io()) // 执行在子线程
                    .map(new Function<byte[], Bitmap>() {
                        @Override
                        public Bitmap apply(byte[] bytes) throws Exception {
                            // Only the first dataLength bytes are decoded; if decoding fails,
                            // BitmapFactory returns null, RxJava 2 rejects the null with an error,
                            // and onError leaves the current image in place.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, dataLength);
                            return bitmap;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()) // 执行在主线程
                    .subscribe(new Observer<Bitmap>() {
                        private Disposable subscription;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // 保存订阅信息
                            subscription = d;
                            RoonSettingsActivity.this.disposable = d;
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // 直接访问外部类RoonSettingsActivity中的albumArtView
                            albumArtView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscription.dispose();
                        }

                        @Override
                        public void onComplete() {
                            subscription.dispose();
                        }
                    });
        }
    }

    /**
     * Receives output-format and indicator events and writes each one straight into the views.
     */
    private class HiByAudioCallback implements RoonHiByAudioOutPutCallBack{
        /**
         * The sample rate is shown after integer division, e.g. 44100 becomes "44 kHz" and 88200
         * becomes "88 kHz"; the bit depth comes from the native layer, not from bitsPerSample.
         */
        @Override
        public void outPutStreamFormat(int sampleRate, int bitsPerSample) {
            // 更新音频信息
            sampleRateText.setText(sampleRate / 1000 + " kHz");
            int bit = SmartAv.getInstance().native_getRoonSampleBit();
            sampleBitText.setText(bit + "bit");
        }

        @Override
        public void updataOrfsStringValue(String string) {
            // Replaces the whole sample-rate text, overwriting any kHz value from
            // outPutStreamFormat until the next format event.
            sampleRateText.setText(string);
        }

        @Override
        public void updataLightValue(int lightValue) {
            if (lightIcon == null || lightText == null) {
                return;
            }
            Log.d(TAG, "updataLightValue: light: " + lightValue);
            // Values 1, 2 and 3 each show the icon and label with their own string; every other
            // value, including 0 and negatives, hides both.
            if (lightValue == 1) {
                lightIcon.setVisibility(View.VISIBLE);
                lightText.setVisibility(View.VISIBLE);
                lightText.setText(R.string.aurialis_);
            } else if (lightValue == 2) {
                lightIcon.setVisibility(View.VISIBLE);
                lightText.setVisibility(View.VISIBLE);
                lightText.setText(R.string.aurialis_blue_);
            }  else if (lightValue == 3) {
                lightIcon.setVisibility(View.VISIBLE);
                lightText.setVisibility(View.VISIBLE);
                lightText.setText(R.string.aurialis_green_);
            }  else {
                lightIcon.setVisibility(View.GONE);
                lightText.setVisibility(View.GONE);
            }
        }

        @Override
        public void updataMmqMesActive(boolean mqaMesActive) {
            if (lightIcon == null || lightText == null) {
                return;
            }
            // Only visibility changes here; the label keeps whatever text updataLightValue set
            // last.
            if (mqaMesActive) {
                lightIcon.setVisibility(View.VISIBLE);
                lightText.setVisibility(View.VISIBLE);
            } else {
                lightIcon.setVisibility(View.GONE);
                lightText.setVisibility(View.GONE);
            }
        }
    }

    // 取消订阅
    private void onSubscriptionEnd() {
        // Cancels only the handle stored last; handles that were overwritten earlier can't be
        // reached from here, and a null or already-disposed handle is skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roon_settings);

        // 初始化UI控件
        initUI();

        // 加载配置
        roonConfig = Util.getRoonJsonConfig(getApplicationContext());

        // The server is initialised with the application context before stopPlayerAndWait, whose
        // timer later registers the callbacks and starts the service.
        RoonServer.getInstance().initRoonServer(SydaVikApplication.getAppContext());
        // 停止播放并等待
        stopPlayerAndWait();

        View view = findViewById(R.id.topbar);
        setStatusBarHeight(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stop continues after the activity is destroyed; it is delayed 1.5 s when playback
        // was running. A start timer that has not fired yet is cancelled first.
        onSubscriptionEnd();
        // stopRaatAndUnregister stores its own handle in disposable while subscribing, so calling
        // onSubscriptionEnd after it would cancel the pending stop.
        stopRaatAndUnregister();
    }

    private void initUI() {

        titleView = findViewById(R.id.titleView);
        backButton = findViewById(R.id.backButton);
        lightText = findViewById(R.id.text_lightFreq);
        lightIcon = findViewById(R.id.icon_lightFreq);
        sampleRateText = findViewById(R.id.text_sampleRate);
        sampleBitText = findViewById(R.id.text_sampleBit);
        // The bit-depth label starts hidden and no code in this class makes it visible again, so
        // the bit text set by outPutStreamFormat stays invisible.
        sampleBitText.setVisibility(View.GONE);
        menuButton = findViewById(R.id.menuButton);
        menuButton.setVisibility(View.VISIBLE);
        albumArtView = findViewById(R.id.albumArtView);
        titleText = findViewById(R.id.titleText);
        artistText = findViewById(R.id.artistText);
        albumText = findViewById(R.id.albumText);
        seekBar = findViewById(R.id.seekBar);
        positionText = findViewById(R.id.positionText);
        durationText = findViewById(R.id.durationText);

        findViewById(R.id.playpauseButton).setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
        findViewById(R.id.prevButton).setOnClickListener(this);
        findViewById(R.id.playButton).setOnClickListener(this);
        findViewById(R.id.stopButton).setOnClickListener(this);
        findViewById(R.id.shuffleButton).setOnClickListener(this);
        findViewById(R.id.loopButton).setOnClickListener(this);
        infoText = findViewById(R.id.infoText);
        switchText = findViewById(R.id.switchText);
        stateText = findViewById(R.id.stateText);
        titleView.setText(R.string.roon_ready_connect);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb, sending the progress as an absolute
                // position in the same unit as the max; dragging itself sends nothing.
                RoonServer.getInstance().seek(RoonServer.Seek_Mode.ABSOLUTE,seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // 返回Activity
                finish();
                break;
            case R.id.playpauseButton:
                // 切换播放和暂停状态
                RoonServer.getInstance().playpause();
                break;
            case R.id.nextButton:
                // 播放下一首
                RoonServer.getInstance().playnext();
                break;
            case R.id.prevButton:
                // 播放上一首
                RoonServer.getInstance().playprevious();
                break;
            case R.id.playButton:
                // 播放
                RoonServer.getInstance().play();
                break;
            case R.id.stopButton:
                // 暂停播放
                RoonServer.getInstance().pause();
                break;
            case R.id.shuffleButton:
                // 切换随机播放状态
                RoonServer.getInstance().toggleshuffle();
                break;
            case R.id.loopButton:
                // 切换循环状态
                RoonServer.getInstance().toggleloop();
                break;
            default:
                break;
        }
    }

    // 将数值除以 1000000 并保留 1 位小数
    public double roundValue(double raw){
        // The double is converted to BigDecimal exactly and rounded half-even to one decimal, e.g.
        // 44,100,000 gives 44.1, and 250,000 gives 0.25, a tie that rounds to 0.2.
        BigDecimal bigDecimal = new BigDecimal(raw/1000000);
        return bigDecimal.setScale(1, RoundingMode.HALF_EVEN).doubleValue();
    }

    private void stopPlayerAndWait() {
        // If the local player was running it is stopped and the start waits 1,500 ms; otherwise
        // the timer fires at once. Either way the start runs on RxJava's default computation
        // scheduler, not the main thread.
        boolean playState = SydaVik.getInstance().isPlaying();
        if (playState) {
            SydaVik.getInstance().stop();
        }
        Observable.timer(playState ? 1500 : 0, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 保存订阅信息
                        RoonSettingsActivity.this.disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Callbacks are registered and the service is started before audio focus
                        // is requested.
                        registerCallbacksAndStart();
                        requestAudioFocus2();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The timer emits one tick and then completes, and completion disposes the
                        // stored handle.
                        onSubscriptionEnd();
                    }

                    @Override
                    public void onComplete() {
                        onSubscriptionEnd();
                    }
                });
    }

    private void onAudioFocusChange(int focusChange) {
        // Only a permanent loss while output is running is recorded; transient losses, and any
        // loss while output is idle, leave focusLost unchanged.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && outputStarted) {
            focusLost = true;
        }
    }

    private void requestAudioFocus2() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Requests lasting focus on the music stream through the stream-based API; a result other
        // than granted leaves focusLost as it was, so a flag that is still set makes the next
        // outputStart try again.
        int result = audioManager.requestAudioFocus(this::onAudioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusLost = false;
        }
    }

    private void registerCallbacksAndStart() {
        // 创建并注册播放回调
        playbackCallback = new PlaybackCallback();
        hiByAudioCallback = new HiByAudioCallback();
        RoonServer.getInstance().registerRoonCallback(playbackCallback);
        RoonServer.getInstance().registerRoonHiByAudioCallback(hiByAudioCallback);
        RoonServer.getInstance().startRaatService(roonConfig);
    }

    private void stopRaatAndUnregister() {
        // isPlaying is read once, at call time; the pause in doOnNext runs synchronously on the
        // subscribing thread during subscribe, before the delay.
        Observable.just(isPlaying)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            RoonServer.getInstance().pause();
                        }
                    }
                })
                .delay(isPlaying ? 1500 : 0, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        RoonSettingsActivity.this.disposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Callbacks are removed only when the stop succeeds and playbackCallback
                        // is still set; if the stop fails, both stay registered, and
                        // hiByAudioCallback is never set to null here.
                        boolean success = RoonServer.getInstance().stopRaatService();
                        if (playbackCallback != null) {
                            if (success) {
                                RoonServer.getInstance().unregisterRoonCallback(playbackCallback);
                                playbackCallback = null;
                                if (hiByAudioCallback!=null) {
                                    RoonServer.getInstance().unregisterRoonHiByAudioCallback(hiByAudioCallback);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RoonSettingsActivity.this.onSubscriptionEnd();
                    }

                    @Override
                    public void onComplete() {
                        RoonSettingsActivity.this.onSubscriptionEnd();
                    }
                });
    }
}
