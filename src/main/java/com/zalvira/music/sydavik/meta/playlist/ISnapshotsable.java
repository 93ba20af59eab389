/*
 * Marker interface with no members that only tags implementing types.
 */
package com.zalvira.music.sydavik.meta.playlist;

public interface ISnapshotsable {
}
