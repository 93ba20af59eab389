/*
 * Holds one shared MixerMonitor listener that one caller registers and others fetch through
 * getMixer; it stays null until registered.
 */
package com.zalvira.music.ui.widgets;

public class MixerCallback {

    private static volatile MixerCallback mixerCallback;

    private MixerMonitor mixerMonitor;

    private MixerCallback() {
    }

    public interface MixerMonitor{
        boolean newSettings(boolean b, String newSettings);

        void resetMixerSettings();

        String importCallback(String settings);

        String storageCallback(String settings);
    }

    public MixerMonitor getMixer(){
        return mixerMonitor;
    }

    public void setMixerLinstener(MixerMonitor linstener){
        mixerMonitor = linstener;
    }

    /**
     * Double-checked locking: volatile lets the unlocked check see a fully built instance, and the
     * recheck inside the lock stops racing threads from creating two.
     */
    public static MixerCallback getInstance(){
        if (mixerCallback == null) {
            synchronized (MixerCallback.class) {
                if (mixerCallback == null) {
                    mixerCallback = new MixerCallback();
                }
            }
        }
        return mixerCallback;
    }

}
