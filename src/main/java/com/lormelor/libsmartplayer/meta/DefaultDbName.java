/*
 * Names three default database entries: album, style and artist.
 */
package com.lormelor.libsmartplayer.meta;

public enum DefaultDbName {

	AlbumDBName,
	StyleDBNAME,
	ArtristName
}
