/*
 * Chooses which default placeholder resource GetDeafultDbName returns.
 */
package com.zalvira.music.sydavik.meta;

public enum DefaultDbName {
	AlbumDBName,
	StyleDBNAME,
	ArtristName,
	AlbumArtistDBName,
}
