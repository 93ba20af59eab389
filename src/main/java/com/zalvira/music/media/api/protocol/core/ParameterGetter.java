/*
 * Supplies a value for a string key as an untyped Object that the caller must cast.
 */
package com.zalvira.music.media.api.protocol.core;

public interface ParameterGetter {
    Object getValue(String key);
}
