/*
 * Plays 16-bit stereo PCM through one shared AudioTrack, with samples staged in a 32 KB direct
 * ByteBuffer that is also handed to native code. init() must run first. It starts a HandlerThread
 * and blocks until that thread's Handler exists, because createAudioTrack() and write() post
 * watchdog messages to it. createAudioTrack() replaces any earlier track under mLock, starts it
 * and caches its latency. write() then feeds bytes from the buffer's backing array to that track.
 */
package com.zalvira.music.roon.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class AudioUtils {
    private final static String TAG = "AudioUtils";
    private static AudioTrack mAudioTrack; // java audio track.
    /**
     * Passed to native code with its capacity after each successful createAudioTrack(); write()
     * plays the first sizeInBytes bytes of its backing array, so one write is bounded by the 32 KB
     * capacity.
     */
    private static ByteBuffer mByteBuffer;

    public native static void nativeSetDirectBuffer(Object buffer, int size);

    static {
        mByteBuffer = ByteBuffer.allocateDirect(32 * 1024);
    }

    /**
     * The thread creates mHandler on its own looper, so the watchdog handler runs here and not on
     * the caller's thread.
     */
    public static class MyThread extends HandlerThread {

        public MyThread() {
            super("AudioUtilsMonitor");
        }

        boolean mRunning = false;

        @Override
        public void onLooperPrepared() {
            mHandler = new MyHandler(getLooper());
            // The flag is set and waiters are woken under the thread's own monitor, which init()
            // also waits on, so init() cannot miss the wakeup between its check and its wait.
            synchronized (this) {
                mRunning = true;
                notifyAll();
            }
        }

    }

    private static final MyThread mMonitorThread = new MyThread();
    private static Handler mHandler;

    public static class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // These messages arrive only when a delayed check was not removed within
            // CHECK_TIMEOUT_MILLIS, that is, when the watched call blocked too long; the handler
            // only logs.
            int what = msg.what;
            switch (what) {
                case MSG_INIT_AUDIOTRACK_CHECK:
                case MSG_WRITE_CHECK:
                    Log.e(TAG, "!!!audiosystem timeout detect!!!");
                    break;
            }
        }
    }

    private static final int MSG_INIT_AUDIOTRACK_CHECK = 1;
    private static final int MSG_WRITE_CHECK = 2;
    private static final int CHECK_TIMEOUT_MILLIS = 3 * 1000;

    /**
     * Latency of the current track in bytes; a failed later creation leaves the previous value in
     * place.
     */
    private static int sLatency;
    private final static Object mLock = new Object();

    /**
     * getMaxSupportSampleRate() probes these from highest to lowest, so the first rate the device
     * accepts becomes the maximum.
     */
    private final static int[] validSampleRates = new int[] {
            5644800,
            2822400,
            352800, 192000, 176400,
            96000, 88200, 50400, 50000,
            48000, 47250, 44100,
            44056, 37800, 32000,
            22050, 16000, 11025,
            8000,
    };

    private static final int SAE_FORMAT = -9;
    private static final int SAE_RANGE = -11;

    private static int mMaxSupportSampleRate = -1;

    /**
     * Returns true only for 2 channels, 16 bits and a track that reaches STATE_INITIALIZED. After
     * a failure, mAudioTrack is null and write() only sleeps.
     */
    public static boolean createAudioTrack(int sampleRate,
                                           int sampleSize,
                                           int channels) {

        if (channels != 2) {
            Log.e(TAG, "createAudioTrack wrong channel : " + channels + ", only accept 2");
            return false;
        }
        if (sampleSize != 16) {
            Log.e(TAG, "createAudioTrack wrong bits : " + sampleSize + ", only accept 16");
            return false;
        }

        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

        Log.d(TAG, "createAudioTrack sampleRate="+sampleRate+" sampleSize="+sampleSize+" channels="+channels);
        // bytes per frame
        sampleSize = sampleSize / 8 * channels;
        synchronized (mLock) {
            // The old track is released before a new one is built, so at most one track is held;
            // mLock is reentrant, so the nested lock does not block.
            ensureAudioTrackDestroied();
            // sampleSize now holds bytes per frame, so for stereo 16-bit the second term is 2 * 4
            // * 2 = 16, and the buffer is the larger of that and the platform minimum.
            sBufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig,AudioFormat.ENCODING_PCM_16BIT), channels * sampleSize * 2);
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    sBufferSize,
                    AudioTrack.MODE_STREAM);
            mHandler.removeMessages(MSG_INIT_AUDIOTRACK_CHECK);
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                Log.i(TAG, "createAudioTrack success, sampleRate=" + sampleRate + " sampleSize=" + sampleSize + " channels="+channels);
                // The track is stored before getLatency() runs, because getLatency() reads
                // mAudioTrack.
                nativeSetDirectBuffer(mByteBuffer, mByteBuffer.capacity());
                mAudioTrack = audioTrack;
                audioTrack.play();
                sLatency = getLatency();
                return true;
            } else {
                mAudioTrack = null;
                Log.i(TAG, "createAudioTrack failed, sampleRate=" + sampleRate + " sampleSize=" + sampleSize + " channels="+channels + ", state=" + audioTrack.getState());
            }
        }
        return false;
    }

    private static void ensureAudioTrackDestroied() {
        synchronized (mLock) {
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    public static int latency() {
        synchronized (mLock) {
            return sLatency;
        }
    }

    /**
     * Calls AudioTrack's getLatency through reflection and scales the milliseconds by 352.8, so 50
     * ms becomes 17640. With no track, a missing method or a failed call, the result is 0.
     */
    private static int getLatency() {
        synchronized (mLock) {
            if (mAudioTrack != null) {
                // AudioTrack
                try {
                    Method m = AudioTrack.class.getDeclaredMethod("getLatency");
                    if (m != null) {
                        Integer latency = (Integer) m.invoke(mAudioTrack);
                        int bytesLat = (int)(latency*352.8f);
                        Log.d(TAG, "AudioTrack latency, mills = " + latency + ", bytes " +bytesLat);
                        return bytesLat;
                    } else {
                        Log.e(TAG, "AudioTrack no getLatency method");
                        return 0;
                    }
                } catch (NoSuchMethodException e) {
                    HibyMusicSdk.printStackTrace(e);
                    return 0;
                } catch (IllegalAccessException e) {
                    HibyMusicSdk.printStackTrace(e);
                    return 0;
                } catch (IllegalArgumentException e) {
                    HibyMusicSdk.printStackTrace(e);
                    return 0;
                } catch (InvocationTargetException e) {
                    HibyMusicSdk.printStackTrace(e);
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * The rate is checked first, so a too-high rate gives SAE_RANGE even when the format is also
     * wrong. For example, with a maximum of 192000, 352800 Hz 16-bit stereo gives SAE_RANGE.
     */
    public static int isAudioFormatSupported(int sampleRate, int bits/*sampleSize*/, int channels) {
        if (sampleRate > getMaxSupportSampleRate()) {
            return SAE_RANGE;
        } else if (bits == 16 && channels == 2) {
            return 0;
        } else {
            return SAE_FORMAT;
        }
    }

    /**
     * Call it only once, because a second Thread.start() throws IllegalThreadStateException. The
     * loop re-checks mRunning, so an interrupt or a spurious wakeup cannot return before mHandler
     * is set.
     */
    public static void init() {
        mMonitorThread.start();

        synchronized (mMonitorThread) {
            while (!mMonitorThread.mRunning) {
                try {
                    mMonitorThread.wait();
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Takes the first listed rate whose 16-bit stereo minimum buffer size is positive, or 44100 if
     * none passes. The result is cached, so the probe runs once.
     */
    private static int getMaxSupportSampleRate(){
        if (mMaxSupportSampleRate == -1 ) {
            for (int i = 0; i < validSampleRates.length; i++) {
                int minSize = AudioTrack.getMinBufferSize(validSampleRates[i],
                                                            AudioFormat.CHANNEL_OUT_STEREO,
                                                            AudioFormat.ENCODING_PCM_16BIT);
                if (minSize != AudioTrack.ERROR_BAD_VALUE
                    && minSize != AudioTrack.ERROR) {
                    if (minSize > 0) {
                        mMaxSupportSampleRate = validSampleRates[i];
                        break;
                    }
                }
            }
        }
        if (mMaxSupportSampleRate == -1) {
            mMaxSupportSampleRate = 44100;
        }
        return mMaxSupportSampleRate;
    }

    private static int sBufferSize;

    /**
     * The check message is posted before mLock is taken and removed afterwards, so a write blocked
     * past three seconds is logged. Returns AudioTrack.write's result, or 0 when there is no
     * track.
     */
    public static int write(int sizeInBytes) {
        byte[] data = mByteBuffer.array();

        mHandler.sendEmptyMessageDelayed(MSG_WRITE_CHECK, CHECK_TIMEOUT_MILLIS);
        int ret;
        synchronized (mLock) {
            if (mAudioTrack == null) {
                Log.w(TAG, "Warning! AudioTrack NOT Init yet..");
                try {
                    // Paces the caller instead of returning at once; for example, 17640 bytes
                    // sleeps 17640*1000/4/44100 = 100 ms.
                    Thread.sleep(sizeInBytes * 1000 / 4 / 44100);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                ret = 0;
            } else {
                ret = mAudioTrack.write(data, mByteBuffer.arrayOffset(), sizeInBytes);
            }
        }
        mHandler.removeMessages(MSG_WRITE_CHECK);
        return ret;
    }

    public static void flush() {

    }

    public static void start() {

    }

    public static void stop() {
    }

    public static void pause() {

    }

    public static void resume() {

    }

    /** The track that plays the Roon stream; null while none is open. */
    public static AudioTrack getAudioTrack() {
        return mAudioTrack;
    }
}
