package com.zalvira.music.helpers;

/**
 * The MMQ helper of the player screens under its newer name: getInstance().getCurrentHelper()
 * is {@link MmqHelper}'s. Its listener gets the sample rate with a ready text (null when the
 * screen must write the rate itself).
 */
public class SamplerateDateGetHelper extends MmqHelper {

    public interface OnSampleRateUpdateListener extends MmqHelper.OnMmqUIUpdateListener {
        default void onSampleRateUpdate(boolean isMmq, float sampleRate, String sampleRateText) {
        }

        default void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {
        }

        @Override
        default void onSampleRateUpdate(boolean isMmq, float sampleRate) {
            onSampleRateUpdate(isMmq, sampleRate, null);
        }

        @Override
        default void onMmqUIUpdateForPath() {
            onMmqUIUpdateForPathWhenCurrentMusicNotPlaying();
        }

        @Override
        default void onMmqUIUpdateForMeta(int mode) {
        }

        @Override
        default void isMmqMusic(boolean isMmq) {
        }
    }
}
