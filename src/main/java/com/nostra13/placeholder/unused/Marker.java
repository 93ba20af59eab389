package com.nostra13.placeholder.unused;

/**
 * The type of AudioPlaylistFragment's unusedMarker field; nothing sets or reads that field, so the
 * type holds no members.
 */
public class Marker {
}
