/*
 * An empty final class that declares no fields or methods.
 */
package com.zalvira.music.sydavik;

public final class SydaVikPlaceholder {
}
