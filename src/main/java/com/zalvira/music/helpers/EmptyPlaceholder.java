/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalvira.music.helpers;

public final class EmptyPlaceholder {
}
