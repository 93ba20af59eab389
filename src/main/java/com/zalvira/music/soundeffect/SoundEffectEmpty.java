/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalvira.music.soundeffect;

public final class SoundEffectEmpty {
}
