/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalvira.music.sydavik.sort;

public final class SortMarkerDelta {
}
