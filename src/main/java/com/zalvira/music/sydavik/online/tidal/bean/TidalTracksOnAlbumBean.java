package com.zalvira.music.sydavik.online.tidal.bean;

/**
 * The tracks of one album, a page of tracks as TidalTrackListBean holds them.
 */
public class TidalTracksOnAlbumBean extends TidalTrackListBean {
}
