/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvira.music.sydavik.mediaprovider;

public class MediaProviderSetting {
}
