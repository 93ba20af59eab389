/*
 * Declares an empty final class that has no fields or methods.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

public final class EmptyPlaceholder {
}
