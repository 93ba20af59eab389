package app.audio.player.ui.settings;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The end of a SmartLink connection unlocks the advanced settings again.
 */
public class DisconnectRunnable implements Runnable {
    private final AdavabcedFragment3 fragment;

    public DisconnectRunnable(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView != null) {
            fragment.setItemsEnabled(true);
        }
    }
}
