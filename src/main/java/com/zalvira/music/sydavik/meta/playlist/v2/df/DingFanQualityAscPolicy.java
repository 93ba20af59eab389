/*
 * Orders audio entries by bit depth so the lowest depth sorts first, and equal depths compare as
 * 0.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntrySelectPolicy;

public class DingFanQualityAscPolicy implements AudioEntrySelectPolicy {

    @Override
    public int compare(AudioEntry lhs, AudioEntry rhs) {
        // Both arguments must be DingFanAudioEntry, or these casts throw ClassCastException.
        DingFanAudioEntry dfLhs = (DingFanAudioEntry) lhs;
        DingFanAudioEntry dfRhs = (DingFanAudioEntry) rhs;

        if (dfLhs.getBitDepth() > dfRhs.getBitDepth()) {
            return 1;
        } else if (dfLhs.getBitDepth() == dfRhs.getBitDepth()) {
            return 0;
        }

        return -1;
    }
}
