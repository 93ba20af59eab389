/*
 * Declares an empty final class that has no fields, methods or nested types.
 */
package com.zalvira.music.Activity;

public final class ActivityConstants {
}
