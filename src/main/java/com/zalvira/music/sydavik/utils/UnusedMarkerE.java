/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.zalvira.music.sydavik.utils;

public final class UnusedMarkerE {
}
