/*
 * Lists five image sizes, ordered from SMALL up to MEGA.
 */
package com.zalvira.music.helpers.lastfm;

public enum ImageSize {
	SMALL,
	MEDIUM,
	LARGE,
	EXTRALARGE,
	MEGA;
}
