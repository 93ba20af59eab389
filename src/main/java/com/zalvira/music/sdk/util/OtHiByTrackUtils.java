package com.zalvira.music.sdk.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The player's side of the Roon output (RoonOtHbTrackUtils): the PCM stream that Roon sends is
 * played through one AudioTrack. Each call returns 0, or -1 when no track is open.
 */
public class OtHiByTrackUtils {
    private static AudioTrack sTrack;
    private static int sSampleRate;

    public static synchronized int createTrack(int sampleRate, int channel, int sampleSize, int format) {
        destruct();
        int channelMask = channel == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int encoding;
        switch (sampleSize) {
            case 8: encoding = AudioFormat.ENCODING_PCM_8BIT; break;
            case 24: encoding = AudioFormat.ENCODING_PCM_24BIT_PACKED; break;
            case 32: encoding = AudioFormat.ENCODING_PCM_32BIT; break;
            default: encoding = AudioFormat.ENCODING_PCM_16BIT; break;
        }
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding);
        if (minSize <= 0) {
            return -1;
        }
        try {
            sTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, encoding, minSize * 2, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            sTrack = null;
            return -1;
        }
        sSampleRate = sampleRate;
        return 0;
    }

    public static synchronized int destruct() {
        if (sTrack == null) {
            return -1;
        }
        sTrack.release();
        sTrack = null;
        return 0;
    }

    /** The track's buffer in milliseconds. */
    public static synchronized int latency() {
        if (sTrack == null || sSampleRate == 0) {
            return 0;
        }
        return (int) (sTrack.getBufferSizeInFrames() * 1000L / sSampleRate);
    }

    /** Frames played so far; i[0] gets the time of that reading in microseconds. */
    public static synchronized long nowConsumed(long[] i) {
        if (i != null && i.length > 0) {
            i[0] = System.nanoTime() / 1000;
        }
        if (sTrack == null) {
            return 0;
        }
        return sTrack.getPlaybackHeadPosition() & 0xffffffffL;
    }

    public static synchronized int streamStart() {
        if (sTrack == null) {
            return -1;
        }
        sTrack.play();
        return 0;
    }

    public static synchronized int streamEnd() {
        if (sTrack == null) {
            return -1;
        }
        sTrack.stop();
        return 0;
    }

    /** Returns the bytes written. */
    public static int write(byte[] data, int length) {
        AudioTrack track = sTrack;
        if (track == null) {
            return -1;
        }
        return track.write(data, 0, length);
    }

    public static int release() {
        return destruct();
    }
}
