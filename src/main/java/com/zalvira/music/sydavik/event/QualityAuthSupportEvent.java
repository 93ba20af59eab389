/*
 * Carries one boolean flag, set in the constructor and read through isSupprot().
 */
package com.zalvira.music.sydavik.event;

public class QualityAuthSupportEvent {
    private boolean isSupprot;

    public QualityAuthSupportEvent(boolean isSupprot) {
        this.isSupprot = isSupprot;
    }

    public boolean isSupprot() {
        return isSupprot;
    }
}
