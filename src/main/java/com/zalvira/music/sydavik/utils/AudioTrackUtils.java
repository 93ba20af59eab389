/*
 * Keeps an audio output stream busy by feeding it a constant buffer every 20 ms. startSendMuteData
 * creates one static 44.1 kHz mono 16-bit streaming AudioTrack if none exists and starts it. It
 * then subscribes an RxJava interval whose ticks write the buffer on a new thread.
 * stopSendMuteData disposes that subscription, then stops and releases the track. All state is
 * static, so there is one track and one timer per process, and IsPlaying tracks whether the track
 * was started and not yet released.
 */
package com.zalvira.music.sydavik.utils;

import io.reactivex.schedulers.Schedulers;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class AudioTrackUtils {
    public static boolean IsPlaying = false;
    private static final String TAG = "AudioTrackUtils";
    public static String mFilePath = "/storage/emulated/0/音乐/郑源 - 爱情码头.flac";


    private static AudioTrack mAudioTrack;
    private static int mBufferSizeInBytes;
    private static Disposable mDisposable;
    private static final Object mLock = new Object();

    /**
     * Returns early when a track exists, so repeated starts reuse it. On API 23 and up a builder
     * failure is only logged and leaves the track null, which startSendMuteData turns into an
     * IllegalAccessException.
     */
    private static void createAudioTrack() throws IllegalStateException {
        if (mAudioTrack != null) {
            return;
        }
        mBufferSizeInBytes = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // Clamps the size to at least 16 bytes, so an error result of -1 becomes 16.
        mBufferSizeInBytes = Math.max(mBufferSizeInBytes, 16);
        if (mBufferSizeInBytes <= 0) {
            throw new IllegalStateException("AudioTrack is not available " + mBufferSizeInBytes);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                mAudioTrack = new AudioTrack.Builder()
                        .setAudioAttributes((new AudioAttributes.Builder())
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                        .setAudioFormat((new AudioFormat.Builder()).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_CONFIGURATION_MONO).build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(mBufferSizeInBytes)
                        .build();
            }catch (Throwable e){
                HibyMusicSdk.printStackTrace(e);
                Log.e(TAG,"ERR! msg->"+e.getMessage());
            }
        } else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSizeInBytes, AudioTrack.MODE_STREAM);
        }
    }

    /**
     * An IllegalStateException from stop or release is logged, and the reference is cleared anyway
     * so the next start builds a new track.
     */
    private static void release() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
                mAudioTrack.release();
            } catch (IllegalStateException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            mAudioTrack = null;
            IsPlaying = false;
        }
    }

    /**
     * Disposing stops the interval's ticks, and clearing the field lets onSubscribe store the next
     * subscription.
     */
    private static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    public static void startSendMuteData() throws IllegalAccessException {
        createAudioTrack();

        if (mAudioTrack == null) {
            throw new IllegalAccessException("AudioTrack is NUll,please call createAudioTrack method");
        }

        mAudioTrack.play();
        IsPlaying = true;
        // Sized to the track's buffer: if that were 3528 bytes, each write would hold 1764 mono
        // 16-bit frames, which is 40 ms at 44100 Hz, twice the 20 ms tick.
        final byte[] mData = new byte[mBufferSizeInBytes];
        // On devices whose manufacturer string matches, every byte is 1, so each 16-bit sample
        // reads 257, about 0.8 percent of full scale, instead of 0.
        if ("HUAWEI".equals(android.os.Build.MANUFACTURER)) {
            Arrays.fill(mData, (byte) 1);
        } else {
            Arrays.fill(mData, (byte) 0);
        }

        // Disposes any timer left from an earlier start, so only one timer writes at a time.
        AudioTrackUtils.cancel();

        Observable.interval(20, TimeUnit.MILLISECONDS).observeOn(Schedulers.newThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                cancel();
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // A null track means stopSendMuteData released it, so the timer disposes itself
                // instead of writing.
                if (mAudioTrack == null) {
                    cancel();
                    return;
                }
                try{
                    // In stream mode write blocks until the data fits in the buffer, so ticks that
                    // arrive while it waits queue up on the observeOn thread.
                    mAudioTrack.write(mData, 0, mData.length);
                }catch (Throwable e){
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                cancel();
            }

            @Override
            public void onComplete() {
                cancel();
            }
        });
    }


    /**
     * Cancels first so no tick writes to a track that is being released.
     */
    public static void stopSendMuteData() {
        cancel();
        release();
    }
}
