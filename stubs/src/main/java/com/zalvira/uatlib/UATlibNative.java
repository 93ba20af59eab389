// Stand-in for libuatlib, the UAT codec's native library behind UATlibJNI (it can't be had, and no
// UAT device is here to talk to): a plain device-side stand-in that lets the code run. It keeps the
// bit-rate ceiling, session, stream format and volume that it is given. A session opens only while
// UATlibJNI holds the command channel to a connected device; stream data goes unencoded to the
// device's data channel (the command channel when the device has no data channel). The device has no
// volume control of its own.
package com.zalvira.uatlib;

final class UATlibNative {
    /** The sample rates it takes, as flags: 44.1 kHz (1) and 48 kHz (2). */
    private static final int SAMPLE_RATES = 1 | 2;

    private static int maxKbps;
    private static int sessionId;
    private static int lastSessionId;
    private static boolean streaming;
    private static int sampleRate;
    private static int channels;
    private static int bitsPerSample;
    private static int volume;

    private UATlibNative() {
    }

    static synchronized int setMaxKbps(int kbps) {
        maxKbps = kbps;
        return UATlibJNI.UATLIB_ERR_NONE;
    }

    /** A new session id (positive) with the device, or an error without a command channel. */
    static synchronized int openSession(String btaddr) {
        if (!UATlibJNI.getInstance().mCmdStreamInit) {
            return UATlibJNI.UATLIB_ERR_CMD;
        }
        sessionId = ++lastSessionId;
        return sessionId;
    }

    static synchronized int startStream(int session, int rate, int ch, int bps) {
        if (!isOpen(session)) {
            return UATlibJNI.UATLIB_ERR_CMD;
        }
        sampleRate = rate;
        channels = ch;
        bitsPerSample = bps;
        streaming = true;
        return UATlibJNI.UATLIB_ERR_NONE;
    }

    static synchronized int stopStream(int session) {
        if (!isOpen(session)) {
            return UATlibJNI.UATLIB_ERR_CMD;
        }
        streaming = false;
        return UATlibJNI.UATLIB_ERR_NONE;
    }

    static synchronized int closeSession(int session) {
        if (!isOpen(session)) {
            return UATlibJNI.UATLIB_ERR_CMD;
        }
        streaming = false;
        sessionId = 0;
        return UATlibJNI.UATLIB_ERR_NONE;
    }

    /** 1 when the stream has a data channel of its own, else 0. */
    static int independentData(int session) {
        return UATlibJNI.getInstance().getDataStreamState() ? 1 : 0;
    }

    static synchronized int setVolume(int session, int value) {
        if (!isOpen(session)) {
            return UATlibJNI.UATLIB_ERR_CMD;
        }
        volume = value;
        return UATlibJNI.UATLIB_ERR_NONE;
    }

    static synchronized int getVolume(int session) {
        return volume;
    }

    static int getMaxVolume(int session) {
        return 0;
    }

    static int supportSampleRate(int session) {
        return SAMPLE_RATES;
    }

    static int supportSampleBits(int session) {
        return 24;
    }

    static int supportChannels(int session) {
        return 2;
    }

    static int writeStream(int session, byte[] data, int len) {
        synchronized (UATlibNative.class) {
            if (!isOpen(session) || !streaming) {
                return UATlibJNI.UATLIB_ERR_CMD;
            }
        }
        return UATlibJNI.UATlibIODataWrite(UATlibJNI.getInstance().getDataStreamState(), data, len);
    }

    private static boolean isOpen(int session) {
        return session > 0 && session == sessionId;
    }
}
