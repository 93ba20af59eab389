/*
 * Marker interface that declares no methods or constants at all.
 */
package com.zalvira.music.interfaces;

public interface SearchResultIml {
}
