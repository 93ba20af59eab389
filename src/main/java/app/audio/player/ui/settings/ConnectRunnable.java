package app.audio.player.ui.settings;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * A SmartLink connection locks the advanced settings, which then belong to the other device.
 */
public class ConnectRunnable implements Runnable {
    private final AdavabcedFragment3 fragment;

    public ConnectRunnable(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView != null) {
            fragment.setItemsEnabled(false);
        }
    }
}
