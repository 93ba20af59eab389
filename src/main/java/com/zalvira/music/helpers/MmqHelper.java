/*
 * Process-wide holder that hands out an MMQ helper matching the current player mode. Each call to
 * getCurrentHelper checks TelroTra mode, lazily creates the matching helper and closes and drops
 * the other one, so at most one of the two stays referenced.
 */
package com.zalvira.music.helpers;

import com.zalvira.music.sydavik.player.PlayerManager;

/**
 * Process-wide holder of at most one live MMQ helper, chosen by whether TelroTra mode is on.
 */
public class MmqHelper {

    private BaseMmqHelper mMmqLocalHelper;
    private BaseMmqHelper mMmqHLHelper;
    /**
     * Created lazily on first getInstance call and kept for the life of the process.
     */
    private static MmqHelper mInstance;
    public interface BaseMmqHelper {
        void onActivityResume();

        void onActivityPause();

        void closeHelper();

        void setOnMmqUIUpdateListener(OnMmqUIUpdateListener listener);

        void removeOnMmqUIUpdateListener(OnMmqUIUpdateListener listener);

        void startUpdateMmqInfo();

        void updateMmqInfoOnceTime();

        boolean getAudioIsMmqFormat();

        int getAudioFormat();

        float getAudioSampleRate();

    }

    public interface OnMmqUIUpdateListener {
        void onMmqUIUpdateForMeta(int mode_type);

        void isMmqMusic(boolean fIsMmq);

        void onMmqUIUpdateForPath();

        void onSampleRateUpdate(boolean fIsMmq, float fSampleRate);

    }
    public BaseMmqHelper getCurrentHelper() {
        BaseMmqHelper helper = null;
        if(PlayerManager.getInstance().isTelroTra()) {
            if(null == mMmqHLHelper) {
                mMmqHLHelper = new MmqHLHelper();
            }
            helper = mMmqHLHelper;

            // The helper being dropped is closed, which removes its player listener, stops its
            // polling and clears its UI listeners. After a mode switch, callers must register
            // their listeners again on the returned helper.
            if(null != mMmqLocalHelper)  {
                mMmqLocalHelper.closeHelper();
                mMmqLocalHelper = null;
            }
        } else {
            if(null == mMmqLocalHelper) {
                mMmqLocalHelper = new MmqLocalHelper();
            }
            helper = mMmqLocalHelper;
            if(null != mMmqHLHelper)  {
                mMmqHLHelper.closeHelper();
                mMmqHLHelper = null;
            }
        }

        return helper;
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static MmqHelper getInstance() {
        if (null == mInstance) {
            mInstance = new MmqHelper();
        }

        return mInstance;
    }
}
