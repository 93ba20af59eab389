package com.zalvira.music.Model;

/**
 * Carries one flag, isStart, which the constructor always sets.
 */
public class TelroTraScanMessage {
    public boolean isStart = false;

    public TelroTraScanMessage(boolean isStart) {
        this.isStart = isStart;
    }
}
