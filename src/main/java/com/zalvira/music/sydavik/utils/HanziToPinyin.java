/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvira.music.sydavik.utils;

public class HanziToPinyin {
}
