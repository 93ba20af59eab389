// Stand-in for the native DLNA controller library's renderer status (its native DMC can't be had):
// a renderer's transport state (PLAYING, PAUSED_PLAYBACK, STOPPED, ...) and track duration (h:mm:ss).
package com.zalvira.dlna.dlnaserver;

public class RenderStatus {
    public String stateString;
    public String durationString;
}
