/*
 * States a download passes through, from start to finish or error.
 */
package com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles;

public enum DownState {
    START,DOWN,PAUSE,STOP,ERROR,FINISH
}
