/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalvira.music.Activity;

public final class UnusedMarkerTwo {
}
