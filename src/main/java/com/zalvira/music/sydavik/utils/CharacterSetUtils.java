/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvira.music.sydavik.utils;

public class CharacterSetUtils {
}
