package com.zalvira.music.online;

/**
 * Marker interface.
 */
public interface OnlineFeature {
}
