/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.zalvira.music.Activity;

public final class ActivityPlaceholder {
}
