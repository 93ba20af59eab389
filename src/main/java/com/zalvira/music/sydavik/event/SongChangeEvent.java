/*
 * Carries a play mode int and prints it to standard output when created.
 */
package com.zalvira.music.sydavik.event;

public class SongChangeEvent {
        public int playMode;

    public SongChangeEvent(int mode) {
        playMode = mode;
        System.out.println("发射了："+mode);
    }
}
