/*
 * Renders PCM through a streaming AudioTrack, fed by a pull thread that polls native chunks and
 * hands them to audioPlay. The int state is set to 1 by audioStart, 2 by audioPause and 0 by
 * audioStop; only 1 lets the thread poll and write. audioStart notifies the instance monitor that
 * the thread waits on. audioDestroy interrupts and joins the thread before stopping and releasing
 * the track, so no write hits a released track.
 */
package com.lormelor.sydavik.plugin.atrender;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * AudioTrack renderer whose pull thread polls and writes native PCM chunks only while the state is
 * playing; paused or stopped, it waits for audioStart().
 */
public class SmartAudioTrackRender implements IJavaRender {

    public static final String TAG = "SmartAudioTrackRender";

    private AudioTrack track;
    private float volume;
    /**
     * Marked volatile because the pull thread reads it in its wait loop and in audioPlay, while
     * control calls write it from other threads.
     */
    private volatile int state;

    private DataPullThread mThread;

    private ByteBuffer mBuffer;
    private int buffSize;

    public SmartAudioTrackRender() {
        volume = AudioTrack.getMaxVolume();
        state = 0;
    }

    @Override
    public boolean audioCreate(int nSampleRate, int iBitsPerSample, int iChannelNum) {

        // Any bit depth other than 16 falls back to 8-bit, and any channel count other than 2
        // falls back to mono.
        int format = AudioFormat.ENCODING_PCM_8BIT;
        int channel = AudioFormat.CHANNEL_OUT_MONO;

        if (16 == iBitsPerSample) {
            format = AudioFormat.ENCODING_PCM_16BIT;
        }
        if (2 == iChannelNum) {
            channel = AudioFormat.CHANNEL_OUT_STEREO;
        }

        boolean bRet = false;
        // If the existing track already matches the rate, format and channel count, it is kept and
        // true is returned without starting another thread.
        if (track == null
                || track.getSampleRate() != nSampleRate
                || track.getAudioFormat() != format
                || track.getChannelCount() != iChannelNum) {

            int bufferSize = AudioTrack.getMinBufferSize(nSampleRate, channel,
                    format) * 2;
            // The buffer is raised to at least 1/30 s of audio. For 16-bit, 44100 Hz stereo:
            // 2*44100*2 = 176400, then /60 = 2940, then *2 = 5880 bytes.
            if (bufferSize < (iBitsPerSample / 8) * nSampleRate * iChannelNum
                    / 60 * 2) {
                bufferSize = (iBitsPerSample / 8) * nSampleRate * iChannelNum
                        / 60 * 2;
            }
            Log.v("bufferSize", "" + bufferSize);
            try {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate,
                        channel, format, bufferSize, AudioTrack.MODE_STREAM);
                // A track that failed to initialize counts as a failed create.
                if (null != track && track.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    track = null;
                }
            } catch (IllegalArgumentException e) {
                track = null;
            }

            if (null == track) {
                bRet = false;
            } else {
                // Native chunks are the same size as the track buffer.
                buffSize = bufferSize;

                mBuffer = ByteBuffer.allocateDirect(bufferSize);
                setBufferSize(bufferSize);

                mThread = new DataPullThread();
                mThread.start();

                bRet = true;
            }
        } else {
            bRet = true;
        }

        return bRet;
    }

    @Override
    public void audioSetVolume(int iVolume) {

        float minVolume = AudioTrack.getMinVolume();
        float maxVolume = AudioTrack.getMaxVolume();
        // Maps 0–100 linearly onto the platform range. For example, with a range of 0.0–1.0, 50
        // gives 0.5. Input outside 0–100 is not clamped.
        volume = minVolume + (maxVolume - minVolume) * iVolume / 100;
        if (track != null) {
            track.setStereoVolume(volume, volume);
        }
    }

    @Override
    public void audioDestroy() {
        if (track != null) {

            // The interrupt flag is checked only at the end of a loop pass or in the wait while
            // not playing, so join() waits for the current poll and write to finish.
            mThread.interrupt();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;

            // Runs after the thread has exited: pause, flush, stop, then state 0.
            audioStop();
            track.release();
            track = null;
        }
    }

    @Override
    public void audioStart() {
        if (track != null) {
            track.play();
            // The state is set before notifying, and the waiter re-checks it in a loop, so a
            // wakeup is not lost.
            state = 1;
            synchronized (this) {
                notifyAll();
            }
        }

    }

    @Override
    public void audioStop() {
        if (track != null) {
            // Pausing first lets flush() discard the queued data, since flush acts only on a
            // paused or stopped track.
            track.pause();
            track.flush();
            track.stop();
            state = 0;
        }

    }

    @Override
    public void audioPause() {
        if (track != null) {
            track.pause();
            // No notify is needed. The thread sees the state is not 1 at its next loop pass and
            // waits.
            state = 2;
        }
    }

    @Override
    public int getHeadPosition() {
        if (track != null) {
            return track.getPlaybackHeadPosition();
        } else {
            return -1;
        }
    }

    @Override
    public void audioPlay(byte[] buffer, int offset, int count) {
        int start = 0;
        // The loop ends when the state leaves 1, the track is gone, or all bytes are written. Any
        // unwritten remainder of the chunk is dropped.
        while (state == 1 && track != null && start < count) {
            try {
                int writeCount = track.write(buffer, offset + start, count - start);
                start += writeCount;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class DataPullThread extends Thread {
        @Override
        public void run() {

            Log.d(TAG, "poll thread start.");
            // Runs polling and writing at audio thread priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            while (true) {
                synchronized (SmartAudioTrackRender.this) {
                    try {
                        // Paused or stopped: no PCM is taken from native until audioStart().
                        while (state != 1) {
                            SmartAudioTrackRender.this.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the thread, which is how audioDestroy
                        // stops it while paused.
                        break;
                    }
                }
                // A return of 0 is only logged, and the loop polls again. A negative return ends
                // the thread.
                int cosume = poll(mBuffer, buffSize);
                if (cosume == 0) {
                    Log.e(TAG, "cosume=" + cosume);
                } else if (cosume < 0) {
                    // error occurred
                    break;
                } else {
                    audioPlay(mBuffer.array(), mBuffer.arrayOffset(), cosume);
                }

                if (isInterrupted()) {
                    break;
                }
            }
            Log.d(TAG, "poll thread exsit.");
        }
    }

    private final static native int poll(ByteBuffer buffer, int buflen);

    private final static native void setBufferSize(int size);
}
